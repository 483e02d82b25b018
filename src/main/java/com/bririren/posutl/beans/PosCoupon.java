/*
 * Holds one coupon's details as plain get and set properties, with no checks or logic.
 */
package com.bririren.posutl.beans;

import java.math.BigDecimal;
import java.util.Date;

public class PosCoupon {

    /**
     * The string fields start empty, so their getters return "" rather than null until they are
     * set.
     */
    private String couponId = "";
    private String typeId = "";
    /**
     * The amounts and both dates start null, so a caller must allow for null when they were never
     * set.
     */
    private BigDecimal amount = null;
    private BigDecimal discount = null;
    /**
     * No rule links startDate and endDate; the setters take any dates in any order.
     */
    private Date startDate = null;
    private Date endDate = null;
    private String remark = "";

    public String getCouponId() {
        return couponId;
    }

    public void setCouponId(String couponId) {
        this.couponId = couponId;
    }

    public String getTypeId() {
        return typeId;
    }

    public void setTypeId(String typeId) {
        this.typeId = typeId;
    }

    public BigDecimal getAmount() {
        return amount;
    }

    public void setAmount(BigDecimal amount) {
        this.amount = amount;
    }

    public BigDecimal getDiscount() {
        return discount;
    }

    public void setDiscount(BigDecimal discount) {
        this.discount = discount;
    }

    public Date getStartDate() {
        return startDate;
    }

    public void setStartDate(Date startDate) {
        this.startDate = startDate;
    }

    public Date getEndDate() {
        return endDate;
    }

    public void setEndDate(Date endDate) {
        this.endDate = endDate;
    }

    public String getRemark() {
        return remark;
    }

    public void setRemark(String remark) {
        this.remark = remark;
    }

}
