/*
 * Plain data holder for one font: its display name, source url, local file path, loaded Typeface
 * and favorite flag. The server loader fills in the name, url and path, and the typeface loader
 * later sets the typeface and favorite flag that list rows and actions read.
 */
package com.valdaza.font.manager.fontmodel;

import android.graphics.Typeface;

/**
 * The model of a single font.
 *
 */
public final class FontInfo
{
	private String name;
	private String url;
	private String filePath;
	/**
	 * Null until the typeface loader reaches this font, then either the loaded face or the default
	 * one.
	 */
	private Typeface typeface;
	/**
	 * Starts false and is set when the name exactly matches a saved favorite.
	 */
	private boolean favorite;

	/**
	 * Gets the font name
	 *
	 * @return the name
	 */
	public final String getName()
	{
		return name;
	}

	/**
	 * Sets the font's {@link Typeface}
	 *
	 * @param typeface
	 *            the {@link Typeface}
	 */
	public final void setTypeface(Typeface typeface)
	{
		this.typeface = typeface;
	}

	/**
	 * Sets the font name.
	 *
	 * @param name
	 *            the name
	 */
	public final void setName(String name)
	{
		this.name = name;
	}

	/**
	 * Sets whether the font is a favorite.
	 *
	 * @param favorite
	 *            <code>true</code> if it is a favorite
	 */
	public final void setFavorite(boolean favorite)
	{
		this.favorite = favorite;
	}

	/**
	 * Gets the font url.
	 *
	 * @return the URL of the font.
	 */
	public final String getUrl()
	{
		return url;
	}

	/**
	 * Sets the font url.
	 *
	 * @param url
	 *            the URL of the font.
	 */
	public final void setUrl(String url)
	{
		this.url = url;
	}

	/**
	 * Gets the file path.
	 *
	 * @return the file path
	 */
	public final String getFilePath()
	{
		return filePath;
	}

	/**
	 * Sets the file path.
	 *
	 * @param filePath
	 *            the file path
	 */
	public final void setFilePath(String filePath)
	{
		this.filePath = filePath;
	}

	/**
	 * Gets the {@link Typeface}.
	 *
	 * @return the {@link Typeface}
	 */
	public final Typeface getTypeface()
	{
		return typeface;
	}

	/**
	 * Checks if the font is a favorite.
	 *
	 * @return <code>true</code> if a favorite
	 */
	public final boolean isFavorite()
	{
		return favorite;
	}

}
