/*
 * Listens for phone-state broadcasts while the service is alive and, when the call-screen
 * preference is on and the phone starts ringing, opens the call screen activity with the
 * broadcast's extras plus the incoming number. The receiver is registered in onCreate and removed
 * in onDestroy, so it only acts between those two calls.
 */
package com.ralderex.call.screen;

import android.app.Service;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.os.IBinder;
import android.support.annotation.Nullable;
import android.telephony.TelephonyManager;
import android.util.Log;

public class CallReceiverService  extends Service {
    /**
     * Runs for every phone-state broadcast; states other than ringing fall through without doing
     * anything.
     */
    BroadcastReceiver callReceiver = new BroadcastReceiver() {

        @Override
        public void onReceive(Context context, Intent intent) {
            Log.i("tags","From service");
            // The preference defaults to false, so nothing happens until it has been stored as
            // true.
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
                if(phoneState!=null&&phoneState.equalsIgnoreCase(TelephonyManager.EXTRA_STATE_RINGING)){
                    String phoneNumber = bundle.getString(TelephonyManager.EXTRA_INCOMING_NUMBER);
                    Intent i = new Intent(context,CallScreenHolderActivity.class);
                    // Copies all of the broadcast's extras, the state included, before the number
                    // is added again under the app's own key.
                    i.putExtras(intent);
                    i.putExtra(Constants.EXTRA_PHONE_NUMBER,phoneNumber);
                    // starting an activity from outside an activity needs a new task
                    i.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP|Intent.FLAG_ACTIVITY_NEW_TASK);
                    try {
                        // Delays the launch by one second; an interrupt only prints the stack
                        // trace, and the activity is still started.
                        Thread.sleep(1000);
                    } catch (InterruptedException e) {
                        e.printStackTrace();
                    }
                    context.startActivity(i);
                }
            }
        }
    };
    @Override
    public void onCreate() {
        super.onCreate();
        registerReceiver(callReceiver,new IntentFilter("android.intent.action.PHONE_STATE"));
        Log.i("tags","SERVICE CREATED");
    }
    @Override
    public void onDestroy() {
        super.onDestroy();
        // Pairs with the registration in onCreate; unregistering a receiver that is not registered
        // throws IllegalArgumentException.
        unregisterReceiver(callReceiver);
    }
    @Nullable
    @Override
    public IBinder onBind(Intent intent) {
        // Returning null means the service can be started but not bound.
        return null;
    }
}
