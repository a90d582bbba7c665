/*
 * Robolectric tests of PASRService and its receivers, driven by broadcasts. Before each test the
 * static state is reset, all segments are brought online, and BOOT_COMPLETED starts the service.
 * deliverStarts then hands every recorded startService intent to one ServiceController as an
 * onStartCommand call. Tests read segment counts through the memory HAL while the power HAL
 * changes them, and both getService calls return PasrDevice.INSTANCE, so the two HALs share one
 * count.
 */
package com.cysara.pasrservice;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.os.PowerManager;
import android.os.SystemProperties;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ServiceController;

import vendor.qti.memory.pasrmanager.V1_0.PasrStatus;
import vendor.qti.power.pasrmanager.V1_0.Status;

@RunWith(RobolectricTestRunner.class)
public class PASRServiceTest {
    private final Application app = RuntimeEnvironment.getApplication();
    /**
     * This is built on the first recorded start and then reused, so later starts reach the same
     * instance. JUnit makes a new test object for each test, so every test begins with null here
     * and startId at 0.
     */
    private ServiceController<PASRService> service;
    private Intent bootStart;
    private int startId;

    @Before
    public void bootAndStart() throws Exception {
        // Both live for the whole process.
        PASRService.state = Status.ONLINE;
        vendor.qti.power.pasrmanager.V1_0.IPasrManager.getService().attemptOnline();
        broadcast(Intent.ACTION_BOOT_COMPLETED);
        // The boot start is peeked after a bare broadcast, not taken, so it stays queued for
        // deliverStarts.
        bootStart = shadowOf(app).peekNextStartedService();
        deliverStarts();
    }

    /** Robolectric records startService calls: hands each to the one running PASRService. */
    private void deliverStarts() {
        // Idling first delivers pending broadcasts, such as the one setIdle sends, so the starts
        // their receivers record are drained as well.
        shadowOf(Looper.getMainLooper()).idle();
        Intent intent;
        while ((intent = shadowOf(app).getNextStartedService()) != null) {
            if (service == null) {
                service = Robolectric.buildService(PASRService.class, intent).create();
            }
            service.withIntent(intent).startCommand(0, ++startId);
        }
    }

    /** Sends the broadcast and lets the main looper deliver it; recorded starts wait. */
    private void broadcast(String action) {
        app.sendBroadcast(new Intent(action));
        shadowOf(Looper.getMainLooper()).idle();
    }

    private void send(String action) {
        broadcast(action);
        deliverStarts();
    }

    private static int onlineSegments() throws Exception {
        return vendor.qti.memory.pasrmanager.V1_0.IPasrManager.getService("pasrhal").getOnlineCount();
    }

    private void setIdle(boolean idle) {
        // Sends DEVICE_IDLE_MODE_CHANGED itself.
        shadowOf((PowerManager) app.getSystemService(Context.POWER_SERVICE)).setIsDeviceIdleMode(idle);
        deliverStarts();
    }

    @Test
    public void bootStartsServiceThatRegistersItsReceivers() throws Exception {
        assertEquals(PASRService.class.getName(), bootStart.getComponent().getClassName());
        // A boot start carries no extras, unlike a screen start, which stores its action under
        // "intent".
        assertNull(bootStart.getExtras());
        assertTrue(shadowOf(app).hasReceiverForIntent(new Intent(Intent.ACTION_SCREEN_OFF)));
        assertTrue(shadowOf(app).hasReceiverForIntent(new Intent(PASRAlarmReceiver.SCREEN_OFF_ALARM)));
        assertEquals(Status.ONLINE, PASRService.state);
        // Eight is the full segment count, and all eight are online after the reset.
        assertEquals(8, onlineSegments());
    }

    @Test
    public void screenBroadcastStartsServiceWithItsActionAndOtherActionsStartNothing() {
        broadcast(Intent.ACTION_SCREEN_OFF);
        Intent start = shadowOf(app).peekNextStartedService();
        assertEquals(PASRService.class.getName(), start.getComponent().getClassName());
        assertEquals(Intent.ACTION_SCREEN_OFF, start.getStringExtra("intent"));
        // The start is drained so the queue is empty before checking that an unhandled action adds
        // nothing.
        deliverStarts();

        new DozeReceiver().onReceive(app, new Intent(Intent.ACTION_BATTERY_LOW));
        assertNull(shadowOf(app).peekNextStartedService());
    }

    @Test
    public void destroyedServiceNoLongerReceivesBroadcasts() {
        service.destroy();
        assertFalse(shadowOf(app).hasReceiverForIntent(new Intent(PASRAlarmReceiver.SCREEN_OFF_ALARM)));
        // Because no start follows, the screen-off start must have come from a receiver the
        // service registered.
        broadcast(Intent.ACTION_SCREEN_OFF);
        assertNull(shadowOf(app).peekNextStartedService());
    }

    @Test
    public void idleModeTakesMemoryOfflineOnlyWhenIdleAndOnlyOnce() throws Exception {
        setIdle(false);
        assertEquals(Status.ONLINE, PASRService.state);
        assertEquals(8, onlineSegments());

        setIdle(true);
        assertEquals(Status.OFFLINE, PASRService.state);
        assertEquals(0, onlineSegments());

        // Once OFFLINE, no further call: segments brought back behind its back stay online.
        vendor.qti.power.pasrmanager.V1_0.IPasrManager.getService().attemptOnline();
        // The broadcast is sent directly because PowerManager still reports idle, so the service
        // sees idle again while already OFFLINE.
        send(PowerManager.ACTION_DEVICE_IDLE_MODE_CHANGED);
        assertEquals(8, onlineSegments());
    }

    @Test
    public void screenOnBringsMemoryOnlineOnlyAfterAnOffline() throws Exception {
        // Segments go offline without the service, while its state is still ONLINE, so screen-on
        // must leave them offline.
        vendor.qti.power.pasrmanager.V1_0.IPasrManager.getService().attemptOffline();
        send(Intent.ACTION_SCREEN_ON);
        assertEquals(0, onlineSegments());

        // Idle makes the state OFFLINE, which must hold before screen-on brings all eight segments
        // back.
        setIdle(true);
        send(Intent.ACTION_SCREEN_ON);
        assertEquals(Status.ONLINE, PASRService.state);
        assertEquals(8, onlineSegments());
    }

    @Test
    public void screenOffAlarmTakesEveryOnlineSegmentOfflineInActiveMode() throws Exception {
        // num_segs is static and outlives earlier tests, so it is cleared to show that the alarm
        // leaves it alone before the active-mode property is set.
        PASRService.num_segs = 0;
        send(PASRAlarmReceiver.SCREEN_OFF_ALARM);
        assertEquals(0, PASRService.num_segs);
        assertEquals(8, onlineSegments());

        SystemProperties.set("persist.vendor.pasr.activemode.enabled", "true");
        send(PASRAlarmReceiver.SCREEN_OFF_ALARM);
        // With 8 online, the device's attemptOffline(8, ...) takes min(8, 8) = 8, which equals the
        // count, so it answers PasrStatus.OFFLINE, and the service stores that value in state.
        assertEquals(8, PASRService.num_segs);
        assertEquals(0, onlineSegments());
        assertEquals(PasrStatus.OFFLINE, PASRService.state);
    }
}
