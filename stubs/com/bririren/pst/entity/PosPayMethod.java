package com.bririren.pst.entity;

/**
 * Stand-in for the EPB framework entity PosPayMethod (table POS_PAY_METHOD).
 */
public class PosPayMethod {

    private String orgId;
    private String pmId;
    private String name;
    private Character excessFlg;
    private Character svFlg;

    public String getOrgId() {
        return orgId;
    }

    public void setOrgId(String orgId) {
        this.orgId = orgId;
    }

    public String getPmId() {
        return pmId;
    }

    public void setPmId(String pmId) {
        this.pmId = pmId;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public Character getExcessFlg() {
        return excessFlg;
    }

    public void setExcessFlg(Character excessFlg) {
        this.excessFlg = excessFlg;
    }

    public Character getSvFlg() {
        return svFlg;
    }

    public void setSvFlg(Character svFlg) {
        this.svFlg = svFlg;
    }
}
