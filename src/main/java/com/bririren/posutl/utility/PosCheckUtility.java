/*
 * Checks before payment that, for each stock-controlled stored-value type, eligible goods in the
 * current transaction cover the value issued for that type. It works on the shared state in
 * PosGlobal.poslogic: each line is selected with getPosLine(i) and then read or written through
 * xPosLine. The per-line fields reset and set here stay on the transaction lines after the call.
 * Only some transaction types under one O2O setup are checked; anything else passes.
 */
package com.bririren.posutl.utility;

import com.bririren.persistence.LocalPersistence;
import com.bririren.posutl.PosParameters;
import com.bririren.pst.entity.Svtype;
import com.bririren.pst.entity.SvtypeStk;

import java.math.BigDecimal;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;

public class PosCheckUtility {
    
    private static final Log LOG = LogFactory.getLog(PosCheckUtility.class);
    
    private static final String STRING_YES = "Y";
    
    private static final String STRING_NO = "N";
    
    private static final String EMPTY = "";
    
    private static final BigDecimal ZERO = BigDecimal.ZERO;
    
    private static final BigDecimal ONE = BigDecimal.ONE;
    
    public static boolean checkEpbCouponBeforePay() {
        Map<String, BigDecimal> svTypeToValueMapping = new HashMap<>();
        int size = PosGlobal.poslogic.xPosLineList.size();
        // Only transaction types G, A, B and H are checked; any other type passes at once without
        // touching the lines.
        if (!"G".equals(PosGlobal.poslogic.xPosMas.transType)
                && !"A".equals(PosGlobal.poslogic.xPosMas.transType)
                && !"B".equals(PosGlobal.poslogic.xPosMas.transType)
                && !"H".equals(PosGlobal.poslogic.xPosMas.transType)) {
            return true;
        }
        // The check also needs posO2oCont set to Y and posO2oVendor set to A.
        if (!"Y".equals(PosParameters.getPosParameter("posO2oCont"))
                || !"A".equals(PosParameters.getPosParameter("posO2oVendor"))) {
            return true;
        }
        // First pass: every line loses its earlier stock tag and coupon distribution, and each
        // line with a svtypeId and ref2 issue adds its lineTotalAftDisc to that type's total, e.g.
        // issue lines of -30 and -20 of one type total -50.
        for (int i = 0; i < size; i++) {            
            PosGlobal.poslogic.getPosLine(i);
            PosGlobal.poslogic.xPosLine.structXPosLine.svtypeStk = EMPTY;
            PosGlobal.poslogic.xPosLine.structXPosLine.lineDistCouponStk = ZERO;
            PosGlobal.poslogic.xPosLine.structXPosLine.lineDistCouponStkTax = ZERO;
            String svType = PosGlobal.poslogic.xPosLine.structXPosLine.svtypeId;
            if (svType != null && svType.length() != 0) {
                if ("issue".equals(PosGlobal.poslogic.xPosLine.structXPosLine.ref2)) {
                    BigDecimal svAmt;
                    if (svTypeToValueMapping.containsKey(svType)) {
                        svAmt = svTypeToValueMapping.get(svType);
                    } else {
                        svAmt = ZERO;
                    }
                    svAmt = svAmt.add(PosGlobal.poslogic.xPosLine.structXPosLine.lineTotalAftDisc);
                    svTypeToValueMapping.put(svType, svAmt);
                    LOG.info("svType:" + svType + ",svAmt:" + svAmt);
                }
            }
        }
        // Types are visited in HashMap order, which is unspecified, so when a line fits the rules
        // of two types, whichever is visited first claims it.
        for (String key : svTypeToValueMapping.keySet()) {
            // The type may belong to this organisation or to none (null or empty ORG_ID); only the
            // first row returned is tested for the stock-control flag Y, and types without it are
            // skipped.
            List<Object> list = LocalPersistence.getResultList(Svtype.class,
                    "SELECT * FROM SVTYPE WHERE SVTYPE_ID = ? AND (ORG_ID IS NULL OR ORG_ID = '' OR ORG_ID = ?) ",
                    new Object[]{key, PosParameters.getPosParameter("pos.orgId")});
            if (!list.isEmpty() && Character.valueOf('Y').equals(((Svtype) list.get(0)).getStkContFlg())) {
                list = LocalPersistence.getResultList(SvtypeStk.class,
                        "SELECT * FROM SVTYPE_STK WHERE SVTYPE_ID = ?",
                        new Object[]{key});
                // A stock-controlled type with no eligibility rows fails the whole check.
                if (list.isEmpty()) {
                    return false;
                }
                BigDecimal totalAmt = ZERO;
                // A line of this type is tagged with it but adds nothing; an untagged line is
                // compared with each rule, where a null or empty rule field matches anything, and
                // the first matching rule adds the line's amount and tags it, so a line counts
                // toward at most one type.
                for (int i = 0; i < size; i++) {
                    PosGlobal.poslogic.getPosLine(i);
                    if (key.equals(PosGlobal.poslogic.xPosLine.structXPosLine.svtypeId)) {
                        PosGlobal.poslogic.xPosLine.structXPosLine.svtypeStk = key;
                    }
                    if (PosGlobal.poslogic.xPosLine.structXPosLine.svtypeStk == null
                            || PosGlobal.poslogic.xPosLine.structXPosLine.svtypeStk.length() == 0) {
                        for (Object object : list) {
                            SvtypeStk svtypeStk = (SvtypeStk) object;
                            if (((svtypeStk.getStkId() == null || svtypeStk.getStkId().length() == 0)
                                    || svtypeStk.getStkId().equals(PosGlobal.poslogic.xPosLine.structXPosLine.stkId))
                                    && ((svtypeStk.getBrandId() == null || svtypeStk.getBrandId().length() == 0) 
                                            || svtypeStk.getBrandId().equals(PosGlobal.poslogic.xPosLine.structXPosLine.brandId))
                                    && ((svtypeStk.getCat1Id() == null || svtypeStk.getCat1Id().length() == 0) 
                                            || svtypeStk.getCat1Id().equals(PosGlobal.poslogic.xPosLine.structXPosLine.cat1Id))
                                    && ((svtypeStk.getCat2Id() == null || svtypeStk.getCat2Id().length() == 0) 
                                            || svtypeStk.getCat2Id().equals(PosGlobal.poslogic.xPosLine.structXPosLine.cat2Id))
                                    && ((svtypeStk.getCat3Id() == null || svtypeStk.getCat3Id().length() == 0) 
                                            || svtypeStk.getCat3Id().equals(PosGlobal.poslogic.xPosLine.structXPosLine.cat3Id))
                                    && ((svtypeStk.getCat4Id() == null || svtypeStk.getCat4Id().length() == 0) 
                                            || svtypeStk.getCat4Id().equals(PosGlobal.poslogic.xPosLine.structXPosLine.cat4Id))
                                    && ((svtypeStk.getCat5Id() == null || svtypeStk.getCat5Id().length() == 0) 
                                            || svtypeStk.getCat5Id().equals(PosGlobal.poslogic.xPosLine.structXPosLine.cat5Id))
                                    && ((svtypeStk.getCat6Id() == null || svtypeStk.getCat6Id().length() == 0) 
                                            || svtypeStk.getCat6Id().equals(PosGlobal.poslogic.xPosLine.structXPosLine.cat6Id))
                                    && ((svtypeStk.getCat7Id() == null || svtypeStk.getCat7Id().length() == 0) 
                                            || svtypeStk.getCat7Id().equals(PosGlobal.poslogic.xPosLine.structXPosLine.cat7Id))
                                    && ((svtypeStk.getCat8Id() == null || svtypeStk.getCat8Id().length() == 0) 
                                            || svtypeStk.getCat8Id().equals(PosGlobal.poslogic.xPosLine.structXPosLine.cat8Id))) {
                                totalAmt = totalAmt.add(PosGlobal.poslogic.xPosLine.structXPosLine.lineTotalAftDisc);
                                PosGlobal.poslogic.xPosLine.structXPosLine.svtypeStk = key;
                                break;
                            }
                        }
                    }
                }
                // Except for type H, the check fails when eligible goods plus issued value fall
                // below zero, e.g. goods 30 and issue -50 give -20 and fail, while goods 80 give
                // 30 and pass; an early false leaves the lines tagged so far.
                if (!"H".equals(PosGlobal.poslogic.xPosMas.transType) && totalAmt.add(svTypeToValueMapping.get(key)).compareTo(ZERO) < 0) {
                    return false;
                }
            }
        }
        return true;
    }
}
