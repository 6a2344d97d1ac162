/*
 * Builds a two-table SQLite file with the sqlite3 command-line tool and opens it in
 * TableListActivity, which must list the table names in order. Clicking the first name must start
 * SqliteTableViewer. The viewer is then built from the exact intent the list fired, so it gets the
 * same extras it would get on a device. It must show one pager page per column of fruit, with that
 * column's values as rows. Both activities load their data in the background, so each check first
 * polls with waitFor.
 */
package com.valdaza.file.manager.sqlite;

import static com.valdaza.file.manager.action.BrowserDriver.waitFor;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.support.v4.view.ViewPager;
import android.widget.ListAdapter;
import android.widget.ListView;

import com.valdaza.R;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.io.File;
import java.util.concurrent.Callable;

@RunWith(RobolectricTestRunner.class)
public class SqliteBrowserTest {
	@Rule
	public TemporaryFolder temp = new TemporaryFolder();

	@Test
	public void listsTablesAndShowsAColumnPerPage() throws Exception {
		File db = new File(temp.getRoot(), "shop.db");
		// The sqlite3 binary must be on the PATH, and stderr is merged into one output stream; a
		// nonzero exit code fails the test before any activity opens the file.
		Process p = new ProcessBuilder("sqlite3", db.getPath(),
				"CREATE TABLE fruit (name TEXT, price INTEGER); INSERT INTO fruit VALUES ('apple', 3), ('pear', 5);"
						+ " CREATE TABLE owners (who TEXT);").redirectErrorStream(true).start();
		assertEquals(0, p.waitFor());

		Intent intent = new Intent().putExtra("database", db.getPath());
		TableListActivity list = Robolectric.buildActivity(TableListActivity.class, intent).setup().get();
		final ListView tables = (ListView) list.findViewById(R.id.list);
		// The adapter appears only once the table names are read, so polling for it waits for the
		// load instead of a fixed delay.
		waitFor(new Callable<Boolean>() {
			public Boolean call() {
				return tables.getAdapter() != null;
			}
		});
		assertEquals(2, tables.getAdapter().getCount());
		assertEquals("fruit", tables.getAdapter().getItem(0));
		assertEquals("owners", tables.getAdapter().getItem(1));

		shadowOf(tables).performItemClick(0);
		Intent started = shadowOf(list).getNextStartedActivity();
		assertEquals(SqliteTableViewer.class.getName(), started.getComponent().getClassName());
		// Built from the started intent so the viewer reads the same "database" and table extras
		// the list put on it.
		final SqliteTableViewer viewer = Robolectric.buildActivity(SqliteTableViewer.class, started).setup().get();
		waitFor(new Callable<Boolean>() {
			public Boolean call() {
				return viewer.viewPager != null && viewer.tableViews.size() > 0;
			}
		});
		ViewPager pager = viewer.viewPager;
		assertEquals(2, pager.getAdapter().getCount());
		assertEquals("name", pager.getAdapter().getPageTitle(0));
		assertEquals("price", pager.getAdapter().getPageTitle(1));
		// Cell values are trimmed so the check does not depend on padding around a value in the
		// row text.
		ListAdapter rows = ((ListView) pager.getChildAt(0).findViewById(R.id.list)).getAdapter();
		assertEquals(2, rows.getCount());
		assertEquals("apple", ((String) rows.getItem(0)).trim());
		assertEquals("pear", ((String) rows.getItem(1)).trim());
	}
}
