/*
 * Tests the document lock and the action check of PosDocumentUtility against the server test
 * database, where an empty reply means success and a failure starts with its method's prefix.
 */
package com.bririren.posutl.utility;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.bririren.posutl.PosTestDatabase;

import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;

public class PosDocumentUtilityServerTest {

    /**
     * Runs once for the class, so lock and action state carries across tests; each test uses its
     * own document (D1, D9, D2), so their order does not matter.
     */
    @BeforeAll
    static void setUp() throws Exception {
        PosTestDatabase.execute(PosTestDatabase.open("server"), "INSERT INTO POSMAS (REC_KEY, DOC_ID) VALUES (1, 'D1'), (2, 'D2')");
    }

    @Test
    void documentChecksOutOnceUntilReleased() {
        // U02 is refused while U01 holds D1 and succeeds once U01 releases it.
        assertEquals("", PosDocumentUtility.checkOutPosmas("UTF-8", "1001", "U01", "POSMAS", "D1"));
        String reply = PosDocumentUtility.checkOutPosmas("UTF-8", "1001", "U02", "POSMAS", "D1");
        assertTrue(reply.startsWith("Failed to checkout:Document is locked"), reply);
        assertEquals("", PosDocumentUtility.releaseLockPosmas("UTF-8", "1001", "U01", "POSMAS", "D1"));
        assertEquals("", PosDocumentUtility.checkOutPosmas("UTF-8", "1001", "U02", "POSMAS", "D1"));
    }

    @Test
    void unknownDocumentFailsToCheckOut() {
        assertTrue(PosDocumentUtility.checkOutPosmas("UTF-8", "1001", "U01", "POSMAS", "D9").startsWith("Failed to checkout:Document not found"));
    }

    @Test
    void actionIsEnabledUntilItIsRecorded() {
        assertEquals("", PosDocumentUtility.enablePosmasAction("UTF-8", "1001", "U01", "REPRINT", "D2", "S01"));
        // Recording REPRINT makes a later enable of REPRINT fail, while VOID on the same document
        // stays open; updating a document not in POSMAS fails.
        assertEquals("", PosDocumentUtility.updatePosmasAction("UTF-8", "1001", "U01", "REPRINT", "D2", "S01"));
        assertEquals("Failed to enablePosmasAction:Action REPRINT is done on D2",
                PosDocumentUtility.enablePosmasAction("UTF-8", "1001", "U01", "REPRINT", "D2", "S01"));
        assertEquals("", PosDocumentUtility.enablePosmasAction("UTF-8", "1001", "U01", "VOID", "D2", "S01"));
        assertTrue(PosDocumentUtility.updatePosmasAction("UTF-8", "1001", "U01", "VOID", "D9", "S01").startsWith("Failed to updatePosmasAction:"));
    }
}
