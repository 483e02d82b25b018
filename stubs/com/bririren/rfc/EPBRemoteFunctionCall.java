package com.bririren.rfc;

import com.bririren.persistence.LocalPersistence;

import java.util.List;

/**
 * Stand-in for the EPB framework class EPBRemoteFunctionCall, the EPB server's query service:
 * the server's tables live in the POS database, queried with LocalPersistence's mapping.
 */
public class EPBRemoteFunctionCall {

    public static List<Object> pullEntities(String queryString, Object[] parameters, Class entityClass) {
        return LocalPersistence.getResultList(entityClass, queryString, parameters);
    }
}
