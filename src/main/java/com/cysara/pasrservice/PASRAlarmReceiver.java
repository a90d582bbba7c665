/*
 * Runs only on the screen-off alarm action and fetches the HAL instance named "pasrhal". Segments
 * are taken offline only while PASRService reports active mode enabled. num_segs and state are
 * static fields owned by PASRService and are overwritten here.
 */
package com.cysara.pasrservice;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.RemoteException;
import android.util.Log;

import java.util.NoSuchElementException;

import vendor.qti.memory.pasrmanager.V1_0.IPasrManager;

/**
 * Runs when the screen-off alarm broadcast arrives; PASRService registers it. It takes every online
 * segment offline and writes the shared static state and num_segs.
 */
class PASRAlarmReceiver extends BroadcastReceiver {
    /**
     * Any broadcast with a different action is ignored without logging.
     */
    static final String SCREEN_OFF_ALARM = "quic.alarms.SCREEN_OFF_ALARM";
    public Context mContext;

    @Override
    public void onReceive(Context context, Intent intent) {
        mContext = context;
        if (SCREEN_OFF_ALARM.equals(intent.getAction())) {
            Log.d("PASRService", "PASR Alarm Receiver received "+ intent.getAction());
            try {
                // Both a null result and the NoSuchElementException caught below mean no HAL is
                // reachable, and then no segment is touched.
                IPasrManager mPasrManager = IPasrManager.getService("pasrhal");
                if (mPasrManager == null) {
                    Log.d("PASRService", "mPasrManager is null");
                } else {
                    if(PASRService.isActiveModeEnabled()) {
                        // The count is read once before the loop, so a count of 3 gives exactly
                        // three attemptOffline(1,1) calls even if some of them fail.
                        PASRService.num_segs = mPasrManager.getOnlineCount();
                        Log.d("PASRService", "Attempting Offline for "+PASRService.num_segs+" segments");
                        for(int i=0; i < PASRService.num_segs; i++){
                            // Each call overwrites state, so only the last attempt's result
                            // survives the loop.
                            PASRService.state = mPasrManager.attemptOffline(1,1);
                            Log.d("PASRService", "State: "+ PASRService.state);
                        }
                    }
                }
            }catch (RemoteException | NoSuchElementException e) {
                 // Exceptions are logged and swallowed, leaving num_segs and state at whatever
                 // they last held.
                 Log.d("PASRService", "Exception:"+e);
            }
            // Also runs after an exception, a null HAL or disabled active mode, and then reports
            // the earlier state.
            Log.d("PASRService", "State is now: "+PASRService.state);
        }
    }
}
