package com.ipt.epbdtm.engine;

import java.math.BigInteger;
import java.sql.Connection;
import java.sql.ResultSet;
import java.sql.Statement;

import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;

/**
 * Stand-in for the EPB framework class TransferProcessHelper: keys of the transfer queue,
 * from the sequence SEQ_TRN_KEY of schema.sql.
 */
public class TransferProcessHelper {

    private static final Log LOG = LogFactory.getLog(TransferProcessHelper.class);

    public static BigInteger getNextSeqTrnKey(Connection connection) {
        try (Statement statement = connection.createStatement();
                ResultSet resultSet = statement.executeQuery("SELECT NEXT VALUE FOR SEQ_TRN_KEY")) {
            resultSet.next();
            return resultSet.getBigDecimal(1).toBigInteger();
        } catch (Throwable thrl) {
            LOG.error("Failed to getNextSeqTrnKey", thrl);
            return null;
        }
    }
}
