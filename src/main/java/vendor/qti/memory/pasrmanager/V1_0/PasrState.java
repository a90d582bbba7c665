/*
 * Maps byte PASR memory-state codes to text: toString names one exact code, while dumpBitfield
 * reads the byte as flags, joins each matching name and appends any leftover bits in hex.
 */
package vendor.qti.memory.pasrmanager.V1_0;

import java.util.ArrayList;

public final class PasrState {
    public static final byte MEMORY_ONLINE = 0;
    public static final byte MEMORY_OFFLINE = 1;
    public static final byte MEMORY_UNKNOWN = 2;
    public static final byte MAX_STATE = 3;
    public static final String toString(byte o) {
        if (o == MEMORY_ONLINE) {
            return "MEMORY_ONLINE";
        }
        if (o == MEMORY_OFFLINE) {
            return "MEMORY_OFFLINE";
        }
        if (o == MEMORY_UNKNOWN) {
            return "MEMORY_UNKNOWN";
        }
        if (o == MAX_STATE) {
            return "MAX_STATE";
        }
        // Codes outside 0 to 3 print as unsigned hex, so (byte)-1 gives 0xff rather than a
        // negative.
        return "0x" + Integer.toHexString(Byte.toUnsignedInt(o));
    }

    public static final String dumpBitfield(byte o) {
        ArrayList<String> list = new ArrayList<>();
        byte flipped = 0;
        // MEMORY_ONLINE is zero, so it is listed for every input, even 0.
        list.add("MEMORY_ONLINE");
        if ((o & MEMORY_OFFLINE) == MEMORY_OFFLINE) {
            list.add("MEMORY_OFFLINE");
            flipped |= MEMORY_OFFLINE;
        }
        if ((o & MEMORY_UNKNOWN) == MEMORY_UNKNOWN) {
            list.add("MEMORY_UNKNOWN");
            flipped |= MEMORY_UNKNOWN;
        }
        // MAX_STATE is 3, both flags above together, so it matches only when both are set.
        if ((o & MAX_STATE) == MAX_STATE) {
            list.add("MAX_STATE");
            flipped |= MAX_STATE;
        }
        // Example: 5 matches MEMORY_OFFLINE only, leaving 5 & ~1 = 4, so the result is
        // MEMORY_ONLINE | MEMORY_OFFLINE | 0x4.
        if (o != flipped) {
            list.add("0x" + Integer.toHexString(Byte.toUnsignedInt(
                    (byte)(o & (~flipped)))));
        }
        return String.join(" | ", list);
    }

}
