/*
 * Handles phone-state broadcasts the same way the service's receiver does: when the call-screen
 * preference is true and the phone is ringing, it starts the call screen activity with the
 * broadcast's extras and the incoming number.
 */
package com.ralderex.call.screen;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.telephony.TelephonyManager;
import android.util.Log;

public class IncomingCallBroadCastReceiver extends BroadcastReceiver {

    @Override
    public void onReceive(Context context, Intent intent) {
        Log.i("tags","From reciever");
        boolean enabled = Tools.getBooleanPreferences(
                context,
                Constants.EXTRA_CALL_SCREEN_ENABLED,
                false);
        if(!enabled){
            return;
        }
        Bundle bundle = intent.getExtras();
        if(bundle!=null){
            String phoneState=bundle.getString(TelephonyManager.EXTRA_STATE);
            // The state is compared ignoring case; a missing state or any other state is ignored.
            if(phoneState!=null&&phoneState.equalsIgnoreCase(TelephonyManager.EXTRA_STATE_RINGING)){
                String phoneNumber = bundle.getString(TelephonyManager.EXTRA_INCOMING_NUMBER);
                Intent i = new Intent(context,CallScreenHolderActivity.class);
                i.putExtras(intent);
                i.putExtra(Constants.EXTRA_PHONE_NUMBER,phoneNumber);
                // NEW_TASK is needed because a receiver's context is not an activity; CLEAR_TOP
                // removes activities above an existing instance in that task.
                i.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP|Intent.FLAG_ACTIVITY_NEW_TASK);
                try {
                    // Blocks onReceive for one second before the launch; if interrupted, it goes
                    // on to start the activity anyway.
                    Thread.sleep(1000);
                } catch (InterruptedException e) {
                    e.printStackTrace();
                }
                context.startActivity(i);
            }
        }
    }
}
