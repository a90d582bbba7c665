/*
 * Runs as a started, unbound service that ties screen and device-idle events to the IPasrManager
 * HAL. onCreate registers a DozeReceiver for idle-mode, screen-on and screen-off broadcasts and a
 * PASRAlarmReceiver for the screen-off alarm action. onStart reads the action name from the
 * "intent" extra. An idle-mode change while the device is idle calls attemptOffline, and screen-on
 * calls attemptOnline. The static state field keeps the HAL's last answer so that calls that would
 * change nothing are skipped. Both receivers stay registered until onDestroy.
 */
package com.cysara.pasrservice;

import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.IBinder;
import android.os.PowerManager;
import android.os.RemoteException;
import android.os.SystemProperties;
import android.util.Log;

import vendor.qti.power.pasrmanager.V1_0.IPasrManager;
import vendor.qti.power.pasrmanager.V1_0.Status;

public class PASRService extends Service {

        private DozeReceiver mDozeReceiver;
        private PASRAlarmReceiver mAlarmReceiver;
        static final String TAG = "PASRService";
        static final boolean DEBUG = true;
        /**
         * Holds the last status returned by the HAL and is shared by every instance in the
         * process. It starts at Status.ONLINE, so a screen-on before any offline attempt
         * makes no HAL call.
         */
        static int state = Status.ONLINE;
        /** The online segment count last read by PASRAlarmReceiver, shared like state. */
        static int num_segs;

        /** Whether the screen-off alarm may take segments offline; false when unset. */
        static boolean isActiveModeEnabled() {
            return SystemProperties.getBoolean("persist.vendor.pasr.activemode.enabled", false);
        }

        @Override
            public IBinder onBind(Intent intent) {
            // Returning null means clients cannot bind, so the service is only ever started.
            return null;
        }

        @Override
        public void onCreate() {
                Log.e(TAG,"onCreate");
                IntentFilter DozeFilter = new IntentFilter();
                DozeFilter.addAction(PowerManager.ACTION_DEVICE_IDLE_MODE_CHANGED);
                DozeFilter.addAction(Intent.ACTION_SCREEN_ON);
                DozeFilter.addAction(Intent.ACTION_SCREEN_OFF);
                mDozeReceiver = new DozeReceiver();
                // Registered at runtime, so the receiver lives only as long as this service and
                // must be unregistered in onDestroy.
                registerReceiver(mDozeReceiver, DozeFilter);
                mAlarmReceiver = new PASRAlarmReceiver();
                registerReceiver(mAlarmReceiver,
                        new IntentFilter(PASRAlarmReceiver.SCREEN_OFF_ALARM));
        }

        @Override
        public void onStart( Intent intent, int startId)
        {
            String action;
            if(DEBUG)Log.d(TAG,"PASRService started");
            // A null intent or one without extras skips all HAL work, but super.onStart still runs
            // below.
            if(intent != null && intent.getExtras() != null)
            {
                    // The action comes from a string extra named "intent", not from the intent's
                    // own action.
                    action = intent.getExtras().getString("intent");
                    if(DEBUG)Log.d(TAG,"OnStart, Intent: "+ action);
                    if(action.equals(PowerManager.ACTION_DEVICE_IDLE_MODE_CHANGED)) {
                        // Skips the call once the HAL has reported Status.OFFLINE. Any other
                        // result, including INCOMPLETE_OFFLINE, allows another try on the next
                        // idle-mode change.
                        if (state != Status.OFFLINE) {
                            try {
                                IPasrManager mPasrManager = IPasrManager.getService();
                                // The PowerManager is fetched through the DozeReceiver's mContext
                                // field rather than through this service's context.
                                PowerManager pMan = (PowerManager) mDozeReceiver.mContext.
                                        getSystemService(Context.POWER_SERVICE);
                                if (mPasrManager != null) {
                                    // Offline is only attempted while the device is actually idle;
                                    // leaving idle mode makes no online call here, which happens
                                    // only on screen-on.
                                    if(pMan.isDeviceIdleMode()) {
                                            if(DEBUG)Log.d(TAG, "Attempting Offline");
                                            // If the HAL returns OFFLINE, later idle changes are
                                            // skipped until a screen-on brings state back to
                                            // ONLINE.
                                            state = mPasrManager.attemptOffline();
                                    }
                                    else
                                        if(DEBUG)Log.d(TAG, "Device is not in idle mode");
                                }
                                else {
                                    if(DEBUG)Log.d(TAG, "mPasrManager is null");
                                }
                            }
                            catch (RemoteException e) {
                                // On a remote failure state keeps its previous value, so the next
                                // event retries.
                                if(DEBUG)Log.d(TAG, "RemoteException:" + e);
                            }
                        }
                        if(DEBUG)Log.d(TAG, "State is now: " + state);
                    }
                    if(action.equals(Intent.ACTION_SCREEN_ON)) {
                        // Any value other than ONLINE, such as OFFLINE, ERROR or
                        // INCOMPLETE_ONLINE, leads to an online attempt.
                        if(state != Status.ONLINE) {
                            try {
                                IPasrManager mPasrManager = IPasrManager.getService();
                                if (mPasrManager != null) {
                                    if(DEBUG)Log.d(TAG, "Attempting Online");
                                    state = mPasrManager.attemptOnline();
                                } else {
                                    if(DEBUG)Log.d(TAG, "mPasrManager is null");
                                }
                            }
                            catch(RemoteException e) {
                                if(DEBUG)Log.d(TAG, "RemoteException:"+e);
                            }
                        }
                        if(DEBUG)Log.d(TAG, "State is now: " + state);
                    }
                    // Screen-off only logs here.
                    if(action.equals(Intent.ACTION_SCREEN_OFF)) {
                        if(DEBUG)Log.d(TAG, "Screen Off");
                    }

            }
            super.onStart(intent,startId);
        }

        @Override
        public void onDestroy() {
            super.onDestroy();
            if(DEBUG)Log.d(TAG,"PASRService destroyed");
            // Both receivers registered in onCreate are removed here, after super.onDestroy.
            unregisterReceiver(mDozeReceiver);
            unregisterReceiver(mAlarmReceiver);
        }
    }
