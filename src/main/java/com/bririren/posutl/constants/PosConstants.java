/*
 * Gathers the shared single-letter codes, key names, date patterns and numeric constants of the
 * point-of-sale code as static finals with no behaviour. Many letters recur across groups (A is
 * SALES, DISC_OFF and CALCAMPAIGN_NOCALL; B is MIXED_SALES, PM_CREDIT_CARD, CUSTOMER_LOV and
 * TAX_BY_LINE), so a value means something only together with the field it is read from.
 */
package com.bririren.posutl.constants;

import java.math.BigDecimal;

public class PosConstants {
    
    //DOC_TYPE
    public static final String SALES = "A";//'A' Sales Item Discount
    public static final String MIXED_SALES = "B";//MEMBER_SALE
    public static final String RETURN = "E";//Return Item (survival for the time being)
    public static final String DEPOSIT = "G";//Deposit of membership
    public static final String COLLECTION = "H";//Collection of Member Due
    public static final String REFUND = "J";//Refund of Membership
    public static final String TOPUP = "T";//Top up of SV
    
    //DOCITEM_TYPE
    public static final String STOCK_ITEM = "S";
    public static final String NONSTOCK_ITEM = "N";
    public static final String CHARGE_ITEM = "C";
    public static final String POINTS_ITEM = "X";
    public static final String HEADDISC_ITEM = "M";
    public static final String DISCAMOUNT_ITEM = "Z";
    public static final String VIPDISC_ITEM = "Y";
    
    //PAY METHOD
    public static final String PM_ALIPAY = "H";
    /**
     * Pay-method letters form their own set: B here is credit card, while B among the document
     * types is mixed sales.
     */
    public static final String PM_WXPAY = "I";
    public static final String PM_MIXED_ONLIEY_PAY = "N";    
    public static final String PM_LINEPAY = "L";  
    public static final String PM_CREDIT_CARD = "B"; 
    public static final String PM_CREDIT_CARD_AE = "C"; 
    public final static String PM_POINTS_PAY = "P"; 
    
    /**
     * Key names rather than codes; RETURN_OK and RETURN_FAIL below hold the same text as the
     * constants in PosCouponUtility, so values from either set compare equal.
     */
    public static final String ERR_CODE = "errCode";
    public static final String ERR_MSG = "errMsg";
    public static final String RETURN_BODY = "body";    
    public static final String PAYSTATUS = "payStatus";    
    //EPBSTATUS 
    public static final String RETURN_OK = "OK";
    public static final String RETURN_FAIL = "Fail";
    /**
     * Payment status letters run A to F with X set apart; like the other codes they are String, so
     * compare with equals rather than ==.
     */
    public static final String PAYSTATUS_UNPAID = "A";
    public static final String PAYSTATUS_INTHEPAYMENT = "B";
    public static final String PAYSTATUS_PARTIAL = "C";
    public static final String PAYSTATUS_FULLPAY = "D";
    public static final String PAYSTATUS_FAILED = "E";//No Pay
    public static final String PAYSTATUS_COMPLETED = "F";
    public static final String PAYSTATUS_PAIED_QUERY = "X";

    /**
     * SimpleDateFormat patterns: MM is month and mm minutes, HH a 24-hour clock, and yy keeps only
     * two year digits, so the YY variants drop the century.
     */
    public static final String DATEFORMAT_YYYYMMDDHHMMSS = "yyyyMMddHHmmss";
    public static final String DATEFORMAT_YYMMDDHHMMSS = "yyMMddHHmmss";
    public static final String DATEFORMAT_YYYYMMDD = "yyyyMMdd";
    public static final String DATEFORMAT_YYMMDD = "yyMMdd";
    public static final String DATEFORMAT_HHMM = "HH:mm";    
    public static final String DATEFORMAT_HHMMSS = "HHmmss"; 
    
    /**
     * ONE and ZERO reuse the BigDecimal singletons; HUNDRED and MINUS_ONE are built from ints, so
     * each has scale 0.
     */
    public static final BigDecimal ONE = BigDecimal.ONE;
    public static final BigDecimal ZERO = BigDecimal.ZERO;
    public static final BigDecimal HUNDRED = new BigDecimal(100);
    public static final BigDecimal MINUS_ONE = new BigDecimal(-1);
    
    //DISCOUNT
    public static final String DISC_OFF = "A";
    
    //call campaign flg set_matab
    public static final String CALCAMPAIGN_NOCALL = "A"; //no call
    public static final String CALCAMPAIGN_NO_ENJOY = "B"; //call with flg 
    public static final String CALCAMPAIGN_ENJOY = "C";//call with dummy
    
    //coupon
    public static final Character COUPON_STATIS_ACTIVE = new Character('A');
    /**
     * The coupon status constants are built with new Character, so each is its own object and only
     * equals, not ==, matches an autoboxed letter.
     */
    public static final Character COUPON_STATIS_ISSUE = new Character('B');
    public static final Character COUPON_STATIS_USED = new Character('C');
    
    public static final String COM = "COM";
    public static final String WINDOWS = "windows";
    public static final String ESC = "ESC";

    public static final String CUSTOMER_LOV = "B";
    public static final String TAX_BY_LINE = "B";

    public static final String CRM_ZJIAN = "A";

    public static final String DISTRIBUTED = "DISTRIBUTED";

    public static final String CUSTOMIZE_DRWANG = "DRWANG";
    public static final String CUSTOMIZE_SAHK = "SA_HK";
    public static final String CUSTOMIZE_WOO = "WOO";
    public static final String CUSTOMIZE_EPITEX = "EPITEX";
    public static final String CUSTOMIZE_SA = "SA";

    /**
     * Plain int; a BigDecimal division given this as its scale keeps ten digits after the point.
     */
    public static final int DEF_DIV_SCALE = 10;
}
