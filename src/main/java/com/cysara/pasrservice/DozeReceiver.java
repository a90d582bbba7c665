/*
 * Forwards screen-off, screen-on and device-idle-mode-changed broadcasts to PASRService by
 * starting it with an explicit intent. The original action travels under the "intent" extra. Any
 * other action is only logged as an error, and the service is not started.
 */
package com.cysara.pasrservice;

import android.content.BroadcastReceiver;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.os.PowerManager;
import android.util.Log;

class DozeReceiver extends BroadcastReceiver {
    static final String TAG = "PASRDozeReceiver";
    public Context mContext;

    @Override
    public void onReceive(Context context, Intent intent) {
        mContext = context;
        Log.d(TAG, "Received Intent " + intent.toString());
        // The intent is built before the action is checked, so it is discarded unused when the
        // action is not one of the three handled ones.
        ComponentName comp = new ComponentName(context.getPackageName(),
                PASRService.class.getName());
        Intent nIntent = new Intent().setComponent(comp);
        // The forwarded intent names its target by component and has no action of its own, so the
        // triggering action is available only through this extra.
        nIntent.putExtra("intent", intent.getAction());
        if (Intent.ACTION_SCREEN_OFF.equals(intent.getAction())
            || Intent.ACTION_SCREEN_ON.equals(intent.getAction())
            || PowerManager.ACTION_DEVICE_IDLE_MODE_CHANGED.equals(intent.getAction())) {
            // startService returns null when the named service cannot be found, which the branch
            // below logs.
            ComponentName service = context.startService(nIntent);
            if (service == null) {
                Log.e(TAG, "Could Not Start Service " + comp.toString());
            } else {
                Log.d(TAG, "Sent intent Successfully");
            }
        } else {
            Log.e(TAG, "Can't start PASR Service");
        }
    }
}
