/*
 * Static helpers for a point-of-sale client. They work out the document date and the running
 * document number kept in PosParameters under pos.masNo, build and check new document IDs, and
 * look up pay methods, employees, VIP classes, stored-value records, redeem ratios and SKUs. The
 * numbering helpers share state only through PosParameters: getDocDate or a caller's date feeds
 * getCurrentMasNo or getMaxMasNo, which seed pos.masNo from the highest MAS_NO in POSMAS for that
 * day and POS. masNoAddSelf advances that number, getDocIdForNewDocument formats it into an ID,
 * and checkNewDocIdUnique tests the ID. Most lookups catch every Throwable and return null, empty
 * or false, so callers see a miss rather than an exception; getEmpName, getPosVipClass and
 * getSvtype let failures propagate.
 */
package com.bririren.posutl.utility;

import com.bririren.persistence.LocalPersistence;
import com.bririren.persistence.utl.BusinessUtility;
import com.bririren.posutl.PosParameters;
import com.bririren.pst.entity.EpEmp;
import com.bririren.pst.entity.PosMcPts;
import com.bririren.pst.entity.PosPayMethod;
import com.bririren.pst.entity.PosVipClass;
import com.bririren.pst.entity.PosVipClassOrg;
import com.bririren.pst.entity.Posmas;
import com.bririren.pst.entity.Skumas;
import com.bririren.pst.entity.Stkmas;
import com.bririren.pst.entity.Svmas;
import com.bririren.pst.entity.Svtype;
import com.bririren.pst.entity.SvtypeShop;
import com.bririren.rfc.EPBRemoteFunctionCall;
import com.ipt.epbfrw.EpbSharedObjects;
import com.ipt.epbtls.EpbApplicationUtility;

import java.math.BigDecimal;
import java.math.BigInteger;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Vector;

import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;

public class PosCommonUtility {

     /**
     * Get the doc date. When adjust status = 'Y', adjust date is the doc date.
     * @return
     */
    public static Date getDocDate() {
        // Uses the stored adjust date only when pos.adjustStatus is exactly Y. Otherwise, or if
        // reading either parameter throws, the result is the current date and time.
        try {
            Date docDate = new Date();

            if (STRING_YES.equals(PosParameters.getPosParameter("pos.adjustStatus")))
                docDate = PosParameters.getPosParameterDate("pos.adjustDate");

            return docDate;
        } catch (Throwable ex) {
            LOG.error("Failed to getDocDate", ex);
            return new Date();
        }
    }
    
    /**
     * Get the current MAS_NO by doc date. Most big MAS_NO in the day.
     * @param date
     */
    public static void getCurrentMasNo(Date date) {

        // Days are compared as yyyy-MM-dd strings via TO_CHAR on DOC_DATE, so the time of day on
        // either side plays no part; the formatter uses the default time zone.
        SimpleDateFormat yyyyMMddSimpleDateFormat = new SimpleDateFormat("yyyy-MM-dd");
        String dateString = yyyyMMddSimpleDateFormat.format(date);
        String posNo = PosParameters.getPosParameter("pos.posNo");
        try {
            Vector vector = EpbApplicationUtility.getSingleResult("SELECT MAX(MAS_NO) FROM POSMAS WHERE TO_CHAR(DOC_DATE, 'yyyy-MM-dd') = ? AND POS_NO = ? "
                    , Arrays.asList(new Object[]{dateString, posNo}));

            // An empty result restarts numbering at 1 for the day.
            if (vector.isEmpty()) {
                PosParameters.setPosParameter("pos.masNo", 1);
                return;
            }

            // Overwrites pos.masNo with the day's maximum plus one even if the stored value is
            // higher, e.g. a maximum of 7 gives 8; getMaxMasNo is the variant that never lowers
            // it.
            PosParameters.setPosParameter("pos.masNo", ((BigDecimal) vector.get(0)).intValue() + 1);

        } catch (Exception ex) {
            LOG.error("Failed to getCurrentMasNo", ex);
            // Any query or cast failure also resets the number to 1.
            PosParameters.setPosParameter("pos.masNo", 1);
        }


    }

    /**
     * Get the max MAS_NO by doc date. Most big MAS_NO in the day.
     * @param date
     */
    public static void getMaxMasNo(Date date) {

        SimpleDateFormat yyyyMMddSimpleDateFormat = new SimpleDateFormat("yyyy-MM-dd");
        String dateString = yyyyMMddSimpleDateFormat.format(date);
        String posNo = PosParameters.getPosParameter("pos.posNo");
        // The current value is read before the query so it can be kept when the database is behind
        // or the query fails.
        int masNo = PosParameters.getPosParameterInt("pos.masNo");
        try {
            Vector vector = EpbApplicationUtility.getSingleResult("SELECT MAX(MAS_NO) FROM POSMAS WHERE TO_CHAR(DOC_DATE, 'yyyy-MM-dd') = ? AND POS_NO = ? "
                    , Arrays.asList(new Object[]{dateString, posNo}));

            int maxNo;

            if (vector.isEmpty()) {

                maxNo = 1;
            } else {
                maxNo = ((BigDecimal) vector.get(0)).intValue() + 1;
            }

            // Only raises the counter: a stored 5 with a day maximum of 7 becomes 8, while a
            // stored 10 stays 10.
            if (maxNo > masNo) {
                PosParameters.setPosParameter("pos.masNo", maxNo);
            }
            
        } catch (Exception ex) {
            LOG.error("Failed to getMaxMasNo", ex);
            // On failure the counter keeps its value but is lifted to at least 1, e.g. 0 becomes
            // 1.
            PosParameters.setPosParameter("pos.masNo", Math.max(masNo, 1));
        }
    }
    
        /*machine add self
     */
    public static void masNoAddSelf(){
        // Advances pos.masNo by one in PosParameters without consulting POSMAS, e.g. 8 becomes 9.
        int masNo = PosParameters.getPosParameterInt("pos.masNo");
        masNo++;
        PosParameters.setPosParameter("pos.masNo", masNo);
    }
    
    /**
     * Generate POS_MAS docId for newDocument
     * @param date eg:doc_date
     * @param masNo eg:mas_no
     * @return docId eg:1001_7000001_20160101000000_0001
     */
    public static String getDocIdForNewDocument(Date date, int masNo) {
        String docDateString;
        
        SimpleDateFormat yyyyMMddHHmmssSimpleDateFormat = new SimpleDateFormat("yyyyMMddHHmmss");
        String yyyyMMddHHmmssDateString = yyyyMMddHHmmssSimpleDateFormat.format(date);

        SimpleDateFormat yyMMddHHmmssSimpleDateFormat = new SimpleDateFormat("yyMMddHHmmss");
        String yyMMddHHmmssDateString = yyMMddHHmmssSimpleDateFormat.format(date);

        SimpleDateFormat yyyyMMddSimpleDateFormat = new SimpleDateFormat("yyyyMMdd");
        String yyyyMMddDateString = yyyyMMddSimpleDateFormat.format(date);

        SimpleDateFormat yyMMddSimpleDateFormat = new SimpleDateFormat("yyMMdd");
        String yyMMddDateString = yyMMddSimpleDateFormat.format(date);

        String docIdType = PosParameters.getPosParameter("pos.docIdType");
        String docIdSeparator = PosParameters.getPosParameter("pos.docIdSeparator");

        if (docIdType != null && ("B".equals(docIdType) || "I".equals(docIdType))) {
            // A date whose time is exactly midnight, such as one with no time part, gets the
            // current clock time substituted, so documents on the same day still differ in this
            // segment; e.g. 160101000000 at 14:30:05 becomes 160101143005.
            if (yyMMddHHmmssDateString.substring(6).equals("000000")) {
                String timeString = yyMMddHHmmssSimpleDateFormat.format(new Date()).substring(6);
                docDateString = yyMMddHHmmssDateString.substring(0, 6) + timeString;
            } else {
                docDateString = yyMMddHHmmssDateString;
            }
        } else if (docIdType != null && ("C".equals(docIdType) || "J".equals(docIdType))) {
            docDateString = yyyyMMddDateString;
        } else if (docIdType != null && ("D".equals(docIdType) || "K".equals(docIdType))) {
            docDateString = yyMMddDateString;
        } else {
            // Same midnight rule on the 14-digit form: 20160101000000 at 14:30:05 becomes
            // 20160101143005.
            if (yyyyMMddHHmmssDateString.substring(8).equals("000000")) {
                String timeString = yyyyMMddHHmmssSimpleDateFormat.format(new Date()).substring(8);
                docDateString = yyyyMMddHHmmssDateString.substring(0, 8) + timeString;
            } else {
                docDateString = yyyyMMddHHmmssDateString;
            }
        }

        StringBuilder docIdBuilder = new StringBuilder();
        // The ID is site number, POS number, date part and number, joined by pos.docIdSeparator;
        // e.g. site 1001, POS 7000001, the default type and separator _ give
        // 1001_7000001_20160101143005_ before the number.
        docIdBuilder.append(EpbSharedObjects.getSiteNum()).append(docIdSeparator).append(PosParameters.getPosParameter("pos.posNo")).append(docIdSeparator).append(docDateString).append(docIdSeparator);
        // The number is formatted by PosStringParser.setNoFormat with a width argument of 4.
        String masNoString = PosStringParser.setNoFormat(masNo, new BigInteger("4"));

        docIdBuilder.append(masNoString);
        
        return docIdBuilder.toString();
    }
    
    /**
     * check if the new DocId generated is unique or not
     * @param newDocId eg:1001_7000001_20160101000000_0001
     * @return true : unique  false : not unique
     */
    public static boolean checkNewDocIdUnique(String newDocId) {
        try {
            // Looks in the local store for a POSMAS row with the same DOC_ID; a null or empty
            // result means unique.
            List<Object> entities = LocalPersistence.getResultList(Posmas.class, "SELECT DOC_ID FROM POSMAS WHERE DOC_ID = ?", new Object[]{newDocId});
            return entities == null || entities.isEmpty();
        } catch (Throwable ex) {
            LOG.error("checkNewDocIdUnique failed", ex);
            // Any failure answers not unique, so an ID that could not be checked is never reported
            // as free.
            return false;
        }
    }
    
    /**
     * Get the PosPayMethod by PM_ID and ORG_ID
     * @param orgId
     * @param pmId
     * @return 
     */
    public static PosPayMethod getPosPayMethod(String orgId,String pmId) {
        try {
            // A null or empty pmId returns null without querying.
            if (pmId == null || pmId.length() == 0) 
                return null;
                
            PosPayMethod posPayMethod = (PosPayMethod) EpbApplicationUtility.getSingleEntityBeanResult(PosPayMethod.class, 
                                                        "SELECT * FROM POS_PAY_METHOD WHERE PM_ID = ? AND ORG_ID = ?",
                                                        Arrays.asList(new Object[]{pmId,orgId}));
            
            return posPayMethod;
        } catch (Throwable ex) {
            LOG.error("Failed to getPosPayMethod", ex);
            return null;
        }
    }
    
    /**
     * Check whether an excess pay amount is allowed (no-change setting with a valid stock item)
     * @return 
     */
    public static boolean canExcessPayAmt() {
        try {
            // A particular customize code turns excess payment off regardless of the other
            // settings.
            if ("DRWANG".equals(PosParameters.getPosParameter("appSettingCustomizeCode"))) 
                return false;
            
            // Requires the no-change control to be Y and a no-change stock ID to be set.
            if (!STRING_YES.equals(PosParameters.getPosParameter("appSettingNoChangeCont"))
                    || PosParameters.getPosParameter("appSettingNoChangeId") == null
                    || EMPTY.equals(PosParameters.getPosParameter("appSettingNoChangeId")))
                return false;
                
            // The configured ID must exist in STKMAS with LINE_TYPE N or C for excess payment to
            // be allowed.
            Stkmas stkmas = (Stkmas) EpbApplicationUtility.getSingleEntityBeanResult(Stkmas.class, 
                                                        "SELECT STK_ID FROM STKMAS WHERE STK_ID = ? AND LINE_TYPE IN ('N', 'C')",
                                                        Arrays.asList(new Object[]{PosParameters.getPosParameter("appSettingNoChangeId")}));
            
            return stkmas != null;
        } catch (Throwable ex) {
            // Failures return false without logging.
            return false;
        }
    }
    
    /**
     * Get the name of PosPayMethod by PM_ID and ORG_ID
     * @return 
     */
    public static String getPmName(String orgId,String pmId) {
        try {
            // Returns an empty string for a missing pmId, an unknown method or a failure.
            if (pmId == null || pmId.length() == 0) 
                return EMPTY;
                
            PosPayMethod posPayMethod = (PosPayMethod) EpbApplicationUtility.getSingleEntityBeanResult(PosPayMethod.class, 
                                                        "SELECT * FROM POS_PAY_METHOD WHERE PM_ID = ? AND ORG_ID = ?",
                                                        Arrays.asList(new Object[]{pmId,orgId}));
            
            return posPayMethod == null ? EMPTY : posPayMethod.getName();
        } catch (Throwable ex) {
            LOG.error("Failed to getPmName", ex);
            return EMPTY;
        }
    }
    
    /**
     * Get emp(cashier) name by empId
     */
    public static String getEmpName(String empId) {
        if (empId== null || EMPTY.equals(empId) )
            return EMPTY;
        
        // Searches within the org held in pos.orgId, unlike getPmName, which takes orgId as an
        // argument; exceptions are not caught here and reach the caller.
        EpEmp epEmp = (EpEmp) EpbApplicationUtility.getSingleEntityBeanResult(EpEmp.class, "SELECT * FROM EP_EMP_ALL WHERE ORG_ID = ? AND EMP_ID = ?",
                Arrays.asList(new Object[]{PosParameters.getPosParameter("pos.orgId"), empId}));
        if (epEmp == null) {
            return EMPTY;
        }
        
        return epEmp.getName();
    }
    
    /**
     * Loads the VIP class by CLASS_ID alone, then overlays an org-specific VIP_DISC for the
     * current EpbSharedObjects org onto the returned object. A null or empty classId returns null,
     * and exceptions are not caught.
     */
    public static PosVipClass getPosVipClass(String classId) {
        if (classId == null || classId.length() == 0) 
            return null;
        PosVipClass posVipClass = (PosVipClass) EpbApplicationUtility.getSingleEntityBeanResult(PosVipClass.class, 
                                                                "SELECT * FROM POS_VIP_CLASS WHERE CLASS_ID = ? ",
                                                                Arrays.asList(new Object[]{classId}));
        PosVipClassOrg posVipClassOrg;
        if (posVipClass != null) {
            posVipClassOrg = (PosVipClassOrg) EpbApplicationUtility.getSingleEntityBeanResult(PosVipClassOrg.class, 
                                                "SELECT * FROM POS_VIP_CLASS_ORG WHERE CLASS_ID = ? AND ORG_ID = ?",
                                                Arrays.asList(new Object[]{classId, EpbSharedObjects.getOrgId()}));
            // A missing org row or a null org discount leaves the class-level discount in place.
            if (posVipClassOrg != null && posVipClassOrg.getVipDisc() != null)
                posVipClass.setVipDisc(posVipClassOrg.getVipDisc());
        }
        return posVipClass;
    }
    
    /**
     * Fetches through EPBRemoteFunctionCall rather than the local store, with no date check;
     * returns the first row, or null on no match or failure.
     */
    public static Svmas getSvmas(String svId) {
        try {
            List<Object> list = EPBRemoteFunctionCall.pullEntities("SELECT * FROM SVMAS WHERE SV_ID = ?", new Object[]{svId}, Svmas.class);
            return list != null && !list.isEmpty() ? (Svmas) list.get(0) : null;
        } catch (Throwable ex) {
            LOG.error("Failed to getSvmas", ex);
            return null;
        }
    }
    
    public static Svmas getSvmas(String svId, Date today) {
        try {
            // A null START_DATE or EXPIRY_DATE counts as open-ended, and both bounds are
            // inclusive, so a record starting or expiring today is valid.
            List<Object> list = EPBRemoteFunctionCall.pullEntities("SELECT * FROM SVMAS WHERE SV_ID = ? AND (START_DATE IS NULL OR START_DATE <= ?) AND (EXPIRY_DATE IS NULL OR EXPIRY_DATE >= ?)", new Object[]{svId, today, today}, Svmas.class);
            return list != null && !list.isEmpty() ? (Svmas) list.get(0) : null;
        } catch (Throwable ex) {
            LOG.error("Failed to getSvmas", ex);
            return null;
        }
    }
    
    /**
     * Adds a shop check to the dated lookup. The record is rejected only when its type exists, has
     * shop control set to Y and has no SVTYPE_SHOP row for shopId.
     */
    public static Svmas getSvmas(String svId, String shopId) {
        try {
            Svmas svmas = getSvmas(svId, BusinessUtility.today());
            if (svmas == null)
                return svmas;
            
            String svtypeId = svmas.getSvtypeId();
            if (svtypeId == null || svtypeId.length() == 0)
                return svmas;
            
            Svtype svtype = getSvtype(svtypeId);
            // String concatenation turns a null flag into "null", so a null flag counts as not Y
            // and skips the shop check.
            if (svtype == null || !STRING_YES.equals(svtype.getShopContFlg() + ""))
                return svmas;
            
            // Unlike the Svmas fetch, the type and shop rows come from LocalPersistence.
            List<Object> shopEntities = LocalPersistence.getResultList(SvtypeShop.class, "SELECT rec_key FROM SVTYPE_SHOP WHERE svtype_id = ? AND shop_id = ?", new Object[]{svtypeId, shopId});
            if (shopEntities != null && !shopEntities.isEmpty())
                return svmas;
            
            LOG.info("invalid shop ID:" + shopId);
            // Null here covers out of date range, not found and not allowed in this shop alike.
            return null;
        } catch (Throwable ex) {
            LOG.error("Failed to getSvmas", ex);
            return null;
        }
    }
    
    /**
     * Returns at most one entry, keyed by the MC_ID of the first matching POSREDEEMPTSN scheme, or
     * an empty map when nothing matches or the query fails.
     */
    public static Map<String, BigDecimal> getMaxRedeemRatio(String orgId, String locId, String shopId, String classId, Date eftDate, String currTime) {
        Map<String, BigDecimal> mcIdToMaxRedeemRatio = new HashMap<>();
        try {
            SimpleDateFormat yyyyMMddSimpleDateFormat = new SimpleDateFormat("yyyy-MM-dd");
            String dateString = yyyyMMddSimpleDateFormat.format(eftDate);
            // Formatting and then parsing drops the time of day, so date bounds are compared at
            // midnight of eftDate; currTime is compared as passed against TIME_FROM and TIME_TO.
            Date docDate = yyyyMMddSimpleDateFormat.parse(dateString);
            // MC_ID is aliased to REMARK so it can be carried in the entity's remark field. Rows
            // are ordered by DOC_DATE ascending, then REC_KEY descending, and only the first is
            // kept, so the earliest scheme wins and ties go to the highest REC_KEY.
            List<Object> entities = LocalPersistence.getResultList(PosMcPts.class, "SELECT B.MAX_REDEEM_RATIO,A.MC_ID AS REMARK FROM POS_MC_MAS A, POS_MC_PTS B WHERE A.REC_KEY = B.MAS_REC_KEY AND A.APP_CODE = 'POSREDEEMPTSN' AND A.STATUS_FLG = 'E' AND A.DATE_FROM <= ? AND A.DATE_TO >= ? AND A.TIME_FROM <= ? AND A.TIME_TO >= ? AND B.CLASS_ID = ? AND EXISTS (SELECT 1 FROM POS_MC_SCOPE WHERE MAS_REC_KEY = A.REC_KEY AND SHOP_ID = ?)" + "ORDER BY A.DOC_DATE, A.REC_KEY DESC",
                    new Object[]{docDate, docDate, currTime, currTime, classId, shopId});
            if (entities == null || entities.isEmpty())
                return mcIdToMaxRedeemRatio;

            // A null MC_ID becomes the empty-string key and a null ratio becomes zero.
            mcIdToMaxRedeemRatio.put(
                        ((PosMcPts) entities.get(0)).getRemark() == null ? "" : ((PosMcPts) entities.get(0)).getRemark(),
                        ((PosMcPts) entities.get(0)).getMaxRedeemRatio() == null ? ZERO : ((PosMcPts) entities.get(0)).getMaxRedeemRatio());
        } catch (Throwable thrl) {
            LOG.error("Failed to getMaxRedeemRatio", thrl);
        }
        return mcIdToMaxRedeemRatio;
    }
    
    public static Skumas getSku(String orgId, String stkId, String stkattr1, String stkattr2, String stkattr3, String stkattr4, String stkattr5) {
        try {
            // The query is built one column at a time so bind parameters are added in the same
            // order as their placeholders.
            List<Object> parameters = new ArrayList<>();
            
            StringBuilder queryStringBuilder = new StringBuilder();
            queryStringBuilder.append("SELECT * FROM SKUMAS WHERE ");
            if (stkId == null || stkId.length() == 0) {
                queryStringBuilder.append(" (STK_ID = '' OR STK_ID IS NULL) ");
            } else {
                parameters.add(stkId);
                queryStringBuilder.append(" STK_ID = ? ");
            }

            queryStringBuilder.append(" AND ");
            // Null, empty or * for an attribute matches only rows whose column is empty or null,
            // not any value; e.g. stkattr1 RED and stkattr2 * give STKATTR1 = ? bound to RED and
            // an empty-or-null test on STKATTR2.
            if (stkattr1 == null || stkattr1.length() == 0 || STRING_ASTERISK.equals(stkattr1)) {
                queryStringBuilder.append(" (STKATTR1= '' OR STKATTR1 IS NULL) ");
            } else {
                parameters.add(stkattr1);
                queryStringBuilder.append(" STKATTR1 = ? ");
            }

            queryStringBuilder.append(" AND ");
            if (stkattr2 == null || stkattr2.length() == 0 || STRING_ASTERISK.equals(stkattr2)) {
                queryStringBuilder.append(" (STKATTR2 = '' OR STKATTR2 IS NULL) ");
            } else {
                parameters.add(stkattr2);
                queryStringBuilder.append(" STKATTR2 = ? ");
            }

            queryStringBuilder.append(" AND ");
            if (stkattr3 == null || stkattr3.length() == 0 || STRING_ASTERISK.equals(stkattr3)) {
                queryStringBuilder.append(" (STKATTR3 = '' OR STKATTR3 IS NULL) ");
            } else {
                parameters.add(stkattr3);
                queryStringBuilder.append(" STKATTR3 = ? ");
            }

            queryStringBuilder.append(" AND ");
            if (stkattr4 == null || stkattr4.length() == 0 || STRING_ASTERISK.equals(stkattr4)) {
                queryStringBuilder.append(" (STKATTR4 = '' OR STKATTR4 IS NULL) ");
            } else {
                parameters.add(stkattr4);
                queryStringBuilder.append(" STKATTR4 = ? ");
            }

            queryStringBuilder.append(" AND ");
            if (stkattr5 == null || stkattr5.length() == 0 || STRING_ASTERISK.equals(stkattr5)) {
                queryStringBuilder.append(" (STKATTR5 = '' OR STKATTR5 IS NULL) ");
            } else {
                parameters.add(stkattr5);
                queryStringBuilder.append(" STKATTR5 = ? ");
            }

            queryStringBuilder.append(" AND ");
            // orgId is bound twice, so rows match with no org, the given org, or the master org
            // that EP_ORG lists for it.
            queryStringBuilder.append("(ORG_ID = '' OR ORG_ID IS NULL OR ORG_ID = ?");
            parameters.add(orgId);
            queryStringBuilder.append(" OR ORG_ID IN (SELECT MAS_ORG_ID FROM EP_ORG WHERE ORG_ID = ?");
            parameters.add(orgId);
            queryStringBuilder.append("))");
            String queryString = queryStringBuilder.toString();

            List<Object> entities = LocalPersistence.getResultList(Skumas.class, queryString, parameters.toArray());
            
            // Only the first row is returned, and the query has no ORDER BY.
            return entities.isEmpty() ? null : (Skumas) entities.get(0);
        } catch (Throwable thrl) {
            LOG.error("error getting sku", thrl);
            return null;
        }
    }

    /**
     * Has no error handling of its own; failures surface in getSvmas(String, String), which
     * catches them.
     */
    private static Svtype getSvtype(String svtypeId) {
        List<Object> entities = LocalPersistence.getResultList(Svtype.class, "SELECT * FROM SVTYPE WHERE SVTYPE_ID = ?", new Object[]{svtypeId});
        return entities != null && !entities.isEmpty() ? (Svtype) entities.get(0) : null;
    }
    private static final Log LOG = LogFactory.getLog(PosCommonUtility.class);
    private static final String STRING_YES = "Y";
    private static final String EMPTY = "";
    private static final String STRING_ASTERISK = "*";
    /**
     * Fallback redeem ratio when a scheme row has none.
     */
    private static final BigDecimal ZERO = BigDecimal.ZERO;
}
