package com.talromex.experiment.jdbc;

/**
 * Database types supported for paging.
 */
public enum DatabaseType {
    
    /**
     * Enum names, lowercased, are matched as substrings of the DataSource URL.
     */
    MYSQL,
    ORACLE,
    SQLSERVER,
    POSTGRESQL;

}
