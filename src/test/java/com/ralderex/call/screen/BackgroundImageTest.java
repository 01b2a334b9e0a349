/*
 * Drives the background image flow end to end under Robolectric with native graphics. The settings
 * screen opens the picker, the picker asks for content, its result goes to the crop library's
 * activity, and the cropped file's URI is stored and shown. Activity results are handed between
 * the built activities by hand, so each step must follow the one before it. The test then checks
 * the settings preview, reopens the picker for its choose and default buttons, and uses settle to
 * let background work finish by polling.
 */
package com.ralderex.call.screen;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Looper;
import android.widget.ImageView;

import com.soundcloud.android.crop.CropImageActivity;

import java.io.File;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowActivity.IntentForResult;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class BackgroundImageTest {

    @Test
    public void pickedImageIsCroppedStoredAndShown() throws Exception {
        // Choosing design 2 makes the settings page show the design whose backImageType3 preview
        // is checked after the picker closes.
        Tools.setIntPreferences(RuntimeEnvironment.getApplication(), Constants.EXTRA_CHOOSEN_CALL_SCREEN_ID, 2);
        MainActivity main = MainActivityTest.launch();
        main.findViewById(R.id.callScreenPickImage).performClick();
        IntentForResult open = shadowOf(main).getNextStartedActivityForResult();
        CallScreenPickImageActivity picker = Robolectric.buildActivity(CallScreenPickImageActivity.class, open.intent).setup().get();

        IntentForResult pick = shadowOf(picker).getNextStartedActivityForResult();
        assertEquals(Intent.ACTION_GET_CONTENT, pick.intent.getAction());
        // The picker gets a 200 x 300 PNG's file URI as if the user had picked it, and this should
        // lead it to start the crop.
        shadowOf(picker).receiveResult(pick.intent, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(CallScreenTest.image(200, 300))));

        IntentForResult crop = shadowOf(picker).getNextStartedActivityForResult();
        // Resolving the intent through the package manager checks that it reaches the crop
        // activity, whatever form the intent takes.
        assertEquals(CropImageActivity.class.getName(),
                picker.getPackageManager().resolveActivity(crop.intent, 0).activityInfo.name);
        CropImageActivity cropper = Robolectric.buildActivity(CropImageActivity.class, crop.intent).setup().get();
        // A supplier that stays false makes settle wait the full 20 x 50 ms = 1 s, so the cropper
        // can load the image before Done is pressed.
        settle(() -> false, 20);
        cropper.findViewById(com.soundcloud.android.crop.R.id.btn_done).performClick();
        // Waits up to 100 x 50 ms = 5 s for the cropper to save and finish; its result code and
        // intent are then forwarded to the picker.
        settle(cropper::isFinishing, 100);
        shadowOf(picker).receiveResult(crop.intent, shadowOf(cropper).getResultCode(), shadowOf(cropper).getResultIntent());
        shadowOf(Looper.getMainLooper()).idle();

        String stored = Tools.getStringPreferences(picker, Constants.EXTRA_BACKGROUND_IMAGE, "NONE");
        // The cropped image must be the file named cropped under the picker's cache dir, and the
        // preference must hold that file's URI string.
        assertEquals(Uri.fromFile(new File(picker.getCacheDir(), "cropped")).toString(), stored);
        // cropped to the screen's aspect
        ImageView shown = (ImageView) picker.findViewById(R.id.pickedImageView);
        float screen = (float) picker.getWindowManager().getDefaultDisplay().getWidth() / picker.getWindowManager().getDefaultDisplay().getHeight();
        // Only the ratio is compared, within 0.02, because the cropped image's pixel size depends
        // on the display.
        assertEquals(screen, (float) shown.getDrawable().getIntrinsicWidth() / shown.getDrawable().getIntrinsicHeight(), 0.02);

        picker.findViewById(R.id.callScreenImgChooseBackButton).performClick();
        assertTrue(picker.isFinishing());
        // The picker's result carries no data, so the settings screen must reload its preview from
        // the stored preference.
        shadowOf(main).receiveResult(open.intent, shadowOf(picker).getResultCode(), null);
        shadowOf(Looper.getMainLooper()).idle();
        ImageView preview = (ImageView) main.findViewById(R.id.backImageType3);
        // Matching intrinsic widths ties the preview to the cropped image rather than to a default
        // one.
        assertEquals(shown.getDrawable().getIntrinsicWidth(), preview.getDrawable().getIntrinsicWidth());

        // A fresh picker starts a pick request again on setup; that request is taken off the queue
        // so the next check sees only the one the choose button starts.
        picker = Robolectric.buildActivity(CallScreenPickImageActivity.class, open.intent).setup().get();
        shadowOf(picker).getNextStartedActivityForResult();
        picker.findViewById(R.id.callScreenImgChooseChooseButton).performClick();
        assertEquals(Intent.ACTION_GET_CONTENT, shadowOf(picker).getNextStartedActivityForResult().intent.getAction());
        picker.findViewById(R.id.callScreenImgChooseDefaultImageButton).performClick();
        // Reading with the fallback x shows that the default button really stored NONE, rather
        // than leaving the key absent.
        assertEquals("NONE", Tools.getStringPreferences(picker, Constants.EXTRA_BACKGROUND_IMAGE, "x"));
    }

    /** Lets background work and the main looper run until done, for at most tries x 50 ms. */
    static void settle(java.util.function.BooleanSupplier done, int tries) throws InterruptedException {
        // done is checked before each sleep, so a condition that is already true costs no wait; a
        // supplier that never turns true runs all tries.
        for (int i = 0; i < tries && !done.getAsBoolean(); i++) {
            Thread.sleep(50);
            shadowOf(Looper.getMainLooper()).idle();
        }
    }
}
