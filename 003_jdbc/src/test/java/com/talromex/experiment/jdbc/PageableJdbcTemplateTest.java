/*
 * Exercises PageableJdbcTemplate against live jdbc:mysql and jdbc:postgresql servers and against
 * generated SQL text. Each parameterized test builds a fresh 25-row table, pages one query that
 * has a bind argument, and checks the records, the totals and the detected database type. The last
 * two tests cover the Oracle and SQL Server page SQL, and how the database type is set or left
 * undetermined.
 */
package com.talromex.experiment.jdbc;

import static org.assertj.core.api.Assertions.assertThat;
import static org.assertj.core.api.Assertions.assertThatThrownBy;
import static org.assertj.core.api.Assertions.tuple;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import org.apache.commons.dbcp.BasicDataSource;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.params.ParameterizedTest;
import org.junit.jupiter.params.provider.CsvSource;
import org.junit.jupiter.params.provider.ValueSource;
import org.springframework.jdbc.datasource.DriverManagerDataSource;

import com.talromex.experiment.commons.rest.PageResult;

import lombok.Data;

/** Runs on the MariaDB and PostgreSQL servers on this machine (database, user, password experiment). */
class PageableJdbcTemplateTest {

    /**
     * The one placeholder gets the bind argument; with 3 the query keeps ids 4 to 25, and the
     * tests pass their order by clause separately as a suffix.
     */
    static final String SQL = "select id, name from jdbc003_item where id > ?";

    @Data
    public static class Item {
        private Integer id;
        private String name;
    }

    static BasicDataSource dataSource(String url) {
        BasicDataSource ds = new BasicDataSource();
        ds.setUrl(url);
        ds.setUsername("experiment");
        ds.setPassword("experiment");
        return ds;
    }

    /** 25 rows, id 1..25, name n1..n25; the query keeps id > 3, so 22 rows. */
    static PageableJdbcTemplate template(BasicDataSource ds) {
        PageableJdbcTemplate t = new PageableJdbcTemplate(ds);
        // Called by hand because no Spring container runs these tests; pagesSortedRows then
        // expects the type that matches the URL.
        t.afterPropertiesSet();
        // Drop before create, so each run starts from the same 25 rows even if an earlier run left
        // the table behind.
        t.execute("drop table if exists jdbc003_item");
        t.execute("create table jdbc003_item (id int primary key, name varchar(20))");
        List<Object[]> rows = new ArrayList<>();
        for (int i = 1; i <= 25; i++) {
            rows.add(new Object[] { i, "n" + i });
        }
        t.batchUpdate("insert into jdbc003_item (id, name) values (?, ?)", rows);
        return t;
    }

    /**
     * Reads each id through Number, so the comparison does not depend on which integer class the
     * driver returns.
     */
    static List<Object> ids(PageResult<Map<String, Object>> pr) {
        List<Object> ids = new ArrayList<>();
        pr.getRecords().forEach(r -> ids.add(((Number) r.get("id")).intValue()));
        return ids;
    }

    @ParameterizedTest
    @CsvSource({ "jdbc:mysql://127.0.0.1:3306/experiment, MYSQL",
            "jdbc:postgresql://127.0.0.1:5432/experiment, POSTGRESQL" })
    void pagesSortedRows(String url, DatabaseType type) throws Exception {
        BasicDataSource ds = dataSource(url);
        PageableJdbcTemplate t = template(ds);
        assertThat(t.getDatabaseType()).isEqualTo(type);

        // D1: a page in the middle, sorted, counted with the same argument
        PageResult<Map<String, Object>> pr = t.queryPage(SQL, " order by id desc", 2, 10, 3);
        // The 22 rows run from 25 down to 4, so page 2 of size 10 skips 25 to 16 and holds 15 down
        // to 6; the page count is 22/10 rounded up, which is 3.
        assertThat(ids(pr)).containsExactly(15, 14, 13, 12, 11, 10, 9, 8, 7, 6);
        assertThat(pr.getTotalRecords()).isEqualTo(22);
        assertThat(pr.getTotalPages()).isEqualTo(3);
        assertThat(pr.getPage()).isEqualTo(2);

        // the last page is short
        assertThat(ids(t.queryPage(SQL, " order by id desc", 3, 10, 3))).containsExactly(5, 4);

        // page size 0: every row, sorted, as one page
        pr = t.queryPage(SQL, " order by id desc", 1, 0, 3);
        assertThat(pr.getRecords()).hasSize(22);
        assertThat(ids(pr).get(0)).isEqualTo(25);
        assertThat(pr.getTotalRecords()).isEqualTo(22);
        assertThat(pr.getTotalPages()).isEqualTo(1);
        // The table is dropped and the pool closed only when every assertion passes; a failed run
        // leaves the table, and template() drops it on the next run.
        t.execute("drop table jdbc003_item");
        ds.close();
    }

    @ParameterizedTest
    @ValueSource(strings = { "jdbc:mysql://127.0.0.1:3306/experiment", "jdbc:postgresql://127.0.0.1:5432/experiment" })
    void mapsPageToBeans(String url) throws Exception {
        BasicDataSource ds = dataSource(url);
        PageableJdbcTemplate t = template(ds);
        // D2: the page as beans
        PageResult<Item> items = t.queryPage(SQL, " order by id", 1, 2, Item.class, 3);
        assertThat(items.getRecords()).extracting(Item::getId, Item::getName)
                .containsExactly(tuple(4, "n4"), tuple(5, "n5"));
        assertThat(items.getTotalRecords()).isEqualTo(22);

        t.execute("drop table jdbc003_item");
        ds.close();
    }

    @Test
    void oracleAndSqlServerPageSql() {
        PageableJdbcTemplate t = new PageableJdbcTemplate();
        // For Oracle, page 201 of size 10 gives offset (201-1)*10 = 2000 and last row 2010.
        t.setDatabaseType(DatabaseType.ORACLE);
        // large numbers stay plain (no grouping separators)
        assertThat(t.createPageSql("select * from a order by b", 201, 10)).isEqualTo(
                "select * from ( select t00_.*, rownum rn00_ from ( select * from a order by b) t00_"
                        + " where rownum <= 2010) where rn00_ > 2000");
        t.setDatabaseType(DatabaseType.SQLSERVER);
        // For SQL Server, page 3 of size 10 appends offset 20 and fetch next 10 after the query's
        // own order by.
        assertThat(t.createPageSql("select * from a order by b", 3, 10))
                .isEqualTo("select * from a order by b offset 20 rows fetch next 10 rows only");
    }

    @Test
    void typeIsSetOrDetectedOnlyFromBasicDataSource() throws Exception {
        // A type set before afterPropertiesSet is kept even though the URL is a MySQL one.
        PageableJdbcTemplate set = new PageableJdbcTemplate(dataSource("jdbc:mysql://127.0.0.1:3306/experiment"));
        set.setDatabaseType(DatabaseType.POSTGRESQL);
        set.afterPropertiesSet();
        assertThat(set.getDatabaseType()).isEqualTo(DatabaseType.POSTGRESQL);
        // With a DriverManagerDataSource and no type set, the type stays null, and building page
        // SQL throws with the message that the database type cannot be determined.
        PageableJdbcTemplate t = new PageableJdbcTemplate(
                new DriverManagerDataSource("jdbc:mysql://127.0.0.1:3306/experiment"));
        assertThat(t.getDatabaseType()).isNull();
        assertThatThrownBy(() -> t.createPageSql("select 1", 1, 10)).hasMessage("无法确定数据库类型");
    }
}
