/*
 * Holds one transaction line as a set of public fields and computes two of its amounts from them.
 * The constructor calls xPosLineInit, which swaps in a fresh StructXPosLine and gives nearly every
 * field a default, so prices and quantity start at zero rather than null. calDocumentLineTotal
 * multiplies listPrice by stkQty into lineTotal, and calDocumentLineTotalAfterDisc multiplies
 * netPrice by stkQty into lineTotalAftDisc. Both pick a PosArith rounding helper from the integer
 * parameter "pos.detailRoundType" and pass it "pos.detailPoint". Callers set listPrice, netPrice
 * and stkQty before calling either method, and check the boolean each returns.
 */
package com.bririren.posutl.beans;

import com.bririren.posutl.PosParameters;
import com.bririren.posutl.utility.PosArith;

import java.math.BigDecimal;
import java.math.BigInteger;

/**
 * Callers read and write line data through structXPosLine; the methods here act on whatever
 * instance that field holds at the moment of the call.
 */
public class XPosLine { 
    
    /**
     * Reassigned on every xPosLineInit call, so a reference taken from it earlier keeps pointing
     * at the old values after a re-init; being public it can also be replaced or nulled from
     * outside, in which case both calculation methods return false.
     */
    public StructXPosLine structXPosLine;
    
    /**
     * Non-static inner class, so each instance is bound to an enclosing XPosLine and is created
     * here only inside xPosLineInit; it has no constructor, so a field left unset keeps the Java
     * default of null, 0 or false.
     */
    public class StructXPosLine{
        public String brandId; // FIELD BRAND_ID
        public String batchId1; // FIELD BATCH_ID
        public String batchId2; // FIELD BATCH_ID2
        public String batchId3; // FIELD BATCH_ID3
        public String batchId4; // FIELD BATCH_ID4
        public BigDecimal camPrice; // FIELD CAM_PRICE
        public Character cashCarryFlg; // FIELD CASHCARRY_FLG
        public String cat1Id; // FIELD CAT1_ID
        public String cat2Id; // FIELD CAT2_ID
        public String cat3Id; // FIELD CAT3_ID
        public String cat4Id; // FIELD CAT4_ID
        public String cat5Id; // FIELD CAT5_ID
        public String cat6Id; // FIELD CAT6_ID
        public String cat7Id; // FIELD CAT7_ID
        public String cat8Id; // FIELD CAT8_ID
        public String discChr; // FIELD DISC_CHR
        public BigDecimal discNum; // FIELD DISC_NUM
        public String discType; // FIELD DISC_TYPE
        public String discId; // FIELD DISC_ID
        public String discName; // FIELD DISC_NAME
        public String empId1; // FIELD EMP_ID1, STH/POS...
        public String empName1; // FIELD EMP_NAME1, STA...
        public String empId2; // FIELD EMP_ID2, STH..POS..
        public String empName2; // FIELD EMP_NAME2, STA / cashier
        public BigDecimal deposit; // FIELD DEPOSIT
        public String depositRef; // FIELD DEPOSIT_REF
        public String depositType; // FIELD DEPOSIT_TYPE
        public String headFlg; // FIELD HEAD_FLG
        public BigDecimal lineCamTotal; // FIELD LINE_CAM_TOTAL
        public BigDecimal lineHeadAmt; // FIELD LINE_HEAD_AMT
        public BigDecimal lineTotal; // FIELD LINE_TOTAL
        /**
         * Primitive int, so it can never be null; it starts at 0 both by default and in
         * xPosLineInit.
         */
        public int lineNo; // FIELD LINE_NO
        public BigDecimal lineTotalAftDisc; // FIELD LINE_TOTAL_AFT_DISC
        public BigDecimal lineTotalDisc; // FIELD LINE_TOTAL_DISC
        public BigDecimal lineTotalTaxBefDisc; // FIELD LINE_TOTAL_TAX_BEF_DISC
        public BigDecimal lineTotalTax; // FIELD LINE_TOTAL_TAX
        public String lineType; // FIELD LINE_TYPE
        public BigDecimal lineTotalNet; // FIELD LINE_TOTALNET
        public BigDecimal linePtsAmt; // FIELD LINE_PTS_AMT
        public BigDecimal listPrice; // FIELD LIST_PRICE
        public String mcId; // FIELD MC_ID
        public BigDecimal minPrice; // FIELD MIN_PRICE
        public String model; // FIELD MODEL
        public String name; // FIELD NAME
        /**
         * needDistribute starts false and needRefreshLineTotal starts true in xPosLineInit;
         * neither calculation method in this class reads or changes them.
         */
        public boolean needDistribute;
        public boolean needRefreshLineTotal;
        public BigDecimal netPrice; // FIELD NET_PRICE
        public BigDecimal oriPrice; // FIELD ORI_PRICE
        public String pluId; // FIELD PLU_ID
        public String skuId; // FIELD SKU_ID
        public String storeId; // FIELD STORE
        public BigDecimal pts; // FIELD PTS
        public String ptsFlg; // FIELD PTS_FLG
        public String ref1; // FIELD REF1
        public String ref2; // FIELD REF2
        public String ref3; // FIELD REF3
        public String ref4; // FIELD REF4
        public String ref5; // FIELD REF5
        public String ref6; // FIELD REF6
        public String ref7; // FIELD REF7
        public String ref8; // FIELD REF8
        public String refNo; // FIELD REF_NO
        public String passCode; // FIELD PASSCODE
        public String remark; // FIELD REMARK/REF1
        public String stkId; // FIELD STK_ID
        public String stkattr1Id; // FIELD STKATTR1_ID
        public String stkattr1; // FIELD STKATTR1
        public String stkattr2Id; // FIELD STKATTR2_ID
        public String stkattr2; // FIELD STKATTR2
        public String stkattr3Id; // FIELD STKATTR3_ID
        public String stkattr3; // FIELD STKATTR3
        public String stkattr4Id; // FIELD STKATTR4_ID
        public String stkattr4; // FIELD STKATTR4
        public String stkattr5Id; // FIELD STKATTR5_ID
        public String stkattr5; // FIELD STKATTR5
        public BigDecimal stkQty; // FIELD STK_QTY
        public String traceRecKey; // FIELD TRACE_REC_KEY
        public String transType; // FIELD TRANS_TYPE
        public String uomId; // FIELD UOM_ID
        public BigDecimal vipDisc; // FIELD VIP_DISC
        public String vipId; // FIELD VIP_ID
        public String taxId; // FIELD TAX_ID
        public BigDecimal taxRate; // FIELD TAX_RATE
        public String taxFlg; // FIELD TAX_FLG
        /**
         * Left null by xPosLineInit, as are pbPriceBookRecKey, srcRecKey, srcLineRecKey and
         * oriRecKey, while pbcamRecKey and pbcamType are set to null explicitly; code reading
         * these must handle null.
         */
        public BigDecimal recKey;
        public BigDecimal vipPointCoef;
        public String vipDiscFlg;
        public String headdiscMcId;
        public String pbMcId;
        public BigDecimal pstRatio;
        public String refFlg3;
        public String headExcessAmtMcId;
        public String headExcessAmtSubMcId;
        public String headExcessAmtSubMcRemark;
        public String headExcessAmtHeadFlg;
        public String pbcamCode;
        public String pbcamLocId;
        public String pbcamDocId;
        public BigDecimal pbcamRecKey;
        public String pbcamType;
        public Character takeawayFlg;
        public String pbPriceBookCode;
        public String pbPriceBookLocId;
        public String pbPriceBookDocId;
        public BigDecimal pbPriceBookRecKey;
        public String pbPriceBookHeadFlg;
        public String pbPriceBookPtsFlg;
        public String pbPriceBookVipDiscFlg;
        public BigDecimal pbListPrice;
        public BigDecimal pbNetPrice;
        public BigDecimal pbPriceQty;
        public boolean isForceCalculateVipOrHead;
        public String posDiscReasonVipDiscFlg;
        public String posDiscReasonHeadDiscFlg;
        public String approveEmpId;
        public String lineMark;
        public BigDecimal lineFixedCamPts;
        public String raeFlg;
        public String partNumber;
        public String alternateDeviceId;
        public String purchaseMode;
        public String purchaseOrder;
        public String productDescription;
        public String coverageEndDate;
        public BigDecimal lineDepositNet;
        public BigDecimal lineDepositTax;
        public BigDecimal lineDistHeaddisc;
        public BigDecimal lineDistHeaddiscTax;
        public BigDecimal lineDistVipdisc;
        public BigDecimal lineDistVipdiscTax;
        public BigDecimal lineDistBoundledisc;
        public BigDecimal lineDistBoundlediscTax;
        public BigDecimal lineDistCouponStk;
        public BigDecimal lineDistCouponStkTax;
        public BigDecimal finalReturnStkQty;
        public BigDecimal finalReturnNetPrice;
        public BigDecimal finalReturnLineTotal;
        public Character unicodeFlg;
        public BigInteger srcRecKey;
        public BigInteger srcLineRecKey;
        public BigInteger oriRecKey;
        /**
         * Copied from lineNo once during xPosLineInit, when lineNo is 0; being an int copy, later
         * changes to lineNo do not carry over.
         */
        public int oriLineNo;                   
        public BigDecimal oriListPrice;
        public String oriDiscChr;
        public BigDecimal oriDiscNum;
        public BigDecimal oriNetPrice;                
        public String invmoveId;
        public String svtypeId; 
        public String svtypeStk;   //BILLABLE/NONBILLABLE
        public String secondStageCamId;
        public String srcDocId;
        public String srcLocId;
        public String srcCode;
        public String srnId;
        public String subMcId;
        public String subMcRemark;
    }
    
    /**
     * Each new line starts from the defaults in xPosLineInit, so listPrice, netPrice and stkQty
     * are ZERO rather than null and both calculation methods can run on a fresh object.
     */
    public XPosLine(){
        xPosLineInit();
    }
    
    /**
     * Shared constants; BigDecimal is immutable, so giving the same ZERO or ONE instance to many
     * fields cannot let a change to one field show up in another.
     */
    private static final String YES = "Y";
    private static final String NO = "N";
    private static final String EMPTY = "";
    
    private static final BigDecimal HUNDRED = new BigDecimal("100");
    private static final BigDecimal ZERO = BigDecimal.ZERO;
    private static final BigDecimal ONE = BigDecimal.ONE;

    /**
     * Resets the line by building a new StructXPosLine instead of clearing the old one, then
     * assigning defaults field by field. Codes are stored as literals: discType "N", lineType "S",
     * transType "A" and lineMark "A". Flags start as "Y" or "N"; for example ptsFlg and the
     * pbPriceBook flags start "Y" while taxFlg, vipDiscFlg and headFlg start "N".
     */
    public void xPosLineInit() {

        structXPosLine = new StructXPosLine();

        structXPosLine.batchId1 = EMPTY;
        structXPosLine.batchId2 = EMPTY;
        structXPosLine.batchId3 = EMPTY;
        structXPosLine.batchId4 = EMPTY;
        structXPosLine.brandId = EMPTY;
        structXPosLine.camPrice = ZERO;
        structXPosLine.cat1Id = "";
        structXPosLine.cat2Id = "";
        structXPosLine.cat3Id = "";
        structXPosLine.cat4Id = "";
        structXPosLine.cat5Id = "";
        structXPosLine.cat6Id = "";
        structXPosLine.cat7Id = "";
        structXPosLine.cat8Id = "";
        // Boxed Character objects: cashCarryFlg starts 'Y' and takeawayFlg 'N', while unicodeFlg
        // further down gets 'N' through autoboxing.
        structXPosLine.cashCarryFlg = new Character('Y');
        structXPosLine.deposit = ZERO;
        structXPosLine.depositRef = EMPTY;
        structXPosLine.depositType = EMPTY;
        structXPosLine.discChr = EMPTY;
        structXPosLine.discNum = BigDecimal.ZERO;
        structXPosLine.discType = "N";
        structXPosLine.discId = EMPTY;
        structXPosLine.discName = EMPTY;
        structXPosLine.empId1 = EMPTY;
        structXPosLine.empName1 = EMPTY;
        structXPosLine.empId2 = EMPTY;
        structXPosLine.empName2 = EMPTY;
        structXPosLine.lineCamTotal = BigDecimal.ZERO;
        structXPosLine.lineNo = 0;
        structXPosLine.lineTotal = BigDecimal.ZERO;        
        structXPosLine.lineTotalAftDisc = BigDecimal.ZERO;
        structXPosLine.lineTotalDisc = BigDecimal.ZERO;
        structXPosLine.lineTotalTaxBefDisc = BigDecimal.ZERO;
        structXPosLine.lineTotalTax = BigDecimal.ZERO;
        structXPosLine.lineTotalNet = BigDecimal.ZERO;
        structXPosLine.lineType = "S";
        structXPosLine.lineHeadAmt = BigDecimal.ZERO;
        structXPosLine.linePtsAmt = BigDecimal.ZERO;
        structXPosLine.listPrice = BigDecimal.ZERO;
        structXPosLine.mcId = EMPTY;
        structXPosLine.minPrice = BigDecimal.ZERO;
        structXPosLine.model = EMPTY;
        structXPosLine.name = EMPTY;
        structXPosLine.needDistribute = false;
        structXPosLine.needRefreshLineTotal = true;
        structXPosLine.netPrice = BigDecimal.ZERO;
        structXPosLine.oriPrice = BigDecimal.ZERO;
        structXPosLine.pluId = EMPTY;
        structXPosLine.skuId = EMPTY;
        structXPosLine.storeId = EMPTY;
        structXPosLine.pts = BigDecimal.ZERO;
        structXPosLine.ptsFlg = YES;
        structXPosLine.ref1 = EMPTY;
        structXPosLine.ref2 = EMPTY;
        structXPosLine.ref3 = EMPTY;
        structXPosLine.ref4 = EMPTY;
        structXPosLine.ref5 = EMPTY;
        structXPosLine.ref6 = EMPTY;
        structXPosLine.ref7 = EMPTY;
        structXPosLine.ref8 = EMPTY;
        structXPosLine.refNo = EMPTY;
        structXPosLine.passCode = EMPTY;
        structXPosLine.remark = EMPTY;
        structXPosLine.stkId = EMPTY;
        structXPosLine.stkattr1Id = EMPTY;
        structXPosLine.stkattr1 = EMPTY;
        structXPosLine.stkattr2Id = EMPTY;
        structXPosLine.stkattr2 = EMPTY;
        structXPosLine.stkattr3Id = EMPTY;
        structXPosLine.stkattr3 = EMPTY;
        structXPosLine.stkattr4Id = EMPTY;
        structXPosLine.stkattr4 = EMPTY;
        structXPosLine.stkattr5Id = EMPTY;
        structXPosLine.stkattr5 = EMPTY;
        structXPosLine.stkQty = BigDecimal.ZERO;
        
        structXPosLine.srcCode = EMPTY;
        structXPosLine.srcDocId = EMPTY;
        structXPosLine.srcLocId = EMPTY;
        structXPosLine.srnId = EMPTY;
        structXPosLine.subMcId = EMPTY;
        structXPosLine.subMcRemark = EMPTY;
        
        structXPosLine.traceRecKey = EMPTY;
        structXPosLine.transType = "A";
        structXPosLine.uomId = EMPTY;
        structXPosLine.vipId = EMPTY;
        structXPosLine.vipDisc = BigDecimal.ZERO;
        structXPosLine.taxId = EMPTY;
        structXPosLine.taxFlg = NO;
        structXPosLine.taxRate = ZERO;
        structXPosLine.vipPointCoef = ZERO;
        structXPosLine.vipDiscFlg = NO;
        structXPosLine.headFlg = NO;

        structXPosLine.headdiscMcId = EMPTY;
        structXPosLine.pbMcId = EMPTY;
        // pstRatio and pbPriceQty start at ONE rather than ZERO, and vipPointCoef starts at ZERO,
        // unlike XPosMas where vipPointCoef starts at ONE.
        structXPosLine.pstRatio = ONE;

        structXPosLine.refFlg3 = NO;

        structXPosLine.headExcessAmtMcId = EMPTY;
        structXPosLine.headExcessAmtSubMcId = EMPTY;
        structXPosLine.headExcessAmtSubMcRemark = EMPTY;
        structXPosLine.headExcessAmtHeadFlg = YES;

        structXPosLine.pbcamCode = EMPTY;
        structXPosLine.pbcamDocId = EMPTY;
        structXPosLine.pbcamLocId = EMPTY;
        // Within the pbcam group these two start null on purpose, while pbcamCode, pbcamDocId and
        // pbcamLocId start as empty strings.
        structXPosLine.pbcamRecKey = null;
        structXPosLine.pbcamType = null;
        structXPosLine.takeawayFlg = new Character('N');

        structXPosLine.pbPriceBookCode = EMPTY;
        structXPosLine.pbPriceBookLocId = EMPTY;
        structXPosLine.pbPriceBookDocId = EMPTY;
        structXPosLine.pbPriceBookHeadFlg = YES;
        structXPosLine.pbPriceBookPtsFlg = YES;
        structXPosLine.pbPriceBookVipDiscFlg = YES;
        structXPosLine.pbListPrice = ZERO;
        structXPosLine.pbNetPrice = ZERO;
        structXPosLine.pbPriceQty = ONE;

        structXPosLine.posDiscReasonVipDiscFlg = YES;
        structXPosLine.posDiscReasonHeadDiscFlg = YES;
        structXPosLine.approveEmpId = EMPTY;
        
        structXPosLine.raeFlg=NO;  //Y OR N
        structXPosLine.partNumber=EMPTY;
        structXPosLine.alternateDeviceId=EMPTY;
        structXPosLine.purchaseMode=EMPTY;
        structXPosLine.purchaseOrder=EMPTY;
        structXPosLine.productDescription=EMPTY;
        structXPosLine.coverageEndDate=EMPTY;
        // isForceCalculateVipOrHead defaults to true.
        structXPosLine.isForceCalculateVipOrHead = true;
        
        structXPosLine.lineMark="A";
        structXPosLine.lineFixedCamPts=ZERO;
		
        structXPosLine.lineDepositNet=ZERO;
		structXPosLine.lineDepositTax=ZERO;
		
		structXPosLine.lineDistHeaddisc=ZERO;
		structXPosLine.lineDistHeaddiscTax=ZERO;
		structXPosLine.lineDistVipdisc=ZERO;
		structXPosLine.lineDistVipdiscTax=ZERO;
		structXPosLine.lineDistBoundledisc=ZERO;
		structXPosLine.lineDistBoundlediscTax=ZERO;
		structXPosLine.lineDistCouponStk=ZERO;
		structXPosLine.lineDistCouponStkTax=ZERO;
		
		structXPosLine.finalReturnStkQty=ZERO;
		structXPosLine.finalReturnNetPrice=ZERO;
		structXPosLine.finalReturnLineTotal=ZERO;
		structXPosLine.unicodeFlg = 'N';
		
		//KEEP THE ORI DATA
		structXPosLine.oriLineNo = structXPosLine.lineNo;
		// oriLineNo was just copied from lineNo, which is still 0 here; the other ori values start
		// at zero or empty instead of copying listPrice, discChr, discNum or netPrice, so they
		// only hold original data once a caller fills them.
		structXPosLine.oriListPrice = ZERO;
		structXPosLine.oriDiscChr = EMPTY;
		structXPosLine.oriDiscNum = ZERO;
		structXPosLine.oriNetPrice = ZERO;
                
                
                structXPosLine.invmoveId = EMPTY;
                
                structXPosLine.svtypeStk= EMPTY;
                structXPosLine.svtypeId= EMPTY;
                
                structXPosLine.secondStageCamId = "";
                
    }

    /**
     * Sets lineTotal to listPrice times stkQty rounded by the configured helper and returns true.
     * It returns false if anything throws, such as a null listPrice or stkQty or a failed
     * parameter read. The product is computed before the assignment, so a failed call leaves the
     * previous lineTotal in place. Example: a listPrice of 12.50 and a stkQty of 3 give the
     * unrounded product 37.50, which goes to the helper with the digit count from
     * "pos.detailPoint".
     */
    public boolean calDocumentLineTotal() {
        try {

            // The round type is read on each call, and "pos.detailPoint" is read inside whichever
            // branch runs, so a parameter change takes effect on the next call without re-creating
            // the line.
            switch (PosParameters.getPosParameterInt("pos.detailRoundType")) {
                // Values 1 to 4 select roundUp, roundFive, roundDown and roundNearestFive in that
                // order; any other value, including 0 or a negative number, falls to the default
                // branch and PosArith.round.
                case 1:
                    this.structXPosLine.lineTotal 
                            = PosArith.roundUp(this.structXPosLine.listPrice.multiply(this.structXPosLine.stkQty),
                                               PosParameters.getPosParameterInt("pos.detailPoint"));
                    break;
                case 2:
                    this.structXPosLine.lineTotal 
                            = PosArith.roundFive(this.structXPosLine.listPrice.multiply(this.structXPosLine.stkQty),
                                                 PosParameters.getPosParameterInt("pos.detailPoint"));
                    break;
                case 3:
                    this.structXPosLine.lineTotal 
                            = PosArith.roundDown(this.structXPosLine.listPrice.multiply(this.structXPosLine.stkQty),
                                                 PosParameters.getPosParameterInt("pos.detailPoint"));
                    break;
                case 4:
                    this.structXPosLine.lineTotal 
                            = PosArith.roundNearestFive(this.structXPosLine.listPrice.multiply(this.structXPosLine.stkQty),
                                                        PosParameters.getPosParameterInt("pos.detailPoint"));
                    break;
                default:
                    this.structXPosLine.lineTotal 
                            = PosArith.round(this.structXPosLine.listPrice.multiply(this.structXPosLine.stkQty),
                                             PosParameters.getPosParameterInt("pos.detailPoint"));
            }


            return true;
        } catch (Exception e) {
            // The exception is caught without logging, so the false return is the caller's only
            // signal that lineTotal was not updated.
            return false;
        }
    }

    /**
     * Uses the same rounding selection as calDocumentLineTotal, but takes netPrice times stkQty
     * into lineTotalAftDisc, so both totals follow one rounding setting. Neither method calls the
     * other, and lineTotalDisc is not derived here. Example: a netPrice of 11.25 and a stkQty of 3
     * give 33.75 before rounding, against 37.50 from a listPrice of 12.50.
     */
    public boolean calDocumentLineTotalAfterDisc() {
        try {

            switch (PosParameters.getPosParameterInt("pos.detailRoundType")) {
                case 1:
                    this.structXPosLine.lineTotalAftDisc 
                            = PosArith.roundUp(this.structXPosLine.netPrice.multiply(structXPosLine.stkQty),
                                               PosParameters.getPosParameterInt("pos.detailPoint"));
                    break;
                case 2:
                    this.structXPosLine.lineTotalAftDisc 
                            = PosArith.roundFive(this.structXPosLine.netPrice.multiply(this.structXPosLine.stkQty),
                                                 PosParameters.getPosParameterInt("pos.detailPoint"));
                    break;
                case 3:
                    this.structXPosLine.lineTotalAftDisc 
                            = PosArith.roundDown(this.structXPosLine.netPrice.multiply(this.structXPosLine.stkQty),
                                                 PosParameters.getPosParameterInt("pos.detailPoint"));
                    break;
                case 4:
                    this.structXPosLine.lineTotalAftDisc 
                            = PosArith.roundNearestFive(this.structXPosLine.netPrice.multiply(this.structXPosLine.stkQty),
                                                        PosParameters.getPosParameterInt("pos.detailPoint"));
                    break;
                default:
                    this.structXPosLine.lineTotalAftDisc 
                            = PosArith.round(this.structXPosLine.netPrice.multiply(this.structXPosLine.stkQty),
                                             PosParameters.getPosParameterInt("pos.detailPoint"));
            }


            return true;
        } catch (Exception e) {
            // As above, false means lineTotalAftDisc kept its earlier value.
            return false;
        }
    }
}
