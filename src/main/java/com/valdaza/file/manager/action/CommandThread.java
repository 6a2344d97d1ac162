/*
 * Runs the chosen file as a shell command off the UI thread. It uses su when the dialog's useRoot
 * is set and sh otherwise, stores the result in the dialog, and then posts message 0 to the
 * dialog's handler.
 */
package com.valdaza.file.manager.action;

import android.os.Looper;

import com.valdaza.root.Shell;
import com.valdaza.root.ShellCommand;

final class CommandThread extends Thread {
	
	final RunCommandClickListener owner;

	CommandThread(RunCommandClickListener owner) {
		this.owner = owner;
	}

	@Override
	public final void run() {
		Looper.prepare();
		ShellCommand shellCommand = new ShellCommand();
		Shell shell = (owner.owner.useRoot) ? shellCommand.su : shellCommand.sh; 
		String runCmd = "";
		if (owner.owner.file.getName().endsWith(".sh")) {
			runCmd = "sh ";
		}
		// Each quote is closed, escaped and reopened, so /sdcard/it's.sh becomes
		// '/sdcard/it'\''s.sh'.
		runCmd += "'" + owner.owner.file.getPath().replace("'", "'\\''") + "'";
		owner.owner.shellResult = shell.run(runCmd);
		owner.owner.handler.sendEmptyMessage(0);
	}
	
}
