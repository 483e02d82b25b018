/*
 * Checks the getSvmas overloads, which find a voucher by id. Depending on the overload, they also
 * require a date inside the voucher's start and expiry dates, or a shop its type allows.
 */
package com.bririren.posutl.utility;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNull;

import com.bririren.posutl.PosTestDatabase;

import java.text.SimpleDateFormat;
import java.util.Date;

import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;

public class PosCommonUtilityStoredValueTest {

    @BeforeAll
    static void setUp() throws Exception {
        // SHOPONLY is limited to shop S01, and ANYSHOP has no shop limit. V1 runs through 2016, V2
        // and V3 are undated, and V4 expired in 2000.
        PosTestDatabase.execute(PosTestDatabase.open("storedvalue"),
                "INSERT INTO SVTYPE (SVTYPE_ID, SHOP_CONT_FLG) VALUES ('SHOPONLY', 'Y'), ('ANYSHOP', 'N')",
                "INSERT INTO SVTYPE_SHOP (REC_KEY, SVTYPE_ID, SHOP_ID) VALUES (1, 'SHOPONLY', 'S01')",
                "INSERT INTO SVMAS (SV_ID, SVTYPE_ID, START_DATE, EXPIRY_DATE) VALUES ('V1', 'SHOPONLY', '2016-01-01', '2016-12-31'),"
                        + " ('V2', 'SHOPONLY', NULL, NULL), ('V3', 'ANYSHOP', NULL, NULL), ('V4', 'ANYSHOP', '2000-01-01', '2000-12-31')");
    }

    @Test
    void voucherIsFoundById() {
        assertEquals("SHOPONLY", PosCommonUtility.getSvmas("V1").getSvtypeId());
        assertNull(PosCommonUtility.getSvmas("V9"));
    }

    @Test
    void voucherIsValidOnlyBetweenItsStartAndExpiryDates() throws Exception {
        SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd");
        // Dates just outside V1's 2016 range give null, while a voucher with no dates is valid on
        // any date.
        assertEquals("SHOPONLY", PosCommonUtility.getSvmas("V1", format.parse("2016-06-01")).getSvtypeId());
        assertNull(PosCommonUtility.getSvmas("V1", format.parse("2015-12-31")));
        assertNull(PosCommonUtility.getSvmas("V1", format.parse("2017-01-01")));
        assertEquals("SHOPONLY", PosCommonUtility.getSvmas("V2", (Date) format.parse("2030-01-01")).getSvtypeId());
    }

    @Test
    void shopControlledVoucherIsValidOnlyForItsShops() {
        assertEquals("SHOPONLY", PosCommonUtility.getSvmas("V2", "S01").getSvtypeId());
        assertNull(PosCommonUtility.getSvmas("V2", "S02"));
        assertEquals("ANYSHOP", PosCommonUtility.getSvmas("V3", "S02").getSvtypeId());
        // V4's type has no shop limit, so the null comes from V4's past dates, which this overload
        // also checks.
        assertNull(PosCommonUtility.getSvmas("V4", "S01"));
    }
}
