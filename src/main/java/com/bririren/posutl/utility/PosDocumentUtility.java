/*
 * Moves a POS sale document between its stored entities (Posmas header, Posline lines, Pospay
 * payments) and the single shared working copy in PosGlobal.poslogic, and spreads document-level
 * discount amounts over the item lines of that working copy. convertDocumentPoslogic loads
 * entities into the working copy. convertDocumentPosmas, convertDocumentPosline and
 * convertDocumentPospay build entities back from the working copy or from one line or payment
 * struct. distributeDocument, and distributeCouponStk through it, rewrite the per-line lineDist*
 * fields of lines already held by PosGlobal.poslogic. Every method here reads or writes that one
 * static object and its current-line cursor. The last four methods call a common web service
 * action and return an empty string or a failure message.
 */
package com.bririren.posutl.utility;

import com.bririren.ap.ReturnValueManager;
import com.bririren.beans.PluBean;
import com.bririren.persistence.utl.EpPluUtility;
import com.bririren.posutl.PosParameters;
import com.bririren.posutl.beans.XPosLine;
import com.bririren.posutl.beans.XPosPay;
import com.bririren.pst.entity.PosVipClass;
import com.bririren.pst.entity.Posline;
import com.bririren.pst.entity.Posmas;
import com.bririren.pst.entity.Pospay;
import com.bririren.pst.entity.Skumas;
import com.bririren.pst.entity.Svmas;
import com.ipt.epbfrw.EpbSharedObjects;
import com.ipt.epbwsc.EpbWebServiceConsumer;

import java.math.BigDecimal;
import java.math.RoundingMode;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;

/**
 * Holds only static methods and constants. Each method works on PosGlobal.poslogic or on the
 * arguments it is given, so the class needs no instance.
 */
public class PosDocumentUtility {
    
    /**
     * Rebuilds the whole working document from one header, its lines and its payments. Header
     * fields are copied first, then each Posline becomes a new current line that is filled and
     * appended, then each Pospay likewise. Some values are looked up rather than copied: employee
     * names, the vip class name, svtypeId for issue lines, and skuId, brand and category ids for
     * lines with a PLU. A null or empty list simply adds no lines or payments. tmpPosmas must not
     * be null.
     */
    public static void convertDocumentPoslogic(Posmas tmpPosmas, List<Posline> poslineList, List<Pospay> pospayList) {
        // Creates the shared PosLogic on first use. Later calls reuse the same object, so its
        // state carries from one load to the next apart from what EpbPosLogicInit and the
        // assignments below reset.
        if(PosGlobal.poslogic == null) {
            PosGlobal.poslogic = new PosLogic();
        }
        // Runs before any field is written, on a newly created PosLogic as well as on a reused
        // one, so that the copies below land on an initialised working document.
        PosGlobal.poslogic.EpbPosLogicInit();
        PosGlobal.poslogic.xPosMas.docDate = tmpPosmas.getDocDate();
        PosGlobal.poslogic.xPosMas.docId = tmpPosmas.getDocId();
        // getMasNo must not be null, or intValue throws NullPointerException. BigDecimal.intValue
        // drops any fraction, so a stored 12.7 loads as 12. convertDocumentPosmas turns the int
        // back into a BigDecimal.
        PosGlobal.poslogic.xPosMas.masNo = tmpPosmas.getMasNo().intValue();
        PosGlobal.poslogic.xPosMas.posNo = tmpPosmas.getPosNo();
        PosGlobal.poslogic.xPosMas.currId = tmpPosmas.getCurrId();
        PosGlobal.poslogic.xPosMas.currRate = tmpPosmas.getCurrRate();
        // Adding EMPTY turns the Character into a String. By Java string concatenation a null
        // Character becomes the text "null", not an empty string. That differs from lineType at
        // the line level, which keeps null explicitly.
        PosGlobal.poslogic.xPosMas.taxFlg = tmpPosmas.getTaxFlg() + EMPTY;
        PosGlobal.poslogic.xPosMas.taxId = tmpPosmas.getTaxId() + EMPTY;
        PosGlobal.poslogic.xPosMas.taxRate = tmpPosmas.getTaxRate();
        PosGlobal.poslogic.xPosMas.empId1 = tmpPosmas.getEmpId1();
        // Employee names are not stored on the header. They are looked up by id through
        // PosCommonUtility each time a document is loaded, and convertDocumentPosmas does not
        // write them back.
        PosGlobal.poslogic.xPosMas.empName1 = PosCommonUtility.getEmpName(PosGlobal.poslogic.xPosMas.empId1);
        PosGlobal.poslogic.xPosMas.empId2 = tmpPosmas.getEmpId2();
        PosGlobal.poslogic.xPosMas.empName2 = PosCommonUtility.getEmpName(PosGlobal.poslogic.xPosMas.empId2);
        PosGlobal.poslogic.xPosMas.beforeDisc = tmpPosmas.getBeforeDisc();
        PosGlobal.poslogic.xPosMas.lumpsuDisc = tmpPosmas.getLumpsumDisc();
        PosGlobal.poslogic.xPosMas.grandTotal = tmpPosmas.getGrantTotal();
        PosGlobal.poslogic.xPosMas.depositGrandTotal = tmpPosmas.getGrantTotalDeposit();
        // mustPay and receivable are both filled from getReceivable, so right after a load the two
        // hold the same value.
        PosGlobal.poslogic.xPosMas.mustPay = tmpPosmas.getReceivable();
        PosGlobal.poslogic.xPosMas.totalDisc = tmpPosmas.getTotalDisc();
        PosGlobal.poslogic.xPosMas.totalNet = tmpPosmas.getTotalNet();
        PosGlobal.poslogic.xPosMas.totalTax = tmpPosmas.getTotalTax();
        PosGlobal.poslogic.xPosMas.receivable = tmpPosmas.getReceivable();
        PosGlobal.poslogic.xPosMas.receive = tmpPosmas.getReceive();
        PosGlobal.poslogic.xPosMas.change = tmpPosmas.getChange();
        PosGlobal.poslogic.xPosMas.payMoney = tmpPosmas.getPayMoney();
        PosGlobal.poslogic.xPosMas.RoundAmt = tmpPosmas.getRoundAmt();
        PosGlobal.poslogic.xPosMas.totalDeposit = tmpPosmas.getTotalDeposit();
        // Points fields are copied as stored. Nothing in this method recalculates them from the
        // lines.
        PosGlobal.poslogic.xPosMas.cumPts = tmpPosmas.getCumPts();
        PosGlobal.poslogic.xPosMas.totalPts = tmpPosmas.getTotalPts();
        PosGlobal.poslogic.xPosMas.totalStkQty = tmpPosmas.getTotalStkQty();
        PosGlobal.poslogic.xPosMas.payVoucher = tmpPosmas.getPayVoucher();
        PosGlobal.poslogic.xPosMas.refNo = tmpPosmas.getRefNo();
        PosGlobal.poslogic.xPosMas.remark = tmpPosmas.getRemark();
        PosGlobal.poslogic.xPosMas.taxRefNo = tmpPosmas.getTaxRefNo();
        PosGlobal.poslogic.xPosMas.transType = tmpPosmas.getTransType() + EMPTY;
        PosGlobal.poslogic.xPosMas.vipCardNo = tmpPosmas.getCardNo();
        PosGlobal.poslogic.xPosMas.vipChristianName = tmpPosmas.getChristianName();
        PosGlobal.poslogic.xPosMas.vipClassId = tmpPosmas.getClassId();
        // The class is looked up only to get its display name, and a missing class gives an empty
        // name rather than null.
        PosVipClass posVipClass = PosCommonUtility.getPosVipClass(tmpPosmas.getClassId());
        PosGlobal.poslogic.xPosMas.vipClassName = posVipClass == null? "": posVipClass.getClassName();
        // A header with no stored vip discount takes the number from the sysSettingDefDiscNum POS
        // parameter. The value is then written back by convertDocumentPosmas as if it had been
        // stored.
        PosGlobal.poslogic.xPosMas.vipDisc = tmpPosmas.getVipDisc() == null? PosParameters.getPosParameterBD("sysSettingDefDiscNum"): tmpPosmas.getVipDisc();
        PosGlobal.poslogic.xPosMas.vipID = tmpPosmas.getVipId();
        // Zero is treated the same as null here, so both a missing and a zero coefficient load as
        // BigDecimal.ONE. Any other stored value, negative ones included, is kept.
        PosGlobal.poslogic.xPosMas.vipPointCoef = (tmpPosmas.getVipPointCoef() != null && tmpPosmas.getVipPointCoef().compareTo(BigDecimal.ZERO) != 0)? tmpPosmas.getVipPointCoef(): BigDecimal.ONE;    // Default Vip Point Coef = 1.0
        PosGlobal.poslogic.xPosMas.vipName = tmpPosmas.getName();
        // The creating user id becomes userId. convertDocumentPosmas writes userId back as the
        // create user id.
        PosGlobal.poslogic.xPosMas.userId = tmpPosmas.getCreateUserId();
        PosGlobal.poslogic.xPosMas.pmId = tmpPosmas.getPmId();
        PosGlobal.poslogic.xPosMas.timeslotId = tmpPosmas.getTimeslotId();
        PosGlobal.poslogic.xPosMas.dlyDate = tmpPosmas.getDlyDate();
        // The working copy names this field tableId while the entity names it zoneId.
        // convertDocumentPosmas maps it back the same way.
        PosGlobal.poslogic.xPosMas.tableId = tmpPosmas.getZoneId();
        PosGlobal.poslogic.xPosMas.sourceId = tmpPosmas.getSourceId();
        PosGlobal.poslogic.xPosMas.createDate = tmpPosmas.getCreateDate();
        PosGlobal.poslogic.xPosMas.qrCode = tmpPosmas.getQrCode();
        PosGlobal.poslogic.xPosMas.qrCode1 = tmpPosmas.getQrCode1();
        PosGlobal.poslogic.xPosMas.qrCode2 = tmpPosmas.getQrCode2();
        PosGlobal.poslogic.xPosMas.qrRandom = tmpPosmas.getQrRandom();
        PosGlobal.poslogic.xPosMas.taxDocBarcode = tmpPosmas.getTaxDocBarcode();
        PosGlobal.poslogic.xPosMas.taxYear = tmpPosmas.getTaxYear();
        PosGlobal.poslogic.xPosMas.taxPeriod = tmpPosmas.getTaxPeriod();
        PosGlobal.poslogic.xPosMas.masNoChr = tmpPosmas.getMasNoChr();
        PosGlobal.poslogic.xPosMas.einvType = tmpPosmas.getEinvType();
        PosGlobal.poslogic.xPosMas.einvCode1 = tmpPosmas.getEinvCode1();
        PosGlobal.poslogic.xPosMas.einvCode2 = tmpPosmas.getEinvCode2();
        PosGlobal.poslogic.xPosMas.einvCode3 = tmpPosmas.getEinvCode3();
        PosGlobal.poslogic.xPosMas.taxInvNo = tmpPosmas.getTaxInvNo();
        PosGlobal.poslogic.xPosMas.daddrName = tmpPosmas.getDaddrName();
        PosGlobal.poslogic.xPosMas.daddress1 = tmpPosmas.getDaddress1();
        PosGlobal.poslogic.xPosMas.daddress2 = tmpPosmas.getDaddress2();
        PosGlobal.poslogic.xPosMas.daddress3 = tmpPosmas.getDaddress3();
        PosGlobal.poslogic.xPosMas.daddress4 = tmpPosmas.getDaddress4();
        PosGlobal.poslogic.xPosMas.dcityId = tmpPosmas.getDcityId();
        PosGlobal.poslogic.xPosMas.dstateId = tmpPosmas.getDstateId();
        PosGlobal.poslogic.xPosMas.dcountryId = tmpPosmas.getDcountryId();
        PosGlobal.poslogic.xPosMas.dpostalcode = tmpPosmas.getDpostalcode();
        PosGlobal.poslogic.xPosMas.dphone = tmpPosmas.getDphone();
        PosGlobal.poslogic.xPosMas.dfax = tmpPosmas.getDfax();
        PosGlobal.poslogic.xPosMas.dzoneId = tmpPosmas.getDzoneId();
        PosGlobal.poslogic.xPosMas.dattnTo = tmpPosmas.getDattnTo();
        // headCount, traceRecKey and the two counts are copied as stored. This method does not
        // recount lineCount or payCount from the lists passed in.
        PosGlobal.poslogic.xPosMas.headCount = tmpPosmas.getHeadCount();
        PosGlobal.poslogic.xPosMas.traceRecKey = tmpPosmas.getTraceRecKey();
        PosGlobal.poslogic.xPosMas.lineCount = tmpPosmas.getLineCount();
        PosGlobal.poslogic.xPosMas.payCount = tmpPosmas.getPayCount();
        // Each Posline is turned into one working line, in list order. Lines are not sorted by
        // lineNo here.
        if (poslineList != null && poslineList.size() >0) {
            for (Posline posline : poslineList) {
                // Opens a new current line before any field is set. Every assignment up to
                // addPosLineToList(false) writes to PosGlobal.poslogic.xPosLine, so the two calls
                // must stay around the field copies.
                PosGlobal.poslogic.addPosLine(true);
                // A null lineType stays null instead of becoming the text "null". Later checks
                // such as "M".equals(lineType) then simply fail.
                PosGlobal.poslogic.xPosLine.structXPosLine.lineType = posline.getLineType() == null? null: posline.getLineType() + EMPTY;
                // getLineNo must not be null. The BigDecimal is cut to an int, and
                // convertDocumentPosline makes a BigDecimal from it again.
                PosGlobal.poslogic.xPosLine.structXPosLine.lineNo = posline.getLineNo().intValue();
                PosGlobal.poslogic.xPosLine.structXPosLine.pluId = posline.getPluId();
                PosGlobal.poslogic.xPosLine.structXPosLine.skuId = posline.getSkuId();
                // A missing stock id becomes an empty string. The SKU lookup further down passes
                // this value, so it never receives null for the stock id.
                PosGlobal.poslogic.xPosLine.structXPosLine.stkId = posline.getStkId() == null? EMPTY: posline.getStkId();
                PosGlobal.poslogic.xPosLine.structXPosLine.name = posline.getName();
                PosGlobal.poslogic.xPosLine.structXPosLine.model = posline.getModel();
                PosGlobal.poslogic.xPosLine.structXPosLine.stkQty = posline.getStkQty();
                PosGlobal.poslogic.xPosLine.structXPosLine.uomId = posline.getUomId();
                PosGlobal.poslogic.xPosLine.structXPosLine.listPrice = posline.getListPrice();
                PosGlobal.poslogic.xPosLine.structXPosLine.discChr = posline.getDiscChr();
                PosGlobal.poslogic.xPosLine.structXPosLine.discNum = posline.getDiscNum();
                PosGlobal.poslogic.xPosLine.structXPosLine.netPrice = posline.getNetPrice();
                PosGlobal.poslogic.xPosLine.structXPosLine.discId = posline.getDiscId();
                PosGlobal.poslogic.xPosLine.structXPosLine.discName = posline.getDiscName();
                PosGlobal.poslogic.xPosLine.structXPosLine.discType = posline.getDiscType() == null? null: posline.getDiscType() + EMPTY;
                // When no campaign price was stored, the net price stands in for it. A line saved
                // without camPrice therefore comes back with camPrice equal to netPrice.
                PosGlobal.poslogic.xPosLine.structXPosLine.camPrice = posline.getCamPrice() == null? posline.getNetPrice(): posline.getCamPrice();
                PosGlobal.poslogic.xPosLine.structXPosLine.lineTotalTax = posline.getLineTax();
                PosGlobal.poslogic.xPosLine.structXPosLine.lineTotal = posline.getLineTotal();
                PosGlobal.poslogic.xPosLine.structXPosLine.lineTotalAftDisc = posline.getLineTotalAftdisc();
                PosGlobal.poslogic.xPosLine.structXPosLine.lineTotalNet = posline.getLineTotalNet();
                // Deposit net and tax always start at zero on load and are not read from the
                // Posline. distributeDocument adds them to the line totals for transType "H".
                PosGlobal.poslogic.xPosLine.structXPosLine.lineDepositNet = ZERO;
                PosGlobal.poslogic.xPosLine.structXPosLine.lineDepositTax = ZERO;
                PosGlobal.poslogic.xPosLine.structXPosLine.deposit = posline.getDeposit();
                // Null mcId and subMcId become empty strings.
                PosGlobal.poslogic.xPosLine.structXPosLine.mcId = posline.getMcId() == null? EMPTY: posline.getMcId();
                PosGlobal.poslogic.xPosLine.structXPosLine.subMcId = posline.getSubMcId() == null? EMPTY: posline.getSubMcId();
                PosGlobal.poslogic.xPosLine.structXPosLine.subMcRemark = posline.getSubMcRemark();
                PosGlobal.poslogic.xPosLine.structXPosLine.empId1 = posline.getEmpId1();
                PosGlobal.poslogic.xPosLine.structXPosLine.empId2 = posline.getEmpId2();
                PosGlobal.poslogic.xPosLine.structXPosLine.cashCarryFlg = posline.getCashCarryFlg();
                PosGlobal.poslogic.xPosLine.structXPosLine.takeawayFlg = posline.getTakeawayFlg();
                PosGlobal.poslogic.xPosLine.structXPosLine.deposit = posline.getDeposit();
                PosGlobal.poslogic.xPosLine.structXPosLine.depositRef = posline.getDepositRef();
                PosGlobal.poslogic.xPosLine.structXPosLine.depositType = posline.getDepositType();
                PosGlobal.poslogic.xPosLine.structXPosLine.minPrice = posline.getMinPrice();
                PosGlobal.poslogic.xPosLine.structXPosLine.oriListPrice = posline.getOriListPrice();
                PosGlobal.poslogic.xPosLine.structXPosLine.oriDiscChr = posline.getOriDiscChr();
                PosGlobal.poslogic.xPosLine.structXPosLine.oriDiscNum = posline.getOriDiscNum();
                PosGlobal.poslogic.xPosLine.structXPosLine.oriNetPrice = posline.getOriNetPrice();
                PosGlobal.poslogic.xPosLine.structXPosLine.pts = posline.getPts();
                PosGlobal.poslogic.xPosLine.structXPosLine.ref1 = posline.getRef1();
                PosGlobal.poslogic.xPosLine.structXPosLine.ref2 = posline.getRef2();
                PosGlobal.poslogic.xPosLine.structXPosLine.ref3 = posline.getRef3();
                PosGlobal.poslogic.xPosLine.structXPosLine.ref4 = posline.getRef4();
                PosGlobal.poslogic.xPosLine.structXPosLine.remark = posline.getRemark();
                PosGlobal.poslogic.xPosLine.structXPosLine.refNo = posline.getRefNo();
                PosGlobal.poslogic.xPosLine.structXPosLine.passCode = posline.getPassCode();
                PosGlobal.poslogic.xPosLine.structXPosLine.batchId1 = posline.getBatchId1();
                PosGlobal.poslogic.xPosLine.structXPosLine.batchId2 = posline.getBatchId2();
                PosGlobal.poslogic.xPosLine.structXPosLine.batchId3 = posline.getBatchId3();
                PosGlobal.poslogic.xPosLine.structXPosLine.batchId4 = posline.getBatchId4();
                PosGlobal.poslogic.xPosLine.structXPosLine.srnId = posline.getSrnId();
                // All stock attribute values and ids default to empty strings. The first five
                // values are passed to PosCommonUtility.getSku below, so that lookup never sees
                // null attributes.
                PosGlobal.poslogic.xPosLine.structXPosLine.stkattr1 = posline.getStkattr1() == null? EMPTY: posline.getStkattr1();
                PosGlobal.poslogic.xPosLine.structXPosLine.stkattr1Id = posline.getStkattr1Id() == null? EMPTY: posline.getStkattr1Id();
                PosGlobal.poslogic.xPosLine.structXPosLine.stkattr2 = posline.getStkattr2() == null? EMPTY: posline.getStkattr2();
                PosGlobal.poslogic.xPosLine.structXPosLine.stkattr2Id = posline.getStkattr2Id() == null? EMPTY: posline.getStkattr2Id();
                PosGlobal.poslogic.xPosLine.structXPosLine.stkattr3 = posline.getStkattr3() == null? EMPTY: posline.getStkattr3();
                PosGlobal.poslogic.xPosLine.structXPosLine.stkattr3Id = posline.getStkattr3Id() == null? EMPTY: posline.getStkattr3Id();
                PosGlobal.poslogic.xPosLine.structXPosLine.stkattr4 = posline.getStkattr4() == null? EMPTY: posline.getStkattr4();
                PosGlobal.poslogic.xPosLine.structXPosLine.stkattr4Id = posline.getStkattr4Id() == null? EMPTY: posline.getStkattr4Id();
                PosGlobal.poslogic.xPosLine.structXPosLine.stkattr5 = posline.getStkattr5() == null? EMPTY: posline.getStkattr5();
                PosGlobal.poslogic.xPosLine.structXPosLine.stkattr5Id = posline.getStkattr5Id() == null? EMPTY: posline.getStkattr5Id();
                PosGlobal.poslogic.xPosLine.structXPosLine.storeId = posline.getStoreId();
                // transType and taxFlg get the same Character-to-String conversion as the header,
                // so a null stored value turns into the text "null".
                PosGlobal.poslogic.xPosLine.structXPosLine.transType = posline.getTransType() + EMPTY;
                PosGlobal.poslogic.xPosLine.structXPosLine.taxId = posline.getTaxId();
                PosGlobal.poslogic.xPosLine.structXPosLine.taxRate = posline.getTaxRate();
                PosGlobal.poslogic.xPosLine.structXPosLine.taxFlg = posline.getTaxFlg() + EMPTY;
                PosGlobal.poslogic.xPosLine.structXPosLine.vipDisc = posline.getVipDisc();
                PosGlobal.poslogic.xPosLine.structXPosLine.vipId = posline.getVipId();
                // A line with no stored headFlg is treated as "Y" and one with no vipDiscFlg as
                // "N". distributeDocument tests both flags with "Y".equals, so an old line without
                // flags takes part in head discounts but not in vip discounts.
                PosGlobal.poslogic.xPosLine.structXPosLine.headFlg = posline.getHeadFlg() == null? STRING_YES: posline.getHeadFlg() +EMPTY;
                PosGlobal.poslogic.xPosLine.structXPosLine.vipDiscFlg = posline.getVipDiscFlg() == null? STRING_NO: posline.getVipDiscFlg() +EMPTY;
                PosGlobal.poslogic.xPosLine.structXPosLine.headdiscMcId = posline.getHeaddiscMcId();
                PosGlobal.poslogic.xPosLine.structXPosLine.approveEmpId = posline.getApproveEmpId();
                PosGlobal.poslogic.xPosLine.structXPosLine.pbcamCode = posline.getPbcamCode();
                PosGlobal.poslogic.xPosLine.structXPosLine.pbcamLocId = posline.getPbcamLocId();
                PosGlobal.poslogic.xPosLine.structXPosLine.pbcamDocId = posline.getPbcamDocId();
                // The stored record key is a BigInteger, while the working line keeps a
                // BigDecimal. convertDocumentPosline converts it back with toBigInteger.
                PosGlobal.poslogic.xPosLine.structXPosLine.pbcamRecKey = posline.getPbcamRecKey() == null? null: new BigDecimal(posline.getPbcamRecKey());
                PosGlobal.poslogic.xPosLine.structXPosLine.traceRecKey = posline.getTraceRecKey();
                // The six distributed-discount fields default to ZERO so that distributeDocument
                // and the rounding passes can call add and subtract on them without null checks.
                PosGlobal.poslogic.xPosLine.structXPosLine.lineDistVipdisc = posline.getLineDistVipdisc() == null? ZERO:posline.getLineDistVipdisc();
                PosGlobal.poslogic.xPosLine.structXPosLine.lineDistVipdiscTax = posline.getLineDistVipdiscTax() == null? ZERO:posline.getLineDistVipdiscTax();
                PosGlobal.poslogic.xPosLine.structXPosLine.lineDistHeaddisc = posline.getLineDistHeaddisc() == null? ZERO:posline.getLineDistHeaddisc();
                PosGlobal.poslogic.xPosLine.structXPosLine.lineDistHeaddiscTax = posline.getLineDistHeaddiscTax() == null? ZERO:posline.getLineDistHeaddiscTax();
                PosGlobal.poslogic.xPosLine.structXPosLine.lineDistBoundledisc = posline.getLineDistBoundledisc() == null? ZERO:posline.getLineDistBoundledisc();
                PosGlobal.poslogic.xPosLine.structXPosLine.lineDistBoundlediscTax = posline.getLineDistBoundlediscTax() == null? ZERO:posline.getLineDistBoundlediscTax();
                // The customize code decides how ref5 to ref8 are used. Under "WOO", ref6 and ref8
                // feed secondStageCamId and svtypeId and are not copied into ref5 to ref8. For any
                // other code, the four refs are copied as they are.
                if ("WOO".equals(PosParameters.getPosParameter("appSettingCustomizeCode"))) {
                    LOG.info("ref6:" + posline.getRef6() + ",ref8:" + posline.getRef8());
                    //ref8 存的SVTypeID
                    if(posline.getRef6()!=null && posline.getRef6().length()!=0){
                        // The limit of -1 keeps empty trailing parts, and only the part before the
                        // first slash is used. For example, "CAM1/X/" gives "CAM1", and "/X" gives
                        // an empty secondStageCamId. convertDocumentPosline writes back only this
                        // first part into ref6.
                        String[] splitValue = posline.getRef6().split("/",-1);
                        PosGlobal.poslogic.xPosLine.structXPosLine.secondStageCamId = splitValue[0];
                        LOG.info("secondStageCamId:"+PosGlobal.poslogic.xPosLine.structXPosLine.secondStageCamId);
                    }
                    // svtypeId is taken from ref8 even when ref8 is null. For an issue line, the
                    // Svmas lookup just below may replace it.
                    PosGlobal.poslogic.xPosLine.structXPosLine.svtypeId = posline.getRef8();
                } else {
                    // For customize codes other than "WOO", the four refs are copied through
                    // unchanged, and secondStageCamId is left as EpbPosLogicInit and addPosLine
                    // set it.
                    PosGlobal.poslogic.xPosLine.structXPosLine.ref5 = posline.getRef5();
                    PosGlobal.poslogic.xPosLine.structXPosLine.ref6 = posline.getRef6();
                    PosGlobal.poslogic.xPosLine.structXPosLine.ref7 = posline.getRef7();
                    PosGlobal.poslogic.xPosLine.structXPosLine.ref8 = posline.getRef8();
                }
                // The check applies only when ref2 is exactly "issue", ref1 is non-empty, and the
                // line type is N or C. A null lineType becomes "null" here and matches neither
                // letter.
                if ("issue".equals(posline.getRef2()) && posline.getRef1() != null && posline.getRef1().length() != 0 && ("N".equals(posline.getLineType() + "") || "C".equals(posline.getLineType() + ""))) {
                    // ref1 is used as the Svmas key. When no Svmas is found, svtypeId becomes an
                    // empty string, which overrides any value taken from ref8 above.
                    Svmas svmas = PosCommonUtility.getSvmas(posline.getRef1());
                    PosGlobal.poslogic.xPosLine.structXPosLine.svtypeId = svmas==null?"":svmas.getSvtypeId();
                }
                
                //Find Item Brand/Category from Sku
                if (PosGlobal.poslogic.xPosLine.structXPosLine.pluId != null
                        && PosGlobal.poslogic.xPosLine.structXPosLine.pluId.length() != 0) {
                    // Fetches the PLU record for the POS organisation, location and user
                    // parameters with an empty extra-parameter map. Lines without a pluId skip the
                    // whole brand and category step and keep the skuId copied from the Posline.
                    PluBean pluBean = EpPluUtility.getPosPluBean(
                                PosParameters.getPosParameter("pos.orgId"),
                                PosParameters.getPosParameter("pos.locId"),
                                PosParameters.getPosParameter("pos.userId"),
                                PosGlobal.poslogic.xPosLine.structXPosLine.pluId,
                                new HashMap());
                    // Only a PLU with a non-empty stock id leads to the SKU lookup. Otherwise
                    // skuId, brand and categories stay as copied or as initialised.
                    if (pluBean != null && pluBean.getStkId()!=null && !"".equals(pluBean.getStkId())) {
                        // The SKU is searched with the line's own stock id and first five
                        // attribute values, not with pluBean.getStkId. A line whose stkId was null
                        // searches with an empty string.
                        Skumas skumas = PosCommonUtility.getSku(
                                PosParameters.getPosParameter("pos.orgId"), 
                                PosGlobal.poslogic.xPosLine.structXPosLine.stkId, 
                                PosGlobal.poslogic.xPosLine.structXPosLine.stkattr1, 
                                PosGlobal.poslogic.xPosLine.structXPosLine.stkattr2, 
                                PosGlobal.poslogic.xPosLine.structXPosLine.stkattr3, 
                                PosGlobal.poslogic.xPosLine.structXPosLine.stkattr4, 
                                PosGlobal.poslogic.xPosLine.structXPosLine.stkattr5);
                        // skuId is replaced in both outcomes. A missing SKU or a SKU without an id
                        // leaves an empty string rather than the stored value.
                        if (skumas == null) {
                            PosGlobal.poslogic.xPosLine.structXPosLine.skuId = "";
                        } else {
                            PosGlobal.poslogic.xPosLine.structXPosLine.skuId = skumas.getSkuId() == null?"":skumas.getSkuId();
                        }
                        // With sysSettingPosskustk set to "B", brand and the eight category ids
                        // come from the SKU, with null turned into an empty string. If the SKU was
                        // not found, they are left untouched.
                        if ("B".equals(PosParameters.getPosParameter("sysSettingPosskustk"))) {
                            if (skumas != null) {
                                PosGlobal.poslogic.xPosLine.structXPosLine.cat1Id = skumas.getCat1Id() == null?"":skumas.getCat1Id();
                                PosGlobal.poslogic.xPosLine.structXPosLine.cat2Id = skumas.getCat2Id() == null?"":skumas.getCat2Id();
                                PosGlobal.poslogic.xPosLine.structXPosLine.cat3Id = skumas.getCat3Id() == null?"":skumas.getCat3Id();
                                PosGlobal.poslogic.xPosLine.structXPosLine.cat4Id = skumas.getCat4Id() == null?"":skumas.getCat4Id();

                                PosGlobal.poslogic.xPosLine.structXPosLine.cat5Id = skumas.getCat5Id() == null?"":skumas.getCat5Id();
                                PosGlobal.poslogic.xPosLine.structXPosLine.cat6Id = skumas.getCat6Id() == null?"":skumas.getCat6Id();
                                PosGlobal.poslogic.xPosLine.structXPosLine.cat7Id = skumas.getCat7Id() == null?"":skumas.getCat7Id();
                                PosGlobal.poslogic.xPosLine.structXPosLine.cat8Id = skumas.getCat8Id() == null?"":skumas.getCat8Id();
                                PosGlobal.poslogic.xPosLine.structXPosLine.brandId = skumas.getBrandId() == null?"":skumas.getBrandId();
                            }
                        } else {
                            // For any other setting, brand and category ids come from the PLU
                            // record as they are, so they may be null.
                            PosGlobal.poslogic.xPosLine.structXPosLine.brandId = pluBean.getBrandId(); //Brand 
                            PosGlobal.poslogic.xPosLine.structXPosLine.cat1Id = pluBean.getCat1Id();
                            PosGlobal.poslogic.xPosLine.structXPosLine.cat2Id = pluBean.getCat2Id();
                            PosGlobal.poslogic.xPosLine.structXPosLine.cat3Id = pluBean.getCat3Id();
                            PosGlobal.poslogic.xPosLine.structXPosLine.cat4Id = pluBean.getCat4Id();

                            PosGlobal.poslogic.xPosLine.structXPosLine.cat5Id = pluBean.getCat5Id();
                            PosGlobal.poslogic.xPosLine.structXPosLine.cat6Id = pluBean.getCat6Id();
                            PosGlobal.poslogic.xPosLine.structXPosLine.cat7Id = pluBean.getCat7Id();
                            PosGlobal.poslogic.xPosLine.structXPosLine.cat8Id = pluBean.getCat8Id();
                        }
                    }
                }
                // Closes the current line and appends it to the line list.
                PosGlobal.poslogic.addPosLineToList(false);
            }
        }
        
        // Payments follow the same pattern as lines: open a current payment, fill it, then append
        // it with addPosPayToList.
        if (pospayList != null && pospayList.size() >0) {
            for (Pospay pospay : pospayList) {
                PosGlobal.poslogic.addPosPay();
                // Unlike the line number of a Posline, a null payment line number is kept as null
                // instead of failing.
                PosGlobal.poslogic.xPosPay.structXPosPay.lineNo = pospay.getLineNo() == null? null: pospay.getLineNo().intValue();
                PosGlobal.poslogic.xPosPay.structXPosPay.pmId = pospay.getPmId();
                PosGlobal.poslogic.xPosPay.structXPosPay.name = pospay.getName();
                PosGlobal.poslogic.xPosPay.structXPosPay.payChange = pospay.getPayChange();
                PosGlobal.poslogic.xPosPay.structXPosPay.payCurrMoney = pospay.getPayCurrMoney();
                PosGlobal.poslogic.xPosPay.structXPosPay.payCurrId = pospay.getPayCurrId();
                PosGlobal.poslogic.xPosPay.structXPosPay.payCurrRate = pospay.getPayCurrRate();
                PosGlobal.poslogic.xPosPay.structXPosPay.payMoney = pospay.getPayMoney();
                PosGlobal.poslogic.xPosPay.structXPosPay.payReceive = pospay.getPayReceive();
                PosGlobal.poslogic.xPosPay.structXPosPay.payRef = pospay.getPayRef();
                PosGlobal.poslogic.xPosPay.structXPosPay.roundAmt = pospay.getRoundAmt();
                PosGlobal.poslogic.xPosPay.structXPosPay.subPmId = pospay.getSubPmId();
                // A null refFlg becomes the text "null" through string concatenation.
                PosGlobal.poslogic.xPosPay.structXPosPay.refFlg = pospay.getRefFlg() + EMPTY;
                PosGlobal.poslogic.xPosPay.structXPosPay.deptId = pospay.getDeptId();
                PosGlobal.poslogic.xPosPay.structXPosPay.shopId = pospay.getShopId();
                PosGlobal.poslogic.xPosPay.structXPosPay.shopName = pospay.getShopName();
                PosGlobal.poslogic.xPosPay.structXPosPay.ref1 = pospay.getRef1();
                PosGlobal.poslogic.xPosPay.structXPosPay.ref2 = pospay.getRef2();
                PosGlobal.poslogic.xPosPay.structXPosPay.ref3 = pospay.getRef3();
                PosGlobal.poslogic.xPosPay.structXPosPay.ref4 = pospay.getRef4();
                PosGlobal.poslogic.xPosPay.structXPosPay.payRef = pospay.getPayRef();
                PosGlobal.poslogic.xPosPay.structXPosPay.remark = pospay.getRemark();
                PosGlobal.poslogic.xPosPay.structXPosPay.timeStamp = pospay.getTimeStamp();
                // Appends the filled current payment to the payment list.
                PosGlobal.poslogic.addPosPayToList();
            }
        }
    }

    /**
     * Builds a new Posmas from the shared header only; lines and payments are converted
     * separately. Values that convertDocumentPoslogic looked up or duplicated, such as employee
     * names, the vip class name and mustPay, are not written back. PosGlobal.poslogic must already
     * exist, or the first access throws NullPointerException.
     */
    public static Posmas convertDocumentPosmas() {
        Posmas tmpPosmas = new Posmas();
        tmpPosmas.setDocDate(PosGlobal.poslogic.xPosMas.docDate);
        tmpPosmas.setDocId(PosGlobal.poslogic.xPosMas.docId);
        // The int masNo becomes an integral BigDecimal, so 12 is stored as 12 with no fraction.
        tmpPosmas.setMasNo(new BigDecimal(PosGlobal.poslogic.xPosMas.masNo));
        tmpPosmas.setPosNo(PosGlobal.poslogic.xPosMas.posNo);
        tmpPosmas.setCurrId(PosGlobal.poslogic.xPosMas.currId);
        tmpPosmas.setCurrRate(PosGlobal.poslogic.xPosMas.currRate);
        // Only the first character of taxFlg is stored. A null or empty flag is saved as 'Y'.
        tmpPosmas.setTaxFlg(PosGlobal.poslogic.xPosMas.taxFlg != null && !EMPTY.equals(PosGlobal.poslogic.xPosMas.taxFlg)? PosGlobal.poslogic.xPosMas.taxFlg.charAt(0): 'Y');
        tmpPosmas.setTaxId(PosGlobal.poslogic.xPosMas.taxId);
        tmpPosmas.setTaxRate(PosGlobal.poslogic.xPosMas.taxRate);
        tmpPosmas.setEmpId1(PosGlobal.poslogic.xPosMas.empId1);
        tmpPosmas.setEmpId2(PosGlobal.poslogic.xPosMas.empId2);
        tmpPosmas.setBeforeDisc(PosGlobal.poslogic.xPosMas.beforeDisc);
        tmpPosmas.setLumpsumDisc(PosGlobal.poslogic.xPosMas.lumpsuDisc);
        tmpPosmas.setGrantTotal(PosGlobal.poslogic.xPosMas.grandTotal);
        tmpPosmas.setGrantTotalDeposit(PosGlobal.poslogic.xPosMas.depositGrandTotal);
        tmpPosmas.setTotalDisc(PosGlobal.poslogic.xPosMas.totalDisc);
        tmpPosmas.setTotalNet(PosGlobal.poslogic.xPosMas.totalNet);
        tmpPosmas.setTotalTax(PosGlobal.poslogic.xPosMas.totalTax);
        tmpPosmas.setReceivable(PosGlobal.poslogic.xPosMas.receivable);
        tmpPosmas.setReceive(PosGlobal.poslogic.xPosMas.receive);
        tmpPosmas.setChange(PosGlobal.poslogic.xPosMas.change);
        tmpPosmas.setPayMoney(PosGlobal.poslogic.xPosMas.payMoney);
        tmpPosmas.setRoundAmt(PosGlobal.poslogic.xPosMas.RoundAmt);
        tmpPosmas.setTotalDeposit(PosGlobal.poslogic.xPosMas.totalDeposit);
        tmpPosmas.setCumPts(PosGlobal.poslogic.xPosMas.cumPts);
        tmpPosmas.setTotalPts(PosGlobal.poslogic.xPosMas.totalPts);
        tmpPosmas.setTotalStkQty(PosGlobal.poslogic.xPosMas.totalStkQty);
        tmpPosmas.setPayVoucher(PosGlobal.poslogic.xPosMas.payVoucher);
        tmpPosmas.setRefNo(PosGlobal.poslogic.xPosMas.refNo);
        tmpPosmas.setRemark(PosGlobal.poslogic.xPosMas.remark);
        tmpPosmas.setTaxRefNo(PosGlobal.poslogic.xPosMas.taxRefNo);
        // transType keeps its first character, and a null or empty value is stored as null, unlike
        // taxFlg.
        tmpPosmas.setTransType(PosGlobal.poslogic.xPosMas.transType != null && !EMPTY.equals(PosGlobal.poslogic.xPosMas.transType)? PosGlobal.poslogic.xPosMas.transType.charAt(0): null);
        tmpPosmas.setCardNo(PosGlobal.poslogic.xPosMas.vipCardNo);
        tmpPosmas.setChristianName(PosGlobal.poslogic.xPosMas.vipChristianName);
        tmpPosmas.setClassId(PosGlobal.poslogic.xPosMas.vipClassId);
        // The vip discount is written back as held, including a default filled in from
        // sysSettingDefDiscNum when the document was loaded.
        tmpPosmas.setVipDisc(PosGlobal.poslogic.xPosMas.vipDisc);
        tmpPosmas.setVipId(PosGlobal.poslogic.xPosMas.vipID);
        tmpPosmas.setVipPointCoef(PosGlobal.poslogic.xPosMas.vipPointCoef);
        tmpPosmas.setName(PosGlobal.poslogic.xPosMas.vipName);
        tmpPosmas.setCreateUserId(PosGlobal.poslogic.xPosMas.userId);
        tmpPosmas.setPmId(PosGlobal.poslogic.xPosMas.pmId);
        tmpPosmas.setTimeslotId(PosGlobal.poslogic.xPosMas.timeslotId);
        tmpPosmas.setDlyDate(PosGlobal.poslogic.xPosMas.dlyDate);
        // tableId goes back into zoneId, reversing the mapping done on load.
        tmpPosmas.setZoneId(PosGlobal.poslogic.xPosMas.tableId);
        tmpPosmas.setSourceId(PosGlobal.poslogic.xPosMas.sourceId);
        tmpPosmas.setCreateDate(PosGlobal.poslogic.xPosMas.createDate);
        tmpPosmas.setQrCode(PosGlobal.poslogic.xPosMas.qrCode);
        tmpPosmas.setQrCode1(PosGlobal.poslogic.xPosMas.qrCode1);
        tmpPosmas.setQrCode2(PosGlobal.poslogic.xPosMas.qrCode2);
        tmpPosmas.setQrRandom(PosGlobal.poslogic.xPosMas.qrRandom);
        tmpPosmas.setTaxDocBarcode(PosGlobal.poslogic.xPosMas.taxDocBarcode);
        tmpPosmas.setTaxYear(PosGlobal.poslogic.xPosMas.taxYear);
        tmpPosmas.setTaxPeriod(PosGlobal.poslogic.xPosMas.taxPeriod);
        tmpPosmas.setMasNoChr(PosGlobal.poslogic.xPosMas.masNoChr);
        tmpPosmas.setEinvType(PosGlobal.poslogic.xPosMas.einvType);
        tmpPosmas.setEinvCode1(PosGlobal.poslogic.xPosMas.einvCode1);
        tmpPosmas.setEinvCode2(PosGlobal.poslogic.xPosMas.einvCode2);
        tmpPosmas.setEinvCode3(PosGlobal.poslogic.xPosMas.einvCode3);
        tmpPosmas.setTaxInvNo(PosGlobal.poslogic.xPosMas.taxInvNo);
        tmpPosmas.setDaddrName(PosGlobal.poslogic.xPosMas.daddrName);
        tmpPosmas.setDaddress1(PosGlobal.poslogic.xPosMas.daddress1);
        tmpPosmas.setDaddress2(PosGlobal.poslogic.xPosMas.daddress2);
        tmpPosmas.setDaddress3(PosGlobal.poslogic.xPosMas.daddress3);
        tmpPosmas.setDaddress4(PosGlobal.poslogic.xPosMas.daddress4);
        tmpPosmas.setDcityId(PosGlobal.poslogic.xPosMas.dcityId);
        tmpPosmas.setDstateId(PosGlobal.poslogic.xPosMas.dstateId);
        tmpPosmas.setDcountryId(PosGlobal.poslogic.xPosMas.dcountryId);
        tmpPosmas.setDpostalcode(PosGlobal.poslogic.xPosMas.dpostalcode);
        tmpPosmas.setDphone(PosGlobal.poslogic.xPosMas.dphone);
        tmpPosmas.setDfax(PosGlobal.poslogic.xPosMas.dfax);
        tmpPosmas.setDzoneId(PosGlobal.poslogic.xPosMas.dzoneId);
        tmpPosmas.setDattnTo(PosGlobal.poslogic.xPosMas.dattnTo);
        tmpPosmas.setHeadCount(PosGlobal.poslogic.xPosMas.headCount);
        tmpPosmas.setLineCount(PosGlobal.poslogic.xPosMas.lineCount);
        tmpPosmas.setPayCount(PosGlobal.poslogic.xPosMas.payCount);
        tmpPosmas.setTraceRecKey(PosGlobal.poslogic.xPosMas.traceRecKey);
        
        return tmpPosmas;
    }

    /**
     * Converts one working line struct into a new Posline. The only values not taken from the
     * struct are currId and, under the "WOO" code, the ref6 and ref8 sources. The struct's lineNo
     * must be set, since it is passed to the BigDecimal constructor.
     */
    public static Posline convertDocumentPosline(XPosLine.StructXPosLine tmpStructEpbPosLine) {
        Posline tmpPosline = new Posline();
        // Every single-letter flag on the entity is the first character of the struct's string. A
        // null or empty string gives null.
        tmpPosline.setLineType(tmpStructEpbPosLine.lineType != null && !EMPTY.equals(tmpStructEpbPosLine.lineType)? tmpStructEpbPosLine.lineType.charAt(0): null);
        // lineNo becomes an integral BigDecimal again, matching the intValue cut made on load.
        tmpPosline.setLineNo(new BigDecimal(tmpStructEpbPosLine.lineNo));
        tmpPosline.setPluId(tmpStructEpbPosLine.pluId);
        tmpPosline.setSkuId(tmpStructEpbPosLine.skuId);
        tmpPosline.setStkId(tmpStructEpbPosLine.stkId);
        tmpPosline.setName(tmpStructEpbPosLine.name);
        tmpPosline.setModel(tmpStructEpbPosLine.model);
        tmpPosline.setStkQty(tmpStructEpbPosLine.stkQty);
        tmpPosline.setUomId(tmpStructEpbPosLine.uomId);
        tmpPosline.setListPrice(tmpStructEpbPosLine.listPrice);
        tmpPosline.setDiscChr(tmpStructEpbPosLine.discChr);
        tmpPosline.setDiscNum(tmpStructEpbPosLine.discNum);
        tmpPosline.setNetPrice(tmpStructEpbPosLine.netPrice);
        tmpPosline.setDiscId(tmpStructEpbPosLine.discId);
        tmpPosline.setDiscName(tmpStructEpbPosLine.discName);
        tmpPosline.setDiscType(tmpStructEpbPosLine.discType != null && !EMPTY.equals(tmpStructEpbPosLine.discType)? tmpStructEpbPosLine.discType.charAt(0): null);
        tmpPosline.setCamPrice(tmpStructEpbPosLine.camPrice);
        tmpPosline.setLineTax(tmpStructEpbPosLine.lineTotalTax);
        tmpPosline.setLineTotal(tmpStructEpbPosLine.lineTotal);
        tmpPosline.setLineTotalAftdisc(tmpStructEpbPosLine.lineTotalAftDisc);
        tmpPosline.setLineTotalNet(tmpStructEpbPosLine.lineTotalNet);
        tmpPosline.setMcId(tmpStructEpbPosLine.mcId);
        tmpPosline.setSubMcId(tmpStructEpbPosLine.subMcId);
        tmpPosline.setSubMcRemark(tmpStructEpbPosLine.subMcRemark);
        tmpPosline.setEmpId1(tmpStructEpbPosLine.empId1);
        tmpPosline.setEmpId2(tmpStructEpbPosLine.empId2);
        tmpPosline.setCashCarryFlg(tmpStructEpbPosLine.cashCarryFlg);
        tmpPosline.setTakeawayFlg(tmpStructEpbPosLine.takeawayFlg);
        tmpPosline.setDeposit(tmpStructEpbPosLine.deposit);
        tmpPosline.setDepositRef(tmpStructEpbPosLine.depositRef);
        tmpPosline.setDepositType(tmpStructEpbPosLine.depositType);
        tmpPosline.setMinPrice(tmpStructEpbPosLine.minPrice);
        tmpPosline.setOriListPrice(tmpStructEpbPosLine.oriListPrice);
        tmpPosline.setOriDiscChr(tmpStructEpbPosLine.oriDiscChr);
        tmpPosline.setOriDiscNum(tmpStructEpbPosLine.oriDiscNum);
        tmpPosline.setOriNetPrice(tmpStructEpbPosLine.oriNetPrice);
        tmpPosline.setPts(tmpStructEpbPosLine.pts);
        tmpPosline.setRef1(tmpStructEpbPosLine.ref1);
        tmpPosline.setRef2(tmpStructEpbPosLine.ref2);
        tmpPosline.setRef3(tmpStructEpbPosLine.ref3);
        tmpPosline.setRef4(tmpStructEpbPosLine.ref4);
        tmpPosline.setRemark(tmpStructEpbPosLine.remark);
        tmpPosline.setRefNo(tmpStructEpbPosLine.refNo);
        tmpPosline.setPassCode(tmpStructEpbPosLine.passCode);
        tmpPosline.setBatchId1(tmpStructEpbPosLine.batchId1);
        tmpPosline.setBatchId2(tmpStructEpbPosLine.batchId2);
        tmpPosline.setBatchId3(tmpStructEpbPosLine.batchId3);
        tmpPosline.setBatchId4(tmpStructEpbPosLine.batchId4);
        tmpPosline.setSrnId(tmpStructEpbPosLine.srnId);
        tmpPosline.setStkattr1(tmpStructEpbPosLine.stkattr1);
        tmpPosline.setStkattr1Id(tmpStructEpbPosLine.stkattr1Id);
        tmpPosline.setStkattr2(tmpStructEpbPosLine.stkattr2);
        tmpPosline.setStkattr2Id(tmpStructEpbPosLine.stkattr2Id);
        tmpPosline.setStkattr3(tmpStructEpbPosLine.stkattr3);
        tmpPosline.setStkattr3Id(tmpStructEpbPosLine.stkattr3Id);
        tmpPosline.setStkattr4(tmpStructEpbPosLine.stkattr4);
        tmpPosline.setStkattr4Id(tmpStructEpbPosLine.stkattr4Id);
        tmpPosline.setStkattr5(tmpStructEpbPosLine.stkattr5);
        tmpPosline.setStkattr5Id(tmpStructEpbPosLine.stkattr5Id);
        tmpPosline.setStoreId(tmpStructEpbPosLine.storeId);
        // The currency id is not taken from the line. Every Posline built here gets the current
        // pos.currId parameter.
        tmpPosline.setCurrId(PosParameters.getPosParameter("pos.currId"));
        tmpPosline.setTransType(tmpStructEpbPosLine.transType != null && !EMPTY.equals(tmpStructEpbPosLine.transType)? tmpStructEpbPosLine.transType.charAt(0): null);
        tmpPosline.setTaxId(tmpStructEpbPosLine.taxId);
        tmpPosline.setTaxRate(tmpStructEpbPosLine.taxRate);
        tmpPosline.setTaxFlg(tmpStructEpbPosLine.taxFlg != null && !EMPTY.equals(tmpStructEpbPosLine.taxFlg)? tmpStructEpbPosLine.taxFlg.charAt(0): null);
        tmpPosline.setVipDisc(tmpStructEpbPosLine.vipDisc);
        tmpPosline.setVipId(tmpStructEpbPosLine.vipId);
        // headFlg and vipDiscFlg are stored as they stand, so the "Y" and "N" defaults added on
        // load are saved as real values.
        tmpPosline.setHeadFlg(tmpStructEpbPosLine.headFlg != null && !EMPTY.equals(tmpStructEpbPosLine.headFlg)? tmpStructEpbPosLine.headFlg.charAt(0): null);
        tmpPosline.setVipDiscFlg(tmpStructEpbPosLine.vipDiscFlg != null && !EMPTY.equals(tmpStructEpbPosLine.vipDiscFlg)? tmpStructEpbPosLine.vipDiscFlg.charAt(0): null);
        tmpPosline.setHeaddiscMcId(tmpStructEpbPosLine.headdiscMcId);
        tmpPosline.setApproveEmpId(tmpStructEpbPosLine.approveEmpId);
        tmpPosline.setPbcamCode(tmpStructEpbPosLine.pbcamCode);
        tmpPosline.setPbcamDocId(tmpStructEpbPosLine.pbcamDocId);
        tmpPosline.setPbcamLocId(tmpStructEpbPosLine.pbcamLocId);
        // toBigInteger drops any fraction of the BigDecimal key. This reverses the
        // BigInteger-to-BigDecimal step made on load.
        tmpPosline.setPbcamRecKey(tmpStructEpbPosLine.pbcamRecKey == null? null: tmpStructEpbPosLine.pbcamRecKey.toBigInteger());
        tmpPosline.setTraceRecKey(tmpStructEpbPosLine.traceRecKey);
        // The distributed-discount amounts computed by distributeDocument are saved here, line by
        // line.
        tmpPosline.setLineDistVipdisc(tmpStructEpbPosLine.lineDistVipdisc);
        tmpPosline.setLineDistVipdiscTax(tmpStructEpbPosLine.lineDistVipdiscTax);
        tmpPosline.setLineDistHeaddisc(tmpStructEpbPosLine.lineDistHeaddisc);
        tmpPosline.setLineDistHeaddiscTax(tmpStructEpbPosLine.lineDistHeaddiscTax);
        tmpPosline.setLineDistBoundledisc(tmpStructEpbPosLine.lineDistBoundledisc);
        tmpPosline.setLineDistBoundlediscTax(tmpStructEpbPosLine.lineDistBoundlediscTax);
        // invmoveId carries the "DISTRIBUTED" marker that distributeDocument sets on lines whose
        // amounts were spread.
        tmpPosline.setInvmoveId(tmpStructEpbPosLine.invmoveId);
        // Reverses the "WOO" mapping. ref6 gets only secondStageCamId, so a stored "A/B" comes
        // back as "A", and ref8 gets svtypeId, while ref5 and ref7 are not set.
        if ("WOO".equals(PosParameters.getPosParameter("appSettingCustomizeCode"))) {
            tmpPosline.setRef6(tmpStructEpbPosLine.secondStageCamId);
            tmpPosline.setRef8(tmpStructEpbPosLine.svtypeId);
        } else {
            tmpPosline.setRef5(tmpStructEpbPosLine.ref5);
            tmpPosline.setRef6(tmpStructEpbPosLine.ref6);
            tmpPosline.setRef7(tmpStructEpbPosLine.ref7);
            tmpPosline.setRef8(tmpStructEpbPosLine.ref8);
        }
        return tmpPosline;
    }

    /**
     * Converts one working payment struct into a new Pospay by copying field by field. The
     * struct's lineNo is passed to new BigDecimal, so it must hold a value.
     */
    public static Pospay convertDocumentPospay(XPosPay.StructXPosPay tmpStructEpbPosPay) {
        Pospay tmpPospay = new Pospay();
        tmpPospay.setLineNo(new BigDecimal(tmpStructEpbPosPay.lineNo));
        tmpPospay.setPmId(tmpStructEpbPosPay.pmId);
        tmpPospay.setName(tmpStructEpbPosPay.name);
        tmpPospay.setPayChange(tmpStructEpbPosPay.payChange);
        tmpPospay.setPayCurrMoney(tmpStructEpbPosPay.payCurrMoney);
        tmpPospay.setPayCurrId(tmpStructEpbPosPay.payCurrId);
        tmpPospay.setPayCurrRate(tmpStructEpbPosPay.payCurrRate);
        tmpPospay.setPayMoney(tmpStructEpbPosPay.payMoney);
        tmpPospay.setPayReceive(tmpStructEpbPosPay.payReceive);
        tmpPospay.setPayRef(tmpStructEpbPosPay.payRef);
        tmpPospay.setRoundAmt(tmpStructEpbPosPay.roundAmt);
        tmpPospay.setSubPmId(tmpStructEpbPosPay.subPmId);
        tmpPospay.setDeptId(tmpStructEpbPosPay.deptId);
        tmpPospay.setShopId(tmpStructEpbPosPay.shopId);
        tmpPospay.setShopName(tmpStructEpbPosPay.shopName);
        tmpPospay.setRef1(tmpStructEpbPosPay.ref1);
        tmpPospay.setRef2(tmpStructEpbPosPay.ref2);
        tmpPospay.setRef3(tmpStructEpbPosPay.ref3);
        tmpPospay.setRef4(tmpStructEpbPosPay.ref4);
        tmpPospay.setPayRef(tmpStructEpbPosPay.payRef);
        tmpPospay.setRemark(tmpStructEpbPosPay.remark);
        tmpPospay.setTimeStamp(tmpStructEpbPosPay.timeStamp);
        
        return tmpPospay;
    }

    /**
     * Spreads discount amounts from lines of type Y, M, C and X over the remaining lines of the
     * shared document, writing the lineDist* fields of each line. The first pass records the head
     * and shop-head campaign ids. The second resets the line fields, sums what must be spread and
     * the totals that will carry it. A third pass gives each receiving line its share, a remainder
     * goes to one chosen line, and rounding passes then shift differences onto that line. Coupon
     * stock amounts are handled last, by distributeCouponStk.
     */
    public static void distributeDocument() {
        // A document with no lines has nothing to spread and returns without touching any field.
        final int size = PosGlobal.poslogic.xPosLineList.size();
        if(size == 0){
            return;
        }
        
        // Only transType "A", "E" and "H" are distributed. For any other value, or null, the
        // existing lineDist* values are left as they are.
        if(!"A".equals(PosGlobal.poslogic.xPosMas.transType)
                && !"E".equals(PosGlobal.poslogic.xPosMas.transType)
                && !"H".equals(PosGlobal.poslogic.xPosMas.transType)){
            return;
        }
        // Each *Dist value is the amount to spread for one kind of discount. Each *TotalNet and
        // *TotalTax is the sum over the lines that will share it. Each *DistributeTotal* is what
        // has actually been handed out, used later to find the remainder.
        BigDecimal vipDiscDist = ZERO;
        BigDecimal vipDiscTaxDist = ZERO;
        BigDecimal headDiscDist = ZERO;
        BigDecimal headDiscTaxDist = ZERO;
        BigDecimal boudleDiscDist = ZERO;
        BigDecimal boudleDiscTaxDist = ZERO;
        BigDecimal shopHeadDiscDist = ZERO;
        BigDecimal shopHeadDiscTaxDist = ZERO;

        // find total net amount which can distribute disc
        BigDecimal vipTotalNet = ZERO;
        BigDecimal vipTotalTax = ZERO;
        BigDecimal vipDistributeTotalNet = ZERO;
        BigDecimal vipDistributeTotalTax = ZERO;
        // An index of -1 means no receiving line has been chosen yet. Every later remainder or
        // rounding step checks for an index of at least 0, so with no chosen line those steps are
        // skipped.
        int maxVipIndex = -1;
        BigDecimal maxVipAmt = ZERO;

        BigDecimal headTotalNet = ZERO;
        BigDecimal headTotalTax = ZERO;
        BigDecimal headDistributeTotalNet = ZERO;
        BigDecimal headDistributeTotalTax = ZERO;
        // headDistributeMcId and shopHeadDistributeMcId stay empty unless an M line sets them in
        // the first pass.
        String headDistributeMcId = "";
        int maxHeadIndex = -1;
        BigDecimal maxHeadAmt = ZERO;
        
        BigDecimal boudleTotalNet = ZERO;
        BigDecimal boudleTotalTax = ZERO;
        BigDecimal boudleDistributeTotalNet = ZERO;
        BigDecimal boudleDistributeTotalTax = ZERO;
        
        BigDecimal shopHeadTotalNet = ZERO;
        BigDecimal shopHeadTotalTax = ZERO;
        BigDecimal shopHeadDistributeTotalNet = ZERO;
        BigDecimal shopHeadDistributeTotalTax = ZERO;
        String shopHeadDistributeMcId = "";
        int maxShopHeadIndex = -1;
        BigDecimal maxShopHeadAmt = ZERO;
        
        int maxBoudleIndex = -1;
        BigDecimal maxBoudleAmt = ZERO;

        // Maps each non-empty svtypeStk of qualifying C lines to the sum of their
        // lineTotalAftDisc. Only a non-empty map triggers distributeCouponStk at the end.
        Map<String, BigDecimal> svtypeStkToMoneyMapping = new HashMap<String, BigDecimal>();

        // find the mcId of Head Disc 
        for(int i = 0; i < size; i++){
            LOG.info("lineNo:"+PosGlobal.poslogic.xPosLine.structXPosLine.lineNo + ",lineType:"+ PosGlobal.poslogic.xPosLine.structXPosLine.lineType + ",lineType:"+PosGlobal.poslogic.xPosLine.structXPosLine.lineType);
            // Makes line i the current xPosLine.structXPosLine. All the reads and writes that
            // follow in the loop body use that current line.
            PosGlobal.poslogic.getPosLine(i);
            // If there are several M lines, the last one wins. The last M line without a
            // secondStageCamId sets the head campaign id, and the last one with a secondStageCamId
            // sets the shop-head id from that campaign id.
            if("M".equals(PosGlobal.poslogic.xPosLine.structXPosLine.lineType) &&
                    (PosGlobal.poslogic.xPosLine.structXPosLine.secondStageCamId==null ||
                            PosGlobal.poslogic.xPosLine.structXPosLine.secondStageCamId.length()==0)){
                headDistributeMcId = PosGlobal.poslogic.xPosLine.structXPosLine.mcId == null? "": PosGlobal.poslogic.xPosLine.structXPosLine.mcId;
            }else if("M".equals(PosGlobal.poslogic.xPosLine.structXPosLine.lineType) &&
                    PosGlobal.poslogic.xPosLine.structXPosLine.secondStageCamId!=null && PosGlobal.poslogic.xPosLine.structXPosLine.secondStageCamId.length()!=0){
                shopHeadDistributeMcId = PosGlobal.poslogic.xPosLine.structXPosLine.secondStageCamId;
            }
        }
        // sum the discounts to distribute and the totals of the lines that take them
        for(int i = 0; i < size; i++){
            // Each pass starts by moving the cursor to line i. The six lineDist* fields are then
            // cleared for every line, so repeated calls recompute from scratch instead of adding
            // to older results.
            PosGlobal.poslogic.getPosLine(i);
            //初始化
            PosGlobal.poslogic.xPosLine.structXPosLine.lineDistVipdisc = ZERO;
            PosGlobal.poslogic.xPosLine.structXPosLine.lineDistVipdiscTax = ZERO;
            PosGlobal.poslogic.xPosLine.structXPosLine.lineDistHeaddisc = ZERO;
            PosGlobal.poslogic.xPosLine.structXPosLine.lineDistHeaddiscTax = ZERO;
            PosGlobal.poslogic.xPosLine.structXPosLine.lineDistBoundledisc = ZERO;
            PosGlobal.poslogic.xPosLine.structXPosLine.lineDistBoundlediscTax = ZERO;
            // For a Y line, the vip amount to spread is taken from this line's own totals. Under
            // transType "H", the deposit net and tax are included.
            if("Y".equals(PosGlobal.poslogic.xPosLine.structXPosLine.lineType)){
                if("H".equals(PosGlobal.poslogic.xPosMas.transType)){
                    vipDiscDist = PosGlobal.poslogic.xPosLine.structXPosLine.lineTotalNet.add(PosGlobal.poslogic.xPosLine.structXPosLine.lineDepositNet);
                    vipDiscTaxDist = PosGlobal.poslogic.xPosLine.structXPosLine.lineTotalTax.add(PosGlobal.poslogic.xPosLine.structXPosLine.lineDepositTax);
                }else{
                    vipDiscDist = PosGlobal.poslogic.xPosLine.structXPosLine.lineTotalNet;
                    vipDiscTaxDist = PosGlobal.poslogic.xPosLine.structXPosLine.lineTotalTax;
                }
                // Marks the discount line as one whose amount has been spread.
                // convertDocumentPosline saves this marker in invmoveId.
                PosGlobal.poslogic.xPosLine.structXPosLine.invmoveId = "DISTRIBUTED";
            } else if("M".equals(PosGlobal.poslogic.xPosLine.structXPosLine.lineType) &&
                    (PosGlobal.poslogic.xPosLine.structXPosLine.secondStageCamId==null ||
                            PosGlobal.poslogic.xPosLine.structXPosLine.secondStageCamId.length()==0)){
                // An M line without a second-stage campaign adds to the head amount to spread,
                // again including deposits under "H".
                if("H".equals(PosGlobal.poslogic.xPosMas.transType)){
                    headDiscDist = headDiscDist.add(PosGlobal.poslogic.xPosLine.structXPosLine.lineTotalNet).add(PosGlobal.poslogic.xPosLine.structXPosLine.lineDepositNet);
                    headDiscTaxDist = headDiscTaxDist.add(PosGlobal.poslogic.xPosLine.structXPosLine.lineTotalTax).add(PosGlobal.poslogic.xPosLine.structXPosLine.lineDepositTax);
                }else{
                    headDiscDist = headDiscDist.add(PosGlobal.poslogic.xPosLine.structXPosLine.lineTotalNet);
                    headDiscTaxDist = headDiscTaxDist.add(PosGlobal.poslogic.xPosLine.structXPosLine.lineTotalTax);
                }
                PosGlobal.poslogic.xPosLine.structXPosLine.invmoveId = "DISTRIBUTED";
            } else if("M".equals(PosGlobal.poslogic.xPosLine.structXPosLine.lineType) &&
                    PosGlobal.poslogic.xPosLine.structXPosLine.secondStageCamId!=null &&
                    PosGlobal.poslogic.xPosLine.structXPosLine.secondStageCamId.length()!=0){
                // An M line with a second-stage campaign adds to the shop-head amount. Its deposit
                // fields are not added, even under "H".
                shopHeadDiscDist =shopHeadDiscDist.add(PosGlobal.poslogic.xPosLine.structXPosLine.lineTotalNet);
                shopHeadDiscTaxDist = shopHeadDiscTaxDist.add(PosGlobal.poslogic.xPosLine.structXPosLine.lineTotalTax);
                PosGlobal.poslogic.xPosLine.structXPosLine.invmoveId = "DISTRIBUTED";
            } else if("C".equals(PosGlobal.poslogic.xPosLine.structXPosLine.lineType)
                    && (PosGlobal.poslogic.xPosLine.structXPosLine.svtypeStk==null || PosGlobal.poslogic.xPosLine.structXPosLine.svtypeStk.length()==0)){
                // The appSettingSaleChargeDist parameter decides which C lines are spread. With
                // "Y", every such line is spread. With null or "N", none is. With any other value,
                // the lines whose stkId differs from that value are spread. For example, a value
                // of "FEE01" spreads every C line except those with stock "FEE01".
                if("Y".equals(PosParameters.getPosParameter("appSettingSaleChargeDist")) || (PosParameters.getPosParameter("appSettingSaleChargeDist")!=null
                        && !"N".equals(PosParameters.getPosParameter("appSettingSaleChargeDist")) && PosGlobal.poslogic.xPosLine.structXPosLine.stkId!=null && !PosGlobal.poslogic.xPosLine.structXPosLine.stkId.equals(PosParameters.getPosParameter("appSettingSaleChargeDist")))){
                    if("H".equals(PosGlobal.poslogic.xPosMas.transType)){
                        boudleDiscDist =boudleDiscDist.add(PosGlobal.poslogic.xPosLine.structXPosLine.lineTotalNet).add(PosGlobal.poslogic.xPosLine.structXPosLine.lineDepositNet);
                        boudleDiscTaxDist =boudleDiscTaxDist.add(PosGlobal.poslogic.xPosLine.structXPosLine.lineTotalTax).add(PosGlobal.poslogic.xPosLine.structXPosLine.lineDepositTax);
                    }else{
                        boudleDiscDist =boudleDiscDist.add(PosGlobal.poslogic.xPosLine.structXPosLine.lineTotalNet);
                        boudleDiscTaxDist =boudleDiscTaxDist.add(PosGlobal.poslogic.xPosLine.structXPosLine.lineTotalTax);
                    }
                    PosGlobal.poslogic.xPosLine.structXPosLine.invmoveId = "DISTRIBUTED";
                }
            } else if("C".equals(PosGlobal.poslogic.xPosLine.structXPosLine.lineType)
                    && PosGlobal.poslogic.xPosLine.structXPosLine.svtypeStk!=null && PosGlobal.poslogic.xPosLine.structXPosLine.svtypeStk.length()!=0){
                if("Y".equals(PosParameters.getPosParameter("appSettingSaleChargeDist")) || (PosParameters.getPosParameter("appSettingSaleChargeDist")!=null
                        && !"N".equals(PosParameters.getPosParameter("appSettingSaleChargeDist")) && PosGlobal.poslogic.xPosLine.structXPosLine.stkId!=null && !PosGlobal.poslogic.xPosLine.structXPosLine.stkId.equals(PosParameters.getPosParameter("appSettingSaleChargeDist")))){
                    //计算优惠券金额
                    if(svtypeStkToMoneyMapping.containsKey(PosGlobal.poslogic.xPosLine.structXPosLine.svtypeStk)){
                        // For a C line with an svtypeStk, the amount is not added to the boudle
                        // sum. Instead, lineTotalAftDisc is added up per svtypeStk, so that
                        // distributeCouponStk can handle each key on its own.
                        BigDecimal oriMoney = svtypeStkToMoneyMapping.get(PosGlobal.poslogic.xPosLine.structXPosLine.svtypeStk);
                        svtypeStkToMoneyMapping.put(PosGlobal.poslogic.xPosLine.structXPosLine.svtypeStk,oriMoney.add(PosGlobal.poslogic.xPosLine.structXPosLine.lineTotalAftDisc));
                    }else{
                        svtypeStkToMoneyMapping.put(PosGlobal.poslogic.xPosLine.structXPosLine.svtypeStk,PosGlobal.poslogic.xPosLine.structXPosLine.lineTotalAftDisc);
                    }
                    PosGlobal.poslogic.xPosLine.structXPosLine.invmoveId = "DISTRIBUTED";
                }
            } else if("X".equals(PosGlobal.poslogic.xPosLine.structXPosLine.lineType)){
                // X lines always add to the boudle amount. The appSettingSaleChargeDist parameter
                // is not checked for them.
                if("H".equals(PosGlobal.poslogic.xPosMas.transType)){
                    boudleDiscDist = boudleDiscDist.add(PosGlobal.poslogic.xPosLine.structXPosLine.lineTotalNet).add(PosGlobal.poslogic.xPosLine.structXPosLine.lineDepositNet);
                    boudleDiscTaxDist = boudleDiscTaxDist.add(PosGlobal.poslogic.xPosLine.structXPosLine.lineTotalTax).add(PosGlobal.poslogic.xPosLine.structXPosLine.lineDepositTax);
                }else{
                    boudleDiscDist = boudleDiscDist.add(PosGlobal.poslogic.xPosLine.structXPosLine.lineTotalNet);
                    boudleDiscTaxDist = boudleDiscTaxDist.add(PosGlobal.poslogic.xPosLine.structXPosLine.lineTotalTax);
                }
                PosGlobal.poslogic.xPosLine.structXPosLine.invmoveId = "DISTRIBUTED";
            } else if("S".equals(PosGlobal.poslogic.xPosLine.structXPosLine.lineType) || "N".equals(PosGlobal.poslogic.xPosLine.structXPosLine.lineType)){
                // An S or N line shares the vip amount only when both its own vipDiscFlg and
                // posDiscReasonVipDiscFlg are "Y".
                if("Y".equals(PosGlobal.poslogic.xPosLine.structXPosLine.vipDiscFlg) && "Y".equals(PosGlobal.poslogic.xPosLine.structXPosLine.posDiscReasonVipDiscFlg)){
                    if("H".equals(PosGlobal.poslogic.xPosMas.transType)){
                        vipTotalNet = vipTotalNet.add(PosGlobal.poslogic.xPosLine.structXPosLine.lineTotalNet).add(PosGlobal.poslogic.xPosLine.structXPosLine.lineDepositNet);
                        vipTotalTax = vipTotalTax.add(PosGlobal.poslogic.xPosLine.structXPosLine.lineTotalTax).add(PosGlobal.poslogic.xPosLine.structXPosLine.lineDepositTax);
                    }else{
                        vipTotalNet = vipTotalNet.add(PosGlobal.poslogic.xPosLine.structXPosLine.lineTotalNet);
                        vipTotalTax = vipTotalTax.add(PosGlobal.poslogic.xPosLine.structXPosLine.lineTotalTax);
                    }
                    // maxVipAmt starts at zero and only positive amounts are ever stored, so the
                    // test is true exactly when this line's lineTotalAftDisc is positive. With
                    // totals 50 then 20, the index ends on the line with 20. If no total is
                    // positive, the index stays -1.
                    if(ZERO.compareTo(PosGlobal.poslogic.xPosLine.structXPosLine.lineTotalAftDisc) < 0 || maxVipAmt.compareTo(PosGlobal.poslogic.xPosLine.structXPosLine.lineTotalAftDisc)<0){
                        maxVipIndex = i;
                        maxVipAmt = PosGlobal.poslogic.xPosLine.structXPosLine.lineTotalAftDisc;
                    }
                }

                // A line takes part in the head total when its headFlg and
                // posDiscReasonHeadDiscFlg are "Y" and either no head campaign id was found or its
                // headdiscMcId equals that id. A null headdiscMcId is compared as an empty string.
                if("Y".equals(PosGlobal.poslogic.xPosLine.structXPosLine.headFlg) && (headDistributeMcId == null || headDistributeMcId.length() == 0
                        || headDistributeMcId.equals(PosGlobal.poslogic.xPosLine.structXPosLine.headdiscMcId == null
                                ? "" : PosGlobal.poslogic.xPosLine.structXPosLine.headdiscMcId))
                        && "Y".equals(PosGlobal.poslogic.xPosLine.structXPosLine.posDiscReasonHeadDiscFlg)){
                    if("H".equals(PosGlobal.poslogic.xPosMas.transType)){
                        headTotalNet = headTotalNet.add(PosGlobal.poslogic.xPosLine.structXPosLine.lineTotalNet).add(PosGlobal.poslogic.xPosLine.structXPosLine.lineDepositNet);
                        headTotalTax = headTotalTax.add(PosGlobal.poslogic.xPosLine.structXPosLine.lineTotalTax).add(PosGlobal.poslogic.xPosLine.structXPosLine.lineDepositTax);
                    }else{
                        headTotalNet = headTotalNet.add(PosGlobal.poslogic.xPosLine.structXPosLine.lineTotalNet);
                        headTotalTax = headTotalTax.add(PosGlobal.poslogic.xPosLine.structXPosLine.lineTotalTax);
                    }
                    if(ZERO.compareTo(PosGlobal.poslogic.xPosLine.structXPosLine.lineTotalAftDisc) < 0 || maxHeadAmt.compareTo(PosGlobal.poslogic.xPosLine.structXPosLine.lineTotalAftDisc)<0){
                        maxHeadIndex = i;
                        maxHeadAmt = PosGlobal.poslogic.xPosLine.structXPosLine.lineTotalAftDisc;
                    }
                }
                
                // The shop-head total counts any S or N line with a secondStageCamId once a
                // shop-head campaign exists. The line's campaign id is not compared with the
                // shop-head id, and deposits are not added.
                if(shopHeadDistributeMcId!=null && shopHeadDistributeMcId.length()!=0
                        && PosGlobal.poslogic.xPosLine.structXPosLine.secondStageCamId!=null && PosGlobal.poslogic.xPosLine.structXPosLine.secondStageCamId.length()!=0){
                    shopHeadTotalNet = shopHeadTotalNet.add(PosGlobal.poslogic.xPosLine.structXPosLine.lineTotalNet);
                    shopHeadTotalTax = shopHeadTotalTax.add(PosGlobal.poslogic.xPosLine.structXPosLine.lineTotalTax);
                    if(ZERO.compareTo(PosGlobal.poslogic.xPosLine.structXPosLine.lineTotalAftDisc) < 0 || maxShopHeadAmt.compareTo(PosGlobal.poslogic.xPosLine.structXPosLine.lineTotalAftDisc)<0){
                        maxShopHeadIndex = i;
                        maxShopHeadAmt = PosGlobal.poslogic.xPosLine.structXPosLine.lineTotalAftDisc;
                    }
                }
                
                // Every S or N line counts toward the boudle total, with no flag test. The chosen
                // boudle line is therefore the last S or N line with a positive lineTotalAftDisc.
                if("H".equals(PosGlobal.poslogic.xPosMas.transType)){
                    boudleTotalNet = boudleTotalNet.add(PosGlobal.poslogic.xPosLine.structXPosLine.lineTotalNet).add(PosGlobal.poslogic.xPosLine.structXPosLine.lineDepositNet);
                    boudleTotalTax = boudleTotalTax.add(PosGlobal.poslogic.xPosLine.structXPosLine.lineTotalTax).add(PosGlobal.poslogic.xPosLine.structXPosLine.lineDepositTax);
                }else{
                    boudleTotalNet = boudleTotalNet.add(PosGlobal.poslogic.xPosLine.structXPosLine.lineTotalNet);
                    boudleTotalTax = boudleTotalTax.add(PosGlobal.poslogic.xPosLine.structXPosLine.lineTotalTax);
                }
                if(ZERO.compareTo(PosGlobal.poslogic.xPosLine.structXPosLine.lineTotalAftDisc) < 0 || maxBoudleAmt.compareTo(PosGlobal.poslogic.xPosLine.structXPosLine.lineTotalAftDisc)<0){
                    maxBoudleIndex = i;
                    maxBoudleAmt = PosGlobal.poslogic.xPosLine.structXPosLine.lineTotalAftDisc;
                }
            }
        }

        // For transType "E", every amount to spread changes sign. The line totals used as weights
        // keep their sign, so each share flips sign too.
        if("E".equals(PosGlobal.poslogic.xPosMas.transType)){
            vipDiscDist = vipDiscDist.multiply(NEGATIVE_ONE);
            vipDiscTaxDist = vipDiscTaxDist.multiply(NEGATIVE_ONE);
            headDiscDist = headDiscDist.multiply(NEGATIVE_ONE);
            headDiscTaxDist = headDiscTaxDist.multiply(NEGATIVE_ONE);
            boudleDiscDist = boudleDiscDist.multiply(NEGATIVE_ONE);
            boudleDiscTaxDist = boudleDiscTaxDist.multiply(NEGATIVE_ONE);
            shopHeadDiscDist = shopHeadDiscDist.multiply(NEGATIVE_ONE);
            shopHeadDiscTaxDist = shopHeadDiscTaxDist.multiply(NEGATIVE_ONE);
        }

        LOG.info("shopHeadDistributeMcId:"+shopHeadDistributeMcId+",shopHeadTotalNet:"+shopHeadTotalNet+",shopHeadTotalTax:"+shopHeadTotalTax+",shopHeadDiscDist:"+shopHeadDiscDist+",shopHeadDiscTaxDist:"+shopHeadDiscTaxDist);
        // Shares are computed only if at least one amount to spread, net or tax, is non-zero.
        // Otherwise every lineDist* field keeps the zero set in the second pass.
        if(vipDiscDist.compareTo(ZERO)!=0||vipDiscTaxDist.compareTo(ZERO)!=0
                ||headDiscDist.compareTo(ZERO)!=0||headDiscTaxDist.compareTo(ZERO)!=0||shopHeadDiscDist.compareTo(ZERO)!=0||shopHeadDiscTaxDist.compareTo(ZERO)!=0
                ||boudleDiscDist.compareTo(ZERO)!=0||boudleDiscTaxDist.compareTo(ZERO)!=0){
            for(int i = 0; i < size; i++){
                PosGlobal.poslogic.getPosLine(i);
                // Only lines of a type other than Y, M, C and X receive shares. Each share is the
                // amount to spread times the line's weight divided by the matching total.
                if(!"Y".equals(PosGlobal.poslogic.xPosLine.structXPosLine.lineType)
                        && !"M".equals(PosGlobal.poslogic.xPosLine.structXPosLine.lineType) && !"C".equals(PosGlobal.poslogic.xPosLine.structXPosLine.lineType)
                        && !"X".equals(PosGlobal.poslogic.xPosLine.structXPosLine.lineType)){
                    LOG.info("transType:"+PosGlobal.poslogic.xPosMas.transType);
                    // Under "H", the weight of a line is its net plus deposit net, or its tax plus
                    // deposit tax. The other transaction types use net or tax alone.
                    if("H".equals(PosGlobal.poslogic.xPosMas.transType)){
                        if("Y".equals(PosGlobal.poslogic.xPosLine.structXPosLine.vipDiscFlg) && "Y".equals(PosGlobal.poslogic.xPosLine.structXPosLine.posDiscReasonVipDiscFlg)) {
                            if((vipDiscDist.compareTo(ZERO) != 0)&&(PosGlobal.poslogic.xPosLine.structXPosLine.lineTotalNet.add(PosGlobal.poslogic.xPosLine.structXPosLine.lineDepositNet)).compareTo(ZERO) != 0 && vipTotalNet.compareTo(ZERO) != 0){
                                // Example: if the vip amount is -10 and vipTotalNet is 100, a line
                                // with a weight of 30 gets -10 × 30 / 100 = -3.000000 at six
                                // decimals, HALF_UP, which then passes through
                                // PosArith.getSHWRLineTaxAmount. A zero weight or total skips the
                                // division and leaves the share at zero.
                                BigDecimal distributeAmt = PosArith.getSHWRLineTaxAmount(vipDiscDist.multiply(PosGlobal.poslogic.xPosLine.structXPosLine.lineTotalNet.add(PosGlobal.poslogic.xPosLine.structXPosLine.lineDepositNet)).divide(vipTotalNet, 6, RoundingMode.HALF_UP));
                                vipDistributeTotalNet = vipDistributeTotalNet.add(distributeAmt);
                                PosGlobal.poslogic.xPosLine.structXPosLine.lineDistVipdisc = distributeAmt;
                            }
                            if((vipDiscTaxDist.compareTo(ZERO) !=0)&&(PosGlobal.poslogic.xPosLine.structXPosLine.lineTotalTax.add(PosGlobal.poslogic.xPosLine.structXPosLine.lineDepositTax)).compareTo(ZERO) != 0 && vipTotalTax.compareTo(ZERO) != 0){
                                BigDecimal distributeAmt = PosArith.getSHWRLineTaxAmount(vipDiscTaxDist.multiply(PosGlobal.poslogic.xPosLine.structXPosLine.lineTotalTax.add(PosGlobal.poslogic.xPosLine.structXPosLine.lineDepositTax)).divide(vipTotalTax, 6, RoundingMode.HALF_UP));
                                vipDistributeTotalTax = vipDistributeTotalTax.add(distributeAmt);
                                PosGlobal.poslogic.xPosLine.structXPosLine.lineDistVipdiscTax = distributeAmt;
                            }
                        }

                        // Unlike the totals pass, the line's headdiscMcId must equal
                        // headDistributeMcId. When no head campaign id was found, only lines whose
                        // headdiscMcId is null or empty match.
                        if("Y".equals(PosGlobal.poslogic.xPosLine.structXPosLine.headFlg)
                                && headDistributeMcId.equals(PosGlobal.poslogic.xPosLine.structXPosLine.headdiscMcId == null? "": PosGlobal.poslogic.xPosLine.structXPosLine.headdiscMcId)
                                && "Y".equals(PosGlobal.poslogic.xPosLine.structXPosLine.posDiscReasonHeadDiscFlg)){
                            if((headDiscDist.compareTo(ZERO) != 0)&&(PosGlobal.poslogic.xPosLine.structXPosLine.lineTotalNet.add(PosGlobal.poslogic.xPosLine.structXPosLine.lineDepositNet)).compareTo(ZERO) != 0 && headTotalNet.compareTo(ZERO) != 0){
                                BigDecimal distributeAmt = PosArith.getSHWRLineTaxAmount(headDiscDist.multiply(PosGlobal.poslogic.xPosLine.structXPosLine.lineTotalNet.add(PosGlobal.poslogic.xPosLine.structXPosLine.lineDepositNet)).divide(headTotalNet, 6, RoundingMode.HALF_UP));
                                headDistributeTotalNet = headDistributeTotalNet.add(distributeAmt);
                                PosGlobal.poslogic.xPosLine.structXPosLine.lineDistHeaddisc = distributeAmt;
                            }
                            if((headDiscTaxDist.compareTo(ZERO)!=0)&&(PosGlobal.poslogic.xPosLine.structXPosLine.lineTotalTax.add(PosGlobal.poslogic.xPosLine.structXPosLine.lineDepositTax)).compareTo(ZERO) != 0 && headTotalTax.compareTo(ZERO) != 0){
                                BigDecimal distributeAmt = PosArith.getSHWRLineTaxAmount(headDiscTaxDist.multiply(PosGlobal.poslogic.xPosLine.structXPosLine.lineTotalTax.add(PosGlobal.poslogic.xPosLine.structXPosLine.lineDepositTax)).divide(headTotalTax, 6, RoundingMode.HALF_UP));
                                headDistributeTotalTax = headDistributeTotalTax.add(distributeAmt);
                                PosGlobal.poslogic.xPosLine.structXPosLine.lineDistHeaddiscTax = distributeAmt;
                            }
                        }
                        LOG.info("secondStageCamId:"+PosGlobal.poslogic.xPosLine.structXPosLine.secondStageCamId+","
                                +"");
                        // Shop-head shares go into the same lineDistHeaddisc fields. They are
                        // added to the head share already set on this line, rather than replacing
                        // it.
                        if(shopHeadDistributeMcId!=null && shopHeadDistributeMcId.length()!=0
                                && PosGlobal.poslogic.xPosLine.structXPosLine.secondStageCamId!=null && PosGlobal.poslogic.xPosLine.structXPosLine.secondStageCamId.length()!=0){
                            if(shopHeadDiscDist.compareTo(ZERO) != 0 && (PosGlobal.poslogic.xPosLine.structXPosLine.lineTotalNet.add(PosGlobal.poslogic.xPosLine.structXPosLine.lineDepositNet)).compareTo(ZERO) != 0 && shopHeadTotalNet.compareTo(ZERO) != 0){
                                BigDecimal distributeAmt = PosArith.getSHWRLineTaxAmount(shopHeadDiscDist.multiply(PosGlobal.poslogic.xPosLine.structXPosLine.lineTotalNet.add(PosGlobal.poslogic.xPosLine.structXPosLine.lineDepositNet)).divide(shopHeadTotalNet, 6, RoundingMode.HALF_UP));
                                LOG.info("distributeAmt:"+distributeAmt);
                                shopHeadDistributeTotalNet = shopHeadDistributeTotalNet.add(distributeAmt);
                                PosGlobal.poslogic.xPosLine.structXPosLine.lineDistHeaddisc = PosGlobal.poslogic.xPosLine.structXPosLine.lineDistHeaddisc.add(distributeAmt);
                            }
                            if(shopHeadDiscTaxDist.compareTo(ZERO)!=0 && (PosGlobal.poslogic.xPosLine.structXPosLine.lineTotalTax.add(PosGlobal.poslogic.xPosLine.structXPosLine.lineDepositTax)).compareTo(ZERO) != 0 && shopHeadTotalTax.compareTo(ZERO) != 0){
                                BigDecimal distributeAmt = PosArith.getSHWRLineTaxAmount(shopHeadDiscTaxDist.multiply(PosGlobal.poslogic.xPosLine.structXPosLine.lineTotalTax.add(PosGlobal.poslogic.xPosLine.structXPosLine.lineDepositTax)).divide(shopHeadTotalTax, 6, RoundingMode.HALF_UP));
                                shopHeadDistributeTotalTax = shopHeadDistributeTotalTax.add(distributeAmt);
                                PosGlobal.poslogic.xPosLine.structXPosLine.lineDistHeaddiscTax = PosGlobal.poslogic.xPosLine.structXPosLine.lineDistHeaddiscTax.add(distributeAmt);
                            }
                        }
                        // The boudle share is calculated for every receiving line, with no flag
                        // test, matching how the boudle totals were summed.
                        if(boudleDiscDist.compareTo(ZERO) != 0 && (PosGlobal.poslogic.xPosLine.structXPosLine.lineTotalNet.add(PosGlobal.poslogic.xPosLine.structXPosLine.lineDepositNet)).compareTo(ZERO) != 0 && boudleTotalNet.compareTo(ZERO) != 0){
                            BigDecimal distributeAmt = PosArith.getSHWRLineTaxAmount(boudleDiscDist.multiply(PosGlobal.poslogic.xPosLine.structXPosLine.lineTotalNet.add(PosGlobal.poslogic.xPosLine.structXPosLine.lineDepositNet)).divide(boudleTotalNet, 6, RoundingMode.HALF_UP));
                            boudleDistributeTotalNet = boudleDistributeTotalNet.add(distributeAmt);
                            PosGlobal.poslogic.xPosLine.structXPosLine.lineDistBoundledisc = distributeAmt;
                        }
                        if(boudleDiscTaxDist.compareTo(ZERO)!=0 && (PosGlobal.poslogic.xPosLine.structXPosLine.lineTotalTax.add(PosGlobal.poslogic.xPosLine.structXPosLine.lineDepositTax)).compareTo(ZERO) != 0 && boudleTotalTax.compareTo(ZERO) != 0){
                            BigDecimal distributeAmt = PosArith.getSHWRLineTaxAmount(boudleDiscTaxDist.multiply(PosGlobal.poslogic.xPosLine.structXPosLine.lineTotalTax.add(PosGlobal.poslogic.xPosLine.structXPosLine.lineDepositTax)).divide(boudleTotalTax, 6, RoundingMode.HALF_UP));
                            boudleDistributeTotalTax = boudleDistributeTotalTax.add(distributeAmt);
                            PosGlobal.poslogic.xPosLine.structXPosLine.lineDistBoundlediscTax = distributeAmt;
                        }
                    }else{
                        // The same four kinds of shares are calculated for "A" and "E", with net
                        // and tax as weights and no deposits.
                        if("Y".equals(PosGlobal.poslogic.xPosLine.structXPosLine.vipDiscFlg) && "Y".equals(PosGlobal.poslogic.xPosLine.structXPosLine.posDiscReasonVipDiscFlg)) {
                            if((vipDiscDist.compareTo(ZERO) != 0)&&(PosGlobal.poslogic.xPosLine.structXPosLine.lineTotalNet.compareTo(ZERO) != 0 && vipTotalNet.compareTo(ZERO) != 0)){
                                BigDecimal distributeAmt = PosArith.getSHWRLineTaxAmount(vipDiscDist.multiply(PosGlobal.poslogic.xPosLine.structXPosLine.lineTotalNet).divide(vipTotalNet, 6, RoundingMode.HALF_UP));
                                vipDistributeTotalNet = vipDistributeTotalNet.add(distributeAmt);
                                PosGlobal.poslogic.xPosLine.structXPosLine.lineDistVipdisc = distributeAmt;
                            }
                            if((vipDiscTaxDist.compareTo(ZERO) !=0)&&(PosGlobal.poslogic.xPosLine.structXPosLine.lineTotalTax.compareTo(ZERO)!= 0 && vipTotalTax.compareTo(ZERO) != 0)){
                                BigDecimal distributeAmt = PosArith.getSHWRLineTaxAmount(vipDiscTaxDist.multiply(PosGlobal.poslogic.xPosLine.structXPosLine.lineTotalTax).divide(vipTotalTax, 6, RoundingMode.HALF_UP));
                                vipDistributeTotalTax = vipDistributeTotalTax.add(distributeAmt);
                                PosGlobal.poslogic.xPosLine.structXPosLine.lineDistVipdiscTax = distributeAmt;
                            }
                        }

                        if("Y".equals(PosGlobal.poslogic.xPosLine.structXPosLine.headFlg)
                                && headDistributeMcId.equals(PosGlobal.poslogic.xPosLine.structXPosLine.headdiscMcId == null? "": PosGlobal.poslogic.xPosLine.structXPosLine.headdiscMcId)
                                && "Y".equals(PosGlobal.poslogic.xPosLine.structXPosLine.posDiscReasonHeadDiscFlg)){
                            if((headDiscDist.compareTo(ZERO) != 0)&&(PosGlobal.poslogic.xPosLine.structXPosLine.lineTotalNet.compareTo(ZERO) != 0 && headTotalNet.compareTo(ZERO) != 0)){
                                BigDecimal distributeAmt = PosArith.getSHWRLineTaxAmount(headDiscDist.multiply(PosGlobal.poslogic.xPosLine.structXPosLine.lineTotalNet).divide(headTotalNet, 6, RoundingMode.HALF_UP));
                                headDistributeTotalNet = headDistributeTotalNet.add(distributeAmt);
                                PosGlobal.poslogic.xPosLine.structXPosLine.lineDistHeaddisc = distributeAmt;
                            }
                            if((headDiscTaxDist.compareTo(ZERO)!=0)&&(PosGlobal.poslogic.xPosLine.structXPosLine.lineTotalTax.compareTo(ZERO) != 0 && headTotalTax.compareTo(ZERO) != 0)){
                                BigDecimal distributeAmt = PosArith.getSHWRLineTaxAmount(headDiscTaxDist.multiply(PosGlobal.poslogic.xPosLine.structXPosLine.lineTotalTax).divide(headTotalTax, 6, RoundingMode.HALF_UP));
                                headDistributeTotalTax = headDistributeTotalTax.add(distributeAmt);
                                PosGlobal.poslogic.xPosLine.structXPosLine.lineDistHeaddiscTax = distributeAmt;
                            }
                        }
                        if(shopHeadDistributeMcId!=null && shopHeadDistributeMcId.length()!=0
                                && PosGlobal.poslogic.xPosLine.structXPosLine.secondStageCamId!=null && PosGlobal.poslogic.xPosLine.structXPosLine.secondStageCamId.length()!=0){
                            if(shopHeadDiscDist.compareTo(ZERO) != 0 && PosGlobal.poslogic.xPosLine.structXPosLine.lineTotalNet.compareTo(ZERO) != 0 && shopHeadTotalNet.compareTo(ZERO) != 0){
                                BigDecimal distributeAmt = PosArith.getSHWRLineTaxAmount(shopHeadDiscDist.multiply(PosGlobal.poslogic.xPosLine.structXPosLine.lineTotalNet).divide(shopHeadTotalNet, 6, RoundingMode.HALF_UP));
                                shopHeadDistributeTotalNet = shopHeadDistributeTotalNet.add(distributeAmt);
                                PosGlobal.poslogic.xPosLine.structXPosLine.lineDistHeaddisc = PosGlobal.poslogic.xPosLine.structXPosLine.lineDistHeaddisc.add(distributeAmt);
                            }
                            if(shopHeadDiscTaxDist.compareTo(ZERO)!=0 && PosGlobal.poslogic.xPosLine.structXPosLine.lineTotalTax.compareTo(ZERO) != 0 && shopHeadTotalTax.compareTo(ZERO) != 0){
                                BigDecimal distributeAmt = PosArith.getSHWRLineTaxAmount(shopHeadDiscTaxDist.multiply(PosGlobal.poslogic.xPosLine.structXPosLine.lineTotalTax).divide(shopHeadTotalTax, 6, RoundingMode.HALF_UP));
                                shopHeadDistributeTotalTax = shopHeadDistributeTotalTax.add(distributeAmt);
                                PosGlobal.poslogic.xPosLine.structXPosLine.lineDistHeaddiscTax = PosGlobal.poslogic.xPosLine.structXPosLine.lineDistHeaddiscTax.add(distributeAmt);
                            }
                        }
                        if(boudleDiscDist.compareTo(ZERO) != 0 && PosGlobal.poslogic.xPosLine.structXPosLine.lineTotalNet.compareTo(ZERO) != 0 && boudleTotalNet.compareTo(ZERO) != 0){
                            BigDecimal distributeAmt = PosArith.getSHWRLineTaxAmount(boudleDiscDist.multiply(PosGlobal.poslogic.xPosLine.structXPosLine.lineTotalNet).divide(boudleTotalNet, 6, RoundingMode.HALF_UP));
                            boudleDistributeTotalNet = boudleDistributeTotalNet.add(distributeAmt);
                            PosGlobal.poslogic.xPosLine.structXPosLine.lineDistBoundledisc = distributeAmt;
                        }
                        if(boudleDiscTaxDist.compareTo(ZERO)!=0 && PosGlobal.poslogic.xPosLine.structXPosLine.lineTotalTax.compareTo(ZERO) != 0 && boudleTotalTax.compareTo(ZERO) != 0){
                            BigDecimal distributeAmt = PosArith.getSHWRLineTaxAmount(boudleDiscTaxDist.multiply(PosGlobal.poslogic.xPosLine.structXPosLine.lineTotalTax).divide(boudleTotalTax, 6, RoundingMode.HALF_UP));
                            boudleDistributeTotalTax = boudleDistributeTotalTax.add(distributeAmt);
                            PosGlobal.poslogic.xPosLine.structXPosLine.lineDistBoundlediscTax = distributeAmt;
                        }
                    }
                }
            }
        }

        // Whatever the per-line shares failed to cover is added to the chosen vip line. Example:
        // -10 over three equal weights gives -3.333333 each before the helper. If the helper
        // leaves them unchanged, -0.000001 is still missing, and it goes to the chosen line.
        if((vipDiscDist.compareTo(vipDistributeTotalNet) != 0 || vipDiscTaxDist.compareTo(vipDistributeTotalTax) != 0)&& maxVipIndex>=0){
            PosGlobal.poslogic.getPosLine(maxVipIndex);
            PosGlobal.poslogic.xPosLine.structXPosLine.lineDistVipdisc = PosGlobal.poslogic.xPosLine.structXPosLine.lineDistVipdisc.add(vipDiscDist.subtract(vipDistributeTotalNet));
            PosGlobal.poslogic.xPosLine.structXPosLine.lineDistVipdiscTax = PosGlobal.poslogic.xPosLine.structXPosLine.lineDistVipdiscTax.add(vipDiscTaxDist.subtract(vipDistributeTotalTax));
        }
        // The head remainder goes to the chosen head line, and the shop-head and boudle remainders
        // below go to their own chosen lines. With no chosen line, an index of -1, the remainder
        // is not placed anywhere.
        if((headDiscDist.compareTo(headDistributeTotalNet) != 0 || headDiscTaxDist.compareTo(headDistributeTotalTax) != 0)&& maxHeadIndex>=0){
            PosGlobal.poslogic.getPosLine(maxHeadIndex);
            PosGlobal.poslogic.xPosLine.structXPosLine.lineDistHeaddisc = PosGlobal.poslogic.xPosLine.structXPosLine.lineDistHeaddisc.add(headDiscDist.subtract(headDistributeTotalNet));
            PosGlobal.poslogic.xPosLine.structXPosLine.lineDistHeaddiscTax = PosGlobal.poslogic.xPosLine.structXPosLine.lineDistHeaddiscTax.add(headDiscTaxDist.subtract(headDistributeTotalTax));
        }

        if((shopHeadDiscDist.compareTo(shopHeadDistributeTotalNet) != 0 || shopHeadDiscTaxDist.compareTo(shopHeadDistributeTotalTax) != 0)&& maxShopHeadIndex>=0){
            PosGlobal.poslogic.getPosLine(maxShopHeadIndex);
            PosGlobal.poslogic.xPosLine.structXPosLine.lineDistHeaddisc = PosGlobal.poslogic.xPosLine.structXPosLine.lineDistHeaddisc.add(shopHeadDiscDist.subtract(shopHeadDistributeTotalNet));
            PosGlobal.poslogic.xPosLine.structXPosLine.lineDistHeaddiscTax = PosGlobal.poslogic.xPosLine.structXPosLine.lineDistHeaddiscTax.add(shopHeadDiscTaxDist.subtract(shopHeadDistributeTotalTax));
            
        }
        
        if((boudleDiscDist.compareTo(boudleDistributeTotalNet) != 0 || boudleDiscTaxDist.compareTo(boudleDistributeTotalTax) != 0)&& maxBoudleIndex>=0){
            PosGlobal.poslogic.getPosLine(maxBoudleIndex);
            PosGlobal.poslogic.xPosLine.structXPosLine.lineDistBoundledisc = PosGlobal.poslogic.xPosLine.structXPosLine.lineDistBoundledisc.add(boudleDiscDist.subtract(boudleDistributeTotalNet));
            PosGlobal.poslogic.xPosLine.structXPosLine.lineDistBoundlediscTax = PosGlobal.poslogic.xPosLine.structXPosLine.lineDistBoundlediscTax.add(boudleDiscTaxDist.subtract(boudleDistributeTotalTax));
        }

        // For each line, the vip net plus tax share is passed to
        // PosArith.getRoundLineTotalAftDisc. The difference d, new minus old, is taken off the
        // line's net share, and all such differences are added to the chosen line, so the sum over
        // lines is unchanged. Example: if -3.333333 came back as -3.33, d is 0.003333.
        if(maxVipIndex>=0 && (vipDiscDist.compareTo(ZERO) != 0 || vipDiscTaxDist.compareTo(ZERO) != 0)){
            BigDecimal totalDiffDistVipdisc = ZERO;
            for(int i = 0; i < size; i++){
                PosGlobal.poslogic.getPosLine(i);
                // This pass reads every line, not only the receiving ones. A line without a vip
                // share has 0 + 0, which is passed to the rounding helper as well.
                BigDecimal oriDist = PosGlobal.poslogic.xPosLine.structXPosLine.lineDistVipdisc.add((PosGlobal.poslogic.xPosLine.structXPosLine.lineDistVipdiscTax == null? ZERO: PosGlobal.poslogic.xPosLine.structXPosLine.lineDistVipdiscTax));
                BigDecimal newDist = PosArith.getRoundLineTotalAftDisc(oriDist);
                if(newDist.compareTo(oriDist) != 0){
                    totalDiffDistVipdisc = totalDiffDistVipdisc.add(newDist.subtract(oriDist));
                    PosGlobal.poslogic.xPosLine.structXPosLine.lineDistVipdisc = PosGlobal.poslogic.xPosLine.structXPosLine.lineDistVipdisc.subtract(newDist.subtract(oriDist));
                }
            }
            if(totalDiffDistVipdisc.compareTo(ZERO) != 0){
                PosGlobal.poslogic.getPosLine(maxVipIndex);
                PosGlobal.poslogic.xPosLine.structXPosLine.lineDistVipdisc = PosGlobal.poslogic.xPosLine.structXPosLine.lineDistVipdisc.add(totalDiffDistVipdisc);
            }
        }
        // The same rounding shift is applied to the head fields. These also hold any shop-head
        // shares, so shop-head amounts on a line are rounded together with the head share.
        if(maxHeadIndex>=0 && (headDiscDist.compareTo(ZERO) != 0 || headDiscTaxDist.compareTo(ZERO) != 0)){
            BigDecimal totalDiffDistHeaddisc = ZERO;
            for(int i = 0; i < size; i++){
                PosGlobal.poslogic.getPosLine(i);
                BigDecimal oriDist = PosGlobal.poslogic.xPosLine.structXPosLine.lineDistHeaddisc.add(PosGlobal.poslogic.xPosLine.structXPosLine.lineDistHeaddiscTax);
                BigDecimal newDist = PosArith.getRoundLineTotalAftDisc(oriDist);
                if(newDist.compareTo(oriDist) != 0){
                    totalDiffDistHeaddisc = totalDiffDistHeaddisc.add(newDist.subtract(oriDist));
                    PosGlobal.poslogic.xPosLine.structXPosLine.lineDistHeaddisc = PosGlobal.poslogic.xPosLine.structXPosLine.lineDistHeaddisc.subtract(newDist.subtract(oriDist));
                }
            }
            if(totalDiffDistHeaddisc.compareTo(ZERO) != 0){
                PosGlobal.poslogic.getPosLine(maxHeadIndex);
                PosGlobal.poslogic.xPosLine.structXPosLine.lineDistHeaddisc = PosGlobal.poslogic.xPosLine.structXPosLine.lineDistHeaddisc.add(totalDiffDistHeaddisc);
            }
        }
        // The same rounding shift is applied to the boudle fields, and the sum of differences goes
        // to the chosen boudle line.
        if(maxBoudleIndex>=0 && (boudleDiscDist.compareTo(ZERO) != 0 || boudleDiscTaxDist.compareTo(ZERO) != 0)){
            BigDecimal totalDiffDistBoudledisc = ZERO;
            for(int i = 0; i < size; i++){
                PosGlobal.poslogic.getPosLine(i);
                BigDecimal oriDist = PosGlobal.poslogic.xPosLine.structXPosLine.lineDistBoundledisc.add(PosGlobal.poslogic.xPosLine.structXPosLine.lineDistBoundlediscTax);
                BigDecimal newDist = PosArith.getRoundLineTotalAftDisc(oriDist);
                if(newDist.compareTo(oriDist) != 0){
                    totalDiffDistBoudledisc = totalDiffDistBoudledisc.add(newDist.subtract(oriDist));
                    PosGlobal.poslogic.xPosLine.structXPosLine.lineDistBoundledisc = PosGlobal.poslogic.xPosLine.structXPosLine.lineDistBoundledisc.subtract(newDist.subtract(oriDist));
                }
            }
            if(totalDiffDistBoudledisc.compareTo(ZERO) != 0){
                PosGlobal.poslogic.getPosLine(maxBoudleIndex);
                PosGlobal.poslogic.xPosLine.structXPosLine.lineDistBoundledisc = PosGlobal.poslogic.xPosLine.structXPosLine.lineDistBoundledisc.add(totalDiffDistBoudledisc);
            }
        }
        
        // Coupon stock amounts are spread only after the other discounts, in a separate call for
        // the svtypeStk keys collected from C lines.
        if(!svtypeStkToMoneyMapping.isEmpty()){
            distributeCouponStk(svtypeStkToMoneyMapping);
        }
    }

    /**
     * For each svtypeStk key, spreads the C lines with that key over the S and N lines carrying
     * the same svtypeStk, into lineDistCouponStk and lineDistCouponStkTax. It uses the same
     * weighting, sign flip for "E", remainder step and rounding shift as distributeDocument, but
     * keyed per svtypeStk. Only the keys of the map are read; the amounts are summed again from
     * the lines.
     */
    public static void distributeCouponStk(Map<String, BigDecimal> svtypeStkToMoneyMapping) {
        final int size = PosGlobal.poslogic.xPosLineList.size();
        if(size == 0){
            return;
        }

        // Repeats the size and transType checks so the method can also be called directly.
        if(!"A".equals(PosGlobal.poslogic.xPosMas.transType)
                && !"E".equals(PosGlobal.poslogic.xPosMas.transType)
                && !"H".equals(PosGlobal.poslogic.xPosMas.transType)){
            return;
        }

        // Each key is handled on its own, with fresh sums and a fresh chosen line, so the shares
        // for one svtypeStk never affect another key.
        for (String svtypeStk : svtypeStkToMoneyMapping.keySet()) {
            BigDecimal couponStkDist = ZERO;
            BigDecimal couponStkTaxDist = ZERO;
            // find total net amount which can distribute disc

            BigDecimal couponStkTotalNet = ZERO;
            BigDecimal couponStkTotalTax = ZERO;
            BigDecimal couponStkDistributeTotalNet = ZERO;
            BigDecimal couponStkDistributeTotalTax = ZERO;
            
            int maxCouponStkIndex = -1;
            BigDecimal maxCouponStkAmt = ZERO;

            for (int i = 0; i < size; i++) {
                PosGlobal.poslogic.getPosLine(i);
                // The C lines matching this key are summed under the same appSettingSaleChargeDist
                // rule as in distributeDocument, and are marked "DISTRIBUTED" again.
                if ("C".equals(PosGlobal.poslogic.xPosLine.structXPosLine.lineType)
                        && svtypeStk.equals(PosGlobal.poslogic.xPosLine.structXPosLine.svtypeStk)) {
                    //计算优惠券金额
                    if ("Y".equals(PosParameters.getPosParameter("appSettingSaleChargeDist"))
                            || (PosParameters.getPosParameter("appSettingSaleChargeDist") != null
                            && !"N".equals(PosParameters.getPosParameter("appSettingSaleChargeDist"))
                            && PosGlobal.poslogic.xPosLine.structXPosLine.stkId != null
                            && !PosGlobal.poslogic.xPosLine.structXPosLine.stkId
                                    .equals(PosParameters.getPosParameter("appSettingSaleChargeDist")))) {
                        // Under "H", deposits are added to the coupon amount, just as for the
                        // other discount kinds.
                        if ("H".equals(PosGlobal.poslogic.xPosMas.transType)) {
                            couponStkDist = couponStkDist.add(PosGlobal.poslogic.xPosLine.structXPosLine.lineTotalNet)
                                    .add(PosGlobal.poslogic.xPosLine.structXPosLine.lineDepositNet);
                            couponStkTaxDist = couponStkTaxDist.add(PosGlobal.poslogic.xPosLine.structXPosLine.lineTotalTax)
                                    .add(PosGlobal.poslogic.xPosLine.structXPosLine.lineDepositTax);
                        } else {
                            couponStkDist = couponStkDist.add(PosGlobal.poslogic.xPosLine.structXPosLine.lineTotalNet);
                            couponStkTaxDist = couponStkTaxDist.add(PosGlobal.poslogic.xPosLine.structXPosLine.lineTotalTax);
                        }
                        PosGlobal.poslogic.xPosLine.structXPosLine.invmoveId = "DISTRIBUTED";
                    }
                } else if (("S".equals(PosGlobal.poslogic.xPosLine.structXPosLine.lineType)
                        || "N".equals(PosGlobal.poslogic.xPosLine.structXPosLine.lineType))
                        && svtypeStk.equals(PosGlobal.poslogic.xPosLine.structXPosLine.svtypeStk)) {
                    //初始化
                    PosGlobal.poslogic.xPosLine.structXPosLine.lineDistCouponStk = ZERO;
                    // Only S and N lines with this key have their coupon fields cleared. Lines
                    // with other keys keep values set while handling their own key, or earlier.
                    PosGlobal.poslogic.xPosLine.structXPosLine.lineDistCouponStkTax = ZERO;
                    if ("H".equals(PosGlobal.poslogic.xPosMas.transType)) {
                        couponStkTotalNet = couponStkTotalNet.add(PosGlobal.poslogic.xPosLine.structXPosLine.lineTotalNet)
                                .add(PosGlobal.poslogic.xPosLine.structXPosLine.lineDepositNet);
                        couponStkTotalTax = couponStkTotalTax.add(PosGlobal.poslogic.xPosLine.structXPosLine.lineTotalTax)
                                .add(PosGlobal.poslogic.xPosLine.structXPosLine.lineDepositTax);
                    } else {
                        couponStkTotalNet = couponStkTotalNet.add(PosGlobal.poslogic.xPosLine.structXPosLine.lineTotalNet);
                        couponStkTotalTax = couponStkTotalTax.add(PosGlobal.poslogic.xPosLine.structXPosLine.lineTotalTax);
                    }
                    // As in distributeDocument, a line is chosen exactly when its lineTotalAftDisc
                    // is positive, so the last such line with this key receives remainders.
                    if (ZERO.compareTo(PosGlobal.poslogic.xPosLine.structXPosLine.lineTotalAftDisc) < 0
                            || maxCouponStkAmt.compareTo(PosGlobal.poslogic.xPosLine.structXPosLine.lineTotalAftDisc) < 0) {
                        maxCouponStkIndex = i;
                        maxCouponStkAmt = PosGlobal.poslogic.xPosLine.structXPosLine.lineTotalAftDisc;
                    }
                }
            }

            // For "E", the coupon amounts to spread change sign, as the other discount kinds do.
            if ("E".equals(PosGlobal.poslogic.xPosMas.transType)) {
                couponStkDist = couponStkDist.multiply(NEGATIVE_ONE);
                couponStkTaxDist = couponStkTaxDist.multiply(NEGATIVE_ONE);
            }

            // With nothing to spread for this key, no shares are computed. The remainder step
            // below then finds both differences equal to zero and does nothing.
            if (couponStkDist.compareTo(ZERO) != 0 || couponStkTaxDist.compareTo(ZERO) != 0) {
                for (int i = 0; i < size; i++) {
                    PosGlobal.poslogic.getPosLine(i);
                    if (("S".equals(PosGlobal.poslogic.xPosLine.structXPosLine.lineType)
                            || "N".equals(PosGlobal.poslogic.xPosLine.structXPosLine.lineType))
                            && svtypeStk.equals(PosGlobal.poslogic.xPosLine.structXPosLine.svtypeStk)) {
                        //计算优惠券金额分摊
                        if ("H".equals(PosGlobal.poslogic.xPosMas.transType)) {
                            if (couponStkDist.compareTo(ZERO) != 0
                                    && (PosGlobal.poslogic.xPosLine.structXPosLine.lineTotalNet.add(PosGlobal.poslogic.xPosLine.structXPosLine.lineDepositNet)).
                                    compareTo(ZERO) != 0 && couponStkTotalNet.compareTo(ZERO) != 0) {
                                // Example: a coupon amount of -6 with couponStkTotalNet 12 gives a
                                // line with weight 4 a share of -6 × 4 / 12 = -2.000000, before
                                // PosArith.getSHWRLineTaxAmount.
                                BigDecimal distributeAmt = PosArith.getSHWRLineTaxAmount(
                                        couponStkDist.multiply(PosGlobal.poslogic.xPosLine.structXPosLine
                                                .lineTotalNet.add(PosGlobal.poslogic.xPosLine.structXPosLine.lineDepositNet)).
                                                divide(couponStkTotalNet, 6, RoundingMode.HALF_UP));
                                couponStkDistributeTotalNet = couponStkDistributeTotalNet.add(distributeAmt);
                                PosGlobal.poslogic.xPosLine.structXPosLine.lineDistCouponStk = distributeAmt;
                            }
                            if (couponStkTaxDist.compareTo(ZERO) != 0
                                    && (PosGlobal.poslogic.xPosLine.structXPosLine.lineTotalTax.add(PosGlobal.poslogic.xPosLine.structXPosLine.lineDepositTax)).
                                    compareTo(ZERO) != 0 && couponStkTotalTax.compareTo(ZERO) != 0) {
                                BigDecimal distributeAmt = PosArith.getSHWRLineTaxAmount(
                                        couponStkTaxDist.multiply(PosGlobal.poslogic.xPosLine.structXPosLine.lineTotalTax
                                                .add(PosGlobal.poslogic.xPosLine.structXPosLine.lineDepositTax)).
                                                divide(couponStkTotalTax, 6, RoundingMode.HALF_UP));
                                couponStkDistributeTotalTax = couponStkDistributeTotalTax.add(distributeAmt);
                                PosGlobal.poslogic.xPosLine.structXPosLine.lineDistCouponStkTax = distributeAmt;
                            }
                        } else {
                            if (couponStkDist.compareTo(ZERO) != 0
                                    && PosGlobal.poslogic.xPosLine.structXPosLine.lineTotalNet.compareTo(ZERO) != 0
                                    && couponStkTotalNet.compareTo(ZERO) != 0) {
                                BigDecimal distributeAmt = PosArith.getSHWRLineTaxAmount(
                                        couponStkDist.multiply(PosGlobal.poslogic.xPosLine.structXPosLine.lineTotalNet).
                                                divide(couponStkTotalNet, 6, RoundingMode.HALF_UP));
                                couponStkDistributeTotalNet = couponStkDistributeTotalNet.add(distributeAmt);
                                PosGlobal.poslogic.xPosLine.structXPosLine.lineDistCouponStk = distributeAmt;
                            }
                            if (couponStkTaxDist.compareTo(ZERO) != 0
                                    && PosGlobal.poslogic.xPosLine.structXPosLine.lineTotalTax.compareTo(ZERO) != 0
                                    && couponStkTotalTax.compareTo(ZERO) != 0) {
                                BigDecimal distributeAmt = PosArith.getSHWRLineTaxAmount(
                                        couponStkTaxDist.multiply(PosGlobal.poslogic.xPosLine.structXPosLine.lineTotalTax).
                                                divide(couponStkTotalTax, 6, RoundingMode.HALF_UP));
                                couponStkDistributeTotalTax = couponStkDistributeTotalTax.add(distributeAmt);
                                PosGlobal.poslogic.xPosLine.structXPosLine.lineDistCouponStkTax = distributeAmt;
                            }
                        }
                    }
                }
            }

            // Adds what the shares did not cover to the chosen line for this key. If no S or N
            // line with this key has a positive total, the remainder is not placed.
            if ((couponStkDist.compareTo(couponStkDistributeTotalNet) != 0
                    || couponStkTaxDist.compareTo(couponStkDistributeTotalTax) != 0) && maxCouponStkIndex >= 0) {
                PosGlobal.poslogic.getPosLine(maxCouponStkIndex);
                PosGlobal.poslogic.xPosLine.structXPosLine.lineDistCouponStk = PosGlobal.poslogic.xPosLine.structXPosLine
                        .lineDistCouponStk.add(couponStkDist.subtract(couponStkDistributeTotalNet));
                PosGlobal.poslogic.xPosLine.structXPosLine.lineDistCouponStkTax = PosGlobal.poslogic.xPosLine.structXPosLine
                        .lineDistCouponStkTax.add(couponStkTaxDist.subtract(couponStkDistributeTotalTax));
            }

            // correct rounding differences, remainder goes to the max line
            if (maxCouponStkIndex >= 0 && (couponStkDist.compareTo(ZERO) != 0 || couponStkTaxDist.compareTo(ZERO) != 0)) {
                // Applies the rounding shift only to S and N lines with this key. The sum of
                // differences is then moved to the chosen line, so this key's total over its lines
                // stays the same.
                BigDecimal totalDiffDistCouponStk = ZERO;
                for (int i = 0; i < size; i++) {
                    PosGlobal.poslogic.getPosLine(i);
                    if (("S".equals(PosGlobal.poslogic.xPosLine.structXPosLine.lineType)
                            || "N".equals(PosGlobal.poslogic.xPosLine.structXPosLine.lineType))
                            && svtypeStk.equals(PosGlobal.poslogic.xPosLine.structXPosLine.svtypeStk)) {
                        BigDecimal oriDist = PosGlobal.poslogic.xPosLine.structXPosLine.lineDistCouponStk.add(PosGlobal.poslogic.xPosLine.structXPosLine.lineDistCouponStkTax);
                        BigDecimal newDist = PosArith.getRoundLineTotalAftDisc(oriDist);
                        if (newDist.compareTo(oriDist) != 0) {
                            totalDiffDistCouponStk = totalDiffDistCouponStk.add(newDist.subtract(oriDist));
                            PosGlobal.poslogic.xPosLine.structXPosLine.lineDistCouponStk = PosGlobal.poslogic.xPosLine.structXPosLine.lineDistCouponStk.subtract(newDist.subtract(oriDist));
                        }
                    }
                }
                if (totalDiffDistCouponStk.compareTo(ZERO) != 0) {
                    PosGlobal.poslogic.getPosLine(maxCouponStkIndex);
                    PosGlobal.poslogic.xPosLine.structXPosLine.lineDistCouponStk = PosGlobal.poslogic.xPosLine.structXPosLine.lineDistCouponStk.add(totalDiffDistCouponStk);
                }
            }
        }
    }
    
    /**
     * Asks the common web service to run LOCKPOSMAS under "POSN" for docId, passing the shared
     * organisation and location ids. It returns an empty string when the service responds
     * positively, and otherwise "Failed to checkout:" followed by the service message. The
     * recTable argument is not passed on.
     */
    public static String checkOutPosmas(String charset, String siteNum, String userId, String recTable, String docId) {
        ReturnValueManager returnValueManager = new EpbWebServiceConsumer().consumeCommonWsInterface(charset, "commonWsAction", "LOCKPOSMAS",
                "POSN", siteNum, EpbSharedObjects.getOrgId(), EpbSharedObjects.getLocId(), userId, docId, null, null, null, null, null, null, null, null, null);
        // A reply counts as success only when it is both responsive and positive. Any other reply
        // goes to the failure text.
        if (EpbWebServiceConsumer.isResponsive(returnValueManager) && EpbWebServiceConsumer.isPositiveResponse(returnValueManager)) {
            //Do nothing
        } else {
            return "Failed to checkout:" + returnValueManager.getMsg();
        }
        return "";
    }
    
    /**
     * Asks the service to run RELEASELOCKPOSMAS for docId. A failed or negative reply is only
     * logged, and the method returns an empty string in every case, so callers cannot tell the
     * outcomes apart from the return value.
     */
    public static String releaseLockPosmas(String charset, String siteNum, String userId, String recTable, String docId) {
        ReturnValueManager returnValueManager = new EpbWebServiceConsumer().consumeCommonWsInterface(charset, "commonWsAction", "RELEASELOCKPOSMAS",
                "POSN", siteNum, EpbSharedObjects.getOrgId(), EpbSharedObjects.getLocId(), userId, docId, null, null, null, null, null, null, null, null, null);
        if (!EpbWebServiceConsumer.isResponsive(returnValueManager) || !EpbWebServiceConsumer.isPositiveResponse(returnValueManager)) {
            LOG.info("Failed to releaseLockPosmas");
        }
        return "";
    }

    /**
     * Sends docId, actionName and shopId to the ENABLEPOSMASACTION action. It returns an empty
     * string on a responsive, positive reply, and otherwise "Failed to enablePosmasAction:"
     * followed by the service message.
     */
    public static String enablePosmasAction(String charset, String siteNum, String userId, String actionName, String docId, String shopId) {
        // Parameters are packed into one string of NAME^=^value pairs joined by ^. For example,
        // docId D1, action PAY and shop S1 give DOC_ID^=^D1^ACTION_NAME^=^PAY^SHOP_ID^=^S1. A null
        // argument is appended as the text "null".
        String params = "DOC_ID^=^" + docId;
        params += "^ACTION_NAME^=^" + actionName;
        params += "^SHOP_ID^=^" + shopId;
        ReturnValueManager returnValueManager = new EpbWebServiceConsumer().consumeCommonWsInterface(charset, "commonWsAction", "ENABLEPOSMASACTION",
                "POSN", siteNum, EpbSharedObjects.getOrgId(), EpbSharedObjects.getLocId(), userId, params, null, null, null, null, null, null, null, null, null);
        if (EpbWebServiceConsumer.isResponsive(returnValueManager) && EpbWebServiceConsumer.isPositiveResponse(returnValueManager)) {
            //Do nothing
        } else {
            return "Failed to enablePosmasAction:" + returnValueManager.getMsg();
        }
        return "";        
    }
    
    /**
     * Works like enablePosmasAction, with the same packed parameter string, but calls
     * UPDATEPOSMASACTION. The failure text names updatePosmasAction.
     */
    public static String updatePosmasAction(String charset, String siteNum, String userId, String actionName, String docId, String shopId) {
        String params = "DOC_ID^=^" + docId;
        params += "^ACTION_NAME^=^" + actionName;
        params += "^SHOP_ID^=^" + shopId;
        ReturnValueManager returnValueManager = new EpbWebServiceConsumer().consumeCommonWsInterface(charset, "commonWsAction", "UPDATEPOSMASACTION",
                "POSN", siteNum, EpbSharedObjects.getOrgId(), EpbSharedObjects.getLocId(), userId, params, null, null, null, null, null, null, null, null, null);
        if (EpbWebServiceConsumer.isResponsive(returnValueManager) && EpbWebServiceConsumer.isPositiveResponse(returnValueManager)) {
            //Do nothing
        } else {
            return "Failed to updatePosmasAction:" + returnValueManager.getMsg();
        }
        return "";        
    }
    
    
    /**
     * Shared logger used for the "WOO" ref traces, the distribution traces and failed lock
     * releases.
     */
    private static final Log LOG = LogFactory.getLog(PosDocumentUtility.class);
    /**
     * Appended to Character values to turn them into strings, and used as the blank default for
     * text fields.
     */
    private static final String EMPTY = "";
    /**
     * STRING_YES and STRING_NO are the defaults for headFlg and vipDiscFlg when a stored line has
     * none.
     */
    private static final String STRING_YES = "Y";
    private static final String STRING_NO = "N";
    private static final String OK = "OK";
    private static final BigDecimal ZERO = BigDecimal.ZERO;
    /**
     * Multiplier that flips the sign of every amount to spread for transType "E", in both
     * distribution methods.
     */
    private static final BigDecimal NEGATIVE_ONE = new BigDecimal(-1);
}
