/*
 * Fragment showing one browser panel. It builds a FileListController in root mode, opens the
 * stored path, wires the back, tap and long-press listeners, and registers the controller in
 * RootBrowser.panels under its position. Through that registration, RootBrowser.getPanel and
 * BrowserClickListener find the panel as an operation's destination. On saving, the folder the
 * controller currently shows is stored, so a recreated fragment reopens where the user was.
 */
package com.valdaza.file.manager;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.valdaza.R;
import com.valdaza.file.manager.browser.FileListController;

public final class FileListFragment extends Fragment {

	/**
	 * The arguments go straight into fields, not a Bundle. A fragment the system recreates gets
	 * them back only through onSaveInstanceState and onCreate.
	 */
	public static FileListFragment newInstance(String path, int position) {
		FileListFragment frag = new FileListFragment();
		frag.path = path;
		frag.position = position;
		return frag;
	}
	
	private String path;
	private int position;
	
	FileListController fileView;
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		Log.i("FileListFragment", "onCreate()");
		super.onCreate(savedInstanceState);
		// On first creation the saved state is null, so the values set by newInstance are kept.
		if (savedInstanceState != null) {
	        if (savedInstanceState.containsKey("path")) {
	        	path = savedInstanceState.getString("path");
	        }
	        if (savedInstanceState.containsKey("position")) {
	        	position = savedInstanceState.getInt("position");
	        }
	    }
	}
	
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		Log.i("FileListFragment", "onCreateView()");
		
		ViewGroup v = (ViewGroup) inflater.inflate(R.layout.file_list, null);
		
		fileView = new FileListController(getActivity(), v);
		fileView.rootBrowserEnabled = true;
		fileView.enableRootMode();
		fileView.navigateTo(path);
		fileView.setToolbar(fileView.toolbarPosition, fileView.toolbarItemsOff);
		fileView.setBackListener(new FileListFinishListener(this));
		fileView.setNavigationListener(new FileItemClickListener(this));
		fileView.setLongClickListener(new FileItemLongClickListener(this));
		
		// put replaces any earlier controller at this position, for example when the view is
		// recreated.
		RootBrowser.panels.put(position, fileView);
		
		return v;
	}
	
	@Override
	public void onSaveInstanceState(Bundle savedInstanceState) {
	    super.onSaveInstanceState(savedInstanceState);
	    // Before the view exists there is no controller, so the original path is saved instead.
	    if (fileView != null) {
	    	savedInstanceState.putString("path", fileView.basePath);
	    	savedInstanceState.putInt("position", position);
	    } else {
	    	savedInstanceState.putString("path", path);
	    	savedInstanceState.putInt("position", position);
	    }
	}

}
