package com.talromex.experiment.jdbc;

/**
 * Builds database-specific SQL for one page, where page is 1-based and pageSize is the row limit.
 */
public interface PageableQuery {
    
    /**
     * get paging sql for different database type
     * MysqlPageableQuery for Mysql
     * @param sql
     * @param page start from 1.
     * @param pageSize
     * @return final paging sql
     */
    public String getPageableSql(String sql, int page, int pageSize);    

}
