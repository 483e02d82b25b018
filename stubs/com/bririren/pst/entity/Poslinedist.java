/*
 * Holds only a record key and master key.
 */
package com.bririren.pst.entity;

import java.math.BigDecimal;
import java.math.BigInteger;

/**
 * Stand-in for the EPB framework entity Poslinedist (table POSLINEDIST).
 */
public class Poslinedist {

    private BigDecimal recKey;
    private BigInteger masRecKey;

    public BigDecimal getRecKey() {
        return recKey;
    }

    public void setRecKey(BigDecimal recKey) {
        this.recKey = recKey;
    }

    public BigInteger getMasRecKey() {
        return masRecKey;
    }

    public void setMasRecKey(BigInteger masRecKey) {
        this.masRecKey = masRecKey;
    }
}
