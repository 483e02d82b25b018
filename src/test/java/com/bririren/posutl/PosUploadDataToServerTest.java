/*
 * Checks that PosUploadDataToServer copies POS records into the transfer queue: a master row in
 * SYS_TRANS_QUEUE_MAS, one detail row per record in SYS_TRANS_QUEUE_DTL, and data rows in
 * SYS_TRANS_QUEUE_DATA. Each record is tagged with its source table name and its key in that
 * table. setUp writes fixed sale documents once for the whole class, and clearQueue empties the
 * three queue tables before each test. Each test's counts therefore see only the rows that test
 * queued, while the source documents stay in place. The cases cover single-table uploads, whole
 * sale documents, day-end and tax-invoice documents, API logs and refused input.
 */
package com.bririren.posutl;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.bririren.pst.entity.PosPayApiLog;

import java.math.BigDecimal;
import java.sql.Connection;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;

import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;

public class PosUploadDataToServerTest {

    /**
     * Shared by all tests in the class and never closed here; the queue is cleared between tests,
     * but the source rows from setUp are not.
     */
    private static Connection connection;

    @BeforeAll
    static void setUp() throws Exception {
        // D100 has two lines, one of them with a line-dist row, and one pay. D200 has one line and
        // no pay, for the pay check. Line -102, line number 2, is inserted before -101 so that
        // line order does not follow insert order.
        connection = PosTestDatabase.open("upload");
        PosTestDatabase.execute(connection,
                "INSERT INTO POSMAS (REC_KEY, DOC_ID) VALUES (-100, 'D100'), (-200, 'D200')",
                "INSERT INTO POSLINE (REC_KEY, MAS_REC_KEY, LINE_NO) VALUES (-102, -100, 2), (-101, -100, 1), (-201, -200, 1)",
                "INSERT INTO POSLINEDIST (REC_KEY, MAS_REC_KEY) VALUES (-111, -101)",
                "INSERT INTO POSPAY (REC_KEY, MAS_REC_KEY, LINE_NO) VALUES (-121, -100, 1)");
    }

    @BeforeEach
    void clearQueue() throws Exception {
        // Only the queue tables are emptied, so every count below is relative to the current test
        // and the fixture documents remain.
        PosTestDatabase.execute(connection, "DELETE FROM SYS_TRANS_QUEUE_MAS", "DELETE FROM SYS_TRANS_QUEUE_DTL", "DELETE FROM SYS_TRANS_QUEUE_DATA");
    }

    private static long count(String where) throws Exception {
        // COUNT(*) comes back through getObject as a driver-specific numeric type, so it is read
        // through Number rather than cast to one exact class.
        return ((Number) PosTestDatabase.value(connection, "SELECT COUNT(*) FROM " + where)).longValue();
    }

    @Test
    void singleTableUploadQueuesEachKey() throws Exception {
        List<BigDecimal> keys = Arrays.asList(new BigDecimal(-5), new BigDecimal(-6));
        // Two keys in one call produce one queue master row, which carries the first key -5,
        // status A and the shop id. They also give two detail rows, one per key, and two data rows
        // with MAIN_FLG N.
        assertTrue(PosUploadDataToServer.uploadPosaudit(connection, keys, "01", "L01", "S01", "7000001", "U01"));
        assertEquals(1, count("SYS_TRANS_QUEUE_MAS WHERE REC_TABLE = 'POSAUDIT' AND REC_KEY_OLD = -5 AND STATUS = 'A' AND SHOP_ID = 'S01'"));
        assertEquals(2, count("SYS_TRANS_QUEUE_DTL WHERE REC_TABLE = 'POSAUDIT' AND REC_KEY_OLD IN (-5, -6)"));
        assertEquals(2, count("SYS_TRANS_QUEUE_DATA WHERE REC_TABLE = 'POSAUDIT' AND MAIN_FLG = 'N'"));
    }

    @Test
    void eachSingleTableUploadNamesItsTable() throws Exception {
        List<BigDecimal> keys = Collections.singletonList(new BigDecimal(-7));
        // Each wrapper must queue under its own table name: the four calls below give four master
        // rows, one per table name listed in the count.
        assertTrue(PosUploadDataToServer.uploadPosPrintLog(connection, keys, "01", "L01", "S01", "7000001", "U01"));
        assertTrue(PosUploadDataToServer.uploadPosSeqNo(connection, keys, "01", "L01", "S01", "7000001", "U01"));
        assertTrue(PosUploadDataToServer.uploadRaeOrder(connection, keys, "01", "L01", "S01", "7000001", "U01"));
        assertTrue(PosUploadDataToServer.uploadPosDayApiLog(connection, keys, "01", "L01", "S01", "7000001", "U01"));
        assertEquals(4, count("SYS_TRANS_QUEUE_MAS WHERE REC_TABLE IN ('POS_PRINT_LOG', 'POS_SEQ_NO', 'RAE_ORDER', 'POS_PAY_API_LOG')"));
    }

    @Test
    void uploadWithoutConnectionOrKeysIsRefused() throws Exception {
        List<BigDecimal> keys = Collections.singletonList(new BigDecimal(-7));
        // A null connection or a null key list gives false before anything is written; the final
        // count shows that no queue master row exists.
        assertFalse(PosUploadDataToServer.uploadPosSingleTableRecord(null, "POSAUDIT", keys, "01", "L01", "S01", "7000001", "U01"));
        assertFalse(PosUploadDataToServer.uploadPosSingleTableRecord(connection, "POSAUDIT", null, "01", "L01", "S01", "7000001", "U01"));
        // The long overload takes one argument per part of the document; with a null connection it
        // is refused just like the short forms.
        assertFalse(PosUploadDataToServer.uploadFullPosNormalDocument(null, "D100", new BigDecimal(-100), null, null, null, null, null, null, null, null, null, null, null, null, "01", "L01", "S01", "7000001", "U01"));
        assertFalse(PosUploadDataToServer.uploadPosDayEndDocument(null, new BigDecimal(-1), null, null, "01", "L01", "S01", "7000001", "U01"));
        assertFalse(PosUploadDataToServer.uploadPosTaxinvDocument(null, new BigDecimal(-1), null, null, null, "01", "L01", "S01", "7000001", "U01"));
        assertEquals(0, count("SYS_TRANS_QUEUE_MAS"));
    }

    @Test
    void savedDocumentIsQueuedWithItsLinesLineDistsAndPaysAndCommitted() throws Exception {
        // This overload takes no connection argument, yet the rows appear through the test's
        // connection. The detail rows cover master -100, lines -101 and -102, pay -121 and the
        // line-dist -111.
        assertTrue(PosUploadDataToServer.uploadFullPosNormalDocument("D100", new BigDecimal(-100), "01", "L01", "S01", "7000001", "U01"));
        assertEquals(1, count("SYS_TRANS_QUEUE_MAS WHERE REC_TABLE = 'POSMAS' AND REC_KEY_OLD = -100"));
        assertEquals(1, count("SYS_TRANS_QUEUE_DTL WHERE REC_TABLE = 'POSMAS' AND REC_KEY_OLD = -100"));
        assertEquals(2, count("SYS_TRANS_QUEUE_DTL WHERE REC_TABLE = 'POSLINE' AND MAS_REC_KEY_OLD = -100 AND REC_KEY_OLD IN (-101, -102)"));
        assertEquals(1, count("SYS_TRANS_QUEUE_DTL WHERE REC_TABLE = 'POSPAY' AND REC_KEY_OLD = -121"));
        // Line-dist rows are queued under the name POSLINEDTL, and their parent key is the line
        // key -101, not the document key.
        assertEquals(1, count("SYS_TRANS_QUEUE_DTL WHERE REC_TABLE = 'POSLINEDTL' AND REC_KEY_OLD = -111 AND MAS_REC_KEY_OLD = -101"));
        // The main data row is written under POSLINE with the document key -100 and MAIN_FLG Y,
        // unlike the single-table uploads, which write MAIN_FLG N.
        assertEquals(1, count("SYS_TRANS_QUEUE_DATA WHERE REC_TABLE = 'POSLINE' AND REC_KEY_OLD = -100 AND MAIN_FLG = 'Y'"));
    }

    @Test
    void documentWithoutPaysIsRefusedWhenPaysAreChecked() throws Exception {
        // With the pay check on, D200 is refused because it has no pay, and nothing is queued.
        // With the check off, it is queued without pay rows. D300 has no POSMAS row, so it is
        // refused even without the pay check.
        assertFalse(PosUploadDataToServer.uploadFullPosNormalDocument("D200", new BigDecimal(-200), true, "01", "L01", "S01", "7000001", "U01"));
        assertEquals(0, count("SYS_TRANS_QUEUE_MAS"));
        assertTrue(PosUploadDataToServer.uploadFullPosNormalDocument("D200", new BigDecimal(-200), false, "01", "L01", "S01", "7000001", "U01"));
        assertEquals(0, count("SYS_TRANS_QUEUE_DTL WHERE REC_TABLE = 'POSPAY'"));
        assertFalse(PosUploadDataToServer.uploadFullPosNormalDocument("D300", new BigDecimal(-300), false, "01", "L01", "S01", "7000001", "U01"));
    }

    @Test
    void dayEndAndTaxInvoiceDocumentsAreQueued() throws Exception {
        // Day-end upload with master -1, document keys -2 and -3 and amount key -4. Each list is
        // queued as details under the day-close master.
        assertTrue(PosUploadDataToServer.uploadPosDayEndDocument(connection, new BigDecimal(-1),
                Arrays.asList(new BigDecimal(-2), new BigDecimal(-3)), Collections.singletonList(new BigDecimal(-4)), "01", "L01", "S01", "7000001", "U01"));
        assertEquals(1, count("SYS_TRANS_QUEUE_MAS WHERE REC_TABLE = 'POS_DAY_CLOSE_MAS' AND REC_KEY_OLD = -1"));
        assertEquals(2, count("SYS_TRANS_QUEUE_DTL WHERE REC_TABLE = 'POS_DAY_CLOSE_DOC' AND MAS_REC_KEY_OLD = -1"));
        assertEquals(1, count("SYS_TRANS_QUEUE_DTL WHERE REC_TABLE = 'POS_DAY_CLOSE_AMT' AND REC_KEY_OLD = -4"));
        // The tax-invoice call takes two master keys, each with its own line list. Line -9 is
        // queued with parent -8 and line -11 with parent -10, so each line keeps its own master.
        assertTrue(PosUploadDataToServer.uploadPosTaxinvDocument(connection, new BigDecimal(-8), Collections.singletonList(new BigDecimal(-9)),
                new BigDecimal(-10), Collections.singletonList(new BigDecimal(-11)), "01", "L01", "S01", "7000001", "U01"));
        assertEquals(1, count("SYS_TRANS_QUEUE_MAS WHERE REC_TABLE = 'POS_TAXINV_MAS' AND REC_KEY_OLD = -8"));
        assertEquals(1, count("SYS_TRANS_QUEUE_DTL WHERE REC_TABLE = 'POS_TAXINV_LINE' AND REC_KEY_OLD = -9 AND MAS_REC_KEY_OLD = -8"));
        assertEquals(1, count("SYS_TRANS_QUEUE_DTL WHERE REC_TABLE = 'POS_TAXINV_LINE' AND REC_KEY_OLD = -11 AND MAS_REC_KEY_OLD = -10"));
    }

    @Test
    void dayApiLogsAreSavedAndQueued() throws Exception {
        PosPayApiLog log = new PosPayApiLog();
        // Two unsaved logs are stored with the given doc id, trans type, shop and user. After the
        // call, the first log object holds the key it was saved under, and the queue master row
        // carries that key. Both logs reach the data table.
        PosUploadDataToServer.createAndUploadPosDayApiLog(Arrays.asList(log, new PosPayApiLog()), "20160101", "A", "01", "L01", "S01", "7000001", "U01");
        assertEquals(2, count("POS_PAY_API_LOG WHERE DOC_ID = '20160101' AND TRANS_TYPE = 'A' AND SHOP_ID = 'S01' AND CREATE_USER_ID = 'U01'"));
        assertEquals(1, count("SYS_TRANS_QUEUE_MAS WHERE REC_TABLE = 'POS_PAY_API_LOG' AND REC_KEY_OLD = " + log.getRecKey()));
        assertEquals(2, count("SYS_TRANS_QUEUE_DATA WHERE REC_TABLE = 'POS_PAY_API_LOG'"));
    }

    @Test
    void dayApiLogsAreNotKeptWhenTheirQueueFails() throws Exception {
        // Takes one value from SEQ_TRN_KEY and puts a queue master row at the next value, so the
        // upload's queue insert is expected to clash with it. The test then checks that the log
        // saved with doc id 20160102 was not kept.
        Number lastKey = (Number) PosTestDatabase.value(connection, "SELECT NEXT VALUE FOR SEQ_TRN_KEY");
        PosTestDatabase.execute(connection, "INSERT INTO SYS_TRANS_QUEUE_MAS (REC_KEY) VALUES (" + (lastKey.longValue() + 1) + ")");
        PosUploadDataToServer.createAndUploadPosDayApiLog(Arrays.asList(new PosPayApiLog()), "20160102", "A", "01", "L01", "S01", "7000001", "U01");
        assertEquals(0, count("POS_PAY_API_LOG WHERE DOC_ID = '20160102'"));
    }

    @Test
    void releaseClosesTheConnection() throws Exception {
        // A second connection to the same named database, so closing it leaves the shared class
        // connection usable for the other tests.
        Connection other = PosTestDatabase.open("upload");
        PosUploadDataToServer.release(other);
        assertTrue(other.isClosed());
    }
}
