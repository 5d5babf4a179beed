/*
 * Walks the special-car sign-up form end to end against StubServer and checks what the server
 * stored. signUp opens the form from the sign-in screen with a phone and password already typed.
 * fillAndSubmit fills every field through its dialogs and picker screens, puts one written image
 * into four photo slots through the gallery, submits, and confirms the success dialog. The first
 * test reads the driver back, signs in again while the account is pending and resubmits with
 * another plate. The second checks that the first empty fields are refused and nothing reaches the
 * server.
 */
package com.selralia.kdsj;

import android.app.Activity;
import android.app.DatePickerDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Looper;
import android.support.v7.app.AlertDialog;
import android.util.Base64;
import android.widget.AdapterView;
import android.widget.Spinner;
import android.widget.TextView;

import com.google.gson.JsonObject;
import com.selralia.kdsj.ui.auth.ChooseCarTypeActivity;
import com.selralia.kdsj.ui.auth.SelectCarNumberPreActivity;
import com.selralia.kdsj.ui.auth.SpecialCarActivity;
import com.xilada.xldutils.activitys.SelectPhotoDialog;

import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

import stubserver.StubServer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Signing up as a special-car driver from the sign-in screen, and the sign-up form's checks. */
public class SignUpTest extends AppTest {

    /**
     * This is both the phone the form registers and the key StubServer.driver looks the driver up
     * by. signUpChecksItsFields expects no driver under it, so the server must not already know
     * this phone.
     */
    private static final String PHONE = "13900000009";

    private static SpecialCarActivity signUp() {
        Activity signIn = start();
        type(signIn, R.id.et_phone, PHONE);
        type(signIn, R.id.et_password, "123456");
        // The phone and password are typed first because sign-up from the sign-in screen refuses a
        // bad phone, as SignInTest shows.
        click(signIn, R.id.tv_sign_up);
        return next(signIn, SpecialCarActivity.class);
    }

    private static void pick(AdapterView<?> list, int position) {
        // List rows may arrive from an asynchronous load, so this waits until the row exists. The
        // position doubles as the id, and no row view is passed to performItemClick.
        waitFor(() -> list.getCount() > position);
        list.performItemClick(null, position, position);
    }

    /** Picks the image from the gallery on the photo screen the view opens. */
    private static void photo(SpecialCarActivity car, int view, File image) {
        click(car, view);
        SelectPhotoDialog dialog = next(car, SelectPhotoDialog.class);
        click(dialog, R.id.xld_btn_gallery);
        // The gallery button starts an ACTION_PICK intent for another app. Its answer is faked
        // with the image file's Uri before the dialog's result goes back to the form.
        Intent gallery = shadowOf(dialog).getNextStartedActivity();
        assertEquals(Intent.ACTION_PICK, gallery.getAction());
        shadowOf(dialog).receiveResult(gallery, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(image)));
        returnResult(dialog, car);
    }

    /** Fills the whole form with plate 京+number and submits it. */
    private static void fillAndSubmit(SpecialCarActivity car, String number) throws IOException {
        type(car, R.id.et_name, "张三");
        click(car, R.id.ttlv_sex);
        // The sex dialog needs both a choice and a confirm. rb_male later shows as 男 and is stored
        // as sex 1.
        ShadowDialog.getLatestDialog().findViewById(R.id.rb_male).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.tv_positive).performClick();
        type(car, R.id.et_idCard, "510100199001010099");
        click(car, R.id.ttlv_time);
        DatePickerDialog date = (DatePickerDialog) ShadowDialog.getLatestDialog();
        // DatePickerDialog months count from zero, so month 4 is May, which the form shows as
        // 2015-05-20.
        date.updateDate(2015, 4, 20);
        date.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        click(car, R.id.ttlv_type);
        pick(((AlertDialog) ShadowDialog.getLatestDialog()).getListView(), 1);

        click(car, R.id.ttlv_carType);
        ChooseCarTypeActivity types = next(car, ChooseCarTypeActivity.class);
        pick(types.findViewById(R.id.lv_car_types), 1);
        returnResult(types, car);
        click(car, R.id.tv_carNum_pre);
        SelectCarNumberPreActivity prefixes = next(car, SelectCarNumberPreActivity.class);
        // Prefix row 0 is 京, which leads the stored plate: number A12345 is stored as 京A12345.
        pick(prefixes.findViewById(R.id.gv_prefix), 0);
        returnResult(prefixes, car);
        type(car, R.id.et_cardNum, number);
        ((Spinner) car.findViewById(R.id.sp_car_color)).setSelection(1);
        // Spinner position 1 is what the server stores as carcolor 黑色, and one tap on tv_smoke is
        // stored as issmoking 1.
        click(car, R.id.tv_smoke);
        assertTrue(shown(car).contains("男\n") && shown(car).contains("2015-05-20") && shown(car).contains("SUV")
                && shown(car).contains("大众帕萨特") && shown(car).contains("京"));

        // The image is written to the app's cache directory so the gallery answer can point at a
        // real file by Uri, and the same file fills all four photo slots.
        File image = new File(app().getCacheDir(), "photo.png");
        try (FileOutputStream out = new FileOutputStream(image)) {
            // Flag 0 is Base64.DEFAULT.
            out.write(Base64.decode("iVBORw0KGgoAAAANSUhEUgAAAAEAAAABCAYAAAAfFcSJAAAADUlEQVR42mP8z8BQDwAEhQGAhKmMIQAAAABJRU5ErkJggg==", 0));
        }
        photo(car, R.id.sdv_driver_licence, image);
        photo(car, R.id.sdv_driving_licence, image);
        photo(car, R.id.sdv_people_and_car, image);
        photo(car, R.id.sdv_id_card, image);
        click(car, R.id.tv_action);
        // The submit and its uploads finish asynchronously, so the test polls the latest dialog
        // until its message view holds the success text. The instanceof test passes over dialogs
        // that have no such TextView.
        waitFor(() -> ShadowDialog.getLatestDialog().findViewById(android.R.id.message) instanceof TextView
                && ((TextView) ShadowDialog.getLatestDialog().findViewById(android.R.id.message)).getText().toString().contains("成功提交审核"));
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // Runs the main looper's pending work so the finish triggered by the dialog button has
        // happened before isFinishing is read.
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(car.isFinishing());
    }

    @Test
    public void signUpRegistersTheDriver() throws IOException {
        fillAndSubmit(signUp(), "A12345");

        // The stored driver comes back as JSON, with role 0 and pending true for a sign-up still
        // awaiting review.
        JsonObject driver = StubServer.driver(PHONE);
        assertEquals("张三", driver.get("name").getAsString());
        assertEquals(0, driver.get("role").getAsInt());
        // The password is stored as this hex digest, not as it was typed.
        assertEquals("e14fcd72fc01736928c70c08a0328de5", driver.get("password").getAsString());
        assertTrue(driver.get("pending").getAsBoolean());
        JsonObject car0 = driver.getAsJsonObject("carParams");
        assertEquals(1, car0.get("sex").getAsInt());
        assertEquals("510100199001010099", car0.get("cardnum").getAsString());
        assertEquals("京A12345", car0.get("carnum").getAsString());
        assertEquals("2", car0.get("typeId").getAsString());
        assertEquals("2", car0.get("cartypeld").getAsString());
        assertEquals("黑色", car0.get("carcolor").getAsString());
        assertEquals(1, car0.get("issmoking").getAsInt());
        // Each of the four photo slots must have been uploaded, so each holds a link under the
        // server's upload path.
        for (String photo : new String[]{"drive", "travel", "peoplecar", "peoplecard"}) {
            assertTrue(car0.get(photo).getAsString().startsWith("http://127.0.0.1:8080/qantas/resources/upload/"));
        }

        // Signing in while under review offers to resubmit the car details.
        Activity signIn = start();
        type(signIn, R.id.et_phone, PHONE);
        type(signIn, R.id.et_password, "123456");
        click(signIn, R.id.tv_action);
        SpecialCarActivity resubmit = next(signIn, SpecialCarActivity.class);
        assertEquals("账号正在审核中", toast());
        // The form opened on sign-in is filled again from scratch, and the stored plate then
        // follows the second submission.
        fillAndSubmit(resubmit, "B54321");
        assertEquals("京B54321", StubServer.driver(PHONE).getAsJsonObject("carParams").get("carnum").getAsString());
    }

    @Test
    public void signUpChecksItsFields() {
        SpecialCarActivity car = signUp();
        // Fields are checked in form order and only the first missing one is reported: with
        // everything empty the name is asked for, and once a name is typed, the sex.
        click(car, R.id.tv_action);
        assertEquals("请输入姓名！", toast());
        type(car, R.id.et_name, "张三");
        click(car, R.id.tv_action);
        assertEquals("请选择性别！", toast());
        assertFalse(car.isFinishing());
        // Refused input never reaches the server, so no driver exists under the phone.
        assertNull(StubServer.driver(PHONE));
    }
}
