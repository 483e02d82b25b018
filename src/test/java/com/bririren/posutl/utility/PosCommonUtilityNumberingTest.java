package com.bririren.posutl.utility;

import static org.junit.jupiter.api.Assertions.assertEquals;

import com.bririren.posutl.PosParameters;
import com.bririren.posutl.PosTestDatabase;

import java.text.SimpleDateFormat;
import java.util.Date;

import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;

public class PosCommonUtilityNumberingTest {

    @BeforeAll
    static void setUp() throws Exception {
        PosTestDatabase.open("numbering");
    }

    @Test
    void docIdForNewDocumentFollowsDocIdTypeWithZeroPaddedMasNo() throws Exception {
        Date docDate = new SimpleDateFormat("yyyyMMddHHmmss").parse("20160101093000");
        PosParameters.setPosParameter("pos.docIdType", "A");
        assertEquals("1001_7000001_20160101093000_0001", PosCommonUtility.getDocIdForNewDocument(docDate, 1));
        PosParameters.setPosParameter("pos.docIdType", "C");
        assertEquals("1001_7000001_20160101_0012", PosCommonUtility.getDocIdForNewDocument(docDate, 12));
    }
}
