/*
 * Sets up a named in-memory H2 database for one test class and the POS settings the code under
 * test expects, then offers small JDBC helpers for running statements and reading single values.
 * Each test class calls open first, because it sets the system properties and PosParameters
 * entries before it connects. Later calls on the same name reach the same database, since it stays
 * open after its connections close. insertDeposit writes one complete deposit sale with linked
 * rows in six tables.
 */
package com.bririren.posutl;

import java.sql.Connection;
import java.sql.DriverManager;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.sql.Statement;

/**
 * An in-memory POS database on schema.sql for one test class, and the POS settings around it.
 */
public class PosTestDatabase {

    /**
     * Uses the name as the database name, so two classes using different names get separate
     * databases while repeated calls with one name share its data.
     */
    public static Connection open(String name) throws SQLException {
        // DB_CLOSE_DELAY=-1 keeps the in-memory database alive after its last connection closes,
        // and INIT runs schema.sql when a connection is opened.
        System.setProperty("epb.jdbc.url", "jdbc:h2:mem:" + name + ";DB_CLOSE_DELAY=-1;INIT=RUNSCRIPT FROM 'classpath:schema.sql'");
        System.setProperty("epb.jdbc.user", "sa");
        System.setProperty("epb.jdbc.password", "");
        System.setProperty("epb.charset", "UTF-8");
        System.setProperty("epb.siteNum", "1001");
        System.setProperty("epb.orgId", "01");
        System.setProperty("epb.locId", "L01");
        // These PosParameters are static, so values written here stay set for every later test in
        // the same JVM unless a test overwrites them.
        PosParameters.setPosParameter("pos.orgId", "01");
        PosParameters.setPosParameter("pos.locId", "L01");
        PosParameters.setPosParameter("pos.shopId", "S01");
        PosParameters.setPosParameter("pos.shopName", "Shop 01");
        PosParameters.setPosParameter("pos.posNo", "7000001");
        PosParameters.setPosParameter("pos.userId", "U01");
        PosParameters.setPosParameter("pos.docIdSeparator", "_");
        PosParameters.setPosParameter("pos.masNo", 1);
        // Reads the URL back from the property just set, so this connection and any code that
        // reads epb.jdbc.url reach the same database.
        return DriverManager.getConnection(System.getProperty("epb.jdbc.url"), "sa", "");
    }

    /**
     * Runs the statements in order on one Statement that try-with-resources closes. The first
     * failing statement throws and the rest are skipped. With the default auto-commit, the
     * statements that already ran stay applied.
     */
    public static void execute(Connection connection, String... statements) throws SQLException {
        try (Statement statement = connection.createStatement()) {
            for (String sql : statements) {
                statement.execute(sql);
            }
        }
    }

    /**
     * Returns the first column of the first row, or null when the query returns no rows; callers
     * such as balance checks rely on that null to mean "no record".
     */
    public static Object value(Connection connection, String query) throws SQLException {
        try (Statement statement = connection.createStatement(); ResultSet resultSet = statement.executeQuery(query)) {
            return resultSet.next() ? resultSet.getObject(1) : null;
        }
    }

    /**
     * A deposit (G) of 30 on a sale of 100 at 5% tax: lines of 30, 30 and 40, a cash pay of 30.
     */
    public static void insertDeposit(Connection connection, String docId, int recKey) throws SQLException {
        // Placeholders in order: line key, master key, main key, doc id, line number, STK and Item
        // suffixes, list price, net price, line total, total after discount, then as text the net
        // total, tax, deposit, deposit net and deposit tax.
        String line = "INSERT INTO POSLINE (REC_KEY, MAS_REC_KEY, MAIN_REC_KEY, DOC_ID, DOC_DATE, LINE_NO, LINE_TYPE, TRANS_TYPE, STK_ID, NAME,"
                + " STK_QTY, LIST_PRICE, NET_PRICE, LINE_TOTAL, LINE_TOTAL_AFTDISC, LINE_TOTAL_NET, LINE_TAX, LINE_DIST_VIPDISC, LINE_DIST_VIPDISC_TAX,"
                + " LINE_DIST_HEADDISC, LINE_DIST_HEADDISC_TAX, LINE_DIST_BOUNDLEDISC, LINE_DIST_BOUNDLEDISC_TAX, DEPOSIT, DEPOSIT_NET, DEPOSIT_TAX, TAX_RATE, HEAD_FLG, VIP_DISC_FLG)"
                + " VALUES (%d, %d, %d, '%s', '2016-01-01', %d, 'S', 'G', 'STK%d', 'Item %d', 1, %d, %d, %d, %d, %s, %s, 0, 0, 0, 0, 0, 0, %s, %s, %s, 5, 'Y', 'Y')";
        // The keys run downwards from recKey: master recKey, lines recKey-1 to recKey-3, pay
        // recKey-4, deposit master recKey-5 and deposit lines recKey-6 and recKey-7, so callers
        // must keep those eight keys free. The amounts are tax-inclusive at 5%: 100 / 1.05 = 95.24
        // net and 4.76 tax. A line of 30 gives 28.57 and 1.43. Its 30% deposit of 9 gives 8.57 and
        // 0.43. The line of 40 gives 38.10 and 1.90, with a deposit of 12 giving 11.43 and 0.57.
        execute(connection,
                String.format("INSERT INTO POSMAS (REC_KEY, DOC_ID, DOC_DATE, MAS_NO, POS_NO, ORG_ID, LOC_ID, SHOP_ID, TRANS_TYPE, STATUS_FLG, TRANS_FLG, VIP_ID,"
                        + " BEFORE_DISC, TOTAL_DISC, TOTAL_NET, TOTAL_TAX, GRANT_TOTAL, RECEIVABLE, RECEIVE, CHANGE, PAY_MONEY, GRANT_TOTAL_DEPOSIT, TOTAL_DEPOSIT,"
                        + " TOTAL_DEPOSIT_NET, TOTAL_DEPOSIT_TAX, ROUND_AMT, TOTAL_PTS, TOTAL_STK_QTY, TAX_FLG, TAX_RATE, LINE_COUNT, PAY_COUNT, PM_ID)"
                        + " VALUES (%d, '%s', '2016-01-01', 1, '7000001', '01', 'L01', 'S01', 'G', 'B', 'N', 'V1', 100, 0, 95.24, 4.76, 100, 100, 30, 0, 30, 100, 30,"
                        + " 28.57, 1.43, 0, 5, 3, 'Y', 5, 3, 1, 'CASH')", recKey, docId),
                String.format(line, recKey - 1, recKey, recKey, docId, 1, 1, 1, 30, 30, 30, 30, "28.57", "1.43", "9", "8.57", "0.43"),
                String.format(line, recKey - 2, recKey, recKey, docId, 2, 2, 2, 30, 30, 30, 30, "28.57", "1.43", "9", "8.57", "0.43"),
                String.format(line, recKey - 3, recKey, recKey, docId, 3, 3, 3, 40, 40, 40, 40, "38.10", "1.90", "12", "11.43", "0.57"),
                String.format("INSERT INTO POSPAY (REC_KEY, MAS_REC_KEY, MAIN_REC_KEY, DOC_ID, DOC_DATE, LINE_NO, PM_ID, NAME, PAY_RECEIVE, PAY_CHANGE, PAY_CURR_MONEY,"
                        + " PAY_MONEY, ROUND_AMT, REF_FLG) VALUES (%d, %d, %d, '%s', '2016-01-01', 1, 'CASH', 'Cash', 30, 0, 30, 30, 0, 'N')", recKey - 4, recKey, recKey, docId),
                String.format("INSERT INTO POSDEPOSITMAS (REC_KEY, DOC_ID, GRANT_TOTAL, TOTAL_DEPOSIT, TOTAL_PTS) VALUES (%d, '%s', 100, 30, 5)", recKey - 5, docId),
                String.format("INSERT INTO POSDEPOSITLINE (REC_KEY, MAS_REC_KEY, MAIN_REC_KEY, DOC_ID, LINE_NO, TRANS_FLG) VALUES (%d, %d, %d, '%s', 1, 'N'), (%d, %d, %d, '%s', 2, 'N')",
                        recKey - 6, recKey - 5, recKey - 5, docId, recKey - 7, recKey - 5, recKey - 5, docId));
    }
}
