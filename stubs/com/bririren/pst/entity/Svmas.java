package com.bririren.pst.entity;

import java.util.Date;

/**
 * Stand-in for the EPB framework entity Svmas (table SVMAS).
 */
public class Svmas {

    private String svId;
    private String svtypeId;
    private Date startDate;
    private Date expiryDate;

    public String getSvId() {
        return svId;
    }

    public void setSvId(String svId) {
        this.svId = svId;
    }

    public String getSvtypeId() {
        return svtypeId;
    }

    public void setSvtypeId(String svtypeId) {
        this.svtypeId = svtypeId;
    }

    public Date getStartDate() {
        return startDate;
    }

    public void setStartDate(Date startDate) {
        this.startDate = startDate;
    }

    public Date getExpiryDate() {
        return expiryDate;
    }

    public void setExpiryDate(Date expiryDate) {
        this.expiryDate = expiryDate;
    }
}
