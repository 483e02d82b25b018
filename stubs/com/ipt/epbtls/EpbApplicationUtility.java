package com.ipt.epbtls;

import com.bririren.persistence.LocalPersistence;
import com.ipt.epbdtm.engine.Engine;

import java.beans.PropertyDescriptor;
import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.Timestamp;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Date;
import java.util.List;
import java.util.Vector;

import org.apache.commons.beanutils.PropertyUtils;
import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;

/**
 * Stand-in for the EPB framework class EpbApplicationUtility: queries, statements and entity
 * saves on the POS database. An entity is saved to the table named after its class in upper snake
 * case (Posmas to POSMAS, PosPayApiLog to POS_PAY_API_LOG), a column for each property.
 */
public class EpbApplicationUtility {

    private static final Log LOG = LogFactory.getLog(EpbApplicationUtility.class);

    /** The first row's values; empty when there is no row, or when all of its values are null. */
    public static Vector getSingleResult(String queryString, List parameters) {
        Vector values = new Vector();
        try (Connection connection = Engine.getAdHocConnection();
                PreparedStatement statement = prepare(connection, queryString, parameters);
                ResultSet resultSet = statement.executeQuery()) {
            if (resultSet.next()) {
                for (int column = 1; column <= resultSet.getMetaData().getColumnCount(); column++) {
                    values.add(resultSet.getObject(column));
                }
            }
            if (Collections.frequency(values, null) == values.size()) {
                values.clear();
            }
            return values;
        } catch (Throwable thrl) {
            LOG.error("Failed to getSingleResult: " + queryString, thrl);
            throw new IllegalStateException(thrl);
        }
    }

    public static Object getSingleEntityBeanResult(Class entityClass, String queryString, List parameters) {
        List<Object> entities = LocalPersistence.getResultList(entityClass, queryString, parameters.toArray());
        return entities.isEmpty() ? null : entities.get(0);
    }

    public static boolean execute(String statementString, List parameters, Connection connection) {
        try (PreparedStatement statement = prepare(connection, statementString, parameters)) {
            statement.execute();
            return true;
        } catch (Throwable thrl) {
            LOG.error("Failed to execute: " + statementString, thrl);
            return false;
        }
    }

    public static boolean mergeOrPersistEntityBeanWithRecKey(List<Object> entities, Connection connection) {
        try {
            for (Object entity : entities) {
                List<String> columns = new ArrayList<>();
                List<Object> values = new ArrayList<>();
                for (PropertyDescriptor descriptor : PropertyUtils.getPropertyDescriptors(entity)) {
                    if (descriptor.getReadMethod() != null && descriptor.getWriteMethod() != null) {
                        columns.add(toColumnName(descriptor.getName()));
                        values.add(descriptor.getReadMethod().invoke(entity));
                    }
                }
                String statementString = "MERGE INTO " + toColumnName(entity.getClass().getSimpleName()) + " (" + String.join(", ", columns)
                        + ") KEY (REC_KEY) VALUES (" + String.join(", ", Collections.nCopies(columns.size(), "?")) + ")";
                try (PreparedStatement statement = prepare(connection, statementString, values)) {
                    statement.executeUpdate();
                }
            }
            return true;
        } catch (Throwable thrl) {
            LOG.error("Failed to mergeOrPersistEntityBeanWithRecKey", thrl);
            return false;
        }
    }

    private static PreparedStatement prepare(Connection connection, String statementString, List parameters) throws Exception {
        PreparedStatement statement = connection.prepareStatement(statementString);
        for (int i = 0; i < parameters.size(); i++) {
            Object value = parameters.get(i);
            statement.setObject(i + 1, value instanceof Date ? new Timestamp(((Date) value).getTime()) : value instanceof Character ? value.toString() : value);
        }
        return statement;
    }

    private static String toColumnName(String name) {
        return name.replaceAll("([a-z0-9])([A-Z])", "$1_$2").toUpperCase();
    }
}
