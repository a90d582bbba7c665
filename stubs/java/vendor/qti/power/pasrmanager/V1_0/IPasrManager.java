// Stand-in for the vendor's power PASR HAL interface, which no registry serves. getService hands
// out the in-process stand-in of the device's memory, pasrdevice.PasrDevice.
package vendor.qti.power.pasrmanager.V1_0;

import android.os.RemoteException;

import pasrdevice.PasrDevice;

public interface IPasrManager {
    /**
     * This returns a fixed object, unlike HIDL, which looks up the default instance.
     */
    static IPasrManager getService() throws RemoteException {
        return PasrDevice.INSTANCE;
    }

    /** Takes every segment offline; answers a Status code. */
    int attemptOffline() throws RemoteException;

    /** Brings every segment back online; answers a Status code. */
    int attemptOnline() throws RemoteException;
}
