package com.bririren.pst.entity;

import java.math.BigDecimal;
import java.math.BigInteger;

/**
 * Stand-in for the EPB framework entity PosMcPts (table POS_MC_PTS).
 */
public class PosMcPts {

    private BigInteger masRecKey;
    private String classId;
    private BigDecimal maxRedeemRatio;
    private String remark;

    public BigInteger getMasRecKey() {
        return masRecKey;
    }

    public void setMasRecKey(BigInteger masRecKey) {
        this.masRecKey = masRecKey;
    }

    public String getClassId() {
        return classId;
    }

    public void setClassId(String classId) {
        this.classId = classId;
    }

    public BigDecimal getMaxRedeemRatio() {
        return maxRedeemRatio;
    }

    public void setMaxRedeemRatio(BigDecimal maxRedeemRatio) {
        this.maxRedeemRatio = maxRedeemRatio;
    }

    public String getRemark() {
        return remark;
    }

    public void setRemark(String remark) {
        this.remark = remark;
    }
}
