/*
 * Tests each of the seven incoming call designs held by CallScreenHolderActivity under Robolectric
 * with native graphics. setUp registers the Contacts provider under the contacts authority, so
 * NUMBER resolves to one named contact whose photo is a generated 30 x 20 PNG. screen and open
 * store a design id in preferences and then build the activity for that number. Gestures are raw
 * touch events, an answer is detected by counting headset-hook media button broadcasts, and
 * appThreads with assertThreadsEndWith compare the live threads running app code before and after
 * screens are destroyed.
 */
package com.ralderex.call.screen;

import static com.ralderex.call.screen.BackgroundImageTest.settle;
import static com.ralderex.call.screen.MainActivityTest.idle;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.ParcelFileDescriptor;
import android.os.SystemClock;
import android.provider.ContactsContract;
import android.telephony.TelephonyManager;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.ralderex.call.screen.galaxy.type.AnswerRejectFrameLayout;
import com.ralderex.call.screen.galaxy.type.MiddleLayout;
import com.romainpiel.shimmer.ShimmerTextView;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.lang.reflect.Proxy;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.GraphicsMode;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class CallScreenTest {

    /**
     * Only this number gets a contact row; the provider matches it against the last path segment
     * of the lookup URI.
     */
    static final String NUMBER = "+15550123";

    /** The contacts that the tests' phone knows: one, with a 30 x 20 photo. */
    public static class Contacts extends ContentProvider {
        /**
         * Returning true reports a successful load; the provider keeps no state to set up.
         */
        @Override
        public boolean onCreate() {
            return true;
        }

        @Override
        public Cursor query(Uri uri, String[] projection, String selection, String[] args, String sort) {
            // Whatever projection the caller asks for, the lookup returns only the display name
            // and _ID columns; an unknown number gets an empty cursor, not null.
            MatrixCursor cursor = new MatrixCursor(new String[] {ContactsContract.PhoneLookup.DISPLAY_NAME, ContactsContract.PhoneLookup._ID});
            if (NUMBER.equals(uri.getLastPathSegment())) {
                // Id 7 ties this row to the only photo path that openFile accepts.
                cursor.addRow(new Object[] {"Ann Caller", 7L});
            }
            return cursor;
        }

        @Override
        public ParcelFileDescriptor openFile(Uri uri, String mode) throws java.io.FileNotFoundException {
            // Any URI other than contact 7's display photo fails with FileNotFoundException, which
            // is how a ContentResolver caller sees a missing photo.
            if (!uri.toString().endsWith("/contacts/7/display_photo")) {
                throw new java.io.FileNotFoundException(uri.toString());
            }
            // A new 30 x 20 file is written on each open, and the tests recognise it by its
            // intrinsic width of 30.
            return ParcelFileDescriptor.open(image(30, 20), ParcelFileDescriptor.MODE_READ_ONLY);
        }

        /**
         * The provider is read-only for the tests: getType knows no types, and insert, delete and
         * update change nothing and return null or zero.
         */
        @Override
        public String getType(Uri uri) {
            return null;
        }

        @Override
        public Uri insert(Uri uri, ContentValues values) {
            return null;
        }

        @Override
        public int delete(Uri uri, String selection, String[] args) {
            return 0;
        }

        @Override
        public int update(Uri uri, ContentValues values, String selection, String[] args) {
            return 0;
        }
    }

    Context context;

    @Before
    public void setUp() {
        context = RuntimeEnvironment.getApplication();
        // Registering under ContactsContract.AUTHORITY routes the app's contact lookups and photo
        // reads to Contacts for each test.
        Robolectric.setupContentProvider(Contacts.class, ContactsContract.AUTHORITY);
    }

    static File image(int width, int height) {
        // The file is named from its size, e.g. 40x60.png in the cache dir, so calls with the same
        // size overwrite one file.
        File file = new File(RuntimeEnvironment.getApplication().getCacheDir(), width + "x" + height + ".png");
        Bitmap bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
        // The solid blue fill lets pixel checks tell the drawn photo apart from transparent,
        // clipped-away areas.
        bitmap.eraseColor(Color.BLUE);
        try (FileOutputStream out = new FileOutputStream(file)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        } catch (IOException e) {
            // Turning IOException into AssertionError spares callers a throws clause and fails the
            // test at once.
            throw new AssertionError(e);
        }
        return file;
    }

    /**
     * screen leaves the activity resumed but does not idle the looper; open adds that idle for
     * tests that need posted work done.
     */
    ActivityController<CallScreenHolderActivity> screen(int design) {
        // The holder reads the design from preferences, so the id must be stored before the
        // activity is built.
        Tools.setIntPreferences(context, Constants.EXTRA_CHOOSEN_CALL_SCREEN_ID, design);
        Intent intent = new Intent(context, CallScreenHolderActivity.class).putExtra(Constants.EXTRA_PHONE_NUMBER, NUMBER);
        return Robolectric.buildActivity(CallScreenHolderActivity.class, intent).setup();
    }

    CallScreenHolderActivity open(int design) {
        CallScreenHolderActivity activity = screen(design).get();
        idle();
        return activity;
    }

    /** The live threads that run the app's own code, the test's own aside. */
    static Set<Thread> appThreads() {
        Set<Thread> threads = new HashSet<>();
        // A thread counts if any frame on its stack belongs to a class under com.ralderex., which
        // includes the tests' own package; that is why the current thread is removed.
        for (Map.Entry<Thread, StackTraceElement[]> thread : Thread.getAllStackTraces().entrySet()) {
            for (StackTraceElement frame : thread.getValue()) {
                if (frame.getClassName().startsWith("com.ralderex.")) {
                    threads.add(thread.getKey());
                }
            }
        }
        threads.remove(Thread.currentThread());
        return threads;
    }

    /** Destroys the screens, as the system does once they finish, and checks that the threads they started end. */
    static void assertThreadsEndWith(Set<Thread> before, ActivityController<?>... screens) throws InterruptedException {
        // The screens must have started at least one app thread, or the check below would pass
        // with nothing to test.
        assertTrue(appThreads().size() > before.size());
        for (ActivityController<?> screen : screens) {
            // Taking each controller through pause, stop and destroy gives the activities the
            // lifecycle they would get once finished.
            screen.pause().stop().destroy();
        }
        // Polls for up to 20 x 50 ms = 1 s until no thread outside the before set still runs app
        // code.
        settle(() -> before.containsAll(appThreads()), 20);
        Set<Thread> left = appThreads();
        left.removeAll(before);
        // Comparing with an empty set makes a failure list the threads still alive.
        assertEquals(new HashSet<Thread>(), left);
    }

    static void touch(View view, int action, float x, float y) {
        long now = SystemClock.uptimeMillis();
        // Down time and event time are both now, with meta state 0; going through
        // dispatchTouchEvent lets both touch listeners and onTouchEvent see the event.
        view.dispatchTouchEvent(MotionEvent.obtain(now, now, action, x, y, 0));
    }

    /** A finger that grabs the view at (10, 10) of its own and moves by (dx, 0). */
    static void drag(View view, float dx) {
        touch(view, MotionEvent.ACTION_DOWN, 10, 10);
        // No ACTION_UP follows, so designs that act on a move alone are covered; callers add the
        // UP where a design needs it.
        touch(view, MotionEvent.ACTION_MOVE, 10 + dx, 10);
    }

    int headsetHooks() {
        int count = 0;
        // Counts every media button broadcast with the headset-hook key sent so far; callers
        // compare counts before and after a gesture rather than use the total.
        for (Intent sent : shadowOf(RuntimeEnvironment.getApplication()).getBroadcastIntents()) {
            if (Intent.ACTION_MEDIA_BUTTON.equals(sent.getAction())
                    && ((KeyEvent) sent.getParcelableExtra(Intent.EXTRA_KEY_EVENT)).getKeyCode() == KeyEvent.KEYCODE_HEADSETHOOK) {
                count++;
            }
        }
        return count;
    }

    /** Runs a gesture on the design's screen and tells whether it answered; the screen must close. */
    boolean answers(int design, java.util.function.Consumer<Activity> gesture) throws InterruptedException {
        // The count is taken after the screen opens, so only broadcasts caused by the gesture are
        // counted.
        CallScreenHolderActivity activity = open(design);
        int before = headsetHooks();
        gesture.accept(activity);
        // Waits up to 60 x 50 ms = 3 s for the screen to finish, leaving time for gestures that
        // end in animations.
        settle(activity::isFinishing, 60);
        assertTrue("design " + design + " closes", activity.isFinishing());
        // Answer is told apart from reject only by a new headset-hook broadcast; a reject must
        // close the screen without sending one.
        return headsetHooks() > before;
    }

    @Test
    public void eachDesignShowsTheCallerItsSizesAndBackground() {
        // A 40 x 60 background; designs with a background view must show it at width 40.
        File background = image(40, 60);
        Tools.setStringPreferences(context, Constants.EXTRA_BACKGROUND_IMAGE, Uri.fromFile(background).toString());
        // Font size index 6 selects entries of the caller name and phone size arrays, which are
        // multiplied by density below.
        Tools.setIntPreferences(context, Constants.EXTRA_CHOOSEN_FONT_SIZE_NUMBER, 6);
        // Rows are indexed by design id 0 to 6 and hold the number, name, photo and background
        // view ids; 0 marks a design without a background view.
        int[][] ids = {
                {R.id.callerNumberType6, R.id.callerNameType6, R.id.callePhotoType6, 0},
                {R.id.callerNumberTxt, R.id.contactName, R.id.callerPhoto, 0},
                {R.id.callerNumberType3, R.id.callerNameType3, R.id.profile_image, R.id.backImageType3},
                {R.id.callerNumberType4, R.id.callerNameType4, R.id.callePhotoType4, 0},
                {R.id.callerNumberType5, R.id.callerNameType5, R.id.callePhotoType5, R.id.backgroundImageType5},
                {R.id.type2Number, R.id.type2Name, R.id.type2CallerPhoto, R.id.type2BackgroundImage},
                {R.id.callerNumberType7, R.id.callerNameType7, R.id.callePhotoType7, 0}};
        float density = context.getResources().getDisplayMetrics().density;
        for (int design = 0; design < 7; design++) {
            Activity activity = open(design);
            TextView number = (TextView) activity.findViewById(ids[design][0]);
            TextView name = (TextView) activity.findViewById(ids[design][1]);
            assertEquals(NUMBER, number.getText().toString());
            assertEquals("Ann Caller", name.getText().toString());
            // TextView reports its size in pixels, so the table entry times density must match
            // within 0.01.
            assertEquals(Constants.callerNameFontSize[6] * density, name.getTextSize(), 0.01);
            assertEquals(Constants.callerPhoneFontSize[6] * density, number.getTextSize(), 0.01);
            // A width of 30 shows that the photo came from the Contacts provider.
            assertEquals(30, ((ImageView) activity.findViewById(ids[design][2])).getDrawable().getIntrinsicWidth());
            if (ids[design][3] != 0) {
                assertEquals(40, ((ImageView) activity.findViewById(ids[design][3])).getDrawable().getIntrinsicWidth());
            }
        }
        // CircleImageView shows the photo inside its circle only
        View circle = open(2).findViewById(R.id.profile_image);
        // Draws the laid-out photo view into a bitmap of its own size so single pixels can be
        // read.
        Bitmap drawn = Bitmap.createBitmap(circle.getWidth(), circle.getHeight(), Bitmap.Config.ARGB_8888);
        circle.draw(new Canvas(drawn));
        // The view's centre lies inside the clip circle and shows the blue photo.
        assertEquals(Color.BLUE, drawn.getPixel(circle.getWidth() / 2, circle.getHeight() / 2));
        // A point 3 px from the left edge and a fifth of the way down is expected to lie outside
        // the circle, so nothing is drawn there and alpha is 0.
        assertEquals(0, Color.alpha(drawn.getPixel(3, circle.getHeight() / 5)));
    }

    @Test
    public void eachDesignAnswersAndRejectsByItsGesture() throws InterruptedException {
        // The answer/reject circle size in pixels, which sets how far the design 1 gestures move.
        float circle = context.getResources().getDimension(R.dimen.answer_reject_size);
        // Designs 0 and 6 use slider buttons; each row pairs a design id with its answer and
        // reject button ids.
        int[][] sliders = {
                {0, R.id.slideAnswerButton, R.id.slideRejectButton},
                {6, R.id.answerButtonType7, R.id.rejectButtonType7}};
        for (int[] slider : sliders) {
            // A 2000 px drag overshoots the screen, so the slider reaches its end; dragging right
            // must answer and dragging left must reject.
            assertTrue(answers(slider[0], a -> drag(a.findViewById(slider[1]), 2000)));
            assertFalse(answers(slider[0], a -> drag(a.findViewById(slider[2]), -2000)));
        }
        for (int id : new int[] {R.id.answerFrameLayout, R.id.rejectFrameLayout}) {
            boolean answered = answers(1, a -> {
                View frame = a.findViewById(id);
                touch(frame, MotionEvent.ACTION_DOWN, frame.getWidth() / 2f, frame.getHeight() / 2f);
                // Moving 1.3 circle sizes sideways from the frame's centre is expected to carry
                // the gesture far enough to act.
                touch(frame, MotionEvent.ACTION_MOVE, frame.getWidth() / 2f + 1.3f * circle, frame.getHeight() / 2f);
            });
            // Only the answer frame may send the headset hook; the reject frame must still close
            // the screen.
            assertEquals(id == R.id.answerFrameLayout, answered);
        }
        assertTrue(answers(2, a -> a.findViewById(R.id.answerButtonType3).performClick()));
        assertFalse(answers(2, a -> a.findViewById(R.id.rejectButtonType3).performClick()));
        assertTrue(answers(3, a -> a.findViewById(R.id.answerButtonType4).performClick()));
        assertFalse(answers(3, a -> a.findViewById(R.id.rejectButtonType4).performClick()));
        // This design needs a release after the drag, so an ACTION_UP follows the 2000 px move.
        assertTrue(answers(4, a -> {
            View unlock = a.findViewById(R.id.unlockImage);
            drag(unlock, 2000);
            touch(unlock, MotionEvent.ACTION_UP, 10 + unlock.getWidth() / 2f, 10);
        }));
        assertFalse(answers(4, a -> a.findViewById(R.id.rejectButtonType5).performClick()));
        // Target 0 is reached by moving to the pad's right edge and target 2 by moving to its left
        // edge; only target 0 must answer.
        for (int target : new int[] {0, 2}) {
            boolean answered = answers(5, a -> {
                View pad = a.findViewById(R.id.glowPadView);
                touch(pad, MotionEvent.ACTION_DOWN, pad.getWidth() / 2f, pad.getHeight() / 2f);
                touch(pad, MotionEvent.ACTION_MOVE, target == 0 ? pad.getWidth() : 0, pad.getHeight() / 2f);
            });
            assertEquals(target == 0, answered);
        }
    }

    @Test
    public void theScreenClosesWhenThePhoneStopsRinging() throws InterruptedException {
        // Design 0 must stay open on a ringing state and close once the state turns idle.
        Activity activity = open(0);
        TelephonyManager telephony = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
        // The broadcast carries no state extra, so only the call state set on the TelephonyManager
        // shadow tells the two cases apart.
        shadowOf(telephony).setCallState(TelephonyManager.CALL_STATE_RINGING);
        context.sendBroadcast(new Intent(TelephonyManager.ACTION_PHONE_STATE_CHANGED));
        idle();
        assertFalse(activity.isFinishing());

        shadowOf(telephony).setCallState(TelephonyManager.CALL_STATE_IDLE);
        context.sendBroadcast(new Intent(TelephonyManager.ACTION_PHONE_STATE_CHANGED));
        idle();
        assertTrue(activity.isFinishing());

        // the animated designs end their frame and ping threads once closed
        Set<Thread> before = appThreads();
        // Designs 1, 5 and 6 are built together, and the idle after them lets them start their
        // threads before the snapshot comparison.
        ActivityController<?>[] animated = {screen(1), screen(5), screen(6)};
        idle();
        assertThreadsEndWith(before, animated);
    }

    @Test
    public void gesturesShortOfTheirEndSnapBackAndKeepTheCallRinging() throws InterruptedException {
        Activity sliders = open(0);
        View answer = sliders.findViewById(R.id.slideAnswerButton);
        View parent = (View) answer.getParent();
        // A third of the track is short of the end, so the button moves but the call keeps
        // ringing.
        drag(answer, parent.getWidth() / 3f);
        assertTrue(answer.getX() > parent.getPaddingLeft());
        touch(answer, MotionEvent.ACTION_UP, 10, 10);
        // On release the button returns to the parent's left padding, its resting place.
        assertEquals(parent.getPaddingLeft(), answer.getX(), 0.01);

        Activity centre = open(6);
        View reject = centre.findViewById(R.id.rejectButtonType7);
        View answer7 = centre.findViewById(R.id.answerButtonType7);
        // A 20 px drag of the answer button fades the reject button and hides the reject arrow;
        // the release must restore both.
        drag(answer7, 20);
        assertTrue(reject.getAlpha() < 1);
        assertEquals(View.INVISIBLE, centre.findViewById(R.id.rejectArrowType7).getVisibility());
        touch(answer7, MotionEvent.ACTION_UP, 30, 10);
        assertEquals(1, reject.getAlpha(), 0.01);
        assertEquals(View.VISIBLE, centre.findViewById(R.id.rejectArrowType7).getVisibility());

        Activity circles = open(1);
        View frame = circles.findViewById(R.id.answerFrameLayout);
        View circle = circles.findViewById(R.id.answerCircleImage);
        touch(frame, MotionEvent.ACTION_DOWN, frame.getWidth() / 2f, frame.getHeight() / 2f);
        // Moving to 80 % of the frame's width fades the answer circle and hides the reject arrow
        // without completing the gesture.
        touch(frame, MotionEvent.ACTION_MOVE, frame.getWidth() * 0.8f, frame.getHeight() / 2f);
        assertTrue(circle.getAlpha() < 1);
        assertEquals(View.GONE, circles.findViewById(R.id.rejectArrow).getVisibility());
        touch(frame, MotionEvent.ACTION_UP, frame.getWidth() * 0.8f, frame.getHeight() / 2f);
        assertEquals(1, circle.getAlpha(), 0.01);
        assertEquals(View.VISIBLE, circles.findViewById(R.id.rejectArrow).getVisibility());
        // a frame built in code takes the same circle size, so a short move does not answer
        AnswerRejectFrameLayout built = new AnswerRejectFrameLayout(context);
        built.setId(R.id.answerFrameLayout);
        ImageView builtCircle = new ImageView(context);
        builtCircle.setId(R.id.answerCircleImage);
        built.addView(builtCircle);
        List<String> calls = new ArrayList<>();
        // A dynamic proxy records the name of each listener method called and returns null, so no
        // listener class is needed.
        built.setOnCallClickListener((OnCallClickListener) Proxy.newProxyInstance(OnCallClickListener.class.getClassLoader(),
                new Class<?>[] {OnCallClickListener.class}, (proxy, method, args) -> {
                    calls.add(method.getName());
                    return null;
                }));
        touch(built, MotionEvent.ACTION_DOWN, 0, 0);
        touch(built, MotionEvent.ACTION_MOVE, 5, 0);
        assertEquals(Arrays.asList("onAnswerClick"), calls);

        Activity unlock = open(4);
        View slider = unlock.findViewById(R.id.unlockImage);
        // The unlock slider, released a third of the way along, must spring back to x 0.
        drag(slider, ((View) slider.getParent()).getWidth() / 3f);
        touch(slider, MotionEvent.ACTION_UP, 10, 10);
        assertEquals(0, slider.getX(), 0.01);

        Activity pad = open(5);
        View glowPad = pad.findViewById(R.id.glowPadView);
        touch(glowPad, MotionEvent.ACTION_DOWN, glowPad.getWidth() / 2f, glowPad.getHeight() / 2f);
        // Moving straight up from the pad's centre must select neither target; settle then waits 6
        // x 50 ms for any late reaction.
        touch(glowPad, MotionEvent.ACTION_MOVE, glowPad.getWidth() / 2f, 0);
        settle(() -> false, 6);
        for (Activity activity : new Activity[] {sliders, centre, circles, unlock, pad}) {
            assertFalse(activity.isFinishing());
        }
        // None of these partial gestures may send a headset hook.
        assertEquals(0, headsetHooks());
        // each slider still works after a short drag
        assertTrue(answers(0, a -> drag(a.findViewById(R.id.slideAnswerButton), 2000)));
    }

    @Test
    public void testActivityLocksBothSlidersAtTheCentre() {
        // TestActivity is built without extras, yet must show a fixed sample caller name.
        Activity activity = Robolectric.buildActivity(TestActivity.class).setup().get();
        idle();
        assertEquals("John Smith", ((TextView) activity.findViewById(R.id.callerNameType7)).getText().toString());
        View answer = activity.findViewById(R.id.answerButtonType7);
        View parent = (View) answer.getParent();
        drag(answer, 2000);
        // A 2000 px drag stops the answer button at the parent's centre: half the parent width
        // minus half the button width, with the button's halving done in integers.
        assertEquals(parent.getWidth() / 2f - answer.getWidth() / 2, answer.getX(), 0.01);

        long now = SystemClock.uptimeMillis();
        // Afterwards both buttons refuse a new touch: dispatchTouchEvent returns false because no
        // view consumed the down.
        assertFalse(activity.findViewById(R.id.rejectButtonType7).dispatchTouchEvent(
                MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, 10, 10, 0)));
        assertFalse(answer.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, 10, 10, 0)));
    }

    /** Watches the views for up to 5 s until each has shown two of its frames. */
    static void assertCycle(View[] views, int[][] frames) throws InterruptedException {
        // One set per view collects the frames seen on that view.
        List<Set<Integer>> seen = new ArrayList<>();
        for (View view : views) {
            seen.add(new HashSet<>());
        }
        // Runs up to 100 ticks of about 50 ms each and stops early once every view has shown two
        // distinct frames.
        for (int tick = 0; tick < 100 && seen.stream().anyMatch(shown -> shown.size() < 2); tick++) {
            for (int i = 0; i < views.length; i++) {
                Drawable shown = ((ImageView) views[i]).getDrawable();
                for (int frame : frames[i]) {
                    // A view may show no drawable between frames, and such ticks are skipped;
                    // frames are matched by constant state through shows.
                    if (shown != null && MainActivityTest.shows(shown, frame)) {
                        seen.get(i).add(frame);
                    }
                }
            }
            // Each tick sleeps 50 ms and then runs the main looper.
            settle(() -> false, 1);
        }
        for (int i = 0; i < views.length; i++) {
            assertTrue("view " + i + " cycles", seen.get(i).size() >= 2);
        }
    }

    @Test
    public void animatedPartsChangeTheirFramesOnceLaidOut() throws InterruptedException {
        // Three designs and the settings screen stay open together, so their animations run side
        // by side during the one cycle watch.
        Activity galaxy = open(1);
        Activity progress = open(6);
        Activity shimmer = open(0);
        MainActivity settings = MainActivityTest.launch();
        ImageView answerArrow = (ImageView) galaxy.findViewById(R.id.answerArrow);
        ImageView rejectArrow = (ImageView) galaxy.findViewById(R.id.rejectArrow);
        // the middle sizes itself to leave room for the reject circle
        View bottom = (View) answerArrow.getParent().getParent();
        float circle = context.getResources().getDimension(R.dimen.answer_reject_size);
        float padding = context.getResources().getDimension(R.dimen.answer_reject_layout_padding);
        // The expected width is the bar's content width minus two circles and one padding, within
        // 1 px; e.g. a 1000 px bar with 20 + 20 padding, 200 px circles and 30 px padding leaves
        // 530.
        assertEquals(bottom.getWidth() - bottom.getPaddingLeft() - bottom.getPaddingRight() - 2 * circle - padding,
                ((View) answerArrow.getParent()).getWidth(), 1);
        // the contact has a photo, so the ringing image is hidden and the screen is black
        MiddleLayout middle = (MiddleLayout) galaxy.findViewById(R.id.middleLayout);
        assertEquals(View.GONE, middle.callImage.getVisibility());
        // The cast needs the root's background to be a ColorDrawable.
        assertEquals(Color.BLACK, ((ColorDrawable) galaxy.findViewById(R.id.callScreen2MainLayout).getBackground()).getColor());

        // Design 6's progress dots are the third child of the caller name's parent.
        ViewGroup dots = (ViewGroup) ((ViewGroup) progress.findViewById(R.id.callerNameType7).getParent()).getChildAt(2);
        int transparent = 0;
        for (int i = 0; i < 3; i++) {
            if (MainActivityTest.shows((ImageView) dots.getChildAt(i), R.drawable.incoming_call_progress_circle_white_transparent)) {
                transparent++;
            }
        }
        // Exactly one of the three dots is transparent at a time.
        assertEquals(1, transparent);

        // the shimmer has swept its text (Robolectric ends repeating animations)
        assertTrue(((ShimmerTextView) shimmer.findViewById(R.id.shimmer_tv)).getGradientX() > 0);
        // The settings preview's ringing image is the third child of the test caller name's
        // parent.
        ImageView ringing = (ImageView) ((ViewGroup) settings.findViewById(R.id.testCallerName).getParent()).getChildAt(2);
        int[] call = {R.drawable.call1, R.drawable.call2, R.drawable.call3, R.drawable.call4, R.drawable.call5};
        int[] accept = {R.drawable.call_accept_arrow_01, R.drawable.call_accept_arrow_02, R.drawable.call_accept_arrow_03, R.drawable.call_accept_arrow_04};
        int[] reject = {R.drawable.call_reject_arrow_01, R.drawable.call_reject_arrow_02, R.drawable.call_reject_arrow_03, R.drawable.call_reject_arrow_04};
        // Views and frame lists pair up in order: the two ringing images use the five call frames,
        // the design 1 arrows three frames each, and design 6's arrows four frames each.
        assertCycle(new View[] {middle.callImage, answerArrow, rejectArrow, ringing,
                        progress.findViewById(R.id.answerArrowType7), progress.findViewById(R.id.rejectArrowType7)},
                new int[][] {call, {R.drawable.accept_arrow01, R.drawable.accept_arrow02, R.drawable.accept_arrow03},
                        {R.drawable.reject_arrow01, R.drawable.reject__arrow02, R.drawable.reject_arrow03}, call, accept, reject});
    }
}
