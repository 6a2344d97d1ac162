/*
 * Checks FileSorter on five hand-built items. FileLister is checked on a real folder with a file,
 * a folder and a symbolic link, on an old file whose name holds a year, and on a zip with nested
 * entries. Listings are reduced to names, with "/" marking directories, and sortedNames puts them
 * in name order so checks don't rest on the lister's order. The zip test also scans the process's
 * open file descriptors to confirm the archive was closed.
 */
package com.valdaza.file.manager;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.valdaza.file.manager.browser.FileItem;
import com.valdaza.file.manager.browser.FileLister;
import com.valdaza.file.manager.files.FileType;
import com.valdaza.file.manager.sort.FileSorter;
import com.valdaza.file.manager.sort.SortType;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.nio.file.Files;
import java.nio.file.attribute.PosixFilePermissions;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** The rules listings rest on: FileSorter's orders and FileLister's parsing of ls and zip entries. */
@RunWith(RobolectricTestRunner.class)
public class ListingRulesTest {

	@Rule
	public TemporaryFolder tmp = new TemporaryFolder();

	/**
	 * Sets only the fields the sorter compares, and leaves the file type unset.
	 */
	private static FileItem item(String name, boolean dir, long size, long date) {
		FileItem item = new FileItem();
		item.setName(name);
		item.setDirectory(dir);
		item.setSize(size);
		item.setLastModified(date);
		return item;
	}

	private static List<String> sorted(SortType type, boolean foldersFirst) {
		// Every file's size and date differ, so each order has exactly one result. Sizes are 5, 9
		// and 1, and the dates run 1, 3, 0, 2, 4 down the list.
		List<FileItem> items = new ArrayList<FileItem>(Arrays.asList(item("b.zip", false, 5, 1),
				item("Dir", true, 0, 3), item("..", true, 0, 0), item("a.txt", false, 9, 2), item("c.apk", false, 1, 4)));
		new FileSorter(type, foldersFirst).sort(items);
		List<String> names = new ArrayList<String>();
		for (FileItem item : items)
			names.add(item.getName());
		return names;
	}

	@Test
	public void sorterKeepsParentFirstInEveryOrder() {
		// Size ascending with folders first gives .., Dir, then c.apk (1), b.zip (5), a.txt (9).
		assertEquals(Arrays.asList("..", "Dir", "c.apk", "b.zip", "a.txt"), sorted(SortType.SIZE_ASC, true));
		// Date descending without folders first still keeps .. on top, then c.apk (4), Dir (3),
		// a.txt (2), b.zip (1).
		assertEquals(Arrays.asList("..", "c.apk", "Dir", "a.txt", "b.zip"), sorted(SortType.DATE_DESC, false));
		// Without a type set, the extension decides: apk, txt, zip.
		assertEquals(Arrays.asList("..", "Dir", "b.zip", "a.txt", "c.apk"), sorted(SortType.TYPE_DESC, true));
	}

	private static List<String> names(List<FileItem> items) {
		List<String> names = new ArrayList<String>();
		for (FileItem item : items)
			names.add(item.getName() + (item.isDirectory() ? "/" : ""));
		return names;
	}

	@Test
	public void listerParsesLsOutput() throws Exception {
		File dir = tmp.newFolder("list");
		FileOutputStream out = new FileOutputStream(new File(dir, "my file.ttf"));
		out.write(new byte[1234]);
		out.close();
		// POSIX permissions need a POSIX file system, and the lister must report them in the same
		// nine-character form.
		Files.setPosixFilePermissions(new File(dir, "my file.ttf").toPath(), PosixFilePermissions.fromString("rw-r-----"));
		assertTrue(new File(dir, "folder").mkdir());
		// A link to a folder must be listed as a directory, and also as a link with its target.
		Files.createSymbolicLink(new File(dir, "link").toPath(), new File(dir, "folder").toPath());

		// The lister is built with this date pattern.
		FileLister lister = new FileLister(RuntimeEnvironment.getApplication(), "yyyy-MM-dd HH:mm:ss");
		lister.setShowParentDir(true);
		List<FileItem> items = lister.listDirectory(dir.getPath());
		// With setShowParentDir the .. row comes first, and its path is the folder's parent.
		assertEquals("..", items.get(0).getName());
		assertEquals(dir.getParent(), items.get(0).getPath());
		List<String> names = names(items);
		assertTrue(names.toString(), names.containsAll(Arrays.asList("my file.ttf", "folder/", "link/")));
		for (FileItem item : items) {
			if (item.getName().equals("my file.ttf")) {
				assertEquals(1234, item.getSize());
				assertEquals(FileType.FONT, item.getFileType());
				assertEquals(new File(dir, "my file.ttf").getPath(), item.getPath());
				assertEquals("rw-r-----", item.getPermissions());
			} else if (item.getName().equals("link")) {
				assertTrue(item.isLink());
				assertEquals(new File(dir, "folder").getPath(), item.getLinkTarget());
			}
		}

		// Directories only drops the file but keeps .. and the link to a folder.
		lister.setDirectoriesOnly();
		assertEquals(Arrays.asList("../", "folder/", "link/"), sortedNames(lister.listDirectory(dir.getPath())));
	}

	@Test
	public void listerKeepsANameThatRepeatsTheYearColumn() throws Exception {
		File dir = tmp.newFolder("old");
		// ls shows the year in place of the time for a file this old
		assertTrue(new File(dir, "report 2012.txt").createNewFile());
		// The name itself also contains a year, so it could be cut at the wrong column; both the
		// name and the path must come back whole.
		assertTrue(new File(dir, "report 2012.txt").setLastModified(1331000000000L));
		List<FileItem> items = new FileLister(RuntimeEnvironment.getApplication()).listDirectory(dir.getPath());
		assertEquals(Arrays.asList("report 2012.txt"), names(items));
		assertEquals(new File(dir, "report 2012.txt").getPath(), items.get(0).getPath());
	}

	private static List<String> sortedNames(List<FileItem> items) {
		// Sorts the given list in place, so callers see the reordered list afterwards.
		new FileSorter(SortType.NAME_ASC, true).sort(items);
		return names(items);
	}

	@Test
	public void listerShowsZipFoldersOnceByDepth() throws Exception {
		File zip = tmp.newFile("a.zip");
		ZipOutputStream out = new ZipOutputStream(new FileOutputStream(zip));
		for (String name : new String[] { "top.txt", "docs/one.txt", "docs/two.txt", "docs/deep/three.png" }) {
			out.putNextEntry(new ZipEntry(name));
			out.write(1);
			out.closeEntry();
		}
		out.close();

		FileLister lister = new FileLister(RuntimeEnvironment.getApplication());
		// Three entries lie under docs/, yet the top level shows docs/ once, beside top.txt.
		assertEquals(Arrays.asList("docs/", "top.txt"), sortedNames(lister.listZipEntries(zip.getPath(), "")));
		List<FileItem> docs = lister.listZipEntries(zip.getPath(), "docs/");
		// Under the docs/ prefix, deep/ also appears once, though only a file inside it is stored.
		assertEquals(Arrays.asList("deep/", "one.txt", "two.txt"), sortedNames(docs));
		// docs was sorted in place above, so index 0 is deep/, and its path keeps the full prefix.
		assertEquals("docs/deep/", docs.get(0).getPath());
		assertFalse("zip still open", held(zip));
	}

	private static boolean held(File file) throws IOException {
		// /proc/self/fd exists only on Linux, and each entry links to what that descriptor has
		// open.
		for (File fd : new File("/proc/self/fd").listFiles()) {
			try {
				// toRealPath resolves links in the temporary folder's own path so both sides
				// compare as real paths. A descriptor that closes during the scan throws and is
				// skipped.
				if (Files.readSymbolicLink(fd.toPath()).equals(file.toPath().toRealPath()))
					return true;
			} catch (IOException closed) {
			}
		}
		return false;
	}
}
