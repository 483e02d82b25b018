/*
 * Holds one payment line of a sale as a mutable record: XPosPay owns one StructXPosPay whose
 * public fields callers read and write directly. The constructor runs xPosPayInit, which swaps in
 * a new record with every field set to a non-null default. Calling xPosPayInit again discards the
 * old record the same way.
 */
package com.bririren.posutl.beans;

import java.math.BigDecimal;

public class XPosPay {
    /**
     * Replaced, not cleared, by xPosPayInit, so a reference a caller kept to the old record still
     * shows the old values after a reset.
     */
    public StructXPosPay structXPosPay; 
    private static final String EMPTY = "";
    
    public XPosPay() {
        xPosPayInit();
    }

    /**
     * Builds a fresh record and fills in defaults: strings become empty, amounts BigDecimal.ZERO,
     * lineNo and roundingType 0, the flags fixed Y or N letters, and refType A. Because no field
     * is left null, readers can compare or add right after initialisation without null checks.
     */
    public void xPosPayInit(){
        // StructXPosPay is an inner, non-static class, so this creation binds the new record to
        // the current XPosPay instance.
        structXPosPay = new XPosPay.StructXPosPay();
        structXPosPay.lineNo = 0;
        structXPosPay.pmId = EMPTY;
        structXPosPay.name = EMPTY;
        structXPosPay.payCurrId = EMPTY;
        structXPosPay.payCurrRate = BigDecimal.ZERO;
        structXPosPay.payCurrMoney = BigDecimal.ZERO;
        structXPosPay.payReceive = BigDecimal.ZERO;
        structXPosPay.payChange = BigDecimal.ZERO;
        structXPosPay.payMoney = BigDecimal.ZERO;
        structXPosPay.payRef = EMPTY;
        structXPosPay.changeFlg = "N";
        structXPosPay.defaultFlg = "N";
        structXPosPay.changeFlg = "Y";
        structXPosPay.refFlg = "N";
        structXPosPay.ptsFlg = "N";
        structXPosPay.roundingFlg = "Y";
        structXPosPay.voucherFlg = "N";
        structXPosPay.refType = "A";
        structXPosPay.cardNo1Flg = "Y";
        structXPosPay.cardNo2Flg = "Y";
        structXPosPay.cardNo3Flg = "Y";
        structXPosPay.cardNo4Flg = "Y";
        structXPosPay.cashBoxFlg = "N";
        structXPosPay.roundingType =0;
        structXPosPay.roundAmt = BigDecimal.ZERO;
        structXPosPay.excessFlg = "N";
        structXPosPay.subPmId= EMPTY;
        structXPosPay.surchargeFlg = "N";
        structXPosPay.oldTraceNumber = EMPTY;
        structXPosPay.oriDocId = EMPTY;
        structXPosPay.vipPtsUesd = BigDecimal.ZERO;
        structXPosPay.shopId = EMPTY;
        structXPosPay.shopName = EMPTY;
        structXPosPay.deptId = EMPTY;
        structXPosPay.ref1 = EMPTY;
        structXPosPay.ref2 = EMPTY;
        structXPosPay.ref3 = EMPTY;
        structXPosPay.ref4 = EMPTY;
        structXPosPay.payRef1 = EMPTY;
        structXPosPay.remark = EMPTY;
        structXPosPay.timeStamp = EMPTY;
    }
    
    /**
     * Plain data holder with public fields and no logic; being non-static, it can only be created
     * through an XPosPay instance.
     */
    public class StructXPosPay{
        public int lineNo;
        public String pmId;
        public String name;
        public String payCurrId;
        public BigDecimal payCurrRate;
        public BigDecimal payCurrMoney;
        public BigDecimal payReceive;
        public BigDecimal payChange;
        public BigDecimal payMoney;
        public String changeFlg;
        public String refFlg;
        public String payRef;
        public String ptsFlg;
        public String voucherFlg;
        public String defaultFlg;
        public String roundingFlg;
        public String refType;
        public String cardNo1Flg;
        public String cardNo2Flg;
        public String cardNo3Flg;
        public String cardNo4Flg;
        public String cashBoxFlg;
        public int roundingType;
        public BigDecimal roundAmt;
        public String excessFlg;
        public String subPmId;
        public String surchargeFlg;
        public String oldTraceNumber;
        public String oriDocId;
        public BigDecimal vipPtsUesd;
        public String shopId;
        public String shopName;
        public String deptId;
        public String ref1;
        public String ref2;
        public String ref3;
        public String ref4;
        public String remark;
        public String payRef1;
        public String timeStamp;
    }

}
