/*
 * Checks how three HAL code types print: toString gives a constant's name for a known code and hex
 * for any other, and dumpBitfield joins the names of the flags a value matches with " | ", adds
 * leftover bits as hex, and gives an empty string when nothing matches.
 */
package com.cysara.pasrservice;

import static org.junit.Assert.assertEquals;

import org.junit.Test;

import vendor.qti.memory.pasrmanager.V1_0.PasrState;
import vendor.qti.memory.pasrmanager.V1_0.PasrStatus;
import vendor.qti.power.pasrmanager.V1_0.Status;

public class HalCodesTest {
    @Test
    public void statusNamesCodesAndBits() {
        assertEquals("INCOMPLETE_ONLINE", Status.toString(Status.INCOMPLETE_ONLINE));
        assertEquals("0x0", Status.toString(0));
        assertEquals("OFFLINE | INCOMPLETE_OFFLINE", Status.dumpBitfield(3));
        assertEquals("0x4", Status.dumpBitfield(4));
        assertEquals("", Status.dumpBitfield(0));
    }

    @Test
    public void pasrStatusNamesCodesAndBits() {
        assertEquals("INCOMPLETE_OFFLINE", PasrStatus.toString(PasrStatus.INCOMPLETE_OFFLINE));
        // A negative int code prints as its unsigned 32-bit hex.
        assertEquals("0xfffffffd", PasrStatus.toString(-3));
        assertEquals("OFFLINE | ONLINE | SUCCESS | 0x4", PasrStatus.dumpBitfield(7));
        assertEquals("", PasrStatus.dumpBitfield(0));
    }

    @Test
    public void pasrStateNamesCodesAndBits() {
        assertEquals("MEMORY_UNKNOWN", PasrState.toString(PasrState.MEMORY_UNKNOWN));
        // A byte code prints as its unsigned 8-bit hex.
        assertEquals("0xff", PasrState.toString((byte) -1));
        assertEquals("MEMORY_ONLINE | MEMORY_OFFLINE | 0x4", PasrState.dumpBitfield((byte) 5));
        // MEMORY_ONLINE is named for 0 as well as for 5.
        assertEquals("MEMORY_ONLINE", PasrState.dumpBitfield((byte) 0));
    }
}
