/*
 * Settles a POS deposit document by reversing it and issuing a collection document in its place,
 * all through one JDBC connection. The single method loads the deposit's master, lines, payments
 * and deposit records by document ID. It then builds a reversal document whose amounts are the
 * negated originals, marks the original records as closed by it, and merges and uploads that set.
 * Next it builds the collection document from the original lines, the deposit payments and the
 * newly entered payments, hands it to PosDocumentUtility, and reads the final lines and pays back
 * from the shared PosGlobal.poslogic state, so the convert, check, distribute and read-back calls
 * must keep their order. Every failure path rolls back the connection and returns an error JSON
 * message; the success path returns both new document IDs.
 */
package com.bririren.posutl.utility;

import com.bririren.persistence.LocalPersistence;
import com.bririren.persistence.utl.BusinessUtility;
import com.bririren.posutl.PosParameters;
import com.bririren.posutl.PosUploadDataToServer;
import com.bririren.posutl.constants.PosConstants;
import com.bririren.pst.entity.PosPayMethod;
import com.bririren.pst.entity.Posdepositline;
import com.bririren.pst.entity.Posdepositmas;
import com.bririren.pst.entity.Posline;
import com.bririren.pst.entity.Posmas;
import com.bririren.pst.entity.Pospay;
import com.bririren.pst.entity.Stkmas;
import com.bririren.rfc.EPBRemoteFunctionCall;
import com.ipt.epbbns.util.EpbBeansUtility;
import com.ipt.epbtls.EpbApplicationUtility;

import java.math.BigDecimal;
import java.math.BigInteger;
import java.sql.Connection;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;

/**
 * Holds only static constants and one static entry point, so no state is kept between calls except
 * what the called utilities keep.
 */
public class PosCollectUtility {

    private static final Log LOG = LogFactory.getLog(PosCollectUtility.class);
    private static final String EMPTY = "";
    private static final String STRING_YES = "Y";
    /**
     * Turns a percentage tax rate into a fraction, e.g. a rate of 5 becomes 0.05 before one is
     * added to it to form the tax-inclusive divisor.
     */
    private static final BigDecimal HUNDRED = new BigDecimal(100);
    private static final BigDecimal ZERO = BigDecimal.ZERO;
    private static final BigDecimal ONE = BigDecimal.ONE;
    /**
     * Multiplier that flips the sign of every amount copied into the reversal document.
     */
    private static final BigDecimal MINUS_ONE = new BigDecimal(-1);

    /**
     * 收銀单沖销 -> 生成收銀沖销单并修改收銀单
     * Posdepositmas.CLOSE_DOC_ID,CLOSE_DATE,LASTUPDATE,LASTUPDATE_USER_ID
     * Posdepositline.TRANS_FLG=>K,LASTUPDATE,LASTUPDATE_USER_ID
     * Posmas.CLOSE_DOC_ID,CLOSE_DATE,TRANS_FLG=>K,LASTUPDATE,LASTUPDATE_USER_ID
     * Posline.TRANS_FLG=>K,LASTUPDATE,LASTUPDATE_USER_ID
     * 收錢机 -> 新增收款单
     * Posmas
     * Posline
     * Pospay
     * @param connection
     * @param oriDepositDocId
     * @param payList    
     * @param valueMappings
     * @return JSON 消息
     */
    public static String generateCollectionDocument(Connection connection, String oriDepositDocId, List<Pospay> payList,Map<String, Object> valueMappings) {
        LOG.debug("generateCollectionDocument");
        // Rec keys of records to insert for the document being uploaded. This and the collections
        // below are passed to uploadFullPosNormalDocument and reused for both documents, being
        // cleared between the two uploads.
        List<BigDecimal> prepareNewLineRecKeyList = new ArrayList<BigDecimal>();
        List<BigDecimal> prepareNewPayRecKeyList = new ArrayList<BigDecimal>();
        // Stays empty in this method, but is still passed to both upload calls.
        Map<BigDecimal, BigDecimal> prepareNewDtlRecKeyToLineRecKeyList = new HashMap<BigDecimal, BigDecimal>();
        // Rec keys of existing records that the upload should treat as changed rather than new.
        List<BigDecimal> prepareUpdateLineRecKeyList = new ArrayList<BigDecimal>();
        List<BigDecimal> prepareUpdatePayRecKeyList = new ArrayList<BigDecimal>();
        // Stays null here, because neither document creates a new deposit master.
        BigDecimal prepareNewDepositMasRecKey =null;
        List<BigDecimal> prepareNewDepositLineRecKeyList = new ArrayList<BigDecimal>();
        List<BigDecimal> prepareUpdateDepositLineRecKeyList = new ArrayList<BigDecimal>();
        try {
            // Index for the in-place filtering loop below. It only advances when the current
            // element is kept, so a removal does not skip the next element.
            int i = 0;
            // Reversal records plus the updated originals, merged together in one call.
            List<Object> refundEntitiesForMerge = new ArrayList<Object>();
            // Collection document records, merged in a separate later call.
            List<Object> newCollectEntitiesForMerge = new ArrayList<Object>();
            //clear empty pay
            while (i < payList.size()) {
                // A payment is dropped only when pay money, currency money, received and change
                // are all zero, with nulls counting as zero. For example, a row with receive 0 and
                // change 0 but pay money 10 is kept. The caller's list is modified in place.
                if (ZERO.compareTo(payList.get(i).getPayMoney() == null ? ZERO : payList.get(i).getPayMoney()) == 0
                        && ZERO.compareTo(payList.get(i).getPayCurrMoney() == null ? ZERO : payList.get(i).getPayCurrMoney()) == 0 
                        && ZERO.compareTo(payList.get(i).getPayReceive() == null ? ZERO : payList.get(i).getPayReceive()) == 0
                        && ZERO.compareTo(payList.get(i).getPayChange() == null ? ZERO : payList.get(i).getPayChange()) == 0){
                    // Removing shifts the next element into index i, so i is left unchanged here.
                    payList.remove(i);
                } else {
                    i++;
                }
            }
           
            // 收銀单 構成部份
            Posmas oriDepositPosmas = null;
            List<Posline> oriDepositPoslineList = new ArrayList<Posline>();
            List<Pospay> oriDepositPospayList = new ArrayList<Pospay>();
            Posdepositmas oriDepositPosdepositmas = null;
            List<Posdepositline> oriDepositPosdepositlineList = new ArrayList<Posdepositline>();
            
            // 收錢机部份
            List<Posline> tmpCollectPoslineList = new ArrayList<Posline>();
            List<Pospay> tmpCollectPospayList = new ArrayList<Pospay>();
            List<Posline> newCollectPoslineList = new ArrayList<Posline>();
            List<Pospay> newCollectPospayList = new ArrayList<Pospay>();
            
            // 收銀沖销单 部份
            List<Posline> refundPoslineList = new ArrayList<Posline>();
            List<Pospay> refundPospayList = new ArrayList<Pospay>();
            List<Posline> updateDepositPoslineList=new ArrayList<Posline>();
            List<Posdepositline> updateDepositPosdepositlineList = new ArrayList<Posdepositline>();
            List<Object> entities = null;
            // Each query is keyed only by the deposit document ID. The master queries keep just
            // the first row returned, and the line queries are ordered by LINE_NO so later copies
            // keep the original line order.
            entities = EPBRemoteFunctionCall.pullEntities("SELECT * FROM POSMAS WHERE DOC_ID = ?", new Object[]{oriDepositDocId}, Posmas.class);
            if (!entities.isEmpty()) {
                oriDepositPosmas = (Posmas) entities.get(0);
            }
            entities = EPBRemoteFunctionCall.pullEntities("SELECT * FROM POSLINE WHERE DOC_ID = ? ORDER BY LINE_NO ASC", new Object[]{oriDepositDocId}, Posline.class);
            if (!entities.isEmpty()) {
                for (Object entity : entities) {
                    oriDepositPoslineList.add((Posline) entity);
                }
            }
            entities = EPBRemoteFunctionCall.pullEntities("SELECT * FROM POSPAY WHERE DOC_ID = ? ORDER BY LINE_NO ASC", new Object[]{oriDepositDocId}, Pospay.class);
            if (!entities.isEmpty()) {
                for (Object entity : entities) {
                    oriDepositPospayList.add((Pospay) entity);
                }
            }
            entities = EPBRemoteFunctionCall.pullEntities("SELECT * FROM POSDEPOSITMAS WHERE DOC_ID = ?", new Object[]{oriDepositDocId}, Posdepositmas.class);
            if (!entities.isEmpty()) {
                oriDepositPosdepositmas = (Posdepositmas) entities.get(0);
            }
            entities = EPBRemoteFunctionCall.pullEntities("SELECT * FROM POSDEPOSITLINE WHERE DOC_ID = ? ORDER BY LINE_NO ASC", new Object[]{oriDepositDocId}, Posdepositline.class);
            if (!entities.isEmpty()) {
                for (Object entity : entities) {
                    oriDepositPosdepositlineList.add((Posdepositline) entity);
                }
            }
            // All five parts must exist: a missing master or deposit master, or an empty line, pay
            // or deposit-line list ends the call here. This also ensures the line list is
            // non-empty for the get(0) rounding fix further down.
            if (oriDepositPosmas == null || oriDepositPosdepositmas == null || oriDepositPoslineList.isEmpty() || oriDepositPospayList.isEmpty() || oriDepositPosdepositlineList.isEmpty()) {
                connection.rollback();
                LOG.debug("deposit entity is empty, rollback");
                return PosMsgUtility.genJsonMsgErrMsg("Fail", "deposit entity is empty");
            }
            // 準佑沖销的主资料（收銀沖销单）
            // 生成DOC_ID用的日期
            Date refundDocDate = BusinessUtility.today();
            // The result of this call is discarded; the next line reads the document number from
            // the pos.masNo parameter.
            PosCommonUtility.getMaxMasNo(refundDocDate);
            int basicMasNo = PosParameters.getPosParameterInt("pos.masNo");
            // Seed for temporary record keys: the negated current time in milliseconds,
            // decremented once before each later record. With a time of 1000000 the reversal
            // master gets -1000000, its first line -1000001, and so on through the collection
            // records.
            long basicKey = -1 * System.currentTimeMillis();
            // The document ID is derived from the business date and the number read above.
            String refundDocId = PosCommonUtility.getDocIdForNewDocument(refundDocDate,basicMasNo);
            // A reversal doc ID that already exists aborts the whole operation before anything is
            // written.
            if (!PosCommonUtility.checkNewDocIdUnique(refundDocId)) {
                connection.rollback();
                LOG.debug("Failed to get refund doc ID, rollback");
                return PosMsgUtility.genJsonMsgErrMsg("Fail", "Failed to get refund doc ID");
            }
            // 为沖销的主资料准佑记录键值
            BigDecimal refundRecKey = new BigDecimal(basicKey);
            // Kept apart from refundRecKey so it can be reset before the collection upload, while
            // refundRecKey still links the reversal lines and pays.
            BigDecimal prepareNewMasRecKey= refundRecKey;
            Posmas refundPosmas = new Posmas();
            // Starts from a full copy of the deposit master, so any field not set below keeps the
            // deposit's value.
            EpbBeansUtility.tryToCopyContent(oriDepositPosmas, refundPosmas);
            refundPosmas.setRecKey(refundRecKey);
            // The reversal takes the number just read from pos.masNo, not the deposit's own
            // number.
            refundPosmas.setMasNo(new BigDecimal(basicMasNo));
            refundPosmas.setDocDate(refundDocDate);
            refundPosmas.setDocId(refundDocId);//basicMasNo没有增加时
            // Location, shop and POS number come from this terminal's parameters, while the
            // reference fields point at the deposit document.
            refundPosmas.setLocId(PosParameters.getPosParameter("pos.locId"));
            refundPosmas.setShopId(PosParameters.getPosParameter("pos.shopId"));
            refundPosmas.setShopName(PosParameters.getPosParameter("pos.shopName"));
            refundPosmas.setRefDocDate(oriDepositPosmas.getDocDate());
            refundPosmas.setRefDocId(oriDepositPosmas.getDocId());
            refundPosmas.setPosNo(PosParameters.getPosParameter("pos.posNo"));
            refundPosmas.setStatusFlg('B');
            refundPosmas.setTransType('J');
            // Each amount is negated and set to scale 6 with half-up rounding, e.g. 105.5 becomes
            // -105.500000. These first nine fields are used without a null check, so a null there
            // throws into the outer catch.
            refundPosmas.setBeforeDisc(refundPosmas.getBeforeDisc().multiply(MINUS_ONE).setScale(6, BigDecimal.ROUND_HALF_UP));
            refundPosmas.setTotalDisc(refundPosmas.getTotalDisc().multiply(MINUS_ONE).setScale(6, BigDecimal.ROUND_HALF_UP));
            refundPosmas.setTotalNet(refundPosmas.getTotalNet().multiply(MINUS_ONE).setScale(6, BigDecimal.ROUND_HALF_UP));
            refundPosmas.setTotalTax(refundPosmas.getTotalTax().multiply(MINUS_ONE).setScale(6, BigDecimal.ROUND_HALF_UP));
            refundPosmas.setGrantTotal(refundPosmas.getGrantTotal().multiply(MINUS_ONE).setScale(6, BigDecimal.ROUND_HALF_UP));
            refundPosmas.setReceivable(refundPosmas.getReceivable().multiply(MINUS_ONE).setScale(6, BigDecimal.ROUND_HALF_UP));
            refundPosmas.setReceive(refundPosmas.getReceive().multiply(MINUS_ONE).setScale(6, BigDecimal.ROUND_HALF_UP));
            refundPosmas.setChange(refundPosmas.getChange().multiply(MINUS_ONE).setScale(6, BigDecimal.ROUND_HALF_UP));
            refundPosmas.setPayMoney(refundPosmas.getPayMoney().multiply(MINUS_ONE).setScale(6, BigDecimal.ROUND_HALF_UP));
            // Deposit, rounding, points and quantity totals may be null; a null becomes zero
            // instead of being negated.
            refundPosmas.setGrantTotalDeposit(refundPosmas.getGrantTotalDeposit() == null ? ZERO :refundPosmas.getGrantTotalDeposit().multiply(MINUS_ONE).setScale(6, BigDecimal.ROUND_HALF_UP));
            refundPosmas.setTotalDeposit(refundPosmas.getTotalDeposit() == null ? ZERO :refundPosmas.getTotalDeposit().multiply(MINUS_ONE).setScale(6, BigDecimal.ROUND_HALF_UP));
            refundPosmas.setTotalDepositNet(refundPosmas.getTotalDepositNet() == null ? ZERO :refundPosmas.getTotalDepositNet().multiply(MINUS_ONE).setScale(6, BigDecimal.ROUND_HALF_UP));
            refundPosmas.setTotalDepositTax(refundPosmas.getTotalDepositTax() == null ? ZERO :refundPosmas.getTotalDepositTax().multiply(MINUS_ONE).setScale(6, BigDecimal.ROUND_HALF_UP));
            refundPosmas.setRoundAmt(refundPosmas.getRoundAmt() == null ? ZERO : refundPosmas.getRoundAmt().multiply(MINUS_ONE).setScale(6, BigDecimal.ROUND_HALF_UP));
            refundPosmas.setTotalPts(refundPosmas.getTotalPts() == null ? ZERO : refundPosmas.getTotalPts().multiply(MINUS_ONE).setScale(6, BigDecimal.ROUND_HALF_UP));
            refundPosmas.setTotalStkQty(refundPosmas.getTotalStkQty() == null ? ZERO : refundPosmas.getTotalStkQty().multiply(MINUS_ONE).setScale(6, BigDecimal.ROUND_HALF_UP));
            // Creation is stamped with the POS user and the current time, and the last-update
            // fields are cleared because this is a new record.
            refundPosmas.setCreateUserId(PosParameters.getPosParameter("pos.userId"));
            refundPosmas.setCreateDate(new Date());
            refundPosmas.setLastupdateUserId(null);
            refundPosmas.setLastupdate(null);
            // The master goes in first; the merge list order is master, lines, pays, then the
            // updated originals.
            refundEntitiesForMerge.add(refundPosmas);
            // One negated reversal line per deposit line, each with the next decremented key and
            // linked to the reversal master through both the main and master rec keys.
            for (Posline currPosline : oriDepositPoslineList) {
                Posline xPosline = new Posline();
                basicKey--;
                BigDecimal refundLineRecKey = new BigDecimal(basicKey);
                // Recorded as a new key so the upload treats this line as an insert.
                prepareNewLineRecKeyList.add(refundLineRecKey);
                EpbBeansUtility.tryToCopyContent(currPosline, xPosline);
                xPosline.setMainRecKey(refundRecKey.toBigInteger());
                xPosline.setMasRecKey(refundRecKey.toBigInteger());
                xPosline.setRecKey(refundLineRecKey);
                xPosline.setDocId(refundDocId);
                xPosline.setDocDate(refundDocDate);
                xPosline.setTransType('J');
                xPosline.setStkQty(currPosline.getStkQty().multiply(MINUS_ONE).setScale(6, BigDecimal.ROUND_HALF_UP));
                xPosline.setLineTotal(currPosline.getLineTotal().multiply(MINUS_ONE).setScale(6, BigDecimal.ROUND_HALF_UP));
                xPosline.setLineTotalAftdisc(currPosline.getLineTotalAftdisc().multiply(MINUS_ONE).setScale(6, BigDecimal.ROUND_HALF_UP));
                xPosline.setLineTotalNet(currPosline.getLineTotalNet().multiply(MINUS_ONE).setScale(6, BigDecimal.ROUND_HALF_UP));
                xPosline.setLineTax(currPosline.getLineTax().multiply(MINUS_ONE).setScale(6, BigDecimal.ROUND_HALF_UP));
                xPosline.setLineDistBoundledisc(currPosline.getLineDistBoundledisc().multiply(MINUS_ONE).setScale(6, BigDecimal.ROUND_HALF_UP));
                xPosline.setLineDistBoundlediscTax(currPosline.getLineDistBoundlediscTax().multiply(MINUS_ONE).setScale(6, BigDecimal.ROUND_HALF_UP));
                xPosline.setLineDistHeaddisc(currPosline.getLineDistHeaddisc().multiply(MINUS_ONE).setScale(6, BigDecimal.ROUND_HALF_UP));
                xPosline.setLineDistHeaddiscTax(currPosline.getLineDistHeaddiscTax().multiply(MINUS_ONE).setScale(6, BigDecimal.ROUND_HALF_UP));
                xPosline.setLineDistVipdisc(currPosline.getLineDistVipdisc().multiply(MINUS_ONE).setScale(6, BigDecimal.ROUND_HALF_UP));
                xPosline.setLineDistVipdiscTax(currPosline.getLineDistVipdiscTax().multiply(MINUS_ONE).setScale(6, BigDecimal.ROUND_HALF_UP));
                // Deposit amounts are read from the copy, which already holds the original values
                // after tryToCopyContent, so the result is still the negated deposit line value.
                xPosline.setDeposit(xPosline.getDeposit().multiply(MINUS_ONE).setScale(6, BigDecimal.ROUND_HALF_UP));
                xPosline.setDepositNet(xPosline.getDepositNet().multiply(MINUS_ONE).setScale(6, BigDecimal.ROUND_HALF_UP));
                xPosline.setDepositTax(xPosline.getDepositTax().multiply(MINUS_ONE).setScale(6, BigDecimal.ROUND_HALF_UP));

                // Source fields point back at the deposit document and its location.
                xPosline.setSrcCode("POSN");
                xPosline.setSrcLocId(oriDepositPosmas.getLocId());
                xPosline.setSrcDocId(oriDepositDocId);
                xPosline.setCreateUserId(PosParameters.getPosParameter("pos.userId"));
                xPosline.setCreateDate(new Date());
                xPosline.setLastupdateUserId(null);
                xPosline.setLastupdate(null);
                refundPoslineList.add(xPosline);            
            }
            refundEntitiesForMerge.addAll(refundPoslineList);
            // Reversal payments mirror each deposit payment with negated receive, change, currency
            // money, pay money and rounding amount; line numbers stay as copied.
            for (Pospay currPospay : oriDepositPospayList) {
                Pospay xPospay = new Pospay();
                basicKey--;
                BigDecimal refundLineRecKey = new BigDecimal(basicKey);
                prepareNewPayRecKeyList.add(refundLineRecKey);
                EpbBeansUtility.tryToCopyContent(currPospay, xPospay);
                xPospay.setMainRecKey(refundRecKey.toBigInteger());
                xPospay.setMasRecKey(refundRecKey.toBigInteger());
                xPospay.setRecKey(refundLineRecKey);
                // Unlike the reversal lines, the pays are given the new document number
                // explicitly.
                xPospay.setMasNo(new BigDecimal(basicMasNo));
                xPospay.setDocId(refundDocId);
                xPospay.setDocDate(refundDocDate);
                xPospay.setPayReceive(currPospay.getPayReceive().multiply(MINUS_ONE).setScale(6, BigDecimal.ROUND_HALF_UP));
                xPospay.setPayChange(currPospay.getPayChange().multiply(MINUS_ONE).setScale(6, BigDecimal.ROUND_HALF_UP));
                xPospay.setPayCurrMoney(currPospay.getPayCurrMoney().multiply(MINUS_ONE).setScale(6, BigDecimal.ROUND_HALF_UP));
                xPospay.setPayMoney(currPospay.getPayMoney().multiply(MINUS_ONE).setScale(6, BigDecimal.ROUND_HALF_UP));
                xPospay.setRoundAmt(currPospay.getRoundAmt().multiply(MINUS_ONE).setScale(6, BigDecimal.ROUND_HALF_UP));
                xPospay.setCreateUserId(PosParameters.getPosParameter("pos.userId"));
                xPospay.setCreateDate(new Date());
                xPospay.setLastupdateUserId(null);
                xPospay.setLastupdate(null);
                refundPospayList.add(xPospay);
            }
            refundEntitiesForMerge.addAll(refundPospayList);
           
            // The deposit master is not inserted again; a copy carrying the closing document ID
            // and date is merged under the existing rec key.
            Posdepositmas updateDepositPosdepositmas = new Posdepositmas();
            EpbBeansUtility.tryToCopyContent(oriDepositPosdepositmas, updateDepositPosdepositmas);
            // Original key, passed to the upload as the updated deposit master key.
            BigDecimal prepareUpdateDepositMasRecKey = oriDepositPosdepositmas.getRecKey();
            updateDepositPosdepositmas.setCloseDocId(refundDocId);
            updateDepositPosdepositmas.setCloseDate(refundDocDate);
            updateDepositPosdepositmas.setLastupdateUserId(PosParameters.getPosParameter("pos.userId"));
            updateDepositPosdepositmas.setLastupdate(new Date());
            refundEntitiesForMerge.add(updateDepositPosdepositmas);
           
            //  收銀单明细
            for (Posdepositline currPosdepositline : oriDepositPosdepositlineList) {
                Posdepositline xPosdepositline = new Posdepositline();
                EpbBeansUtility.tryToCopyContent(currPosdepositline, xPosdepositline);
                // Original keys go into the update list, so the upload treats these rows as
                // changed rather than new.
                prepareUpdateDepositLineRecKeyList.add(currPosdepositline.getRecKey());
                // The same 'K' flag is set on the original master and its lines below.
                xPosdepositline.setTransFlg('K');
                xPosdepositline.setLastupdateUserId(PosParameters.getPosParameter("pos.userId"));
                xPosdepositline.setLastupdate(new Date());
                updateDepositPosdepositlineList.add(xPosdepositline);
            }
            refundEntitiesForMerge.addAll(updateDepositPosdepositlineList);
            // 收銀单主档
            Posmas updateDepositPosmas = new Posmas();
            EpbBeansUtility.tryToCopyContent(oriDepositPosmas, updateDepositPosmas);
            // Original master key, passed to the upload as the updated master.
            BigDecimal prepareUpdateMasRecKey= oriDepositPosmas.getRecKey();
            // The original master gets the same closing document reference as the deposit master.
            updateDepositPosmas.setCloseDocId(refundDocId);
            updateDepositPosmas.setCloseDate(refundDocDate);
            updateDepositPosmas.setTransFlg('K');
            updateDepositPosmas.setLastupdateUserId(PosParameters.getPosParameter("pos.userId"));
            updateDepositPosmas.setLastupdate(new Date());
            refundEntitiesForMerge.add(updateDepositPosmas);
            // 收銀单据明细
            for (Posline currPosline : oriDepositPoslineList) {
                Posline xPosline = new Posline();
                EpbBeansUtility.tryToCopyContent(currPosline, xPosline);
                prepareUpdateLineRecKeyList.add(currPosline.getRecKey());
                xPosline.setTransFlg('K');
                xPosline.setLastupdateUserId(PosParameters.getPosParameter("pos.userId"));
                xPosline.setLastupdate(new Date());
                updateDepositPoslineList.add(xPosline);
            }
            refundEntitiesForMerge.addAll(updateDepositPoslineList);
            // 转入服务器
            boolean done = EpbApplicationUtility.mergeOrPersistEntityBeanWithRecKey(refundEntitiesForMerge, connection);
            if (!done) {
                connection.rollback();
                LOG.debug("mergeOrPersistEntityBeanWithRecKey-refund failed, rollback");
                return PosMsgUtility.genJsonMsgErrMsg("Fail", "mergeOrPersistEntityBeanWithRecKey-refund failed");
            }
            // Uploads the reversal as new master, lines and pays, together with the updated
            // original master, lines, deposit master and deposit lines.
            done = PosUploadDataToServer.uploadFullPosNormalDocument(
                    connection,
                    refundDocId,
                    prepareNewMasRecKey,
                    prepareNewLineRecKeyList,
                    prepareNewPayRecKeyList,
                    prepareNewDtlRecKeyToLineRecKeyList,
                    prepareUpdateMasRecKey,
                    prepareUpdateLineRecKeyList,
                    prepareUpdatePayRecKeyList,
                    prepareNewDepositMasRecKey,
                    prepareNewDepositLineRecKeyList,
                    prepareUpdateDepositMasRecKey,
                    prepareUpdateDepositLineRecKeyList,
                    null, 
                    null,
                    PosParameters.getPosParameter("pos.orgId"), 
                    PosParameters.getPosParameter("pos.locId"), 
                    PosParameters.getPosParameter("pos.shopId"), 
                    PosParameters.getPosParameter("pos.posNo"), 
                    PosParameters.getPosParameter("pos.userId")); 
            if (!done) {
                connection.rollback();
                LOG.debug("uploadFullPosNormalDocument-refund failed, rollback");
                return PosMsgUtility.genJsonMsgErrMsg("Fail", "uploadFullPosNormalDocument-refund failed");
            }
            // Resets every upload key collection so the collection upload only sees its own keys;
            // without this the reversal keys would be sent a second time.
            done = false;
            prepareNewMasRecKey= null;
            prepareNewLineRecKeyList.clear();
            prepareNewPayRecKeyList.clear();
            prepareNewDtlRecKeyToLineRecKeyList.clear();
            prepareUpdateMasRecKey= null;
            prepareUpdateLineRecKeyList.clear();
            prepareUpdatePayRecKeyList.clear();
            prepareNewDepositMasRecKey= null;
            prepareNewDepositLineRecKeyList.clear();
            prepareUpdateDepositMasRecKey= null;
            prepareUpdateDepositLineRecKeyList.clear();
            //生成交易单据号码
            basicMasNo++;
            // Fetched again rather than reusing refundDocDate, so each document ID rests on its
            // own call to BusinessUtility.today().
            Date collectDocDate = BusinessUtility.today();
            String collectDocId = PosCommonUtility.getDocIdForNewDocument(collectDocDate, basicMasNo);
            if (!PosCommonUtility.checkNewDocIdUnique(collectDocId)) {
                connection.rollback();
                LOG.debug("Failed to get collection doc ID, rollback");
                return PosMsgUtility.genJsonMsgErrMsg("Fail", "Failed to get collection doc ID");
            }
            // This temporary master only feeds PosDocumentUtility. Its rec key is not set here,
            // and the master that is saved is taken from convertDocumentPosmas later.
            Posmas tmpCollectPosmas = new Posmas();
            EpbBeansUtility.tryToCopyContent(oriDepositPosmas, tmpCollectPosmas);
            // Tax-inclusive divisor: with a deposit tax rate of 5, divisor = 1 + 5/100 = 1.05,
            // computed at PosConstants.DEF_DIV_SCALE with half-up rounding.
            BigDecimal divisor = BigDecimal.ONE.add(oriDepositPosmas.getTaxRate().divide(HUNDRED, PosConstants.DEF_DIV_SCALE, BigDecimal.ROUND_HALF_UP));
            tmpCollectPosmas.setMasNo(new BigDecimal(basicMasNo));
            tmpCollectPosmas.setDocDate(collectDocDate);
            tmpCollectPosmas.setDocId(collectDocId);
            tmpCollectPosmas.setPosNo(PosParameters.getPosParameter("pos.posNo")); 
            tmpCollectPosmas.setStatusFlg('B');
            tmpCollectPosmas.setTransType('H');
            tmpCollectPosmas.setTransFlg('N');
            tmpCollectPosmas.setRefDocId(oriDepositPosmas.getDocId());
            tmpCollectPosmas.setRefDocDate(oriDepositPosmas.getDocDate());
            BigDecimal collectGrandTotal = tmpCollectPosmas.getGrantTotal();//以服务点为准
            // Tax is the inclusive part of the grand total, e.g. 105 - 105/1.05 = 5, passed
            // through PosArith.getSHWRMasTaxAmount; net is the grand total minus that tax.
            BigDecimal collectTotalTax = PosArith.getSHWRMasTaxAmount(collectGrandTotal.subtract(collectGrandTotal.divide(divisor, PosConstants.DEF_DIV_SCALE, BigDecimal.ROUND_HALF_UP)));
            BigDecimal collectTotalNet = collectGrandTotal.subtract(collectTotalTax);
            tmpCollectPosmas.setTotalNet(collectTotalNet);
            tmpCollectPosmas.setTotalTax(collectTotalTax);
            // Receive, pay money and receivable all start at the grand total; receive and pay
            // money are replaced by the summed payments further down.
            tmpCollectPosmas.setReceive(collectGrandTotal);
            tmpCollectPosmas.setPayMoney(collectGrandTotal);
            tmpCollectPosmas.setReceivable(collectGrandTotal);
            // The payment count covers the copied deposit payments and the entered payments that
            // survived the zero filter.
            tmpCollectPosmas.setPayCount(oriDepositPospayList.size() + payList.size());
            tmpCollectPosmas.setCreateUserId(PosParameters.getPosParameter("pos.userId"));
            tmpCollectPosmas.setCreateDate(new Date());
            tmpCollectPosmas.setLastupdateUserId(null);
            tmpCollectPosmas.setLastupdate(null);
            // Same value as collectGrandTotal at this point, read from the original master; it is
            // the denominator for the proportional tax split.
            BigDecimal grandTotal = oriDepositPosmas.getGrantTotal(); //以来源为准

            // begin process collect - posline 
            BigDecimal totalLineCollectNet = ZERO;
            BigDecimal totalLineCollectTax = ZERO;
            // Builds one collection line per deposit line and sums the tax and net actually
            // assigned, so the rounding gap against the master totals can be fixed afterwards.
            for (Posline currPosline : oriDepositPoslineList) {
                Posline xPosline = new Posline();
                BigDecimal collectLineTax;
                BigDecimal collectLineNet;
                // With appSettingTaxByLine set to B, each line's tax comes from its own
                // after-discount total, e.g. 42 - 42/1.05 = 2 with net 40. Otherwise the master
                // tax is shared in proportion, e.g. 5 * 42 / 105 = 2.
                if ("B".equals(PosParameters.getPosParameter("appSettingTaxByLine"))) {
                    collectLineTax = PosArith.getSHWRLineTaxAmount(currPosline.getLineTotalAftdisc().subtract(currPosline.getLineTotalAftdisc().divide(divisor, PosConstants.DEF_DIV_SCALE, BigDecimal.ROUND_HALF_UP)));
                    collectLineNet = currPosline.getLineTotalAftdisc().subtract(collectLineTax);
                } else {
                    // A zero grand total gives zero tax for every line and avoids a division by
                    // zero.
                    collectLineTax = BigDecimal.ZERO.compareTo(grandTotal) == 0 ? BigDecimal.ZERO : PosArith.getSHWRLineTaxAmount(collectTotalTax.multiply(currPosline.getLineTotalAftdisc()).divide(grandTotal, PosConstants.DEF_DIV_SCALE, BigDecimal.ROUND_HALF_UP));
                    collectLineNet =  currPosline.getLineTotalAftdisc().subtract(collectLineTax);
                }
                totalLineCollectTax = totalLineCollectTax.add(collectLineTax);//相加明细个金额
                totalLineCollectNet = totalLineCollectNet.add(collectLineNet);//相加明细个金额
               
                // The copy is taken after the tax figures are computed, and its net and tax are
                // then replaced, while its other fields remain the deposit line's.
                EpbBeansUtility.tryToCopyContent(currPosline, xPosline);
                xPosline.setDocId(collectDocId);
                xPosline.setDocDate(collectDocDate);
                xPosline.setTransType('H');
                xPosline.setLineTotalNet(collectLineNet);
                xPosline.setLineTax(collectLineTax);
                //清空折扣金额
                xPosline.setLineDistVipdisc(ZERO);
                xPosline.setLineDistVipdiscTax(ZERO);
                xPosline.setLineDistHeaddisc(ZERO);
                xPosline.setLineDistHeaddiscTax(ZERO);
                xPosline.setLineDistBoundledisc(ZERO);
                xPosline.setLineDistBoundlediscTax(ZERO);
                xPosline.setCreateUserId(PosParameters.getPosParameter("pos.userId"));
                xPosline.setCreateDate(new Date());
                xPosline.setLastupdateUserId(null);
                xPosline.setLastupdate(null);
                tmpCollectPoslineList.add(xPosline);
            }
            // 修正保留尾数
            if ("B".equals(PosParameters.getPosParameter("appSettingTaxByLine"))) {
                // In by-line mode the line taxes are kept and the master is brought to them. The
                // master tax becomes the line-tax sum, and the gap between grand total and line
                // net plus tax is added to both the master net and the first line's net. For
                // example, grand total 105, nets 66.68 and 33.34, and taxes 3.33 and 1.66 give a
                // gap of -0.01.
                if (totalLineCollectNet.compareTo(collectTotalNet) != 0 || totalLineCollectTax.compareTo(collectTotalTax) != 0) {
                    BigDecimal diffNet = tmpCollectPosmas.getGrantTotal().subtract((totalLineCollectNet.add(totalLineCollectTax)));
                    tmpCollectPosmas.setTotalNet(totalLineCollectNet.add(diffNet));
                    tmpCollectPosmas.setTotalTax(totalLineCollectTax);
                    tmpCollectPoslineList.get(0).setLineTotalNet(tmpCollectPoslineList.get(0).getLineTotalNet().add(diffNet));
                }
            } else {
                // In proportional mode the master totals stand and any net or tax gap goes onto
                // the first line only, e.g. master tax 5 against line taxes 2.33 + 2.66 = 4.99
                // adds 0.01 to line one's tax.
                if (totalLineCollectNet.compareTo(collectTotalNet) != 0 || totalLineCollectTax.compareTo(collectTotalTax) != 0) {
                    BigDecimal diffNet = collectTotalNet.subtract(totalLineCollectNet);
                    BigDecimal diffTax = collectTotalTax.subtract(totalLineCollectTax);
                    tmpCollectPoslineList.get(0).setLineTotalNet(tmpCollectPoslineList.get(0).getLineTotalNet().add(diffNet));
                    tmpCollectPoslineList.get(0).setLineTax(tmpCollectPoslineList.get(0).getLineTax().add(diffTax));
                }
            }
            // 付款方式
            BigDecimal excessPayAmt = ZERO;
            // Set when an entered payment's method has the excess flag Y; it gates the no-change
            // line added later.
            boolean isFindEecessFlg = false;
            BigDecimal totalReveive = ZERO;
            BigDecimal totalChange = ZERO;
            BigDecimal totalPayMoney = ZERO;
            BigDecimal roundAmt = ZERO;
            BigDecimal maxLineNo = ZERO;
            //// begin process deposit
            for(Pospay currPospay:oriDepositPospayList){
                Pospay xPospay = new Pospay();
                EpbBeansUtility.tryToCopyContent(currPospay, xPospay);
                xPospay.setMasNo(new BigDecimal(basicMasNo));
                // The copied deposit payment keeps its own line number and amounts but takes the
                // collection document ID. Its time stamp field holds the deposit document ID,
                // while entered payments get an empty one.
                xPospay.setTimeStamp(oriDepositPosmas.getDocId());
                xPospay.setDocId(collectDocId);
                xPospay.setDocDate(collectDocDate);
                xPospay.setCreateUserId(PosParameters.getPosParameter("pos.userId"));
                xPospay.setCreateDate(new Date());
                xPospay.setLastupdateUserId(null);
                xPospay.setLastupdate(null);
                if(maxLineNo == null || maxLineNo.compareTo(xPospay.getLineNo()) < 0){
                    maxLineNo = xPospay.getLineNo();
                }
                tmpCollectPospayList.add(xPospay);
                totalReveive = totalReveive.add(xPospay.getPayReceive());
                totalChange = totalChange.add(xPospay.getPayChange());
                // The payment total sums currency money, not pay money.
                totalPayMoney = totalPayMoney.add(xPospay.getPayCurrMoney());
            }
            ////end process deposit 
            
            // POS输入付款方式
            for (Pospay currentPospay : payList) {
                // Methods are looked up by organisation and pm ID. An unknown method skips both
                // flag checks, and the payment is still added.
                PosPayMethod posPayMethod = PosCommonUtility.getPosPayMethod(PosParameters.getPosParameter("pos.orgId"), currentPospay.getPmId());
                if (posPayMethod != null) {
                    // Stored-value payments are refused only when appSettingSvTaxCont is Y, which
                    // rolls back and ends the call. The excess flag is only checked for methods
                    // without the stored-value flag.
                    if (Character.valueOf('Y').equals(posPayMethod.getSvFlg())) {
                        if ("Y".equals(PosParameters.getPosParameter("appSettingSvTaxCont"))) {
                            LOG.debug("Disallow voucher payment while do collection");
                            connection.rollback();
                            return PosMsgUtility.genJsonMsgErrMsg("Fail", "Disallow voucher payment while do collection");
                        }
                    } else if (Character.valueOf('Y').equals(posPayMethod.getExcessFlg())) {
                        isFindEecessFlg = true;
                    }
                }

                // Rounding amounts of entered payments are summed for the collection master; the
                // no-change line is only added when this sum is zero.
                roundAmt = roundAmt.add(currentPospay.getRoundAmt() == null ? ZERO : currentPospay.getRoundAmt());
                maxLineNo = maxLineNo.add(ONE);
                Pospay xPospay = new Pospay();
                xPospay.setMasNo(new BigDecimal(basicMasNo));
                xPospay.setTimeStamp("");
                xPospay.setDocId(collectDocId);
                xPospay.setDocDate(collectDocDate);
                xPospay.setPosNo(PosParameters.getPosParameter("pos.posNo"));
                xPospay.setShopId(PosParameters.getPosParameter("pos.shopId"));
                xPospay.setShopName(PosParameters.getPosParameter("pos.shopName"));
                xPospay.setOrgId(PosParameters.getPosParameter("pos.orgId"));
                xPospay.setLocId(PosParameters.getPosParameter("pos.locId"));
                xPospay.setDeptId(PosParameters.getPosParameter("pos.deptId"));
                // Continues the line numbering after the deposit payments.
                xPospay.setLineNo(maxLineNo);
                xPospay.setPmId(currentPospay.getPmId());
                xPospay.setName(PosCommonUtility.getPmName(PosParameters.getPosParameter("pos.orgId"), currentPospay.getPmId()));
                // Entered payments are always in the POS currency at rate one.
                xPospay.setPayCurrId(PosParameters.getPosParameter("pos.currId"));
                xPospay.setPayCurrRate(ONE);
                xPospay.setPayReceive(currentPospay.getPayReceive());
                xPospay.setPayChange(currentPospay.getPayChange());
                xPospay.setPayCurrMoney(currentPospay.getPayCurrMoney());
                // Pay money is receive minus change, with nulls as zero, truncated to 9 decimals;
                // e.g. receive 100 and change 20.5 give 79.500000000. The stored receive and
                // change keep the caller's values, nulls included.
                xPospay.setPayMoney((currentPospay.getPayReceive() == null ? ZERO : currentPospay.getPayReceive()).subtract(currentPospay.getPayChange() == null ? ZERO : currentPospay.getPayChange()).setScale(9, BigDecimal.ROUND_DOWN));
                xPospay.setRoundAmt(currentPospay.getRoundAmt());
                xPospay.setPayRef(currentPospay.getPayRef());
                xPospay.setRef1(currentPospay.getRef1());
                xPospay.setRef2(currentPospay.getRef2());
                xPospay.setRef3(currentPospay.getRef3());
                xPospay.setRef4(currentPospay.getRef4());
                xPospay.setRemark(currentPospay.getRemark());
                xPospay.setCreateUserId(PosParameters.getPosParameter("pos.userId"));
                xPospay.setCreateDate(new Date());
                tmpCollectPospayList.add(xPospay);
                // Null amounts count as zero in the running totals.
                totalReveive = totalReveive.add(xPospay.getPayReceive() == null ? ZERO : xPospay.getPayReceive());
                totalChange = totalChange.add(xPospay.getPayChange() == null ? ZERO : xPospay.getPayChange());
                totalPayMoney = totalPayMoney.add(xPospay.getPayCurrMoney() == null ? ZERO : xPospay.getPayCurrMoney());
            }
         
            // 汇总付款金额
            tmpCollectPosmas.setReceive(totalReveive);
            // Receive, change and pay money on the master now cover every payment, deposit and
            // entered, replacing the grand-total values set earlier.
            tmpCollectPosmas.setChange(totalChange);
            tmpCollectPosmas.setPayMoney(totalPayMoney);
            //重新计算Posmas script
            PosDocumentUtility.convertDocumentPoslogic(tmpCollectPosmas, tmpCollectPoslineList, tmpCollectPospayList);         
            // The temporary lists are emptied right after the hand-off. From here on, the lines
            // and pays are read from PosGlobal.poslogic and the master from convertDocumentPosmas.
            tmpCollectPoslineList.clear();
            tmpCollectPospayList.clear();
            // 查出是否有超過使用限額的優惠券
            if (!PosCheckUtility.checkEpbCouponBeforePay()) {
                // A failed coupon check rolls back the connection, which at this point also holds
                // the reversal written earlier, and returns an error.
                LOG.info("Failed to check when generateCollectionDocument");
                connection.rollback();
                return PosMsgUtility.genJsonMsgErrMsg("Fail", "Failed to check when generateCollectionDocument");
            }
            // Runs between the coupon check and the read-back of the master, lines and pays below.
            PosDocumentUtility.distributeDocument();
            // 为收錢机单据主档准佑记录键值
            basicKey--;
            // The collection master key continues the same decreasing sequence after the last
            // reversal pay key, so no key repeats within the call.
            BigDecimal collectRecKey = new BigDecimal(basicKey);
            Posmas newCollectPosmas = PosDocumentUtility.convertDocumentPosmas();
            prepareNewMasRecKey= collectRecKey;
            newCollectPosmas.setRecKey(collectRecKey);//key 
            // Location, shop and status fields on the converted master are set from the POS
            // parameters, and the reference fields point at the deposit.
            newCollectPosmas.setOrgId(PosParameters.getPosParameter("pos.orgId"));
            newCollectPosmas.setLocId(PosParameters.getPosParameter("pos.locId"));
            newCollectPosmas.setShopId(PosParameters.getPosParameter("pos.shopId"));
            newCollectPosmas.setShopName(PosParameters.getPosParameter("pos.shopName"));
            newCollectPosmas.setRefDocDate(oriDepositPosmas.getDocDate());
            newCollectPosmas.setRefDocId(oriDepositPosmas.getDocId());
            newCollectPosmas.setStatusFlg('B');
            newCollectPosmas.setTransType('H');
            newCollectPosmas.setTransFlg('N');
            // Points come from the deposit master rather than from the recalculated document; a
            // null becomes zero.
            newCollectPosmas.setTotalPts(oriDepositPosdepositmas.getTotalPts()==null ? ZERO : oriDepositPosdepositmas.getTotalPts());
            // The rounding total is the sum over the entered payments only.
            newCollectPosmas.setRoundAmt(roundAmt);
            newCollectPosmas.setCreateUserId(PosParameters.getPosParameter("pos.userId"));
            newCollectPosmas.setCreateDate(new Date());
            newCollectPosmas.setLastupdateUserId(null);
            newCollectPosmas.setLastupdate(null);
            // 开票信息
            if ("Y".equals(valueMappings.get("twInvFlg")+"")){
                // Invoice fields are only copied when valueMappings has twInvFlg Y. A null
                // valueMappings throws on the flag lookup and ends in the outer catch with a
                // rollback.
                newCollectPosmas.setEinvType(valueMappings.get("einvType")+"");
                newCollectPosmas.setEinvCode1(valueMappings.get("einvCode1")+"");
                newCollectPosmas.setEinvCode2(valueMappings.get("einvCode2")+"");
                newCollectPosmas.setEinvCode3(valueMappings.get("einvCode3")+"");
                // Only the first character of printmarkFlg is kept; a missing or empty value
                // leaves the flag null.
                newCollectPosmas.setPrintmarkFlg(valueMappings.get("printmarkFlg")!=null && !"".equals(valueMappings.get("printmarkFlg")+"") ? Character.valueOf((valueMappings.get("printmarkFlg")+"").charAt(0)) : null);
            }
            // 收錢机 明细
            int size = PosGlobal.poslogic.xPosLineList.size();
            // Each getPosLine(i1) call comes right before the read of PosGlobal.poslogic.xPosLine,
            // so the two statements must stay paired and in this order.
            for (int i1 = 0; i1 < size; i1++) {
                PosGlobal.poslogic.getPosLine(i1);
                Posline xPosline = PosDocumentUtility.convertDocumentPosline(PosGlobal.poslogic.xPosLine.structXPosLine);
                basicKey--;
                BigDecimal collectLineRecKey = new BigDecimal(basicKey);
                prepareNewLineRecKeyList.add(collectLineRecKey);
                xPosline.setMainRecKey(collectRecKey.toBigInteger());
                xPosline.setMasRecKey(collectRecKey.toBigInteger());
                xPosline.setRecKey(collectLineRecKey);
                xPosline.setDocId(collectDocId);
                xPosline.setDocDate(collectDocDate);
                xPosline.setTransType('H');
                xPosline.setOrgId(PosParameters.getPosParameter("pos.orgId"));
                xPosline.setLocId(PosParameters.getPosParameter("pos.locId"));
                xPosline.setShopId(PosParameters.getPosParameter("pos.shopId"));
                xPosline.setPosNo(PosParameters.getPosParameter("pos.posNo"));
                // Collection lines carry no deposit amounts, stock rec key -1 and the converted
                // master's payment method ID.
                xPosline.setDeposit(ZERO);
                xPosline.setDepositTax(ZERO);
                xPosline.setDepositNet(ZERO);
                xPosline.setPmId(newCollectPosmas.getPmId());
                xPosline.setStkRecKey(new BigInteger("-1"));
                xPosline.setCreateUserId(PosParameters.getPosParameter("pos.userId"));
                xPosline.setCreateDate(new Date());
                xPosline.setLastupdateUserId(null);
                xPosline.setLastupdate(null);
                // Source fields link each collection line back to the deposit document, as on the
                // reversal lines.
                xPosline.setSrcCode("POSN");
                xPosline.setSrcLocId(oriDepositPosmas.getLocId());
                xPosline.setSrcDocId(oriDepositDocId);
                newCollectPoslineList.add(xPosline);
            }
            // 超额付款不找零时加入不找零商品行
            if(isFindEecessFlg && roundAmt.compareTo(ZERO)==0 && PosCommonUtility.canExcessPayAmt() && totalReveive.subtract(totalChange).compareTo(tmpCollectPosmas.getReceivable())>0){
                // The no-change line is added only when an excess-flag payment was entered, the
                // entered rounding sums to zero, canExcessPayAmt allows it and net paid exceeds
                // the receivable. For example, receivable 100, received 120 and change 0 give an
                // excess of 20.
                BigDecimal excessAmt = totalReveive.subtract(totalChange).subtract(tmpCollectPosmas.getReceivable());
                if(excessAmt.compareTo(ZERO)>0){
                    // The item comes from the appSettingNoChangeId parameter and is looked up
                    // locally with LINE_TYPE N or C. If nothing matches, no line is added and the
                    // master totals stay as they are.
                    String stkId = PosParameters.getPosParameter("appSettingNoChangeId");
                    entities = LocalPersistence.getResultList(Stkmas.class,"SELECT * FROM STKMAS WHERE STK_ID = ? AND LINE_TYPE IN ('N', 'C')",new Object[] {stkId});
                    if (!entities.isEmpty()) {
                        Stkmas stkmas = (Stkmas) entities.get(0);
                       
                        // Tax is taken out of the excess with the same divisor, e.g. 20 - 20/1.05
                        // ≈ 0.952381 before PosArith rounding. The master's net, tax, receivable,
                        // grand total, before-discount total and line count then grow by this
                        // line.
                        BigDecimal lineTax = PosArith.getSHWRLineTaxAmount(excessAmt.subtract(excessAmt.divide(divisor, PosConstants.DEF_DIV_SCALE, BigDecimal.ROUND_HALF_UP)));
                        BigDecimal lineTotalNet = excessAmt.subtract(lineTax);
                        newCollectPosmas.setTotalNet(newCollectPosmas.getTotalNet().add(lineTotalNet));
                        newCollectPosmas.setTotalTax(newCollectPosmas.getTotalTax().add(lineTax));
                        newCollectPosmas.setReceivable(newCollectPosmas.getReceivable().add(lineTotalNet).add(lineTax));
                        newCollectPosmas.setGrantTotal(newCollectPosmas.getGrantTotal().add(lineTotalNet).add(lineTax));
                        newCollectPosmas.setBeforeDisc(newCollectPosmas.getBeforeDisc().add(lineTotalNet).add(lineTax));
                        newCollectPosmas.setLineCount(newCollectPosmas.getLineCount().intValue() + 1);
                       
                        Posline xPosline = new Posline();
                        basicKey--;
                        BigDecimal collectLineRecKey = new BigDecimal(basicKey);
                        prepareNewLineRecKeyList.add(collectLineRecKey);
                        xPosline.setMainRecKey(collectRecKey.toBigInteger());
                        xPosline.setMasRecKey(collectRecKey.toBigInteger());
                        xPosline.setRecKey(collectLineRecKey);                       
                        xPosline.setLineNo(new BigDecimal(newCollectPoslineList.size() + 1));
                        xPosline.setPluId(stkmas.getStkId());
                        xPosline.setSkuId("");
                        xPosline.setStkId(stkmas.getStkId());
                        xPosline.setLineType(stkmas.getLineType());
                        xPosline.setName(stkmas.getName());
                        xPosline.setUomId(stkmas.getUomId());
                        xPosline.setStkQty(ONE);
                        // List price, net price and both line totals are all the excess amount,
                        // with quantity one.
                        xPosline.setListPrice(excessAmt);
                        xPosline.setDiscChr(PosParameters.getPosParameter("sysSettingDefDiscChr"));
                        xPosline.setDiscNum(PosParameters.getPosParameterBD("sysSettingDefDiscNum"));
                        xPosline.setNetPrice(excessAmt);
                        xPosline.setLineTotalAftdisc(excessAmt);
                        xPosline.setLineTotal(excessAmt);
                        xPosline.setLineTax(lineTax);
                        xPosline.setLineTotalNet(lineTotalNet);
                        xPosline.setVipDisc(PosParameters.getPosParameterBD("sysSettingDefDiscNum"));
                        xPosline.setVipDiscFlg('N');
                        xPosline.setVipId(tmpCollectPosmas.getVipId());
                        xPosline.setRtnQty(ZERO);
                        xPosline.setPts(ZERO);
                        xPosline.setDocId(collectDocId);
                        xPosline.setDocDate(collectDocDate);
                        xPosline.setTransType('H');
                        xPosline.setOrgId(PosParameters.getPosParameter("pos.orgId"));
                        xPosline.setLocId(PosParameters.getPosParameter("pos.locId"));
                        xPosline.setShopId(PosParameters.getPosParameter("pos.shopId"));
                        xPosline.setPosNo(PosParameters.getPosParameter("pos.posNo"));
                        xPosline.setDeposit(ZERO);
                        xPosline.setDepositTax(ZERO);
                        xPosline.setDepositNet(ZERO);
                        xPosline.setPmId(newCollectPosmas.getPmId());
                        xPosline.setCurrId(PosParameters.getPosParameter("pos.currId"));
                        xPosline.setCurrRate(ONE);
                        // The tax flag is the first character of pos.taxFlg, or null when it is
                        // missing or empty; the tax ID and rate also come from POS parameters
                        // rather than the deposit.
                        xPosline.setTaxFlg(PosParameters.getPosParameter("pos.taxFlg")!=null && !"".equals(PosParameters.getPosParameter("pos.taxFlg")) ? Character.valueOf(PosParameters.getPosParameter("pos.taxFlg").charAt(0)):null);
                        xPosline.setTaxId(PosParameters.getPosParameter("pos.taxId"));
                        xPosline.setTaxRate(PosParameters.getPosParameterBD("pos.taxRate"));
                        xPosline.setCashCarryFlg('Y');
                        xPosline.setStkRecKey(new BigInteger("-1"));
                        xPosline.setCreateUserId(PosParameters.getPosParameter("pos.userId"));
                        xPosline.setCreateDate(new Date());
                        xPosline.setLastupdateUserId(null);
                        xPosline.setLastupdate(null);
                        newCollectPoslineList.add(xPosline);
                    }
                }
            } 
            // Merge order for the collection document is lines, master, then pays.
            newCollectEntitiesForMerge.addAll(newCollectPoslineList);
            newCollectEntitiesForMerge.add(newCollectPosmas); 
            // 收錢机付款明细        
            int paySize = PosGlobal.poslogic.xPosPayList.size();
            // Pays are read back the same way as lines, each getPosPay(i1) followed by a read of
            // PosGlobal.poslogic.xPosPay. Each gets the next decremented key and the collection
            // master key.
            for (int i1 = 0; i1 < paySize; i1++) {
                PosGlobal.poslogic.getPosPay(i1);
                Pospay xPospay = PosDocumentUtility.convertDocumentPospay(PosGlobal.poslogic.xPosPay.structXPosPay);
                basicKey--;
                BigDecimal collectLineRecKey = new BigDecimal(basicKey);
                prepareNewPayRecKeyList.add(collectLineRecKey);
                xPospay.setMainRecKey(collectRecKey.toBigInteger());
                xPospay.setMasRecKey(collectRecKey.toBigInteger());
                xPospay.setRecKey(collectLineRecKey);
                xPospay.setMasNo(new BigDecimal(basicMasNo));
                xPospay.setDocId(collectDocId);
                xPospay.setDocDate(collectDocDate);
                xPospay.setOrgId(PosParameters.getPosParameter("pos.orgId"));
                xPospay.setLocId(PosParameters.getPosParameter("pos.locId"));
                xPospay.setShopId(PosParameters.getPosParameter("pos.shopId"));
                xPospay.setPosNo(PosParameters.getPosParameter("pos.posNo"));
                xPospay.setCreateUserId(PosParameters.getPosParameter("pos.userId"));
                xPospay.setCreateDate(new Date());
                xPospay.setLastupdateUserId(null);
                xPospay.setLastupdate(null);
                if(maxLineNo == null || maxLineNo.compareTo(xPospay.getLineNo()) < 0){
                    maxLineNo = xPospay.getLineNo();
                }
                newCollectPospayList.add(xPospay);
            }
            newCollectEntitiesForMerge.addAll(newCollectPospayList);
            // Second write: the collection document alone. A false result rolls back the
            // connection, including the reversal written earlier on it.
            done = EpbApplicationUtility.mergeOrPersistEntityBeanWithRecKey(newCollectEntitiesForMerge, connection);
            if (!done) {
                LOG.debug("mergeOrPersistEntityBeanWithRecKey-collection failed, rollback");
                connection.rollback();
                return PosMsgUtility.genJsonMsgErrMsg("Fail", "mergeOrPersistEntityBeanWithRecKey-collection failed");
            }
            // Only new-record keys are sent this time; every update key collection is empty or
            // null after the reset.
            done = PosUploadDataToServer.uploadFullPosNormalDocument(connection,
                    collectDocId,
                    prepareNewMasRecKey,
                    prepareNewLineRecKeyList,
                    prepareNewPayRecKeyList,
                    prepareNewDtlRecKeyToLineRecKeyList,
                    prepareUpdateMasRecKey,
                    prepareUpdateLineRecKeyList,
                    prepareUpdatePayRecKeyList,
                    prepareNewDepositMasRecKey,
                    prepareNewDepositLineRecKeyList,
                    prepareUpdateDepositMasRecKey,
                    prepareUpdateDepositLineRecKeyList,
                    null, 
                    null,
                    PosParameters.getPosParameter("pos.orgId"), 
                    PosParameters.getPosParameter("pos.locId"), 
                    PosParameters.getPosParameter("pos.shopId"), 
                    PosParameters.getPosParameter("pos.posNo"), 
                    PosParameters.getPosParameter("pos.userId"));
            if (!done) {
                LOG.debug("uploadFullPosNormalDocument-collection failed, rollback");
                connection.rollback();
                return PosMsgUtility.genJsonMsgErrMsg("Fail", "uploadFullPosNormalDocument-collection failed");
            }
            try{
                try{
                    // masNoAddSelf is called twice, matching the two numbers used, basicMasNo and
                    // basicMasNo + 1. A failure here is only logged, and the call still reports
                    // success.
                    PosCommonUtility.masNoAddSelf();
                    PosCommonUtility.masNoAddSelf();
                }catch(Throwable thrl){
                    LOG.error("failed to print......",thrl);
                }
            }finally{
            }
            // Returns OK with both new document IDs; this path neither commits nor rolls back the
            // connection itself.
            Map<String, String> jsonKeyToValueMapping = new HashMap<String, String>();
            jsonKeyToValueMapping.put("refundDocId", refundDocId);
            jsonKeyToValueMapping.put("collectDocId", collectDocId);
            return PosMsgUtility.genJsonMsg("OK", "", jsonKeyToValueMapping);
        } catch (Throwable ex) {
            // Any exception or error, including a null in an amount that is negated without a
            // check, rolls back the connection. A failing rollback is only logged, and the generic
            // failure message is still returned.
            try {
                if (connection != null) {
                    connection.rollback();
                }
            } catch (Throwable ex2) {
                LOG.error("generateCollectionDocument failed,rollback", ex2);
            }
            LOG.error("generateCollectionDocument failed!", ex);
            return PosMsgUtility.genJsonMsgErrMsg("Fail", "generateCollectionDocument failed!");
        }
    }
}
