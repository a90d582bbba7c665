/*
 * Holds the HAL's integer status codes with two helpers that render a code as text: toString
 * matches one exact value, while dumpBitfield treats the value as a set of bit masks.
 */
package vendor.qti.power.pasrmanager.V1_0;

import java.util.ArrayList;

public final class Status {
    public static final int ERROR = -10;
    public static final int INCOMPLETE_ONLINE = -2;
    public static final int ONLINE = -1;
    public static final int OFFLINE = 1;
    public static final int INCOMPLETE_OFFLINE = 2;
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
        // Unmatched values fall back to hex, for example 5 gives "0x5".
        return "0x" + Integer.toHexString(o);
    }
    
    public static final String dumpBitfield(int o) {
        ArrayList<String> list = new ArrayList<>();
        int flipped = 0;
        // Masks here are the negative codes as well, so ONLINE (-1, all bits set) matches only
        // when o is -1; for o = 3, 3 & -10 is 2 and 3 & -2 is 2, so only OFFLINE and
        // INCOMPLETE_OFFLINE match, giving "OFFLINE | INCOMPLETE_OFFLINE".
        if ((o & ERROR) == ERROR) {
            list.add("ERROR");
            flipped |= ERROR;
        }
        if ((o & INCOMPLETE_ONLINE) == INCOMPLETE_ONLINE) {
            list.add("INCOMPLETE_ONLINE");
            flipped |= INCOMPLETE_ONLINE;
        }
        if ((o & ONLINE) == ONLINE) {
            list.add("ONLINE");
            flipped |= ONLINE;
        }
        if ((o & OFFLINE) == OFFLINE) {
            list.add("OFFLINE");
            flipped |= OFFLINE;
        }
        if ((o & INCOMPLETE_OFFLINE) == INCOMPLETE_OFFLINE) {
            list.add("INCOMPLETE_OFFLINE");
            flipped |= INCOMPLETE_OFFLINE;
        }
        if (o != flipped) {
            // Bits left unnamed are appended in hex; for o = 4 no mask matches, so the result is
            // "0x4".
            list.add("0x" + Integer.toHexString(o & (~flipped)));
        }
        return String.join(" | ", list);
    }

}
