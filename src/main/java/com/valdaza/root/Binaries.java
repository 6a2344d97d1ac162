package com.valdaza.root;

import android.content.Context;
import android.os.Handler;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

/**
 * Helper class for locating and installing binaries.
 */
public final class Binaries {

	/**
	 * Static shells, shared by every instance.
	 */
	public static Shell rootShell = new ShellCommand().su;
	public static Shell userShell = new ShellCommand().sh;

	public static boolean installed = false;

	public File filesDir;
	Context context;

	Callback callback;

	/**
	 * Created on the constructing thread, so that thread needs a Looper. BinaryInstaller posts
	 * message 0 here so paths are refreshed back on this thread.
	 */
	Handler handler = new BinaryHandler(this);

	public Binaries(Context context) {
		this.context = context;
		this.filesDir = context.getFilesDir();
	}

	/**
	 * Find the path of a binary. Check any other paths provided before and
	 * search other paths as a fallback.
	 * 
	 * @param searchPath
	 *            path to find binary in first
	 * @param binary
	 *            name of binary
	 * @return absolute path of binary or the binary name only
	 */
	private String resolveBinary(String searchPath, String binary) {
		// A copy in the files directory wins. Otherwise the colon-separated paths are checked in
		// order and the first existing file is used. For example, "/sbin:/system/bin" checks
		// /sbin/busybox, then /system/bin/busybox. If nothing is found, the bare name is returned
		// for the shell to resolve.
		String bin = binary;
		File file = new File(filesDir, binary);
		if (file.exists()) {
			bin = file.getAbsolutePath();
		} else if (searchPath != null) {
			String[] paths = searchPath.split(":");
			for (String path : paths) {
				File candidate = new File(path, binary);
				if (candidate.exists()) {
					bin = candidate.getAbsolutePath();
					break;
				}
			}
		}
		return bin;
	}

	/**
	 * Find the path of a binary
	 * 
	 * @param binary
	 *            name of binary
	 * @return path to binary or the binary name
	 */
	public final String findBinary(String binary) {
		// Same order as resolveBinary, but searches this process's PATH.
		String bin = binary;
		File file = new File(filesDir, binary);
		if (file.exists()) {
			bin = file.getAbsolutePath();
		} else {
			String path = System.getenv("PATH");
			if (path != null) {
				String[] paths = path.split(":");
				for (String dir : paths) {
					File candidate = new File(dir, binary);
					if (candidate.exists()) {
						bin = candidate.getAbsolutePath();
						break;
					}
				}
			}
		}
		return bin;
	}
	
	/**
	 * Install all binaries provided with this library
	 */
	public final void installBinaries() {
		BinaryInstaller binInstall = new BinaryInstaller(this);
		binInstall.start();
	}

	public final void refreshBinaryPaths() {
		String path = System.getenv("PATH");
		// When the environment has no PATH, the shell is asked for it.
		if (path == null) {
			path = userShell.run("echo $PATH").output;
		}
		// Results go into static fields, so every user of these paths (for example SqliteReader)
		// sees the latest resolution.
		busyboxPath = resolveBinary(path, "busybox");
		rebootPath = resolveBinary(path, "reboot");
		sqlite3Path = resolveBinary(path, "sqlite3");
		zipalignPath = resolveBinary(path, "zipalign");
		zipPath = resolveBinary(path, "zip");
		unrarPath = resolveBinary(path, "unrar");
	}

	/**
	 * Paths or plain names of the binaries, as last resolved
	 */
	public static String busyboxPath = "busybox";
	public static String rebootPath = "reboot";
	public static String sqlite3Path = "sqlite3";
	public static String zipalignPath = "zipalign";
	public static String zipPath = "zip";
	public static String unrarPath = "unrar";

	public static String busyboxName = "busybox";
	public static String toolboxName = "toolbox";
	public static String rebootName = "reboot";
	public static String sqlite3Name = "sqlite3";
	public static String zipalignName = "zipalign";
	public static String zipName = "zip";
	public static final String[] binaryNames = { "busybox", "reboot", "sqlite3",
			"zipalign", "zip", "unrar" };

	/**
	 * Get a list of available binaries which can be installed.
	 * 
	 * @return list of binaries found in the assets
	 */
	public final List listAvailableBinaries() {
		// Results follow binaryNames order and include only names found at the root of the assets.
		// A null asset list gives an empty list.
		List binaries = new ArrayList();
		String[] assets = AssetUtils.listAssets(context, "");
		if (assets != null) {
			for (String binary : binaryNames) {
				for (String asset : assets) {
					if (asset.equals(binary)) {
						binaries.add(asset);
						break;
					}
				}
			}
		}
		return binaries;
	}
}
