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

    public static Connection open(String name) throws SQLException {
        System.setProperty("epb.jdbc.url", "jdbc:h2:mem:" + name + ";DB_CLOSE_DELAY=-1;INIT=RUNSCRIPT FROM 'classpath:schema.sql'");
        System.setProperty("epb.jdbc.user", "sa");
        System.setProperty("epb.jdbc.password", "");
        System.setProperty("epb.charset", "UTF-8");
        System.setProperty("epb.siteNum", "1001");
        System.setProperty("epb.orgId", "01");
        System.setProperty("epb.locId", "L01");
        PosParameters.setPosParameter("pos.orgId", "01");
        PosParameters.setPosParameter("pos.locId", "L01");
        PosParameters.setPosParameter("pos.shopId", "S01");
        PosParameters.setPosParameter("pos.shopName", "Shop 01");
        PosParameters.setPosParameter("pos.posNo", "7000001");
        PosParameters.setPosParameter("pos.userId", "U01");
        PosParameters.setPosParameter("pos.docIdSeparator", "_");
        PosParameters.setPosParameter("pos.masNo", 1);
        return DriverManager.getConnection(System.getProperty("epb.jdbc.url"), "sa", "");
    }

    public static void execute(Connection connection, String... statements) throws SQLException {
        try (Statement statement = connection.createStatement()) {
            for (String sql : statements) {
                statement.execute(sql);
            }
        }
    }

    public static Object value(Connection connection, String query) throws SQLException {
        try (Statement statement = connection.createStatement(); ResultSet resultSet = statement.executeQuery(query)) {
            return resultSet.next() ? resultSet.getObject(1) : null;
        }
    }
}
