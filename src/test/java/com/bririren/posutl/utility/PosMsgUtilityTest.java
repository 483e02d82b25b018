/*
 * Tests that replies built by PosMsgUtility read back through its getters: success flag, error
 * message and body keys.
 */
package com.bririren.posutl.utility;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.util.Collections;

import org.junit.jupiter.api.Test;

public class PosMsgUtilityTest {

    @Test
    void replyWithBodyReadsBack() {
        String reply = PosMsgUtility.genJsonMsg("OK", "", Collections.singletonMap("docId", "D1"));
        assertTrue(PosMsgUtility.successJsonMsg(reply));
        assertEquals("", PosMsgUtility.getJsonMsgErrMsg(reply));
        assertEquals("D1", PosMsgUtility.getJsonMsgKeyValue(reply, "docId"));
    }

    @Test
    void errorReplyCarriesItsMessageAndNoBody() {
        // An error reply has no body, so a key lookup gives null.
        String reply = PosMsgUtility.genJsonMsgErrMsg("Fail", "deposit entity is empty");
        assertFalse(PosMsgUtility.successJsonMsg(reply));
        assertEquals("deposit entity is empty", PosMsgUtility.getJsonMsgErrMsg(reply));
        assertNull(PosMsgUtility.getJsonMsgKeyValue(reply, "docId"));
    }

    @Test
    void brokenReplyIsNotASuccess() {
        // Text that does not parse counts as a failure, reads back the fixed message "unhandle
        // exception" and yields no key.
        assertFalse(PosMsgUtility.successJsonMsg("{errCode"));
        assertEquals("unhandle exception", PosMsgUtility.getJsonMsgErrMsg("{errCode"));
        assertNull(PosMsgUtility.getJsonMsgKeyValue("{errCode", "docId"));
    }
}
