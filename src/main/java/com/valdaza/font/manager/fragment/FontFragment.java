/*
 * Builds one page of the font manager, choosing its layout and controller by comparing its title
 * with the local, server and preview tab names. Each controller is stored in
 * FontInstallerActivity.tabs under that title, which is how the font list handler later finds the
 * preview panel. The title is kept in saved state so that a recreated fragment builds the same
 * page.
 */
package com.valdaza.font.manager.fragment;

import com.valdaza.R;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.valdaza.font.manager.activities.FontInstallerActivity;
import com.valdaza.font.manager.fontlist.FontBrowserController;
import com.valdaza.font.manager.fontlist.FontListController;
import com.valdaza.font.manager.fontlist.FontPreviewPanel;

/**
 * A fragment that shows one of the font manager pages, chosen by its title.
 */
public final class FontFragment extends Fragment {

	/**
	 * Factory method for this fragment class. Constructs a new fragment for the given page title.
	 */
	public static FontFragment newInstance(String title)
	{
		FontFragment fragment = new FontFragment();
		// The title is set on the field rather than passed as arguments, so after recreation it
		// comes only from the saved state read in onCreate.
		fragment.title = title;
		return fragment;
	}

	private String title;

	@Override
	public final void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		if (savedInstanceState != null)
		{
			if (savedInstanceState.containsKey("FontFragment:TITLE"))
				title = savedInstanceState.getString("FontFragment:TITLE");
		}
	}

	@Override
	public final View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState)
	{
		ViewGroup view = null;
		// A title that matches none of the three tab names leaves the returned view null.
		if (title.equals(getActivity().getString(R.string.tab_local)))
		{
			view = (ViewGroup)inflater.inflate(R.layout.font_menu, null);
			FontBrowserController browserController = new FontBrowserController(getActivity(), view);
			browserController.init();
			FontInstallerActivity.tabs.put(title, browserController);
		}
		else if (title.equals(getActivity().getString(R.string.tab_server)))
		{
			view = (ViewGroup)inflater.inflate(R.layout.font_list, null);
			FontListController fontListController = new FontListController(getActivity(), view);
			// load starts the list download; the controller is registered in the same call, before
			// its handler can receive message 0.
			fontListController.load();
			FontInstallerActivity.tabs.put(title, fontListController);
		}
		else if (title.equals(getActivity().getString(R.string.tab_preview)))
		{
			view = (ViewGroup)inflater.inflate(R.layout.font_preview, null);
			FontPreviewPanel previewController = new FontPreviewPanel(getActivity(), view);
			previewController.findViews();
			FontInstallerActivity.tabs.put(title, previewController);
		}

		return view;
	}

	@Override
	public final void onSaveInstanceState(Bundle outState)
	{
		super.onSaveInstanceState(outState);
		outState.putString("FontFragment:TITLE", title);
	}

}
