package com.bririren.pst.entity;

import java.math.BigDecimal;
import java.math.BigInteger;

/**
 * Stand-in for the EPB framework entity SysTransQueueDtl (table SYS_TRANS_QUEUE_DTL).
 */
public class SysTransQueueDtl {

    private BigInteger masRecKey;
    private BigDecimal recKey;
    private BigDecimal recKeyOld;
    private String recTable;
    private BigDecimal mainRecKeyOld;
    private BigDecimal masRecKeyOld;

    public BigInteger getMasRecKey() {
        return masRecKey;
    }

    public void setMasRecKey(BigInteger masRecKey) {
        this.masRecKey = masRecKey;
    }

    public BigDecimal getRecKey() {
        return recKey;
    }

    public void setRecKey(BigDecimal recKey) {
        this.recKey = recKey;
    }

    public BigDecimal getRecKeyOld() {
        return recKeyOld;
    }

    public void setRecKeyOld(BigDecimal recKeyOld) {
        this.recKeyOld = recKeyOld;
    }

    public String getRecTable() {
        return recTable;
    }

    public void setRecTable(String recTable) {
        this.recTable = recTable;
    }

    public BigDecimal getMainRecKeyOld() {
        return mainRecKeyOld;
    }

    public void setMainRecKeyOld(BigDecimal mainRecKeyOld) {
        this.mainRecKeyOld = mainRecKeyOld;
    }

    public BigDecimal getMasRecKeyOld() {
        return masRecKeyOld;
    }

    public void setMasRecKeyOld(BigDecimal masRecKeyOld) {
        this.masRecKeyOld = masRecKeyOld;
    }
}
