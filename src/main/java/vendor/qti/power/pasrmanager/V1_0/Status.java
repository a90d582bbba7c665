package vendor.qti.power.pasrmanager.V1_0;

import java.util.ArrayList;

/**
 * Status codes returned by IPasrManager. Offline results are positive and online results are
 * negative.
 */
public final class Status {
    public static final int ERROR = -1 * 10;
    public static final int INCOMPLETE_ONLINE = -1 * 2;
    public static final int ONLINE = -1 * 1;
    public static final int OFFLINE = 1 * 1;
    public static final int INCOMPLETE_OFFLINE = 1 * 2;
    public static final String toString(int o) {
        if (o == ERROR) {
            return "ERROR";
        }
        if (o == INCOMPLETE_ONLINE) {
            return "INCOMPLETE_ONLINE";
        }
        if (o == ONLINE) {
            return "ONLINE";
        }
        if (o == OFFLINE) {
            return "OFFLINE";
        }
        if (o == INCOMPLETE_OFFLINE) {
            return "INCOMPLETE_OFFLINE";
        }
        // Values that match no constant print as hex, so 0 gives "0x0".
        return "0x" + Integer.toHexString(o);
    }
    
    /**
     * Names every constant whose bits are all set in o, joined by " | ", and appends any remaining
     * bits in hex. For example, 3 gives "OFFLINE | INCOMPLETE_OFFLINE", 4 gives "0x4", and 0 gives
     * an empty string.
     */
    public static final String dumpBitfield(int o) {
        ArrayList<String> list = new ArrayList<>();
        int flipped = 0;
        // ERROR == -1 * 10
        if ((o & -10) == -10) {
            list.add("ERROR");
            flipped |= -10;
        }
        // INCOMPLETE_ONLINE == -1 * 2
        if ((o & -2) == -2) {
            list.add("INCOMPLETE_ONLINE");
            flipped |= -2;
        }
        // ONLINE == -1 * 1
        if ((o & -1) == -1) {
            list.add("ONLINE");
            flipped |= -1;
        }
        // OFFLINE == 1 * 1
        if ((o & 1) == 1) {
            list.add("OFFLINE");
            flipped |= 1;
        }
        // INCOMPLETE_OFFLINE == 1 * 2
        if ((o & 2) == 2) {
            list.add("INCOMPLETE_OFFLINE");
            flipped |= 2;
        }
        if (o != flipped) {
            list.add("0x" + Integer.toHexString(o & (~flipped)));
        }
        return String.join(" | ", list);
    }

}
