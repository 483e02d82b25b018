package com.bririren.pst.entity;

/**
 * Stand-in for the EPB framework entity Ppcard (table PPCARD).
 */
public class Ppcard {

    private String ppId;
    private String orgId;

    public String getPpId() {
        return ppId;
    }

    public void setPpId(String ppId) {
        this.ppId = ppId;
    }

    public String getOrgId() {
        return orgId;
    }

    public void setOrgId(String orgId) {
        this.orgId = orgId;
    }
}
