/*
 * Builds and reads a JSON reply envelope made of errCode, errMsg and an optional body object of
 * string pairs, using org.json. A reply counts as successful only when errCode is exactly OK. The
 * readers turn parse errors into false, a fixed message or null instead of throwing.
 */
package com.bririren.posutl.utility;

import java.util.Map;

import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;
import org.json.JSONObject;

public class PosMsgUtility {

    public static String genJsonMsg(String errCode, String errMsg,Map<String,String> keyToValue) {
        try {
            JSONObject jsonObj = new JSONObject();
            jsonObj.put("errCode", errCode);
            jsonObj.put("errMsg", errMsg);
            
            // body is left out entirely when the map is null or empty.
            if (keyToValue != null && !keyToValue.isEmpty()) {
                jsonObj.put("body", keyToValue);
            }
            return jsonObj.toString();
        } catch (Throwable thrl) {
            LOG.error("getJsonMessage failed", thrl);
            // Fallback reply with errCode Fail; an empty string is returned only if even that
            // fails.
            try {
                JSONObject jsonObj = new JSONObject();
                jsonObj.put("errCode", "Fail");
                jsonObj.put("errMsg", "unhandle exception");
                return jsonObj.toString();
            } catch (Throwable thrl2) {
                LOG.error("getJsonMessage failed-2", thrl2);
                return EMPTY;
            }
        }
    }

    public static String genJsonMsgErrMsg(String errCode,String errMsg) {
        return genJsonMsg(errCode,errMsg,null);
    }

    public static boolean successJsonMsg(String jsonMsg) {
        try {
            JSONObject jsonObj = new JSONObject(jsonMsg);
            // optString gives an empty string for a missing errCode, which counts as failure.
            String errCode = jsonObj.optString("errCode");
            return "OK".equals(errCode);
        } catch (Throwable thrl) {
            LOG.error("successJsonMsg failed", thrl);
            return false;
        }
    }

    public static String getJsonMsgErrMsg(String jsonMsg) {
        try {
            JSONObject jsonObj = new JSONObject(jsonMsg);
            String errCode = jsonObj.optString("errCode");
            
            // A successful reply yields an empty message; a failed one yields errMsg, or an empty
            // string if it is absent; an unparsable one yields a fixed text.
            if ("OK".equals(errCode)) return EMPTY;
            
            String errMsg = jsonObj.optString("errMsg");
            return errMsg;
        } catch (Throwable thrl) {
            LOG.error("getJsonMsgErrMsg failed", thrl);
            return "unhandle exception";
        }
    }

    public static String getJsonMsgKeyValue(String jsonMsg,String keyId) {
        try {
            JSONObject jsonObj = new JSONObject(jsonMsg);
            // body is read as text and parsed again as an object; a missing body returns null,
            // while a missing key inside it returns an empty string.
            String returnBody = jsonObj.optString("body");
            if (returnBody == null || returnBody.isEmpty()) return null;
            
            JSONObject jsonBody = new JSONObject(returnBody);
            if (jsonBody == null) return null;
            
            return jsonBody.optString(keyId);
            
        } catch (Throwable thrl) {
            LOG.error("getJsonMsgKeyValue failed", thrl);
            return null;
        }
    }
    private static final Log LOG = LogFactory.getLog(PosMsgUtility.class);
    private static final String EMPTY = "";    
}
