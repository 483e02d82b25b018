package com.bririren.persistence.utl;

import com.bririren.beans.PluBean;
import com.bririren.persistence.LocalPersistence;

import java.util.HashMap;
import java.util.List;

/**
 * Stand-in for the EPB framework class EpPluUtility: a PLU is the STK_ID of its STKMAS row.
 */
public class EpPluUtility {

    public static PluBean getPosPluBean(String orgId, String locId, String userId, String pluId, HashMap options) {
        List<Object> entities = LocalPersistence.getResultList(PluBean.class,
                "SELECT STK_ID, BRAND_ID, CAT1_ID, CAT2_ID, CAT3_ID, CAT4_ID, CAT5_ID, CAT6_ID, CAT7_ID, CAT8_ID FROM STKMAS WHERE STK_ID = ?",
                new Object[]{pluId});
        return entities.isEmpty() ? null : (PluBean) entities.get(0);
    }
}
