package com.talromex.experiment.jdbc;

import java.text.MessageFormat;

/**
 * Paging for SQL Server 2012 and later, using offset & fetch, which SQL Server allows only after an
 * order by, so the query must be sorted.
 */
public class SqlServerPageableQuery implements PageableQuery {

    /**
     * {1} is the offset and {2} the count, so page 3 of size 10 yields offset 20 rows fetch next 10.
     */
    public static final String SQLSERVER_SQL = "{0} offset {1} rows fetch next {2} rows only";

    @Override
    public String getPageableSql(String sql, int page, int pageSize) {
        // sql server start from 0
        int beginNum = (page - 1) * pageSize;
        // numbers passed as strings so MessageFormat does not add grouping separators
        Object[] sqlParam = new Object[] { sql, String.valueOf(beginNum), String.valueOf(pageSize) };
        return MessageFormat.format(SQLSERVER_SQL, sqlParam);
    }

}
