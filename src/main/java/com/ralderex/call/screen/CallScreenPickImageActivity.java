/*
 * Lets the user choose and crop a background image for the call screen, and stores its URI as a
 * string preference, or the marker "NONE" for the system wallpaper. On creation it shows the
 * current choice and at once launches the Crop library's picker. The pick result goes to
 * beginCrop, and that crop's result goes to handleCrop, which saves and shows the output. The
 * buttons pick again, reset to the wallpaper, or leave.
 */
package com.ralderex.call.screen;

import android.app.Activity;
import android.app.WallpaperManager;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.Toast;

import com.andexert.library.RippleView;
import com.soundcloud.android.crop.Crop;

import java.io.File;

public class CallScreenPickImageActivity extends Activity implements View.OnClickListener{
    ImageView pickedImageView;
    /**
     * Built in a field initializer, so it is bound to the thread that creates the activity; it
     * shows the Uri carried in message.obj.
     */
    Handler handler = new Handler(new Handler.Callback() {
        @Override
        public boolean handleMessage(Message message) {
            Uri uri = (Uri) message.obj;
            // The crop output always has the same URI, and ImageView ignores a URI equal to its
            // current one, so the image is cleared first to force a reload.
            pickedImageView.setImageBitmap(null);
            pickedImageView.setImageURI(uri);
            Log.d("dim", "handleri mej");
            return true;
        }
    });
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.call_screen_choose_image_activity);
        pickedImageView= (ImageView) findViewById(R.id.pickedImageView);
        pickedImageView.setOnClickListener(this);
        String backgroundImage = Tools.getStringPreferences(
                this,
                Constants.EXTRA_BACKGROUND_IMAGE,
                "NONE");
        // "NONE" is the marker for no custom image and is also written by the default-image
        // button.
        if(backgroundImage.equals("NONE")){
            //set default image
            Drawable wallpaperDrawable = WallpaperManager.getInstance(this).getDrawable();
            pickedImageView.setImageDrawable(wallpaperDrawable);
        }else {
            //set from preferences
            pickedImageView.setImageURI(Uri.parse(backgroundImage));
        }

        //setting click listeners
        LinearLayout backButton= (LinearLayout) findViewById(R.id.callScreenImgChooseBackButton);
        backButton.setOnClickListener(this);
        RippleView defaultImageButton = (RippleView)findViewById(R.id.callScreenImgChooseDefaultImageButton);
        defaultImageButton.setOnClickListener(this);
        LinearLayout chooseButton = (LinearLayout)findViewById(R.id.callScreenImgChooseChooseButton);
        chooseButton.setOnClickListener(this);
        // The activity opens straight into the picker; its result arrives in onActivityResult.
        Crop.pickImage(this);
    }
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent result) {
        // A cancelled pick is ignored, but a crop result with any code is passed on so that errors
        // can be shown.
        if (requestCode == Crop.REQUEST_PICK && resultCode == Activity.RESULT_OK) {
            beginCrop(result.getData());
        } else if (requestCode == Crop.REQUEST_CROP) {
            handleCrop(resultCode, result);
        }
    }
    private void beginCrop(Uri source) {
        // Every crop overwrites the same cache file, so the saved preference always points to this
        // one file.
        Uri outputUri = Uri.fromFile(new File(getCacheDir(), "cropped"));
        // The aspect uses the screen width and height each divided by 10 with integer division,
        // e.g. 1080x1920 gives 108:192, keeping the screen's shape.
        Crop.of(source, outputUri).withAspect(
                getWindowManager().getDefaultDisplay().getWidth()/10,
                getWindowManager().getDefaultDisplay().getHeight()/10).start(this);
    }
    private void handleCrop(int resultCode, Intent result) {
        if (resultCode == Activity.RESULT_OK) {
            // Stores the Uri in its string form, which onCreate later turns back into a Uri with
            // Uri.parse.
            Tools.setStringPreferences(
                    CallScreenPickImageActivity.this,
                    Constants.EXTRA_BACKGROUND_IMAGE,
                    Crop.getOutput(result)+"");
            Log.d("dim", "pref ic heto");
            Message msg =new Message();
            msg.obj=Crop.getOutput(result);
            handler.sendMessage(msg);
            pickedImageView = (ImageView) findViewById(R.id.pickedImageView);
            pickedImageView.setImageBitmap(null);
            pickedImageView.setImageURI(Uri.parse(Crop.getOutput(result)+""));
        } else if (resultCode == Crop.RESULT_ERROR) {
            // Only RESULT_ERROR shows a message; a cancelled crop does nothing.
            Toast.makeText(this, Crop.getError(result).getMessage(), Toast.LENGTH_SHORT).show();
        }
    }
    @Override
    public void onClick(View view) {
        switch(view.getId()){
            case R.id.callScreenImgChooseBackButton:{
                // Leaving through the back button reports RESULT_OK to the caller.
                setResult(Activity.RESULT_OK);
                finish();
                break;
            }
            case R.id.callScreenImgChooseChooseButton:{
                Crop.pickImage(this);
                break;
            }
            case R.id.callScreenImgChooseDefaultImageButton:{
                // Resetting stores the marker, so the next onCreate also shows the wallpaper.
                Tools.setStringPreferences(
                        getApplicationContext(),
                        Constants.EXTRA_BACKGROUND_IMAGE,
                        "NONE");
                Drawable wallpaperDrawable = WallpaperManager.getInstance(this).getDrawable();
                pickedImageView.setImageDrawable(wallpaperDrawable);
                break;
            }
        }
    }

    @Override
    public void onBackPressed() {
        // The system back key reports MainActivity.REQUEST_PICK_ACTIVITY as the result code, not
        // RESULT_OK.
        setResult(MainActivity.REQUEST_PICK_ACTIVITY);
        super.onBackPressed();
    }
}
