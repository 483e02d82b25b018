/*
 * Checks PosParameters as a store of POS settings shared by all tests, since the methods are
 * static. A value set under a key reads back through the getter for its type: text, int,
 * BigDecimal or Date. Unset, empty or unparsable values read back as empty text or null.
 */
package com.bririren.posutl;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNull;

import java.math.BigDecimal;
import java.text.SimpleDateFormat;
import java.util.Date;

import org.junit.jupiter.api.Test;

public class PosParametersTest {

    @Test
    void settingReadsBackInEachForm() throws Exception {
        PosParameters.setPosParameter("pos.shopName", "Shop 01");
        assertEquals("Shop 01", PosParameters.getPosParameter("pos.shopName"));
        PosParameters.setPosParameter("pos.masNo", 12);
        assertEquals(12, PosParameters.getPosParameterInt("pos.masNo"));
        PosParameters.setPosParameter("pos.taxRate", new BigDecimal("5.5"));
        assertEquals(new BigDecimal("5.5"), PosParameters.getPosParameterBD("pos.taxRate"));
        // assertEquals on two Date objects compares exact milliseconds, so this passes only if the
        // stored value keeps the time down to the second.
        Date date = new SimpleDateFormat("yyyyMMddHHmmss").parse("20160101093000");
        PosParameters.setPosParameter("pos.adjustDate", date);
        assertEquals(date, PosParameters.getPosParameterDate("pos.adjustDate"));
    }

    @Test
    void nullEmptyOrUnparsableReadsAsNull() {
        // A null value reads back as "" through the text getter and as null through the typed
        // getters; a key that was never set also gives null.
        PosParameters.setPosParameter("pos.adjustDate", null);
        assertEquals("", PosParameters.getPosParameter("pos.adjustDate"));
        assertNull(PosParameters.getPosParameterDate("pos.adjustDate"));
        assertNull(PosParameters.getPosParameterBD("pos.adjustDate"));
        assertNull(PosParameters.getPosParameterBD("pos.noSuchSetting"));
        // A date written as yyyy-MM-dd gives null from the date getter instead of throwing, so
        // callers must check for null.
        PosParameters.setPosParameter("pos.adjustDate", "2016-01-01");
        assertNull(PosParameters.getPosParameterDate("pos.adjustDate"));
    }
}
