/*
 * Checks how PosDocumentUtility spreads a sale's discount, charge and coupon lines over its stock
 * lines, writing each stock line's share into its lineDist fields. The helpers build the sale held
 * in PosGlobal.poslogic, each test calls distributeDocument, and the shares are compared by value.
 * Shares follow the ratio of the receiving lines' amounts and are rounded to two places.
 */
package com.bririren.posutl.utility;

import static org.junit.jupiter.api.Assertions.assertEquals;

import com.bririren.posutl.PosParameters;
import com.bririren.posutl.beans.XPosLine;

import java.math.BigDecimal;
import java.util.HashMap;

import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;

public class PosDocumentUtilityDistributeTest {

    /**
     * PosParameters and PosGlobal.poslogic are static, so each test starts from these settings and
     * a new empty sale rather than the previous test's. Trans type A gives shares with the same
     * sign as the discount lines.
     */
    @BeforeEach
    void newSale() {
        PosParameters.setPosParameter("pos.currRoundPoint", 2);
        PosParameters.setPosParameter("pos.detailPoint", 2);
        PosParameters.setPosParameter("pos.detailRoundType", 0);
        PosParameters.setPosParameter("appSettingFirstLine", "N");
        PosParameters.setPosParameter("appSettingSaleChargeDist", "Y");
        PosGlobal.poslogic = new PosLogic();
        PosGlobal.poslogic.xPosMas.transType = "A";
    }

    /**
     * The fields are set between addPosLine and addPosLineToList, and lineTotalAftDisc is net plus
     * tax, for example 60 + 3 = 63. Callers change the returned line after it is listed, so the
     * tests count on the list holding this same object.
     */
    private static XPosLine.StructXPosLine line(String lineType, String net, String tax) {
        PosGlobal.poslogic.addPosLine();
        XPosLine.StructXPosLine line = PosGlobal.poslogic.xPosLine.structXPosLine;
        line.lineType = lineType;
        line.lineTotalNet = new BigDecimal(net);
        line.lineTotalTax = new BigDecimal(tax);
        line.lineTotalAftDisc = line.lineTotalNet.add(line.lineTotalTax);
        PosGlobal.poslogic.addPosLineToList();
        return line;
    }

    /**
     * Type S lines receive the shares; vipDiscFlg and headFlg decide whether the VIP discount and
     * the head discount without a campaign may land on them.
     */
    private static XPosLine.StructXPosLine stockLine(String net, String tax, String vipDiscFlg, String headFlg) {
        XPosLine.StructXPosLine line = line("S", net, tax);
        line.vipDiscFlg = vipDiscFlg;
        line.headFlg = headFlg;
        return line;
    }

    /**
     * compareTo ignores scale, so -6 matches -6.00.
     */
    private static void assertAmount(String expected, BigDecimal actual) {
        assertEquals(0, new BigDecimal(expected).compareTo(actual), expected + " but was " + actual);
    }

    private static void assertShares(XPosLine.StructXPosLine line, String vip, String head, String bundle) {
        assertAmount(vip, line.lineDistVipdisc);
        assertAmount(head, line.lineDistHeaddisc);
        assertAmount(bundle, line.lineDistBoundledisc);
    }

    @Test
    void saleSpreadsEachDiscountOverTheLinesThatTakeIt() {
        // VIP -9 goes over the vipDiscFlg Y lines, 60 and 30: -9 × 60/90 = -6 and -3, with none to
        // the third.
        XPosLine.StructXPosLine first = stockLine("60", "3", "Y", "Y");
        XPosLine.StructXPosLine second = stockLine("30", "1.5", "Y", "N");
        second.secondStageCamId = "CAM2";
        XPosLine.StructXPosLine third = stockLine("10", "0.5", "N", "Y");
        XPosLine.StructXPosLine vipDisc = line("Y", "-9", "-0.45");
        // Head -7 without a campaign splits over the headFlg Y lines, 60 and 10, into -6 and -1;
        // the CAM2 -4 goes whole to the CAM2 line even though its headFlg is N.
        line("M", "-7", "-0.35");
        line("M", "-4", "-0.2").secondStageCamId = "CAM2";
        // Charge -5 and X -2 form a -7 bundle split 60:30:10 into -4.2, -2.1 and -0.7, whatever
        // the flags.
        line("C", "-5", "-0.25");
        line("X", "-2", "-0.1");
        PosDocumentUtility.distributeDocument();
        assertShares(first, "-6", "-6", "-4.2");
        assertShares(second, "-3", "-4", "-2.1");
        assertShares(third, "0", "-1", "-0.7");
        // Taxes use the same ratios: -0.45 × 60/90 = -0.3 and -0.35 × 60/70 = -0.3, while the CAM2
        // tax -0.2 goes whole to the second line.
        assertAmount("-0.3", first.lineDistVipdiscTax);
        assertAmount("-0.3", first.lineDistHeaddiscTax);
        assertAmount("-0.2", second.lineDistHeaddiscTax);
        assertAmount("-0.35", first.lineDistBoundlediscTax.add(second.lineDistBoundlediscTax).add(third.lineDistBoundlediscTax));
        // The VIP discount line is marked DISTRIBUTED in invmoveId.
        assertEquals("DISTRIBUTED", vipDisc.invmoveId);
    }

    @Test
    void sharesSumToTheDiscountWithTheRemainderOnOneLine() {
        // -10 over three lines of 10 is -3.333…; each share rounds to -3.33 and the last line
        // takes the leftover -0.01, so the shares still sum to -10.
        XPosLine.StructXPosLine first = stockLine("10", "0", "Y", "N");
        XPosLine.StructXPosLine second = stockLine("10", "0", "Y", "N");
        XPosLine.StructXPosLine third = stockLine("10", "0", "Y", "N");
        line("Y", "-10", "0");
        PosDocumentUtility.distributeDocument();
        assertAmount("-3.33", first.lineDistVipdisc);
        assertAmount("-3.33", second.lineDistVipdisc);
        assertAmount("-3.34", third.lineDistVipdisc);
    }

    @Test
    void returnFlipsTheSigns() {
        // Trans type E flips the sign: -9 over 60 and 30 gives +6 and +3.
        PosGlobal.poslogic.xPosMas.transType = "E";
        XPosLine.StructXPosLine first = stockLine("60", "0", "Y", "Y");
        XPosLine.StructXPosLine second = stockLine("30", "0", "Y", "Y");
        line("Y", "-9", "0");
        PosDocumentUtility.distributeDocument();
        assertAmount("6", first.lineDistVipdisc);
        assertAmount("3", second.lineDistVipdisc);
    }

    @Test
    void collectionCountsTheDeposits() {
        PosGlobal.poslogic.xPosMas.transType = "H";
        XPosLine.StructXPosLine first = stockLine("30", "0", "Y", "Y");
        // Under trans type H the deposit counts too: the first line weighs 30 + 30 = 60 against
        // 30, so -9 splits into -6 and -3.
        first.lineDepositNet = new BigDecimal(30);
        XPosLine.StructXPosLine second = stockLine("30", "0", "Y", "Y");
        line("Y", "-9", "0");
        PosDocumentUtility.distributeDocument();
        assertAmount("-6", first.lineDistVipdisc);
        assertAmount("-3", second.lineDistVipdisc);
    }

    @Test
    void otherTransTypesAndEmptySalesAreLeftAlone() {
        // An empty sale must pass without error; after that, a type G sale keeps its preset share
        // of 1, so it is not redistributed.
        PosDocumentUtility.distributeDocument();
        PosGlobal.poslogic.xPosMas.transType = "G";
        XPosLine.StructXPosLine first = stockLine("60", "0", "Y", "Y");
        first.lineDistVipdisc = BigDecimal.ONE;
        line("Y", "-9", "0");
        PosDocumentUtility.distributeDocument();
        assertAmount("1", first.lineDistVipdisc);
    }

    @Test
    void saleChargeDistSettingDecidesWhichChargeLinesSpread() {
        XPosLine.StructXPosLine first = stockLine("100", "0", "N", "N");
        line("C", "-5", "0").stkId = "SVC";
        line("C", "-3", "0").stkId = "FEE";
        // Setting Y spreads both charges (-8), SVC leaves the SVC charge out (-3), and N spreads
        // none. Each run overwrites the share, or the second check would read -11.
        PosDocumentUtility.distributeDocument();
        assertAmount("-8", first.lineDistBoundledisc);
        PosParameters.setPosParameter("appSettingSaleChargeDist", "SVC");
        PosDocumentUtility.distributeDocument();
        assertAmount("-3", first.lineDistBoundledisc);
        PosParameters.setPosParameter("appSettingSaleChargeDist", "N");
        PosDocumentUtility.distributeDocument();
        assertAmount("0", first.lineDistBoundledisc);
    }

    @Test
    void headDiscountOfACampaignSpreadsOverItsLinesThatAllowIt() {
        XPosLine.StructXPosLine first = stockLine("60", "0", "Y", "Y");
        first.headdiscMcId = "MC1";
        XPosLine.StructXPosLine second = stockLine("30", "0", "Y", "Y");
        XPosLine.StructXPosLine third = stockLine("30", "0", "Y", "Y");
        third.headdiscMcId = "MC1";
        third.posDiscReasonHeadDiscFlg = "N";
        third.posDiscReasonVipDiscFlg = "N";
        line("M", "-6", "0").mcId = "MC1";
        line("Y", "-9", "0");
        // The MC1 head -6 goes only to MC1 lines that allow it: the third's
        // posDiscReasonHeadDiscFlg N shuts it out and the second has no campaign, so the first
        // takes it all. The third's VIP reason flag N also drops it from the VIP split, which
        // gives -6 and -3.
        PosDocumentUtility.distributeDocument();
        assertShares(first, "-6", "-6", "0");
        assertShares(second, "-3", "0", "0");
        assertShares(third, "0", "0", "0");
    }

    @Test
    void couponOfAStockControlledTypeSpreadsOnlyOverItsItems() {
        XPosLine.StructXPosLine first = stockLine("40", "2", "N", "N");
        first.svtypeStk = "SVT1";
        XPosLine.StructXPosLine second = stockLine("20", "1", "N", "N");
        second.svtypeStk = "SVT1";
        XPosLine.StructXPosLine third = stockLine("40", "2", "N", "N");
        line("C", "-6", "-0.3").svtypeStk = "SVT1";
        // The SVT1 coupon spreads only over SVT1 items, 40 and 20: -6 × 40/60 = -4 (tax -0.2) and
        // -2. The third item gets neither a coupon share nor a bundle share.
        PosDocumentUtility.distributeDocument();
        assertAmount("-4", first.lineDistCouponStk);
        assertAmount("-0.2", first.lineDistCouponStkTax);
        assertAmount("-2", second.lineDistCouponStk);
        assertAmount("0", third.lineDistCouponStk);
        assertAmount("0", third.lineDistBoundledisc);
        HashMap<String, BigDecimal> svtypeStkToMoney = new HashMap<>();
        svtypeStkToMoney.put("SVT2", BigDecimal.TEN);
        // A map naming only SVT2, which no line carries, leaves the SVT1 share at -4.
        PosDocumentUtility.distributeCouponStk(svtypeStkToMoney);
        assertAmount("-4", first.lineDistCouponStk);
    }

    @Test
    void couponsOfTwoStockControlledTypesEachSpreadOverTheirOwnItems() {
        XPosLine.StructXPosLine first = stockLine("40", "2", "N", "N");
        first.svtypeStk = "SVT1";
        XPosLine.StructXPosLine second = stockLine("20", "1", "N", "N");
        second.svtypeStk = "SVT2";
        XPosLine.StructXPosLine third = stockLine("40", "2", "N", "N");
        third.svtypeStk = "SVT2";
        line("C", "-6", "-0.3").svtypeStk = "SVT1";
        line("C", "-3", "-0.15").svtypeStk = "SVT2";
        // Each coupon stays with its type: SVT1's -6 goes whole to the one SVT1 item, and SVT2's
        // -3 splits 20:40 into -1 and -2.
        PosDocumentUtility.distributeDocument();
        assertAmount("-6", first.lineDistCouponStk);
        assertAmount("-0.3", first.lineDistCouponStkTax);
        assertAmount("-1", second.lineDistCouponStk);
        assertAmount("-2", third.lineDistCouponStk);
        assertAmount("-0.15", second.lineDistCouponStkTax.add(third.lineDistCouponStkTax));
    }
}
