package com.talromex.experiment.jdbc;

import java.text.MessageFormat;

public class MysqlPageableQuery implements PageableQuery {

    /**
     * MySQL limit takes the offset, then the count, so page 3 of size 10 yields limit 20,10.
     * The limit goes on the query itself: MariaDB drops an order by inside a derived table.
     */
    private static final String MYSQL_SQL = "{0} limit {1},{2}";

    @Override
    public String getPageableSql(String sql, int page, int pageSize) {
        // mysql start from 0
        int beginNum = (page - 1) * pageSize;
        // numbers passed as strings so MessageFormat does not add grouping separators
        Object[] sqlParam = new Object[] { sql, String.valueOf(beginNum), String.valueOf(pageSize) };
        return MessageFormat.format(MYSQL_SQL, sqlParam);
    }

}
