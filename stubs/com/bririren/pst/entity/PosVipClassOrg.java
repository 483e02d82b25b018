package com.bririren.pst.entity;

import java.math.BigDecimal;

/**
 * Stand-in for the EPB framework entity PosVipClassOrg (table POS_VIP_CLASS_ORG).
 */
public class PosVipClassOrg {

    private String classId;
    private String orgId;
    private BigDecimal vipDisc;

    public String getClassId() {
        return classId;
    }

    public void setClassId(String classId) {
        this.classId = classId;
    }

    public String getOrgId() {
        return orgId;
    }

    public void setOrgId(String orgId) {
        this.orgId = orgId;
    }

    public BigDecimal getVipDisc() {
        return vipDisc;
    }

    public void setVipDisc(BigDecimal vipDisc) {
        this.vipDisc = vipDisc;
    }
}
