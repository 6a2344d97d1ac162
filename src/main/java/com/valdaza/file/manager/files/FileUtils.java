/*
 * File-system helpers for copying, reading, writing, deleting and naming files, mostly with
 * java.io. pathExists falls back to a root shell, and getUniqueCopyFile and writeFile build on the
 * existence and permission checks. Most methods report failure through a false or null return
 * value rather than an exception; copyRecursively is the one that lets IOException escape.
 */
package com.valdaza.file.manager.files;

import android.util.Log;

import com.valdaza.root.ShellCommand;

import java.io.BufferedReader;
import java.io.BufferedWriter;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.FileReader;
import java.io.FileWriter;
import java.io.IOException;
import java.io.InputStream;
import java.io.LineNumberReader;
import java.io.OutputStream;
import java.util.zip.ZipFile;

public final class FileUtils {

	/**
	 * If path does not exist, its own File is returned. Otherwise, for an existing "/a/notes.txt",
	 * it tries "notes - Copy.txt", then "notes - Copy (2).txt", and so on until pathExists is
	 * false. Each check can run a root shell command.
	 */
	public static File getUniqueCopyFile(String path, String postfix) {
		File file = new File(path);
		String name = file.getName();
		if (postfix == null) {
			postfix = "Copy";
		}
		if (pathExists(path)) {
			String extension = getExtension(name);
			int copyNum = 1;
			if (!extension.equals("")) {
				extension = "." + extension;
				name = name.substring(0, name.lastIndexOf("."));
			}
			do {
				String fileName = name + " - " + postfix;
				if (copyNum > 1) {
					fileName += " (" + copyNum + ")";
				}
				fileName += extension;
				file = new File(file.getParent(), fileName);
				++copyNum;
			} while (pathExists(file.getAbsolutePath()));
		}
		return file;
	}

	public static String readFile(File file) {
		String fileContent;

		try {
			fileContent = "";
			FileReader fr = new FileReader(file);
			LineNumberReader lnr = new LineNumberReader(fr, 256);
			String line;

			try {
				// getLineNumber counts lines already read, starting at 0, so reading stops after
				// 1001 newline-terminated lines; each kept line gets "\n" appended, even the last
				// one.
				while (lnr.getLineNumber() <= 1000) {
					line = lnr.readLine();
					// stop at the end of the file
					if (line == null)
						break;
					fileContent += line + "\n";
				}
			} finally {
				lnr.close();
			}
		} catch (FileNotFoundException e) {
			Log.e("FileUtils", file + " not found", e);
			fileContent = null;
		} catch (IOException e) {
			fileContent = null;
		}
		return fileContent;
	}

	public static void copyRecursively(File src, File dst, FileCopyListener listener)
			throws IOException {

		if (src.isDirectory()) {
			if (!dst.exists()) {
				// mkdir creates one level only, so dst's parent must already exist. Recursion
				// processes parents before children, which is what makes that hold below the top.
				dst.mkdir();
			}
			String files[] = src.list();
			if (files != null) {
				for (int i = 0; i < files.length; i++) {
					copyRecursively(new File(src, files[i]), new File(dst,
							files[i]), listener);
				}
			}
		} else {
			InputStream in = new FileInputStream(src);
			OutputStream out = new FileOutputStream(dst);

			// Transfer bytes from in to out
			byte[] buf = new byte[1024];
			int len;
			try {
				while ((len = in.read(buf)) > 0) {
					out.write(buf, 0, len);
				}
			} finally {
				in.close();
				out.close();
			}
			// Fires once per copied file, never for directories; listener must be non-null whenever
			// src holds a file.
			listener.onFileCopied(dst);
		}

	}

	/**
	 * Overwrites dst; any open, read or write failure returns false and leaves dst in whatever
	 * partial state it reached.
	 */
	public static boolean copyFile(File src, File dst) {
		try {

			// Streams created
			InputStream in = new FileInputStream(src);
			OutputStream out = new FileOutputStream(dst);

			// Transfer bytes from in to out
			byte[] buf = new byte[1024];
			int len;
			try {
				while ((len = in.read(buf)) > 0) {
					out.write(buf, 0, len);
				}
			} finally {
				in.close();
				out.close();
			}
			return true;

		} catch (FileNotFoundException e) {

		} catch (IOException e) {

		}
		return false;
	}

	public static boolean writeFile(File file, String data) {
		if (!FileUtils.canWriteTo(file.getAbsolutePath())) {
			Log.d("FileUtils", "cannot write to " + file);
			return false;
		} else if (file.exists()) {
			// The old file is removed before writing, so a failed write below leaves no file
			// rather than the old contents.
			file.delete();
		}

		try {
			// use FileWriter

			FileWriter fw = new FileWriter(file);
			BufferedWriter bw = new BufferedWriter(fw);

			try {
				bw.write(data);
			} finally {
				bw.close();
			}
			return true;
		} catch (Exception e) {
			return false;
		}
	}

	public static boolean pathExists(String path) {
		// single-quote the path so the shell takes it literally
		return new File(path).exists() || new ShellCommand().su
					.run("toolbox ls -l -d '" + path.replace("'", "'\\''") + "'").isSuccessful();
	}

	/**
	 * Returns "" for a missing or unreadable file but null when reading fails midway, so callers
	 * cannot treat both cases alike.
	 */
	public static String readTextFile(File file) {
		String output = "";
		String line = null;
		if (file.exists() && file.canRead())
			try {
				BufferedReader reader = new BufferedReader(
						new FileReader(file), 256);
				try {
					while ((line = reader.readLine()) != null)
						output += line + "\n";
				} finally {
					reader.close();
				}
			} catch (Exception e) {
				Log.e("FileUtils", "Error reading file: " + file, e);
				output = null;
			}
		return output;
	}

	/**
	 * Strips only the last suffix: "archive.tar.gz" becomes "archive.tar", and ".bashrc" becomes
	 * "".
	 */
	public static String removeExtension(String name) {
		if (name.contains("."))
			try {
				name = name.substring(0, name.lastIndexOf("."));
			} catch (IndexOutOfBoundsException e) {
			} catch (NullPointerException e) {
			}
		return name;
	}

	/**
	 * Returns the text after the last dot without the dot: "archive.tar.gz" gives "gz"; "name."
	 * and "readme" both give "".
	 */
	public static String getExtension(String name) {
		String ext = "";
		if (!name.contains("."))
			return ext;
		try {
			ext = name.substring(name.lastIndexOf(".") + 1);
		} catch (IndexOutOfBoundsException e) {
			// TODO could not get extension
		} catch (NullPointerException e) {
			// TODO could not get extension
		}
		return ext;
	}

	/**
	 * Returns only whether the top file or directory itself was deleted; failures on children are
	 * ignored but would leave a non-empty directory, making that final delete fail. A directory
	 * that cannot be listed is deleted directly.
	 */
	public static boolean deleteRecursively(File file) {
		boolean deleted = false;
		if (file != null) {
			if (file.isDirectory()) {
				File[] files = file.listFiles();
				if (files == null) {
					return file.delete();
				}
				for (File child : files) {
					if (child.isDirectory()) {
						deleteRecursively(child);
					} else {
						child.delete();
					}
				}
			}
			deleted = file.delete();
		}
		return deleted;
	}

	public static boolean isValidZip(String filepath) {
		try {
			// Opening reads the zip's central directory, so a damaged or non-zip file throws and
			// yields false; nothing is extracted.
			new ZipFile(filepath).close();
		} catch (Exception e) {
			return false;
		}
		return true;
	}

	/**
	 * True when the parent directory is writable (or there is none) and the file is either absent
	 * or writable itself. null is treated as "/", which has no parent, so only its own writability
	 * counts.
	 */
	public static boolean canWriteTo(String path) {
		if (path == null)
			path = "/";
		File file = new File(path);
		File parent = file.getParentFile();
		return (parent == null || parent.canWrite())
				&& (!file.exists() || file.canWrite());
	}

	public static boolean isReadable(String path) {
		File file = new File(path);
		return file.exists() && file.canRead();
	}

}
