/*
 * Shows a full-screen incoming-call screen over the lock screen and answers or rejects the ringing
 * call from the user's gesture. onCreate sets window flags and registers a phone-state receiver
 * that finishes the activity once the phone stops ringing. It reads the caller number from the
 * launching intent and calls the one initializeCallScreenN that matches the stored screen
 * preference (values 0 to 6; any other value sets no layout). Each initializer fills in number,
 * contact name, photo and font sizes, then wires its buttons, sliders, glow pad or frame layouts
 * to the shared answerCall and rejectCall. The touch handlers share the flags and the unlockX0
 * drag origin on the UI thread.
 */
package com.ralderex.call.screen;

import android.app.Activity;
import android.app.WallpaperManager;
import android.content.BroadcastReceiver;
import android.content.ContentResolver;
import android.content.ContentUris;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.res.AssetFileDescriptor;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.os.Vibrator;
import android.provider.ContactsContract;
import android.telephony.TelephonyManager;
import android.util.Log;
import android.util.TypedValue;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import com.ralderex.call.screen.galaxy.s.five.type.AcceptRejectArrow;
import com.ralderex.call.screen.galaxy.type.AnswerArrow;
import com.ralderex.call.screen.galaxy.type.AnswerRejectFrameLayout;
import com.ralderex.call.screen.galaxy.type.MiddleLayout;
import com.ralderex.call.screen.galaxy.type.RejectArrow;
import com.ralderex.call.screen.iwhite.type.CircleImageView;
import com.romainpiel.shimmer.Shimmer;
import com.romainpiel.shimmer.ShimmerTextView;

import java.io.IOException;
import java.io.InputStream;
import java.lang.reflect.Method;

import net.frakbot.glowpadbackport.GlowPadView;

public class CallScreenHolderActivity extends Activity {

    private Handler customHandler = new Handler();
    /**
     * Each initializer checks and then sets this, so a screen's views and listeners are wired at
     * most once even if an initializer is called again.
     */
    boolean isCallScreenInitialized = false;
    /**
     * Set when a drag on screen 1 or screen 7 reaches its goal; those touch listeners then return
     * false, so no further touch on either slider moves it or triggers a second action.
     */
    boolean isAnsweredOrRejected = false;
    /** Set by the first answerCall, so that every screen sends one answer only. */
    boolean isAnswerSent = false;
    /**
     * Touch position recorded on ACTION_DOWN in the dragged view's own coordinates. Moves add (x -
     * unlockX0) to view.getX(), which keeps the finger over the same point of the view: view at
     * X=100, touched at x=30, later x=50 gives a new X of 120.
     */
    float unlockX0 = 0, unlockY0 = 0;
    /**
     * Caller number from the launching intent's EXTRA_PHONE_NUMBER; it is shown as text and is the
     * key for the contact name and photo lookups.
     */
    String callerNumber = "";
    WindowManager wm;
    WindowManager.LayoutParams params;
    /**
     * Screen 2's listener, one instance shared by the answer and the reject frame layouts.
     */
    OnCallClickListener onCallClickListener;
    /**
     * Screen 6's pad, kept in a field because glowHandler pings it from the main thread.
     */
    GlowPadView glowPad;
    /** Screen 6's ping thread, ended in onDestroy. */
    Thread pingThread;
    /**
     * Registered in onCreate for PHONE_STATE broadcasts and removed in onDestroy.
     */
    BroadcastReceiver receiver =
            new BroadcastReceiver() {

                public void onReceive(final Context context, final Intent intent) {

                    // The broadcast's extras are not read; the current state is queried instead.
                    final TelephonyManager tm = (TelephonyManager) context
                            .getSystemService(Context.TELEPHONY_SERVICE);
                    // Any state other than ringing (answered, here or elsewhere, or hung
                    // up/missed) closes the screen, so it does not stay up after the call has
                    // moved on.
                    if (tm.getCallState() != TelephonyManager.CALL_STATE_RINGING) {
                        CallScreenHolderActivity.this.finish();
                    }
                }
            };


    @Override
    protected void onCreate(Bundle savedInstanceState) {

        super.onCreate(savedInstanceState);


        Log.i("tags","Launched");

        // These flags let the window appear above the keyguard, dismiss a non-secure keyguard and
        // wake the display, so the screen shows while the phone is locked and dark.
        Window window = getWindow();
        window.addFlags(WindowManager.LayoutParams.FLAG_DISMISS_KEYGUARD);
        window.addFlags(WindowManager.LayoutParams.FLAG_SHOW_WHEN_LOCKED);
        window.addFlags(WindowManager.LayoutParams.FLAG_TURN_SCREEN_ON);

        IntentFilter filter = new IntentFilter(
                "android.intent.action.PHONE_STATE");
        registerReceiver(receiver, filter);


        // Must be set before any initializer runs, since every initializer displays it and looks
        // up the contact from it.
        callerNumber = getIntent().getStringExtra(Constants.EXTRA_PHONE_NUMBER);


        // The preference is read again for each branch with default 0, so with no stored choice
        // layout call_screen_1 is used. Value n selects call_screen_(n+1). setContentView must
        // come first because the initializer finds its views by id in that layout.
        if (Tools.getIntPreferences(getApplicationContext(), Constants.EXTRA_CHOOSEN_CALL_SCREEN_ID, 0) == 0) {

            setContentView(R.layout.call_screen_1);
            initializeCallScreen1();
        }

        if (Tools.getIntPreferences(getApplicationContext(), Constants.EXTRA_CHOOSEN_CALL_SCREEN_ID, 0) == 1) {

            setContentView(R.layout.call_screen_2);
            initializeCallScreen2();
        }

        if (Tools.getIntPreferences(getApplicationContext(), Constants.EXTRA_CHOOSEN_CALL_SCREEN_ID, 0) == 2) {
            setContentView(R.layout.call_screen_3);
            initializeCallScreen3();
        }

        if (Tools.getIntPreferences(getApplicationContext(), Constants.EXTRA_CHOOSEN_CALL_SCREEN_ID, 0) == 3) {
            setContentView(R.layout.call_screen_4);
            initializeCallScreen4();
        }

        if (Tools.getIntPreferences(getApplicationContext(), Constants.EXTRA_CHOOSEN_CALL_SCREEN_ID, 0) == 4) {
            setContentView(R.layout.call_screen_5);
            initializeCallScreen5();
        }

        if (Tools.getIntPreferences(getApplicationContext(), Constants.EXTRA_CHOOSEN_CALL_SCREEN_ID, 0) == 5) {
            setContentView(R.layout.call_screen_6);
            initializeCallScreen6();
        }


        if (Tools.getIntPreferences(getApplicationContext(), Constants.EXTRA_CHOOSEN_CALL_SCREEN_ID, 0) == 6) {
            setContentView(R.layout.call_screen_7);
            initializeCallScreen7();
        }
    }


    /**
     * Screen 3 (preference 2): background image, number, name, circular contact photo and two
     * plain buttons that go through buttonClickListener.
     */
    public void initializeCallScreen3() {

        if (isCallScreenInitialized)
            return;
        isCallScreenInitialized = true;

        MyFontTextView phoneNumber = (MyFontTextView) findViewById(R.id.callerNumberType3);
        phoneNumber.setText(callerNumber.toString());

        ImageView backgroundImage = (ImageView) findViewById(R.id.backImageType3);
        MyFontTextView contactName = (MyFontTextView) findViewById(R.id.callerNameType3);
        contactName.setText(getContactName(getApplicationContext(), callerNumber));

        CircleImageView contactPhoto = (CircleImageView) findViewById(R.id.profile_image);

        // The preference value "NONE" means no background was picked, so the system wallpaper's
        // drawable is shown; otherwise the stored URI string is loaded.
        String imageUri = Tools.getStringPreferences(this, Constants.EXTRA_BACKGROUND_IMAGE, "NONE");
        if (imageUri.equals("NONE")) {
            WallpaperManager wallpaperManager = WallpaperManager.getInstance(this);
            backgroundImage.setImageDrawable(wallpaperManager.getDrawable());
        } else
            backgroundImage.setImageURI(Uri.parse(imageUri));


        // Photo chain: number to contact id, id to display-photo stream, stream to bitmap. Any
        // exception or a null bitmap leaves the layout's own image in place; for example an
        // unknown number yields id -1, the photo open fails and nothing changes.
        try {
            Bitmap contactPicture = BitmapFactory.decodeStream(openDisplayPhoto(getContactIDFromNumber(callerNumber, getApplicationContext())));
            if (contactPicture != null) contactPhoto.setImageBitmap(contactPicture);
        } catch (Exception e) {

        }

        // One stored index (default 4) selects the matching entries of both size arrays, so name
        // and number sizes change together; the index must lie inside both arrays.
        contactName.setTextSize(TypedValue.COMPLEX_UNIT_DIP, Constants.callerNameFontSize[Tools.getIntPreferences(getApplicationContext(), Constants.EXTRA_CHOOSEN_FONT_SIZE_NUMBER, 4)]);
        phoneNumber.setTextSize(TypedValue.COMPLEX_UNIT_DIP, Constants.callerPhoneFontSize[Tools.getIntPreferences(getApplicationContext(), Constants.EXTRA_CHOOSEN_FONT_SIZE_NUMBER, 4)]);

        ImageButton answerButton = (ImageButton) findViewById(R.id.answerButtonType3);
        ImageButton rejectButton = (ImageButton) findViewById(R.id.rejectButtonType3);
        answerButton.setOnClickListener(buttonClickListener);
        rejectButton.setOnClickListener(buttonClickListener);

    }

    /**
     * Screen 4 (preference 3): like screen 3 but without a background image, and with a spacer
     * sized to the status bar.
     */
    public void initializeCallScreen4() {

        if (isCallScreenInitialized)
            return;
        isCallScreenInitialized = true;

        MyFontTextView phoneNumber = (MyFontTextView) findViewById(R.id.callerNumberType4);
        phoneNumber.setText(callerNumber.toString());

        MyFontTextView contactName = (MyFontTextView) findViewById(R.id.callerNameType4);
        contactName.setText(getContactName(getApplicationContext(), callerNumber));

        CircleImageView contactPhoto = (CircleImageView) findViewById(R.id.callePhotoType4);
        // The spacer's height becomes the status bar height, pushing the content below the status
        // bar; it is 0 when that dimension cannot be found.
        LinearLayout statusBarMargin = (LinearLayout) findViewById(R.id.statusBarMarginType4);
        statusBarMargin.setLayoutParams(new LinearLayout.LayoutParams(
                LinearLayout.LayoutParams.MATCH_PARENT, getStatusBarHeight()));


        try {
            Bitmap contactPicture = BitmapFactory.decodeStream(openDisplayPhoto(getContactIDFromNumber(callerNumber, getApplicationContext())));
            if (contactPicture != null) contactPhoto.setImageBitmap(contactPicture);
        } catch (Exception e) {

        }

        contactName.setTextSize(TypedValue.COMPLEX_UNIT_DIP, Constants.callerNameFontSize[Tools.getIntPreferences(getApplicationContext(), Constants.EXTRA_CHOOSEN_FONT_SIZE_NUMBER, 4)]);
        phoneNumber.setTextSize(TypedValue.COMPLEX_UNIT_DIP, Constants.callerPhoneFontSize[Tools.getIntPreferences(getApplicationContext(), Constants.EXTRA_CHOOSEN_FONT_SIZE_NUMBER, 4)]);

        ImageButton answerButton = (ImageButton) findViewById(R.id.answerButtonType4);
        ImageButton rejectButton = (ImageButton) findViewById(R.id.rejectButtonType4);
        answerButton.setOnClickListener(buttonClickListener);
        rejectButton.setOnClickListener(buttonClickListener);

    }


    /**
     * Screen 5 (preference 4): rejects through a button and answers when the unlock image is
     * dragged to the right end of its FrameLayout parent.
     */
    public void initializeCallScreen5() {

        if (isCallScreenInitialized)
            return;
        isCallScreenInitialized = true;

        MyFontTextView phoneNumber = (MyFontTextView) findViewById(R.id.callerNumberType5);
        phoneNumber.setText(callerNumber.toString());

        MyFontTextView contactName = (MyFontTextView) findViewById(R.id.callerNameType5);
        contactName.setText(getContactName(getApplicationContext(), callerNumber));

        ImageView contactPhoto = (ImageView) findViewById(R.id.callePhotoType5);
        LinearLayout statusBarMargin = (LinearLayout) findViewById(R.id.statusBarMarginType5);
        statusBarMargin.setLayoutParams(new LinearLayout.LayoutParams(
                LinearLayout.LayoutParams.MATCH_PARENT, getStatusBarHeight()));


        try {
            Bitmap contactPicture = BitmapFactory.decodeStream(openDisplayPhoto(getContactIDFromNumber(callerNumber, getApplicationContext())));
            if (contactPicture != null) contactPhoto.setImageBitmap(contactPicture);
        } catch (Exception e) {

        }

        contactName.setTextSize(TypedValue.COMPLEX_UNIT_DIP, Constants.callerNameFontSize[Tools.getIntPreferences(getApplicationContext(), Constants.EXTRA_CHOOSEN_FONT_SIZE_NUMBER, 4)]);
        phoneNumber.setTextSize(TypedValue.COMPLEX_UNIT_DIP, Constants.callerPhoneFontSize[Tools.getIntPreferences(getApplicationContext(), Constants.EXTRA_CHOOSEN_FONT_SIZE_NUMBER, 4)]);


        ImageView bgImage = (ImageView) findViewById(R.id.backgroundImageType5);

        String imageUri = Tools.getStringPreferences(this, Constants.EXTRA_BACKGROUND_IMAGE, "NONE");
        if (imageUri.equals("NONE")) {
            WallpaperManager wallpaperManager = WallpaperManager.getInstance(this);
            bgImage.setImageDrawable(wallpaperManager.getDrawable());
        } else
            bgImage.setImageURI(Uri.parse(imageUri));

        // Declared final so the anonymous touch listener below can use it.
        final Vibrator vibrator = (Vibrator) getSystemService(Context.VIBRATOR_SERVICE);
        ImageView rejectButton = (ImageView) findViewById(R.id.rejectButtonType5);
        // buttonClickListener lists rejectButtonType5 among its reject ids; this screen has no
        // answer button.
        rejectButton.setOnClickListener(buttonClickListener);

        ShimmerTextView tv = (ShimmerTextView) findViewById(R.id.shimmer_tv);
        // Runs the shimmer highlight over the hint text on a 2000 ms cycle.
        Shimmer shimmer = new Shimmer();
        shimmer.setDuration(2000);
        shimmer.start(tv);


        ImageView unLockImage = (ImageView) findViewById(R.id.unlockImage);
        unLockImage.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View view, MotionEvent event) {


                float x = event.getX();
                float y = event.getY();

                if (event.getAction() == MotionEvent.ACTION_UP) {
                    Log.d("dbh", Math.abs((x - unlockX0) + view.getX() - view.getWidth() - ((FrameLayout) view.getParent()).getWidth()) + "wwww");
                    // Answers when the projected left edge ends within one view width of the
                    // parent's right edge, else the image snaps back to 0. Parent 1000, view 200:
                    // projected 850 gives |850 - 1000| = 150 < 200, so the call is answered;
                    // projected 700 gives 300, so it resets.
                    if (Math.abs((x - unlockX0) + view.getX() - ((FrameLayout) view.getParent()).getWidth()) < view.getWidth()) {
                        vibrator.vibrate(60);
                        answerCall();
                    } else
                        view.setX(0);
                }


                // The vibration marks the start of a drag.
                if (event.getAction() == MotionEvent.ACTION_DOWN) {
                    unlockX0 = x;
                    unlockY0 = y;
                    vibrator.vibrate(60);

                }
                if (event.getAction() == MotionEvent.ACTION_MOVE) {

                    // Moves only while the view stays inside the parent; otherwise it is clamped
                    // to 0 on the left or to parentWidth - viewWidth on the right (800 in the
                    // example above).
                    if ((x - unlockX0) + view.getX() + view.getWidth() < ((FrameLayout) view.getParent()).getWidth() && (x - unlockX0) + view.getX() > 0)
                        view.setX((x - unlockX0) + view.getX());
                    else {
                        if ((x - unlockX0) + view.getX() < 0) {
                            view.setX(0f);
                        } else {
                            view.setX(((FrameLayout) view.getParent()).getWidth() - view.getWidth());
                        }
                    }


                }

                // Returning true for ACTION_DOWN is what keeps the later MOVE and UP events coming
                // to this listener.
                return true;
            }
        });


    }

    /**
     * Screen 1 (preference 0, the default): two sliders in a RelativeLayout. The reject slider
     * rests at the right and rejects when dragged to the left padding; the answer slider rests at
     * the left and answers when dragged to the right padding. Both act as soon as the goal is
     * reached, not on release.
     */
    public void initializeCallScreen1() {

        if (isCallScreenInitialized)
            return;
        isCallScreenInitialized = true;

        MyFontTextView phoneNumber = (MyFontTextView) findViewById(R.id.callerNumberType6);
        phoneNumber.setText(callerNumber.toString());

        MyFontTextView contactName = (MyFontTextView) findViewById(R.id.callerNameType6);
        contactName.setText(getContactName(getApplicationContext(), callerNumber));

        ImageView contactPhoto = (ImageView) findViewById(R.id.callePhotoType6);

        try {
            Bitmap contactPicture = BitmapFactory.decodeStream(openDisplayPhoto(getContactIDFromNumber(callerNumber, getApplicationContext())));
            if (contactPicture != null) contactPhoto.setImageBitmap(contactPicture);
        } catch (Exception e) {

        }

        contactName.setTextSize(TypedValue.COMPLEX_UNIT_DIP, Constants.callerNameFontSize[Tools.getIntPreferences(getApplicationContext(), Constants.EXTRA_CHOOSEN_FONT_SIZE_NUMBER, 4)]);
        phoneNumber.setTextSize(TypedValue.COMPLEX_UNIT_DIP, Constants.callerPhoneFontSize[Tools.getIntPreferences(getApplicationContext(), Constants.EXTRA_CHOOSEN_FONT_SIZE_NUMBER, 4)]);


        final Vibrator vibrator = (Vibrator) getSystemService(Context.VIBRATOR_SERVICE);

        ShimmerTextView tv = (ShimmerTextView) findViewById(R.id.shimmer_tv);
        Shimmer shimmer = new Shimmer();
        shimmer.setDuration(2000);
        shimmer.start(tv);


        ImageView slideReject = (ImageView) findViewById(R.id.slideRejectButton);
        slideReject.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View view, MotionEvent event) {


                // Once either slider has completed, both ignore further touches.
                if (isAnsweredOrRejected)
                    return false;

                float x = event.getX();
                float y = event.getY();
                // Left edge the view would have after this event, compared against the padded
                // bounds below.
                float viewNextX = (x - unlockX0) + view.getX();
                float rootWidth = ((RelativeLayout) view.getParent()).getWidth();
                float rootPaddingLeft = ((RelativeLayout) view.getParent()).getPaddingLeft();
                float rootPaddingRight = ((RelativeLayout) view.getParent()).getPaddingRight();
                float viewWidth = view.getWidth();

                if (event.getAction() == MotionEvent.ACTION_UP) {

                    // Released short of the goal, the reject slider returns to its rest position
                    // at the right edge and the hint text goes back to the answer prompt.
                    if (view.getX() != rootPaddingLeft)
                        view.setX(rootWidth - rootPaddingRight - view.getWidth());
                    tv.setText("slide to answer");
                }


                if (event.getAction() == MotionEvent.ACTION_DOWN) {
                    unlockX0 = x;
                    unlockY0 = y;
                    vibrator.vibrate(60);
                    // The hint follows the slider being held.
                    tv.setText("slide to reject");
                }
                if (event.getAction() == MotionEvent.ACTION_MOVE) {

                    // Root 1080 px, 40 px padding each side, view 150 px: the rest position is
                    // 1080 - 40 - 150 = 890; dragging further right clamps there, and a projected
                    // X below 40 snaps to 40 and rejects.
                    if (viewNextX > rootWidth - rootPaddingRight - viewWidth)
                        view.setX(rootWidth - rootPaddingRight - viewWidth);
                    else if (viewNextX < rootPaddingLeft) {
                        vibrator.vibrate(200);
                        view.setX(rootPaddingLeft);
                        // The flag is set before rejectCall, so further touches are ignored while
                        // the screen closes.
                        isAnsweredOrRejected = true;

                        rejectCall();

                    } else
                        view.setX(viewNextX);

                }

                return true;
            }
        });

        ImageView slideAnswerButton = (ImageView) findViewById(R.id.slideAnswerButton);
        slideAnswerButton.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View view, MotionEvent event) {
                if (isAnsweredOrRejected)
                    return false;

                float x = event.getX();
                float y = event.getY();
                float viewNextX = (x - unlockX0) + view.getX();
                float rootWidth = ((RelativeLayout) view.getParent()).getWidth();
                float rootPaddingLeft = ((RelativeLayout) view.getParent()).getPaddingLeft();
                float rootPaddingRight = ((RelativeLayout) view.getParent()).getPaddingRight();
                float viewWidth = view.getWidth();

                // Released short of the right goal, the answer slider returns to the left padding.
                if (event.getAction() == MotionEvent.ACTION_UP) {
                    if (view.getX() != rootWidth - viewWidth - rootPaddingRight)
                        view.setX(rootPaddingLeft);
                }


                if (event.getAction() == MotionEvent.ACTION_DOWN) {
                    unlockX0 = x;
                    unlockY0 = y;
                    vibrator.vibrate(60);
                    tv.setText("slide to answer");
                }
                if (event.getAction() == MotionEvent.ACTION_MOVE) {

                    if (viewNextX < rootPaddingLeft)
                        view.setX(rootPaddingLeft);
                    else {
                        // With the numbers above the goal is 890; reaching or passing it answers
                        // the call once.
                        if (viewNextX >= rootWidth - viewWidth - rootPaddingRight) {
                            view.setX(rootWidth - viewWidth - rootPaddingRight);
                            vibrator.vibrate(200);
                            isAnsweredOrRejected = true;

                            answerCall();
                        } else view.setX(viewNextX);
                    }


                }

                return true;
            }
        });

    }


    /**
     * Screen 7 (preference 6): the answer button rests at the left, the reject button at the
     * right, and each completes when dragged to the centre. While one moves, the other fades and
     * its arrow hides; on an early release both are restored.
     */
    public void initializeCallScreen7() {

        if (isCallScreenInitialized)
            return;
        isCallScreenInitialized = true;

        MyFontTextView phoneNumber = (MyFontTextView) findViewById(R.id.callerNumberType7);
        phoneNumber.setText(callerNumber.toString());

        MyFontTextView contactName = (MyFontTextView) findViewById(R.id.callerNameType7);
        contactName.setText(getContactName(getApplicationContext(), callerNumber));

        ImageView contactPhoto = (ImageView) findViewById(R.id.callePhotoType7);

        try {
            Bitmap contactPicture = BitmapFactory.decodeStream(openDisplayPhoto(getContactIDFromNumber(callerNumber, getApplicationContext())));
            if (contactPicture != null) contactPhoto.setImageBitmap(contactPicture);
        } catch (Exception e) {

        }
        contactName.setTextSize(TypedValue.COMPLEX_UNIT_DIP, Constants.callerNameFontSize[Tools.getIntPreferences(getApplicationContext(), Constants.EXTRA_CHOOSEN_FONT_SIZE_NUMBER, 4)]);
        phoneNumber.setTextSize(TypedValue.COMPLEX_UNIT_DIP, Constants.callerPhoneFontSize[Tools.getIntPreferences(getApplicationContext(), Constants.EXTRA_CHOOSEN_FONT_SIZE_NUMBER, 4)]);
        final Vibrator vibrator = (Vibrator) getSystemService(Context.VIBRATOR_SERVICE);

        AcceptRejectArrow arrowAnswer = (AcceptRejectArrow) findViewById(R.id.answerArrowType7);
        AcceptRejectArrow arrowReject = (AcceptRejectArrow) findViewById(R.id.rejectArrowType7);

        ImageView answerButton = (ImageView) findViewById(R.id.answerButtonType7);
        ImageView rejectButton = (ImageView) findViewById(R.id.rejectButtonType7);

        answerButton.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View view, MotionEvent event) {
                if (isAnsweredOrRejected)
                    return false;

                float x = event.getX();
                float y = event.getY();
                float viewNextX = (x - unlockX0) + view.getX();
                float rootWidth = ((RelativeLayout) view.getParent()).getWidth();
                float rootPaddingLeft = ((RelativeLayout) view.getParent()).getPaddingLeft();

                if (event.getAction() == MotionEvent.ACTION_UP) {
                    // Not at the centre means the goal was not reached, so the button returns home
                    // and the other side's button and arrow reappear.
                    if (view.getX() != (rootWidth / 2) - (view.getWidth() / 2)) {
                        view.setX(rootPaddingLeft);
                        rejectButton.setAlpha(1.0f);
                        arrowReject.setVisibility(View.VISIBLE);
                    }
                }
                if (event.getAction() == MotionEvent.ACTION_DOWN) {
                    unlockX0 = x;
                    unlockY0 = y;
                    vibrator.vibrate(60);
                    // Hides the reject arrow while the answer button is held.
                    arrowReject.setVisibility(View.INVISIBLE);
                }
                if (event.getAction() == MotionEvent.ACTION_MOVE) {

                    if (viewNextX < rootPaddingLeft)
                        view.setX(rootPaddingLeft);
                    else {
                        // Centre target is rootWidth/2 - width/2; root 1080 and width 200 give 540
                        // - 100 = 440, and any projected X of 440 or more answers.
                        if (viewNextX >= rootWidth / 2 - view.getWidth() / 2) {
                            view.setX(rootWidth / 2 - view.getWidth() / 2);
                            vibrator.vibrate(500);
                            isAnsweredOrRejected = true;
                            answerCall();
                        } else {
                            view.setX(viewNextX);
                            // The reject button fades as the answer button moves right: at X =
                            // 100, c = (100 + 200) / 540 ≈ 0.56, so reject alpha ≈ 0.44.
                            float c = (view.getX() + view.getWidth()) / (rootWidth / 2);
                            rejectButton.setAlpha(1.0f - c);
                        }
                    }


                }

                return true;
            }
        });

        rejectButton.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View view, MotionEvent event) {
                if (isAnsweredOrRejected)
                    return false;

                float x = event.getX();
                float y = event.getY();
                float viewNextX = (x - unlockX0) + view.getX();
                float rootWidth = ((RelativeLayout) view.getParent()).getWidth();
                float rootPaddingRight = ((RelativeLayout) view.getParent()).getPaddingRight();

                if (event.getAction() == MotionEvent.ACTION_UP) {
                    if (view.getX() != (rootWidth / 2) - (view.getWidth() / 2)) {
                        // Reject's home is the right edge inside the padding.
                        view.setX(rootWidth - view.getWidth() - rootPaddingRight);
                        answerButton.setAlpha(1.0f);
                        arrowAnswer.setVisibility(View.VISIBLE);
                    }
                }
                if (event.getAction() == MotionEvent.ACTION_DOWN) {
                    unlockX0 = x;
                    unlockY0 = y;
                    vibrator.vibrate(60);
                    arrowAnswer.setVisibility(View.INVISIBLE);
                }
                if (event.getAction() == MotionEvent.ACTION_MOVE) {

                    if (viewNextX > rootWidth - view.getWidth() - rootPaddingRight)
                        view.setX(rootWidth - view.getWidth() - rootPaddingRight);
                    else {
                        // Mirror of the answer goal: a projected X at or left of the centre target
                        // rejects.
                        if (viewNextX <= rootWidth / 2 - view.getWidth() / 2) {
                            view.setX(rootWidth / 2 - view.getWidth() / 2);
                            vibrator.vibrate(200);
                            rejectCall();
                            isAnsweredOrRejected = true;

                        } else {
                            view.setX(viewNextX);
                            // The answer button's alpha follows the reject button's distance from
                            // the middle: root 1080, X = 880 gives (880 - 540) / 540 ≈ 0.63.
                            float c = (view.getX() - rootWidth / 2) / (rootWidth / 2);
                            answerButton.setAlpha(c);
                        }
                    }


                }

                return true;
            }
        });

    }

    /**
     * Screen 6 (preference 5): a glow pad whose trigger targets answer or reject, plus a
     * background thread that makes the pad ping once per second.
     */
    public void initializeCallScreen6() {


        if (isCallScreenInitialized)
            return;
        isCallScreenInitialized = true;

        MyFontTextView phoneNumber = (MyFontTextView) findViewById(R.id.type2Number);
        phoneNumber.setText(callerNumber.toString());

        ImageView backgroundImage = (ImageView) findViewById(R.id.type2BackgroundImage);
        MyFontTextView contactName = (MyFontTextView) findViewById(R.id.type2Name);
        contactName.setText(getContactName(getApplicationContext(), callerNumber));

        ImageView contactPhoto = (ImageView) findViewById(R.id.type2CallerPhoto);


        String imageUri = Tools.getStringPreferences(this, Constants.EXTRA_BACKGROUND_IMAGE, "NONE");
        if (imageUri.equals("NONE")) {
            WallpaperManager wallpaperManager = WallpaperManager.getInstance(this);
            backgroundImage.setImageDrawable(wallpaperManager.getDrawable());
        } else
            backgroundImage.setImageURI(Uri.parse(imageUri));


        try {
            Bitmap contactPicture = BitmapFactory.decodeStream(openDisplayPhoto(getContactIDFromNumber(callerNumber, getApplicationContext())));
            if (contactPicture != null) contactPhoto.setImageBitmap(contactPicture);
        } catch (Exception e) {

        }

        contactName.setTextSize(TypedValue.COMPLEX_UNIT_DIP, Constants.callerNameFontSize[Tools.getIntPreferences(getApplicationContext(), Constants.EXTRA_CHOOSEN_FONT_SIZE_NUMBER, 4)]);
        phoneNumber.setTextSize(TypedValue.COMPLEX_UNIT_DIP, Constants.callerPhoneFontSize[Tools.getIntPreferences(getApplicationContext(), Constants.EXTRA_CHOOSEN_FONT_SIZE_NUMBER, 4)]);

        final Vibrator vibrator = (Vibrator) getSystemService(Context.VIBRATOR_SERVICE);


        LinearLayout statusBarMargin = (LinearLayout) findViewById(R.id.type2StatusBarMarginLayout);
        statusBarMargin.setLayoutParams(new LinearLayout.LayoutParams(
                LinearLayout.LayoutParams.MATCH_PARENT, getStatusBarHeight()));

        glowPad = (GlowPadView) findViewById(R.id.glowPadView);
        glowPad.setOnTriggerListener(new GlowPadView.OnTriggerListener() {

            @Override
            public void onGrabbed(View v, int handle) {

            }

            @Override
            public void onReleased(View v, int handle) {
            }

            @Override
            public void onTrigger(View v, int target) {
                // Only targets 0 and 2 act; any other target just resets the pad.
                if(target == 0 ) {
                    answerCall();
                    vibrator.vibrate(50);
                }
                if(target == 2 ) {
                    vibrator.vibrate(50);

                    rejectCall();
                }
                // Returns the pad to its starting state after each trigger, so it is ready for
                // another gesture.
                glowPad.reset(true);
            }

            @Override
            public void onGrabbedStateChange(View v, int handle) {
            }

            @Override
            public void onFinishFinalAnimation() {
            }

        });

        // The loop posts to glowHandler rather than pinging directly, because the view has to be
        // touched on the main thread. onDestroy interrupts it; an interrupt during sleep ends the
        // loop, and one that arrives between sleeps leaves the flag set, so the next sleep throws
        // at once.
        pingThread = new Thread(new Runnable() {
            public void run() {
                while (true) {
                    glowHandler.sendEmptyMessage(0);
                    try {
                        Thread.sleep(1000);
                    } catch (InterruptedException ex) {
                        return;
                    }


                }

            }
        });
        pingThread.start();


    }

    /**
     * Created in a field initializer on the main thread, so it runs its callback there. Only
     * screen 6's thread sends to it, and that is the only screen that assigns glowPad.
     */
    Handler glowHandler = new Handler(new Handler.Callback() {

        @Override
        public boolean handleMessage(Message msg) {
            glowPad.ping();
            return false;
        }
    });

    /**
     * Screen 2 (preference 1): the AnswerRejectFrameLayout views report presses, releases and
     * completed gestures through one OnCallClickListener. Those callbacks dim the opposite side
     * while one side is held, restore it on release, and answer or reject on completion.
     */
    public void initializeCallScreen2() {

        if (isCallScreenInitialized)
            return;
        isCallScreenInitialized = true;

        MyFontTextView phoneNumber = (MyFontTextView) findViewById(R.id.callerNumberTxt);
        phoneNumber.setText(callerNumber.toString());

        MyFontTextView contactName = (MyFontTextView) findViewById(R.id.contactName);
        contactName.setText(getContactName(getApplicationContext(), callerNumber));

        contactName.setTextSize(TypedValue.COMPLEX_UNIT_DIP, Constants.callerNameFontSize[Tools.getIntPreferences(getApplicationContext(), Constants.EXTRA_CHOOSEN_FONT_SIZE_NUMBER, 4)]);
        phoneNumber.setTextSize(TypedValue.COMPLEX_UNIT_DIP, Constants.callerPhoneFontSize[Tools.getIntPreferences(getApplicationContext(), Constants.EXTRA_CHOOSEN_FONT_SIZE_NUMBER, 4)]);

        ImageView contactPhoto = (ImageView) findViewById(R.id.callerPhoto);

        try {
            Bitmap contactPicture = BitmapFactory.decodeStream(openDisplayPhoto(getContactIDFromNumber(callerNumber, getApplicationContext())));
            // With a contact photo, the middle layout's own call image is hidden and the main
            // background turns black behind the photo.
            if (contactPicture != null) {
                contactPhoto.setImageBitmap(contactPicture);
                MiddleLayout middleLayout = (MiddleLayout) findViewById(R.id.middleLayout);
                middleLayout.setInvisibleCallImage();
                findViewById(R.id.callScreen2MainLayout).setBackgroundColor(Color.BLACK);

            }
        } catch (Exception e) {

        }

        final Vibrator vibrator = (Vibrator) getSystemService(Context.VIBRATOR_SERVICE);

        AnswerRejectFrameLayout answerFrameLayout = (AnswerRejectFrameLayout) findViewById(R.id.answerFrameLayout);
        AnswerRejectFrameLayout rejectFrameLayout = (AnswerRejectFrameLayout) findViewById(R.id.rejectFrameLayout);

        final ImageView answerCircleImage = (ImageView) findViewById(R.id.answerCircleImage);
        final ImageView rejectCircleImage = (ImageView) findViewById(R.id.rejectCircleImage);

        final ImageView answerImage = (ImageView) findViewById(R.id.answerImg);
        final ImageView rejectImage = (ImageView) findViewById(R.id.rejectImg);

        final RejectArrow rejectArrow = (RejectArrow) findViewById(R.id.rejectArrow);
        final AnswerArrow answerArrow = (AnswerArrow) findViewById(R.id.answerArrow);


        LinearLayout statusBarMargin = (LinearLayout) findViewById(R.id.statusBarMarginLayout);

        statusBarMargin.setLayoutParams(new LinearLayout.LayoutParams(
                LinearLayout.LayoutParams.MATCH_PARENT, getStatusBarHeight()));


        onCallClickListener = new OnCallClickListener() {
            @Override
            public void onAnswerClick() {
                // While answer is pressed, the reject side's circle and arrow disappear and its
                // image dims to 0.2; onAnswerUp undoes this.
                vibrator.vibrate(50);

                rejectCircleImage.setVisibility(View.GONE);
                rejectArrow.setVisibility(View.GONE);
                rejectImage.setAlpha(0.2f);

            }

            @Override
            public void onRejectClick() {
                // The mirror for reject: the answer side is dimmed and hidden until onRejectUp.
                vibrator.vibrate(50);

                answerCircleImage.setVisibility(View.GONE);
                answerArrow.setVisibility(View.GONE);
                answerImage.setAlpha(0.2f);

            }

            @Override
            public void onAnswerUp() {
                rejectCircleImage.setVisibility(View.VISIBLE);
                rejectArrow.setVisibility(View.VISIBLE);
                rejectImage.setAlpha(1.0f);
            }

            @Override
            public void onRejectUp() {
                answerArrow.setVisibility(View.VISIBLE);
                answerCircleImage.setVisibility(View.VISIBLE);
                answerImage.setAlpha(1.0f);

            }

            @Override
            public void onAnswered() {
                vibrator.vibrate(70);
                answerCall();
            }

            @Override
            public void onRejected() {
                vibrator.vibrate(70);
                rejectCall();
            }
        };
        answerFrameLayout.setOnCallClickListener(onCallClickListener);
        rejectFrameLayout.setOnCallClickListener(onCallClickListener);

    }


    /**
     * Shared click handler for screens 3, 4 and 5; each click vibrates 70 ms, then the view id
     * decides between answer and reject.
     */
    View.OnClickListener buttonClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            Vibrator vibrator = (Vibrator) getSystemService(Context.VIBRATOR_SERVICE);
            vibrator.vibrate(70);

            if (v.getId() == R.id.answerButtonType3 || v.getId() == R.id.answerButtonType4 )
                answerCall();

            if (v.getId() == R.id.rejectButtonType3 || v.getId() == R.id.rejectButtonType4 || v.getId() == R.id.rejectButtonType5)
                rejectCall();

        }
    };



    @Override
    protected void onDestroy() {
        super.onDestroy();
        // unregisterReceiver throws if the receiver is not registered, so the call is guarded and
        // the error only printed.
        try {
            unregisterReceiver(receiver);
        } catch (Exception e) {
            e.printStackTrace();
        }
        // Only screen 6 creates the thread; the other screens leave it null.
        if (pingThread != null) {
            pingThread.interrupt();
        }


    }

    /**
     * Looks up the platform dimension "status_bar_height" by name; getIdentifier returns 0 when it
     * does not exist, and the method then returns 0.
     */
    public int getStatusBarHeight() {
        int result = 0;
        int resourceId = getResources().getIdentifier("status_bar_height", "dimen",
                "android");
        if (resourceId > 0) {
            result = getResources().getDimensionPixelSize(resourceId);
        }
        return result;
    }


    //**************ANSWER CALL**************
    private void answerCall() {
        // A second headset-hook press would hang up the call that the first one answered.
        if (isAnswerSent) {
            // Every answer path on every screen reaches this check.
            return;
        }
        // Set on the calling thread before the worker starts, so a second call returns at once.
        isAnswerSent = true;
        // Runs off the UI thread because the shell command and the one-second sleep would
        // otherwise block it.
        new Thread(new Runnable() {
            public void run() {
                try {
                    // Injects a headset-hook key press through the shell "input" command, which
                    // answers a ringing call.
                    Runtime.getRuntime().exec(
                            "input keyevent " + Integer.toString(KeyEvent.KEYCODE_HEADSETHOOK));
                } catch (IOException e) {
                    // Only when exec throws IOException: sends the same key as a down and then an
                    // up media-button broadcast, ordered and limited to receivers holding
                    // CALL_PRIVILEGED.
                    Intent mediaButtonIntent = new Intent(
                            Intent.ACTION_MEDIA_BUTTON);
                    KeyEvent keyEvent = new KeyEvent(KeyEvent.ACTION_DOWN,
                            KeyEvent.KEYCODE_HEADSETHOOK);
                    mediaButtonIntent.putExtra(Intent.EXTRA_KEY_EVENT, keyEvent);
                    getApplicationContext().sendOrderedBroadcast(
                            mediaButtonIntent, "android.permission.CALL_PRIVILEGED");
                    mediaButtonIntent = new Intent(Intent.ACTION_MEDIA_BUTTON);
                    keyEvent = new KeyEvent(KeyEvent.ACTION_UP,
                            KeyEvent.KEYCODE_HEADSETHOOK);
                    mediaButtonIntent.putExtra(Intent.EXTRA_KEY_EVENT, keyEvent);
                    getApplicationContext().sendOrderedBroadcast(
                            mediaButtonIntent, "android.permission.CALL_PRIVILEGED");
                }
                // Keeps the screen up about a second while the answer takes effect; the receiver
                // may finish the activity sooner once the state leaves ringing.
                try {
                    Thread.sleep(1000);
                } catch (InterruptedException e) {
                    e.printStackTrace();
                }


                finish();
            }
        }).start();

    }

    //**************REJECT CALL**************
    private void rejectCall() {

        // Ends the call by reflection: getITelephony is made accessible and called on the
        // TelephonyManager, then endCall is called on the returned object. Any failure is ignored
        // and the screen still closes.
        try {
            TelephonyManager telephony = ((TelephonyManager) getApplicationContext().getSystemService(Context.TELEPHONY_SERVICE));

            Class<?> c = Class.forName(telephony.getClass().getName());
            Method m = c.getDeclaredMethod("getITelephony");
            m.setAccessible(true);
            Object telephonyService = m.invoke(telephony);

            // The lookup uses the returned object's runtime class, where endCall is declared.
            c = Class.forName(telephonyService.getClass().getName());
            m = c.getDeclaredMethod("endCall");
            m.invoke(telephonyService);
        } catch (Exception e) {

        }


        stopScreen();
    }

    /**
     * Finishes the activity after a 100 ms pause on a worker thread.
     */
    public void stopScreen() {
        new Thread(new Runnable() {
            public void run() {
                try {
                    Thread.sleep(100);
                } catch (InterruptedException e) {

                }
                finish();
            }
        }).start();

    }

    /**
     * Looks the number up through PhoneLookup (URI-encoded) and returns the first match's display
     * name, or null when the query gives no cursor or no rows; callers pass the result straight to
     * setText.
     */
    public static String getContactName(final Context context, final String phoneNumber) {

        ContentResolver cr = context.getContentResolver();
        Uri uri = Uri.withAppendedPath(ContactsContract.PhoneLookup.CONTENT_FILTER_URI, Uri.encode(phoneNumber));
        Cursor cursor = cr.query(uri, new String[]{ContactsContract.PhoneLookup.DISPLAY_NAME}, null, null, null);
        if (cursor == null) {
            return null;
        }
        String contactName = null;
        if (cursor.moveToFirst()) {

            contactName = cursor.getString(cursor.getColumnIndex(ContactsContract.PhoneLookup.DISPLAY_NAME));

        }
        if (cursor != null && !cursor.isClosed()) {
            cursor.close();
        }
        return contactName;
    }

    /**
     * Keeps the _ID of the last matching row, or -1 when nothing matches. If one number matches
     * contacts 12 and then 57, the result is 57.
     */
    public static long getContactIDFromNumber(String contactNumber, Context context) {

        contactNumber = Uri.encode(contactNumber);
        long phoneContactID = -1;
        Cursor contactLookupCursor = context.getContentResolver().query(Uri.withAppendedPath(ContactsContract.PhoneLookup.CONTENT_FILTER_URI, contactNumber),
                new String[]{ContactsContract.PhoneLookup.DISPLAY_NAME, ContactsContract.PhoneLookup._ID}, null, null, null);
        while (contactLookupCursor.moveToNext()) {
            phoneContactID = contactLookupCursor.getLong(contactLookupCursor.getColumnIndexOrThrow(ContactsContract.PhoneLookup._ID));
        }
        contactLookupCursor.close();
        return phoneContactID;
    }


    /**
     * Opens the contact's full-size display photo read-only as a stream. When the contact has no
     * such photo, or the id is -1, the open throws FileNotFoundException (an IOException) and null
     * is returned.
     */
    public InputStream openDisplayPhoto(long contactId) {
        Uri contactUri = ContentUris.withAppendedId(ContactsContract.Contacts.CONTENT_URI, contactId);
        Uri photoUri = Uri.withAppendedPath(contactUri, ContactsContract.Contacts.Photo.DISPLAY_PHOTO);
        try {
            AssetFileDescriptor fd =
                    getContentResolver().openAssetFileDescriptor(photoUri, "r");
            return fd.createInputStream();
        } catch (IOException e) {
            return null;
        }
    }
}
