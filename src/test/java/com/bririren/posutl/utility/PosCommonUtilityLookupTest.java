/*
 * Checks PosCommonUtility's lookups against seeded master data: pay methods by org, employee
 * names, VIP class discounts, SKUs by stock and attributes, whether excess pay is allowed, and
 * campaign redeem ratios. The expectations treat org 01 as the POS's own org, with HQ as its
 * master org.
 */
package com.bririren.posutl.utility;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.bririren.posutl.PosParameters;
import com.bririren.posutl.PosTestDatabase;
import com.bririren.pst.entity.PosPayMethod;

import java.math.BigDecimal;
import java.text.SimpleDateFormat;
import java.util.Collections;
import java.util.Date;

import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;

public class PosCommonUtilityLookupTest {

    @BeforeAll
    static void setUp() throws Exception {
        // E2, SILVER's org row and SKU-BAG sit in org 02 so that org filtering shows. Campaign MC1
        // runs through 2016 from 09:00 to 18:00, for class GOLD at shop S01.
        PosTestDatabase.execute(PosTestDatabase.open("lookup"),
                "INSERT INTO POS_PAY_METHOD (ORG_ID, PM_ID, NAME, EXCESS_FLG, SV_FLG) VALUES ('01', 'CASH', 'Cash', 'Y', 'N')",
                "INSERT INTO EP_EMP_ALL (ORG_ID, EMP_ID, NAME) VALUES ('01', 'E1', 'Mary'), ('02', 'E2', 'John')",
                "INSERT INTO POS_VIP_CLASS (CLASS_ID, CLASS_NAME, VIP_DISC) VALUES ('GOLD', 'Gold', 5), ('SILVER', 'Silver', 3)",
                "INSERT INTO POS_VIP_CLASS_ORG (CLASS_ID, ORG_ID, VIP_DISC) VALUES ('GOLD', '01', 10), ('SILVER', '02', 8)",
                "INSERT INTO EP_ORG (ORG_ID, MAS_ORG_ID) VALUES ('01', 'HQ')",
                "INSERT INTO SKUMAS (SKU_ID, STK_ID, ORG_ID, STKATTR1, STKATTR2) VALUES ('SKU-RED-M', 'TEE', '01', 'RED', 'M'), ('SKU-TEE', 'TEE', NULL, '', NULL),"
                        + " ('SKU-CAP', 'CAP', 'HQ', 'BLUE', NULL), ('SKU-BAG', 'BAG', '02', NULL, NULL)",
                "INSERT INTO STKMAS (STK_ID, NAME, LINE_TYPE) VALUES ('NOCHANGE', 'No change', 'N'), ('TEE', 'Tee', 'S')",
                "INSERT INTO POS_MC_MAS (REC_KEY, MC_ID, APP_CODE, STATUS_FLG, DOC_DATE, DATE_FROM, DATE_TO, TIME_FROM, TIME_TO)"
                        + " VALUES (1, 'MC1', 'POSREDEEMPTSN', 'E', '2016-01-01', '2016-01-01', '2016-12-31', '09:00', '18:00')",
                "INSERT INTO POS_MC_PTS (MAS_REC_KEY, CLASS_ID, MAX_REDEEM_RATIO) VALUES (1, 'GOLD', 30)",
                "INSERT INTO POS_MC_SCOPE (MAS_REC_KEY, SHOP_ID) VALUES (1, 'S01')");
    }

    @Test
    void payMethodAndItsNameAreFoundForTheOrg() {
        // A pay method is found only for org 01 and a real id. getPmName gives "" rather than null
        // when nothing matches.
        PosPayMethod posPayMethod = PosCommonUtility.getPosPayMethod("01", "CASH");
        assertEquals("Cash", posPayMethod.getName());
        assertEquals(Character.valueOf('Y'), posPayMethod.getExcessFlg());
        assertNull(PosCommonUtility.getPosPayMethod("02", "CASH"));
        assertNull(PosCommonUtility.getPosPayMethod("01", ""));
        assertEquals("Cash", PosCommonUtility.getPmName("01", "CASH"));
        assertEquals("", PosCommonUtility.getPmName("01", "CARD"));
    }

    @Test
    void employeeNameIsFoundInThePosOrg() {
        assertEquals("Mary", PosCommonUtility.getEmpName("E1"));
        // E2 belongs to org 02, so no name is returned; an empty id also gives "".
        assertEquals("", PosCommonUtility.getEmpName("E2"));
        assertEquals("", PosCommonUtility.getEmpName(""));
    }

    @Test
    void vipClassTakesItsOrgsDiscountOverItsOwn() {
        // GOLD's org 01 row (10) replaces its own 5. SILVER's only org row is for org 02, so its
        // own 3 stands. An unknown class gives null.
        assertEquals(0, new BigDecimal(10).compareTo(PosCommonUtility.getPosVipClass("GOLD").getVipDisc()));
        assertEquals(0, new BigDecimal(3).compareTo(PosCommonUtility.getPosVipClass("SILVER").getVipDisc()));
        assertEquals("Silver", PosCommonUtility.getPosVipClass("SILVER").getClassName());
        assertNull(PosCommonUtility.getPosVipClass("BRONZE"));
    }

    @Test
    void skuIsFoundByStockAndAttributesInItsOrgNoOrgOrMasterOrg() {
        // An attribute passed as "", null or "*" still matches a SKU column that is '' or NULL,
        // while a set value such as RED or M must match exactly.
        assertEquals("SKU-RED-M", PosCommonUtility.getSku("01", "TEE", "RED", "M", "", null, "*").getSkuId());
        assertEquals("SKU-TEE", PosCommonUtility.getSku("01", "TEE", "*", "", null, null, null).getSkuId());
        // SKU-CAP belongs to HQ, the master org of 01, so it is found. SKU-BAG in org 02 is not
        // found.
        assertEquals("SKU-CAP", PosCommonUtility.getSku("01", "CAP", "BLUE", null, null, null, null).getSkuId());
        assertNull(PosCommonUtility.getSku("01", "TEE", "RED", "L", null, null, null));
        assertNull(PosCommonUtility.getSku("01", "BAG", null, null, null, null, null));
    }

    @Test
    void excessPayIsAllowedOnlyWithTheNoChangeSettingAndItem() {
        // Excess pay is allowed only with no customize code, the no-change setting at Y, and a
        // no-change id whose stock has line type N. TEE is type S, so it fails.
        PosParameters.setPosParameter("appSettingCustomizeCode", "");
        PosParameters.setPosParameter("appSettingNoChangeCont", "Y");
        PosParameters.setPosParameter("appSettingNoChangeId", "NOCHANGE");
        assertTrue(PosCommonUtility.canExcessPayAmt());
        PosParameters.setPosParameter("appSettingCustomizeCode", "DRWANG");
        assertFalse(PosCommonUtility.canExcessPayAmt());
        PosParameters.setPosParameter("appSettingCustomizeCode", "");
        PosParameters.setPosParameter("appSettingNoChangeId", "TEE");
        assertFalse(PosCommonUtility.canExcessPayAmt());
        PosParameters.setPosParameter("appSettingNoChangeId", "NOCHANGE");
        PosParameters.setPosParameter("appSettingNoChangeCont", "N");
        assertFalse(PosCommonUtility.canExcessPayAmt());
    }

    @Test
    void maxRedeemRatioIsTheCampaignsForClassShopDateAndTime() throws Exception {
        // 15:30 lies inside MC1's hours, yet the separate time argument is what is checked: 12:00
        // passes and 19:00 does not.
        Date day = new SimpleDateFormat("yyyy-MM-dd HH:mm").parse("2016-06-01 15:30");
        // The map is keyed by campaign id. Map equality uses BigDecimal.equals, so the ratio must
        // carry nine decimal places.
        assertEquals(Collections.singletonMap("MC1", new BigDecimal("30.000000000")),
                PosCommonUtility.getMaxRedeemRatio("01", "L01", "S01", "GOLD", day, "12:00"));
        assertTrue(PosCommonUtility.getMaxRedeemRatio("01", "L01", "S01", "GOLD", day, "19:00").isEmpty());
        assertTrue(PosCommonUtility.getMaxRedeemRatio("01", "L01", "S02", "GOLD", day, "12:00").isEmpty());
        assertTrue(PosCommonUtility.getMaxRedeemRatio("01", "L01", "S01", "SILVER", day, "12:00").isEmpty());
    }
}
