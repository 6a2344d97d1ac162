package com.valdaza.file.manager.browser;

import android.content.Context;
import android.text.format.Formatter;
import android.util.Log;

import com.valdaza.file.manager.files.BitmapUtils;
import com.valdaza.file.manager.files.FileType;
import com.valdaza.file.manager.files.FileTypes;
import com.valdaza.file.manager.files.FileUtils;
import com.valdaza.root.Binaries;
import com.valdaza.root.CommandResult;
import com.valdaza.root.Shell;
import com.valdaza.root.ShellCommand;
import com.github.junrar.Archive;
import com.github.junrar.exception.RarException;
import com.github.junrar.rarfile.FileHeader;

import java.io.File;
import java.io.IOException;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.Enumeration;
import java.util.List;
import java.util.zip.ZipEntry;
import java.util.zip.ZipFile;

/**
 * Builds FileItem lists for local folders by parsing ls output from a shell, and for zip, tar and
 * rar entries. directoriesOnly drops non-directories, and showParentDir puts a ".." item
 * first.
 */
public final class FileLister {
	
	private Context context;
	private String dateFormat;
	private Binaries binaryLocator;
	private String busyboxPath;
	
	private boolean directoriesOnly;
	private boolean showParentDir;
	
	/**
	 * Creates a new file lister with the default date format.
	 * 
	 * @param context
	 */
	public FileLister(Context context) {
		// KK is the hour from 0 to 11, paired with the AM/PM marker, e.g. "Mar 05, 2012 01:07:09
		// PM".
		this(context, "MMM dd, yyyy KK:mm:ss a");
	}
	
	/**
	 * Creates a new file lister with the specified date format.
	 * 
	 * @param context
	 * @param dateFormat
	 */
	public FileLister(Context context, String dateFormat) {
		this.context = context;
		this.dateFormat = dateFormat;
		this.showParentDir = false;
		
		binaryLocator = new Binaries(context);
		// Looked up once per lister. It is the fallback when toolbox ls fails, and it runs every
		// tar listing.
		busyboxPath = binaryLocator.findBinary("busybox");
	}
	
	/**
	 * Wraps the given path in single quotes for use as a shell argument.
	 * 
	 * @param path
	 * @return
	 */
	private static String quote(String path) {
		// Each embedded quote becomes '\'' (close, escaped quote, reopen), so it's becomes
		// 'it'\''s' and the shell sees one argument.
		return "'" + path.replace("'", "'\\''") + "'";
	}
	
	/**
	 * Parses the output of <code>ls -l</code> into <code>FileItems</code>,
	 * skipping files when only directories are listed.
	 * 
	 * @param parent
	 * @param ls
	 * @param lsMode
	 * @return
	 */
	private List<FileItem> parseListing(String parent, String ls, String lsMode) {
		List<FileItem> listing = new ArrayList<FileItem>();
		// A leading newline gives one empty string, which parseLsLine rejects because it has fewer
		// than five fields.
		String[] files = ls.split("[\r\n]+");
		FileItem file;
		for(String f : files) {
			file = parseLsLine(parent, f, lsMode);
			if(file != null) {
				if(file.isDirectory()) listing.add(file);
				else if(!directoriesOnly) listing.add(file);
			}
		}
		return listing;
	}
	
	/**
	 * Parses one line of <code>ls -l</code> output. Returns null for lines
	 * with fewer than five fields.
	 * 
	 * @param parent
	 * @param lsLine
	 * @param lsMode
	 * @return
	 */
	private FileItem parseLsLine(String parent, String lsLine, String lsMode) {
		FileItem file = null;
		// A single "ls -l -d" (getFileInfo) comes with its line break still on.
		lsLine = lsLine.replaceAll("[\r\n]+$", "");
		
		// Fields are only used to locate columns. The name is cut from the raw line below so that
		// spaces inside it survive.
		String[] fields = lsLine.split("\\s+");
		
		// Lines such as "total 16" have fewer than five fields and give null.
		if(fields.length >= 5) {
			
			boolean dir = false;
			boolean link = false;
			char first = lsLine.charAt(0);
			if(first == 'd') dir = true; // check if dir entry
			else if(first == 'l') link = true; // check if link entry
			
			String linkTgt = null;
			if(link) {
				// The target is everything after the last " -> ". Whether the link counts as a
				// directory is checked with java.io.File, a relative target against the parent.
				linkTgt = lsLine.substring(lsLine.lastIndexOf(" -> ") + 4);
				dir = (linkTgt.startsWith("/") ? new File(linkTgt) : new File(parent, linkTgt)).isDirectory();
				// Cuts " -> target" off the line so the name search below sees only the link name.
				lsLine = lsLine.substring(0, lsLine.length() - linkTgt.length() - 4);
			}
			
			String path;
			
			String permissions = fields[0];
			// Drops the type character, e.g. "drwxr-xr-x" becomes "rwxr-xr-x".
			permissions = permissions.substring(1, permissions.length());
			
			String owner, grp;
			// toolbox output has no link-count column, so owner and group sit one column earlier
			// than in busybox output.
			if(lsMode.equals("toolbox")) {
				owner = fields[1];
				grp = fields[2];
			} else {
				owner = fields[2];
				grp = fields[3];
			}
			
			String filename;
			int nameIndex;
			// nameIndex is the column just before the name. In toolbox output, directories, links,
			// sockets and five-field lines have no size column, so the time is at 4; otherwise it
			// is at 5. In busybox output the time or year is at 7.
			if(lsMode.equals("toolbox")) {
				if(dir || link || first == 's' || fields.length == 5) {
					nameIndex = 4;
				} else {
					nameIndex = 5;
				}
			} else {
				nameIndex = 7;
			}
			
			// The name is whatever follows that column plus one separator, e.g. "... 13:07 my
			// file.txt" gives "my file.txt".
			filename = lsLine.replaceFirst("^(\\S+\\s+){" + nameIndex + "}\\S+\\s", "");
			// busybox "ls -l -d" prints the path as given, toolbox only its last part.
			if(filename.startsWith("/")) filename = new File(filename).getName();
			File entry = new File(parent, filename);
			path = entry.getAbsolutePath();
			
			// Date and size come from java.io.File, not from the ls text. File.lastModified() and
			// length() return 0 when the file cannot be accessed.
			long lastModified = entry.lastModified();
			String datetime = new SimpleDateFormat(dateFormat).format(lastModified);
			
			long size = 0;
			if(!dir) size = entry.length();
			
			String formattedFilesize = Formatter.formatFileSize(context, size);
			String type = FileUtils.getExtension(filename);
			FileType category = FileTypes.getCategory(type);
			
			file = new FileItem();
			file.setDate(datetime);
			file.setFile(entry);
			file.setName(filename);
			file.setSize(size);
			file.setGroup(grp);
			file.setLastModified(lastModified);
			file.setPath(path);
			file.setPermissions(permissions);
			file.setSizeText(formattedFilesize);
			file.setLinkTarget(linkTgt);
			file.setOwner(owner);
			file.setDirectory(dir);
			file.setLink(link);
			file.setType(type);
			file.setFileType(category);
			file.setIcon(BitmapUtils.getThumbnail(context, file));
		}
		return file;
	}
	
	/**
	 * Counts the path separators in the given path.
	 * 
	 * @param dir
	 * @return
	 */
	private static int countSeparators(String dir) {
		// Example: "a/b/c/" gives 3.
		int n = 0;
		int l = dir.length();
		for(int i=0; i < l; i++) {
			if(dir.charAt(i) == File.separatorChar) n++;
		}
		return n;
	}
	
	/**
	 * Creates the ".." entry pointing to the parent of the given directory.
	 * 
	 * @param dir
	 * @return
	 */
	private FileItem createParentEntry(String dir) {
		// getParent() is null for "/" or a bare name; the ".." item then gets the path "".
		String par = new File(dir).getParent();
		FileItem parent = new FileItem();
		parent.setDirectory(true);
		parent.setName("..");
		parent.setIcon(context.getResources().getDrawable(com.valdaza.R.drawable.folder_up));
		parent.setPath(par == null ? "" : par);
		parent.setSize(0);
		parent.setType("");
		return parent;
	}
	
	/**
	 * Return info for the specified path as a <code>FileItem</code>, or null if
	 * the path is invalid or an error occured retrieving file information.
	 * 
	 * @param path
	 * @return
	 */
	public FileItem getFileInfo(String path) {
		if(path == null) return null;
		Shell shell = null;
		// Readable paths get sh and the rest get su.
		if(new File(path).canRead()) shell = new ShellCommand().sh;
		else shell = new ShellCommand().su;
		// -d describes the path itself rather than listing its contents.
		String command = "toolbox ls -l -d " + quote(path);
		CommandResult result = shell.execute(command);
		String info = result.output;
		String parent = new File(path).getParent();
		// "/" has no parent, so "/" stands in for it.
		if(parent == null) parent = "/";
		
		// If toolbox fails or prints nothing, busybox is tried. Its output is parsed whenever it
		// is non-null, even if the command failed.
		if(result.isSuccessful() && info != null) return parseLsLine(parent, info, "toolbox");
		else {
			command = busyboxPath + " ls -l -d " + quote(path);
			result = shell.execute(command);
			info = result.output;
			if(info == null) return null;
			return parseLsLine(parent, info, "busybox");
		}
	}
	
	/**
	 * Retrieve a list of <code>FileItems</code> in a zip file.
	 * 
	 * @param zipFile
	 * @param currentFolder
	 * @return
	 */
	public List<FileItem> listZipEntries(String zipFile, String currentFolder) {

		List<FileItem> entries = new ArrayList<FileItem>();
		
		// folderDepth is the depth of currentFolder and also the index of the child segment, e.g.
		// "a/b/" gives 2, so the child name is path[2].
		int folderDepth = countSeparators(currentFolder);
		
		// createParentEntry never returns null, so only showParentDir decides here.
		if(showParentDir && createParentEntry(currentFolder) != null) {
			entries.add(createParentEntry(currentFolder));
		}
		
		try {
			ZipFile zip = new ZipFile(zipFile);
			Enumeration<? extends ZipEntry> e = zip.entries();
			ZipEntry ze = null;
			while(e.hasMoreElements()) {
				FileItem ez = new FileItem();
				boolean add = false;
				boolean dir = false;
				
				ze = e.nextElement();
				dir = ze.isDirectory();
				String zName = ze.getName();
				String newName = zName;
				String entryPath = zName;
				int depth = 0;
				
				if(currentFolder.equals("")) { // we're in the root of the zip
					depth = countSeparators(zName);
					newName = zName;
				} else {
					// currentFolder is "" for the zip root, otherwise a prefix ending in "/".
					// Entries outside it are skipped.
					if(!zName.startsWith(currentFolder)) continue;
					newName = zName.substring(currentFolder.length(), zName.length());
					depth = countSeparators(newName);
				}
				
				// Relative to the folder, a direct child folder "sub/" has one separator and a
				// direct child file has none.
				if(dir && depth == 1) {
					add = true;
					newName = newName.replace("/", "");
				} else if(!dir && depth == 0) {
					add = true;
				} else {
					if(!dir && depth > 0) {
						// a file in a subfolder: list the subfolder once
						String[] path = zName.split("/");
						int np = path.length;
						if(np >= folderDepth) {
							add = true;
							String fName = "";
							for(int i=0; i < np; i++) {
								if(i <= folderDepth) fName += path[i] + "/";
							}
							// Skips the folder if an item with the same path already exists. An
							// explicit folder entry uses its zip name, which also ends in "/".
							for(FileItem ei : entries) {
								if(ei.getPath().equals(fName)) {
									add = false;
									break;
								}
							}
							if(add) {
								dir = true;
								newName = path[folderDepth];
								entryPath = fName;
							}
						}
					}
				}
				if(add) {
					long ezSize = 0;
					// Folders always get 0. ZipEntry.getSize() is -1 when the size is unknown.
					if(dir) ezSize = 0;
					else ezSize = ze.getSize();
					String fSize = Formatter.formatFileSize(context, ezSize).toString();
					long date = ze.getTime();
					String dformat = new SimpleDateFormat(dateFormat).format(date);
					String ext = FileUtils.getExtension(newName);
					FileType category = FileTypes.getCategory(ext);
					// This check comes after the formatting work, so in directories-only mode
					// files still cost that work before being dropped.
					if(!dir && directoriesOnly) continue;
					ez.setPath(entryPath);
					ez.setName(newName);
					ez.setSizeText(fSize);
					ez.setSize(ezSize);
					ez.setDirectory(dir);
					ez.setDate(dformat);
					ez.setFileType(category);
					ez.setIcon(BitmapUtils.getThumbnail(context, ez));
					ez.setZipEntry(ze);
					entries.add(ez);
				}
			}
			zip.close();
		} catch(IOException e) {
			// An unreadable zip returns whatever was collected, possibly only "..".
			Log.e("FileLister", "Error opening zip file", e);
		}
		
		return entries;
	}
	
	public void setDirectoriesOnly() {
		directoriesOnly = true;
	}
	
	public void setShowParentDir(boolean show) {
		this.showParentDir = show;
	}
	
	/**
	 * Retrieve a list of <code>FileItems</code> in a specified directory.
	 * 
	 * @param dir
	 * @return
	 */
	public List<FileItem> listDirectory(String dir) {
		
		List<FileItem> files = new ArrayList<FileItem>();
		
		File currentDir = new File(dir);
		
		// The filesystem root has no parent, so it gets no ".." item.
		if(showParentDir && new File(dir).getParent() != null) {
			files.add(createParentEntry(dir));
		}
		
		Shell cmd = null;
		
		if(currentDir.canRead()) cmd = new ShellCommand().sh;
		else cmd = new ShellCommand().su;
			
		// With a trailing slash, ls lists the contents when dir is a symlink to a directory.
		if(!dir.endsWith("/")) dir += "/";
		
		// toolbox -a also lists dot entries, while busybox -A leaves out "." and "..".
		String command = "toolbox ls -l -a " + quote(dir);
		
		CommandResult result = cmd.execute(command);
		String listing = "";
		
		if(result.isSuccessful() && result.output != null) {
			listing = result.output;
			files.addAll(parseListing(dir, listing, "toolbox"));
		} else {
			command = busyboxPath + " ls -l -A " + quote(dir);
			result = cmd.execute(command);
			// If neither command gives output, only the optional ".." item is returned.
			if(result.output != null) {
				listing = result.output;
				files.addAll(parseListing(dir, listing, "busybox"));
			}
		}
		
		return files;
	}
	
	/**
	 * Retrieve a list of <code>FileItems</code> in a tar archive.
	 * 
	 * @param tarFile
	 * @param tarFolder
	 * @return
	 */
	public List<FileItem> listTarEntries(String tarFile, String tarFolder) {
		
		// Reads busybox "tar -tvf" lines as mode, owner/group, size, date, time and path.
		List<FileItem> entries = new ArrayList<FileItem>();
		
		int folderDepth = countSeparators(tarFolder);
		
		if(showParentDir && createParentEntry(tarFolder) != null) {
			entries.add(createParentEntry(tarFolder));
		}
		
		Shell cmd = null;
		String listing = null;
		
		File currentDir = new File(tarFile);
		
		if(currentDir.canRead()) cmd = new ShellCommand().sh;
		else cmd = new ShellCommand().su;
		
		String command = busyboxPath + " tar -tvf " + quote(tarFile);
		
		CommandResult result = cmd.execute(command);
		if(result.output != null) listing = result.output;
		else return entries;
		
		String[] lines = listing.split("[\r\n]+");
		for(String line : lines) {
			String path = "";
			String tField = "";
			String dField = "";
			
			String[] info = line.split("\\s+");
			if(info.length >= 6) {
				// The path is the rest of the line from the last occurrence of the sixth field, so
				// names with spaces stay whole.
				path = line.substring(line.lastIndexOf(info[5]));
				int entrySize = 0;
				try {
					// info[2] is the size column. A non-numeric value leaves it at 0.
					entrySize = Integer.parseInt(info[2]);
				} catch(NumberFormatException e) {
					// unknown file size, do nothing
				}
				String[] dirs = path.split("/");
				try {
					// Example: with tarFolder "a/" (folderDepth=1), "a/b/c" gives "b". Paths with too
					// few segments are skipped.
					tField = dirs[folderDepth];
				} catch(ArrayIndexOutOfBoundsException e) {
					//not here, do nothing
					continue;
				}
				if(path.startsWith(tarFolder)) {
					boolean add = true;
					for(FileItem existing : entries) {
						// Deduplicated by name, so every entry below the same child collapses into
						// one item.
						if(existing.getName().equals(tField)) {
							add = false;
							break;
						}
					}
					if(add) {
						FileItem tarItem = new FileItem();
						boolean tDir = false;
						if(line.charAt(0) == 'd') tDir = true;
						else if(line.endsWith("/")) tDir = true;
						String tPath = tarFolder + tField + (tDir ? "/" : "");
						if(tDir) entrySize = 0;
						String tSizeText = Formatter.formatFileSize(context, entrySize);
						
						dField = info[3];
						SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
						try {
							// The tar date and time are parsed, then reformatted with dateFormat.
							// On failure the raw date column is shown instead.
							Date dFormat = format.parse(info[3] + " " + info[4]);
							long date = dFormat.getTime();
							dField = new SimpleDateFormat(dateFormat).format(date);
						} catch(ParseException e) {
							Log.e("FileLister", "Failed parsing date: " + info[3] + " " + info[4], e);
						}
						
						FileType category = FileTypes.getCategory(FileUtils.getExtension(tField));
						
						String permissions = info[0];
						permissions = permissions.substring(1, permissions.length());
						
						if(!tDir && directoriesOnly) continue;
						
						tarItem.setPermissions(permissions);
						tarItem.setPath(tPath);
						tarItem.setName(tField);
						tarItem.setSize(entrySize);
						tarItem.setSizeText(tSizeText);
						tarItem.setDirectory(tDir);
						tarItem.setDate(dField);
						tarItem.setFileType(category);
						tarItem.setIcon(BitmapUtils.getThumbnail(context, tarItem));
						
						entries.add(tarItem);
					}
				}
			}
		}
		return entries;
	}
	
	/**
	 * Retrieve a list of <code>FileItems</code> in a rar archive.
	 * 
	 * @param file
	 * @param currentFolder
	 * @return
	 */
	public List<FileItem> listRarEntries(String file, String currentFolder) {
		
		List<FileItem> entries = new ArrayList<FileItem>();
		// Same depth rule as for zips: folderDepth counts the separators in currentFolder.
		int folderDepth = countSeparators(currentFolder);
		
		if(showParentDir && createParentEntry(currentFolder) != null) {
			entries.add(0, createParentEntry(currentFolder));
		}
		
		try {
			Archive rar = new Archive(new File(file));
			// When the archive is encrypted, the list is returned holding at most the ".." item.
			if(rar.isEncrypted()) {
				Log.i("FileLister", file + "is encrypted");
				return entries;
			}
			@SuppressWarnings("unchecked")
			List<FileHeader> headers = rar.getFileHeaders();
			
			for(FileHeader header : headers) {
				if(header.isEncrypted()) continue;
				String path;
				if(header.isUnicode()) path = header.getFileNameW();
				else path = header.getFileNameString();
				// Backslashes become "/" before depth is counted, e.g. "a\b.txt" becomes
				// "a/b.txt".
				path = path.replaceAll("\\\\", "/");
				
				// Only paths with as many separators as the folder are direct children, e.g.
				// "a/b.txt" under "a/".
				if(countSeparators(path) == folderDepth) {
					String tField = "";
					try {
						// split() drops trailing empty strings, so "a/" under "a/" has no segment
						// 1 and is skipped.
						tField = path.split("/")[folderDepth];
					} catch(ArrayIndexOutOfBoundsException e) {
						//not in this directory, do nothing
						continue;
					}
					
					if(path.startsWith(currentFolder)) {
						boolean add = true;
						for(FileItem existing : entries) {
							if(existing.getName().equals(tField)) {
								add = false;
								break;
							}
						}
						if(add) {
							FileItem rarItem = new FileItem();
							boolean tDir = header.isDirectory();
							long entrySize = 0;
							if(!tDir) {
								entrySize = header.getFullUnpackSize();
							}
							Date date = header.getMTime();
							String dField = new SimpleDateFormat(dateFormat).format(date.getTime());
							String tSizeText = Formatter.formatFileSize(context, entrySize);
							String itemPath = currentFolder + tField + (tDir ? "/" : "");
							FileType category = FileTypes.getCategory(FileUtils.getExtension(tField));
							if(!tDir && directoriesOnly) continue;
							
							rarItem.setPath(itemPath);
							rarItem.setName(tField);
							rarItem.setSize(entrySize);
							rarItem.setSizeText(tSizeText);
							rarItem.setDirectory(tDir);
							rarItem.setDate(dField);
							rarItem.setFileType(category);
							rarItem.setIcon(BitmapUtils.getThumbnail(context, rarItem));
							entries.add(rarItem);
						}
					}
				}
			}
			
		} catch(RarException e) {
			Log.e("FileLister", "Failed reading " + file, e);
		} catch(IOException e) {
			Log.e("FileLister", "Failed reading " + file, e);
		} catch(Exception e) {
			// Any failure ends the listing and returns the items gathered so far.
			Log.e("FileLister", "Failed reading " + file, e);
		}
		
		return entries;
	}
}
