/*
 * Holds one document's summary data as public fields, such as identifiers, dates, VIP and tax
 * values, totals, payment amounts, point counts and delivery address lines, and sets their
 * starting values. The constructor calls xPosMasInit, which gives most fields an empty string,
 * zero, a fixed flag literal or a fresh Date, and leaves a few null. No method here computes
 * totals; other code reads and writes the fields directly.
 */
package com.bririren.posutl.beans;

import java.math.BigDecimal;
import java.util.Date;

/**
 * Unlike XPosLine, the fields sit directly on this class, so xPosMasInit resets them in place
 * instead of swapping in a new object, and every holder of a reference sees the reset values.
 */
public class XPosMas {

    public String refNo; // REF_NO
    public String transType; // TRANS_TYPE
    public String docId; // DOC_ID
    public String refDocId; // REF_DOC_ID
    public Date refDocDate; // REF_Doc_DATE
    public int masNo; // MAS_NO
    public String posNo; // POS_NO
    public Date docDate; // DOC_DATE
    public String userId; // USER_ID
    public String userName; // USER_NAME
    public String empId1; // EMP_ID1
    public String empName1; // EMP_NAME1
    public String empId2; // EMP_ID2
    public String empName2; // EMP_NAME2
    public String vipCardNo; // VIP_CARD_NO
    public String vipID; // VIP_CODE --> VIP_ID
    public String vipName; // VIP_NAME
    public String vipChristianName; // VIP_CHRISTIAN_NAME
    public String vipClassId; // VIP_CLASS_ID
    public String vipClassName; // VIP_CLASS_NAME
    public BigDecimal vipDisc; // VIP_DISC
    public BigDecimal vipPointCoef;
    public BigDecimal vipDiscAmt; // VIP_DISC_AMT
    public String taxFlg; // TAX_FLG
    public String taxId; // TAX_ID
    public BigDecimal taxRate; // TAX_RATE
    public String currId; // CURR_ID
    public BigDecimal currRate; // CURR_RATE
    public BigDecimal totalStkQty; // TOTAL_STK_QTY
    public BigDecimal beforeDisc; // BEFORE_LINE_DISC
    public BigDecimal totalDisc; // TOTAL_DISC
    public BigDecimal totalNet; // TOTAL_NET
    public BigDecimal totalTax; // TOTAL_TAX
    public BigDecimal grandTotal; // GRAND_TOTAL
    public BigDecimal totalNetDeposit;
    public BigDecimal totalTaxCollection;
    public BigDecimal lumpsuDisc; // LUMPSU_DISC
    public BigDecimal totalHeadAmt; // TOTAL_HEAD_AMT
    public BigDecimal totalPtsAmt; // TOTAL_PTS_AMT
    public BigDecimal totalDepositPtsAmt;
    public BigDecimal totalHeadDisc;
    public BigDecimal receivable; // RECEIVABLE
    public BigDecimal receive; // RECEIVE
    public BigDecimal change; // CHANGE
    public BigDecimal payMoney; // PAY_MONEY
    public BigDecimal payVoucher; // PAY_VOUCHER
    public BigDecimal mustPay; // MUST_PAY
    public BigDecimal totalDeposit; // TOTAL_DEPOSIT
    public BigDecimal depositGrandTotal; // TOTAL_DEPOSIT
    public BigDecimal totalPts; // TOTAL_PTS
    public BigDecimal totalConsumePts; // TOTAL_CONSUME_PTS
    public BigDecimal totalDepositPts; // TOTAL_DEPOSIT_PTS
    public BigDecimal cumPts; // CUM_PTS
    public String remark; // REMARK
    public String pmId; // PM_ID
    public String refPmId; // REF_PM_ID
    public Date camDate; // CAM_DATE
    public String statusFlg; // STATUS_FLG
    public String traceRecKey; // TRACE_REC_KEY
    public String returnId; //RETURN_ID
    public String timeslotId; //TIMESLOT_ID
    public Date dlyDate;
    /**
     * Starts at ZERO, while mustPayAfterPayRounding is never assigned by xPosMasInit and stays
     * null on a new object.
     */
    public BigDecimal RoundAmt;
    public BigDecimal mustPayAfterPayRounding;
    public Date createDate; //CREATE_DATE
    public String holdDocId;
    public String tableId;
    public Integer headCount;
    /**
     * headCount, lineCount and payCount are boxed Integers set to 0 in xPosMasInit, so they hold
     * null only if a caller sets that.
     */
    public Integer lineCount;
    public Integer payCount;
    public Date checkIn;
    public Date checkOut;
    //eInvoice
    public String taxInvNo; //TAX_INV_NO
    public String taxDocBarcode;
    public String taxYear;
    public String taxPeriod;
    public String qrRandom;
    public String qrCode;
    public String qrCode1;
    public String qrCode2;
    public String einvType;
    public String einvCode1;
    public String einvCode2;
    public String einvCode3;
    public String masNoChr;
    public Character printmarkFlg;
    public String sourceId;
    public String taxRefNo;
    public String inputDeposit;
    public String membershipWizard;
    /**
     * EMPTY supplies the starting value of most text fields in xPosMasInit.
     */
    private static final String EMPTY = "";
    private static final String YES = "Y";
    public BigDecimal oriTotalNet;
    public BigDecimal oriTotalPts;
    public String refShopId;
    public String calCamStatus;
    public BigDecimal maxTotalDeposit;
    public String daddrName;
    public String daddress1;
    public String daddress2;
    public String daddress3;
    public String daddress4;
    public String dcityId;
    public String dstateId;
    public String dcountryId;
    public String dpostalcode;
    public String dphone;
    public String dfax;
    public String dzoneId;
    public String dattnTo;
    public BigDecimal totalDepositNet;
    public BigDecimal totalDepositTax;
    public String kot;
    public String approveEmpId;
    public BigDecimal unpaidRecKey;
    public String unpaidDocId;
    public String payStatus;
    public BigDecimal payLindRecKey;
    public String forceCompletePay;
    public String onlineShopId;
    public String specifyMcId;
    public Date collectionDate;
    public Date lastupdate;

    public XPosMas() {
        xPosMasInit();
    }

    /**
     * Reassigns fields in place. totalNetDeposit, totalHeadDisc, mustPayAfterPayRounding and
     * lastupdate are not touched, so they are null on a new object but keep any earlier value when
     * this runs again on a used one. Fixed starting codes include docId "1", masNo 1, transType
     * "A", statusFlg "B", payStatus "A", calCamStatus "A", inputDeposit and membershipWizard "N",
     * and forceCompletePay "Y".
     */
    public void xPosMasInit() {
        this.refNo = EMPTY;
        this.transType = "A";
        this.docId = "1";
        this.refDocId = EMPTY;
        this.refDocDate = null;
        this.masNo = 1;
        this.posNo = EMPTY;
        // docDate, camDate and createDate each get their own new Date taken as the statement runs,
        // so they are separate mutable objects that can differ by a few milliseconds; refDocDate,
        // dlyDate, checkIn, checkOut and collectionDate start null.
        this.docDate = new Date();
        this.userId = EMPTY;
        this.userName = EMPTY;
        this.empId1 = EMPTY;
        this.empName1 = EMPTY;
        this.empId2 = EMPTY;
        this.empName2 = EMPTY;
        this.vipCardNo = EMPTY;
        this.vipID = EMPTY;
        this.vipName = EMPTY;
        this.vipClassId = EMPTY;
        this.vipClassName = EMPTY;
        this.vipChristianName = EMPTY;
        this.vipDisc = BigDecimal.ZERO;
        this.vipDiscAmt = BigDecimal.ZERO;
        this.taxFlg = EMPTY;
        this.taxId = EMPTY;
        this.taxRate = BigDecimal.ZERO;
        this.currId = EMPTY;
        // currRate starts at ZERO, not ONE; BigDecimal division by it in that state throws
        // ArithmeticException.
        this.currRate = BigDecimal.ZERO;
        this.totalStkQty = BigDecimal.ZERO;
        this.beforeDisc = BigDecimal.ZERO;
        this.totalDisc = BigDecimal.ZERO;
        this.totalNet = BigDecimal.ZERO;
        this.totalTax = BigDecimal.ZERO;
        this.grandTotal = BigDecimal.ZERO;
        this.lumpsuDisc = BigDecimal.ZERO;
        this.totalHeadAmt = BigDecimal.ZERO;
        this.totalPtsAmt = BigDecimal.ZERO;
        this.totalDepositPtsAmt = BigDecimal.ZERO;
        this.receivable = BigDecimal.ZERO;
        this.receive = BigDecimal.ZERO;
        this.change = BigDecimal.ZERO;
        this.payMoney = BigDecimal.ZERO;
        this.payVoucher = BigDecimal.ZERO;
        this.mustPay = BigDecimal.ZERO;
        this.totalDeposit = BigDecimal.ZERO;
        this.depositGrandTotal = BigDecimal.ZERO;
        this.totalPts = BigDecimal.ZERO;
        this.totalDepositPts = BigDecimal.ZERO;
        this.totalConsumePts = BigDecimal.ZERO;
        this.cumPts = BigDecimal.ZERO;
        this.remark = EMPTY;
        this.pmId = EMPTY;
        this.refPmId = EMPTY;
        this.camDate = new Date();
        this.statusFlg = "B";
        this.traceRecKey = EMPTY;
        this.taxRefNo = EMPTY;
        this.inputDeposit = "N";
        this.membershipWizard = "N";
        // vipPointCoef starts at ONE here, but at ZERO in a new XPosLine.
        this.vipPointCoef = BigDecimal.ONE;
        this.vipDisc = BigDecimal.ZERO;
        this.returnId = EMPTY;
        this.timeslotId = EMPTY;
        this.dlyDate = null;
        this.RoundAmt = BigDecimal.ZERO;
        this.totalTaxCollection = BigDecimal.ZERO;
        this.taxInvNo = EMPTY;
        this.qrCode = EMPTY;
        this.qrCode1 = EMPTY;
        this.qrCode2 = EMPTY;
        this.qrRandom = EMPTY;
        this.taxDocBarcode = EMPTY;
        this.taxYear = EMPTY;
        this.taxPeriod = EMPTY;
        this.masNoChr = EMPTY;
        this.einvType = EMPTY;
        this.einvCode1 = EMPTY;
        this.einvCode2 = EMPTY;
        this.einvCode3 = EMPTY;
        this.printmarkFlg = new Character('N');
        this.createDate = new Date();
        this.holdDocId = EMPTY;
        this.tableId = EMPTY;
        this.headCount = 0;
        this.lineCount = 0;
        this.payCount = 0;
        this.checkIn = null;
        this.checkOut = null;
        this.sourceId = EMPTY;
        this.calCamStatus = "A";
        // oriTotalNet, oriTotalPts and refShopId start null rather than zero or empty, so code
        // reading them must handle null.
        this.oriTotalNet = null;
        this.oriTotalPts = null;
        this.refShopId = null;
        this.maxTotalDeposit = BigDecimal.ZERO;

        this.daddrName = EMPTY;
        this.daddress1 = EMPTY;
        this.daddress2 = EMPTY;
        this.daddress3 = EMPTY;
        this.daddress4 = EMPTY;
        this.dcityId = EMPTY;
        this.dstateId = EMPTY;
        this.dcountryId = EMPTY;
        this.dpostalcode = EMPTY;
        this.dphone = EMPTY;
        this.dfax = EMPTY;
        this.dzoneId = EMPTY;
        this.dattnTo = EMPTY;
        this.totalDepositNet = BigDecimal.ZERO;
        this.totalDepositTax = BigDecimal.ZERO;
        this.kot = EMPTY;
        this.approveEmpId = EMPTY;
        // unpaidRecKey and payLindRecKey start null, while unpaidDocId starts as an empty string.
        this.unpaidRecKey = null;
        this.unpaidDocId = EMPTY;
        this.payStatus = "A";
        this.payLindRecKey=null;
        this.forceCompletePay="Y";
        this.onlineShopId=EMPTY;
        this.specifyMcId=EMPTY;
        this.collectionDate=null;

    }
}
