/*
 * Signed in as driver D100, the test opens the profile from the home screen and checks that its
 * comments and name appear. It then replaces the head image through the photo picker, the gallery
 * and the crop screen, and waits for the server to store an uploaded address. Last, it scrolls the
 * comment list to its end until the no-more toast shows.
 */
package com.selralia.kdsj;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;

import com.selralia.kdsj.ui.MainActivity;
import com.selralia.kdsj.ui.userInfo.UserInfoActivity;
import com.xilada.xldutils.activitys.CropImageActivity;
import com.xilada.xldutils.activitys.SelectPhotoDialog;

import org.junit.Test;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

import stubserver.StubServer;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The driver's profile with its comments, and a new head image from the gallery. */
public class ProfileTest extends AppTest {

    @Test
    public void profileShowsCommentsAndTakesANewHeadImage() throws IOException {
        MainActivity home = signIn("13800000000");
        // The profile opens from the home screen's first right-hand button.
        home.getRightButton(0).performClick();
        UserInfoActivity profile = next(home, UserInfoActivity.class);
        waitFor(() -> shown(profile).contains("车内整洁，准时到达"));
        assertTrue(shown(profile).contains("王专车"));

        click(profile, R.id.tv_edit);
        Activity pick = next(profile, SelectPhotoDialog.class);
        click(pick, R.id.xld_btn_gallery);
        File photo = new File(app().getCacheDir(), "gallery.png");
        try (FileOutputStream out = new FileOutputStream(photo)) {
            Bitmap.createBitmap(64, 48, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        // The gallery's reply is simulated: a 64x48 PNG written to the cache directory is
        // returned, with RESULT_OK, as the result of the intent the picker started.
        shadowOf(pick).receiveResult(startedActivity(pick), Activity.RESULT_OK, new Intent().setData(Uri.fromFile(photo)));
        // The picker's result is handed to the profile, which is expected to open the crop screen;
        // the crop's first right-hand button confirms, and its result goes back to the profile.
        returnResult(pick, profile);
        CropImageActivity crop = next(profile, CropImageActivity.class);
        crop.getRightButton(0).performClick();
        returnResult(crop, profile);
        // The upload counts as finished once D100's headUrl on the server points under
        // /resources/upload/.
        waitFor(() -> StubServer.driver("D100").get("headUrl").getAsString().contains("/resources/upload/"));

        Screens.scrollToEnd(profile);
        waitFor(() -> "没有更多了".equals(toast()));
    }
}
