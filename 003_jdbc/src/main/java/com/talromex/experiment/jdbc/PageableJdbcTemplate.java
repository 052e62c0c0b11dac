package com.talromex.experiment.jdbc;

import java.text.MessageFormat;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import javax.sql.DataSource;

import org.apache.commons.dbcp.BasicDataSource;
import org.apache.commons.lang3.StringUtils;
import org.dozer.DozerBeanMapper;
import org.springframework.jdbc.core.JdbcTemplate;

import com.talromex.experiment.commons.rest.PageResult;

/**
 * The extension for JdbcTemplate. This supports paging query for all records
 * which have the same fields. <br>
 * <p>
 * Supports PostgreSQL, Oracle, SQL Server and MySQL. <br>
 * if invoke queryPage(String, String, int, int, Class<T>, Object...) to convert
 * Map to Bean, Bean should be had default constructor.
 * </p>
 */
public class PageableJdbcTemplate extends JdbcTemplate {

    // use dozer for convert Map to Bean.
    private static DozerBeanMapper dozer = new DozerBeanMapper();

    /**
     * Null until it is set, or detected from the DataSource URL; detection can leave it null.
     */
    private DatabaseType databaseType;

    public PageableJdbcTemplate() {
        super();
    }

    public PageableJdbcTemplate(DataSource dataSource) {
        super(dataSource);
    }

    public PageableJdbcTemplate(DataSource dataSource, boolean lazyInit) {
        super(dataSource, lazyInit);
    }

    /**
     * partition query according to page and pageSize. if one of two params less or
     * equal than zero, will respond all records.
     * 
     * @param sql SQL of query
     * @param sorts order by sql
     * @param page which page will to query, start from 1
     * @param pageSize max records in page.
     * @param args parameters for sql which is had placeholder.
     */
    public PageResult<Map<String, Object>> queryPage(String sql, String sorts, int page, int pageSize,
            Object... args) {
        PageResult<Map<String, Object>> pr = new PageResult<Map<String, Object>>();
        pr.setPage(page);
        pr.setPageSize(pageSize);

        boolean isPaging = true;
        // A page or pageSize of zero or less turns paging off, so every row is returned as one
        // page.
        if (page <= 0 || pageSize <= 0) {
            isPaging = false;
        }

        if (isPaging) {
            // The count runs on the unpaged SQL before it is wrapped, so it counts every matching
            // row.
            long totalRecords = getRecordsTotal(sql, args);
            pr.setTotalRecords(totalRecords);
            // Ceiling division: 25 records at pageSize 10 gives 2 + 1 = 3 pages, and 0 records
            // gives 0 pages.
            pr.setTotalPages(totalRecords / pageSize + (totalRecords % pageSize == 0 ? 0 : 1));
            // here had query records in pageable, begin to build sql; the order by clause goes in
            // before the page is cut, so the page is taken from the sorted rows.
            sql = createPageSql(sql + (StringUtils.isBlank(sorts) ? "" : sorts), page, pageSize);
        } else {
            // append order by clause
            sql += (StringUtils.isBlank(sorts) ? "" : sorts);
        }

        // The count and page queries take the same args, because the wrappers insert numbers
        // literally and add no placeholders.
        List<Map<String, Object>> records = this.queryForList(sql, args);
        pr.setRecords(records);

        // An unpaged result reports its own size as the total and exactly one page, even when it
        // is empty.
        if (!isPaging) {
            pr.setTotalRecords(records.size());
            pr.setTotalPages(1L);
        }

        return pr;
    }

    /**
     * Convert Map record to Bean record with Dozer. <br>
     * WARN: the Bean should be had default constructor.
     */
    public <T> PageResult<T> queryPage(String sql, String sorts, int page, int pageSize, Class<T> clazz,
            Object... args) {
        // The Map page is reused, and its records are replaced by beans below.
        PageResult pr = queryPage(sql, sorts, page, pageSize, args);
        List<T> records = new ArrayList<T>();
        for (Object m : pr.getRecords()) {
            try {
                // Each bean needs an accessible no-arg constructor. Any mapping failure is
                // rethrown unchecked with its cause kept.
                T po = clazz.newInstance();
                dozer.map(m, po);
                records.add(po);
            } catch (Exception e) {
                throw new RuntimeException("转换对象时失败", e);
            }
        }
        pr.setRecords(records);
        return pr;
    }

    /**
     * query total records in query sql.
     * 
     * @param sql the query to calculate total records
     * @param args parameters for sql which is had placeholder.
     */
    private long getRecordsTotal(String sql, Object... args) {
        // MySQL and PostgreSQL require an alias on a derived table.
        String countSql = MessageFormat.format("select count(1) from ({0}) tr", sql);
        Number number = this.queryForObject(countSql, Long.class, args);
        // A null count is treated as zero.
        return (number != null ? number.longValue() : 0);
    }

    /**
     * create correct sql with paging which in page and page size. here had support
     * type of Data base: Mysql, Oracle, PostgreSQL, Sql server.
     * 
     * @param sql sql for not paging query
     * @param page page query in
     * @param pageSize max records in page.
     * @return paging sql for query result
     */
    protected String createPageSql(String sql, int page, int pageSize) {
        // Fails here when the type was neither set nor detectable from the URL.
        DatabaseType dbt = this.getDatabaseType();
        if (dbt == null) {
            throw new RuntimeException("无法确定数据库类型");
        }

        // A new strategy is built per call, and each DatabaseType constant needs its own branch
        // here.
        PageableQuery pq = null;
        if (DatabaseType.MYSQL.equals(dbt)) {
            pq = new MysqlPageableQuery();

        } else if (DatabaseType.ORACLE.equals(dbt)) {
            pq = new OraclePageableQuery();
            
        } else if (DatabaseType.SQLSERVER.equals(dbt)) {
            pq = new SqlServerPageableQuery();

        } else if (DatabaseType.POSTGRESQL.equals(dbt)) {
            pq = new PostgrePageableQuery();

        } else {
            throw new RuntimeException("数据库类型暂不支持");

        }

        return pq.getPageableSql(sql, page, pageSize);
    }

    /**
     * Detected lazily on first use when it was neither set nor found during afterPropertiesSet.
     */
    public DatabaseType getDatabaseType() {
        if (this.databaseType == null) {
            this.initDatabaseType();
        }
        return this.databaseType;
    }

    public void setDatabaseType(DatabaseType databaseType) {
        this.databaseType = databaseType;
    }

    /**
     * detect database type: current use DataSource, and create sql for paging with
     * dataBase type.
     */
    private void initDatabaseType() {
        // Detect Database Type
        DataSource ds = this.getDataSource();
        // Only a BasicDataSource is inspected for its URL, so any other DataSource leaves the type
        // null.
        if (ds instanceof BasicDataSource) {
            BasicDataSource bds = (BasicDataSource) ds;
            String url = bds.getUrl();
            url = url.toLowerCase();
            // Names are tested in this order, so the first one found in the URL wins.
            if (url.indexOf(DatabaseType.MYSQL.name().toLowerCase()) != -1) {
                this.databaseType = DatabaseType.MYSQL;
            } else if (url.indexOf(DatabaseType.ORACLE.name().toLowerCase()) != -1) {
                this.databaseType = DatabaseType.ORACLE;
            } else if (url.indexOf(DatabaseType.SQLSERVER.name().toLowerCase()) != -1) {
                this.databaseType = DatabaseType.SQLSERVER;
            } else if (url.indexOf(DatabaseType.POSTGRESQL.name().toLowerCase()) != -1) {
                this.databaseType = DatabaseType.POSTGRESQL;
            }
        }
    }

    @Override
    public void afterPropertiesSet() {
        // An explicitly set type is kept, and detection runs only when none was configured.
        super.afterPropertiesSet();
        // 自动检测并设定Database Type
        if (this.databaseType == null) {
            this.initDatabaseType();
        }
    }

}
