// Stand-in for the device behind both PASR HALs: its memory, a fixed number of segments kept in
// the process, all online at first.
package pasrdevice;

import vendor.qti.memory.pasrmanager.V1_0.PasrStatus;
import vendor.qti.power.pasrmanager.V1_0.Status;

public final class PasrDevice implements vendor.qti.power.pasrmanager.V1_0.IPasrManager,
        vendor.qti.memory.pasrmanager.V1_0.IPasrManager {
    public static final PasrDevice INSTANCE = new PasrDevice();
    private static final int SEGMENTS = 8;
    private int online = SEGMENTS;

    private PasrDevice() {
    }

    @Override
    public synchronized int attemptOffline() {
        online = 0;
        return Status.OFFLINE;
    }

    @Override
    public synchronized int attemptOnline() {
        online = SEGMENTS;
        return Status.ONLINE;
    }

    @Override
    public synchronized int getOnlineCount() {
        return online;
    }

    @Override
    public synchronized int attemptOffline(int count, int unused) {
        int taken = Math.min(count, online);
        online -= taken;
        return taken == count ? PasrStatus.OFFLINE : PasrStatus.INCOMPLETE_OFFLINE;
    }
}
