/*
 * Queries an SQLite database by running the sqlite3 binary at Binaries.sqlite3Path through a shell
 * and splitting its text output. The shell is a user shell when the file is readable and a root
 * shell otherwise.
 */
package com.valdaza.root;

import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.LinkedList;
import java.util.List;
import java.util.regex.Pattern;

public final class SqliteReader {

	private File database;
	private Shell shell;

	public SqliteReader(File database) {
		this.database = database;
		if (database.canRead()) {
			shell = new ShellCommand().sh;
		} else {
			shell = new ShellCommand().su;
		}
	}

	/** Escapes characters the shell would expand inside double quotes. */
	private static String escape(Object value) {
		// Puts a backslash before each double quote, dollar, backtick and backslash: a$b becomes
		// a\$b.
		return String.valueOf(value).replaceAll("([\"$`\\\\])", "\\\\$1");
	}

	public final List listTables() {
		CommandResult result = shell.run(Binaries.sqlite3Path + " \"" + escape(database) + "\" .tables");
		// Table names are split on any whitespace, so names are returned in sqlite3's listing
		// order.
		return (result.output != null ? Arrays.asList(result.output
				.split("\\s+")) : null);
	}

	public final List listColumns(String table) {
		List result = new ArrayList();
		String columns = shell.run(Binaries.sqlite3Path + " \"" + escape(database)
				+ "\" \"PRAGMA table_info( " + escape(table) + " ) \"").output;
		if (columns != null) {
			for (String column : columns.split("\n")) {
				String[] col = column.split("\\|");
				result.add(col[1]);
			}
		}
		return result;
	}

	public final List selectColumn(String table, String column) {
		List result = new ArrayList();
		String select = shell.run(Binaries.sqlite3Path
				+ " -line -nullvalue ' ' \"" + escape(database) + "\" \"SELECT "
				+ escape(column) + " FROM " + escape(table) + "\"").output;
		if (select != null) {
			// With -line, each row prints as "column = value", so splitting on "column =" leaves a
			// leading piece, removed next, followed by one value per row with its whitespace kept.
			result = new LinkedList(Arrays.asList(select.split(Pattern.quote(column) + " =")));
			result.remove(0);
		}
		return result;
	}
}
