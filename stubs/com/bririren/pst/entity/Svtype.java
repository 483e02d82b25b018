package com.bririren.pst.entity;

import java.math.BigDecimal;
import java.util.Date;

/**
 * Stand-in for the EPB framework entity Svtype (table SVTYPE).
 */
public class Svtype {

    private String svtypeId;
    private String orgId;
    private Character statusFlg;
    private Character camFlg;
    private Date endDate;
    private Date issueStartDate;
    private Date issueEndDate;
    private BigDecimal triggerAmt;
    private Character shopContFlg;
    private Character stkContFlg;
    private Character vipDiscFlg;

    public String getSvtypeId() {
        return svtypeId;
    }

    public void setSvtypeId(String svtypeId) {
        this.svtypeId = svtypeId;
    }

    public String getOrgId() {
        return orgId;
    }

    public void setOrgId(String orgId) {
        this.orgId = orgId;
    }

    public Character getStatusFlg() {
        return statusFlg;
    }

    public void setStatusFlg(Character statusFlg) {
        this.statusFlg = statusFlg;
    }

    public Character getCamFlg() {
        return camFlg;
    }

    public void setCamFlg(Character camFlg) {
        this.camFlg = camFlg;
    }

    public Date getEndDate() {
        return endDate;
    }

    public void setEndDate(Date endDate) {
        this.endDate = endDate;
    }

    public Date getIssueStartDate() {
        return issueStartDate;
    }

    public void setIssueStartDate(Date issueStartDate) {
        this.issueStartDate = issueStartDate;
    }

    public Date getIssueEndDate() {
        return issueEndDate;
    }

    public void setIssueEndDate(Date issueEndDate) {
        this.issueEndDate = issueEndDate;
    }

    public BigDecimal getTriggerAmt() {
        return triggerAmt;
    }

    public void setTriggerAmt(BigDecimal triggerAmt) {
        this.triggerAmt = triggerAmt;
    }

    public Character getShopContFlg() {
        return shopContFlg;
    }

    public void setShopContFlg(Character shopContFlg) {
        this.shopContFlg = shopContFlg;
    }

    public Character getStkContFlg() {
        return stkContFlg;
    }

    public void setStkContFlg(Character stkContFlg) {
        this.stkContFlg = stkContFlg;
    }

    public Character getVipDiscFlg() {
        return vipDiscFlg;
    }

    public void setVipDiscFlg(Character vipDiscFlg) {
        this.vipDiscFlg = vipDiscFlg;
    }
}
