/*
 * Issues campaign coupons for a sale through a remote service after first checking locally which
 * stored-value types could apply. callEpbCoupon asks existsValidSvtype for matching type ids,
 * joins them with commas, packs them with shop, user, VIP, document, transaction type and total
 * into one caret-delimited parameter, and calls the ISSUERETVOUCHER web-service action, retrying
 * on failure. A JSON array in the reply becomes a list of PosCoupon objects. Results and errors
 * come back in a map keyed by MSG_ID, MSG and COUPONLIST rather than as exceptions.
 */
package com.bririren.posutl.coupon;

import com.bririren.ap.ReturnValueManager;
import com.bririren.persistence.LocalPersistence;
import com.bririren.persistence.utl.BusinessUtility;
import com.bririren.posutl.beans.PosCoupon;
import com.bririren.pst.entity.Svtype;
import com.bririren.pst.entity.SvtypeShop;
import com.bririren.pst.entity.SvtypeVipClass;
import com.ipt.epbfrw.EpbSharedObjects;
import com.ipt.epbwsc.EpbWebServiceConsumer;

import java.math.BigDecimal;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class PosCouponUtility {

    /**
     * Keys and values of the map callEpbCoupon returns: MSG_ID is always RETURN_OK or RETURN_FAIL,
     * MSG is set only on failure, COUPONLIST only on success.
     */
    public static final String MSG_ID = "msgId";
    public static final String MSG = "msg";
    public static final String COUPONLIST = "couponList";
    public static final String RETURN_OK = "OK";
    public static final String RETURN_FAIL = "Fail";
    /**
     * 調用epbCoupon
     * @param shopId
     * @param vipId
     * @param vipClassId
     * @param totalAmt
     * @param transType
     * @param userId
     * @return 
     */
    public static synchronized Map<String, Object> callEpbCoupon(String orgId, String locId, String shopId, String docId, String transType, String vipId, String vipClassId, BigDecimal totalAmt, String userId) {
        // Filled in place and returned on every path; the method does not throw, since the try
        // below catches Throwable.
        Map<String, Object> returnMapping = new HashMap<String, Object>();
        String specifySvtypeId = "";
        try {
            LOG.info("callEpbCoupon:" + locId + "," + docId + "," + vipId + "," + vipClassId + "," + totalAmt);
            /* if svtypCampaign, exists Svtype 
             * (i)	From Svtype header where end_date >= system_date and (issue_start_date = null or issue_start_date <= system_date) 
             * and (issue_end_date = null or issue_end_date >= system_date) and, if shop controlled, contained record in svtype_shop
             * (ii)	if earlier step found records, where Svtype.vip_disc_flg = Y a vip is required
             * if earlier step found records, exclude those with 
             * svtype_vip_class.class_id <> :in_pos_vip_map.vip_class_id
             * (iii)	if earlier step found records, exclude those with trigger_amt > total_amt
             * (iv)	records are ordered by trigger_amt descending
             * (v)	if all steps above cannot proceed because svtpyes don t exist, exit svtypCampaign
             */
            List<String> svtypeIdList = existsValidSvtype(shopId, vipId, vipClassId, totalAmt);
            // An empty result ends the call before any remote request is made; existsValidSvtype
            // always returns a list, so the null test is an extra guard.
            if(svtypeIdList == null || svtypeIdList.isEmpty()) {
                LOG.info("no match found");
                returnMapping.put(MSG_ID, RETURN_FAIL);
                returnMapping.put(MSG, "no match found");
                return returnMapping;
            }
            // Joins the ids in trigger-amount order: for S1 then S2 the first pass sets S1 and the
            // second appends, giving S1,S2.
            for(String x : svtypeIdList) {
                if(specifySvtypeId == null || specifySvtypeId.length() == 0) specifySvtypeId = x;
                else specifySvtypeId += "," + x;
            }
            LOG.info("svtypeId:" + specifySvtypeId);
            // Each pair is KEY^=^value and pairs are chained with ^, as in
            // SHOP_ID^=^S01^USER_ID^=^U9; a null argument is concatenated as the text null.
            String parameter = "SHOP_ID^=^"+shopId+"^USER_ID^=^"+userId+"^VIP_ID^=^"+vipId+
                    "^DOC_ID^=^"+docId+"^TRANS_TYPE^=^"+transType+"^TOTAL_AMT^=^"+totalAmt+"^SVTYPE_ID^=^"+specifySvtypeId;
            EpbWebServiceConsumer wso = new EpbWebServiceConsumer();
            ReturnValueManager retV = wso.consumeCommonWsInterface(EpbSharedObjects.getCharset(),
                    "commonWsAction", "ISSUERETVOUCHER", "POSN", EpbSharedObjects.getSiteNum()
                    , orgId, locId, userId, parameter, null, null, null, null, null, null, null, null, null);
            if(EpbWebServiceConsumer.isResponsive(retV, false) && EpbWebServiceConsumer.isPositiveResponse(retV, false)) {
                LOG.info("call w/s successful");
                returnMapping.put(MSG_ID, RETURN_OK);
            } else {
                LOG.info("failed to call w/s, try again");
                returnMapping.put(MSG_ID, RETURN_FAIL);
                // MAX_TRY_TIMES is 3, so there are at most four calls in all, each retry waiting
                // 2000 ms first; the worst case sleeps six seconds while holding the class lock,
                // blocking other callers of this method.
                for(int i=0;i<MAX_TRY_TIMES;i++) {
                    Thread.sleep(2000);
                    wso = new EpbWebServiceConsumer();
                    retV = wso.consumeCommonWsInterface(EpbSharedObjects.getCharset(),
                            "commonWsAction", "ISSUERETVOUCHER", "POSN", EpbSharedObjects.getSiteNum()
                            , orgId, locId, userId, parameter, null, null, null, null, null, null, null, null, null);
                    if(EpbWebServiceConsumer.isResponsive(retV, false) && EpbWebServiceConsumer.isPositiveResponse(retV, false)) {
                        LOG.info("call w/s successful, exit loop");
                        returnMapping.put(MSG_ID, RETURN_OK);
                        break;
                    } else {
                        LOG.info("failed to call w/s");
                        returnMapping.put(MSG_ID, RETURN_FAIL);
                    }
                }
            }
            if(RETURN_FAIL.equals(returnMapping.get(MSG_ID))) {
                returnMapping.put(MSG_ID, RETURN_FAIL);
                returnMapping.put(MSG, "Failed to call webservice");
                return returnMapping;
            }
            LOG.info("return message:" + retV.getMsg());
            String returnJson = retV.getMsg();
            if(returnJson == null || returnJson.isEmpty()) {
                returnMapping.put(MSG_ID, RETURN_FAIL);
                returnMapping.put(MSG, "Call w/s return EMPTY");
                return returnMapping;
            }
            // The reply must be a JSON array; an object or other text throws JSONException, caught
            // below as Fail with the parser's message. An empty array yields OK with an empty
            // coupon list.
            JSONArray jSONArray = new JSONArray(returnJson);
            int length = jSONArray.length();
            List<PosCoupon> list = new ArrayList<PosCoupon>();
            for (int i = 0; i < length; i++) {
                // An element that is not a JSON object fails this cast, and the whole call returns
                // Fail, discarding coupons already read.
                JSONObject obj = (JSONObject) jSONArray.get(i);
                //key:SV_ID
                String apiSvId = obj.optString("SV_ID");
                //key:SVTYPE_ID
                String apiSvtypeId = obj.optString("SVTYPE_ID");
                //key:TOTAL_AMT
                String apiTotalAmt = obj.optString("TOTAL_AMT");
                //key:DISCOUNT
                String apiDiscount = obj.optString("DISCOUNT");
                //key:START_DATE
                String apiStartDate = obj.optString("START_DATE");
                //key:END_DATE
                String apiEndDate = obj.optString("END_DATE");
                
                // optString returns an empty string for a missing key, so a missing amount,
                // discount or date becomes null here, while text that is not a number or a date
                // throws and fails the whole call.
                PosCoupon posCoupon = new PosCoupon();
                posCoupon.setCouponId(apiSvId);
                posCoupon.setTypeId(apiSvtypeId);
                posCoupon.setAmount(apiTotalAmt != null && !EMPTY.equals(apiTotalAmt) ? new BigDecimal(apiTotalAmt) : null);
                posCoupon.setDiscount(apiDiscount != null && !EMPTY.equals(apiDiscount) ? new BigDecimal(apiDiscount) : null);
                // The shared format expects year-month-day with hyphens and is lenient by default,
                // so out-of-range parts roll over instead of failing.
                posCoupon.setStartDate(apiStartDate != null && !EMPTY.equals(apiStartDate) ? YYYYMMDD_DATEFORMAT.parse(apiStartDate) : null);
                posCoupon.setEndDate(apiEndDate != null && !EMPTY.equals(apiEndDate) ? YYYYMMDD_DATEFORMAT.parse(apiEndDate) : null);
                posCoupon.setRemark("");
                list.add(posCoupon);
            }
            returnMapping.put(MSG_ID, RETURN_OK);
            returnMapping.put(COUPONLIST, list);
            return returnMapping;
        } catch(Throwable thrl) {
            // Any error, including runtime ones, ends here; thrl.getMessage() can be null, which
            // then becomes the MSG value.
            LOG.error("error callSv......", thrl);
            returnMapping.put(MSG_ID, RETURN_FAIL);
            returnMapping.put(MSG, thrl.getMessage());
            return returnMapping;
        }
    }

    private static List<String> existsValidSvtype(String shopId, String vipId, String vipClassId, BigDecimal totalAmt) {
        // Applies the rules in callEpbCoupon's comment: the query does the date, status, campaign
        // and trigger-present filtering and orders by trigger amount, highest first, and the loop
        // drops types that the shop, VIP or total rule excludes. Each candidate costs up to two
        // extra queries.
        List<String> svtypeIdList = new ArrayList<String>();
        try {
            Date today = BusinessUtility.today();
            List<Object> entities = LocalPersistence.getResultList(Svtype.class, "SELECT * FROM SVTYPE WHERE status_flg IN ('A','B') AND cam_flg = 'Y' AND end_date >= ? AND (issue_start_date IS NULL OR issue_start_date <= ?) AND (issue_end_date IS NULL OR issue_end_date >= ?) AND TRIGGER_AMT IS NOT NULL ORDER BY TRIGGER_AMT DESC", 
                    new Object[]{today, today, today});
            if(entities == null || entities.isEmpty()) {
                return svtypeIdList;
            }        
            LOG.info("--x1--" + vipClassId + "," + totalAmt);
            boolean boolOK = false;
            for(Object entity : entities) {
                Svtype svtype = (Svtype) entity;
                //(i)step
                if(YES.equals(svtype.getShopContFlg())) {
                    // A shop-controlled type is kept only if a SVTYPE_SHOP row pairs it with this
                    // shop; YES.equals puts the constant first so a null flag counts as not Y.
                    List<Object> shopEntities = LocalPersistence.getResultList(SvtypeShop.class, "SELECT rec_key FROM SVTYPE_SHOP WHERE svtype_id = ? AND shop_id = ?", 
                            new Object[]{svtype.getSvtypeId(), shopId});
                    if(shopEntities == null || shopEntities.isEmpty()) continue;
                }
                //(ii)step
                if(YES.equals(svtype.getVipDiscFlg())) {
                    // A VIP-only type is skipped when no VIP id is given, with an empty id treated
                    // like null.
                    if(vipId == null || vipId.length() == 0) continue;
                }
                boolOK = false;
                List<Object> vipClassEntities = LocalPersistence.getResultList(SvtypeVipClass.class, "SELECT rec_key, class_id FROM SVTYPE_VIP_CLASS WHERE svtype_id = ?", 
                        new Object[]{svtype.getSvtypeId()});
                // No class rows means the type is open to any VIP class, or to no VIP at all;
                // otherwise the sale's class must equal one of them, and a null vipClassId never
                // matches.
                if(vipClassEntities == null || vipClassEntities.isEmpty()) {
                    boolOK = true;
                } else {
                    for(Object xEntity : vipClassEntities) {
                        if(vipClassId != null && vipClassId.equals(((SvtypeVipClass)xEntity).getClassId())) {
                            boolOK = true;
                            break;
                        }
                    }
                }
                //(iii)step
                LOG.info("--x5--" + svtype.getTriggerAmt() + "," + (boolOK ? "true" : "false"));
                // Keeps the type when the total reaches its trigger, inclusive: with a total of
                // 500, triggers 1000, 500 and 200 keep the 500 and 200 types in that order. A null
                // totalAmt throws here, and the catch returns whatever ids were gathered before.
                if(boolOK && (svtype.getTriggerAmt() == null || totalAmt.compareTo(svtype.getTriggerAmt()) >= 0)) {
                    LOG.info("--x6--" + svtype.getSvtypeId());
                    svtypeIdList.add(svtype.getSvtypeId());
                }
            }
            return svtypeIdList;
        } catch (Throwable ex) {
            // Errors are logged and swallowed; the list returned may hold ids collected before the
            // failure.
            LOG.error("Failed to exec existsValidSvtype", ex);
            return svtypeIdList;
        }
    }
    
    private static final Log LOG = LogFactory.getLog(PosCouponUtility.class);
    private static final String COMMA = ",";
    private static final String OK = "OK";
    private static final String EMPTY = "";
    /**
     * SimpleDateFormat keeps parse state and is not thread-safe; sharing one instance relies on
     * callEpbCoupon being synchronized.
     */
    private static final SimpleDateFormat YYYYMMDD_DATEFORMAT = new SimpleDateFormat("yyyy-MM-dd");
    private static final Character YES= 'Y';
    private static final int MAX_TRY_TIMES = 3;
    
    /**
     * Standalone demo of the same JSON loop as callEpbCoupon on literal text; org.json accepts the
     * unquoted keys, and opt returns Object, so the String cast would fail if a value parsed as a
     * number.
     */
    public static void main(String[] args) throws JSONException {
        String jsonMsg = "[{ID:\"001\", NAME:\"Name 001\"},{ID:\"002\", NAME:\"Name 002\"}]";
        JSONArray jSONArray = new JSONArray(jsonMsg);
            int length = jSONArray.length();
            for (int i = 0; i < length; i++) {
                JSONObject obj = (JSONObject) jSONArray.get(i);
                System.out.println("obj:" + obj);
                
                
                 String id = (String) obj.opt("ID");
                      String name = (String) obj.opt("NAME");
                           System.out.println("id:" + id + ",name:" + name);
            }
    }
}
