/*
 * Exercises generateCollectionDocument, which takes a deposit id, the new pays and a map. It
 * writes a refund document of type J and a collection document of type H, both referencing the
 * deposit, marks the deposit K and closed by the refund, and returns a JSON reply holding both new
 * ids. All tests share one connection, and each runs with auto-commit off and commits at its end.
 * On failure the reply carries an error message, and the tests expect no document referencing the
 * deposit and its TRANS_FLG left as N.
 */
package com.bririren.posutl.utility;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.bririren.posutl.PosParameters;
import com.bririren.posutl.PosTestDatabase;
import com.bririren.pst.entity.Pospay;

import java.math.BigDecimal;
import java.sql.Connection;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;

public class PosCollectUtilityTest {

    /**
     * Opened once for the class and shared by every test. Each test therefore works on its own
     * deposit id, so a deposit closed by one test never feeds another.
     */
    private static Connection connection;

    @BeforeAll
    static void setUp() throws Exception {
        connection = PosTestDatabase.open("collect");
        // CASH allows no excess and is not stored value. VOUCHER is flagged as stored value, and
        // CARD allows excess. NOCHANGE is a line type N item for the no-change line.
        PosTestDatabase.execute(connection,
                "INSERT INTO POS_PAY_METHOD (ORG_ID, PM_ID, NAME, EXCESS_FLG, SV_FLG) VALUES ('01', 'CASH', 'Cash', 'N', 'N'),"
                        + " ('01', 'VOUCHER', 'Voucher', 'N', 'Y'), ('01', 'CARD', 'Card', 'Y', 'N')",
                "INSERT INTO STKMAS (STK_ID, NAME, LINE_TYPE, UOM_ID) VALUES ('NOCHANGE', 'No change', 'N', 'PCS')");
        PosTestDatabase.insertDeposit(connection, "DEP1", -1000);
        PosTestDatabase.insertDeposit(connection, "DEP2", -2000);
        PosTestDatabase.insertDeposit(connection, "DEP3", -3000);
        PosParameters.setPosParameter("pos.docIdType", "C");
        PosParameters.setPosParameter("pos.headPoint", 2);
        PosParameters.setPosParameter("pos.detailPoint", 2);
        PosParameters.setPosParameter("pos.currRoundPoint", 2);
        PosParameters.setPosParameter("pos.detailRoundType", 0);
        PosParameters.setPosParameter("pos.currId", "HKD");
        // The tests expect tax inside the amounts at this rate: the tax on a total of 100 is 5/105
        // of it.
        PosParameters.setPosParameter("pos.taxRate", 5);
        PosParameters.setPosParameter("pos.taxFlg", "Y");
        PosParameters.setPosParameter("appSettingCustomizeCode", "");
        PosParameters.setPosParameter("appSettingNoChangeId", "NOCHANGE");
    }

    @BeforeEach
    void startTransaction() throws Exception {
        // Keeps each call's writes in one open transaction, so a failing call can undo them. The
        // settings reset below are the ones individual tests switch on.
        connection.setAutoCommit(false);
        PosParameters.setPosParameter("appSettingSvTaxCont", "N");
        PosParameters.setPosParameter("appSettingNoChangeCont", "N");
        PosParameters.setPosParameter("posO2oCont", "N");
    }

    @AfterEach
    void endTransaction() throws Exception {
        // Commits whatever the test left, so the next test starts from saved state.
        connection.commit();
        connection.setAutoCommit(true);
    }

    /**
     * Holds the given pay, with zero change and rounding, followed by a blank Pospay. The first
     * test expects the given amount as the collection's second POSPAY line.
     */
    private static List<Pospay> pays(String pmId, String receive) {
        Pospay pospay = new Pospay();
        pospay.setPmId(pmId);
        pospay.setPayReceive(new BigDecimal(receive));
        pospay.setPayChange(BigDecimal.ZERO);
        pospay.setPayCurrMoney(new BigDecimal(receive));
        pospay.setRoundAmt(BigDecimal.ZERO);
        List<Pospay> pays = new ArrayList<>();
        pays.add(pospay);
        pays.add(new Pospay());
        return pays;
    }

    private static Object value(String query) throws Exception {
        return PosTestDatabase.value(connection, query);
    }

    /**
     * The argument must start with the table name. The result goes through Number so that any
     * numeric type the driver returns for COUNT(*) works.
     */
    private static long count(String where) throws Exception {
        return ((Number) value("SELECT COUNT(*) FROM " + where)).longValue();
    }

    @Test
    void depositIsRefundedClosedAndCollectedWithTheNewPay() throws Exception {
        String reply = PosCollectUtility.generateCollectionDocument(connection, "DEP1", pays("CASH", "70"), new HashMap<>());
        connection.commit();
        assertTrue(PosMsgUtility.successJsonMsg(reply), reply);
        String refundDocId = PosMsgUtility.getJsonMsgKeyValue(reply, "refundDocId");
        String collectDocId = PosMsgUtility.getJsonMsgKeyValue(reply, "collectDocId");
        assertEquals("J", value("SELECT TRANS_TYPE FROM POSMAS WHERE DOC_ID = '" + refundDocId + "' AND REF_DOC_ID = 'DEP1'"));
        assertEquals("H", value("SELECT TRANS_TYPE FROM POSMAS WHERE DOC_ID = '" + collectDocId + "' AND REF_DOC_ID = 'DEP1'"));
        // The deposit's TRANS_FLG K and its CLOSE_DOC_ID point at the refund, not at the
        // collection.
        assertEquals("K", value("SELECT TRANS_FLG FROM POSMAS WHERE DOC_ID = 'DEP1' AND CLOSE_DOC_ID = '" + refundDocId + "'"));
        assertEquals(refundDocId, value("SELECT CLOSE_DOC_ID FROM POSDEPOSITMAS WHERE DOC_ID = 'DEP1'"));
        // Two POSDEPOSITLINE rows are expected to be marked K along with the header.
        assertEquals(2, count("POSDEPOSITLINE WHERE DOC_ID = 'DEP1' AND TRANS_FLG = 'K'"));
        assertEquals(2, count("POSPAY WHERE DOC_ID = '" + collectDocId + "'"));
        assertEquals(0, new BigDecimal(70).compareTo((BigDecimal) value("SELECT PAY_MONEY FROM POSPAY WHERE DOC_ID = '" + collectDocId + "' AND LINE_NO = 2")));
        // One queue row is expected per new document, matched through REC_KEY_OLD against their
        // POSMAS keys.
        assertEquals(2, count("SYS_TRANS_QUEUE_MAS Q WHERE REC_TABLE = 'POSMAS' AND REC_KEY_OLD IN (SELECT REC_KEY FROM POSMAS WHERE DOC_ID IN ('"
                + refundDocId + "', '" + collectDocId + "'))"));
    }

    @Test
    void refundNegatesTheDepositsAmounts() throws Exception {
        String refundDocId = PosMsgUtility.getJsonMsgKeyValue(
                PosCollectUtility.generateCollectionDocument(connection, "DEP2", pays("CASH", "70"), new HashMap<>()), "refundDocId");
        // The refund mirrors the deposit with a grand total of -100 and a deposit of -30. The
        // collection's 70 pay therefore settles 100 - 30.
        assertEquals(0, new BigDecimal(-100).compareTo((BigDecimal) value("SELECT GRANT_TOTAL FROM POSMAS WHERE DOC_ID = '" + refundDocId + "'")));
        assertEquals(0, new BigDecimal(-30).compareTo((BigDecimal) value("SELECT TOTAL_DEPOSIT FROM POSMAS WHERE DOC_ID = '" + refundDocId + "'")));
        assertEquals(0, new BigDecimal(-100).compareTo((BigDecimal) value("SELECT SUM(LINE_TOTAL) FROM POSLINE WHERE DOC_ID = '" + refundDocId + "' AND TRANS_TYPE = 'J'")));
        assertEquals(0, new BigDecimal(-30).compareTo((BigDecimal) value("SELECT SUM(PAY_MONEY) FROM POSPAY WHERE DOC_ID = '" + refundDocId + "'")));
    }

    @Test
    void collectionSplitsItsTaxOverItsLines() throws Exception {
        String collectDocId = PosMsgUtility.getJsonMsgKeyValue(
                PosCollectUtility.generateCollectionDocument(connection, "DEP3", pays("CASH", "70"), new HashMap<>()), "collectDocId");
        // 5/105 of 100 is 4.7619, rounded to 4.76, leaving a net of 95.24. The asserted line taxes
        // 1.43 and 1.90 are 5/105 of 30 and 40 rounded, and all line taxes must add back up to the
        // header's 4.76.
        assertEquals(0, new BigDecimal("4.76").compareTo((BigDecimal) value("SELECT TOTAL_TAX FROM POSMAS WHERE DOC_ID = '" + collectDocId + "'")));
        assertEquals(0, new BigDecimal("1.43").compareTo((BigDecimal) value("SELECT LINE_TAX FROM POSLINE WHERE DOC_ID = '" + collectDocId + "' AND LINE_NO = 1")));
        assertEquals(0, new BigDecimal("1.90").compareTo((BigDecimal) value("SELECT LINE_TAX FROM POSLINE WHERE DOC_ID = '" + collectDocId + "' AND LINE_NO = 3")));
        assertEquals(0, new BigDecimal("4.76").compareTo((BigDecimal) value("SELECT SUM(LINE_TAX) FROM POSLINE WHERE DOC_ID = '" + collectDocId + "'")));
        assertEquals(0, new BigDecimal("95.24").compareTo((BigDecimal) value("SELECT SUM(LINE_TOTAL_NET) FROM POSLINE WHERE DOC_ID = '" + collectDocId + "'")));
    }

    @Test
    void unknownDepositFailsAndRollsBack() throws Exception {
        // No deposit NONE exists, so the reply carries this error instead of ids.
        String reply = PosCollectUtility.generateCollectionDocument(connection, "NONE", pays("CASH", "70"), new HashMap<>());
        assertEquals("deposit entity is empty", PosMsgUtility.getJsonMsgErrMsg(reply));
    }

    @Test
    void voucherPayFailsUnderServiceChargeTaxAndRollsBack() throws Exception {
        // Committed first so that the deposit survives whatever the failed call rolls back.
        PosTestDatabase.insertDeposit(connection, "DEP4", -4000);
        connection.commit();
        // With service-charge tax control on, a pay method flagged as stored value is refused.
        PosParameters.setPosParameter("appSettingSvTaxCont", "Y");
        String reply = PosCollectUtility.generateCollectionDocument(connection, "DEP4", pays("VOUCHER", "70"), new HashMap<>());
        assertEquals("Disallow voucher payment while do collection", PosMsgUtility.getJsonMsgErrMsg(reply));
        assertEquals(0, count("POSMAS WHERE REF_DOC_ID = 'DEP4'"));
        assertEquals("N", value("SELECT TRANS_FLG FROM POSMAS WHERE DOC_ID = 'DEP4'"));
    }

    @Test
    void failedCouponCheckRollsBackTheRefund() throws Exception {
        PosTestDatabase.insertDeposit(connection, "DEP6", -6000);
        PosTestDatabase.execute(connection,
                "UPDATE POSLINE SET LINE_TYPE = 'N', REF1 = 'SV6', REF2 = 'issue' WHERE DOC_ID = 'DEP6' AND LINE_NO = 3",
                "INSERT INTO SVMAS (SV_ID, SVTYPE_ID) VALUES ('SV6', 'NOITEMS')",
                "INSERT INTO SVTYPE (SVTYPE_ID, ORG_ID, STK_CONT_FLG) VALUES ('NOITEMS', '01', 'Y')");
        connection.commit();
        PosParameters.setPosParameter("posO2oCont", "Y");
        PosParameters.setPosParameter("posO2oVendor", "A");
        String reply = PosCollectUtility.generateCollectionDocument(connection, "DEP6", pays("CASH", "70"), new HashMap<>());
        // The refund must not survive the failed check: no document references DEP6, and DEP6
        // stays N.
        assertEquals("Failed to check when generateCollectionDocument", PosMsgUtility.getJsonMsgErrMsg(reply));
        assertEquals(0, count("POSMAS WHERE REF_DOC_ID = 'DEP6'"));
        assertEquals("N", value("SELECT TRANS_FLG FROM POSMAS WHERE DOC_ID = 'DEP6'"));
    }

    @Test
    void excessPayUnderNoChangeAddsTheNoChangeItemsLine() throws Exception {
        PosTestDatabase.insertDeposit(connection, "DEP5", -5000);
        connection.commit();
        // Paying 80 by CARD, which allows excess, against 70 due leaves 10 that is not returned as
        // change. That 10 becomes a NOCHANGE line, raising the grand total to 110 and the line
        // count to 4.
        PosParameters.setPosParameter("appSettingNoChangeCont", "Y");
        String collectDocId = PosMsgUtility.getJsonMsgKeyValue(
                PosCollectUtility.generateCollectionDocument(connection, "DEP5", pays("CARD", "80"), new HashMap<>()), "collectDocId");
        Object collectRecKey = value("SELECT REC_KEY FROM POSMAS WHERE DOC_ID = '" + collectDocId + "'");
        assertEquals(0, new BigDecimal(110).compareTo((BigDecimal) value("SELECT GRANT_TOTAL FROM POSMAS WHERE REC_KEY = " + collectRecKey)));
        assertEquals(4, value("SELECT LINE_COUNT FROM POSMAS WHERE REC_KEY = " + collectRecKey));
        // One queue detail row is expected per line, four including the no-change line.
        assertEquals(4, count("SYS_TRANS_QUEUE_DTL WHERE REC_TABLE = 'POSLINE' AND MAS_REC_KEY_OLD = " + collectRecKey));
        assertEquals(0, BigDecimal.TEN.compareTo((BigDecimal) value("SELECT LINE_TOTAL FROM POSLINE WHERE STK_ID = 'NOCHANGE' AND MAS_REC_KEY = " + collectRecKey)));
        assertEquals(0, new BigDecimal(110).compareTo((BigDecimal) value("SELECT SUM(LINE_TOTAL) FROM POSLINE WHERE MAS_REC_KEY = " + collectRecKey)));
    }
}
