// Stand-in for the vendor's memory PASR HAL interface, which no registry serves. getService hands
// out the in-process stand-in of the device's memory, pasrdevice.PasrDevice.
package vendor.qti.memory.pasrmanager.V1_0;

import android.os.RemoteException;

import pasrdevice.PasrDevice;

public interface IPasrManager {
    /**
     * This ignores serviceName, unlike a generated HIDL getService, which looks up the named
     * instance.
     */
    static IPasrManager getService(String serviceName) throws RemoteException {
        return PasrDevice.INSTANCE;
    }

    /** Answers how many segments are online. */
    int getOnlineCount() throws RemoteException;

    /**
     * Takes up to count online segments offline; answers a PasrStatus code. The second argument
     * is left unused.
     */
    int attemptOffline(int count, int unused) throws RemoteException;
}
