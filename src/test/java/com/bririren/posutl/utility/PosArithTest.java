/*
 * Checks PosArith's rounding helpers against the POS settings in PosParameters. The decimal places
 * come from headPoint, detailPoint, qtyPoint and currRoundPoint, and the modes from the matching
 * round types. Because those settings are static, each test sets the values it relies on before
 * calling. The tests cover the five round types, rounding to fives and tens, price and tax
 * rounding, refusal of negative scales, line totals on XPosLine, and checking and formatting of
 * typed numbers.
 */
package com.bririren.posutl.utility;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertThrows;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.bririren.posutl.PosParameters;
import com.bririren.posutl.beans.XPosLine;

import java.math.BigDecimal;

import org.junit.jupiter.api.Test;

public class PosArithTest {

    /**
     * 1.234 is the shared input; at 2 places it sits between 1.23 and 1.24, and between the fives
     * 1.20 and 1.25, so each mode gives a different result.
     */
    private static final BigDecimal V = new BigDecimal("1.234");

    /**
     * compareTo ignores scale, so "1.20" matches 1.2 and "5" matches 5.00.
     */
    private static void assertAmount(String expected, BigDecimal actual) {
        assertEquals(0, new BigDecimal(expected).compareTo(actual), expected + " but was " + actual);
    }

    @Test
    void eachRoundTypeRoundsAtItsConfiguredPoint() {
        // Results for 1.234 at 2 places by round type 0 to 4: 1.23, 1.24, 1.20, 1.23, 1.25.
        // Quantity rounding follows the same table except type 4, which gives 1.23.
        String[] expected = {"1.23", "1.24", "1.20", "1.23", "1.25"};
        PosParameters.setPosParameter("pos.headPoint", 2);
        PosParameters.setPosParameter("pos.detailPoint", 2);
        PosParameters.setPosParameter("pos.qtyPoint", 2);
        for (int roundType = 0; roundType <= 4; roundType++) {
            PosParameters.setPosParameter("pos.headRoundType", roundType);
            PosParameters.setPosParameter("pos.detailRoundType", roundType);
            PosParameters.setPosParameter("pos.qtyRoundType", roundType);
            assertAmount(expected[roundType], PosArith.getRoundMasAmount(V));
            assertAmount(expected[roundType], PosArith.getRoundLineTotalAftDisc(V));
            assertAmount(roundType == 4 ? "1.23" : expected[roundType], PosArith.getRoundQty(V));
        }
        PosParameters.setPosParameter("pos.headPoint", 1);
        PosParameters.setPosParameter("pos.headRoundType", 1);
        // With head points at 1 and round type 1, 1.234 becomes 1.3, which shows that the head
        // settings alone drive master amounts.
        assertAmount("1.3", PosArith.getRoundMasAmount(V));
    }

    @Test
    void roundingToFivesAndTens() {
        // The scale of 2 makes the last digit the one moved to 0 or 5: 1.24 becomes 1.25, 1.26
        // becomes 1.25 and 1.29 becomes 1.30. Negatives mirror the positives, so -1.24 becomes
        // -1.25.
        String[][] nearestFive = {{"1.21", "1.20"}, {"1.24", "1.25"}, {"1.25", "1.25"}, {"1.26", "1.25"}, {"1.29", "1.30"},
                {"-1.24", "-1.25"}, {"-1.29", "-1.30"}, {"-1.21", "-1.20"}};
        for (String[] pair : nearestFive) {
            assertAmount(pair[1], PosArith.roundNearestFive(new BigDecimal(pair[0]), 2));
        }
        // truncateToTen drops the last digit (1.29 to 1.20). roundNearestTen takes 1.25 up to 1.30
        // and 1.24 down to 1.20. roundFive takes 1.29 down to 1.25.
        assertAmount("1.20", PosArith.truncateToTen(new BigDecimal("1.29"), 2));
        assertAmount("1.30", PosArith.roundNearestTen(new BigDecimal("1.25"), 2));
        assertAmount("1.20", PosArith.roundNearestTen(new BigDecimal("1.24"), 2));
        assertAmount("1.25", PosArith.roundFive(new BigDecimal("1.29"), 2));
    }

    @Test
    void priceRoundsUpUnlessItFollowsTheDetailRoundType() {
        PosParameters.setPosParameter("pos.detailPoint", 2);
        PosParameters.setPosParameter("pos.detailRoundType", 3);
        // With the setting N, the price rounds 1.234 up to 1.24 whatever the detail round type.
        // With Y, it follows detail round type 3 and gives 1.23.
        PosParameters.setPosParameter("appSettingPriceRefToDetailType", "N");
        assertAmount("1.24", PosArith.getRoundPrice(V));
        PosParameters.setPosParameter("appSettingPriceRefToDetailType", "Y");
        assertAmount("1.23", PosArith.getRoundPrice(V));
    }

    @Test
    void shwrTaxRoundsAtTheLargerOfHeadAndCurrencyPoint() {
        // 4.7619 with head 0, currency 2 and detail 1: master tax 4.76 at max(0, 2) places, master
        // amount 5 at 0 places, line amount 4.8 at 1 place and line tax 4.76. Raising the head
        // points to 3 makes the master tax 4.762.
        BigDecimal tax = new BigDecimal("4.7619");
        PosParameters.setPosParameter("pos.headPoint", 0);
        PosParameters.setPosParameter("pos.currRoundPoint", 2);
        PosParameters.setPosParameter("pos.detailPoint", 1);
        assertAmount("4.76", PosArith.getSHWRMasTaxAmount(tax));
        assertAmount("5", PosArith.getSHWRMasAmount(tax));
        assertAmount("4.8", PosArith.getSHWRLineAmount(tax));
        assertAmount("4.76", PosArith.getSHWRLineTaxAmount(tax));
        PosParameters.setPosParameter("pos.headPoint", 3);
        assertAmount("4.762", PosArith.getSHWRMasTaxAmount(tax));
    }

    @Test
    void negativeScaleIsRefused() {
        // Each of the seven scale-taking helpers throws IllegalArgumentException for a scale of
        // -1, rather than rounding to tens.
        assertThrows(IllegalArgumentException.class, () -> PosArith.round(V, -1));
        assertThrows(IllegalArgumentException.class, () -> PosArith.roundUp(V, -1));
        assertThrows(IllegalArgumentException.class, () -> PosArith.roundDown(V, -1));
        assertThrows(IllegalArgumentException.class, () -> PosArith.roundFive(V, -1));
        assertThrows(IllegalArgumentException.class, () -> PosArith.roundNearestFive(V, -1));
        assertThrows(IllegalArgumentException.class, () -> PosArith.truncateToTen(V, -1));
        assertThrows(IllegalArgumentException.class, () -> PosArith.roundNearestTen(V, -1));
    }

    @Test
    void lineTotalsRoundByTheDetailRoundType() {
        // 3.333 × 3 = 9.999 and 2.222 × 3 = 6.666. Detail round type 1 at 2 places gives 10.00 and
        // 6.67, and type 3 gives 9.99 and 6.66.
        XPosLine xPosLine = new XPosLine();
        xPosLine.structXPosLine.listPrice = new BigDecimal("3.333");
        xPosLine.structXPosLine.netPrice = new BigDecimal("2.222");
        xPosLine.structXPosLine.stkQty = new BigDecimal(3);
        PosParameters.setPosParameter("pos.detailPoint", 2);
        PosParameters.setPosParameter("pos.detailRoundType", 1);
        assertTrue(xPosLine.calDocumentLineTotal());
        assertTrue(xPosLine.calDocumentLineTotalAfterDisc());
        assertAmount("10.00", xPosLine.structXPosLine.lineTotal);
        assertAmount("6.67", xPosLine.structXPosLine.lineTotalAftDisc);
        PosParameters.setPosParameter("pos.detailRoundType", 3);
        xPosLine.calDocumentLineTotal();
        xPosLine.calDocumentLineTotalAfterDisc();
        assertAmount("9.99", xPosLine.structXPosLine.lineTotal);
        assertAmount("6.66", xPosLine.structXPosLine.lineTotalAftDisc);
        // A null net price makes the after-discount total return false instead of throwing.
        xPosLine.structXPosLine.netPrice = null;
        assertFalse(xPosLine.calDocumentLineTotalAfterDisc());
    }

    @Test
    void numberEntryIsCheckedAndPrinted() {
        // With all three flags true, a negative, a zero and a positive entry each get their own
        // message, and text that is not a number gets the check message. With the first flag
        // false, -1 passes with "". setNumFormat rounds 2.6 to "3" at 0 places and pads 2.5 to
        // "2.50" at 2 places.
        assertEquals("You can not input a nagative figure!", PosArith.checkNumber("-1", true, true, true));
        assertEquals("You can not input zero figure!", PosArith.checkNumber("0", true, true, true));
        assertEquals("You can not input a positive figure!", PosArith.checkNumber("2.5", true, true, true));
        assertEquals("Please check what you input!", PosArith.checkNumber("abc", false, false, false));
        assertEquals("", PosArith.checkNumber("-1", false, true, true));
        assertEquals("3", PosArith.setNumFormat(new BigDecimal("2.6"), 0));
        assertEquals("2.50", PosArith.setNumFormat(new BigDecimal("2.5"), 2));
    }
}
