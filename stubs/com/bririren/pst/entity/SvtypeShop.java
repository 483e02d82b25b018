package com.bririren.pst.entity;

import java.math.BigDecimal;

/**
 * Stand-in for the EPB framework entity SvtypeShop (table SVTYPE_SHOP).
 */
public class SvtypeShop {

    private BigDecimal recKey;
    private String svtypeId;
    private String shopId;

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

    public String getShopId() {
        return shopId;
    }

    public void setShopId(String shopId) {
        this.shopId = shopId;
    }
}
