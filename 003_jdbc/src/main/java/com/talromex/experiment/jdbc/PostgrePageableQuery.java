package com.talromex.experiment.jdbc;

import java.text.MessageFormat;

/**
 * Paging for postgres, using keyword limit & offset.
 */
public class PostgrePageableQuery implements PageableQuery {
    
    /**
     * Arguments are indexed as in MySQL, with {1} the offset and {2} the count, but placed in
     * PostgreSQL order.
     */
    public static final String POSTGRE_SQL = "select * from ( {0}) _tab00 limit {2} offset {1}";
    
    @Override
    public String getPageableSql(String sql, int page, int pageSize) {
        // postgres start from 0
        int beginNum = (page - 1) * pageSize;
        // numbers passed as strings so MessageFormat does not add grouping separators
        Object[] sqlParam = new Object[]{
                sql,
                String.valueOf(beginNum),
                String.valueOf(pageSize)
        };
        // Page 3 of size 10 gives limit 10 offset 20.
        return MessageFormat.format(POSTGRE_SQL, sqlParam);
    }

}
