/*
 * Checks PosDocumentUtility's conversion of saved Posmas, Posline and Pospay entities into the
 * in-memory sale in PosGlobal.poslogic and back again. convertDocumentPoslogic loads the header,
 * lines and pays, and fills names, brand, categories, SKU and voucher type from the seeded master
 * data. getPosLine and getPosPay then select an entry into the working struct that the reverse
 * converters read.
 */
package com.bririren.posutl.utility;

import static org.junit.jupiter.api.Assertions.assertEquals;

import com.bririren.posutl.PosParameters;
import com.bririren.posutl.PosTestDatabase;
import com.bririren.posutl.beans.XPosLine;
import com.bririren.pst.entity.Posline;
import com.bririren.pst.entity.Posmas;
import com.bririren.pst.entity.Pospay;

import java.math.BigDecimal;
import java.util.Collections;
import java.util.Date;
import java.util.List;

import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;

public class PosDocumentUtilityConvertTest {

    @BeforeAll
    static void setUp() throws Exception {
        PosTestDatabase.execute(PosTestDatabase.open("convert"),
                "INSERT INTO EP_EMP_ALL (ORG_ID, EMP_ID, NAME) VALUES ('01', 'E1', 'Mary')",
                "INSERT INTO POS_VIP_CLASS (CLASS_ID, CLASS_NAME, VIP_DISC) VALUES ('GOLD', 'Gold', 5)",
                "INSERT INTO STKMAS (STK_ID, NAME, LINE_TYPE, BRAND_ID, CAT1_ID, CAT8_ID) VALUES ('TEE', 'Tee', 'S', 'PLUBRAND', 'PLUCAT1', 'PLUCAT8')",
                "INSERT INTO SKUMAS (SKU_ID, STK_ID, STKATTR1, BRAND_ID, CAT1_ID) VALUES ('TEE-RED', 'TEE', 'RED', 'SKUBRAND', 'SKUCAT1')",
                "INSERT INTO SVMAS (SV_ID, SVTYPE_ID) VALUES ('V1', 'SVT9')");
    }

    @BeforeEach
    void defaults() {
        // Reset for each test, since some tests switch the customize code and sysSettingPosskustk.
        PosParameters.setPosParameter("appSettingCustomizeCode", "");
        PosParameters.setPosParameter("sysSettingPosskustk", "A");
        PosParameters.setPosParameter("pos.currId", "HKD");
    }

    /**
     * Header values are chosen so each can be checked after a round trip. E1 and GOLD resolve to
     * the seeded names Mary and Gold.
     */
    private static Posmas posmas() {
        Posmas posmas = new Posmas();
        posmas.setDocId("D1");
        posmas.setDocDate(new Date(0));
        posmas.setMasNo(new BigDecimal(7));
        posmas.setTransType('A');
        posmas.setTaxFlg('Y');
        posmas.setGrantTotal(new BigDecimal(100));
        posmas.setEmpId1("E1");
        posmas.setClassId("GOLD");
        posmas.setVipId("V01");
        return posmas;
    }

    /**
     * The RED attribute lets the conversion find SKU TEE-RED for stock TEE.
     */
    private static Posline posline(String stkId, char lineType) {
        Posline posline = new Posline();
        posline.setLineNo(BigDecimal.ONE);
        posline.setLineType(lineType);
        posline.setPluId(stkId);
        posline.setStkId(stkId);
        posline.setStkattr1("RED");
        posline.setTransType('A');
        posline.setNetPrice(new BigDecimal(100));
        posline.setHeadFlg('Y');
        posline.setRef5("R5");
        return posline;
    }

    private static Pospay pospay() {
        Pospay pospay = new Pospay();
        pospay.setLineNo(BigDecimal.ONE);
        pospay.setPmId("CASH");
        pospay.setPayMoney(new BigDecimal(100));
        pospay.setRefFlg('N');
        return pospay;
    }

    private static XPosLine.StructXPosLine convert(Posline posline) {
        PosDocumentUtility.convertDocumentPoslogic(posmas(), Collections.singletonList(posline), Collections.singletonList(pospay()));
        PosGlobal.poslogic.getPosLine(0);
        return PosGlobal.poslogic.xPosLine.structXPosLine;
    }

    @Test
    void savedDocumentRoundTripsThroughTheSaleInMemory() {
        // The Posline never sets currId, so the HKD read back comes from pos.currId.
        Posline converted = PosDocumentUtility.convertDocumentPosline(convert(posline("TEE", 'S')));
        assertEquals("Mary", PosGlobal.poslogic.xPosMas.empName1);
        assertEquals("Gold", PosGlobal.poslogic.xPosMas.vipClassName);
        Posmas posmas = PosDocumentUtility.convertDocumentPosmas();
        assertEquals("D1", posmas.getDocId());
        assertEquals(new BigDecimal(7), posmas.getMasNo());
        assertEquals(Character.valueOf('A'), posmas.getTransType());
        assertEquals(new BigDecimal(100), posmas.getGrantTotal());
        assertEquals("V01", posmas.getVipId());
        assertEquals("TEE", converted.getStkId());
        assertEquals(BigDecimal.ONE, converted.getLineNo());
        assertEquals(Character.valueOf('S'), converted.getLineType());
        assertEquals(new BigDecimal(100), converted.getNetPrice());
        assertEquals("R5", converted.getRef5());
        assertEquals("HKD", converted.getCurrId());
        // Loads the single pay into xPosPay.structXPosPay for the reverse conversion.
        PosGlobal.poslogic.getPosPay(0);
        Pospay pospay = PosDocumentUtility.convertDocumentPospay(PosGlobal.poslogic.xPosPay.structXPosPay);
        assertEquals("CASH", pospay.getPmId());
        assertEquals(BigDecimal.ONE, pospay.getLineNo());
        assertEquals(new BigDecimal(100), pospay.getPayMoney());
    }

    /**
     * With A, brand and categories come from the PLU's STKMAS row. With B they come from the SKU,
     * whose missing cat8 becomes "". The SKU id is found either way.
     */
    @Test
    void pluFillsBrandAndCategoriesFromThePluOrTheSku() {
        XPosLine.StructXPosLine converted = convert(posline("TEE", 'S'));
        assertEquals("PLUBRAND", converted.brandId);
        assertEquals("PLUCAT1", converted.cat1Id);
        assertEquals("PLUCAT8", converted.cat8Id);
        assertEquals("TEE-RED", converted.skuId);
        PosParameters.setPosParameter("sysSettingPosskustk", "B");
        converted = convert(posline("TEE", 'S'));
        assertEquals("SKUBRAND", converted.brandId);
        assertEquals("SKUCAT1", converted.cat1Id);
        assertEquals("", converted.cat8Id);
    }

    @Test
    void wooMapsSecondStageCampaignAndSvtype() {
        PosParameters.setPosParameter("appSettingCustomizeCode", "WOO");
        Posline posline = posline("TEE", 'S');
        // Under WOO, ref6 "CAM2/STAGE" yields the campaign id before the slash, and ref8 yields
        // the voucher type.
        posline.setRef6("CAM2/STAGE");
        posline.setRef8("SVT1");
        XPosLine.StructXPosLine converted = convert(posline);
        assertEquals("CAM2", converted.secondStageCamId);
        assertEquals("SVT1", converted.svtypeId);
        Posline back = PosDocumentUtility.convertDocumentPosline(converted);
        assertEquals("CAM2", back.getRef6());
        assertEquals("SVT1", back.getRef8());
        // Going back under WOO, ref6 holds only the campaign id, and ref5's R5 is not carried
        // over.
        assertEquals(null, back.getRef5());
    }

    @Test
    void issuedVoucherLineTakesItsVouchersSvtype() {
        // An issued voucher line of type N takes the svtype of the voucher named in ref1. V2 is
        // not in SVMAS, so it gets "". The same Posline is reused with only ref1 changed.
        Posline posline = posline("", 'N');
        posline.setRef1("V1");
        posline.setRef2("issue");
        assertEquals("SVT9", convert(posline).svtypeId);
        posline.setRef1("V2");
        assertEquals("", convert(posline).svtypeId);
    }
}
