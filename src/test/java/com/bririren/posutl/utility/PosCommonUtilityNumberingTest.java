/*
 * Checks how PosCommonUtility numbers new documents. It covers the doc id built from a date and a
 * mas no, the per-POS daily mas no kept in the pos.masNo parameter, the uniqueness check against
 * saved ids, and the doc date. The seeded rows give POS 7000001 mas nos 3 and 5 on 2016-01-01, and
 * a different POS mas no 9 that day.
 */
package com.bririren.posutl.utility;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNotEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.bririren.posutl.PosParameters;
import com.bririren.posutl.PosTestDatabase;

import java.text.SimpleDateFormat;
import java.util.Date;

import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;

public class PosCommonUtilityNumberingTest {

    /**
     * Parses test dates to the second in the default time zone.
     */
    private static final SimpleDateFormat YYYYMMDDHHMMSS = new SimpleDateFormat("yyyyMMddHHmmss");

    @BeforeAll
    static void setUp() throws Exception {
        PosTestDatabase.execute(PosTestDatabase.open("numbering"),
                "INSERT INTO POSMAS (REC_KEY, DOC_ID, DOC_DATE, POS_NO, MAS_NO) VALUES (1, '1001_7000001_20160101_0003', '2016-01-01 10:00:00', '7000001', 3)",
                "INSERT INTO POSMAS (REC_KEY, DOC_ID, DOC_DATE, POS_NO, MAS_NO) VALUES (2, '1001_7000001_20160101_0005', '2016-01-01 11:00:00', '7000001', 5)",
                "INSERT INTO POSMAS (REC_KEY, DOC_ID, DOC_DATE, POS_NO, MAS_NO) VALUES (3, '1001_7000002_20160101_0009', '2016-01-01 11:00:00', '7000002', 9)");
    }

    @Test
    void docIdForNewDocumentFollowsDocIdTypeWithZeroPaddedMasNo() throws Exception {
        Date docDate = YYYYMMDDHHMMSS.parse("20160101093000");
        PosParameters.setPosParameter("pos.docIdType", "A");
        assertEquals("1001_7000001_20160101093000_0001", PosCommonUtility.getDocIdForNewDocument(docDate, 1));
        PosParameters.setPosParameter("pos.docIdType", "I");
        assertEquals("1001_7000001_160101093000_0002", PosCommonUtility.getDocIdForNewDocument(docDate, 2));
        PosParameters.setPosParameter("pos.docIdType", "C");
        assertEquals("1001_7000001_20160101_0012", PosCommonUtility.getDocIdForNewDocument(docDate, 12));
        PosParameters.setPosParameter("pos.docIdType", "K");
        assertEquals("1001_7000001_160101_0123", PosCommonUtility.getDocIdForNewDocument(docDate, 123));
    }

    @Test
    void docIdOfDocDateAtMidnightTakesTheCurrentTime() throws Exception {
        Date midnight = YYYYMMDDHHMMSS.parse("20160101000000");
        PosParameters.setPosParameter("pos.docIdType", "A");
        // With a midnight docDate the time part comes from the current clock, so only the date
        // part is fixed.
        String docId = PosCommonUtility.getDocIdForNewDocument(midnight, 1);
        assertTrue(docId.startsWith("1001_7000001_20160101"));
        assertNotEquals("1001_7000001_20160101000000_0001", docId);
        PosParameters.setPosParameter("pos.docIdType", "B");
        // Type B gives a two-digit year followed by six time digits.
        assertTrue(PosCommonUtility.getDocIdForNewDocument(midnight, 1).matches("1001_7000001_160101\\d{6}_0001"));
    }

    @Test
    void currentMasNoIsTheDaysNextForThisPos() throws Exception {
        // 2016-01-01 holds 3 and 5 for this POS, so the next number is 6; the 9 belongs to another
        // POS. A day with no documents starts at 1, and masNoAddSelf adds one to the stored value.
        PosCommonUtility.getCurrentMasNo(YYYYMMDDHHMMSS.parse("20160101120000"));
        assertEquals(6, PosParameters.getPosParameterInt("pos.masNo"));
        PosCommonUtility.getCurrentMasNo(YYYYMMDDHHMMSS.parse("20160102120000"));
        assertEquals(1, PosParameters.getPosParameterInt("pos.masNo"));
        PosCommonUtility.masNoAddSelf();
        assertEquals(2, PosParameters.getPosParameterInt("pos.masNo"));
    }

    @Test
    void maxMasNoMovesUpWhenBehindAndStaysWhenAhead() throws Exception {
        Date day = YYYYMMDDHHMMSS.parse("20160101120000");
        PosParameters.setPosParameter("pos.masNo", 2);
        // The counter only moves up: 2 is behind the day's 5 and becomes 6, while 10 is left
        // alone.
        PosCommonUtility.getMaxMasNo(day);
        assertEquals(6, PosParameters.getPosParameterInt("pos.masNo"));
        PosParameters.setPosParameter("pos.masNo", 10);
        PosCommonUtility.getMaxMasNo(day);
        assertEquals(10, PosParameters.getPosParameterInt("pos.masNo"));
    }

    @Test
    void maxMasNoOnADayWithNoDocumentsLeavesTheCounter() throws Exception {
        PosParameters.setPosParameter("pos.masNo", 7);
        // With nothing saved that day, the counter keeps 7 rather than dropping to 1.
        PosCommonUtility.getMaxMasNo(YYYYMMDDHHMMSS.parse("20160102120000"));
        assertEquals(7, PosParameters.getPosParameterInt("pos.masNo"));
    }

    @Test
    void docIdAlreadySavedIsNotUnique() {
        // The id ending 0005 is already saved, while the one ending 0006 is not.
        assertFalse(PosCommonUtility.checkNewDocIdUnique("1001_7000001_20160101_0005"));
        assertTrue(PosCommonUtility.checkNewDocIdUnique("1001_7000001_20160101_0006"));
    }

    @Test
    void docDateIsTheAdjustDateWhenAdjustStatusIsY() throws Exception {
        Date adjustDate = YYYYMMDDHHMMSS.parse("20151231235959");
        // With status Y, the stored adjust date is returned as is. With N, the current time is
        // returned, checked here to within a minute.
        PosParameters.setPosParameter("pos.adjustDate", adjustDate);
        PosParameters.setPosParameter("pos.adjustStatus", "Y");
        assertEquals(adjustDate, PosCommonUtility.getDocDate());
        PosParameters.setPosParameter("pos.adjustStatus", "N");
        assertTrue(System.currentTimeMillis() - PosCommonUtility.getDocDate().getTime() < 60000);
    }
}
