/*
 * Opens a DBCP pool from the three command-line arguments and rebuilds a small table of 12 rows
 * with one batch insert. It then asks PageableJdbcTemplate for the same page of one query twice,
 * first as column-name maps and then mapped onto Item. The template is used outside a Spring
 * container, so afterPropertiesSet is called by hand before getDatabaseType and the queries.
 */
package com.talromex.experiment.examples.jdbc;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import org.apache.commons.dbcp.BasicDataSource;

import com.talromex.experiment.commons.rest.PageResult;
import com.talromex.experiment.jdbc.PageableJdbcTemplate;

import lombok.Data;

/**
 * Paged query (D1) and the same page as beans (D2) on the database given by the arguments:
 * JDBC URL, user, password. It fills its own table jdbc_example_item with 12 rows first.
 */
public class JdbcExample {

	@Data
	public static class Item {
		private Integer id;
		private String name;
	}

	public static void main(String[] args) throws Exception {
		BasicDataSource ds = new BasicDataSource();
		ds.setUrl(args[0]);
		ds.setUsername(args[1]);
		ds.setPassword(args[2]);
		PageableJdbcTemplate jdbc = new PageableJdbcTemplate(ds);
		jdbc.afterPropertiesSet();
		System.out.println("database type: " + jdbc.getDatabaseType());

		// Dropping the table first lets the example run again on the same database without a
		// primary-key clash on ids 1 to 12.
		jdbc.execute("drop table if exists jdbc_example_item");
		jdbc.execute("create table jdbc_example_item (id int primary key, name varchar(20))");
		List<Object[]> rows = new ArrayList<>();
		for (int i = 1; i <= 12; i++) {
			rows.add(new Object[] { i, "item " + i });
		}
		jdbc.batchUpdate("insert into jdbc_example_item (id, name) values (?, ?)", rows);

		String sql = "select id, name from jdbc_example_item where id > ?";
		// With the bound parameter 1 the query matches ids 2 to 12, which is 11 rows, so at 5 per
		// page that is ceil(11 / 5) = 3 pages. The order clause is passed apart from the select,
		// with its leading space.
		PageResult<Map<String, Object>> maps = jdbc.queryPage(sql, " order by id desc", 2, 5, 1);
		System.out.println("page 2 of 5 rows, id > 1, order by id desc, as maps:");
		maps.getRecords().forEach(r -> System.out.println("  " + r));
		PageResult<Item> beans = jdbc.queryPage(sql, " order by id desc", 2, 5, Item.class, 1);
		System.out.println("the same page as beans:");
		beans.getRecords().forEach(r -> System.out.println("  " + r));
		System.out.println("total records " + beans.getTotalRecords() + ", total pages " + beans.getTotalPages());
		// Closing the pool releases its connections.
		ds.close();
	}
}
