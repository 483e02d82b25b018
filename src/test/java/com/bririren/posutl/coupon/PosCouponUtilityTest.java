/*
 * Checks PosCouponUtility.callEpbCoupon, which picks the voucher types a sale qualifies for and
 * returns them as PosCoupon objects with an ok code. When no type fits, it returns a fail code and
 * the message "no match found". setUp loads nine voucher types, each varying in status, campaign
 * flag, dates, trigger amount, shop and VIP-class limits. The tests then check which type ids come
 * back for a given shop, VIP, class and amount. A last test checks that main prints entries from a
 * JSON array.
 */
package com.bririren.posutl.coupon;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.bririren.persistence.utl.BusinessUtility;
import com.bririren.posutl.PosTestDatabase;
import com.bririren.posutl.beans.PosCoupon;
import com.bririren.posutl.utility.PosCommonUtility;

import java.io.ByteArrayOutputStream;
import java.io.PrintStream;
import java.math.BigDecimal;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;

public class PosCouponUtilityTest {

    @BeforeAll
    static void setUp() throws Exception {
        // T100, TSHOP (status B, limited to S01), TVIP (VIP discount 15) and TGOLD (class GOLD)
        // are the types that can be issued. T500, TOLD, TNOCAM, TUSED and TLATER are never issued
        // in these tests. They differ by a trigger of 500, an end date in 2000, CAM_FLG N, status
        // C and an issue start in 2099.
        String svtype = "INSERT INTO SVTYPE (SVTYPE_ID, STATUS_FLG, CAM_FLG, END_DATE, ISSUE_START_DATE, TRIGGER_AMT, SHOP_CONT_FLG, VIP_DISC_FLG, FACE_VALUE, DISCOUNT) VALUES ";
        // The connection is used only for these inserts and is not kept, so later reads go through
        // whatever PosCouponUtility opens itself.
        PosTestDatabase.execute(PosTestDatabase.open("coupon"),
                svtype + "('T100', 'A', 'Y', '2099-12-31', NULL, 100, 'N', 'N', 20, 0), ('TSHOP', 'B', 'Y', '2099-12-31', NULL, 50, 'Y', 'N', 10, 0),"
                        + " ('TVIP', 'A', 'Y', '2099-12-31', NULL, 40, 'N', 'Y', 0, 15), ('TGOLD', 'A', 'Y', '2099-12-31', NULL, 30, 'N', 'N', 5, 0),"
                        + " ('T500', 'A', 'Y', '2099-12-31', NULL, 500, 'N', 'N', 50, 0), ('TOLD', 'A', 'Y', '2000-12-31', NULL, 10, 'N', 'N', 5, 0),"
                        + " ('TNOCAM', 'A', 'N', '2099-12-31', NULL, 10, 'N', 'N', 5, 0), ('TUSED', 'C', 'Y', '2099-12-31', NULL, 10, 'N', 'N', 5, 0),"
                        + " ('TLATER', 'A', 'Y', '2099-12-31', '2099-01-01', 10, 'N', 'N', 5, 0)",
                "INSERT INTO SVTYPE_SHOP (REC_KEY, SVTYPE_ID, SHOP_ID) VALUES (1, 'TSHOP', 'S01')",
                "INSERT INTO SVTYPE_VIP_CLASS (REC_KEY, SVTYPE_ID, CLASS_ID) VALUES (1, 'TGOLD', 'GOLD')");
    }

    /**
     * Keeps reply order, so the assertions also check the order in which types are returned.
     */
    private static List<String> typeIds(Map<String, Object> reply) {
        List<String> typeIds = new ArrayList<>();
        for (Object coupon : (List<?>) reply.get(PosCouponUtility.COUPONLIST)) {
            typeIds.add(((PosCoupon) coupon).getTypeId());
        }
        return typeIds;
    }

    @Test
    void fittingVoucherTypesAreIssuedAndComeBackAsCoupons() throws Exception {
        // Shop S01, VIP V1, class GOLD and 150 meet every limit of the four types that can be
        // issued, and T500's trigger of 500 is over the amount.
        Map<String, Object> reply = PosCouponUtility.callEpbCoupon("01", "L01", "S01", "D1", "A", "V1", "GOLD", new BigDecimal(150), "U01");
        assertEquals(PosCouponUtility.RETURN_OK, reply.get(PosCouponUtility.MSG_ID));
        assertEquals(List.of("T100", "TSHOP", "TVIP", "TGOLD"), typeIds(reply));
        PosCoupon coupon = (PosCoupon) ((List<?>) reply.get(PosCouponUtility.COUPONLIST)).get(0);
        // The first coupon takes T100's FACE_VALUE of 20 and DISCOUNT of 0, starts today and ends
        // on the type's END_DATE. Its coupon id leads to a voucher master row of type T100.
        assertEquals(0, new BigDecimal(20).compareTo(coupon.getAmount()));
        assertEquals(0, BigDecimal.ZERO.compareTo(coupon.getDiscount()));
        assertEquals(BusinessUtility.today(), coupon.getStartDate());
        assertEquals(new SimpleDateFormat("yyyy-MM-dd").parse("2099-12-31"), coupon.getEndDate());
        assertEquals("T100", PosCommonUtility.getSvmas(coupon.getCouponId()).getSvtypeId());
        // Index 2 is TVIP, whose coupon carries the type's DISCOUNT of 15 instead of a face value.
        PosCoupon vipCoupon = (PosCoupon) ((List<?>) reply.get(PosCouponUtility.COUPONLIST)).get(2);
        assertEquals(0, new BigDecimal(15).compareTo(vipCoupon.getDiscount()));
    }

    @Test
    void shopVipAndClassLimitedTypesNeedTheirShopVipAndClass() {
        // With shop S02, no VIP id and class SILVER, only T100 fits at 150. At 30 with class GOLD,
        // only TGOLD fits, because a trigger equal to the amount qualifies and T100 needs 100.
        assertEquals(List.of("T100"), typeIds(PosCouponUtility.callEpbCoupon("01", "L01", "S02", "D2", "A", "", "SILVER", new BigDecimal(150), "U01")));
        assertEquals(List.of("TGOLD"), typeIds(PosCouponUtility.callEpbCoupon("01", "L01", "S02", "D3", "A", "", "GOLD", new BigDecimal(30), "U01")));
    }

    @Test
    void noFittingTypeGivesNoMatchFound() {
        // At 20, every type that could be issued has a trigger above the amount (100, 50, 40, 30,
        // 500), so the reply carries the fail code and message.
        Map<String, Object> reply = PosCouponUtility.callEpbCoupon("01", "L01", "S01", "D4", "A", "", "", new BigDecimal(20), "U01");
        assertEquals(PosCouponUtility.RETURN_FAIL, reply.get(PosCouponUtility.MSG_ID));
        assertEquals("no match found", reply.get(PosCouponUtility.MSG));
    }

    @Test
    void mainReadsAJsonArray() throws Exception {
        // Standard output is swapped for a buffer around main and restored in finally, so a
        // failure inside main still restores the console.
        PrintStream out = System.out;
        ByteArrayOutputStream printed = new ByteArrayOutputStream();
        System.setOut(new PrintStream(printed));
        try {
            PosCouponUtility.main(new String[0]);
        } finally {
            System.setOut(out);
        }
        assertTrue(printed.toString().contains("id:002,name:Name 002"));
    }
}
