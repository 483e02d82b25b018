/*
 * Tests PosTopupUtility.generateTopupDocument against the topup test database. Topping up closes a
 * deposit with a refund document and saves a new deposit holding the old money plus the added
 * money, with its pay, deposit and queue rows; an unknown deposit is refused without writing
 * anything. setUp seeds the CASH pay method and deposit DEP1 and sets the PosParameters for doc id
 * type, rounding, currency and tax rate.
 */
package com.bririren.posutl.utility;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.bririren.posutl.PosParameters;
import com.bririren.posutl.PosTestDatabase;

import java.math.BigDecimal;
import java.sql.Connection;

import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;

public class PosTopupUtilityTest {

    /**
     * Opened once and shared by both tests, so the second test compares POSMAS counts before and
     * after rather than against a fixed number.
     */
    private static Connection connection;

    @BeforeAll
    static void setUp() throws Exception {
        connection = PosTestDatabase.open("topup");
        PosTestDatabase.execute(connection, "INSERT INTO POS_PAY_METHOD (ORG_ID, PM_ID, NAME) VALUES ('01', 'CASH', 'Cash')");
        PosTestDatabase.insertDeposit(connection, "DEP1", -1000);
        PosParameters.setPosParameter("pos.docIdType", "C");
        PosParameters.setPosParameter("pos.headPoint", 2);
        PosParameters.setPosParameter("pos.currRoundPoint", 2);
        PosParameters.setPosParameter("pos.currId", "HKD");
        PosParameters.setPosParameter("pos.taxRate", 5);
    }

    /**
     * Casts the value of a query to BigDecimal, so it fits only queries of a decimal column.
     */
    private static BigDecimal amount(String query) throws Exception {
        return (BigDecimal) PosTestDatabase.value(connection, query);
    }

    @Test
    void topupRefundsTheDepositAndSavesANewDepositOfOldPlusAddedMoney() throws Exception {
        assertTrue(PosTopupUtility.generateTopupDocument("DEP1", "CASH", new BigDecimal(20)));
        // DEP1's CLOSE_DOC_ID points to the refund document, trans type J, which refunds the old
        // 30 as -30.
        String refundDocId = (String) PosTestDatabase.value(connection, "SELECT CLOSE_DOC_ID FROM POSMAS WHERE DOC_ID = 'DEP1'");
        assertEquals(0, new BigDecimal(-30).compareTo(amount("SELECT TOTAL_DEPOSIT FROM POSMAS WHERE TRANS_TYPE = 'J' AND DOC_ID = '" + refundDocId + "'")));
        String newDeposit = "(SELECT DOC_ID FROM POSMAS WHERE TRANS_TYPE = 'G' AND DOC_ID <> 'DEP1')";
        assertEquals(0, new BigDecimal(50).compareTo(amount("SELECT TOTAL_DEPOSIT FROM POSMAS WHERE DOC_ID = " + newDeposit)));
        assertEquals(0, new BigDecimal(20).compareTo(amount("SELECT PAY_MONEY FROM POSPAY WHERE PM_ID = 'CASH' AND LINE_NO = 2 AND DOC_ID = " + newDeposit)));
        assertEquals(0, new BigDecimal(50).compareTo(amount("SELECT RECEIVABLE FROM POSDEPOSITMAS WHERE DOC_ID = " + newDeposit)));
        // Three deposit lines are written; SYS_TRANS_QUEUE_MAS gets a row each for the refund and
        // the new deposit, and SYS_TRANS_QUEUE_DTL gets one for the new POSDEPOSITMAS row.
        assertEquals(3L, ((Number) PosTestDatabase.value(connection, "SELECT COUNT(*) FROM POSDEPOSITLINE WHERE DOC_ID = " + newDeposit)).longValue());
        assertEquals(2L, ((Number) PosTestDatabase.value(connection, "SELECT COUNT(*) FROM SYS_TRANS_QUEUE_MAS WHERE REC_TABLE = 'POSMAS'"
                + " AND REC_KEY_OLD IN (SELECT REC_KEY FROM POSMAS WHERE DOC_ID = '" + refundDocId + "' OR DOC_ID = " + newDeposit + ")")).longValue());
        assertEquals(1L, ((Number) PosTestDatabase.value(connection, "SELECT COUNT(*) FROM SYS_TRANS_QUEUE_DTL WHERE REC_TABLE = 'POSDEPOSITMAS'"
                + " AND REC_KEY_OLD = (SELECT REC_KEY FROM POSDEPOSITMAS WHERE DOC_ID = " + newDeposit + ")")).longValue());
        assertEquals(0, new BigDecimal("2.38").compareTo(amount("SELECT TOTAL_TAX FROM POSMAS WHERE DOC_ID = " + newDeposit)));
        // the tax at pos.taxRate spread over the lines to the cent, the remainder on the first line
        assertEquals(0, new BigDecimal("14.28").compareTo(amount("SELECT DEPOSIT_NET FROM POSLINE WHERE LINE_NO = 1 AND DOC_ID = " + newDeposit)));
        assertEquals(0, new BigDecimal("0.72").compareTo(amount("SELECT DEPOSIT_TAX FROM POSLINE WHERE LINE_NO = 1 AND DOC_ID = " + newDeposit)));
        assertEquals(0, new BigDecimal("19.05").compareTo(amount("SELECT DEPOSIT_NET FROM POSLINE WHERE LINE_NO = 3 AND DOC_ID = " + newDeposit)));
        assertEquals(0, new BigDecimal("47.62").compareTo(amount("SELECT SUM(DEPOSIT_NET) FROM POSLINE WHERE DOC_ID = " + newDeposit)));
        assertEquals(0, new BigDecimal("2.38").compareTo(amount("SELECT SUM(DEPOSIT_TAX) FROM POSLINE WHERE DOC_ID = " + newDeposit)));
    }

    @Test
    void unknownDepositIsRefusedAndLeavesTheDatabase() throws Exception {
        // A deposit id with no POSMAS row makes the call return false and add no document.
        Object documents = PosTestDatabase.value(connection, "SELECT COUNT(*) FROM POSMAS");
        assertFalse(PosTopupUtility.generateTopupDocument("NONE", "CASH", new BigDecimal(20)));
        assertEquals(documents, PosTestDatabase.value(connection, "SELECT COUNT(*) FROM POSMAS"));
    }
}
