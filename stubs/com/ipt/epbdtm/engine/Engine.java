package com.ipt.epbdtm.engine;

import java.sql.Connection;
import java.sql.DriverManager;

import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;

/**
 * Stand-in for the EPB framework class Engine: connections to the POS database named by the
 * system properties epb.jdbc.url, epb.jdbc.user and epb.jdbc.password.
 */
public class Engine {

    private static final Log LOG = LogFactory.getLog(Engine.class);

    public static Connection getAdHocConnection() {
        try {
            return DriverManager.getConnection(System.getProperty("epb.jdbc.url"),
                    System.getProperty("epb.jdbc.user"), System.getProperty("epb.jdbc.password"));
        } catch (Throwable thrl) {
            LOG.error("Failed to getAdHocConnection", thrl);
            return null;
        }
    }
}
