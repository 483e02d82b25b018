/*
 * Tests how PosLogic numbers and keeps its sale lines and pays and how EpbPosLogicInit clears
 * them. Each test sets appSettingFirstLine itself, since PosParameters is static and shared.
 */
package com.bririren.posutl.utility;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.bririren.posutl.PosParameters;

import org.junit.jupiter.api.Test;

public class PosLogicTest {

    /**
     * Adds one line per name in the given order. getPosLine and getPosPay load an entry into the
     * working struct, which the assertions then read.
     */
    private static PosLogic ringUp(String... names) {
        PosLogic posLogic = new PosLogic();
        for (String name : names) {
            posLogic.addPosLine();
            posLogic.xPosLine.structXPosLine.name = name;
            posLogic.addPosLineToList();
        }
        return posLogic;
    }

    @Test
    void linesAreNumberedInOrderAndPaysFromOne() {
        PosParameters.setPosParameter("appSettingFirstLine", "N");
        PosLogic posLogic = ringUp("tee", "cap", "bag");
        // Without the first-line setting, lines keep insertion order: zero-based index 2 is the
        // third added, bag, numbered 3; pays number from 1 the same way.
        posLogic.getPosLine(2);
        assertEquals("bag", posLogic.xPosLine.structXPosLine.name);
        assertEquals(3, posLogic.xPosLine.structXPosLine.lineNo);
        for (int i = 0; i < 2; i++) {
            posLogic.addPosPay();
            posLogic.addPosPayToList();
        }
        posLogic.getPosPay(0);
        assertEquals(1, posLogic.xPosPay.structXPosPay.lineNo);
        posLogic.getPosPay(1);
        assertEquals(2, posLogic.xPosPay.structXPosPay.lineNo);
    }

    @Test
    void newestLineComesFirstAndOthersAreRenumberedWithFirstLineSetting() {
        PosParameters.setPosParameter("appSettingFirstLine", "Y");
        PosLogic posLogic = ringUp("tee", "cap", "bag");
        // With the setting Y the newest line moves to index 0 and takes number 1, so tee, added
        // first, ends at index 2 numbered 3.
        posLogic.getPosLine(0);
        assertEquals("bag", posLogic.xPosLine.structXPosLine.name);
        assertEquals(1, posLogic.xPosLine.structXPosLine.lineNo);
        posLogic.getPosLine(2);
        assertEquals("tee", posLogic.xPosLine.structXPosLine.name);
        assertEquals(3, posLogic.xPosLine.structXPosLine.lineNo);
    }

    @Test
    void initClearsTheSale() {
        PosParameters.setPosParameter("appSettingFirstLine", "N");
        PosLogic posLogic = ringUp("tee");
        posLogic.addPosPay();
        posLogic.addPosPayToList();
        posLogic.xPosMas.docId = "D1";
        // Init empties both lists and resets docId from D1 to "1".
        posLogic.EpbPosLogicInit();
        assertTrue(posLogic.xPosLineList.isEmpty());
        assertTrue(posLogic.xPosPayList.isEmpty());
        assertEquals("1", posLogic.xPosMas.docId);
    }
}
