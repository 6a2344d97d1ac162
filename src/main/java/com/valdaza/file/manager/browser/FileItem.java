package com.valdaza.file.manager.browser;

import android.graphics.drawable.Drawable;

import com.valdaza.file.manager.files.FileType;

import java.io.File;
import java.util.zip.ZipEntry;

/**
 * One row of a listing. What gets filled depends on the source. ls items set the File, owner,
 * group, permissions, link data and lastModified. Zip items set the ZipEntry. Tar items set
 * permissions but no File. Rar items set none of these. Unset strings stay null and
 * unset numbers stay 0. The ".." item has only its name, parent path, icon, type "" and the
 * directory flag.
 */
public final class FileItem {
	
	private Drawable icon;
	
	private FileType fileType;
	
	private String name;
	/**
	 * The extension from FileUtils.getExtension; only set for ls items and "..".
	 */
	private String type;
	private String path;
	/**
	 * Mode string without its type character, e.g. "rwxr-xr-x".
	 */
	private String permissions;
	private String owner;
	private String group;
	/**
	 * Null unless this is a link; holds the text after " -> ".
	 */
	private String linkTarget;
	
	/**
	 * Display text already formatted with the lister's dateFormat.
	 */
	private String date;
	private String sizeText;
	
	/**
	 * Milliseconds since the epoch from File.lastModified(); 0 for archive entries.
	 */
	private long lastModified;
	/**
	 * Bytes; always 0 for directories and "..".
	 */
	private long size;
	
	private boolean selected;
	private boolean directory;
	private boolean link;
	
	/**
	 * Null for archive entries and "..".
	 */
	private File file;
	/**
	 * Only set by zip listings.
	 */
	private ZipEntry zipEntry;
	
	public FileItem() { }
	
	/**
	 * Set the last modified date of this <code>FileItem</code>.
	 * Should not be used if this is a zip, rar etc...
	 * @param lastModified
	 */
	public void setLastModified(long lastModified) {
		this.lastModified = lastModified;
	}

	/**
	 * Set the icon of this <code>FileItem</code>.
	 * @param icon
	 */
	public void setIcon(Drawable icon) {
		this.icon = icon;
	}

	/**
	 * Set the {@link FileType} of this <code>FileItem</code>.
	 * @param fileType
	 */
	public void setFileType(FileType fileType) {
		this.fileType = fileType;
	}

	/**
	 * Set the {@link File} representing this <code>FileItem</code>.
	 * Not valid if this is an entry in a zip, rar, etc...
	 * @param file
	 */
	public void setFile(File file) {
		this.file = file;
	}

	/**
	 * Set the path of this <code>FileItem</code>.
	 * @param path
	 */
	public void setPath(String path) {
		this.path = path;
	}

	/**
	 * Set the {@link ZipEntry} representing this <code>FileItem</code>.
	 * @param zipEntry
	 */
	public void setZipEntry(ZipEntry zipEntry) {
		this.zipEntry = zipEntry;
	}

	/**
	 * Set if this <code>FileItem</code> is a directory.
	 * @param directory
	 */
	public void setDirectory(boolean directory) {
		this.directory = directory;
	}

	/**
	 * Returns true if this <code>FileItem</code> is not a directory.
	 * @return true if this is not a directory
	 */
	public boolean isFile() {
		// Always the inverse of isDirectory, so a link to a folder counts as a directory, not a
		// file.
		return !directory;
	}

	/**
	 * Returns the {@link File} object representing this <code>FileItem</code>.
	 * Only valid if this <code>FileItem</code> does not represent an entry in
	 * an archive.
	 * @return
	 */
	public File getFile() {
		return file;
	}

	/**
	 * Set the size of this <code>FileItem</code>. Should only be used if this
	 * <code>FileItem</code> represents an entry in an archive or is a {@link File}.
	 * @param size
	 */
	public void setSize(long size) {
		this.size = size;
	}

	/**
	 * Set if this <code>FileItem</code> represents a symbolic link.
	 * @param link
	 */
	public void setLink(boolean link) {
		this.link = link;
	}

	/**
	 * Get the path of this <code>FileItem</code>.
	 * @return
	 */
	public String getPath() {
		return path;
	}

	/**
	 * Set the permissions of this <code>FileItem</code>.
	 * @param permissions
	 */
	public void setPermissions(String permissions) {
		this.permissions = permissions;
	}

	/**
	 * Set if this <code>FileItem</code> is selected.
	 * @param selected
	 */
	public void setSelected(boolean selected) {
		this.selected = selected;
	}

	/**
	 * Get the permissions of this <code>FileItem</code>.
	 * @return
	 */
	public String getPermissions() {
		return permissions;
	}

	/**
	 * Set the UNIX owner of this <code>FileItem</code>.
	 * @param owner
	 */
	public void setOwner(String owner) {
		this.owner = owner;
	}

	/**
	 * Set the UNIX group that this <code>FileItem</code> belongs to.
	 * @param group
	 */
	public void setGroup(String group) {
		this.group = group;
	}

	/**
	 * Get the UNIX owner of this <code>FileItem</code>.
	 * @return
	 */
	public String getOwner() {
		return owner;
	}

	/**
	 * Set the name of this <code>FileItem</code>.
	 * @param name
	 */
	public void setName(String name) {
		this.name = name;
	}

	/**
	 * Get the UNIX group that this <code>FileItem</code> belongs to.
	 * @return
	 */
	public String getGroup() {
		return group;
	}

	/**
	 * Set the UNIX target that this <code>FileItem</code> links to.
	 * Should only be used if this <code>FileItem</code> represents a symbolic
	 * link.
	 * @param linkTarget
	 */
	public void setLinkTarget(String linkTarget) {
		this.linkTarget = linkTarget;
	}

	/**
	 * Get the name of this <code>FileItem</code>.
	 * @return
	 */
	public String getName() {
		return name;
	}

	/**
	 * Set the date of this <code>FileItem</code>.
	 * @param date
	 */
	public void setDate(String date) {
		this.date = date;
	}

	/**
	 * Get the UNIX target of this <code>FileItem</code>.
	 * @return
	 */
	public String getLinkTarget() {
		return linkTarget;
	}

	/**
	 * Set the text representing the file size of this <code>FileItem</code>.
	 * @param sizeText
	 */
	public void setSizeText(String sizeText) {
		this.sizeText = sizeText;
	}

	/**
	 * Get the date of this <code>FileItem</code>.
	 * @return
	 */
	public String getDate() {
		return date;
	}

	/**
	 * Set the type of this <code>FileItem</code>.
	 * @param type
	 */
	public void setType(String type) {
		this.type = type;
	}

	/**
	 * Get the formatted text representing the size of this <code>FileItem</code>.
	 * @return
	 */
	public String getSizeText() {
		return sizeText;
	}

	/**
	 * Returns true if this <code>FileItem</code> represents an directory.
	 * @return
	 */
	public boolean isDirectory() {
		return directory;
	}

	/**
	 * Returns true if this <code>FileItem</code> represents a symplbolic UNIX
	 * link.
	 * @return
	 */
	public boolean isLink() {
		return link;
	}

	/**
	 * Returns the time that this <code>FileItem</code> was last modified.
	 * @return
	 */
	public long getLastModified() {
		return lastModified;
	}

	/**
	 * Returns the size in bytes of this <code>FileItem</code>.
	 * @return
	 */
	public long getSize() {
		return size;
	}

	/**
	 * Returns the {@link Drawable} icon of this <code>FileItem</code>.
	 * @return
	 */
	public Drawable getIcon() {
		return icon;
	}

	/**
	 * Returns the type of this <code>FileItem</code>.
	 * @return
	 */
	public String getType() {
		return type;
	}

	/**
	 * Returns the {@link FileType} of this <code>FileItem</code>.
	 * @return
	 */
	public FileType getFileType() {
		return fileType;
	}

	/**
	 * Returns the {@link ZipEntry} object representing this <code>FileItem</code>.
	 * @return
	 */
	public ZipEntry getZipEntry() {
		return zipEntry;
	}

	/**
	 * Returns true if this <code>FileItem</code> is selected.
	 * @return
	 */
	public boolean isSelected() {
		return selected;
	}
	
}
