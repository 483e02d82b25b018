/*
 * Keeps POS settings as JVM-wide system properties, so any code in the process can read, through
 * the static getters, values stored earlier with setPosParameter. The public constants are the
 * property keys. The setter turns each value into text, and the typed getters turn that text back
 * into int, BigDecimal or Date. Date uses one fixed 14-digit pattern in both directions.
 */
package com.bririren.posutl;

import java.text.ParseException;
import java.text.SimpleDateFormat;

import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;

public class PosParameters {
    // system setting
    public static final String sysSettingAttrsepFormatValue = "sysSettingAttrsepFormatValue";
    public static final String sysSettingAttrValidate = "sysSettingAttrValidate";
    public static final String sysSettingDefDiscChr = "sysSettingDefDiscChr";
    public static final String sysSettingDefDiscNum = "sysSettingDefDiscNum";
    public static final String sysSettingPosskustk = "sysSettingPosskustk";

    // pos parameter
    public static final String appCode = "pos.appCode";
    public static final String orgId = "pos.orgId";
    public static final String locId = "pos.locId";
    public static final String shopId = "pos.shopId";
    public static final String shopName = "pos.shopName";
    public static final String posNo = "pos.posNo";
    public static final String userId = "pos.userId";
    public static final String taxId = "pos.taxId";
    public static final String taxRate = "pos.taxRate";
    public static final String taxFlg = "pos.taxFlg";
    public static final String storeId = "pos.storeId";
    public static final String deptId = "pos.deptId";
    public static final String masNo = "pos.masNo";
    public static final String headRoundType = "pos.headRoundType";
    public static final String headPoint = "pos.headPoint";
    public static final String detailRoundType = "pos.detailRoundType";
    public static final String detailPoint = "pos.detailPoint";
    public static final String qtyRoundType = "pos.qtyRoundType";
    public static final String qtyPoint = "pos.qtyPoint";
    public static final String currRoundPoint = "pos.currRoundPoint";
    public static final String currId = "pos.currId";
    public static final String currRate = "pos.currRate";
    public static final String adjustStatus = "pos.adjustStatus";
    public static final String adjustDate = "pos.adjustDate";
    public static final String docIdType = "pos.docIdType";
    public static final String docIdSeparator = "pos.docIdSeparator";

    public static final String appSettingPriceRefToDetailType = "appSettingPriceRefToDetailType";
    public static final String appSettingTaxByLine = "appSettingTaxByLine";
    public static final String appSettingFirstLine = "appSettingFirstLine";
    public static final String appSettingRedeemEnableFlg = "appSettingRedeemEnableFlg";
    public static final String appSettingRedeemId = "appSettingRedeemId";
    public static final String appSettingSaleChargeDist = "appSettingSaleChargeDist";

    //Service Charge Tax
    public static final String appSettingSvTaxCont = "appSettingSvTaxCont";
    public static final String appSettingSvTaxNoStkId = "appSettingSvTaxNoStkId";
    public static final String appSettingSvTaxNoStkName = "appSettingSvTaxNoStkName";
    public static final String appSettingSvTaxNoStkLineType = "appSettingSvTaxNoStkLineType";
    public static final String appSettingSvTaxNoStkUomId = "appSettingSvTaxNoStkUomId";
    //Service Charge cLr
    public static final String appSettingSvclr = "appSettingSvclr";
    //Service Charge Vendor
    public static final String appSettingSvvendor = "appSettingSvvendor";
    
    // O2O settings
    public static final String posO2oCont = "posO2oCont";
    public static final String posO2oVendor = "posO2oVendor";
    
    public static final String appSettingNoChangeCont = "appSettingNoChangeCont";
    public static final String appSettingNoChangeId = "appSettingNoChangeId";    
    
    public static final String appSettingCustomizeCode = "appSettingCustomizeCode";

    
    /**
     * Only getPosParameterDate logs, when a stored date string cannot be parsed.
     */
    private final static Log LOG = LogFactory.getLog(PosParameters.class);

    /**
     * A null value is stored as this string, and the BigDecimal and Date getters read it back as
     * null.
     */
    private static final String EMPTY = "";
    /**
     * The setter and the date getter share this pattern, so a Date round-trips only to whole
     * seconds; milliseconds are dropped on the way in.
     */
    private static final String DATEFORMAT_YYYYMMDDHHMMSS = "yyyyMMddHHmmss";

    /**
     * Values are stored process-wide, so a later call with the same parameterId replaces the
     * earlier value for every reader.
     */
    public static void setPosParameter(String parameterId, Object parameterValue) {
        // System.setProperty throws NullPointerException for a null value, so null is mapped to
        // the empty string here.
        if (parameterValue == null) {
            System.setProperty(parameterId, EMPTY);
        } else if (parameterValue instanceof java.util.Date) {
            // A fresh formatter is built on each call, so no SimpleDateFormat instance is shared
            // between threads.
            String dateString = new SimpleDateFormat(DATEFORMAT_YYYYMMDDHHMMSS).format(parameterValue);
            System.setProperty(parameterId, dateString);
        } else {
            // Concatenation uses the value's toString, e.g. BigDecimal 0.15 becomes "0.15" and
            // Character 'Y' becomes "Y".
            System.setProperty(parameterId, parameterValue + "");
        }
    }

    public static String getPosParameter(String parameterId) {
        // Returns null if the key was never set and "" if it was set to null.
        return System.getProperty(parameterId);
    }

    public static int getPosParameterInt(String parameterId) {
        // Integer.valueOf throws NumberFormatException for a missing, empty or decimal value such
        // as "2.0", so the key must hold a plain integer like "3".
        return Integer.valueOf(System.getProperty(parameterId));
    }

    public static java.math.BigDecimal getPosParameterBD(String parameterId) {
        String value = System.getProperty(parameterId);
        // Missing and empty both give null; any other non-numeric text makes the BigDecimal
        // constructor throw NumberFormatException.
        return (value == null || EMPTY.equals(value)) ? null : new java.math.BigDecimal(value);
    }

    public static java.util.Date getPosParameterDate(String parameterId) {
        try {
            String value = System.getProperty(parameterId);
            java.util.Date date = (value == null || EMPTY.equals(value)) ? null : new SimpleDateFormat(DATEFORMAT_YYYYMMDDHHMMSS).parse(value);
            return date;
        } catch (ParseException parseException) {
            // An unparseable value is logged and returned as null, the same result as an unset
            // key, so callers cannot tell the two apart.
            LOG.error("Failed to getPosParameterDate", parseException);
            return null;
        }
    }
}
