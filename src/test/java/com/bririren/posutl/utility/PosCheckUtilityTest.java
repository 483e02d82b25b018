/*
 * Checks that checkEpbCouponBeforePay accepts a stock-controlled voucher only when the sale lines
 * its type covers add up to at least the voucher's amount. It also checks that the check tags each
 * covered line with the voucher type in svtypeStk. Each test builds a sale in PosGlobal.poslogic
 * with line and coupon, then runs the check. The check reads the O2O parameters and the
 * transaction type that newSale sets.
 */
package com.bririren.posutl.utility;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.bririren.posutl.PosParameters;
import com.bririren.posutl.PosTestDatabase;
import com.bririren.posutl.beans.XPosLine;

import java.math.BigDecimal;

import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;

public class PosCheckUtilityTest {

    @BeforeAll
    static void setUp() throws Exception {
        // STK1 covers any line with stock TEE or brand NIKE. STK2 is stock-controlled but has no
        // item rows, and OPEN is not stock-controlled.
        PosTestDatabase.execute(PosTestDatabase.open("check"),
                "INSERT INTO SVTYPE (SVTYPE_ID, ORG_ID, STK_CONT_FLG) VALUES ('STK1', '01', 'Y'), ('STK2', '01', 'Y'), ('OPEN', '01', 'N')",
                "INSERT INTO SVTYPE_STK (SVTYPE_ID, STK_ID, BRAND_ID) VALUES ('STK1', 'TEE', NULL), ('STK1', NULL, 'NIKE')");
    }

    @BeforeEach
    void newSale() {
        // With O2O control off, or a transaction type other than A such as E, the check passes at
        // once, as the last test shows.
        PosParameters.setPosParameter("posO2oCont", "Y");
        PosParameters.setPosParameter("posO2oVendor", "A");
        PosParameters.setPosParameter("appSettingFirstLine", "N");
        PosGlobal.poslogic = new PosLogic();
        PosGlobal.poslogic.xPosMas.transType = "A";
    }

    private static XPosLine.StructXPosLine line(String stkId, String brandId, String amount) {
        // addPosLine readies a new working line in xPosLine.structXPosLine. The returned struct is
        // the one the check later writes svtypeStk into.
        PosGlobal.poslogic.addPosLine();
        XPosLine.StructXPosLine line = PosGlobal.poslogic.xPosLine.structXPosLine;
        line.lineType = "S";
        line.stkId = stkId;
        line.brandId = brandId;
        line.lineTotalAftDisc = new BigDecimal(amount);
        PosGlobal.poslogic.addPosLineToList();
        return line;
    }

    /**
     * An issued voucher line of type N. Its empty stock and brand match no STK1 row, so it never
     * covers itself.
     */
    private static void coupon(String svtypeId, String amount) {
        XPosLine.StructXPosLine line = line("", "", amount);
        line.lineType = "N";
        line.svtypeId = svtypeId;
        line.ref2 = "issue";
    }

    @Test
    void stockControlledVoucherPassesWhenItsItemsCoverIt() {
        XPosLine.StructXPosLine tee = line("TEE", "", "60");
        XPosLine.StructXPosLine shoe = line("SHOE", "NIKE", "40");
        XPosLine.StructXPosLine cap = line("CAP", "", "500");
        // Covered lines total 60 + 40 = 100, exactly the voucher's 100. The 500 cap is not covered
        // and stays tagged "".
        coupon("STK1", "-100");
        assertTrue(PosCheckUtility.checkEpbCouponBeforePay());
        assertEquals("STK1", tee.svtypeStk);
        assertEquals("STK1", shoe.svtypeStk);
        assertEquals("", cap.svtypeStk);
    }

    @Test
    void stockControlledVoucherFailsWhenItsItemsDoNotCoverItOrItHasNone() {
        // Only 60 of the 100 is covered, so the check fails.
        line("TEE", "", "60");
        coupon("STK1", "-100");
        assertFalse(PosCheckUtility.checkEpbCouponBeforePay());
        newSale();
        line("TEE", "", "60");
        // STK2 covers no items, so even 10 is left uncovered. OPEN below is not stock-controlled
        // and passes.
        coupon("STK2", "-10");
        assertFalse(PosCheckUtility.checkEpbCouponBeforePay());
        newSale();
        line("TEE", "", "60");
        coupon("OPEN", "-100");
        assertTrue(PosCheckUtility.checkEpbCouponBeforePay());
    }

    @Test
    void lineMatchingTwoRowsOfOneVoucherTypeCountsOnce() {
        // The line matches both STK1 rows. Counted once it gives 30, short of 50, while counting
        // it twice would give 60 and pass.
        line("TEE", "NIKE", "30");
        coupon("STK1", "-50");
        assertFalse(PosCheckUtility.checkEpbCouponBeforePay());
    }

    @Test
    void otherTransTypesAndO2oOffPassAtOnce() {
        line("TEE", "", "60");
        coupon("STK2", "-10");
        PosGlobal.poslogic.xPosMas.transType = "E";
        assertTrue(PosCheckUtility.checkEpbCouponBeforePay());
        PosGlobal.poslogic.xPosMas.transType = "A";
        PosParameters.setPosParameter("posO2oCont", "N");
        assertTrue(PosCheckUtility.checkEpbCouponBeforePay());
    }
}
