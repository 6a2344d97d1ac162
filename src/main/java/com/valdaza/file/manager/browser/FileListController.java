/*
 * Drives one file-browser pane. It reads display and behaviour settings, binds a list and a grid
 * to one shared adapter, and starts listing tasks for a local folder or for the entries inside a
 * zip, rar or tar archive. The browsing mode is held in the inArchive, inVirtualRoot and inSubRoot
 * flags, each with its own root and relative path, and getCurrentPath, openPath and goToParent
 * test them in that order; local browsing means all three are false. Back and next history, scroll
 * positions per path and the storage bar are shared state that is updated as folders are listed.
 * Selection and adding or removing entries act on the adapter's items, and root mode or the root
 * browser hands some of this work to the RootBrowser instance.
 */
package com.valdaza.file.manager.browser;

import android.app.Activity;
import android.content.Context;
import android.graphics.drawable.Drawable;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Handler;
import android.os.StatFs;
import android.text.TextWatcher;
import android.text.format.Formatter;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.HorizontalScrollView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.valdaza.R;
import com.valdaza.file.manager.AppConstants;
import com.valdaza.file.manager.RootBrowser;
import com.valdaza.file.manager.RootBrowserPrefs;
import com.valdaza.file.manager.adapter.FileListAdapter;
import com.valdaza.file.manager.operations.FileAction;
import com.valdaza.file.manager.sort.FileSorter;
import com.valdaza.file.manager.sort.SortType;
import com.valdaza.file.manager.toolbar.DefaultToolbarMenu;
import com.valdaza.file.manager.toolbar.NavigationToolbar;
import com.valdaza.file.manager.toolbar.ToolbarManager;
import com.valdaza.file.manager.toolbar.ToolbarMenu;
import com.valdaza.file.manager.toolbar.ToolbarButton;
import com.valdaza.file.manager.toolbar.ToolbarMode;
import com.valdaza.file.manager.files.DirectoryType;
import com.valdaza.file.manager.files.FileTypes;
import com.valdaza.file.manager.files.FileUtils;
import com.valdaza.file.manager.files.SettingsStore;
import com.valdaza.linearcolorbar.LinearColorBar;
import com.valdaza.root.MountEntry;
import com.valdaza.root.Remounter;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;

/**
 * Holds the settings, views and navigation state of one pane, so every method reads and writes
 * these fields directly instead of passing state around.
 */
public final class FileListController {

    /**
     * Icon of the archive item opened last; updatePathBar shows it as the first path segment while
     * inArchive is set and falls back to the stock archive icon when it is null.
     */
    Drawable archiveIcon;
    private SettingsStore prefs;
    protected boolean rootMode;
    protected boolean exploreTarFiles;
    protected boolean exploreDatabaseFiles;
    protected boolean clickableItems;
    /**
     * Set once the "press back again" toast has been shown, so the next goToParent at the top
     * exits instead of warning again; openArchiveItem clears it.
     */
    protected boolean backWarningShown;
    protected boolean addParentFolder;
    protected boolean showHiddenFiles;
    protected boolean showThumbnails;
    protected boolean fastScroll;
    protected boolean showNavigationBar;
    protected boolean showStorageBar;
    protected boolean exploreDirectories;
    protected boolean exploreFiles;
    protected boolean exploreZipFiles;
    protected boolean exploreRarFiles;
    public boolean rootBrowserEnabled;
    public boolean selectionMode;
    public boolean listFoldersFirst;

    /**
     * Relative paths inside archives are stored without a leading slash and, after goToParent,
     * with a trailing slash unless empty: virtual* serve rar listings, archive* zip listings and
     * subRoot* tar listings, each with the archive file's path as its root.
     */
    public String virtualRelPath;
    public String virtualRootPath;
    public String homeDirectory;
    public String archiveRootPath;
    public String archiveRelPath;
    public String subRootRelPath;
    public String subRootPath;
    public boolean inVirtualRoot;
    public boolean inArchive;
    public boolean inSubRoot;
    /**
     * Compared against "never_exit" and "exit_on_first_attempt"; any other value, including the
     * default "exit_on_second_attempt", gives the warn-then-exit behaviour in goToParent.
     */
    protected String onBackBehavior;
    /**
     * When it equals basePath, goToParent stops climbing and treats the press as a back press,
     * even if a parent folder exists.
     */
    protected String homeRoot;
    protected String dateTimeFormat;
    public ViewMode viewMode;
    public Theme theme;
    public ToolbarButton[] toolbarItemsOff;
    public ToolbarButton[] toolbarItemsOn;
    public ToolbarMode toolbarPosition;
    public SortType sortType;

    ZipIconLoadTask zipIconTask;
    IconLoadTask iconTask;
    private static final String TAG = "FileList";

    /**
     * Last byte counts written to the used and free texts, so updateStorageBar reformats only when
     * a value changes; -1 marks the texts as cleared.
     */
    private long usedSpace;
    private long freeSpace;
    /**
     * Built on homeDirectory in the constructor and pointed at each mount point with restat before
     * it is read.
     */
    private StatFs statFs;

    /**
     * Local folder currently listed; addFileToList and goToParent compare against it, and it is
     * the last choice of getCurrentPath.
     */
    public String basePath;

    // history contains the Back and Next history mapped with keys index/path as key/value pairs
    public HashMap history;

    /**
     * fileItems becomes the adapter's item list at construction; addFileToList and
     * removeFileFromList keep listedItems in step with the adapter's items.
     */
    public List fileItems;
    public List listedItems;
    public List selectedItems;

    private DismissListener backListener;
    ItemClickListener navigationListener;
    ItemLongClickListener longClickListener;

    /**
     * Item the visible action bar applies to, set by showActionBar unless the root browser takes
     * over.
     */
    public FileItem actionTarget;
    public FileListAdapter adapter;
    public Context context;
    public FileLister fileInfoProvider;
    public FileSorter sorter;
    public ViewGroup rootView;

    public EditText filterBox;
    public RelativeLayout bottomBar;
    LinearLayout actionBar;
    
    Handler handler = new UpdateHandler(this);
    private View.OnClickListener clickListener = new ActionClickListener(this);
    private AdapterView.OnItemClickListener itemClickListener = new ListRowClickListener(this);

    HorizontalScrollView pathScroll;
    LinearLayout pathLayout;
    ListView listView;
    GridView gridView;
    private LinearColorBar storageBar;
    private LinearLayout storageBarContainer;
    private TextView storageNameText;
    private TextView usedSpaceText;
    private TextView freeSpaceText;
    public NavigationToolbar navigator;
    private ToolbarManager toolbarManager;
    private ToolbarMenu optionsMenu;
    private AdapterView.OnItemLongClickListener itemLongClickListener = new ListRowLongClickListener(this);
    private TextWatcher filterWatcher = new FilterTextWatcher(this);
    Button leftButton;
    Button rightButton;
    /**
     * Maps a path to the first visible position saved for it, stored as an Integer.
     */
    HashMap scrollPositions;

    /**
     * loadPreferences must run first: the sorter, FileLister, StatFs, fast scroll, navigation bar
     * and view mode set up below all read fields it fills in.
     */
    public FileListController(final Context context, ViewGroup rootView) {
        this.context = context;
        this.rootView = rootView;
        
        this.loadPreferences();
        
        this.pathScroll = (HorizontalScrollView) rootView.findViewById(R.id.path_scroll);
        this.pathLayout = (LinearLayout) rootView.findViewById(R.id.path_layout);
        this.listView = (ListView) rootView.findViewById(R.id.file_list);
        this.gridView = (GridView) rootView.findViewById(R.id.file_grid);
        this.storageBar = (LinearColorBar) rootView.findViewById(R.id.storage_bar);
        this.storageBarContainer = (LinearLayout) rootView.findViewById(R.id.storage_bar_layout);
        this.storageNameText = (TextView) rootView.findViewById(R.id.storage_name);
        this.usedSpaceText = (TextView) rootView.findViewById(R.id.storage_used);
        this.freeSpaceText = (TextView) rootView.findViewById(R.id.storage_free);
        this.bottomBar = (RelativeLayout) rootView.findViewById(R.id.filter_layout);
        this.filterBox = (EditText) rootView.findViewById(R.id.filter_text);
        this.actionBar = (LinearLayout) rootView.findViewById(R.id.action_layout);
        this.leftButton = (Button) rootView.findViewById(R.id.left_button);
        this.rightButton = (Button) rootView.findViewById(R.id.right_button);

        this.adapter = new FileListAdapter(this);
        this.sorter = new FileSorter(this.sortType, this.listFoldersFirst);

        this.scrollPositions = new HashMap();
        this.fileItems = new ArrayList();
        this.listedItems = new ArrayList();
        this.selectedItems = new ArrayList();
        this.fileInfoProvider = new FileLister(context, this.dateTimeFormat);
        this.toolbarManager = new ToolbarManager(this);
        // homeDirectory comes from the settings with "/" as default; updateStorageBar later
        // re-points this object at the mount that holds basePath.
        this.statFs = new StatFs(this.homeDirectory);
        this.navigator = new NavigationToolbar(this);
        this.optionsMenu = new DefaultToolbarMenu();

        // Two maps keyed "next" and "back", each mapping an Integer index to a path, with indexes
        // running 0..size-1 like a stack.
        history = new HashMap();
        history.put("next", new HashMap());
        history.put("back", new HashMap());

        // The same adapter serves both views, so switching view mode only changes which view is
        // visible.
        this.fileInfoProvider.setShowParentDir(this.addParentFolder);
        this.adapter.setItems(this.fileItems);

        this.listView.setAdapter(this.adapter);
        this.gridView.setAdapter(this.adapter);

        this.gridView.setOnItemClickListener(this.itemClickListener);
        this.listView.setOnItemClickListener(this.itemClickListener);

        this.listView.setOnItemLongClickListener(this.itemLongClickListener);
        this.gridView.setOnItemLongClickListener(this.itemLongClickListener);

        this.listView.setFastScrollEnabled(this.fastScroll);
        this.gridView.setFastScrollEnabled(this.fastScroll);

        this.filterBox.addTextChangedListener(this.filterWatcher);

        this.leftButton.setOnClickListener(this.clickListener);
        this.rightButton.setOnClickListener(this.clickListener);

        this.setNavigationBarVisible(this.showNavigationBar);
        // Applies the saved view mode, which shows either the list or the grid and hides the
        // other.
        this.setViewMode(this.viewMode);
    }

    // Scrolls the visible list or grid to the given position
    void scrollToPosition(final int aPosition) {
        // The grid gets its position only from a runnable posted 100 ms later; the list is moved
        // at once and again by a posted runnable.
        switch (this.viewMode) {            
            case SIMPLE_GRIDVIEW:
                this.gridView.clearFocus();
                this.gridView.postDelayed(new GridSelectionRunnable(this, aPosition), 100L);
                break;
            default:
                this.listView.clearFocus();
                this.listView.setSelectionFromTop(aPosition, 0);
                this.listView.postDelayed(new ListSelectionRunnable(this, aPosition), 100L);
                break;
        }
    }

    /**
     * Keeps back and next history as stacks. "back" pushes the path; if it matches the top of the
     * next stack that entry is popped, otherwise the next stack is cleared. "next" pushes the path
     * onto the next stack and pops the top of the back stack.
     */
    @SuppressWarnings({ "unchecked", "hiding" })
    void updateHistory(String aHistoryType, String aPath) {
        HashMap<Integer, String> mBackHistory = this.getHistory("back");
        HashMap<Integer, String> mNextHistory = this.getHistory("next");
        if (aHistoryType.equals("back")) {
                mBackHistory.put(mBackHistory.size(), aPath);
                // On an empty next stack this looks up key -1, which is absent, so lastPath is
                // null and the next stack is left as it is.
                String lastPath = mNextHistory.get(mNextHistory.size() - 1);
                if (lastPath != null) {
                    if (lastPath.equals(aPath)) {
                        // Example: next stack {0:"/a"} and aPath "/a" pops index 0, so moving
                        // forward along the history keeps what remains ahead; any other path drops
                        // all forward entries.
                        mNextHistory.remove(Integer.valueOf(mNextHistory.size() - 1));
                    } else {
                        mNextHistory.clear();
                    }
                }
        } else if (aHistoryType.equals("next")) {
                mNextHistory.put(mNextHistory.size(), aPath);
                // Pairs with goBack, which pushes the current folder here and then lists the entry
                // below the top of the back stack.
                mBackHistory.remove(Integer.valueOf(mBackHistory.size() - 1));
        }
    }

    /**
     * Removes items from the list in place through the iterator, so no
     * ConcurrentModificationException occurs; items without a File are kept.
     */
    static void removeHiddenFiles(List aItems) {
        Iterator iterator = aItems.iterator();
        while (iterator.hasNext()) {
            File file = ((FileItem) iterator.next()).getFile();
            if (file != null && file.isHidden()) {
                iterator.remove();
            }
        }
    }

    // Scrolls a fresh listing to the top
    void reset() {
        scrollToPosition(0);
    }

    // An archive listing's path: the archive's path followed by the folder inside it
    void setPathName(String aPath) {
        basePath = aPath;
    }

    // Scrolls back to the position saved for the path, or to the top if none was saved
    boolean restoreScrollPosition(String aPath) {
        // Returns true only when a position was saved for this exact path string; otherwise the
        // view goes to the top and false is returned.
        Object position = scrollPositions.get(aPath);
        if (position != null) {
            scrollToPosition(((Integer) position).intValue());
            return true;
        }
        scrollToPosition(0);
        return false;
    }

    // Rebuilds the path bar with one clickable entry per path segment
    void updatePathBar(String aPath) {
        LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        pathLayout.removeAllViews();
        // A leading "//" loses one slash first. Splitting "/sdcard/Download" gives "", "sdcard",
        // "Download", so the empty first segment becomes the root button.
        String[] segments = (aPath.startsWith("//") ? aPath.replaceFirst("/", "") : aPath).split(File.separator);
        // "/" splits into an empty array, so one empty segment is added to still draw the root
        // button.
        if (segments.length == 0) {
            segments = new String[]{""};
        }
        String partialPath = "";
        for (String segment : segments) {
            View view = inflater.inflate(R.layout.path_item, pathLayout, false);
            TextView label = (TextView) view.findViewById(R.id.path_text);
            ImageView icon = (ImageView) view.findViewById(R.id.path_icon);
            // Every tag ends in "/", including the last segment's, and the same string is passed
            // to FileTypes.getDirectoryType.
            partialPath = partialPath + segment + "/";
            // The empty segment is the root; its icon shows which kind of listing is open, checked
            // in the same order as getCurrentPath, and it has no label.
            if (segment.equals("")) {
                if (inArchive) {
                    if (archiveIcon != null) {
                        icon.setImageDrawable(archiveIcon);
                    } else {
                        icon.setImageResource(R.drawable.ic_archive);
                    }
                } else if (inVirtualRoot) {
                    icon.setImageResource(R.drawable.ic_virtual_root);
                } else if (inSubRoot) {
                    icon.setImageResource(R.drawable.ic_sub_root);
                } else {
                    icon.setImageResource(R.drawable.ic_root);
                }
                label.setVisibility(View.GONE);
            } else {
                // Only directories recognised by FileTypes get an icon; the rest show only their
                // name.
                DirectoryType dirType = FileTypes.getDirectoryType(partialPath);
                int iconRes = -1;
                switch (dirType) {
                    case EXTERNAL_STORAGE_DIR:
                        iconRes = R.drawable.ic_sdcard;
                        break;
                    case DOWNLOAD_DIR:
                        iconRes = R.drawable.ic_download;
                        break;
                    case PICTURE_DIR:
                        iconRes = R.drawable.ic_pictures;
                        break;
                    case MUSIC_DIR:
                        iconRes = R.drawable.ic_music;
                        break;
                    case VIDEO_DIR:
                        iconRes = R.drawable.ic_video;
                        break;
                    case FONT_DIR:
                        iconRes = R.drawable.ic_fonts;
                        break;
                    case SYSTEM_DIR:
                        iconRes = R.drawable.ic_system;
                        break;
                    default:
                        break;
                }
                if (iconRes != -1) {
                    icon.setImageResource(iconRes);
                } else {
                    icon.setVisibility(View.GONE);
                }
                label.setText(segment);
            }
            // The tag is the cumulative path, so clicking a segment can open that folder: for the
            // example above the tags are "/", "/sdcard/" and "/sdcard/Download/".
            view.setTag(partialPath);
            view.setClickable(true);
            // Every segment is made clickable, but a click handler is attached only when
            // clickableItems is set.
            if (clickableItems) {
                view.setOnClickListener(new TagClickListener(this));
            }
            pathLayout.addView(view);
        }
        // Scrolling is posted 100 ms later, after the new segment views have been added to the
        // layout.
        pathScroll.postDelayed(new ScrollToRightTask(this), 100L);
    }

    /**
     * Only the first slash is removed: "/a/b" becomes "a/b" and "//a" becomes "/a".
     */
    private static String stripLeadingSlash(String aRootPath) {
        return aRootPath.startsWith("/") ? aRootPath.replaceFirst("/", "") : aRootPath;
    }

    /**
     * Saves the first visible position of whichever view the current mode shows, under the given
     * path, for restoreScrollPosition.
     */
    final void saveScrollPosition(String path) {
        int position = 0;
        switch (viewMode) {
            case SIMPLE_GRIDVIEW:
                position = gridView.getFirstVisiblePosition();
                break;
            case DETAILED_LISTVIEW:
            case SIMPLE_LISTVIEW:
            default:
                position = listView.getFirstVisiblePosition();
                break;
        }
        scrollPositions.put(path, position);
    }

    /**
     * Fills the settings fields from SettingsStore; a string that matches no known key falls back
     * to the AppConstants default instead of failing.
     */
    private void loadPreferences() {
        this.prefs = new SettingsStore(context);

        String mDateFormat = this.prefs.getString("fb_date_format", "yyyy-MM-dd");
        String mTimeFormat = this.prefs.getString("fb_time_format", "HH:mm:ss");
        // With the defaults this yields "yyyy-MM-dd HH:mm:ss", which is passed to FileLister.
        this.dateTimeFormat = mDateFormat + " " + mTimeFormat;

        String mViewMode = this.prefs.getString("fb_list_view", "detailed_listview");
        this.viewMode = (mViewMode.equals("detailed_listview")) ? ViewMode.DETAILED_LISTVIEW : (mViewMode.equals("simple_listview")) ? ViewMode.SIMPLE_LISTVIEW : (mViewMode.equals("simple_gridview")) ? ViewMode.SIMPLE_GRIDVIEW : AppConstants.defaultViewMode;

        String sortType = this.prefs.getString("fb_default_sort_type", "s_name_asc");
        this.sortType = (sortType.equals("s_name_asc")) ? SortType.NAME_ASC : (sortType.equals("s_name_desc")) ? SortType.NAME_DESC : (sortType.equals("s_date_asc")) ? SortType.DATE_ASC : (sortType.equals("s_date_desc")) ? SortType.DATE_DESC : (sortType.equals("s_size_asc")) ? SortType.SIZE_ASC : (sortType.equals("s_size_desc")) ? SortType.SIZE_DESC : (sortType.equals("s_type_asc")) ? SortType.TYPE_ASC : (sortType.equals("s_type_desc")) ? SortType.TYPE_DESC : AppConstants.defaultSortOrder;

        String mViewKey = this.prefs.getString("fb_toolbar_view", "toolbar_gone");
        this.toolbarPosition = (mViewKey.equals("toolbar_top")) ? ToolbarMode.TOP_TOOLBAR : (mViewKey.equals("toolbar_btm")) ? ToolbarMode.BTM_TOOLBAR : (mViewKey.equals("toolbar_gone")) ? ToolbarMode.GONE : AppConstants.defaultVisibility;

        this.onBackBehavior = this.prefs.getString("fb_on_back_pressed_behavior", "exit_on_second_attempt");
        this.addParentFolder = this.prefs.getBoolean("fb_add_parent_folder", true);
        this.exploreDirectories = this.prefs.getBoolean("fb_explore_directories", true);
        this.exploreFiles = this.prefs.getBoolean("fb_explore_files", true);
        this.exploreDatabaseFiles = this.prefs.getBoolean("fb_explore_database_files", true);
        this.exploreZipFiles = this.prefs.getBoolean("fb_explore_zip_files", true);
        this.exploreRarFiles = this.prefs.getBoolean("fb_explore_rar_files", true);
        this.exploreTarFiles = this.prefs.getBoolean("fb_explore_tar_files", true);
        this.showStorageBar = this.prefs.getBoolean("fb_show_storage_bar", false);
        this.showNavigationBar = this.prefs.getBoolean("fb_show_navigation_bar", true);
        this.fastScroll = this.prefs.getBoolean("fb_enable_fast_scroll", true);
        this.showThumbnails = this.prefs.getBoolean("fb_show_image_thumbnails", true);
        this.homeDirectory = this.prefs.getString("fb_home_directory", "/");
        this.listFoldersFirst = this.prefs.getBoolean("fb_list_folders_first", true);        
        this.showHiddenFiles = this.prefs.getBoolean("fb_show_hidden_files", true);        
        // These fields are fixed in code, not read from the settings.
        this.clickableItems = true;
        this.toolbarItemsOff = AppConstants.toolbarButtons;
        this.toolbarItemsOn = AppConstants.multiSelectButtons;
        this.theme = Theme.Dark_Theme;
    }

    /**
     * Shows the size of the mount that holds basePath, split into used space outside this folder,
     * space of the listed items, and free space; it hides the bar when no mount is found or the
     * size is zero.
     */
    final void updateStorageBar() {
        String tempRoot = basePath;
        try {
            // Symbolic links are resolved so the mount lookup sees the real path; if that fails
            // the raw basePath is used.
            tempRoot = new File(basePath).getCanonicalPath();
        } catch (IOException e) {
        }
        MountEntry entry = Remounter.findMountForPath(tempRoot);
        String root = null;
        String title = null;
        if (entry != null) {
            root = entry.getMountPoint();
        }
        long total = 0;
        long free = 0;
        long used = 0;
        if (root != null) {
            statFs.restat(root);
            try {
                // The block count is cast to long before multiplying, so large volumes cannot
                // overflow int: 1,000,000 blocks of 4096 bytes gives 4,096,000,000, above
                // Integer.MAX_VALUE.
                total = (long) statFs.getBlockCount() * statFs.getBlockSize();
                long availableBlocks = statFs.getAvailableBlocks();
                // availableBlocks is a long, so this product is also computed in long arithmetic.
                free = statFs.getBlockSize() * availableBlocks;
            } catch (IllegalArgumentException e) {
                free = 0;
            }
            title = root;
            // Known storage, system and data mounts get a readable title from resources; any other
            // mount is titled with its mount point.
            if (root.equals(AppConstants.storageRoot) || root.equals("/mnt/sdcard-ext") || root.equals("/storage/sdcard0")) {
                title = context.getString(R.string.storage_sdcard);
            } else if (root.equals("/system")) {
                title = context.getString(R.string.storage_system);
            } else if (root.equals("/data")) {
                title = context.getString(R.string.storage_data);
            }

            // used counts only the items currently listed, which are shown as their own segment of
            // the bar.
            for (FileItem item : (List<FileItem>) fileItems) {
                used = used + item.getSize();
            }
        }
        if (total > 0) {
            if (title != null) 
                storageNameText.setText(title);
            // Example: total 100, free 40, used 10 gives fractions 0.5, 0.1 and 0.4.
            storageBar.setFractions((float) (total - free - used) / total, (float) used / total, (float) free / total);
            // The used text shows all space taken on the mount (total minus free), not just the
            // listed items.
            long newUsed = total - free;
            if (usedSpace != newUsed) {
                usedSpace = newUsed;
                // Short formatting is used on API level 5 and above, full formatting below it.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.ECLAIR) {
                    String usedStr = Formatter.formatShortFileSize(context, newUsed);
                    usedSpaceText.setText(context.getString(R.string.storage_used_format, usedStr));
                } else {
                    String usedStr = Formatter.formatFileSize(context, newUsed);
                    usedSpaceText.setText(context.getString(R.string.storage_used_format, usedStr));
                }
            }
            if (freeSpace != free) {
                freeSpace = free;
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.ECLAIR) {
                    String freeStr = Formatter.formatShortFileSize(context, free);
                    freeSpaceText.setText(context.getString(R.string.storage_free_format, freeStr));
                } else {
                    String freeStr = Formatter.formatFileSize(context, free);
                    freeSpaceText.setText(context.getString(R.string.storage_free_format, freeStr));
                }
            }
            // The fade-in runs only when the bar appears, not on every refresh.
            if (storageBarContainer.getVisibility() != View.VISIBLE) {
                storageBarContainer.startAnimation(AnimationUtils.loadAnimation(context, R.anim.fade_in));
                storageBarContainer.setVisibility(View.VISIBLE);
            }
        } else {
            if (storageBarContainer.getVisibility() != View.GONE) {
                storageBarContainer.startAnimation(AnimationUtils.loadAnimation(context, R.anim.fade_out));
                storageBarContainer.setVisibility(View.GONE);
            }
            // With no usable mount the bar is zeroed and the texts blanked once, marked by the -1
            // values.
            storageBar.setFractions(0, 0, 0);
            if (usedSpace != -1) {
                usedSpace = -1;
                usedSpaceText.setText("");
            }
            if (freeSpace != -1) {
                freeSpace = -1;
                freeSpaceText.setText("");
            }
        }
    }

    /**
     * Only tasks whose status is RUNNING are cancelled, with interruption allowed; tasks that are
     * pending or finished are left alone.
     */
    final void cancelTasks() {
        if (iconTask != null && iconTask.getStatus().equals(AsyncTask.Status.RUNNING))
            iconTask.cancel(true);
        if (zipIconTask != null && zipIconTask.getStatus().equals(AsyncTask.Status.RUNNING))
            zipIconTask.cancel(true);
    }

    /**
     * Inside an archive this returns the relative path within it, not an absolute file system
     * path.
     */
    public final String getCurrentPath() {
        return (this.inArchive) ? this.archiveRelPath : (this.inVirtualRoot) ? this.virtualRelPath : (this.inSubRoot) ? this.subRootRelPath : this.basePath;
    }

    /**
     * A new sorter is built so the current folders-first setting applies; the adapter's items are
     * sorted in place before the views are told to redraw.
     */
    public final void setSortType(SortType sortType) {
        this.sortType = sortType;
        this.sorter = new FileSorter(sortType, listFoldersFirst);
        this.sorter.sort(this.adapter.getItems());
        this.adapter.notifyDataSetChanged();
    }

    public final void setNavigationListener(ItemClickListener aListener) {
        this.navigationListener = aListener;
    }

    public final void setBackListener(DismissListener aListener) {
        this.backListener = aListener;
    }

    public final void setLongClickListener(ItemLongClickListener aListener) {
        this.longClickListener = aListener;
    }

    /**
     * Does nothing unless zip browsing is enabled and the file passes the zip check; an empty
     * relative path lists the archive's root.
     */
    public final void openArchiveItem(FileItem aItem) {
        if (exploreZipFiles && FileUtils.isValidZip(aItem.getPath())) {
            archiveIcon = aItem.getIcon();
            inArchive = true;
            archiveRootPath = aItem.getPath();
            archiveRelPath = "";
            // The scroll position is saved under the folder that holds the archive, so going back
            // up out of the archive can restore it.
            this.saveScrollPosition(new File(archiveRootPath).getParent());
            ListZipEntriesTask mListTask = new ListZipEntriesTask(this, archiveRootPath, archiveRelPath);
            mListTask.execute();
            backWarningShown = false;
        }
    }

    /**
     * Both list modes use the ListView and differ only in how the adapter draws rows, so the
     * adapter is notified before the visible view is switched.
     */
    public final void setViewMode(ViewMode aViewMode) {
        this.viewMode = aViewMode;
        adapter.notifyDataSetChanged();
        switch (aViewMode) {
            case DETAILED_LISTVIEW:
                gridView.setVisibility(View.GONE);
                listView.setVisibility(View.VISIBLE);
                break;
            case SIMPLE_LISTVIEW:
                gridView.setVisibility(View.GONE);
                listView.setVisibility(View.VISIBLE);
                break;
            case SIMPLE_GRIDVIEW:
                listView.setVisibility(View.GONE);
                gridView.setVisibility(View.VISIBLE);
                break;
        }
    }

    /**
     * Items are set only when the toolbar is shown, while the options menu is attached in every
     * case.
     */
    public final void setToolbar(ToolbarMode position, ToolbarButton[] items) {
        toolbarManager.setPosition(position);
        if (position != ToolbarMode.GONE)
            toolbarManager.setItems(items);
        if (optionsMenu != null) {
            toolbarManager.setMenu(optionsMenu);
        }
    }

    /**
     * Always starts a local folder listing, even while an archive is open; openPath picks the task
     * that fits the current mode.
     */
    public final void navigateTo(String path) {
        new FileListTask(this).execute(path);
    }

    public final void setNavigationBarVisible(boolean aVisible) {
        int mVisibility = (aVisible) ? View.VISIBLE : View.GONE;
        pathScroll.setVisibility(mVisibility);
    }

    /**
     * When the root browser is enabled and has an instance it shows the action layout instead and
     * nothing here changes.
     */
    public final void showActionBar(String[] aButtonLabels, FileItem aActionTarget, FileAction aActionType) {
        if (rootBrowserEnabled) {
            RootBrowser mBrowserInstance = RootBrowser.getInstance();
            if (mBrowserInstance != null) {
                mBrowserInstance.showActionLayout(aButtonLabels, aActionTarget, aActionType);
                return;
            }
        }
        actionTarget = aActionTarget;
        // aButtonLabels must have at least two entries, for the left and right buttons.
        leftButton.setText(aButtonLabels[0]);
        rightButton.setText(aButtonLabels[1]);
        // The action type is kept as the left button's tag for the shared click listener to read.
        leftButton.setTag(aActionType);
        if (actionBar.getVisibility() != View.VISIBLE) {
            actionBar.setVisibility(View.VISIBLE);
            actionBar.startAnimation(AnimationUtils.loadAnimation(context, R.anim.slide_in));
        }
    }

    /**
     * Relative paths inside archives are stored without a leading slash, so "/a/b" is opened as
     * "a/b" inside the current archive.
     */
    public final void openPath(String aPath) {
        if (inArchive) {
            archiveRelPath = stripLeadingSlash(aPath);
            ListZipEntriesTask listTask = new ListZipEntriesTask(this, archiveRootPath, archiveRelPath);
            listTask.execute();
        } else if (inVirtualRoot) {
            virtualRelPath = stripLeadingSlash(aPath);
            ListRarEntriesTask listTask = new ListRarEntriesTask(this, virtualRootPath, virtualRelPath);
            listTask.execute();
        } else if (inSubRoot) {
            subRootRelPath = stripLeadingSlash(aPath);
            ListTarEntriesTask listTask = new ListTarEntriesTask(this, subRootPath, subRootRelPath);
            listTask.execute();
        } else {
            new FileListTask(this).execute(aPath);
        }
    }

    public final void handleBackPressed(boolean aIgnoreSetting) {
        // The "never exit" preference wins unless the setting is ignored; then a registered back
        // listener takes priority.
        if (onBackBehavior.equals("never_exit") && !aIgnoreSetting){
            // Do nothing
        } else if (backListener != null) {
            backListener.onDismiss();
        } else {
            // If the context is not an Activity nothing happens.
            if (context instanceof Activity)
                ((Activity) context).finish();
        }
    }

    /**
     * True only when none of the three archive modes is active.
     */
    public final boolean isLocalBrowsing() {
        return (!this.inArchive && !this.inVirtualRoot && !this.inSubRoot);
    }

    /**
     * Returns the inner map itself, so changes to it change the stored history.
     */
    public final HashMap getHistory(String mType) {
        return (HashMap) this.history.get(mType);
    }

    public final void enableRootMode() {
        rootMode = true;
    }

    /**
     * Ignored inside archives. Turning selection off clears every item's selected flag and
     * restores the normal toolbar buttons; turning it on shows the multi-select buttons.
     */
    public final void setSelectionMode(boolean aSelectionMode) {
        if (isLocalBrowsing()) {
            selectionMode = aSelectionMode;
            if (!aSelectionMode) {
                // With the root browser the toolbar is hidden when selection ends and moved to the
                // bottom and shown when it starts.
                if (rootBrowserEnabled)
                    toolbarManager.setPosition(ToolbarMode.GONE);
                toolbarManager.setItems(AppConstants.toolbarButtons);
                for (FileItem item : (List<FileItem>) adapter.getItems()) {
                    item.setSelected(false);
                }
                adapter.notifyDataSetChanged();
            } else {
                if (rootBrowserEnabled) {
                    toolbarManager.setPosition(ToolbarMode.BTM_TOOLBAR);
                    toolbarManager.show();
                }
                toolbarManager.setItems(AppConstants.multiSelectButtons);
            }
        }
    }

    /**
     * Does nothing unless RootBrowserPrefs reports changed settings; it then re-reads them all and
     * applies each to the views.
     */
    public final void reloadSettings() {
        if (RootBrowserPrefs.settingsChanged) {
            // Read before loadPreferences so that after the settings are applied the current path
            // can be reopened if display settings changed.
            boolean refresh = RootBrowserPrefs.displaySettingsChanged;
            loadPreferences();
            // FileLister is rebuilt because the date and time format or parent-folder setting may
            // have changed.
            fileInfoProvider = new FileLister(context, dateTimeFormat);
            fileInfoProvider.setShowParentDir(addParentFolder);
            setViewMode(viewMode);
            setSortType(sortType);
            setNavigationBarVisible(showNavigationBar);
            listView.setFastScrollEnabled(fastScroll);
            gridView.setFastScrollEnabled(fastScroll);
            if (showStorageBar) {
                updateStorageBar();
            } else {
                storageBarContainer.startAnimation(AnimationUtils.loadAnimation(context, R.anim.fade_out));
                storageBarContainer.setVisibility(View.GONE);
            }
            if (refresh) {
                openPath(getCurrentPath());
            }
        }
    }

    /**
     * In root mode with a RootBrowser instance the path is handed to its panels and reported as
     * added. Otherwise the file is added only when its parent is basePath and no listed item has
     * the same path.
     */
    public final boolean addFileToList(String aFilePath) {
        boolean mSuccess = false;
        if (rootMode && RootBrowser.getInstance() != null) {
            RootBrowser.addFileToPanels(aFilePath);
            mSuccess = true;
        } else {
            FileItem mFile = fileInfoProvider.getFileInfo(aFilePath);
            if (mFile != null) {
                String mParent = mFile.getFile().getParent();
                // A file at the top of the file system has no parent, so "/" is used to compare
                // with basePath.
                mParent = (mParent == null) ? "/" : mParent;
                if (mParent.equals(basePath)) {
                    boolean mAdd = true;
                    List listItems = adapter.getItems();
                    for (FileItem i : (List<FileItem>) listItems) {
                        if (i.getPath().equals(aFilePath)) {
                            mAdd = false;
                            break;
                        }
                    }
                    // The item goes into both lists and both are sorted so the new entry lands in
                    // sort order.
                    if (mAdd) {
                        adapter.getItems().add(mFile);
                        listedItems.add(mFile);
                        this.sorter.sort(adapter.getItems());
                        this.sorter.sort(listedItems);
                        adapter.notifyDataSetChanged();
                        mSuccess = true;
                    }
                } else {
                    Log.i(FileListController.TAG, mParent + " != " + basePath);
                }
            } else {
                Log.i(FileListController.TAG, "Failed getting file info for " + aFilePath);  
            }
        }
        return mSuccess;
    }

    public final void stopLoading() {
        cancelTasks();
    }

    /**
     * Removes only the first item whose path matches; the views are refreshed only if something
     * was removed. In root mode with a RootBrowser instance the panels handle it and true is
     * returned.
     */
    public final boolean removeFileFromList(final String aPath) {
        boolean mSuccess = false;
        if (!rootMode || RootBrowser.getInstance() == null) {
            Iterator iterator = adapter.getItems().iterator();
            while (iterator.hasNext()) {
                FileItem item = (FileItem) iterator.next();
                if (item.getPath().equals(aPath)) {
                    iterator.remove();
                    listedItems.remove(item);
                    mSuccess = true;
                    break;
                }
            }
            if (mSuccess) {
                adapter.notifyDataSetChanged();
            }
        } else {
            RootBrowser.removeFileFromPanels(aPath);
            mSuccess = true;
        }
        return mSuccess;
    }

    /**
     * Inside an archive it climbs one folder in the archive and leaves it at its root; locally it
     * lists the parent folder until there is none or homeRoot is reached, then warns or exits
     * according to onBackBehavior.
     */
    public final void goToParent() {
        String mParentPath = new File(basePath).getParent();
        if (inArchive) {
            // A slash is prefixed so File can compute the parent: "a/b/" becomes "/a/b" with
            // parent "/a", and "" becomes "/" with parent null, which closes the archive and lists
            // the folder that holds it.
            archiveRelPath = new File("/" + archiveRelPath).getParent();
            if (archiveRelPath == null) {
                inArchive = false;
                FileListTask mListTask = new FileListTask(this);
                mListTask.execute(new File(archiveRootPath).getParent());
            } else {
                // "/a" becomes "a/", and "/" becomes "", which lists the archive root.
                archiveRelPath = archiveRelPath.replaceFirst("/", "");
                if (!archiveRelPath.equals(""))
                    archiveRelPath = archiveRelPath + "/";
                ListZipEntriesTask listTask = new ListZipEntriesTask(this, archiveRootPath, archiveRelPath);
                listTask.execute();
            }
        } else if (inVirtualRoot) {
            virtualRelPath = new File("/" + virtualRelPath).getParent();
            if (virtualRelPath == null) {
                inVirtualRoot = false;
                FileListTask mListTask = new FileListTask(this);
                mListTask.execute(new File(virtualRootPath).getParent());
            } else {
                virtualRelPath = virtualRelPath.replaceFirst("/", "");
                if (!virtualRelPath.equals(""))
                    virtualRelPath = virtualRelPath + "/";
                ListRarEntriesTask listTask = new ListRarEntriesTask(this, virtualRootPath, virtualRelPath);
                listTask.execute();
            }
        } else if (inSubRoot) {
            subRootRelPath = new File("/" + subRootRelPath).getParent();
            if (subRootRelPath == null) {
                inSubRoot = false;
                FileListTask mListTask = new FileListTask(this);
                mListTask.execute(new File(subRootPath).getParent());
            } else {
                subRootRelPath = subRootRelPath.replaceFirst("/", "");
                if (!subRootRelPath.equals(""))
                    subRootRelPath = subRootRelPath + "/";
                ListTarEntriesTask listTask = new ListTarEntriesTask(this, subRootPath, subRootRelPath);
                listTask.execute();
            }
        } else if (mParentPath != null && (homeRoot == null || !homeRoot.equals(basePath))) {
            FileListTask mListTask = new FileListTask(this);
            mListTask.execute(mParentPath);
        } else if (onBackBehavior.equals("exit_on_first_attempt") || backWarningShown) {
            handleBackPressed(false);
        } else {
            Toast.makeText(context, context.getString(R.string.press_back_again), Toast.LENGTH_LONG).show();
            backWarningShown = true;
        }
    }

    /**
     * Only works during local browsing. The top of the back stack is taken to be the current
     * folder, so the entry below it is opened: back {0:"/", 1:"/sdcard"} opens "/".
     */
    public final void goBack() {
        if (isLocalBrowsing()) {
            // Get the second to last entry
            HashMap historyMap = getHistory("back");
            String path = (String) historyMap.get(historyMap.size() - 2);
            if (path != null) {
                // History is updated here, so the task is told to skip adding its own entry.
                updateHistory("next", basePath);
                FileListTask mListTask = new FileListTask(this);
                mListTask.skipHistory();
                mListTask.execute(path);
            }            
        }
    }

    // ===================== BEGIN FILE SELECTION MODE METHODS
    // ============================
    public final void selectAll() {
        FileItem item;
        for (Iterator<FileItem> i = adapter.getItems().iterator(); i.hasNext();) {
            item = i.next();
            // The ".." parent entry is never selected, so batch actions cannot include it.
            if (!item.getName().equals("..")) {
                item.setSelected(true);
            }
        }
        adapter.notifyDataSetChanged();
    }

    public final void deselectAll() {
        FileItem item;
        for (Iterator<FileItem> i = adapter.getItems().iterator(); i.hasNext();) {
            item = i.next();
            // The ".." entry is skipped here as in selectAll.
            if (!item.getName().equals("..")) {
                item.setSelected(false);
            }
        }
        adapter.notifyDataSetChanged();
    }

    /**
     * Builds a new list in adapter order; changing it does not change the selection.
     */
    public final List getSelectedFiles() {
        List listItems = adapter.getItems();
        List selected = new ArrayList();
        FileItem item;
        for (Iterator<FileItem> i = listItems.iterator(); i.hasNext();) {
            item = i.next();
            if (item.isSelected()) {
                selected.add(item);
            }
        }
        return selected;
    }

    /**
     * Returns the File of each selected item, in the same order as getSelectedFiles.
     */
    public final File[] getSelectedFileArray() {
        List selection = getSelectedFiles();
        File[] files = new File[selection.size()];
        for (int i = 0; i < files.length; i++) {
            files[i] = ((FileItem) selection.get(i)).getFile();
        }
        return files;
    }

    // ===================== BEGIN ACTION LAYOUT METHODS
    // ============================
    public final void hideActionBar() {
        // When the root browser is enabled and has an instance, it hides its own action layout and
        // this pane's bar is left unchanged.
        if (rootBrowserEnabled) {
            RootBrowser mBrowserInstance = RootBrowser.getInstance();
            if (mBrowserInstance != null) {
                mBrowserInstance.hideActionLayout();
                return;
            }
        }
        // The slide-out is given an end listener, so whatever has to happen once the animation
        // finishes is left to that listener.
        Animation anim = AnimationUtils.loadAnimation(context, R.anim.slide_out);
        anim.setAnimationListener(new AnimationEndListener(this));
        actionBar.startAnimation(anim);
        // Labels are cleared at once while the bar is still animating out.
        leftButton.setText("");
        rightButton.setText("");
    }
}
