/*
 * Holds the transaction being edited: one header, a current line and a current payment, plus lists
 * of stored lines and payments. New entries take two steps: addPosLine or addPosPay creates and
 * numbers the current object, then addPosLineToList or addPosPayToList stores it. getPosLine and
 * getPosPay point the current field at a list element, so later edits change that element.
 * EpbPosLogicInit resets the current objects and empties both lists.
 */
package com.bririren.posutl.utility;

import com.bririren.posutl.PosParameters;
import com.bririren.posutl.beans.XPosLine;
import com.bririren.posutl.beans.XPosMas;
import com.bririren.posutl.beans.XPosPay;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;

public class PosLogic {

    public XPosMas xPosMas;
    public XPosLine xPosLine;
    public XPosPay xPosPay;
    public List<XPosLine> xPosLineList;
    public List<XPosPay> xPosPayList;

    public PosLogic() {
        this.xPosMas = new XPosMas();
        this.xPosLine = new XPosLine();
        this.xPosPay = new XPosPay();
        this.xPosLineList = new ArrayList<>();
        this.xPosPayList = new ArrayList<>();
    }
    
    public void EpbPosLogicInit() {
        xPosMas.xPosMasInit();
        xPosLine.xPosLineInit();
        xPosPay.xPosPayInit();
        if (xPosLineList != null) {
            xPosLineList.clear();
        }

        if (xPosPayList != null) {
            xPosPayList.clear();
        }
    }

    public void getPosLine(int index) {
        // An out-of-range index is logged and leaves the current line unchanged.
        try {
            xPosLine = xPosLineList.get(index);
        } catch (Throwable ex) {
            LOG.error("Get pos line failed!", ex);
        }
    }

    public void addPosLine() {
        addPosLine(false);
    }

    public void addPosLine(boolean isCopy) {
        xPosLine = new XPosLine();
        if (!isCopy) {
            if (STRING_Y.equals(PosParameters.getPosParameter("appSettingFirstLine"))) {
                xPosLine.structXPosLine.lineNo = 1;
                for (Iterator it = xPosLineList.iterator(); it.hasNext();) {
                    XPosLine tempPosLine = (XPosLine) it.next();
                    tempPosLine.structXPosLine.lineNo = tempPosLine.structXPosLine.lineNo + 1;
                }
            } else {
                xPosLine.structXPosLine.lineNo = xPosLineList.size() + 1;
            }
        }
        // Temporary negative key from the clock minus the list size, e.g. 1000 ms with two lines
        // gives -1002; copies get one too.
        xPosLine.structXPosLine.recKey = new BigDecimal((-1) * System.currentTimeMillis() - xPosLineList.size());
    }

    public void addPosLineToList(boolean resort) {
        // Passing false always appends, even in first-line mode.
        if (resort && STRING_Y.equals(PosParameters.getPosParameter("appSettingFirstLine"))) {
            xPosLineList.add(0, xPosLine); //Add to top
        } else {
            xPosLineList.add(xPosLine);
        }
    }

    public void addPosLineToList() {
        addPosLineToList(true);
    }

    public void getPosPay(int index) {
        // Unlike getPosLine, a bad index throws to the caller.
        xPosPay = xPosPayList.get(index);
    }

    public void addPosPayToList() {
        xPosPayList.add(xPosPay);
    }

    public void addPosPay() {
        xPosPay = new XPosPay();
        xPosPay.structXPosPay.lineNo = xPosPayList.size() + 1;
    }
    
    private static final Log LOG = LogFactory.getLog(PosLogic.class);
    private static final String STRING_Y = "Y";
}
