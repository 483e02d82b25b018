package com.ipt.epbwsc;

import com.bririren.ap.ReturnValueManager;
import com.bririren.persistence.utl.BusinessUtility;
import com.ipt.epbdtm.engine.Engine;
import com.ipt.epbdtm.engine.TransferProcessHelper;
import com.ipt.epbmsg.EpbSimpleMessenger;
import com.ipt.epbtls.EpbApplicationUtility;

import java.math.BigDecimal;
import java.sql.Connection;
import java.text.SimpleDateFormat;
import java.util.Arrays;
import java.util.Date;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;
import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Stand-in for the EPB framework class EpbWebServiceConsumer, the EPB server's web service
 * commonWsAction. It answers the actions that posutl sends from the request and the POS database,
 * where the server's tables live; document locks and recorded actions are kept in memory.
 */
public class EpbWebServiceConsumer {

    private static final Log LOG = LogFactory.getLog(EpbWebServiceConsumer.class);
    private static final String OK = "OK";
    private static final String FAIL = "Fail";
    private static final Set<String> LOCKED_DOC_IDS = new HashSet<>();
    private static final Set<String> RECORDED_ACTIONS = new HashSet<>();

    public ReturnValueManager consumeCommonWsInterface(String charset, String methodName, String action, String appCode,
            String siteNum, String orgId, String locId, String userId, String parameter, String parameter2,
            String parameter3, String parameter4, String parameter5, String parameter6, String parameter7,
            String parameter8, String parameter9, String parameter10) {
        ReturnValueManager returnValueManager = new ReturnValueManager();
        returnValueManager.setMsgTitle(action);
        try (Connection connection = Engine.getAdHocConnection()) {
            // KEY^=^value^KEY^=^value...
            Map<String, String> values = new HashMap<>();
            String[] tokens = parameter.split("\\^", -1);
            for (int i = 0; i + 2 < tokens.length; i += 3) {
                values.put(tokens[i], tokens[i + 2]);
            }
            String failure;
            synchronized (LOCKED_DOC_IDS) {
                failure = answer(connection, action, parameter, values);
            }
            returnValueManager.setMsgID(failure == null ? OK : FAIL);
            returnValueManager.setMsg(failure == null && "ISSUERETVOUCHER".equals(action) ? issueReturnVouchers(connection, values) : failure);
        } catch (Throwable thrl) {
            LOG.error("Failed to consumeCommonWsInterface: " + action, thrl);
            returnValueManager.setMsgID(FAIL);
            returnValueManager.setMsg(thrl.getMessage());
        }
        return returnValueManager;
    }

    public static boolean isResponsive(ReturnValueManager returnValueManager) {
        return isResponsive(returnValueManager, true);
    }

    public static boolean isResponsive(ReturnValueManager returnValueManager, boolean showMessage) {
        if (returnValueManager == null && showMessage) {
            EpbSimpleMessenger.showSimpleMessage("No response from the web service");
        }
        return returnValueManager != null;
    }

    public static boolean isPositiveResponse(ReturnValueManager returnValueManager) {
        return isPositiveResponse(returnValueManager, true);
    }

    public static boolean isPositiveResponse(ReturnValueManager returnValueManager, boolean showMessage) {
        boolean positive = returnValueManager != null && OK.equals(returnValueManager.getMsgID());
        if (!positive && showMessage && returnValueManager != null) {
            EpbSimpleMessenger.showSimpleMessage(returnValueManager.getMsg());
        }
        return positive;
    }

    // null when the action is done, else the reason it is refused
    private static String answer(Connection connection, String action, String parameter, Map<String, String> values) {
        switch (action) {
            case "LOCKPOSMAS":
                if (!exists("SELECT 1 FROM POSMAS WHERE DOC_ID = ?", parameter)) {
                    return "Document not found: " + parameter;
                }
                return LOCKED_DOC_IDS.add(parameter) ? null : "Document is locked: " + parameter;
            case "RELEASELOCKPOSMAS":
                LOCKED_DOC_IDS.remove(parameter);
                return null;
            case "ENABLEPOSMASACTION":
            case "UPDATEPOSMASACTION":
                String docId = values.get("DOC_ID");
                if (!exists("SELECT 1 FROM POSMAS WHERE DOC_ID = ?", docId)) {
                    return "Document not found: " + docId;
                }
                String recordedAction = docId + "^" + values.get("ACTION_NAME");
                if ("UPDATEPOSMASACTION".equals(action)) {
                    RECORDED_ACTIONS.add(recordedAction);
                    return null;
                }
                return RECORDED_ACTIONS.contains(recordedAction) ? "Action " + values.get("ACTION_NAME") + " is done on " + docId : null;
            case "PP_ACTION":
                return ppAction(connection, values);
            case "ISSUERETVOUCHER":
                return null;
            default:
                return "Unknown action: " + action;
        }
    }

    private static String ppAction(Connection connection, Map<String, String> values) {
        String ppId = values.get("PP_ID");
        String ppOrgId = "Y".equals(BusinessUtility.getSetting("PPCARDCROSSORG")) ? BusinessUtility.getSetting("PPCARDORG") : values.get("ORG_ID");
        BigDecimal amount = new BigDecimal(values.get("NET_PRICE")).abs();
        boolean cardExists = exists("SELECT 1 FROM PPCARD WHERE PP_ID = ? AND ORG_ID = ?", ppId, ppOrgId);
        switch (values.get("PP_ACTION")) {
            case "GENERATE":
                if (cardExists) {
                    return "Prepaid card exists: " + ppId;
                }
                return done(EpbApplicationUtility.execute("INSERT INTO PPCARD (PP_ID, ORG_ID, BALANCE) VALUES (?, ?, ?)",
                        Arrays.asList(ppId, ppOrgId, amount), connection));
            case "TOPUP":
                if (!cardExists) {
                    return "No such prepaid card: " + ppId;
                }
                return done(EpbApplicationUtility.execute("UPDATE PPCARD SET BALANCE = BALANCE + ? WHERE PP_ID = ? AND ORG_ID = ?",
                        Arrays.asList(amount, ppId, ppOrgId), connection));
            case "RETURN":
                if (!exists("SELECT 1 FROM PPCARD WHERE PP_ID = ? AND ORG_ID = ? AND BALANCE >= ?", ppId, ppOrgId, amount)) {
                    return cardExists ? "Prepaid card balance is short: " + ppId : "No such prepaid card: " + ppId;
                }
                return done(EpbApplicationUtility.execute("UPDATE PPCARD SET BALANCE = BALANCE - ? WHERE PP_ID = ? AND ORG_ID = ?",
                        Arrays.asList(amount, ppId, ppOrgId), connection));
            default:
                return "Unknown prepaid card action: " + values.get("PP_ACTION");
        }
    }

    // one new SVMAS voucher for each SVTYPE_ID, its face value and discount from the svtype
    private static String issueReturnVouchers(Connection connection, Map<String, String> values) {
        SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd");
        Date today = BusinessUtility.today();
        JSONArray vouchers = new JSONArray();
        for (String svtypeId : values.get("SVTYPE_ID").split(",")) {
            List svtype = EpbApplicationUtility.getSingleResult("SELECT END_DATE, FACE_VALUE, DISCOUNT FROM SVTYPE WHERE SVTYPE_ID = ?", Arrays.asList(svtypeId));
            String svId = "RV" + TransferProcessHelper.getNextSeqTrnKey(connection);
            if (svtype.isEmpty() || !EpbApplicationUtility.execute("INSERT INTO SVMAS (SV_ID, SVTYPE_ID, START_DATE, EXPIRY_DATE, TOTAL_AMT, DISCOUNT) VALUES (?, ?, ?, ?, ?, ?)",
                    Arrays.asList(svId, svtypeId, today, svtype.get(0), svtype.get(1), svtype.get(2)), connection)) {
                continue;
            }
            JSONObject voucher = new JSONObject();
            voucher.put("SV_ID", svId);
            voucher.put("SVTYPE_ID", svtypeId);
            voucher.put("TOTAL_AMT", svtype.get(1));
            voucher.put("DISCOUNT", svtype.get(2));
            voucher.put("START_DATE", dateFormat.format(today));
            voucher.put("END_DATE", svtype.get(0) == null ? "" : dateFormat.format(svtype.get(0)));
            vouchers.put(voucher);
        }
        return vouchers.toString();
    }

    private static String done(boolean executed) {
        return executed ? null : "Failed to update the prepaid card";
    }

    private static boolean exists(String queryString, Object... parameters) {
        return !EpbApplicationUtility.getSingleResult(queryString, Arrays.asList(parameters)).isEmpty();
    }
}
