/*
 * Carries the fields of one campaign record between callers as a plain bean, and publishes letter
 * codes for campaign types and call types. Getters and setters only store and return values; no
 * method checks or links them.
 */
package com.bririren.posutl.beans;

import java.math.BigDecimal;
import java.util.Date;

public class XPoscamBean {

    /**
     * recKey and docDate start as null while the text fields start empty, so only these two need
     * null checks after construction.
     */
    private BigDecimal recKey = null;
    private String appCode = "";
    private String camType = "";
    private String mcId = "";
    private Date docDate = null;
    private String docId = "";
    private String description = "";
    private String chkFlg = "";
    private static final String EMPTY = "";
    /**
     * The four campaign type codes are the String letters A to D, unlike the Character call types
     * below, so compare them against String values.
     */
    public static final String CAMPAIGN_EXCEPT_HEADDISC = "A"; //campign except headdisc
    public static final String CAMPAIGN_7 = "B"; //campaign 7
    public static final String VIP_DISC = "C"; //vipdisc
    public static final String HEAD_DISC = "D";//head_disc
    
    /**
     * The call-type constants are built with new Character, so each is a distinct object: compare
     * with equals, because == against an autoboxed 'N' is false.
     */
    public static final Character CALLTYPE_NORMAL = new Character('N');     // normal call campaign 
    public static final Character CALLTYPE_TRY = new Character('T');     //asking campaign if use sv/card
    public static final Character CALLTYPE_CALCULATE = new Character('C');          //after sv/card calculation, final run    

    public String getAppCode() {
        return appCode;
    }

    public void setAppCode(String appCode) {
        this.appCode = appCode;
    }

    public String getCamType() {
        return camType;
    }

    public void setCamType(String camType) {
        this.camType = camType;
    }

    public Date getDocDate() {
        return docDate;
    }

    public void setDocDate(Date docDate) {
        this.docDate = docDate;
    }

    public String getDocId() {
        return docId;
    }

    public void setDocId(String docId) {
        this.docId = docId;
    }

    public String getMcId() {
        return mcId;
    }

    public void setMcId(String mcId) {
        this.mcId = mcId;
    }

    public BigDecimal getRecKey() {
        return recKey;
    }

    public void setRecKey(BigDecimal recKey) {
        this.recKey = recKey;
    }

    public String getDescription() {
        return description;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    public String getChkFlg() {
        return chkFlg;
    }

    public void setChkFlg(String chkFlg) {
        this.chkFlg = chkFlg;
    }

}
