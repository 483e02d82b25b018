/*
 * Extends the PosPayMethod entity with two display flags, both defaulting to Y in the constructor
 * and otherwise only stored and returned.
 */
package com.bririren.posutl.beans;

import com.bririren.pst.entity.PosPayMethod;

public class XPosPayMethodExtend extends PosPayMethod{
    /**
     * Boxed Character, so the setters accept null.
     */
    private Character displayPay;
    private Character displayDayend;

    public XPosPayMethodExtend() {
        displayPay = 'Y';
        displayDayend = 'Y';
    }

    public Character getDisplayPay() {
        return displayPay;
    }

    public void setDisplayPay(Character displayPay) {
        this.displayPay = displayPay;
    }

    public Character getDisplayDayend() {
        return displayDayend;
    }

    public void setDisplayDayend(Character displayDayend) {
        this.displayDayend = displayDayend;
    }
}
