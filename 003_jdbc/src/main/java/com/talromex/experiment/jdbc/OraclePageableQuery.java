package com.talromex.experiment.jdbc;

import java.text.MessageFormat;

/**
 * Paging for Oracle, using rownum: the inner query cuts at the page's last row, the outer one
 * drops the rows before it.
 */
public class OraclePageableQuery implements PageableQuery {

    /**
     * {1} is the offset and {2} the last row, so page 3 of size 10 keeps rows 21 to 30.
     */
    public static final String ORACLE_SQL = "select * from ( select t00_.*, rownum rn00_ from ( {0}) t00_ where rownum <= {2}) where rn00_ > {1}";

    @Override
    public String getPageableSql(String sql, int page, int pageSize) {
        // rownum start from 1
        int beginNum = (page - 1) * pageSize;
        // numbers passed as strings so MessageFormat does not add grouping separators
        Object[] sqlParam = new Object[] { sql, String.valueOf(beginNum), String.valueOf(beginNum + pageSize) };
        return MessageFormat.format(ORACLE_SQL, sqlParam);
    }

}
