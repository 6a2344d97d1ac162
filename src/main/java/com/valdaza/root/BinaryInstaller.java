/*
 * Thread started by Binaries.installBinaries. For each bundled binary that listAvailableBinaries
 * reports, it copies the asset into the files directory when the file is missing. It sets mode
 * 0755 on every present or successfully copied file, then messages the owner's handler.
 */
package com.valdaza.root;

import android.os.Looper;

import java.io.File;
import java.util.List;

final class BinaryInstaller extends Thread {

	final Binaries owner;
	
	private final boolean force;

	BinaryInstaller(Binaries owner) {
		this.owner = owner;
		this.force = false;
	}

	/**
	 * Copies bundled binaries missing from the files directory and makes them
	 * executable
	 */
	@Override
	public final void run() {
		Looper.prepare();
		List<String> binaries = owner.listAvailableBinaries();
		for (String binaryName : binaries) {
			File binary = new File(owner.filesDir, binaryName);
			// The only constructor fixes force to false, so existing files are never recopied,
			// only re-chmodded.
			if (!binary.exists() || force) {
				if (AssetUtils.copyAsset(owner.context, binaryName, binaryName)) {
					DirectoryUtil.setMode(binary.getAbsolutePath(), "0755");
				}
			} else {
				DirectoryUtil.setMode(binary.getAbsolutePath(), "0755");
			}
		}
		owner.handler.sendEmptyMessage(0);
	}
}
