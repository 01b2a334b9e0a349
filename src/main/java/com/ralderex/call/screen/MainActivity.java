/*
 * Shows a swipeable gallery of seven incoming-call screen previews. From it the user picks one,
 * switches the feature on or off, changes the text size and picks a background. The chosen page
 * index, the enabled flag, the font-size index and the background URI live in preferences through
 * Tools. Each preview fragment reads them again whenever it builds its view, which is why several
 * actions reset the pager adapter to force fresh fragments. Swiping to a different page saves it
 * as the choice and, if the permission check passes, turns the feature on. A banner ad and an
 * interstitial ad are loaded at start, and the activity starts CallReceiverService on each
 * creation.
 */
package com.ralderex.call.screen;

import android.Manifest;
import android.app.WallpaperManager;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Color;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.ActivityCompat;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentStatePagerAdapter;
import android.support.v4.content.ContextCompat;
import android.support.v4.view.ViewPager;
import android.util.Log;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.view.animation.AlphaAnimation;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.Toast;

import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.InterstitialAd;
import com.romainpiel.shimmer.Shimmer;
import com.romainpiel.shimmer.ShimmerTextView;

import net.frakbot.glowpadbackport.GlowPadView;

/**
 * Hosts the pager and all controls. It is the shared click listener for the back, font-size,
 * image-pick and privacy views, while the enable toggle has its own listener.
 */
public class MainActivity extends FragmentActivity implements View.OnClickListener {

    AdView adView;
    /**
     * Number of pages the adapter reports. Pager indices 0 to 6 map to preview layouts 1 to 7
     * because getItem adds one.
     */
    public static  int CALL_SCREEN_COUNT = 7;
    /**
     * Request code for the image picker activity. onActivityResult does not compare it, so any
     * returning activity rebuilds the pages.
     */
    public static  int REQUEST_PICK_ACTIVITY = 12;
    public static final int HANDLER_LOAD_ADS = 120;

    /**
     * Sent from the banner's load callback to give the ad container its width and height from
     * dimension resources.
     */
    public static final int HANDLER_CHANGE_ADS_LAYOUT_SIZE = 121;

    int fontSizeId = 4;

    /**
     * Full-screen ad, loaded once in onCreate. show() runs only after isLoaded() is true, so taps
     * made before loading finishes simply skip the ad.
     */
    InterstitialAd interstitial;

    /**
     * Bound to the looper of the thread that builds the activity, the main thread, so the view
     * changes run there. Returning false lets the Handler's own empty handleMessage run as well.
     */
    Handler handler = new Handler(new Handler.Callback() {
        @Override
        public boolean handleMessage(Message msg) {
            switch(msg.what){
                case HANDLER_CHANGE_ADS_LAYOUT_SIZE:
                    // getDimension converts the resources to pixels and the casts truncate them.
                    // The container's previous layout params are replaced outright.
                    findViewById(R.id.adsLayout).setLayoutParams(new LinearLayout.LayoutParams((int) getResources().getDimension(R.dimen.ads_width),(int) getResources().getDimension(R.dimen.ads_height)));
                    break;
                case HANDLER_LOAD_ADS:
                    AdRequest adRequest = new AdRequest.Builder().build();
                    adView.loadAd(adRequest);
                    break;
            }
            return false;
        }
    });

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.call_screens_layout);

        // Runs on every creation. Starting a service that is already running only delivers another
        // start command to it.
        startService(new Intent(this, CallReceiverService.class));


        interstitial = new InterstitialAd(this);
        interstitial.setAdUnitId("ca-app-pub-0000000000000000/0000000000");

        AdRequest adRequest = new AdRequest.Builder().build();
        interstitial.loadAd(adRequest);


        adView = (AdView)findViewById(R.id.adView);

        // When the banner arrives, the container is resized through the handler instead of
        // directly inside the callback.
        adView.setAdListener(new AdListener(){
            @Override
            public void onAdLoaded() {
                super.onAdLoaded();
                handler.sendEmptyMessage(HANDLER_CHANGE_ADS_LAYOUT_SIZE);
            }
        });

        AdRequest adRequest2 = new AdRequest.Builder().build();

        adView.loadAd(adRequest2);

        fontSizeId = Tools.getIntPreferences(getApplicationContext(),Constants.EXTRA_CHOOSEN_FONT_SIZE_NUMBER,4);

        // One shared fade-in, from transparent to opaque over 1000 ms, replayed on the toggle
        // after each tap and each page selection.
        final AlphaAnimation alphaAnimation = new AlphaAnimation(0.0f,1.0f);
        alphaAnimation.setDuration(1000);

        // The page listener is attached before setAdapter and setCurrentItem below, so any
        // selection they dispatch is already observed.
        mAdapter = new PageAdapter(getSupportFragmentManager());
        mPager = (ViewPager)findViewById(R.id.callScreenContainer);
        final ImageButton callScreenSelectButton = (ImageButton)findViewById(R.id.callScreenSelectButton);

        // The unselected image is set only when the stored flag is false; otherwise the image
        // given by the layout stays.
        if(!Tools.getBooleanPreferences(this,Constants.EXTRA_CALL_SCREEN_ENABLED,false))
        callScreenSelectButton.setImageResource(R.drawable.call_screen__not_selected);


        callScreenSelectButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // Enabled turns off with no check. Disabled turns on only if checkForPermissions
                // returns true, and that result itself is stored as the flag, so a failed check
                // keeps it false and shows a toast.
                boolean selected = Tools.getBooleanPreferences(MainActivity.this,Constants.EXTRA_CALL_SCREEN_ENABLED,false);
                if(selected){
                    Tools.setBooleanPreferences(MainActivity.this,Constants.EXTRA_CALL_SCREEN_ENABLED,false);
                    ((ImageButton)v).setImageResource(R.drawable.call_screen__not_selected);
                }else{
                    boolean isPermitted = MainActivity.this.checkForPermissions();

                    Tools.setBooleanPreferences(MainActivity.this, Constants.EXTRA_CALL_SCREEN_ENABLED, isPermitted);
                    if(isPermitted) {
                        ((ImageButton) v).setImageResource(R.drawable.call_screen_selected);
                    }else {
                        Toast.makeText(MainActivity.this, getResources().getString(R.string.permission_denied), Toast.LENGTH_SHORT).show();
                    }

                }
                v.startAnimation(alphaAnimation);



            }
        });

        findViewById(R.id.callScreenBackButton).setOnClickListener(this);
        findViewById(R.id.callScreenIncrFontSize).setOnClickListener(this);
        findViewById(R.id.callScreenDecrFontSize).setOnClickListener(this);
        findViewById(R.id.callScreenPickImage).setOnClickListener(this);
        findViewById(R.id.privacy_policy_text_view).setOnClickListener(this);
        findViewById(R.id.privacy_back_button).setOnClickListener(this);



        // Picking a page makes it the chosen screen. Status bar colors are keyed by pager index,
        // not layout number: index 0 is layout 1 and index 6 is layout 7. Indices 2, 4 and 5 fall
        // to default and keep whatever color was set before.
        mPager.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageSelected(int position) {
                // setStatusBarColor exists from API 21, and the bar-background flag must be set
                // for the window to draw that color.
                if (Build.VERSION.SDK_INT >= 21) {
                    Window window = MainActivity.this.getWindow();
                    window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
                    switch (position) {
                        case 0:

                            window.setStatusBarColor(Color.rgb(65,40,31));
                            break;
                        case 1:
                            window.setStatusBarColor(Color.rgb(10,10,10));

                            break;
                        case 3:
                            window.setStatusBarColor(Color.rgb(25,32,52));

                            break;
                        case 6:
                            window.setStatusBarColor(Color.rgb(102,167,41));
                            break;
                        default:

                            break;
                    }
                }
                // Only moving to a different page re-enables the feature, after a permission
                // check; reselecting the stored page leaves the flag as it is. Example: stored 2,
                // user swipes to 4 with all permissions granted, so the flag becomes true, the
                // selected image shows and 4 is saved.
                if(position != Tools.getIntPreferences(MainActivity.this, Constants.EXTRA_CHOOSEN_CALL_SCREEN_ID, 0)){
                    if(checkForPermissions()){

                        Tools.setBooleanPreferences(MainActivity.this, Constants.EXTRA_CALL_SCREEN_ENABLED, true);
                        callScreenSelectButton.setImageResource(R.drawable.call_screen_selected);

                    }else{
                        Tools.setBooleanPreferences(MainActivity.this,Constants.EXTRA_CALL_SCREEN_ENABLED,false);
                        callScreenSelectButton.setImageResource(R.drawable.call_screen__not_selected);
                        Toast.makeText(MainActivity.this, getResources().getString(R.string.permission_denied), Toast.LENGTH_SHORT).show();
                    }

                }
                // Saved only after the comparison above, so that comparison always sees the
                // previous choice.
                Tools.setIntPreferences(MainActivity.this,Constants.EXTRA_CHOOSEN_CALL_SCREEN_ID,position);
                callScreenSelectButton.startAnimation(alphaAnimation);
            }

            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {


            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        });
        // Restores the last chosen page, or index 0 when nothing is stored.
        mPager.setAdapter(mAdapter);
        mPager.setCurrentItem(Tools.getIntPreferences(this,Constants.EXTRA_CHOOSEN_CALL_SCREEN_ID,0));


    }

    /**
     * Asks for each of the three permissions not yet granted, then reads the grant state again and
     * returns true only if all three are granted. Below Marshmallow it returns true at once, since
     * permissions are granted at install. requestPermissions returns before the user answers a
     * dialog, so the result reflects the grants from before that dialog.
     */
    public boolean checkForPermissions(){
        boolean allAllowed = true;
        if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            if(!(ContextCompat.checkSelfPermission(MainActivity.this, Manifest.permission.READ_CONTACTS) == PackageManager.PERMISSION_GRANTED)){
                ActivityCompat.requestPermissions(MainActivity.this,
                        new String[]{Manifest.permission.READ_CONTACTS},
                        0);
            }

            if (!(ContextCompat.checkSelfPermission(MainActivity.this, Manifest.permission.CALL_PHONE) == PackageManager.PERMISSION_GRANTED)) {
                ActivityCompat.requestPermissions(MainActivity.this,
                        new String[]{Manifest.permission.CALL_PHONE},
                        0);
            }


            if (!(ContextCompat.checkSelfPermission(MainActivity.this, Manifest.permission.RECEIVE_BOOT_COMPLETED) == PackageManager.PERMISSION_GRANTED)) {
                ActivityCompat.requestPermissions(MainActivity.this,
                        new String[]{Manifest.permission.RECEIVE_BOOT_COMPLETED},
                        0);
            }



            boolean contactsAllowed = false;
            boolean callAllowed = false;
            boolean bootAllowed = false;

            if(ContextCompat.checkSelfPermission(this,Manifest.permission.READ_CONTACTS) == PackageManager.PERMISSION_GRANTED){
                contactsAllowed = true;
            }

            if(ContextCompat.checkSelfPermission(this,Manifest.permission.CALL_PHONE) == PackageManager.PERMISSION_GRANTED){
                callAllowed = true;
            }

            if(ContextCompat.checkSelfPermission(this,Manifest.permission.RECEIVE_BOOT_COMPLETED) == PackageManager.PERMISSION_GRANTED){
                bootAllowed = true;
            }



            Log.i("tags",contactsAllowed+"   "+callAllowed);

            // Non-short-circuit AND of the three flags: one missing grant makes the result false.
            allAllowed = contactsAllowed & callAllowed & bootAllowed;

        }else{
            return true;
        }




        return allAllowed;
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()){
            case R.id.callScreenBackButton:
                // Back first hides the buttons layout when it is visible, and finishes the
                // activity only when it is already gone.
                if(findViewById(R.id.buttons_layout).getVisibility()==View.VISIBLE){
                    findViewById(R.id.buttons_layout).setVisibility(View.GONE);
                }else{
                    finish();
                }
                break;
            case R.id.callScreenIncrFontSize:
                // The font size is an index into Constants.callerNameFontSize and
                // callerPhoneFontSize, defaulting to 4. It rises only while below the last index,
                // so a tap at the top does nothing, not even the ad.
                int fontSizeIndex = Tools.getIntPreferences(getApplicationContext(),Constants.EXTRA_CHOOSEN_FONT_SIZE_NUMBER,4);
                if(fontSizeIndex < Constants.callerNameFontSize.length-1){
                    fontSizeIndex++;
                    Tools.setIntPreferences(getApplicationContext(),Constants.EXTRA_CHOOSEN_FONT_SIZE_NUMBER,fontSizeIndex);

                    // Setting the adapter again rebuilds every page with the new size. The stored
                    // page is then selected again; that index equals the stored id, so the page
                    // listener skips the permission step and only saves it.
                    mPager.setAdapter(mAdapter);

                    mPager.setCurrentItem(Tools.getIntPreferences(this, Constants.EXTRA_CHOOSEN_CALL_SCREEN_ID, 0));
                    if(interstitial.isLoaded()){
                        interstitial.show();
                    }
                }
                break;
            case R.id.callScreenDecrFontSize:

                fontSizeIndex = Tools.getIntPreferences(getApplicationContext(),Constants.EXTRA_CHOOSEN_FONT_SIZE_NUMBER,4);
                // The lowest index is 0. Otherwise this mirrors the increase case: save, rebuild
                // the pages, reselect, maybe show the ad.
                if(fontSizeIndex > 0){
                    fontSizeIndex--;
                    Tools.setIntPreferences(getApplicationContext(),Constants.EXTRA_CHOOSEN_FONT_SIZE_NUMBER,fontSizeIndex);

                    mPager.setAdapter(mAdapter);

                    mPager.setCurrentItem(Tools.getIntPreferences(this, Constants.EXTRA_CHOOSEN_CALL_SCREEN_ID, 0));
                    if(interstitial.isLoaded()){
                        interstitial.show();
                    }
                }
                break;
            case R.id.callScreenPickImage:
                // The interstitial, if loaded, is shown right after launching the picker, without
                // waiting for its result.
                startActivityForResult(new Intent(getApplicationContext(), CallScreenPickImageActivity.class), REQUEST_PICK_ACTIVITY);
                if(interstitial.isLoaded()){
                    interstitial.show();
                }
                break;
            case R.id.privacy_policy_text_view:

                    // Opens the privacy policy in whatever app handles web links.
                    startActivity(new Intent(Intent.ACTION_VIEW,
                            Uri.parse("https://policy.example/privacy")));

                break;
            case R.id.privacy_back_button:
                // Shows the buttons layout again, the state that the back button undoes first.
                findViewById(R.id.buttons_layout).setVisibility(View.VISIBLE);
                break;
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Rebuilds the pages after any returning activity, so previews that read the background
        // preference show a newly picked image; the request and result codes are ignored.
        mPager.setAdapter(mAdapter);
        mPager.setCurrentItem(Tools.getIntPreferences(this, Constants.EXTRA_CHOOSEN_CALL_SCREEN_ID, 0));
    }

    private PageAdapter mAdapter;
    private ViewPager mPager;

    /**
     * One preview page. Its layout is chosen by the 1-based EXTRA_POSITION set in
     * PageAdapter.getItem, and it reads font size and background from preferences each time its
     * view is created.
     */
    public static class PlaceholderFragment extends Fragment {

        GlowPadView glowPad;
        /** Page 6's ping thread, ended with the page's view. */
        Thread pingThread;

        /**
         * Takes the looper of the thread that constructs the fragment, the main thread for pager
         * pages, so ping() runs on the UI thread although messages come from the ping thread.
         * glowPad is set only on page 6, the only page that starts that thread.
         */
        Handler glowHandler = new Handler(new Handler.Callback() {
            @Override
            public boolean handleMessage(Message msg) {
                glowPad.ping();
                return false;
            }
        });

        @Override
        public View onCreateView(LayoutInflater inflater, final ViewGroup container, Bundle savedInstanceState) {
            // A position outside 1 to 7 matches no branch below, so null is returned as the view.
            final int position = getArguments().getInt(EXTRA_POSITION);
            Log.d("onBottom",position+"       position");
            View view = null;
            if (position == 1) {
                view = inflater.inflate(R.layout.call_screen_1, null);
                MyFontTextView callName = (MyFontTextView)view.findViewById(R.id.callerNameType6);
                MyFontTextView callNumber = (MyFontTextView)view.findViewById(R.id.callerNumberType6);
                // Both sizes index their arrays with the stored font-size index and apply it in
                // dip. callerPhoneFontSize must have an entry at every index callerNameFontSize
                // allows, since the increase button is bounded by the name array only.
                callName.setTextSize(TypedValue.COMPLEX_UNIT_DIP, Constants.callerNameFontSize[Tools.getIntPreferences(getActivity().getApplicationContext(),Constants.EXTRA_CHOOSEN_FONT_SIZE_NUMBER,4)]);
                callNumber.setTextSize(TypedValue.COMPLEX_UNIT_DIP, Constants.callerPhoneFontSize[Tools.getIntPreferences(getActivity().getApplicationContext(),Constants.EXTRA_CHOOSEN_FONT_SIZE_NUMBER,4)]);

                ShimmerTextView tv = (ShimmerTextView) view.findViewById(R.id.shimmer_tv);
                Shimmer shimmer = new Shimmer();
                shimmer.setDuration(2000);
                // The shimmer sweeps across the text, with each sweep lasting 2000 ms.
                shimmer.start(tv);
            }
            if (position == 2) {
                view = inflater.inflate(R.layout.call_screen_2_for_activity, null);
                MyFontTextView callName = (MyFontTextView)view.findViewById(R.id.testCallerName);
                MyFontTextView callNumber = (MyFontTextView)view.findViewById(R.id.testCallerPhone);
                callName.setTextSize(TypedValue.COMPLEX_UNIT_DIP, Constants.callerNameFontSize[Tools.getIntPreferences(getActivity().getApplicationContext(),Constants.EXTRA_CHOOSEN_FONT_SIZE_NUMBER,4)]);
                callNumber.setTextSize(TypedValue.COMPLEX_UNIT_DIP, Constants.callerPhoneFontSize[Tools.getIntPreferences(getActivity().getApplicationContext(),Constants.EXTRA_CHOOSEN_FONT_SIZE_NUMBER,4)]);

            }
            if (position == 3) {
                view = inflater.inflate(R.layout.call_screen_3, null);
                MyFontTextView callName = (MyFontTextView)view.findViewById(R.id.callerNameType3);
                MyFontTextView callNumber = (MyFontTextView)view.findViewById(R.id.callerNumberType3);
                callName.setTextSize(TypedValue.COMPLEX_UNIT_DIP, Constants.callerNameFontSize[Tools.getIntPreferences(getActivity().getApplicationContext(),Constants.EXTRA_CHOOSEN_FONT_SIZE_NUMBER,4)]);
                callNumber.setTextSize(TypedValue.COMPLEX_UNIT_DIP, Constants.callerPhoneFontSize[Tools.getIntPreferences(getActivity().getApplicationContext(),Constants.EXTRA_CHOOSEN_FONT_SIZE_NUMBER,4)]);

                ImageView backimage = (ImageView) view.findViewById(R.id.backImageType3);

                // NONE means no image was picked, so the system wallpaper drawable is shown;
                // otherwise the stored string is parsed as a URI.
                String backgroundUri = Tools.getStringPreferences(getActivity(),Constants.EXTRA_BACKGROUND_IMAGE,"NONE");
                if(backgroundUri.equals("NONE")){
                    backimage.setImageDrawable(WallpaperManager.getInstance(getActivity()).getDrawable());
                }else{
                    backimage.setImageURI(Uri.parse(backgroundUri));
                }

            }
            if (position == 4) {
                view = inflater.inflate(R.layout.call_screen_4, null);
                MyFontTextView callName = (MyFontTextView)view.findViewById(R.id.callerNameType4);
                MyFontTextView callNumber = (MyFontTextView)view.findViewById(R.id.callerNumberType4);
                callName.setTextSize(TypedValue.COMPLEX_UNIT_DIP, Constants.callerNameFontSize[Tools.getIntPreferences(getActivity().getApplicationContext(),Constants.EXTRA_CHOOSEN_FONT_SIZE_NUMBER,4)]);
                callNumber.setTextSize(TypedValue.COMPLEX_UNIT_DIP, Constants.callerPhoneFontSize[Tools.getIntPreferences(getActivity().getApplicationContext(),Constants.EXTRA_CHOOSEN_FONT_SIZE_NUMBER,4)]);
            }
            if (position == 5) {
                view = inflater.inflate(R.layout.call_screen_5, null);
                MyFontTextView callName = (MyFontTextView)view.findViewById(R.id.callerNameType5);
                MyFontTextView callNumber = (MyFontTextView)view.findViewById(R.id.callerNumberType5);
                callName.setTextSize(TypedValue.COMPLEX_UNIT_DIP, Constants.callerNameFontSize[Tools.getIntPreferences(getActivity().getApplicationContext(),Constants.EXTRA_CHOOSEN_FONT_SIZE_NUMBER,4)]);
                callNumber.setTextSize(TypedValue.COMPLEX_UNIT_DIP, Constants.callerPhoneFontSize[Tools.getIntPreferences(getActivity().getApplicationContext(),Constants.EXTRA_CHOOSEN_FONT_SIZE_NUMBER,4)]);

                ImageView backimage = (ImageView) view.findViewById(R.id.backgroundImageType5);

                String backgroundUri = Tools.getStringPreferences(getActivity(),Constants.EXTRA_BACKGROUND_IMAGE,"NONE");
                if(backgroundUri.equals("NONE")){
                    backimage.setImageDrawable(WallpaperManager.getInstance(getActivity()).getDrawable());
                }else{
                    backimage.setImageURI(Uri.parse(backgroundUri));
                }

                ShimmerTextView tv = (ShimmerTextView) view.findViewById(R.id.shimmer_tv);
                Shimmer shimmer = new Shimmer();
                shimmer.setDuration(2000);
                shimmer.start(tv);
            }
            if (position == 6) {

                view = inflater.inflate(R.layout.call_screen_6, null);

                ImageView backimage = (ImageView) view.findViewById(R.id.type2BackgroundImage);

                String backgroundUri = Tools.getStringPreferences(getActivity(), Constants.EXTRA_BACKGROUND_IMAGE, "NONE");
                if (backgroundUri.equals("NONE")) {
                    backimage.setImageDrawable(WallpaperManager.getInstance(getActivity()).getDrawable());
                } else {
                    backimage.setImageURI(Uri.parse(backgroundUri));
                }
                MyFontTextView callName = (MyFontTextView)view.findViewById(R.id.type2Name);
                MyFontTextView callNumber = (MyFontTextView)view.findViewById(R.id.type2Number);
                callName.setTextSize(TypedValue.COMPLEX_UNIT_DIP, Constants.callerNameFontSize[Tools.getIntPreferences(getActivity().getApplicationContext(),Constants.EXTRA_CHOOSEN_FONT_SIZE_NUMBER,4)]);
                callNumber.setTextSize(TypedValue.COMPLEX_UNIT_DIP, Constants.callerPhoneFontSize[Tools.getIntPreferences(getActivity().getApplicationContext(),Constants.EXTRA_CHOOSEN_FONT_SIZE_NUMBER,4)]);

                // The pad exists only in this layout, and the pinging below is tied to it.
                glowPad = (GlowPadView) view.findViewById(R.id.glowPadView);

                glowPad.setOnTriggerListener(new GlowPadView.OnTriggerListener() {
                    @Override
                    public void onGrabbed(View v, int handle) {

                    }

                    @Override
                    public void onReleased(View v, int handle) {

                    }

                    @Override
                    public void onTrigger(View v, int target) {

                        // Target 0 logs an answer and target 2 logs a rejection; nothing else
                        // happens. Every trigger, whatever the target, resets the pad with
                        // animation so it can be dragged again.
                        if(target == 0)
                        {
                            Log.d("mla","answered");

                        }
                        if(target == 2)
                        {
                            Log.d("mla","rejected");
                        }

                        glowPad.reset(true);
                    }

                    @Override
                    public void onGrabbedStateChange(View v, int handle) {

                    }

                    @Override
                    public void onFinishFinalAnimation() {

                    }
                });




                // Pings the glow pad once a second
                pingThread = new Thread(new Runnable() {
                    @Override
                    public void run() {
                        // Loops until interrupted. An interrupt during sleep ends it, and one
                        // arriving between sleeps sets the flag so the next sleep throws at once.
                        while (true){
                            glowHandler.sendEmptyMessage(0);
                            try {
                                Thread.sleep(1000);
                            } catch (InterruptedException e) {
                                return;
                            }
                        }

                    }
                });
                pingThread.start();


            }
            if (position == 7) {
                view = inflater.inflate(R.layout.call_screen_7, null);
                MyFontTextView callName = (MyFontTextView)view.findViewById(R.id.callerNameType7);
                MyFontTextView callNumber = (MyFontTextView)view.findViewById(R.id.callerNumberType7);
                callName.setTextSize(TypedValue.COMPLEX_UNIT_DIP, Constants.callerNameFontSize[Tools.getIntPreferences(getActivity().getApplicationContext(),Constants.EXTRA_CHOOSEN_FONT_SIZE_NUMBER,4)]);
                callNumber.setTextSize(TypedValue.COMPLEX_UNIT_DIP, Constants.callerPhoneFontSize[Tools.getIntPreferences(getActivity().getApplicationContext(),Constants.EXTRA_CHOOSEN_FONT_SIZE_NUMBER,4)]);
            }

            return view;
        }

        @Override
        public void onDestroyView() {
            super.onDestroyView();
            // Stops the ping loop together with the view; if the view is created again,
            // onCreateView starts a new thread.
            if (pingThread != null) {
                pingThread.interrupt();
            }
        }

        /**
         * Bundle key holding the 1-based layout number.
         */
        private static final String EXTRA_POSITION = "EXTRA_POSITION";

    }

    /**
     * FragmentStatePagerAdapter keeps only saved state for pages off screen, so scrolled-away
     * previews are destroyed and later rebuilt, reading preferences again.
     */
    private static final class PageAdapter extends FragmentStatePagerAdapter {

        public PageAdapter(final FragmentManager fm) {
            super(fm);
        }

        @Override
        public Fragment getItem(final int position) {
            Bundle params = new Bundle();
            // Stores position + 1, so pager index 0 builds layout 1 and index 6 builds layout 7.
            params.putInt(PlaceholderFragment.EXTRA_POSITION, position + 1);

            Fragment sampleFragment = new PlaceholderFragment();
            sampleFragment.setArguments(params);

            return sampleFragment;
        }

        @Override
        public int getCount() {
            return CALL_SCREEN_COUNT;
        }

    }
}
