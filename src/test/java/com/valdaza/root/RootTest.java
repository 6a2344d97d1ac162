/*
 * Checks the root shell helpers on the host: a shell binary that is missing, CommandRunner.runAny
 * trying commands in order, and FileInfo turning permission strings into octal.
 */
package com.valdaza.root;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import com.valdaza.file.manager.action.BrowserDriver;

import java.io.File;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** The root shell's rules that the file jobs rest on: a shell that cannot start, fallbacks, modes. */
@RunWith(RobolectricTestRunner.class)
public class RootTest {
	@Rule
	public TemporaryFolder temp = new TemporaryFolder();

	@Test
	public void shellThatCannotStartGivesNoExitCode() {
		// This path does not exist, so the shell cannot start and gives no result.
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
		// Only first is written, because the third command never runs once the second succeeds.
		assertEquals("first\n", BrowserDriver.read(target));
		assertFalse(CommandRunner.runAny(new ShellCommand().sh, new String[]{"false", "exit 2"}));
	}

	@Test
	public void octalModeReadsSpecialBitsAndRefusesOthers() {
		// Owner s means execute plus setuid (4) and other t means execute plus sticky (1), giving
		// 5 ahead of 755. S is setuid without execute, giving 4644, and a three-character string
		// is refused.
		assertEquals("5755", FileInfo.toOctal("rwsr-xr-t"));
		assertEquals("4644", FileInfo.toOctal("rwSr--r--"));
		assertNull(FileInfo.toOctal("rwx"));
		assertNull(FileInfo.getFileAttributes(new File(temp.getRoot(), "missing").getPath()));
	}
}
