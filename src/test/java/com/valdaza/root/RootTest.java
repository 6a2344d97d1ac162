package com.valdaza.root;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.attribute.PosixFileAttributes;
import java.nio.file.attribute.PosixFilePermissions;
import java.util.Arrays;
import java.util.List;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class RootTest {
	@Rule
	public TemporaryFolder temp = new TemporaryFolder();

	@Test
	public void commandRunsThroughSuAndSh() {
		ShellCommand shells = new ShellCommand();
		CommandResult user = shells.sh.run("echo out; echo err >&2; exit 3");
		assertEquals(Integer.valueOf(3), user.exitCode);
		assertEquals("out\n", user.output);
		assertEquals("err\n", user.error);
		assertFalse(user.isSuccessful());

		// su is the device stand-in, whose session resolves mount to the stand-in as well.
		CommandResult root = shells.su.execute("command -v mount");
		assertTrue(root.isSuccessful());
		assertTrue(root.output, root.output.trim().endsWith("stubs/bin/mount"));

		CommandResult silent = shells.sh.run("true");
		assertEquals(Integer.valueOf(0), silent.exitCode);
		assertNull(silent.output);
	}

	@Test
	public void shellThatCannotStartGivesNoExitCode() {
		CommandResult result = new Shell(new ShellCommand(), temp.getRoot() + "/no-such-shell").execute("true");
		assertNull(result.exitCode);
		assertNull(result.output);
		assertFalse(result.isSuccessful());
	}

	@Test
	public void runAnyStopsAtFirstSuccess() throws Exception {
		File target = new File(temp.getRoot(), "it's");
		String quoted = "\"" + target + "\"";
		assertTrue(CommandRunner.runAny(new ShellCommand().sh,
				new String[]{"false", "echo first > " + quoted, "echo second > " + quoted}));
		assertEquals("first\n", read(target));
		assertFalse(CommandRunner.runAny(new ShellCommand().sh, new String[]{"false", "exit 2"}));
	}

	@Test
	public void directoryUtilCopiesMovesAndSetsMode() throws Exception {
		File source = temp.newFile("source's.txt");
		Files.write(source.toPath(), "text\n".getBytes(StandardCharsets.UTF_8));
		File copy = new File(temp.getRoot(), "a/b/copy.txt");

		assertTrue(DirectoryUtil.copyFile(source, copy));
		assertEquals("text\n", DirectoryUtil.readFile(copy));
		assertTrue(DirectoryUtil.setMode(copy.getPath(), "0600"));
		assertEquals("rw-------", PosixFilePermissions.toString(Files.getPosixFilePermissions(copy.toPath())));

		File tree = new File(temp.getRoot(), "tree");
		assertTrue(DirectoryUtil.copy(new File(temp.getRoot(), "a"), tree));
		assertEquals("text\n", read(new File(tree, "b/copy.txt")));

		File moved = new File(temp.getRoot(), "moved.txt");
		assertTrue(DirectoryUtil.moveFile(copy, moved));
		assertFalse(copy.exists());
		assertEquals("text\n", read(moved));
	}

	@Test
	public void fileInfoReadsModeOwnerAndGroup() throws Exception {
		File file = temp.newFile("info.txt");
		Files.setPosixFilePermissions(file.toPath(), PosixFilePermissions.fromString("rwxr-x---"));
		PosixFileAttributes real = Files.readAttributes(file.toPath(), PosixFileAttributes.class);

		assertEquals("rwxr-x---", FileInfo.getPermissionString(file.getPath()));
		FileAttributes attributes = FileInfo.getFileAttributes(file.getPath());
		assertEquals("0750", attributes.getOctalPermissions());
		assertEquals(real.owner().getName(), attributes.getOwner());
		assertEquals(real.group().getName(), attributes.getGroup());

		assertEquals("5755", FileInfo.toOctal("rwsr-xr-t"));
		assertEquals("4644", FileInfo.toOctal("rwSr--r--"));
		assertNull(FileInfo.toOctal("rwx"));
		assertNull(FileInfo.getFileAttributes(new File(temp.getRoot(), "missing").getPath()));
	}

	@Test
	public void sqliteReaderListsTablesAndColumns() throws Exception {
		File database = new File(temp.getRoot(), "test.db");
		Process process = new ProcessBuilder("sqlite3", database.getPath(),
				"CREATE TABLE people(id INTEGER, name TEXT); CREATE TABLE pets(kind TEXT);"
						+ " INSERT INTO people VALUES (1, 'ann'), (2, NULL);").start();
		assertEquals(0, process.waitFor());

		SqliteReader reader = new SqliteReader(database);
		assertEquals(Arrays.asList("people", "pets"), reader.listTables());
		assertEquals(Arrays.asList("id", "name"), reader.listColumns("people"));
		List values = reader.selectColumn("people", "name");
		assertEquals(2, values.size());
		assertEquals("ann", values.get(0).toString().trim());
		assertEquals("", values.get(1).toString().trim());

		File empty = new File(temp.getRoot(), "empty.db");
		assertNull(new SqliteReader(empty).listTables());
	}

	private static String read(File file) throws Exception {
		return new String(Files.readAllBytes(file.toPath()), StandardCharsets.UTF_8);
	}
}
