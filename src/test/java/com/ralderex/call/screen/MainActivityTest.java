package com.ralderex.call.screen;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.support.v4.view.ViewPager;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {

    private static MainActivity launch() {
        Intent launcher = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER)
                .setClassName("com.ralderex.call.screen", MainActivity.class.getName());
        ActivityController<MainActivity> controller = Robolectric.buildActivity(MainActivity.class, launcher);
        MainActivity activity = controller.setup().get();
        shadowOf(android.os.Looper.getMainLooper()).idle();
        return activity;
    }

    @Test
    public void launcherShowsTheSevenDesignPages() {
        MainActivity activity = launch();
        ViewPager pager = (ViewPager) activity.findViewById(R.id.callScreenContainer);
        assertEquals(7, pager.getAdapter().getCount());
        assertNotNull(activity.findViewById(R.id.callerNameType6));
        assertEquals(CallReceiverService.class.getName(),
                shadowOf(activity).getNextStartedService().getComponent().getClassName());
    }
}
