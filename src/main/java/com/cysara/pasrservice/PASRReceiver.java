/*
 * Starts PASRService with an explicit intent for every broadcast it receives, without checking the
 * action, and logs whether startService found the service.
 */
package com.cysara.pasrservice;

import android.content.BroadcastReceiver;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.util.Log;

public class PASRReceiver extends BroadcastReceiver {
    private static final String TAG = "PASRReceiver";
    private Context mContext;

    @Override
    public void onReceive(Context context, Intent intent) {
        mContext = context;
        Log.d(TAG, "Received Intent " + intent.toString());

        ComponentName comp = new ComponentName(context.getPackageName(),
            PASRService.class.getName());
        // Unlike DozeReceiver, no "intent" extra is attached, so the service receives an intent
        // carrying only its component.
        ComponentName service = context.startService(new Intent().setComponent(comp));
        // A null result means the service component could not be resolved.
        if (service == null) {
            Log.e(TAG, "Could Not Start Service " + comp.toString());
        } else {
            Log.d(TAG, "PASRService Auto Boot Started Successfully");
        }
    }
}
