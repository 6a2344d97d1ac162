/*
 * Handler that, on message 0, has its owning Binaries re-resolve all binary paths; BinaryInstaller
 * sends that message when it finishes.
 */
package com.valdaza.root;

import android.os.Handler;
import android.os.Message;

final class BinaryHandler extends Handler {
	final Binaries owner;

	BinaryHandler(Binaries owner) {
		this.owner = owner;
	}

	@Override
	public final void handleMessage(Message msg) {
		switch (msg.what) {
		case 0:
			owner.refreshBinaryPaths();
			break;
		}
	}
}
