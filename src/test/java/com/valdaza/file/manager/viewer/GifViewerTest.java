package com.valdaza.file.manager.viewer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.net.Uri;
import android.view.ViewGroup;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.io.File;
import java.nio.file.Files;

@RunWith(RobolectricTestRunner.class)
public class GifViewerTest {
	@Rule
	public TemporaryFolder temp = new TemporaryFolder();

	/** A 3 x 2 GIF89a of one colour. */
	private File writeGif() throws Exception {
		byte[] gif = { 'G', 'I', 'F', '8', '9', 'a', 3, 0, 2, 0, (byte) 0x80, 0, 0,
				(byte) 0xFF, 0, 0, 0, 0, (byte) 0xFF,
				0x2C, 0, 0, 0, 0, 3, 0, 2, 0, 0,
				2, 3, (byte) 0x84, (byte) 0xAF, 0, 0, 0x3B };
		File file = temp.newFile("spin.gif");
		Files.write(file.toPath(), gif);
		return file;
	}

	/**
	 * Returns the content frame's first child, a container whose own first child is the view under
	 * test; a null view leaves the extra off the intent.
	 */
	private ViewGroup open(File file, Integer view) {
		Intent intent = new Intent(Intent.ACTION_VIEW, Uri.fromFile(file));
		if (view != null)
			intent.putExtra("view", view.intValue());
		GifViewer viewer = Robolectric.buildActivity(GifViewer.class, intent).setup().get();
		return (ViewGroup) ((ViewGroup) viewer.findViewById(android.R.id.content)).getChildAt(0);
	}

	@Test
	public void opensTheGifInAWebViewOrAsAMovie() throws Exception {
		File gif = writeGif();
		GifWebView web = (GifWebView) open(gif, null).getChildAt(0);
		assertEquals("file://" + gif.getPath(), shadowOf(web).getLastLoadedUrl());

		// Extra view 152 picks the Movie view (Robolectric has no Movie decoder to check frames).
		assertTrue(open(gif, 152).getChildAt(0) instanceof GifView);
	}
}
