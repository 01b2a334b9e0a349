/*
 * Tests the settings screen, MainActivity, under Robolectric and provides helpers that the other
 * tests import. settings builds the activity from a launcher intent, and launch also idles the
 * main looper; grant gives runtime permissions and must run before launch. shows compares
 * drawables by constant state, while fontSize and enabled read the stored preferences with their
 * defaults. The tests cover the design pager, enabling the call screen against permissions, font
 * size steps and bounds, the privacy and back buttons, and the preference store's one row per
 * name.
 */
package com.ralderex.call.screen;

import static android.Manifest.permission.CALL_PHONE;
import static android.Manifest.permission.READ_CONTACTS;
import static android.Manifest.permission.RECEIVE_BOOT_COMPLETED;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Looper;
import android.os.SystemClock;
import android.support.v4.view.ViewPager;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {

    static void idle() {
        // Runs the main-looper tasks queued so far; callers use it after any step that posts work.
        shadowOf(Looper.getMainLooper()).idle();
    }

    static ActivityController<MainActivity> settings() {
        // An explicit launcher intent, like the one the home screen sends.
        Intent launcher = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER)
                .setClassName("com.ralderex.call.screen", MainActivity.class.getName());
        return Robolectric.buildActivity(MainActivity.class, launcher).setup();
    }

    static MainActivity launch() {
        MainActivity activity = settings().get();
        idle();
        return activity;
    }

    static void grant(String... permissions) {
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(permissions);
    }

    static boolean shows(ImageView view, int drawable) {
        return shows(view.getDrawable(), drawable);
    }

    static boolean shows(Drawable shown, int drawable) {
        // Drawables loaded from the same resource share a ConstantState, so identical states mean
        // the view shows that resource.
        return shown.getConstantState() == RuntimeEnvironment.getApplication().getDrawable(drawable).getConstantState();
    }

    static int fontSize() {
        // 4 is read when no size is stored, so one increase from the start gives 5.
        return Tools.getIntPreferences(RuntimeEnvironment.getApplication(), Constants.EXTRA_CHOOSEN_FONT_SIZE_NUMBER, 4);
    }

    static boolean enabled() {
        return Tools.getBooleanPreferences(RuntimeEnvironment.getApplication(), Constants.EXTRA_CALL_SCREEN_ENABLED, false);
    }

    /** A finger drag from the right of the pager to its left, as a user swipes to the next page. */
    static void swipeToNextPage(View pager) {
        // Starts at 90 % of the width and moves 10 % every 10 ms to end at 10 %, crossing 80 % of
        // the width in 90 ms, which the tests expect to turn one page.
        long t = SystemClock.uptimeMillis();
        float y = pager.getHeight() / 2f;
        pager.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, pager.getWidth() * 0.9f, y, 0));
        for (int i = 1; i <= 8; i++) {
            pager.dispatchTouchEvent(MotionEvent.obtain(t, t + 10 * i, MotionEvent.ACTION_MOVE, pager.getWidth() * (0.9f - 0.1f * i), y, 0));
        }
        pager.dispatchTouchEvent(MotionEvent.obtain(t, t + 90, MotionEvent.ACTION_UP, pager.getWidth() * 0.1f, y, 0));
        idle();
    }

    @Test
    public void launcherShowsTheSevenDesignPages() {
        MainActivity activity = launch();
        ViewPager pager = (ViewPager) activity.findViewById(R.id.callScreenContainer);
        // Seven pages, one for each design id from 0 to 6.
        assertEquals(7, pager.getAdapter().getCount());
        assertNotNull(activity.findViewById(R.id.callerNameType6));
        // the banner's stand-in loads at once, and the banner then takes its size
        assertEquals((int) activity.getResources().getDimension(R.dimen.ads_height),
                activity.findViewById(R.id.adsLayout).getLayoutParams().height);
        // Launching must also start CallReceiverService.
        assertEquals(CallReceiverService.class.getName(),
                shadowOf(activity).getNextStartedService().getComponent().getClassName());
    }

    @Test
    public void swipingChoosesTheDesignAndEnablesItWhenPermitted() {
        // All three permissions are granted, so enabling is allowed.
        grant(READ_CONTACTS, CALL_PHONE, RECEIVE_BOOT_COMPLETED);
        MainActivity activity = launch();
        ViewPager pager = (ViewPager) activity.findViewById(R.id.callScreenContainer);
        swipeToNextPage(pager);

        // One swipe from page 0 must store design 1 and enable the screen.
        assertEquals(1, Tools.getIntPreferences(activity, Constants.EXTRA_CHOOSEN_CALL_SCREEN_ID, 0));
        assertTrue(enabled());
        assertTrue(shows((ImageButton) activity.findViewById(R.id.callScreenSelectButton), R.drawable.call_screen_selected));
        // On page 1 the status bar turns rgb(10, 10, 10), and a new launch must reopen on page 1,
        // the stored design.
        assertEquals(Color.rgb(10, 10, 10), activity.getWindow().getStatusBarColor());
        assertEquals(1, ((ViewPager) launch().findViewById(R.id.callScreenContainer)).getCurrentItem());
    }

    @Test
    public void swipingWithAPermissionMissingDisablesAndTellsTheUser() {
        // CALL_PHONE is missing; enabled starts as true so the test shows the swipe turns it off.
        grant(READ_CONTACTS, RECEIVE_BOOT_COMPLETED);
        Tools.setBooleanPreferences(RuntimeEnvironment.getApplication(), Constants.EXTRA_CALL_SCREEN_ENABLED, true);
        MainActivity activity = launch();
        swipeToNextPage(activity.findViewById(R.id.callScreenContainer));

        assertFalse(enabled());
        assertTrue(shows((ImageButton) activity.findViewById(R.id.callScreenSelectButton), R.drawable.call_screen__not_selected));
        assertEquals(activity.getString(R.string.permission_denied), ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void selectButtonTogglesTheCallScreen() {
        grant(READ_CONTACTS, CALL_PHONE, RECEIVE_BOOT_COMPLETED);
        MainActivity activity = launch();
        ImageButton select = (ImageButton) activity.findViewById(R.id.callScreenSelectButton);
        assertTrue(shows(select, R.drawable.call_screen__not_selected));

        select.performClick();
        assertTrue(enabled());
        assertTrue(shows(select, R.drawable.call_screen_selected));

        select.performClick();
        assertFalse(enabled());
        assertTrue(shows(select, R.drawable.call_screen__not_selected));
    }

    @Test
    public void enablingWithAPermissionDeniedStaysDisabled() {
        // READ_CONTACTS is missing, and it must be the first permission the screen then requests.
        grant(CALL_PHONE, RECEIVE_BOOT_COMPLETED);
        MainActivity activity = launch();
        ImageButton select = (ImageButton) activity.findViewById(R.id.callScreenSelectButton);
        select.performClick();

        assertFalse(enabled());
        assertTrue(shows(select, R.drawable.call_screen__not_selected));
        assertEquals(activity.getString(R.string.permission_denied), ShadowToast.getTextOfLatestToast());
        assertEquals(READ_CONTACTS, shadowOf(activity).getLastRequestedPermission().requestedPermissions[0]);
    }

    @Test
    public void fontSizeButtonsStepAndRebuildThePreviews() {
        // Design 1 is chosen so the test can check that rebuilding the previews keeps the pager on
        // it.
        Tools.setIntPreferences(RuntimeEnvironment.getApplication(), Constants.EXTRA_CHOOSEN_CALL_SCREEN_ID, 1);
        MainActivity activity = launch();
        activity.findViewById(R.id.callScreenIncrFontSize).performClick();
        idle();
        // The default 4 plus one gives 5, and the preview text is resized to entry 5 of the name
        // size table.
        assertEquals(5, fontSize());
        assertEquals(1, ((ViewPager) activity.findViewById(R.id.callScreenContainer)).getCurrentItem());
        TextView name = (TextView) activity.findViewById(R.id.testCallerName);
        assertEquals(Constants.callerNameFontSize[5] * activity.getResources().getDisplayMetrics().density, name.getTextSize(), 0.01);

        activity.findViewById(R.id.callScreenDecrFontSize).performClick();
        activity.findViewById(R.id.callScreenDecrFontSize).performClick();
        // Two decreases from 5 give 3.
        assertEquals(3, fontSize());
    }

    @Test
    public void fontSizeStopsAtItsBounds() {
        // 16 is the top index, so an increase must leave it unchanged.
        Tools.setIntPreferences(RuntimeEnvironment.getApplication(), Constants.EXTRA_CHOOSEN_FONT_SIZE_NUMBER, 16);
        MainActivity activity = launch();
        activity.findViewById(R.id.callScreenIncrFontSize).performClick();
        assertEquals(16, fontSize());

        // Setting 0 while the activity is open, and getting 0 back after a decrease, shows the
        // click reads the stored size rather than one kept from launch.
        Tools.setIntPreferences(activity, Constants.EXTRA_CHOOSEN_FONT_SIZE_NUMBER, 0);
        activity.findViewById(R.id.callScreenDecrFontSize).performClick();
        assertEquals(0, fontSize());
    }

    @Test
    public void privacyLinkAndBackButtons() throws InterruptedException {
        // from the glow pad's page, whose preview pings it
        Tools.setIntPreferences(RuntimeEnvironment.getApplication(), Constants.EXTRA_CHOOSEN_CALL_SCREEN_ID, 5);
        // Design 5's preview starts a thread, so live threads are recorded before launch to check
        // that it ends after destroy.
        java.util.Set<Thread> before = CallScreenTest.appThreads();
        ActivityController<MainActivity> settings = settings();
        MainActivity activity = settings.get();
        idle();
        // The link must start an ACTION_VIEW intent for the privacy policy URI.
        activity.findViewById(R.id.privacy_policy_text_view).performClick();
        Intent view = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, view.getAction());
        assertEquals(Uri.parse("https://policy.example/privacy"), view.getData());

        View buttons = activity.findViewById(R.id.buttons_layout);
        // The first back only hides the button row; privacy_back_button shows it again, and two
        // backs in a row finish the activity.
        activity.findViewById(R.id.callScreenBackButton).performClick();
        assertEquals(View.GONE, buttons.getVisibility());
        assertFalse(activity.isFinishing());

        activity.findViewById(R.id.privacy_back_button).performClick();
        assertEquals(View.VISIBLE, buttons.getVisibility());

        activity.findViewById(R.id.callScreenBackButton).performClick();
        activity.findViewById(R.id.callScreenBackButton).performClick();
        assertTrue(activity.isFinishing());
        // Destroying the activity through its controller must end the preview's thread.
        CallScreenTest.assertThreadsEndWith(before, settings);
    }

    @Test
    public void preferencesKeepOneRowANameWithDefaults() {
        android.content.Context context = RuntimeEnvironment.getApplication();
        // An absent name returns the caller's default for each type.
        assertEquals(7, Tools.getIntPreferences(context, "absent", 7));
        assertEquals("NONE", Tools.getStringPreferences(context, "absent", "NONE"));
        assertTrue(Tools.getBooleanPreferences(context, "absent", true));

        Tools.setIntPreferences(context, "size", 3);
        // A second write to the same name replaces the first value.
        Tools.setIntPreferences(context, "size", 9);
        Tools.setStringPreferences(context, "image", "file:///a");
        Tools.setBooleanPreferences(context, "on", true);
        assertEquals(9, Tools.getIntPreferences(context, "size", 4));
        assertEquals("file:///a", Tools.getStringPreferences(context, "image", "NONE"));
        assertTrue(Tools.getBooleanPreferences(context, "on", false));
        // a stored value other than 1 reads as false
        assertFalse(Tools.getBooleanPreferences(context, "size", true));
        // queryNumEntries counts the rows named size in the preferences table, and two writes must
        // still leave exactly one row.
        assertEquals(1, android.database.DatabaseUtils.queryNumEntries(
                new DBaseHelper(context, DBaseHelper.PREFERENCES_NAME, 1).getReadableDatabase(),
                DBaseHelper.PREFERENCES_TABLE, "name=?", new String[] {"size"}));
    }
}
