/*
 * Reverses a stored deposit document and reissues it with extra money added, all inside one local
 * database transaction. The single static method pulls the original document's master, item,
 * payment, deposit master and deposit line rows. It builds a sign-flipped refund copy, marks the
 * originals closed, and merges and uploads that batch. It then builds a new deposit document whose
 * amount is the old deposit plus the top-up, and merges and uploads that too. Writes share one ad
 * hoc connection with auto-commit off; only after both batches succeed is it committed and the
 * document number advanced twice, and any failed step or thrown error rolls back and yields false.
 */
package com.bririren.posutl.utility;

import com.bririren.persistence.utl.BusinessUtility;
import com.bririren.posutl.PosParameters;
import com.bririren.posutl.PosUploadDataToServer;
import com.bririren.posutl.constants.PosConstants;
import com.bririren.pst.entity.Posdepositline;
import com.bririren.pst.entity.Posdepositmas;
import com.bririren.pst.entity.Posline;
import com.bririren.pst.entity.Posmas;
import com.bririren.pst.entity.Pospay;
import com.bririren.rfc.EPBRemoteFunctionCall;
import com.ipt.epbbns.util.EpbBeansUtility;
import com.ipt.epbdtm.engine.Engine;
import com.ipt.epbtls.EpbApplicationUtility;

import java.math.BigDecimal;
import java.sql.Connection;
import java.sql.PreparedStatement;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;

/**
 * Holds no mutable state; every document being built lives in local variables of one method call.
 */
public class PosTopupUtility {

    private static final Log LOG = LogFactory.getLog(PosTopupUtility.class);

    /**
     * Returns true only when both the refund and the new deposit documents are merged, uploaded
     * and committed; every other path returns false rather than throwing, because Throwable is
     * caught. oriDepositDocId selects rows in POSMAS, POSLINE, POSPAY, POSDEPOSITMAS and
     * POSDEPOSITLINE. topupPmId becomes the payment id of the added pay line, and topupAddMoney
     * becomes its amount and the increase of the deposit. A null topupAddMoney makes the total's
     * add throw, which ends in rollback and false.
     */
    public static boolean generateTopupDocument(String oriDepositDocId, String topupPmId, BigDecimal topupAddMoney) {
        Connection adHocConnection = null;
        PreparedStatement preparedStatement = null;

        try {
            boolean done = false;
            adHocConnection = Engine.getAdHocConnection();
            // A null connection ends the call before anything is read, so there is nothing to roll
            // back on this path.
            if (adHocConnection == null) {
                return false;
            }

            //turn off auto-commit 
            adHocConnection.setAutoCommit(false);

            //preparing merging & uploading obj container
            BigDecimal prepareNewMasRecKey = null;
            // Key containers passed to uploadFullPosNormalDocument, holding new-row keys for
            // master, item lines and pay lines. They are filled for the refund batch, cleared,
            // then refilled for the new deposit batch on the same connection, which runs with
            // auto-commit off so both batches stay uncommitted until the end.
            List<BigDecimal> prepareNewLineRecKeyList = new ArrayList<BigDecimal>();
            List<BigDecimal> prepareNewPayRecKeyList = new ArrayList<BigDecimal>();
            Map<BigDecimal, BigDecimal> prepareNewDtlRecKeyToLineRecKeyList = new HashMap<BigDecimal, BigDecimal>();
            // Update keys point at rows that already exist. In the refund pass they hold the
            // original master and item line keys; the pay update list stays empty in both passes.
            BigDecimal prepareUpdateMasRecKey = null;
            List<BigDecimal> prepareUpdateLineRecKeyList = new ArrayList<BigDecimal>();
            List<BigDecimal> prepareUpdatePayRecKeyList = new ArrayList<BigDecimal>();
            // Deposit-table keys: the refund pass fills only the update side (closing the original
            // deposit), and the deposit pass fills only the new side.
            BigDecimal prepareNewDepositMasRecKey = null;
            List<BigDecimal> prepareNewDepositLineRecKeyList = new ArrayList<BigDecimal>();
            BigDecimal prepareUpdateDepositMasRecKey = null;
            List<BigDecimal> prepareUpdateDepositLineRecKeyList = new ArrayList<BigDecimal>();
            // Two merge batches. The first holds the refund plus the closing updates of the
            // originals; the second holds the new deposit rows. They are merged separately so each
            // can be uploaded before the next is built.
            List<Object> refundEntitiesForMerge = new ArrayList<Object>();
            List<Object> newDepositEntitiesForMerge = new ArrayList<Object>();

            //OriDeposit entity objs
            Posmas oriDepositPosmas = null;
            // Rows of the original deposit as pulled from the database; they serve only as copy
            // sources and are never merged themselves.
            List<Posline> oriDepositPoslineList = new ArrayList<Posline>();
            List<Pospay> oriDepositPospayList = new ArrayList<Pospay>();
            Posdepositmas oriDepositPosdepositmas = null;
            List<Posdepositline> oriDepositPosdepositlineList = new ArrayList<Posdepositline>();

            //New Deposit entity objs
            Posmas newDepositPosmas = null;
            List<Posline> newDepositPoslineList = new ArrayList<Posline>();
            List<Pospay> newDepositPospayList = new ArrayList<Pospay>();
            Posdepositmas newDepositPosdepositmas = null;
            List<Posdepositline> newDepositPosdepositlineList = new ArrayList<Posdepositline>();

            //Refund entity objs
            Posmas refundPosmas = null;
            List<Posline> refundPoslineList = new ArrayList<Posline>();
            List<Pospay> refundPospayList = new ArrayList<Pospay>();

            //update Deposit entity objs
            Posmas updateDepositPosmas = null;
            // Copies of the original rows that receive close marks, registered in the update lists
            // under the originals' rec keys.
            List<Posline> updateDepositPoslineList = new ArrayList<Posline>();
            Posdepositmas updateDepositPosdepositmas = null;
            List<Posdepositline> updateDepositPosdepositlineList = new ArrayList<Posdepositline>();

            //Get Original Deposit Documents
            List<Object> entities = EPBRemoteFunctionCall.pullEntities("SELECT * FROM POSMAS WHERE DOC_ID = ?", new Object[]{oriDepositDocId}, Posmas.class);
            if (!entities.isEmpty()) {
                // Only the first matching row is kept for the master.
                oriDepositPosmas = (Posmas) entities.get(0);
            }

            // Ordered by LINE_NO, so the copies follow line order and the later rounding fix on
            // index 0 lands on the lowest line number.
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

            //Checking
            if (oriDepositPosmas == null
                    || oriDepositPosdepositmas == null
                    || oriDepositPoslineList.isEmpty()
                    || oriDepositPospayList.isEmpty()
                    || oriDepositPosdepositlineList.isEmpty()) {
                // The refund and the new deposit both need a master, a deposit master and at least
                // one item, pay and deposit line. If any is missing, the call returns false before
                // any write, and later code may rely on index 0 of the line lists existing.
                return false;
            }

            //Create a refund doc:
            Date refundDocDate = BusinessUtility.today();
            // getMaxMasNo is called with today's date before pos.masNo is read; the finally block
            // makes the same call once the work ends.
            PosCommonUtility.getMaxMasNo(refundDocDate);
            // basicMasNo numbers the refund, and the new deposit takes basicMasNo + 1.
            // masNoAddSelf is called twice after commit, once per number used.
            int basicMasNo = PosParameters.getPosParameterInt("pos.masNo");
            // Rec keys are negative and descend from minus the current time in milliseconds. Each
            // later row takes basicKey after a decrement, so keys within one call never repeat.
            // For example, if the clock reads 5000 ms, the refund master gets -5000 and its first
            // item line gets -5001.
            long basicKey = -1 * System.currentTimeMillis();
            String refundDocId = PosCommonUtility.getDocIdForNewDocument(refundDocDate, basicMasNo);
            BigDecimal refundRecKey = new BigDecimal(basicKey);
            BigDecimal refundLineRecKey = null;
            prepareNewMasRecKey = refundRecKey;
            // The refund master starts as a copy of the original master. It then gets its own key,
            // number, date and doc id, status 'B' and trans type 'J', with audit fields reset to a
            // new creation by the current user.
            refundPosmas = new Posmas();
            EpbBeansUtility.tryToCopyContent(oriDepositPosmas, refundPosmas);
            refundPosmas.setRecKey(refundRecKey);
            refundPosmas.setMasNo(new BigDecimal(basicMasNo));
            refundPosmas.setDocDate(refundDocDate);
            refundPosmas.setDocId(refundDocId);
            refundPosmas.setPosNo(PosParameters.getPosParameter("pos.posNo"));
            refundPosmas.setStatusFlg('B');
            refundPosmas.setTransType('J');
            // Each amount, point and quantity total is flipped in sign with MINUS_ONE and set to
            // scale 6 half-up, so 120.5 becomes -120.500000. A null in any of these fields throws,
            // which ends in rollback and false.
            refundPosmas.setBeforeDisc(refundPosmas.getBeforeDisc().multiply(MINUS_ONE).setScale(6, BigDecimal.ROUND_HALF_UP));
            refundPosmas.setTotalDisc(refundPosmas.getTotalDisc().multiply(MINUS_ONE).setScale(6, BigDecimal.ROUND_HALF_UP));
            refundPosmas.setTotalNet(refundPosmas.getTotalNet().multiply(MINUS_ONE).setScale(6, BigDecimal.ROUND_HALF_UP));
            refundPosmas.setTotalTax(refundPosmas.getTotalTax().multiply(MINUS_ONE).setScale(6, BigDecimal.ROUND_HALF_UP));
            refundPosmas.setGrantTotal(refundPosmas.getGrantTotal().multiply(MINUS_ONE).setScale(6, BigDecimal.ROUND_HALF_UP));
            refundPosmas.setReceivable(refundPosmas.getReceivable().multiply(MINUS_ONE).setScale(6, BigDecimal.ROUND_HALF_UP));
            refundPosmas.setReceive(refundPosmas.getReceive().multiply(MINUS_ONE).setScale(6, BigDecimal.ROUND_HALF_UP));
            refundPosmas.setChange(refundPosmas.getChange().multiply(MINUS_ONE).setScale(6, BigDecimal.ROUND_HALF_UP));
            refundPosmas.setPayMoney(refundPosmas.getPayMoney().multiply(MINUS_ONE).setScale(6, BigDecimal.ROUND_HALF_UP));
            refundPosmas.setGrantTotalDeposit(refundPosmas.getGrantTotalDeposit().multiply(MINUS_ONE).setScale(6, BigDecimal.ROUND_HALF_UP));
            refundPosmas.setTotalDeposit(refundPosmas.getTotalDeposit().multiply(MINUS_ONE).setScale(6, BigDecimal.ROUND_HALF_UP));
            refundPosmas.setTotalDepositNet(refundPosmas.getTotalDepositNet().multiply(MINUS_ONE).setScale(6, BigDecimal.ROUND_HALF_UP));
            refundPosmas.setTotalDepositTax(refundPosmas.getTotalDepositTax().multiply(MINUS_ONE).setScale(6, BigDecimal.ROUND_HALF_UP));
            refundPosmas.setRoundAmt(refundPosmas.getRoundAmt().multiply(MINUS_ONE).setScale(6, BigDecimal.ROUND_HALF_UP));
            refundPosmas.setTotalPts(refundPosmas.getTotalPts().multiply(MINUS_ONE).setScale(6, BigDecimal.ROUND_HALF_UP));
            refundPosmas.setTotalStkQty(refundPosmas.getTotalStkQty().multiply(MINUS_ONE).setScale(6, BigDecimal.ROUND_HALF_UP));
            refundPosmas.setCreateUserId(PosParameters.getPosParameter("pos.userId"));
            refundPosmas.setCreateDate(new Date());
            refundPosmas.setLastupdateUserId(null);
            refundPosmas.setLastupdate(null);
            // The master goes into the batch ahead of its item and pay lines.
            refundEntitiesForMerge.add(refundPosmas);

            // One refund item line is made per original line, linked to the refund master through
            // both its main and master rec keys, with its quantity, line amounts and deposit
            // fields negated the same way.
            for (Posline currPosline : oriDepositPoslineList) {
                Posline xPosline = new Posline();
                basicKey--;
                refundLineRecKey = new BigDecimal(basicKey);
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
                // The deposit fields are negated from the copy just made, which holds the original
                // line's values at this point.
                xPosline.setDeposit(xPosline.getDeposit().multiply(MINUS_ONE).setScale(6, BigDecimal.ROUND_HALF_UP));
                xPosline.setDepositNet(xPosline.getDepositNet().multiply(MINUS_ONE).setScale(6, BigDecimal.ROUND_HALF_UP));
                xPosline.setDepositTax(xPosline.getDepositTax().multiply(MINUS_ONE).setScale(6, BigDecimal.ROUND_HALF_UP));
                xPosline.setCreateUserId(PosParameters.getPosParameter("pos.userId"));
                xPosline.setCreateDate(new Date());
                xPosline.setLastupdateUserId(null);
                xPosline.setLastupdate(null);
                refundPoslineList.add(xPosline);
            }

            refundEntitiesForMerge.addAll(refundPoslineList);

            // Refund pay lines mirror the original pays, with received, change, currency, paid and
            // rounding amounts negated; fields not set here stay as copied.
            for (Pospay currPospay : oriDepositPospayList) {
                Pospay xPospay = new Pospay();
                basicKey--;
                refundLineRecKey = new BigDecimal(basicKey);
                prepareNewPayRecKeyList.add(refundLineRecKey);
                EpbBeansUtility.tryToCopyContent(currPospay, xPospay);
                xPospay.setMainRecKey(refundRecKey.toBigInteger());
                xPospay.setMasRecKey(refundRecKey.toBigInteger());
                xPospay.setRecKey(refundLineRecKey);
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

            //close original deposit master & lines
            updateDepositPosdepositmas = new Posdepositmas();
            // The original deposit master is closed by a copy whose close doc id and date point to
            // the refund. Its existing rec key goes into the update slot rather than the new one,
            // so the upload receives it as an update key.
            EpbBeansUtility.tryToCopyContent(oriDepositPosdepositmas, updateDepositPosdepositmas);
            prepareUpdateDepositMasRecKey = oriDepositPosdepositmas.getRecKey();
            updateDepositPosdepositmas.setCloseDocId(refundDocId);
            updateDepositPosdepositmas.setCloseDate(refundDocDate);
            updateDepositPosdepositmas.setLastupdateUserId(PosParameters.getPosParameter("pos.userId"));
            updateDepositPosdepositmas.setLastupdate(new Date());
            refundEntitiesForMerge.add(updateDepositPosdepositmas);

            // Each original deposit line is copied with trans flag 'K' and registered under its
            // existing rec key.
            for (Posdepositline currPosdepositline : oriDepositPosdepositlineList) {
                Posdepositline xPosdepositline = new Posdepositline();
                EpbBeansUtility.tryToCopyContent(currPosdepositline, xPosdepositline);
                prepareUpdateDepositLineRecKeyList.add(currPosdepositline.getRecKey());
                xPosdepositline.setTransFlg('K');
                xPosdepositline.setLastupdateUserId(PosParameters.getPosParameter("pos.userId"));
                xPosdepositline.setLastupdate(new Date());
                updateDepositPosdepositlineList.add(xPosdepositline);
            }

            refundEntitiesForMerge.addAll(updateDepositPosdepositlineList);

            //update Posmas(oriDeposit)
            updateDepositPosmas = new Posmas();
            // The original master is closed the same way, with its close doc id and date set to
            // the refund.
            EpbBeansUtility.tryToCopyContent(oriDepositPosmas, updateDepositPosmas);
            prepareUpdateMasRecKey = oriDepositPosmas.getRecKey();
            updateDepositPosmas.setCloseDocId(refundDocId);
            updateDepositPosmas.setCloseDate(refundDocDate);
            updateDepositPosmas.setLastupdateUserId(PosParameters.getPosParameter("pos.userId"));
            updateDepositPosmas.setLastupdate(new Date());
            refundEntitiesForMerge.add(updateDepositPosmas);

            //update Posline(oriDeposit)
            for (Posline currPosline : oriDepositPoslineList) {
                // Item lines of the original get trans flag 'K' and are listed for update. The
                // original pays are left as they are.
                Posline xPosline = new Posline();
                EpbBeansUtility.tryToCopyContent(currPosline, xPosline);
                prepareUpdateLineRecKeyList.add(currPosline.getRecKey());
                xPosline.setTransFlg('K');
                xPosline.setLastupdateUserId(PosParameters.getPosParameter("pos.userId"));
                xPosline.setLastupdate(new Date());
                updateDepositPoslineList.add(xPosline);
            }

            refundEntitiesForMerge.addAll(updateDepositPoslineList);

            // The whole refund batch is merged in one call on the shared connection. Nothing is
            // committed yet, so a false result rolls back every write made in this call.
            done = EpbApplicationUtility.mergeOrPersistEntityBeanWithRecKey(refundEntitiesForMerge, adHocConnection);
            if (!done) {
                adHocConnection.rollback();
                return false;
            }

            //Upload refund document to server
            done = PosUploadDataToServer.uploadFullPosNormalDocument(adHocConnection, refundDocId,
                    prepareNewMasRecKey, prepareNewLineRecKeyList, prepareNewPayRecKeyList, prepareNewDtlRecKeyToLineRecKeyList,
                    prepareUpdateMasRecKey, prepareUpdateLineRecKeyList, prepareUpdatePayRecKeyList,
                    prepareNewDepositMasRecKey, prepareNewDepositLineRecKeyList,
                    prepareUpdateDepositMasRecKey, prepareUpdateDepositLineRecKeyList,
                    null, null, PosParameters.getPosParameter("pos.orgId"), PosParameters.getPosParameter("pos.locId"), PosParameters.getPosParameter("pos.shopId"), PosParameters.getPosParameter("pos.posNo"), PosParameters.getPosParameter("pos.userId"));

            // Result of uploading the refund document. The upload also receives two nulls and the
            // org, location, shop, POS number and user parameters; on false, the local merge is
            // rolled back.
            if (!done) {
                adHocConnection.rollback();
                return false;
            }

            //then prepare for adding new topup...
            done = false;
            // The same containers are reused for the second upload, so they are emptied first.
            // Without this, the refund keys would also be sent under the new deposit's doc id.
            prepareNewMasRecKey = null;
            prepareNewLineRecKeyList.clear();
            prepareNewPayRecKeyList.clear();
            prepareNewDtlRecKeyToLineRecKeyList.clear();
            prepareUpdateMasRecKey = null;
            prepareUpdateLineRecKeyList.clear();
            prepareUpdatePayRecKeyList.clear();
            prepareNewDepositMasRecKey = null;
            prepareNewDepositLineRecKeyList.clear();
            prepareUpdateDepositMasRecKey = null;
            prepareUpdateDepositLineRecKeyList.clear();

            // The new deposit takes the next document number and a fresh key below every refund
            // key.
            basicMasNo++;
            basicKey--;

            // create a new deposit doc
            Date depositDocDate = BusinessUtility.today();
            String depositDocId = PosCommonUtility.getDocIdForNewDocument(depositDocDate, basicMasNo);
            BigDecimal depositRecKey = new BigDecimal(basicKey);
            BigDecimal depositLineRecKey = null;
            newDepositPosmas = new Posmas();
            EpbBeansUtility.tryToCopyContent(oriDepositPosmas, newDepositPosmas);
            //the new deposit = old total deposit + added money
            BigDecimal totalDeposit = newDepositPosmas.getTotalDeposit().add(topupAddMoney);
            // Tax is taken out of the gross total using a divisor of 1 plus the tax rate percent
            // over HUNDRED. With rate 5 and totalDeposit 105, the divisor is 1.05 and 105 / 1.05 =
            // 100, so 5 is passed to getSHWRMasTaxAmount; its result is the deposit tax, and net
            // is the total minus that tax.
            BigDecimal divisor = BigDecimal.ONE.add(PosParameters.getPosParameterBD("pos.taxRate").divide(HUNDRED, PosConstants.DEF_DIV_SCALE, BigDecimal.ROUND_HALF_UP));
            BigDecimal depositTotalTax = PosArith.getSHWRMasTaxAmount(totalDeposit.subtract(totalDeposit.divide(divisor, PosConstants.DEF_DIV_SCALE, BigDecimal.ROUND_HALF_UP)));
            BigDecimal depositTotalNet = totalDeposit.subtract(depositTotalTax);
            // The new master is copied from the original and keeps its grand total and other
            // fields. Only the deposit, net, tax, receive, pay and receivable amounts are replaced
            // by the new total and its split, and the trans type becomes 'G'.
            prepareNewMasRecKey = depositRecKey;
            newDepositPosmas.setRecKey(depositRecKey);
            newDepositPosmas.setMasNo(new BigDecimal(basicMasNo));
            newDepositPosmas.setDocDate(depositDocDate);
            newDepositPosmas.setDocId(depositDocId);
            newDepositPosmas.setPosNo(PosParameters.getPosParameter("pos.posNo"));
            newDepositPosmas.setStatusFlg('B');
            newDepositPosmas.setTransType('G');
            newDepositPosmas.setTotalNet(depositTotalNet);
            newDepositPosmas.setTotalTax(depositTotalTax);
            newDepositPosmas.setReceive(totalDeposit);
            newDepositPosmas.setPayMoney(totalDeposit);
            newDepositPosmas.setTotalDeposit(totalDeposit);
            newDepositPosmas.setTotalDepositNet(depositTotalNet);
            newDepositPosmas.setTotalDepositTax(depositTotalTax);
            newDepositPosmas.setReceivable(totalDeposit);
            newDepositPosmas.setCreateUserId(PosParameters.getPosParameter("pos.userId"));
            newDepositPosmas.setCreateDate(new Date());
            newDepositPosmas.setLastupdateUserId(null);
            newDepositPosmas.setLastupdate(null);
            newDepositEntitiesForMerge.add(newDepositPosmas);

            // grandTotal is the original master's grand total and serves as the divisor for every
            // line share. A zero grand total makes divide throw, which ends in rollback and false.
            BigDecimal grandTotal = oriDepositPosmas.getGrantTotal();
            BigDecimal totalLineDepositNet = ZERO;
            BigDecimal totalLineDepositTax = ZERO;
            for (Posline currPosline : oriDepositPoslineList) {
                Posline xPosline = new Posline();
                // line deposit = new deposit total * (line total / grand total)
                LOG.debug("depositTotalNet:" + depositTotalNet);
                LOG.debug("depositTotalTax:" + depositTotalTax);
                LOG.debug("currPosline.getLineTotalAftdisc():" + currPosline.getLineTotalAftdisc());
                LOG.debug("grandTotal:" + grandTotal);
                // Each share is rounded to 2 places half-up, and running sums are kept so the
                // rounding gap can be restored later. Example: net 100 with three lines of
                // after-discount total 10 against a grand total of 30 gives 33.33 each, summing to
                // 99.99.
                BigDecimal lineDepositNet = depositTotalNet.multiply(currPosline.getLineTotalAftdisc()).divide(grandTotal, 2, BigDecimal.ROUND_HALF_UP);
                BigDecimal lineDepositTax = depositTotalTax.multiply(currPosline.getLineTotalAftdisc()).divide(grandTotal, 2, BigDecimal.ROUND_HALF_UP);
                LOG.debug("lineDepositNet:" + lineDepositNet);
                LOG.debug("lineDepositTax:" + lineDepositTax);
                totalLineDepositNet = totalLineDepositNet.add(lineDepositNet);
                totalLineDepositTax = totalLineDepositTax.add(lineDepositTax);
                basicKey--;
                depositLineRecKey = new BigDecimal(basicKey);
                prepareNewLineRecKeyList.add(depositLineRecKey);
                EpbBeansUtility.tryToCopyContent(currPosline, xPosline);
                xPosline.setMainRecKey(depositRecKey.toBigInteger());
                xPosline.setMasRecKey(depositRecKey.toBigInteger());
                xPosline.setRecKey(depositLineRecKey);
                xPosline.setDocId(depositDocId);
                xPosline.setDocDate(depositDocDate);
                xPosline.setTransType('G');
                // The copied line keeps its quantity and line totals; only the net, tax and the
                // three deposit fields take the share.
                xPosline.setLineTotalNet(lineDepositNet);
                xPosline.setLineTax(lineDepositTax);
                xPosline.setDeposit(lineDepositNet.add(lineDepositTax));
                xPosline.setDepositNet(lineDepositNet);
                xPosline.setDepositTax(lineDepositTax);
                xPosline.setCreateUserId(PosParameters.getPosParameter("pos.userId"));
                xPosline.setCreateDate(new Date());
                xPosline.setLastupdateUserId(null);
                xPosline.setLastupdate(null);
                newDepositPoslineList.add(xPosline);

            }
            // When the rounded shares do not add up to the header net or tax, the whole gap goes
            // to the first line, which exists because the original had at least one line. In the
            // example above, that line's net becomes 33.34. Its line total net, tax and deposit
            // are then reset from the adjusted values so those fields agree.
            if (depositTotalNet.compareTo(totalLineDepositNet) != 0
                    || depositTotalTax.compareTo(totalLineDepositTax) != 0) {
                // adjust difference because of rounding
                newDepositPoslineList.get(0).setDepositNet(newDepositPoslineList.get(0).getDepositNet().add(depositTotalNet.subtract(totalLineDepositNet)));
                newDepositPoslineList.get(0).setDepositTax(newDepositPoslineList.get(0).getDepositTax().add(depositTotalTax.subtract(totalLineDepositTax)));
                newDepositPoslineList.get(0).setLineTotalNet(newDepositPoslineList.get(0).getDepositNet());
                newDepositPoslineList.get(0).setLineTax(newDepositPoslineList.get(0).getDepositTax());
                newDepositPoslineList.get(0).setDeposit(newDepositPoslineList.get(0).getDepositNet().add(newDepositPoslineList.get(0).getDepositTax()));
            }

            newDepositEntitiesForMerge.addAll(newDepositPoslineList);

            BigDecimal maxLineNo = ZERO;
            for (Pospay currPospay : oriDepositPospayList) {
                Pospay xPospay = new Pospay();
                basicKey--;
                depositLineRecKey = new BigDecimal(basicKey);
                prepareNewPayRecKeyList.add(depositLineRecKey);
                EpbBeansUtility.tryToCopyContent(currPospay, xPospay);
                xPospay.setMainRecKey(depositRecKey.toBigInteger());
                xPospay.setMasRecKey(depositRecKey.toBigInteger());
                xPospay.setRecKey(depositLineRecKey);
                xPospay.setMasNo(new BigDecimal(basicMasNo));
                xPospay.setDocId(depositDocId);
                xPospay.setDocDate(depositDocDate);
                xPospay.setCreateUserId(PosParameters.getPosParameter("pos.userId"));
                xPospay.setCreateDate(new Date());
                xPospay.setLastupdateUserId(null);
                xPospay.setLastupdate(null);
                if (maxLineNo == null || maxLineNo.compareTo(xPospay.getLineNo()) < 0) {
                    maxLineNo = xPospay.getLineNo();
                }
                newDepositPospayList.add(xPospay);
            }
            // The top-up pay is built from scratch rather than copied. It takes shop, org,
            // location, department and currency from POS parameters, and topupPmId with its name
            // from getPmName. It uses rate ONE and topupAddMoney as the received, currency and
            // paid amounts, with no change or rounding.
            Pospay xPospay = new Pospay();
            basicKey--;
            depositLineRecKey = new BigDecimal(basicKey);
            prepareNewPayRecKeyList.add(depositLineRecKey);
            xPospay.setMainRecKey(depositRecKey.toBigInteger());
            xPospay.setMasRecKey(depositRecKey.toBigInteger());
            xPospay.setRecKey(depositLineRecKey);
            xPospay.setMasNo(new BigDecimal(basicMasNo));
            xPospay.setDocId(depositDocId);
            xPospay.setDocDate(depositDocDate);
            xPospay.setPosNo(PosParameters.getPosParameter("pos.posNo"));
            xPospay.setShopId(PosParameters.getPosParameter("pos.shopId"));
            xPospay.setShopName(PosParameters.getPosParameter("pos.shopName"));
            xPospay.setOrgId(PosParameters.getPosParameter("pos.orgId"));
            xPospay.setLocId(PosParameters.getPosParameter("pos.locId"));
            xPospay.setDeptId(PosParameters.getPosParameter("pos.deptId"));
            xPospay.setLineNo(maxLineNo.add(ONE));
            xPospay.setPmId(topupPmId);
            xPospay.setName(PosCommonUtility.getPmName(PosParameters.getPosParameter("pos.orgId"), topupPmId));
            xPospay.setPayCurrId(PosParameters.getPosParameter("pos.currId"));
            xPospay.setPayCurrRate(ONE);
            xPospay.setPayReceive(topupAddMoney);
            xPospay.setPayChange(ZERO);
            xPospay.setPayCurrMoney(topupAddMoney);
            xPospay.setPayMoney(topupAddMoney);
            xPospay.setRoundAmt(ZERO);
            xPospay.setCreateUserId(PosParameters.getPosParameter("pos.userId"));
            xPospay.setCreateDate(new Date());
            newDepositPospayList.add(xPospay);

            newDepositEntitiesForMerge.addAll(newDepositPospayList);

            // The deposit master is filled from the new master with type conversion. Receivable
            // then becomes grand total minus the new deposit, e.g. 500 - 300 = 200, and points
            // come from the original deposit master.
            newDepositPosdepositmas = new Posdepositmas();
            EpbBeansUtility.tryToCopyContentWithAutoTypeConvertion(newDepositPosmas, newDepositPosdepositmas, false);
            newDepositPosdepositmas.setReceivable(newDepositPosdepositmas.getGrantTotal().subtract(newDepositPosdepositmas.getTotalDeposit()));
            newDepositPosdepositmas.setTotalPts(oriDepositPosdepositmas.getTotalPts());
            basicKey--;
            // depositRecKey is reassigned here to the deposit master's own key, so the deposit
            // lines below link to it and not to the new master.
            depositRecKey = new BigDecimal(basicKey);
            prepareNewDepositMasRecKey = depositRecKey;
            newDepositPosdepositmas.setRecKey(depositRecKey);
            newDepositEntitiesForMerge.add(newDepositPosdepositmas);

            // One deposit line is made per new item line, copied after the rounding fix so it
            // carries the final share.
            for (Posline currPosline : newDepositPoslineList) {
                Posdepositline xPosdepositline = new Posdepositline();
                EpbBeansUtility.tryToCopyContentWithAutoTypeConvertion(currPosline, xPosdepositline, false);
                basicKey--;
                depositLineRecKey = new BigDecimal(basicKey);
                prepareNewDepositLineRecKeyList.add(depositLineRecKey);
                xPosdepositline.setMainRecKey(depositRecKey.toBigInteger());
                xPosdepositline.setMasRecKey(depositRecKey.toBigInteger());
                xPosdepositline.setRecKey(depositLineRecKey);
                newDepositPosdepositlineList.add(xPosdepositline);
            }

            newDepositEntitiesForMerge.addAll(newDepositPosdepositlineList);

            // Second merge on the same uncommitted connection; on false, the rollback also undoes
            // the refund merge.
            done = EpbApplicationUtility.mergeOrPersistEntityBeanWithRecKey(newDepositEntitiesForMerge, adHocConnection);
            if (!done) {
                adHocConnection.rollback();
                return false;
            }

            //Upload data to server
            //for topup vip new deposit
            done = PosUploadDataToServer.uploadFullPosNormalDocument(adHocConnection, depositDocId, 
                    prepareNewMasRecKey, prepareNewLineRecKeyList, prepareNewPayRecKeyList, prepareNewDtlRecKeyToLineRecKeyList, 
                    prepareUpdateMasRecKey, prepareUpdateLineRecKeyList, prepareUpdatePayRecKeyList, 
                    prepareNewDepositMasRecKey, prepareNewDepositLineRecKeyList, 
                    prepareUpdateDepositMasRecKey, prepareUpdateDepositLineRecKeyList, 
                    null, null, PosParameters.getPosParameter("pos.orgId"), PosParameters.getPosParameter("pos.locId"), PosParameters.getPosParameter("pos.shopId"), PosParameters.getPosParameter("pos.posNo"), PosParameters.getPosParameter("pos.userId"));
            // Result of uploading the new deposit; on false, both batches are rolled back
            // together.
            if (!done) {
                adHocConnection.rollback();
                return false;
            }

            //Commit database..
            LOG.debug("--commit--");
            // The single commit makes the refund, the closures and the new deposit permanent
            // together.
            adHocConnection.commit();

            // The number is advanced once for each of the two documents. A failure here is only
            // logged and the method still returns true, since the commit has already happened.
            try {
                PosCommonUtility.masNoAddSelf();
                PosCommonUtility.masNoAddSelf();
            } catch (Throwable thrl) {
                LOG.error("error print......", thrl);
            }
            return done;
        } catch (Throwable ex) {
            // Any throw, including from a null amount or a zero divisor, leads to a rollback; a
            // rollback that itself fails is logged, and false is still returned.
            try {
                if (adHocConnection != null) {
                    adHocConnection.rollback();
                }
            } catch (Throwable ex2) {
                LOG.error("error rollback.......", ex2);
            }
            LOG.error("Add document failed!", ex);
            return false;
        } finally {
            // Runs on every exit: releases both handles and calls getMaxMasNo again with today's
            // date.
            PosUploadDataToServer.release(preparedStatement);
            PosUploadDataToServer.release(adHocConnection);
            PosCommonUtility.getMaxMasNo(BusinessUtility.today());
        }
    }

    public static final String MSG_ID_1 = "vip ID is empty";
    public static final String MSG_ID_2 = "duplicate doc ID.";
    public static final String MSG_ID_3 = "Empty buy list";
    public static final String MSG_ID_4 = "invalid game ID";
    public static final String MSG_ID_5 = "Failed to update";
    public static final String MSG_ID_6 = "invalid payment ID";
    public static final String MSG_ID_7 = "Failed to commit";
    public static final String MSG_ID_8 = "Failed to delete";
    public static final String MSG_ID_9 = "Failed to merge or persist";

    private static final String EMPTY = "";
    /**
     * Turns the tax rate percent into a fraction for the divisor.
     */
    private static final BigDecimal HUNDRED = new BigDecimal(100);
    private static final BigDecimal ZERO = BigDecimal.ZERO;
    private static final BigDecimal ONE = BigDecimal.ONE;
    /**
     * Flips the signs of amounts in the refund copy.
     */
    private static final BigDecimal MINUS_ONE = new BigDecimal(-1);
}
