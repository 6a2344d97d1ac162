/*
 * Robolectric tests of archive handling, driven through BrowserDriver. Before each test,
 * makeArchives writes pack.zip and bundle.tar.gz with the same layout (a.txt "alpha", dir/,
 * dir/b.txt "bravo!") and copies sample.rar beside them. Tests open archives like folders and
 * check entry sizes, extract one entry to AppConstants.tmpDir or AppConstants.extractedDir,
 * extract whole archives from the long-press menu, cancel extractions and create archives. Results
 * are read back with java.util.zip and Commons Compress. Some tests run zip and build 2000-file
 * trees, so they need that tool and the long timeout of waitFor.
 */
package com.valdaza.file.manager.archive;

import static com.valdaza.file.manager.action.BrowserDriver.*;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Dialog;
import android.widget.EditText;
import android.widget.Spinner;

import com.valdaza.R;
import com.valdaza.file.manager.AppConstants;
import com.valdaza.file.manager.RootBrowser;
import com.valdaza.file.manager.browser.FileItem;
import com.valdaza.file.manager.browser.FileListController;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.nio.file.Files;
import java.nio.file.StandardCopyOption;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.zip.ZipEntry;
import java.util.zip.ZipFile;
import java.util.zip.ZipOutputStream;

import org.apache.commons.compress.archivers.tar.TarArchiveEntry;
import org.apache.commons.compress.archivers.tar.TarArchiveInputStream;
import org.apache.commons.compress.archivers.tar.TarArchiveOutputStream;
import org.apache.commons.compress.compressors.bzip2.BZip2CompressorInputStream;
import org.apache.commons.compress.compressors.gzip.GzipCompressorInputStream;
import org.apache.commons.compress.compressors.gzip.GzipCompressorOutputStream;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

/**
 * Archives from a RootBrowser panel: browse into zip, tar.gz and rar (sample.rar: hello.txt 15 bytes,
 * docs/readme.txt "Inside a folder\n"), extract an entry, extract whole archives, create zip and tar.gz.
 */
@RunWith(RobolectricTestRunner.class)
public class ArchiveTest {

	@Rule
	public TemporaryFolder temp = new TemporaryFolder();
	/**
	 * The temp root that holds the three sample archives and every extraction folder.
	 */
	private File dir;

	@Before
	public void makeArchives() throws IOException {
		dir = temp.getRoot();
		ZipOutputStream zip = new ZipOutputStream(new FileOutputStream(new File(dir, "pack.zip")));
		zip.putNextEntry(new ZipEntry("a.txt"));
		zip.write("alpha".getBytes());
		// An explicit directory entry ahead of the file inside it.
		zip.putNextEntry(new ZipEntry("dir/"));
		zip.putNextEntry(new ZipEntry("dir/b.txt"));
		zip.write("bravo!".getBytes());
		zip.close();
		// Closing tar also closes the gzip stream underneath, which writes the gzip trailer.
		TarArchiveOutputStream tar = new TarArchiveOutputStream(
				new GzipCompressorOutputStream(new FileOutputStream(new File(dir, "bundle.tar.gz"))));
		addTar(tar, "a.txt", "alpha");
		tar.putArchiveEntry(new TarArchiveEntry("dir/"));
		tar.closeArchiveEntry();
		addTar(tar, "dir/b.txt", "bravo!");
		tar.close();
		// Read from the test resources next to this class; Files.copy refuses an existing target,
		// which the fresh TemporaryFolder never has.
		InputStream rar = getClass().getResourceAsStream("sample.rar");
		Files.copy(rar, new File(dir, "sample.rar").toPath());
	}

	private static void addTar(TarArchiveOutputStream tar, String name, String text) throws IOException {
		TarArchiveEntry entry = new TarArchiveEntry(name);
		// A tar header carries the size ahead of the data, so it is set first; text.length()
		// equals the byte count only for ASCII, which all callers pass.
		entry.setSize(text.length());
		tar.putArchiveEntry(entry);
		tar.write(text.getBytes());
		tar.closeArchiveEntry();
	}

	private static long size(FileListController panel, String name) {
		// Callers pass only names that are listed, because a missing name gives index -1.
		return panel.adapter.getItem(names(panel).indexOf(name)).getSize();
	}

	@Test
	public void zipEntryExtractsToTempAndOpens() throws Exception {
		FileListController panel = start(dir);
		// Waits until the archive's root listing shows dir.
		open(panel, "pack.zip", "dir");
		assertTrue(names(panel).contains("a.txt"));
		// The size comes from the archive entry: "alpha" is 5 bytes.
		assertEquals(5, size(panel, "a.txt"));
		open(panel, "dir", "b.txt");
		tap(panel, "b.txt");
		pick(text(R.string.l_extract_to_tmp));
		// The extracted copy is expected straight under AppConstants.tmpDir.
		final File out = new File(AppConstants.tmpDir, "b.txt");
		// the extraction's progress shows first, then the apps that open the file
		waitFor(() -> dialog().findViewById(R.id.dialog_title) != null && "b.txt".equals(text(dialog(), R.id.dialog_title)));
		// Read only after the chooser's title names b.txt, which follows the end of the
		// extraction.
		assertEquals("bravo!", read(out));
	}

	@Test
	public void tarGzEntryExtractsToStorage() throws Exception {
		FileListController panel = start(dir);
		open(panel, "bundle.tar.gz", "dir");
		assertEquals(5, size(panel, "a.txt"));
		tap(panel, "a.txt");
		pick(text(R.string.l_open_extracted));
		// The dialog's message names AppConstants.extractedDir once the entry has been written
		// there.
		waitFor(() -> message(dialog()).contains(AppConstants.extractedDir));
		assertEquals("alpha", read(new File(AppConstants.extractedDir, "a.txt")));
	}

	@Test
	public void rarEntryInFolderExtractsToTemp() throws Exception {
		FileListController panel = start(dir);
		open(panel, "sample.rar", "docs");
		// 15 bytes, the size recorded for hello.txt in sample.rar.
		assertEquals(15, size(panel, "hello.txt"));
		assertTrue(panel.adapter.getItem(names(panel).indexOf("docs")).isDirectory());
		open(panel, "docs", "readme.txt");
		tap(panel, "readme.txt");
		pick(text(R.string.l_extract_to_tmp));
		final File out = new File(AppConstants.tmpDir, "docs/readme.txt");
		// 16 bytes is "Inside a folder\n", 15 characters plus the newline; waiting on the length
		// avoids reading a half-written file, and the entry keeps its docs/ folder under tmpDir.
		waitFor(() -> out.exists() && out.length() == 16);
		assertEquals("Inside a folder\n", read(out));
	}

	@Test
	public void wholeArchivesExtractIntoFolders() throws Exception {
		FileListController panel = start(dir);
		// Each round of long-press, Extract and confirm returns without waiting, so the three
		// extractions may overlap.
		for (String name : new String[] { "pack.zip", "bundle.tar.gz", "sample.rar" }) {
			longPress(panel, name);
			pick(text(R.string.extract));
			// The confirm button sits in the activity's action bar, not in a dialog.
			RootBrowser.getInstance().findViewById(R.id.confirmButton).performClick();
		}
		// Folder names drop only the last extension: pack.zip gives pack, bundle.tar.gz gives
		// bundle.tar, sample.rar gives sample; 6 bytes is "bravo!".
		waitFor(() -> new File(dir, "pack/dir/b.txt").length() == 6 && new File(dir, "bundle.tar/dir/b.txt").length() == 6
				&& new File(dir, "sample/docs/readme.txt").length() == 16);
		assertEquals("alpha", read(new File(dir, "pack/a.txt")));
		assertEquals("alpha", read(new File(dir, "bundle.tar/a.txt")));
		assertEquals("Hello from RAR\n", read(new File(dir, "sample/hello.txt")));
		// The panel relists later than the files are written, so the new folders are awaited on
		// their own.
		waitFor(() -> names(panel).containsAll(Arrays.asList("pack", "bundle.tar", "sample")));
	}

	@Test
	public void zipOnlyTheShellReadsExtractsWhole() throws Exception {
		// bzip2 entries, which java.util.zip cannot read, behind leading bytes that zip -F repairs;
		// unzip then names each of the 2000 entries, more than a pipe holds
		manyFiles();
		// -Z bzip2 stores every entry bzip2-compressed, and the tree built by manyFiles goes in
		// under src.
		new ProcessBuilder("zip", "-q", "-r", "-Z", "bzip2", "bz.zip", "src").directory(dir).start().waitFor();
		// The quotes and the space in the name check that the path survives being passed to the
		// shell.
		OutputStream out = new FileOutputStream(new File(dir, "\"best\" of.zip"));
		out.write("SFX".getBytes());
		Files.copy(new File(dir, "bz.zip").toPath(), out);
		out.close();
		FileListController panel = start(dir);
		longPress(panel, "\"best\" of.zip");
		pick(text(R.string.extract));
		RootBrowser.getInstance().findViewById(R.id.confirmButton).performClick();
		// The toast comes at the end of the extraction, so the files are counted only after it.
		waitFor(() -> ShadowToast.shownToastCount() > 0);
		assertEquals(RuntimeEnvironment.getApplication().getString(R.string.l_extracted, "\"best\" of.zip"),
				ShadowToast.getTextOfLatestToast());
		// All 2000 files, under src inside a folder named after the archive without .zip.
		assertEquals(2000, new File(dir, "\"best\" of/src").list().length);
	}

	private void manyFiles() throws IOException {
		File src = temp.newFolder("src");
		// Long names make each file's line of tool output long, and 2000 of them are far more than
		// a pipe buffers.
		for (int i = 0; i < 2000; i++)
			Files.write(new File(src, "entry_with_a_long_name_" + i + ".txt").toPath(), new byte[70]);
	}

	@Test
	public void cancelledExtractionReportsCancelNotSuccess() throws Exception {
		ZipOutputStream zip = new ZipOutputStream(new FileOutputStream(new File(dir, "big.zip")));
		TarArchiveOutputStream tar = new TarArchiveOutputStream(new FileOutputStream(new File(dir, "big.tar")));
		// 3000 entries make the extraction run long enough for the cancel click to land while it
		// is still going.
		for (int i = 0; i < 3000; i++) {
			zip.putNextEntry(new ZipEntry("f" + i));
			zip.write(new byte[1000]);
			addTar(tar, "f" + i, "x");
		}
		zip.close();
		tar.close();
		FileListController panel = start(dir);
		// Cancelling big.zip through positive_button is expected to end in the l_failed_to_extract
		// toast, and big.tar through negative_button in extract_cancelled.
		cancelExtract(panel, "big.zip", R.id.positive_button);
		assertEquals(RuntimeEnvironment.getApplication().getString(R.string.l_failed_to_extract, "big.zip"),
				ShadowToast.getTextOfLatestToast());
		cancelExtract(panel, "big.tar", R.id.negative_button);
		assertEquals(RuntimeEnvironment.getApplication().getString(R.string.extract_cancelled, "big.tar"),
				ShadowToast.getTextOfLatestToast());
	}

	private void cancelExtract(FileListController panel, String name, int cancelButton) throws Exception {
		longPress(panel, name);
		pick(text(R.string.extract));
		RootBrowser.getInstance().findViewById(R.id.confirmButton).performClick();
		// Taken right after confirm, when the latest dialog is the extraction's progress.
		final Dialog progress = dialog();
		progress.findViewById(cancelButton).performClick();
		// Counted after the click, so only a toast from this extraction's end ends the wait.
		final int toasts = ShadowToast.shownToastCount();
		waitFor(() -> ShadowToast.shownToastCount() > toasts);
		// a success toast, were one sent, follows the cancel toast
		Thread.sleep(500);
		// One more looper round posts any toast sent during the sleep, so the latest toast checked
		// by the caller is the final one.
		waitFor(() -> true);
		// name.substring(0, 3) turns big.zip or big.tar into big, the extraction folder; fewer
		// than 3000 names there shows the extraction stopped early.
		assertTrue(new File(dir, name.substring(0, 3)).list().length < 3000);
	}

	@Test
	public void archiveMenuCreatesZipAndTarGz() throws Exception {
		File src = temp.newFolder("src");
		Files.write(new File(src, "one.txt").toPath(), "1".getBytes());
		new File(src, "sub").mkdir();
		Files.write(new File(src, "sub/two.txt").toPath(), "22".getBytes());
		FileListController panel = start(dir);
		// Spinner position 0 makes a zip, and the typed name out gains that type's extension,
		// giving out.zip.
		createArchive(panel, 0, "out.zip");
		ZipFile zip = new ZipFile(new File(dir, "out.zip"));
		assertEquals("22", new String(readAll(zip.getInputStream(zip.getEntry("src/sub/two.txt")))));
		// src/one.txt holds "1", one byte.
		assertEquals(1, zip.getEntry("src/one.txt").getSize());
		zip.close();

		// Position 2 makes a tar.gz.
		createArchive(panel, 2, "out.tar.gz");
		List<String> names = new ArrayList<String>();
		TarArchiveInputStream tar = new TarArchiveInputStream(
				new GzipCompressorInputStream(new FileInputStream(new File(dir, "out.tar.gz"))));
		for (TarArchiveEntry e; (e = tar.getNextEntry()) != null;)
			names.add(e.getName() + (e.isDirectory() ? "" : ":" + new String(readAll(tar))));
		tar.close();
		// containsAll allows extra entries such as src/sub/.
		assertTrue(names.toString(), names.containsAll(Arrays.asList("src/", "src/one.txt:1", "src/sub/two.txt:22")));
	}

	@Test
	public void tarBz2OfALargeTreeIsMadeByTheShell() throws Exception {
		// busybox tar names each of the 2000 files it adds, more than a pipe holds
		manyFiles();
		FileListController panel = start(dir);
		// Position 3 makes a tar.bz2 of the 2000-file tree.
		createArchive(panel, 3, "out.tar.bz2");
		TarArchiveInputStream tar = new TarArchiveInputStream(
				new BZip2CompressorInputStream(new FileInputStream(new File(dir, "out.tar.bz2"))));
		int files = 0;
		for (TarArchiveEntry e; (e = tar.getNextEntry()) != null;)
			files += e.isDirectory() ? 0 : 1;
		tar.close();
		assertEquals(2000, files);
	}

	private static void createArchive(final FileListController panel, int type, final String name) throws Exception {
		// The archive is always made from the folder src.
		longPress(panel, "src");
		pick(text(R.string.archive));
		((EditText) dialog().findViewById(R.id.archive_name)).setText("out");
		((Spinner) dialog().findViewById(R.id.archive_type)).setSelection(type);
		dialog().findViewById(R.id.positive_button).performClick();
		// Returns once the new archive appears in the panel's listing.
		waitFor(() -> names(panel).contains(name));
	}

	private static byte[] readAll(InputStream in) throws IOException {
		java.io.ByteArrayOutputStream out = new java.io.ByteArrayOutputStream();
		byte[] buf = new byte[256];
		// Reads to the end of the stream in 256-byte chunks; on a TarArchiveInputStream that is
		// the end of the current entry.
		for (int n; (n = in.read(buf)) != -1;)
			out.write(buf, 0, n);
		return out.toByteArray();
	}
}
