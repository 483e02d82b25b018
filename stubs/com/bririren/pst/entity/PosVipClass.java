package com.bririren.pst.entity;

import java.math.BigDecimal;

/**
 * Stand-in for the EPB framework entity PosVipClass (table POS_VIP_CLASS).
 */
public class PosVipClass {

    private String classId;
    private String className;
    private BigDecimal vipDisc;

    public String getClassId() {
        return classId;
    }

    public void setClassId(String classId) {
        this.classId = classId;
    }

    public String getClassName() {
        return className;
    }

    public void setClassName(String className) {
        this.className = className;
    }

    public BigDecimal getVipDisc() {
        return vipDisc;
    }

    public void setVipDisc(BigDecimal vipDisc) {
        this.vipDisc = vipDisc;
    }
}
