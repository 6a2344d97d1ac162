package com.valdaza.root;

import android.util.Log;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileReader;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

/**
 * Partition mount point remounter. Mount points are read from
 * <code>/proc/mounts</code>; remounting runs through the root shell.
 */
public final class Remounter {

	private static final String PROC_MOUNTS = "/proc/mounts";
	private static final String TAG = "RootHelper::Remounter";

	/**
	 * Retrieves the matching {@link MountEntry} in /proc/mounts for the
	 * directory. If nothing is found the parent directory is recursively
	 * searched.
	 * 
	 * @param path
	 *            directory to find mount for
	 * @return matching {@link MountEntry}
	 */
	public static MountEntry findMountForPath(String path) {
		// A null path returns null without reading /proc/mounts.
		if (path != null) {
			List<MountEntry> entries = readMounts();
			// Find the mount point for a given path
			do {
				for (MountEntry entry : entries) {
					if (entry.getMountPoint().equals(path)) {
						return entry;
					}
				}
				File parent = new File(path).getParentFile();
				// The parent of "/" is null, which ends the walk.
				path = (parent == null ? null : parent.getPath());
			} while (path != null);
		}
		return null;
	}

	/**
	 * The primary option is the first comma-separated field. For example, "ro,relatime" gives
	 * "ro".
	 */
	public static String getPrimaryOption(MountEntry entry) {
		if (entry.getOptions() != null) {
			return entry.getOptions().split(",")[0];
		}
		return "";
	}

	private static List<MountEntry> readMounts() {
		List<MountEntry> entries = new ArrayList<MountEntry>();
		BufferedReader reader = null;

		try {
			reader = new BufferedReader(new FileReader(PROC_MOUNTS), 256);
			String line = reader.readLine();

			while (line != null) {
				String[] fields = line.split("\\s+");
				// Only lines with exactly six whitespace-separated fields are kept. Any other line
				// is skipped.
				if (fields.length == 6) {
					MountEntry entry = new MountEntry();
					entry.setDevice(fields[0]);
					entry.setMountPoint(fields[1]);
					entry.setFsType(fields[2]);
					entry.setOptions(fields[3]);
					entries.add(entry);
				}
				line = reader.readLine();
			}
			reader.close();

		} catch (FileNotFoundException e) {
			Log.d(TAG, PROC_MOUNTS + " does not exist");
		} catch (IOException e) {
			Log.d(TAG, "Error reading " + PROC_MOUNTS);
		}

		// If the file is missing or a read fails, the entries parsed so far are returned, possibly
		// none.
		return entries;
	}

	/**
	 * Remount a mount point.
	 * 
	 * @param path
	 *            mount point
	 * @param option
	 *            mount option to apply
	 * @return <code>true</code> if remount succeeded
	 */
	public static boolean remount(String path, String option) {
		boolean success = false;
		if (path != null && option != null) {
			MountEntry entry = findMountForPath(path);
			if (entry != null) {
				// If the option already matches, no command runs and the result is true.
				if (!getPrimaryOption(entry).equals(option)) {
					Shell shell = new ShellCommand().su;
					String mount = String.format(
							"mount -o remount,%s %s %s", option,
							entry.getDevice(), entry.getMountPoint());
					String[] commands = CommandRunner.buildCommands(mount, "all");
					// Try each command until the mount point reports the requested option
					CommandResult status;
					// Each command variant is tried in order. A command only counts as successful
					// when a fresh read of /proc/mounts shows the requested option. If none does,
					// the result is false.
					for (String command : commands) {
						status = shell.run(command);
						if (status.isSuccessful()) {
							MountEntry remounted = findMountAtPoint(entry
									.getMountPoint());
							// A mount point that is no longer listed is compared as an empty
							// option.
							if ((remounted != null ? getPrimaryOption(remounted) : "")
									.equals(option)) {
								return true;
							}
						}
					}
				} else {
					success = true;
				}
			}
		}
		return success;
	}

	/**
	 * Re-reads /proc/mounts and returns the first exact match for the mount point, without walking
	 * up to parents.
	 */
	private static MountEntry findMountAtPoint(String mountPoint) {
		BufferedReader reader = null;
		try {
			reader = new BufferedReader(new FileReader(PROC_MOUNTS), 256);
			String line = reader.readLine();
			while (line != null) {
				String[] fields = line.split("\\s+");
				if (fields.length == 6 && fields[1].equals(mountPoint)) {
					MountEntry entry = new MountEntry();
					entry.setDevice(fields[0]);
					entry.setMountPoint(fields[1]);
					entry.setFsType(fields[2]);
					entry.setOptions(fields[3]);
					reader.close();
					return entry;
				}
				line = reader.readLine();
			}
			reader.close();
		} catch (FileNotFoundException e) {
			Log.d(TAG, PROC_MOUNTS + " does not exist");
		} catch (IOException e) {
			Log.d(TAG, "Error reading " + PROC_MOUNTS);
		}
		return null;
	}
}
