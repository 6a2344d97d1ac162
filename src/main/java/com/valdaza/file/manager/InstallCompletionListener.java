/*
 * Completion callback that refreshes the binary paths through Binaries, using the installer's
 * context.
 */
package com.valdaza.file.manager;

import com.valdaza.root.Binaries;

final class InstallCompletionListener implements CompletionCallback {
	
	private final UtilityInstaller downloader;
	
	InstallCompletionListener(UtilityInstaller downloader) {
		this.downloader = downloader;
	}
	
	@Override
	public final void onComplete() {
		new Binaries(downloader.context).refreshBinaryPaths();
	}
	
}
