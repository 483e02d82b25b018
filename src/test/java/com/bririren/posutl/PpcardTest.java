/*
 * Checks Ppcard's handling of prepaid-card items in a sale: the first sale of a card creates it
 * with the line amount, later sales top it up, and a return takes the amount off. The balance is
 * kept under the sale's org, or under PPCARDORG when PPCARDCROSSORG is Y. The posmas and line
 * helpers build minimal sale objects, sale runs them through the list form of ppcardAction, and
 * balance reads the result straight from the PPCARD table. Wrong sales must be refused without
 * creating any card row.
 */
package com.bririren.posutl;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.bririren.pst.entity.Posline;
import com.bririren.pst.entity.Posmas;

import java.math.BigDecimal;
import java.sql.Connection;
import java.util.Arrays;
import java.util.Date;
import java.util.List;

import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;

public class PpcardTest {

    /**
     * One connection per class; every test reads PPCARD through it, and each test uses its own
     * card id so that balances do not mix.
     */
    private static Connection connection;

    @BeforeAll
    static void setUp() throws Exception {
        connection = PosTestDatabase.open("ppcard");
        // PPC is the item the tests use as a prepaid card, with line type C and REF_FLG4 Y. TEE is
        // an ordinary item, and a TEE line with no card id does not stop a sale.
        PosTestDatabase.execute(connection, "INSERT INTO STKMAS (STK_ID, ORG_ID, NAME, LINE_TYPE, REF_FLG4) VALUES ('PPC', '01', 'Prepaid card', 'C', 'Y'),"
                + " ('TEE', '01', 'Tee', 'S', NULL)");
    }

    @AfterEach
    void sameOrg() {
        // Resets the cross-org switch after each test so the HQ setting from the cross-org test
        // cannot carry into the others; PPCARDORG itself is left as set.
        System.setProperty("PPCARDCROSSORG", "N");
    }

    /**
     * Every sale uses doc id D1, org 01 and shop S01, so tests differ only in transaction type and
     * lines.
     */
    private static Posmas posmas(char transType) {
        Posmas posmas = new Posmas();
        posmas.setTransType(transType);
        posmas.setOrgId("01");
        posmas.setDocId("D1");
        posmas.setDocDate(new Date());
        posmas.setShopId("S01");
        return posmas;
    }

    /**
     * The card id goes into ref4, and list and net price are both the amount with a quantity of 1,
     * so the card value equals the amount.
     */
    private static Posline line(String stkId, char transType, String ppId, String amount) {
        Posline posline = new Posline();
        posline.setStkId(stkId);
        posline.setTransType(transType);
        posline.setRef4(ppId);
        posline.setListPrice(new BigDecimal(amount));
        posline.setNetPrice(new BigDecimal(amount));
        posline.setStkQty(BigDecimal.ONE);
        return posline;
    }

    /**
     * Gives null when no card row exists for the id and org, which the refusal tests use to prove
     * that nothing was written.
     */
    private static BigDecimal balance(String ppId, String orgId) throws Exception {
        return (BigDecimal) PosTestDatabase.value(connection, "SELECT BALANCE FROM PPCARD WHERE PP_ID = '" + ppId + "' AND ORG_ID = '" + orgId + "'");
    }

    private static boolean sale(char transType, Posline... lines) {
        return Ppcard.ppcardAction("01", "L01", "POSN", "U01", posmas(transType), Arrays.asList(lines));
    }

    @Test
    void prepaidItemSoldGeneratesThenTopsUpAndReturnTakesItOff() throws Exception {
        // Trace: the first sale creates CARD1 at 100 and ignores the TEE line. A top-up of 50
        // gives 150, and a return sale (E) of 30 gives 120. compareTo is used so that scale does
        // not matter.
        assertTrue(sale('A', line("TEE", 'A', "", "10"), line("PPC", 'A', "CARD1", "100")));
        assertEquals(0, new BigDecimal(100).compareTo(balance("CARD1", "01")));
        assertTrue(sale('A', line("PPC", 'A', "CARD1", "50")));
        assertEquals(0, new BigDecimal(150).compareTo(balance("CARD1", "01")));
        assertTrue(sale('E', line("PPC", 'E', "CARD1", "30")));
        assertEquals(0, new BigDecimal(120).compareTo(balance("CARD1", "01")));
    }

    @Test
    void crossOrgCardIsKeptInTheSettingsOrg() throws Exception {
        System.setProperty("PPCARDCROSSORG", "Y");
        System.setProperty("PPCARDORG", "HQ");
        // With cross-org on, both sales land on the HQ row, 80 + 20 = 100, and no row is made
        // under the sale's own org 01.
        assertTrue(sale('A', line("PPC", 'A', "CARD2", "80")));
        assertTrue(sale('A', line("PPC", 'A', "CARD2", "20")));
        assertEquals(0, new BigDecimal(100).compareTo(balance("CARD2", "HQ")));
        assertNull(balance("CARD2", "01"));
    }

    @Test
    void wrongSalesAreRefusedWithoutAServerCall() throws Exception {
        // Refused in turn: a card line with an empty id, header type B, a line type E under header
        // A, the same card twice in one sale, and a return of a card that does not exist yet.
        assertFalse(sale('A', line("PPC", 'A', "", "10")));
        assertFalse(sale('B', line("PPC", 'B', "CARD3", "10")));
        assertFalse(sale('A', line("PPC", 'E', "CARD3", "10")));
        assertFalse(sale('A', line("PPC", 'A', "CARD3", "10"), line("PPC", 'A', "CARD3", "10")));
        assertFalse(sale('E', line("PPC", 'E', "CARD3", "10")));
        // Not even the cases that were refused later leave a CARD3 row, so no partial write
        // happens.
        assertNull(balance("CARD3", "01"));
    }

    @Test
    void lineActionIsRefusedByTheServerForAnExistingCard() throws Exception {
        List<Posline> lines = Arrays.asList(line("PPC", 'A', "CARD4", "10"));
        // Single-line form with an explicit action. The first buy creates CARD4 at 10, a second
        // buy of the same card is refused, and a return of 99 against a balance of 10 is refused.
        // The balance stays at 10.
        assertTrue(Ppcard.ppcardAction("01", "L01", "POSN", "U01", Ppcard.ACTION_BUY, posmas('A'), lines.get(0)));
        assertFalse(Ppcard.ppcardAction("01", "L01", "POSN", "U01", Ppcard.ACTION_BUY, posmas('A'), lines.get(0)));
        assertFalse(Ppcard.ppcardAction("01", "L01", "POSN", "U01", Ppcard.ACTION_RETURN, posmas('E'), line("PPC", 'E', "CARD4", "99")));
        assertEquals(0, BigDecimal.TEN.compareTo(balance("CARD4", "01")));
    }
}
