/*
 * Applies a POS transaction's prepaid-card lines to the card records. It picks out lines whose
 * stock item is flagged locally as a prepaid item and takes the card id from each line's Ref4. A
 * first pass checks every such line: a non-empty id, no repeated card, and header and line trans
 * type both 'A' (sale) or both 'E' (return). Only then does a second pass look each card up
 * remotely and call the common web service to generate, top up or return it. The method stops with
 * false at the first failure.
 */
package com.bririren.posutl;

import com.bririren.ap.ReturnValueManager;
import com.bririren.persistence.LocalPersistence;
import com.bririren.persistence.utl.BusinessUtility;
import com.bririren.pst.entity.Posline;
import com.bririren.pst.entity.Posmas;
import com.bririren.pst.entity.Stkmas;
import com.bririren.rfc.EPBRemoteFunctionCall;
import com.ipt.epbfrw.EpbSharedObjects;
import com.ipt.epbwsc.EpbWebServiceConsumer;

import java.math.BigDecimal;
import java.text.SimpleDateFormat;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

import javax.swing.JOptionPane;

import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;

public class Ppcard {
    private final static Log LOG = LogFactory.getLog(Ppcard.class);

    private static final String OK = "OK";
    private static final String EMPTY = "";
    /**
     * These codes are mapped to the PP_ACTION values GENERATE, TOPUP and RETURN by the single-line
     * overload.
     */
    public static final int ACTION_BUY = 0;
    public static final int ACTION_TOPUP = 1;
    public static final int ACTION_RETURN = 2;
    
    /**
     * Returns true when the list holds no prepaid lines; lines without a stock id are skipped in
     * both passes.
     */
    public static boolean ppcardAction(String orgId, String locId, String appCode, String userId, Posmas posmas, List<Posline> poslineList) {
        // Card ids seen so far; the same card on two lines fails the whole transaction.
        Set<String> ppIdList = new HashSet<String>();
        for (Posline line : poslineList) {
            if (line.getStkId() != null && line.getStkId().length() != 0) {
                if (bPrepaidPayItem(orgId, line.getStkId())) {
                    String ppId = line.getRef4(); //Ref4 used as ppId
                    if (ppId == null || ppId.isEmpty()) {
                        LOG.debug("Prepaid card Id is empty");
                        return false;
                    } else if (!ppIdList.contains(ppId)) {
                        ppIdList.add(ppId);
                        // The trans type is checked once per card. The header must be 'A' or 'E',
                        // and the line must carry the same type.
                        if (!Character.valueOf('A').equals(posmas.getTransType()) && !Character.valueOf('E').equals(posmas.getTransType())) {
                            LOG.debug("Wrong trans type, must be SALES or RETURN");
                            return false;
                        } else if (!posmas.getTransType().equals(line.getTransType())) {
                            LOG.debug("Line trans type should be the same as mas trans type");
                            return false;
                        }
                    } else if (ppIdList.contains(ppId)) {
                        LOG.debug("Duplicate prepaid card");
                        return false;
                    }
                }
            }
        }
       
        // With setting PPCARDCROSSORG = "Y", cards are looked up in the org named by PPCARDORG;
        // otherwise in the transaction's own org. The web service call still receives the caller's
        // orgId.
        final String ppOrgId;
        if ("Y".equals(BusinessUtility.getSetting("PPCARDCROSSORG"))) {
            ppOrgId = BusinessUtility.getSetting("PPCARDORG");
        } else {
            ppOrgId = posmas.getOrgId();
        }
       
        // Runs only after every prepaid line has passed the checks above, so a bad line stops the
        // method before any card action is sent.
        for (Posline line : poslineList) {
            if(line.getStkId() != null && line.getStkId().length() != 0) {
                if (bPrepaidPayItem(orgId, line.getStkId())) {
                    String ppId = line.getRef4();
                    List<Object> entities = EPBRemoteFunctionCall.pullEntities(
                            "SELECT * FROM PPCARD WHERE PP_ID = ? AND ORG_ID = ?",
                            new Object[]{ppId, ppOrgId},
                            com.bririren.pst.entity.Ppcard.class
                    );
                    // A null or empty result counts as "card not found". An existing card is
                    // topped up on 'A' and returned on 'E'; a new card is generated on 'A', and
                    // 'E' fails.
                    if (entities != null && !entities.isEmpty()) {
                        if (Character.valueOf('A').equals(posmas.getTransType())) {
                            boolean done = ppcardAction(orgId, locId, appCode, userId, Ppcard.ACTION_TOPUP, posmas, line);
                            if (!done) {
                                LOG.debug("Failed to topup prepaid card");
                                return false;
                            }                    
                        } else if (Character.valueOf('E').equals(posmas.getTransType())) {
                            boolean done = ppcardAction(orgId, locId, appCode, userId, Ppcard.ACTION_RETURN, posmas, line);
                            if (!done) {
                                LOG.debug("Failed to return prepaid card");
                                return false;
                            }                    
                        } 
                    } else {
                        if (Character.valueOf('A').equals(posmas.getTransType())) {
                            boolean done = ppcardAction(orgId, locId, appCode, userId, Ppcard.ACTION_BUY, posmas, line);
                            if (!done) {
                                LOG.debug("Failed to generate prepaid card");
                                return false;
                            }                    
                        } else if (Character.valueOf('E').equals(posmas.getTransType())) {
                            LOG.debug("Prepaid card does not exists, disallow return");
                            return false;
                        }
                    }
                }
            }
        }      
        
        return true;
    }
    
    /**
     * Sends one card action for one line and returns true only when the service answers positively
     * with message id "OK". An actionType outside the three codes sends an empty PP_ACTION.
     */
    public static boolean ppcardAction(String orgId, String locId, String appCode, String userId, int actionType, Posmas posmas, Posline posline) {
        // Builds "KEY^=^value" pairs joined by "^". Amounts are unit price times quantity rounded
        // half-up to 2 places, e.g. 9.995 × 2 = 19.990 → 19.99. docDate, listPrice, netPrice and
        // stkQty must be non-null. A null VIP id becomes empty, while other null fields are
        // written as "null".
        String parameter = "PP_ACTION^=^" + (ACTION_BUY == actionType ? "GENERATE" : (ACTION_TOPUP == actionType ? "TOPUP" : (ACTION_RETURN == actionType ? "RETURN" : ""))) +
                    "^ORG_ID^=^" + orgId +
                    "^LOC_ID^=^" + locId +
                    "^DOC_ID^=^" + posmas.getDocId() +
                    "^DOC_DATE^=^" + new SimpleDateFormat("yyyyMMdd").format(posmas.getDocDate()) +
                    "^VIP_ID^=^" + (posmas.getVipId() == null ? EMPTY : posmas.getVipId()) +
                    "^SHOP_ID^=^" + posmas.getShopId() +
                    "^EMP_ID1^=^" + posmas.getEmpId1() +
                    "^CURR_ID^=^" + posmas.getCurrId() +
                    "^STK_ID^=^" + posline.getStkId() +
                    "^PP_ID^=^" + posline.getRef4() +
                    "^LIST_PRICE^=^" + posline.getListPrice().multiply(posline.getStkQty()).setScale(2, BigDecimal.ROUND_HALF_UP) +
                    "^NET_PRICE^=^" + posline.getNetPrice().multiply(posline.getStkQty()).setScale(2, BigDecimal.ROUND_HALF_UP) +
                    "^LINE_REMARK^=^" + posline.getRemark()    
                ;
        LOG.debug("Parameter:" + parameter);
        // Passes the built parameter string as the request data; the trailing nine arguments are
        // passed as null.
        ReturnValueManager returnValueManager = new EpbWebServiceConsumer().consumeCommonWsInterface(
                EpbSharedObjects.getCharset(),
                "commonWsAction",
                "PP_ACTION",
                appCode,
                EpbSharedObjects.getSiteNum(),
                orgId,
                locId,
                userId,
                parameter,
                null,
                null,
                null,
                null,
                null,
                null,
                null,
                null,
                null
        );
        // An unresponsive or negative reply returns false without showing anything to the user.
        if (EpbWebServiceConsumer.isResponsive(returnValueManager) && EpbWebServiceConsumer.isPositiveResponse(returnValueManager)) {
            if (!OK.equals(returnValueManager.getMsgID())) {
                // A positive reply with any other message id shows the server's message in a modal
                // dialog before failing.
                JOptionPane.showMessageDialog(null, returnValueManager.getMsg(), returnValueManager.getMsgTitle(), JOptionPane.INFORMATION_MESSAGE);
                LOG.debug("Failed to ppcardAction:" + returnValueManager.getMsg());
                return false;
            }
            LOG.debug("PpcardAction Done");
            return true;
        }
        return false;
    }

    /**
     * Matches the item when its org is null, empty or the given org, with LINE_TYPE 'C' and
     * REF_FLG4 'Y'. It is called for each line in both passes, so each line is queried twice.
     */
    private static boolean bPrepaidPayItem(String orgId, String stkId) {
        List<Object> entities = LocalPersistence.getResultList(
                Stkmas.class,
                "SELECT STK_ID FROM STKMAS WHERE STK_ID = ? AND (ORG_ID IS NULL OR ORG_ID = '' OR ORG_ID = ?) AND LINE_TYPE = ? AND REF_FLG4 = ?",
                new Object[]{stkId, orgId, 'C', 'Y'}
        );
        if (entities != null && !entities.isEmpty()) {
            return true;
        } else {
            return false;
        }
    }
}
