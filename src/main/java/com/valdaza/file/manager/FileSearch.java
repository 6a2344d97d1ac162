/*
 * Activity that searches file names under the directory passed as the search_path extra while the
 * user types. Each text change cancels any running search and clears the results. Queries of at
 * least two characters then start SearchTask, or RootSearchTask when the directory was unreadable
 * at creation. Found items go into the results list, which the adapter displays; sortResults
 * re-sorts that list in place, and showSortMenu offers the eight sort orders. showEmptyView
 * switches between the status text and the list, and showProgress animates the progress bar.
 */
package com.valdaza.file.manager;

import com.valdaza.R;
import android.app.Activity;
import android.content.res.Resources;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.Log;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.valdaza.quickaction.ActionItem;
import com.valdaza.quickaction.QuickAction;
import com.valdaza.file.manager.adapter.SearchListAdapter;
import com.valdaza.file.manager.browser.FileItem;
import com.valdaza.file.manager.action.ScriptRunDialog;
import com.valdaza.file.manager.action.FileOpener;
import com.valdaza.file.manager.files.FileType;
import com.valdaza.file.manager.files.UiUtils;
import com.valdaza.file.manager.sort.FileSorter;
import com.valdaza.file.manager.sort.SortType;
import com.valdaza.root.Binaries;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

/** Simple file search. */
public class FileSearch extends Activity implements TextWatcher,
		AdapterView.OnItemClickListener {

	/**
	 * Task status is compared against this so that only tasks still running are cancelled.
	 */
	private static final AsyncTask.Status RUNNING_STATUS = AsyncTask.Status.RUNNING;
	private SearchTask searchTask;
	private RootSearchTask rootSearchTask;
	String searchPath;
	/**
	 * Set once in onCreate: true when the app cannot read the search directory, which routes
	 * queries to RootSearchTask instead of SearchTask.
	 */
	private boolean needsRoot;

	private TextView pathView;
	private EditText searchInput;
	private ImageButton sortButton;
	ProgressBar progressBar;
	private TextView statusView;
	private ListView resultList;

	/**
	 * The adapter is given this same list, so clearing or sorting it and then calling
	 * notifyDataSetChanged updates the view.
	 */
	List results;
	SortType sortType;
	SearchListAdapter adapter;
	FileSorter sorter;
	/**
	 * Comes from Binaries.findBinary: an absolute path when busybox is in the files directory or
	 * on PATH, otherwise just the name "busybox".
	 */
	String busyboxPath;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB) {
			setTheme(R.style.theme_holo);
		} else {
			setTheme(R.style.theme_legacy);
		}
		super.onCreate(savedInstanceState);
		setContentView(R.layout.file_search);
		Bundle data = getIntent().getExtras();
		// The starting intent must carry a search_path extra, since the path view and the
		// readability check below both use it.
		searchPath = data.getString("search_path");
		pathView = (TextView) findViewById(R.id.search_path);
		sortButton = (ImageButton) findViewById(R.id.sort_button);
		searchInput = (EditText) findViewById(R.id.search_input);
		resultList = (ListView) findViewById(R.id.search_results);
		statusView = (TextView) findViewById(R.id.search_status);
		progressBar = (ProgressBar) findViewById(R.id.search_progress);
		results = new ArrayList();
		adapter = new SearchListAdapter(this);
		// Name ascending is the initial order, and showSortMenu highlights it until the user picks
		// another.
		sortType = SortType.NAME_ASC;
		sorter = new FileSorter(sortType, true);
		Binaries binaries = new Binaries(this);
		busyboxPath = binaries.findBinary("busybox");
		pathView.setText(searchPath);
		searchInput.addTextChangedListener(this);
		adapter.setItems(results);
		resultList.setAdapter(adapter);
		resultList.setFastScrollEnabled(true);
		sortButton.setOnClickListener(new SortClickListener(this));

		// Readability is checked only once here, so later permission changes don't switch the
		// search mode.
		needsRoot = !new File(searchPath).canRead();

		resultList.setOnItemClickListener(this);
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
		Log.i("FileSearch", "onDestroy()");
		// Running tasks are cancelled with interruption allowed once the activity is being
		// destroyed.
		if (searchTask != null && searchTask.getStatus() == RUNNING_STATUS)
			searchTask.cancel(true);
		if (rootSearchTask != null && rootSearchTask.getStatus() == RUNNING_STATUS)
			rootSearchTask.cancel(true);
	}

	@Override
	public void onItemClick(AdapterView parent, View view, int position, long id) {
		// The position indexes the adapter's items, which is the results list set in onCreate.
		FileItem file = (FileItem) adapter.getItems().get(position);
		// Scripts ask for confirmation before running, and every other file type goes to
		// FileOpener.
		if (file.getFileType() == FileType.SCRIPT) {
			new ScriptRunDialog(this, file).showConfirm();
		} else {
			new FileOpener(this).open(file);
		}
	}

	public void beforeTextChanged(CharSequence s, int start, int count,
			int after) {
	}

	public void onTextChanged(CharSequence s, int start, int before, int count) {
		// Any task object that exists triggers the reset, even a finished one, so the previous
		// query's results are cleared before a new search starts.
		if (searchTask != null || rootSearchTask != null) {
			if (searchTask != null && searchTask.getStatus() == RUNNING_STATUS)
				searchTask.cancel(true);
			if (rootSearchTask != null
					&& rootSearchTask.getStatus() == RUNNING_STATUS)
				rootSearchTask.cancel(true);
			results.clear();
			adapter.notifyDataSetChanged();
			statusView.setText(getString(R.string.search_prompt));
			showEmptyView(true);
		}
		String query = searchInput.getText().toString();
		// One character or none only restores the prompt: typing "a" shows the prompt, while "ab"
		// starts a search.
		if (query.length() > 1) {
			statusView.setText(getString(R.string.searching));
			if (needsRoot) {
				rootSearchTask = new RootSearchTask(this);
				rootSearchTask.execute(query);
			} else {
				searchTask = new SearchTask(this);
				searchTask.execute(query);
			}
		} else {
			statusView.setText(getString(R.string.search_prompt));
		}
	}

	public void afterTextChanged(Editable s) {
	}

	/**
	 * Changes the sort order and re-sorts the current results.
	 * 
	 * @param type
	 *            new sort order
	 */
	final void sortResults(SortType type) {
		sortType = type;
		// The list the adapter holds is re-sorted in place, so notifying the adapter is enough to
		// redraw it.
		sorter = new FileSorter(type, true);
		sorter.sort(results);
		adapter.notifyDataSetChanged();
	}

	/**
	 * Shows the progress bar, or hides it with an animation.
	 * 
	 * @param show
	 *            whether the progress bar should be visible
	 */
	final void showProgress(boolean show) {
		// The visibility checks keep repeated calls with the same argument from restarting an
		// animation.
		if (show && progressBar.getVisibility() != View.VISIBLE) {
			progressBar.setVisibility(View.VISIBLE);
			progressBar.startAnimation(AnimationUtils.loadAnimation(
					getBaseContext(), R.anim.appear));
		} else if (!show && progressBar.getVisibility() != View.GONE) {
			Animation animation = AnimationUtils.loadAnimation(
					getBaseContext(), R.anim.disappear);
			// Visibility is not changed here; only the disappear animation is attached, with a
			// FadeOutListener given this activity.
			progressBar.setAnimation(animation);
			animation.setAnimationListener(new FadeOutListener(this));
			animation.start();
		}
	}

	final void hideEmptyView() {
		showEmptyView(false);
	}

	/**
	 * Search through all files contained within a directory recursively. Any
	 * file whose lower-cased name contains the query is posted to the provided
	 * callback.
	 * 
	 * @param directory
	 *            root directory of search
	 * @param query
	 *            filter text
	 * @param callback
	 *            returns found files
	 */
	final void searchDirectory(String directory, String query,
			FileFoundCallback callback) {
		// The search is depth-first: directories are descended but never reported, and only
		// non-directory names are matched.
		File dir = new File(directory);
		File[] files = dir.listFiles();
		// listFiles returns null for unreadable or non-directory paths, which silently ends that
		// branch.
		if (files != null) {
			for (File file : files) {
				if (file.isDirectory()) {
					searchDirectory(file.getAbsolutePath(), query, callback);
				} else {
					String filename = file.getName().toLowerCase();
					// Matching is a case-insensitive substring test: the query "Mp3" is lowered to
					// "mp3", which "song.MP3" (lowered to "song.mp3") contains.
					if (filename.contains(query.toLowerCase())) {
						callback.onFileFound(file);
					}
				}
			}
		}
	}

	final void showEmptyView(boolean show) {
		// Showing the status hides the list, and hiding it shows the list and hides the status.
		// Each branch runs only when its target view is not already in that state.
		if (show && statusView.getVisibility() != View.VISIBLE) {
			statusView.setVisibility(View.VISIBLE);
			if (resultList.getVisibility() != View.GONE) {
				resultList.setVisibility(View.GONE);
			}
		} else if (!show && resultList.getVisibility() != View.VISIBLE) {
			resultList.setVisibility(View.VISIBLE);
			statusView.setVisibility(View.GONE);
		}
	}

	/**
	 * Shows a popup to choose the sort order of the results. The current sort
	 * order is highlighted.
	 * 
	 * @param view
	 *            anchor of the popup
	 */
	public void showSortMenu(View view) {
		QuickAction dialog = new QuickAction(this);
		Resources resources = getResources();
		float iconSize = UiUtils.getIconSize(this);
		dialog.setIconSize(iconSize, iconSize);
		dialog.setup();
		// Item ids 0 to 7 run name, size, date, type, with ascending before descending; the
		// listener set at the end receives these ids.
		ActionItem itemNameAsc = new ActionItem(0, resources
				.getString(R.string.sort_name_asc), resources
				.getDrawable(R.drawable.ic_sort_name_asc));
		ActionItem itemNameDesc = new ActionItem(1, resources
				.getString(R.string.sort_name_desc), resources
				.getDrawable(R.drawable.ic_sort_name_desc));
		ActionItem itemSizeAsc = new ActionItem(2, resources
				.getString(R.string.sort_size_asc), resources
				.getDrawable(R.drawable.ic_sort_size_asc));
		ActionItem itemSizeDesc = new ActionItem(3, resources
				.getString(R.string.sort_size_desc), resources
				.getDrawable(R.drawable.ic_sort_size_desc));
		ActionItem itemDateAsc = new ActionItem(4, resources
				.getString(R.string.sort_date_asc), resources
				.getDrawable(R.drawable.ic_sort_date_asc));
		ActionItem itemDateDesc = new ActionItem(5, resources
				.getString(R.string.sort_date_desc), resources
				.getDrawable(R.drawable.ic_sort_date_desc));
		ActionItem itemTypeAsc = new ActionItem(6, resources
				.getString(R.string.sort_type_asc), resources
				.getDrawable(R.drawable.ic_sort_type_asc));
		ActionItem itemTypeDesc = new ActionItem(7, resources
				.getString(R.string.sort_type_desc), resources
				.getDrawable(R.drawable.ic_sort_type_desc));
		final int selectedColor = resources.getColor(R.color.selected);
		// Only the item for the current sortType gets the selected color.
		switch (sortType) {
		case NAME_ASC:
			itemNameAsc.setColor(selectedColor);
			break;
		case NAME_DESC:
			itemNameDesc.setColor(selectedColor);
			break;
		case SIZE_ASC:
			itemSizeAsc.setColor(selectedColor);
			break;
		case SIZE_DESC:
			itemSizeDesc.setColor(selectedColor);
			break;
		case DATE_ASC:
			itemDateAsc.setColor(selectedColor);
			break;
		case DATE_DESC:
			itemDateDesc.setColor(selectedColor);
			break;
		case TYPE_ASC:
			itemTypeAsc.setColor(selectedColor);
			break;
		case TYPE_DESC:
			itemTypeDesc.setColor(selectedColor);
			break;
		}
		dialog.addActionItem(itemNameAsc);
		dialog.addActionItem(itemNameDesc);
		dialog.addActionItem(itemSizeAsc);
		dialog.addActionItem(itemSizeDesc);
		dialog.addActionItem(itemDateAsc);
		dialog.addActionItem(itemDateDesc);
		dialog.addActionItem(itemTypeAsc);
		dialog.addActionItem(itemTypeDesc);
		dialog.setOnActionItemClickListener(new SortSelectListener(this));
		dialog.show(view);
	}
}
