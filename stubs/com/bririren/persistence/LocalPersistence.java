package com.bririren.persistence;

import com.ipt.epbdtm.engine.Engine;

import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.ResultSetMetaData;
import java.sql.SQLException;
import java.sql.Timestamp;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import org.apache.commons.beanutils.BeanUtils;
import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;

/**
 * Stand-in for the EPB framework class LocalPersistence: runs a query on the POS database and
 * maps each row to a new object of the class, each column label (REC_KEY) to its property (recKey).
 */
public class LocalPersistence {

    private static final Log LOG = LogFactory.getLog(LocalPersistence.class);

    public static List<Object> getResultList(Class entityClass, String queryString, Object[] parameters) {
        try (Connection connection = Engine.getAdHocConnection()) {
            return getResultList(entityClass, queryString, parameters, connection);
        } catch (SQLException ex) {
            throw new IllegalStateException(ex);
        }
    }

    public static List<Object> getResultList(Class entityClass, String queryString, Object[] parameters, Connection connection) {
        List<Object> entities = new ArrayList<>();
        try (PreparedStatement statement = connection.prepareStatement(queryString)) {
            for (int i = 0; i < parameters.length; i++) {
                Object value = parameters[i];
                statement.setObject(i + 1, value instanceof Date ? new Timestamp(((Date) value).getTime()) : value instanceof Character ? value.toString() : value);
            }
            try (ResultSet resultSet = statement.executeQuery()) {
                ResultSetMetaData metaData = resultSet.getMetaData();
                while (resultSet.next()) {
                    Object entity = entityClass.getDeclaredConstructor().newInstance();
                    for (int column = 1; column <= metaData.getColumnCount(); column++) {
                        BeanUtils.copyProperty(entity, toPropertyName(metaData.getColumnLabel(column)), resultSet.getObject(column));
                    }
                    entities.add(entity);
                }
            }
            return entities;
        } catch (Throwable thrl) {
            LOG.error("Failed to getResultList: " + queryString, thrl);
            throw new IllegalStateException(thrl);
        }
    }

    private static String toPropertyName(String columnLabel) {
        StringBuilder name = new StringBuilder();
        for (String part : columnLabel.toLowerCase().split("_")) {
            name.append(name.length() == 0 || part.isEmpty() ? part : Character.toUpperCase(part.charAt(0)) + part.substring(1));
        }
        return name.toString();
    }
}
