package com.bririren.pst.entity;

import java.math.BigDecimal;

/**
 * Stand-in for the EPB framework entity SvtypeVipClass (table SVTYPE_VIP_CLASS).
 */
public class SvtypeVipClass {

    private BigDecimal recKey;
    private String svtypeId;
    private String classId;

    public BigDecimal getRecKey() {
        return recKey;
    }

    public void setRecKey(BigDecimal recKey) {
        this.recKey = recKey;
    }

    public String getSvtypeId() {
        return svtypeId;
    }

    public void setSvtypeId(String svtypeId) {
        this.svtypeId = svtypeId;
    }

    public String getClassId() {
        return classId;
    }

    public void setClassId(String classId) {
        this.classId = classId;
    }
}
