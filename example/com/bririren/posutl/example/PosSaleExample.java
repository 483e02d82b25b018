/*
 * Runs one whole point-of-sale sale against an in-memory database and prints the result. main sets
 * system properties and POS parameters, then rings up three lines and one cash payment into the
 * shared PosGlobal.poslogic, whose xPosMas, xPosLineList and xPosPayList every later step reads.
 * It then turns that in-memory document into entity beans linked by negative record keys, saves
 * them, queues them for upload and prints the lines and the queue rows. addLine holds the steps
 * for one line.
 */
package com.bririren.posutl.example;

import com.bririren.posutl.PosParameters;
import com.bririren.posutl.PosUploadDataToServer;
import com.bririren.posutl.beans.XPosLine;
import com.bririren.posutl.utility.PosCommonUtility;
import com.bririren.posutl.utility.PosDocumentUtility;
import com.bririren.posutl.utility.PosGlobal;
import com.bririren.posutl.utility.PosLogic;
import com.bririren.pst.entity.Posline;
import com.bririren.pst.entity.Posmas;
import com.bririren.pst.entity.Pospay;
import com.ipt.epbdtm.engine.Engine;
import com.ipt.epbtls.EpbApplicationUtility;

import java.math.BigDecimal;
import java.sql.Connection;
import java.sql.ResultSet;
import java.sql.Statement;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

/**
 * A sale the way the POS program makes one: two lines and a head discount rung up with PosLogic,
 * the discount spread over the lines, the sale saved to an in-memory POS database and queued for
 * the server. Run it with: mvn -q -Pexample compile exec:java
 */
public class PosSaleExample {

    public static void main(String[] args) throws Exception {
        // H2 keeps this in-memory database alive after connections close (DB_CLOSE_DELAY=-1) and
        // runs schema.sql from the classpath when it is first opened, so the tables exist before
        // anything is saved.
        System.setProperty("epb.jdbc.url", "jdbc:h2:mem:pos;DB_CLOSE_DELAY=-1;INIT=RUNSCRIPT FROM 'classpath:schema.sql'");
        System.setProperty("epb.jdbc.user", "sa");
        System.setProperty("epb.jdbc.password", "");
        System.setProperty("epb.charset", "UTF-8");
        System.setProperty("epb.siteNum", "1001");
        PosParameters.setPosParameter("pos.orgId", "01");
        PosParameters.setPosParameter("pos.locId", "L01");
        PosParameters.setPosParameter("pos.shopId", "S01");
        PosParameters.setPosParameter("pos.posNo", "7000001");
        PosParameters.setPosParameter("pos.userId", "CASHIER");
        PosParameters.setPosParameter("pos.docIdType", "A");
        PosParameters.setPosParameter("pos.docIdSeparator", "_");
        PosParameters.setPosParameter("pos.detailRoundType", 0);
        PosParameters.setPosParameter("pos.detailPoint", 2);
        PosParameters.setPosParameter("pos.currRoundPoint", 2);
        // The properties and parameters above are all set before the connection is requested and
        // before any document work starts.
        Connection connection = Engine.getAdHocConnection();

        // ring up the sale
        PosGlobal.poslogic = new PosLogic();
        Date docDate = PosCommonUtility.getDocDate();
        PosGlobal.poslogic.xPosMas.masNo = 1;
        PosGlobal.poslogic.xPosMas.docDate = docDate;
        // The document ID is built from the date and masNo, so both are set first.
        PosGlobal.poslogic.xPosMas.docId = PosCommonUtility.getDocIdForNewDocument(docDate, PosGlobal.poslogic.xPosMas.masNo);
        PosGlobal.poslogic.xPosMas.posNo = PosParameters.getPosParameter("pos.posNo");
        // The line amounts sum to 2 × 60 + 1 × 40 − 10 = 150, which is why the cash payment below
        // is 150.
        addLine("TEE", "T-shirt", "S", 2, "60");
        addLine("CAP", "Cap", "S", 1, "40");
        addLine("HEADDISC", "Head discount", "M", 1, "-10");
        PosGlobal.poslogic.addPosPay();
        PosGlobal.poslogic.xPosPay.structXPosPay.pmId = "CASH";
        PosGlobal.poslogic.xPosPay.structXPosPay.payReceive = new BigDecimal(150);
        PosGlobal.poslogic.xPosPay.structXPosPay.payMoney = new BigDecimal(150);
        PosGlobal.poslogic.addPosPayToList();
        // Runs after every line and the payment are in their lists, so it works on the whole sale.
        PosDocumentUtility.distributeDocument();

        // save it and queue it for the server
        BigDecimal recKey = new BigDecimal(-System.currentTimeMillis());
        List<Object> entities = new ArrayList<>();
        Posmas posmas = PosDocumentUtility.convertDocumentPosmas();
        posmas.setRecKey(recKey);
        entities.add(posmas);
        for (int i = 0; i < PosGlobal.poslogic.xPosLineList.size(); i++) {
            Posline posline = PosDocumentUtility.convertDocumentPosline(PosGlobal.poslogic.xPosLineList.get(i).structXPosLine);
            posline.setRecKey(recKey.subtract(new BigDecimal(i + 1)));
            // masRecKey ties each line to the head record.
            posline.setMasRecKey(recKey.toBigInteger());
            posline.setDocId(posmas.getDocId());
            entities.add(posline);
        }
        Pospay pospay = PosDocumentUtility.convertDocumentPospay(PosGlobal.poslogic.xPosPayList.get(0).structXPosPay);
        pospay.setRecKey(recKey.subtract(new BigDecimal(100)));
        pospay.setMasRecKey(recKey.toBigInteger());
        entities.add(pospay);
        // All three kinds of record are written in one call on the same connection.
        EpbApplicationUtility.mergeOrPersistEntityBeanWithRecKey(entities, connection);
        PosUploadDataToServer.uploadFullPosNormalDocument(posmas.getDocId(), recKey, "01", "L01", "S01", "7000001", "CASHIER");

        System.out.println("doc ID: " + posmas.getDocId());
        for (int i = 0; i < PosGlobal.poslogic.xPosLineList.size(); i++) {
            XPosLine.StructXPosLine line = PosGlobal.poslogic.xPosLineList.get(i).structXPosLine;
            System.out.println("line " + line.lineNo + " " + line.name + " " + line.lineTotalAftDisc + ", head discount share " + line.lineDistHeaddisc);
        }
        // The statement and result set close with this block; REC_KEY_OLD is printed beside each
        // queued table name.
        try (Statement statement = connection.createStatement();
                ResultSet resultSet = statement.executeQuery("SELECT REC_TABLE, REC_KEY_OLD FROM SYS_TRANS_QUEUE_DTL ORDER BY REC_KEY")) {
            while (resultSet.next()) {
                System.out.println("queued " + resultSet.getString(1) + " " + resultSet.getBigDecimal(2));
            }
        }
        connection.close();
    }

    /**
     * Order matters: addPosLine runs first, quantity and prices are set before the two total
     * calculations, and the net total is copied from the after-discount total before
     * addPosLineToList is called.
     */
    private static void addLine(String stkId, String name, String lineType, int qty, String price) {
        PosGlobal.poslogic.addPosLine();
        XPosLine.StructXPosLine line = PosGlobal.poslogic.xPosLine.structXPosLine;
        line.stkId = stkId;
        line.name = name;
        line.lineType = lineType;
        line.headFlg = "Y";
        line.transType = "A";
        line.stkQty = new BigDecimal(qty);
        line.listPrice = new BigDecimal(price);
        line.netPrice = new BigDecimal(price);
        PosGlobal.poslogic.xPosLine.calDocumentLineTotal();
        PosGlobal.poslogic.xPosLine.calDocumentLineTotalAfterDisc();
        line.lineTotalNet = line.lineTotalAftDisc;
        PosGlobal.poslogic.addPosLineToList();
    }
}
