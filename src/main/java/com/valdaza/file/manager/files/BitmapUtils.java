/*
 * Gives two levels of icon for a file row. getThumbnail and getFileIcon(Context, File) pick a type
 * icon without reading the file. The other methods read files, archives or the package manager and
 * return null, or the given icon, when that fails. Image thumbnails share one pattern: a
 * bounds-only decode, a power-of-two sample from getSampleOptions, then the real decode. Nothing
 * is cached, so each call reads again.
 */
package com.valdaza.file.manager.files;

import android.content.Context;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.media.ThumbnailUtils;
import android.net.Uri;
import android.provider.MediaStore;

import com.valdaza.R;
import com.valdaza.file.manager.browser.FileItem;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.util.zip.ZipEntry;
import java.util.zip.ZipFile;
import java.util.zip.ZipInputStream;

/**
 * Icons and thumbnails for file rows: a quick icon by file type, then image, video and APK
 * thumbnails, app icons for dex and app-data folders, and images and APK icons inside zips.
 */
public final class BitmapUtils {

	// Thumbnails are decoded at about this size in pixels.
	private static final int THUMBNAIL_SIZE = 72;

	/**
	 * Folders win over any type; a null type and any category without a case, such as MISC, fall
	 * back to the plain file icon.
	 */
	private static int getTypeIcon(boolean directory, FileType type) {
		if (directory)
			return R.drawable.folder;
		if (type == null)
			return R.drawable.file_icon;
		switch (type) {
		case DOCUMENT:
		case WORD:
		case SPREADSHEET:
		case CONFIG:
		case WEB:
		case PDF:
			return R.drawable.ic_text;
		case IMAGE:
			return R.drawable.ic_image;
		case VIDEO:
			return R.drawable.ic_video;
		case AUDIO:
			return R.drawable.ic_audio;
		case ZIP:
			return R.drawable.f_zip;
		case FONT:
			return R.drawable.font_icon;
		case TAR:
			return R.drawable.ic_compressed;
		case SCRIPT:
			return R.drawable.sh;
		case DATABASE:
			return R.drawable.table_icon;
		case APK:
			return R.drawable.ic_apk;
		case JAR:
			return R.drawable.archive_icon;
		case RAR:
			return R.drawable.ic_archive;
		default:
			return R.drawable.file_icon;
		}
	}

	/** The icon for the item's file type, or the folder icon. */
	public static Drawable getThumbnail(Context context, FileItem item) {
		// Only the type icon is returned; no image or video is decoded here, whatever the file
		// holds.
		return context.getResources().getDrawable(getTypeIcon(item.isDirectory(), item.getFileType()));
	}

	/** The icon for the file's type, or the folder icon; always a BitmapDrawable. */
	public static Drawable getFileIcon(Context context, File file) {
		// The category comes from the name only; a folder named "a.png" still gets the folder icon
		// because getTypeIcon checks isDirectory first.
		FileType type = FileTypes.getCategory(FileUtils.getExtension(file.getName()));
		return context.getResources().getDrawable(getTypeIcon(file.isDirectory(), type));
	}

	/**
	 * The icon of the app that would open the item, or null for folders and files no app opens.
	 */
	public static Drawable getFileIcon(Context context, PackageManager pm, FileItem item) {
		if (item.isDirectory())
			return null;
		String mimeType = FileTypeUtils.getMimeType(item.getName());
		if (mimeType == null)
			return null;
		Intent intent = new Intent(Intent.ACTION_VIEW);
		intent.setDataAndType(Uri.fromFile(new File(item.getPath())), mimeType);
		// MATCH_DEFAULT_ONLY limits the match to activities that accept the default category; the
		// icon comes from the resolved activity.
		ResolveInfo info = pm.resolveActivity(intent, PackageManager.MATCH_DEFAULT_ONLY);
		return info == null ? null : info.loadIcon(pm);
	}

	/**
	 * Picks the largest power of two that keeps both sides at or above THUMBNAIL_SIZE after
	 * sampling. Example: 1000x600 goes to 2, 4, then 8 (125x75) and stops, because 16 would give
	 * 62x37. An image under 144 pixels on either side keeps sample 1.
	 */
	private static BitmapFactory.Options getSampleOptions(int width, int height) {
		BitmapFactory.Options options = new BitmapFactory.Options();
		int sample = 1;
		while (width / (sample * 2) >= THUMBNAIL_SIZE && height / (sample * 2) >= THUMBNAIL_SIZE)
			sample *= 2;
		options.inSampleSize = sample;
		return options;
	}

	private static Bitmap decodeImage(String path) {
		BitmapFactory.Options bounds = new BitmapFactory.Options();
		// The first pass reads only the size, so no pixels are allocated before the sample is
		// known.
		bounds.inJustDecodeBounds = true;
		BitmapFactory.decodeFile(path, bounds);
		// A size of zero or below means the header could not be read as an image, so no second
		// decode is tried.
		if (bounds.outWidth <= 0 || bounds.outHeight <= 0)
			return null;
		return BitmapFactory.decodeFile(path, getSampleOptions(bounds.outWidth, bounds.outHeight));
	}

	/** A small copy of the image, or null when it cannot be decoded. */
	public static Drawable getImageThumbnail(String path) {
		Bitmap bitmap = decodeImage(path);
		return bitmap == null ? null : new BitmapDrawable(bitmap);
	}

	/** A frame of the video, or null when none can be taken. */
	public static Drawable getVideoThumbnail(String path) {
		Bitmap bitmap = ThumbnailUtils.createVideoThumbnail(path, MediaStore.Images.Thumbnails.MICRO_KIND);
		return bitmap == null ? null : new BitmapDrawable(bitmap);
	}

	/** The launcher icon of the APK file, or null when it cannot be read. */
	public static Drawable getApkIcon(PackageManager pm, String path) {
		PackageInfo info = pm.getPackageArchiveInfo(path, 0);
		if (info == null || info.applicationInfo == null)
			return null;
		ApplicationInfo appInfo = info.applicationInfo;
		// The icon is loaded from the archive itself, so it needs to know where the archive is.
		appInfo.sourceDir = path;
		appInfo.publicSourceDir = path;
		return appInfo.loadIcon(pm);
	}

	/**
	 * The icon of the app a dalvik-cache file belongs to: "data@app@com.a-1.apk@classes.dex" is
	 * the cache of /data/app/com.a-1.apk.
	 */
	public static Drawable getDexAppIcon(PackageManager pm, FileItem item) {
		String name = item.getName();
		// The name must end with "@classes.dex"; that suffix is cut without checking, then every
		// "@" becomes "/" and a slash is prepended. A name shorter than the suffix makes substring
		// throw.
		String apkPath = "/" + name.substring(0, name.length() - "@classes.dex".length()).replace('@', '/');
		return getApkIcon(pm, apkPath);
	}

	/**
	 * The icon of the installed app whose data folder this is (the folder is named after the
	 * package), or the folder's current icon when no such app is installed.
	 */
	public static Drawable getAppDataIcon(PackageManager pm, Drawable icon, String packageName) {
		try {
			return pm.getApplicationIcon(packageName);
		} catch (PackageManager.NameNotFoundException e) {
			return icon;
		}
	}

	/** A small copy of an image stored in a zip, or null when it cannot be read. */
	public static Bitmap getZipImageThumbnail(String zipPath, String entryName) {
		// Kept outside the try so the finally block can close the archive on every path, including
		// the early null returns.
		ZipFile zip = null;
		try {
			zip = new ZipFile(zipPath);
			ZipEntry entry = zip.getEntry(entryName);
			if (entry == null)
				return null;
			BitmapFactory.Options bounds = new BitmapFactory.Options();
			bounds.inJustDecodeBounds = true;
			InputStream in = zip.getInputStream(entry);
			BitmapFactory.decodeStream(in, null, bounds);
			in.close();
			if (bounds.outWidth <= 0 || bounds.outHeight <= 0)
				return null;
			in = zip.getInputStream(entry);
			Bitmap bitmap = BitmapFactory.decodeStream(in, null, getSampleOptions(bounds.outWidth, bounds.outHeight));
			in.close();
			return bitmap;
		} catch (IOException e) {
			return null;
		} finally {
			if (zip != null) {
				try {
					zip.close();
				} catch (IOException e) {
				}
			}
		}
	}

	/**
	 * The launcher icon of an APK stored in a zip: the first res/ image named like an icon
	 * ("icon" or "ic_launcher") inside that APK, or null when it has none.
	 */
	public static Bitmap getZipApkIcon(ZipFile zip, ZipEntry apkEntry) {
		try {
			// The APK is a zip inside the zip, so its entry is read as a nested ZipInputStream;
			// the outer zip belongs to the caller and is not closed here.
			ZipInputStream apk = new ZipInputStream(zip.getInputStream(apkEntry));
			try {
				ZipEntry entry;
				while ((entry = apk.getNextEntry()) != null) {
					String name = entry.getName();
					if (name.startsWith("res/") && name.endsWith(".png")
							&& (name.contains("icon") || name.contains("ic_launcher"))) {
						// decodeStream reads the current entry's bytes; if they do not decode, the
						// scan goes on to the next matching name.
						Bitmap bitmap = BitmapFactory.decodeStream(apk);
						if (bitmap != null)
							return bitmap;
					}
				}
			} finally {
				apk.close();
			}
		} catch (IOException e) {
		}
		return null;
	}

	/** A copy of base with top drawn over its bottom right corner. */
	public static Bitmap overlay(Bitmap base, Bitmap top) {
		Bitmap result = Bitmap.createBitmap(base.getWidth(), base.getHeight(), Bitmap.Config.ARGB_8888);
		Canvas canvas = new Canvas(result);
		canvas.drawBitmap(base, 0, 0, null);
		// The offsets put top's bottom-right corner on base's; a top larger than base gets
		// negative offsets and is clipped at the left and top.
		canvas.drawBitmap(top, base.getWidth() - top.getWidth(), base.getHeight() - top.getHeight(), null);
		return result;
	}
}
