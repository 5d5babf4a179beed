// Stand-in for the maker's library (xldutils), written from the app's calls alone.
package com.xilada.xldutils.utils;

import android.app.DatePickerDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.support.v7.app.AlertDialog;

import java.util.Calendar;

/**
 * Message dialogs; a null button text means no such button, a null listener just closes the dialog.
 */
public class DialogUtils {

    public static void showDialog(Context context, String title, String message, boolean cancelable,
                                  String positiveText, String negativeText,
                                  DialogInterface.OnClickListener onPositive, DialogInterface.OnClickListener onNegative) {
        AlertDialog.Builder builder = new AlertDialog.Builder(context)
                .setTitle(title)
                .setMessage(message)
                .setCancelable(cancelable);
        if (positiveText != null) {
            builder.setPositiveButton(positiveText, onPositive);
        }
        if (negativeText != null) {
            builder.setNegativeButton(negativeText, onNegative);
        }
        builder.show();
    }

    /**
     * A confirm step: the given button and 取消.
     */
    public static void showConfirmDialog(Context context, String title, String message, String positiveText,
                                         DialogInterface.OnClickListener onPositive) {
        showDialog(context, title, message, true, positiveText, "取消", onPositive, null);
    }

    public static void showDialog(Context context, String title, String message, String positiveText,
                                  DialogInterface.OnClickListener onPositive) {
        showConfirmDialog(context, title, message, positiveText, onPositive);
    }

    /**
     * A date picker that starts at today.
     */
    public static void showDatePicker(Context context, DatePickerDialog.OnDateSetListener listener) {
        Calendar today = Calendar.getInstance();
        new DatePickerDialog(context, listener, today.get(Calendar.YEAR), today.get(Calendar.MONTH),
                today.get(Calendar.DAY_OF_MONTH)).show();
    }
}
