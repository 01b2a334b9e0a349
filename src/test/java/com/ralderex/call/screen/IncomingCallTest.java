/*
 * Checks that a ringing phone-state broadcast starts CallScreenHolderActivity with the caller's
 * number, and does so only while the call screen is enabled. phoneState sends the broadcast and
 * idles the main looper so the receivers run. startedCallScreens drains the started-activity
 * queue, checks each intent and returns how many it found, so the counts can be compared as the
 * service is created and destroyed.
 */
package com.ralderex.call.screen;

import static com.ralderex.call.screen.MainActivityTest.idle;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.telephony.TelephonyManager;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ServiceController;

@RunWith(RobolectricTestRunner.class)
public class IncomingCallTest {

    final Application app = RuntimeEnvironment.getApplication();

    void phoneState(String state) {
        Intent intent = new Intent(TelephonyManager.ACTION_PHONE_STATE_CHANGED);
        // A null state sends the broadcast with neither the state extra nor the number extra.
        if (state != null) {
            intent.putExtra(TelephonyManager.EXTRA_STATE, state).putExtra(TelephonyManager.EXTRA_INCOMING_NUMBER, "+15550123");
        }
        app.sendBroadcast(intent);
        idle();
    }

    int startedCallScreens() {
        int count = 0;
        // Popping until null empties the queue, so each count covers only the starts since the
        // previous call.
        for (Intent started; (started = shadowOf(app).getNextStartedActivity()) != null; count++) {
            assertEquals(CallScreenHolderActivity.class.getName(), started.getComponent().getClassName());
            assertEquals("+15550123", started.getStringExtra(Constants.EXTRA_PHONE_NUMBER));
        }
        return count;
    }

    @Test
    public void ringingOpensTheCallScreenThroughTheManifestReceiverAndTheService() {
        Tools.setBooleanPreferences(app, Constants.EXTRA_CALL_SCREEN_ENABLED, true);
        phoneState(TelephonyManager.EXTRA_STATE_RINGING);
        // With no service created, the broadcast starts the screen exactly once.
        assertEquals(1, startedCallScreens());

        ServiceController<CallReceiverService> service = Robolectric.buildService(CallReceiverService.class).create();
        phoneState(TelephonyManager.EXTRA_STATE_RINGING);
        // While the service lives, the same broadcast starts the screen twice, once per receiver.
        assertEquals(2, startedCallScreens());

        service.destroy();
        phoneState(TelephonyManager.EXTRA_STATE_RINGING);
        // Destroying the service removes its receiver and leaves one start.
        assertEquals(1, startedCallScreens());
    }

    @Test
    public void onlyRingingWhileEnabledOpensIt() {
        Robolectric.buildService(CallReceiverService.class).create();
        // Ringing opens nothing while the screen is not enabled; after enabling, the idle, offhook
        // and stateless broadcasts open nothing either.
        phoneState(TelephonyManager.EXTRA_STATE_RINGING);
        Tools.setBooleanPreferences(app, Constants.EXTRA_CALL_SCREEN_ENABLED, true);
        phoneState(TelephonyManager.EXTRA_STATE_IDLE);
        phoneState(TelephonyManager.EXTRA_STATE_OFFHOOK);
        phoneState(null);
        assertNull(shadowOf(app).getNextStartedActivity());
    }
}
