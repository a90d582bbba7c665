/*
 * Turns PASR status codes into text: toString names one exact code, while dumpBitfield reads the
 * int as a flag set, lists each constant whose bits are all present and appends uncovered bits in
 * hex.
 */
package vendor.qti.memory.pasrmanager.V1_0;

import java.util.ArrayList;

public final class PasrStatus {
    public static final int OFFLINE = 1;
    public static final int ONLINE = 2;
    public static final int INCOMPLETE_OFFLINE = -1;
    public static final int INCOMPLETE_ONLINE = -2;
    public static final int ERROR = -10;
    public static final int SUCCESS = 3;
    public static final String toString(int o) {
        if (o == OFFLINE) {
            return "OFFLINE";
        }
        if (o == ONLINE) {
            return "ONLINE";
        }
        if (o == INCOMPLETE_OFFLINE) {
            return "INCOMPLETE_OFFLINE";
        }
        if (o == INCOMPLETE_ONLINE) {
            return "INCOMPLETE_ONLINE";
        }
        if (o == ERROR) {
            return "ERROR";
        }
        if (o == SUCCESS) {
            return "SUCCESS";
        }
        // Unknown codes print as unsigned 32-bit hex, so -3 shows as 0xfffffffd.
        return "0x" + Integer.toHexString(o);
    }

    public static final String dumpBitfield(int o) {
        ArrayList<String> list = new ArrayList<>();
        int flipped = 0;
        // The negative constants set most bits (ERROR is 0xfffffff6, INCOMPLETE_OFFLINE is all
        // ones), so -1 matches every name below and leaves nothing over.
        if ((o & ERROR) == ERROR) {
            list.add("ERROR");
            flipped |= ERROR;
        }
        if ((o & INCOMPLETE_ONLINE) == INCOMPLETE_ONLINE) {
            list.add("INCOMPLETE_ONLINE");
            flipped |= INCOMPLETE_ONLINE;
        }
        if ((o & INCOMPLETE_OFFLINE) == INCOMPLETE_OFFLINE) {
            list.add("INCOMPLETE_OFFLINE");
            flipped |= INCOMPLETE_OFFLINE;
        }
        if ((o & OFFLINE) == OFFLINE) {
            list.add("OFFLINE");
            flipped |= OFFLINE;
        }
        if ((o & ONLINE) == ONLINE) {
            list.add("ONLINE");
            flipped |= ONLINE;
        }
        // SUCCESS is 3 and needs both low bits, so an input of 2 yields only ONLINE.
        if ((o & SUCCESS) == SUCCESS) {
            list.add("SUCCESS");
            flipped |= SUCCESS;
        }
        // An input of 0 matches no name and leaves nothing over, so the result is an empty string.
        if (o != flipped) {
            list.add("0x" + Integer.toHexString((o & (~flipped))));
        }
        return String.join(" | ", list);
    }

}
