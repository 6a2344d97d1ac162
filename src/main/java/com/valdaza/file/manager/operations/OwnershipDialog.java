/*
 * Lets the user pick a new owner and group for one file from a single list of numeric ids. show()
 * builds that list from fixed system ids followed by the ids of installed apps and stores it in
 * items. It fills both spinners from one adapter, so a spinner position is an index into items. It
 * then preselects the file's current owner and group and wires the buttons to StartClickListener
 * and OwnershipCancelListener, which receive this dialog and read its package-visible fields.
 */
package com.valdaza.file.manager.operations;

import com.valdaza.R;
import android.app.Dialog;
import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Handler;
import android.os.Process;
import android.view.View;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.Spinner;
import android.widget.TextView;

import com.valdaza.file.manager.browser.FileItem;
import com.valdaza.file.manager.files.UiUtils;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;

public final class OwnershipDialog {
	Context context;
	Dialog dialog;
	FileItem file;
	private ImageView iconView;
	private TextView fileNameView, summaryView;
	ProgressBar progressBar;
	Spinner userSpinner, groupSpinner;
	private Button okButton, neutralButton, cancelButton;
	/**
	 * Each element is a HashMap whose "value" key holds the numeric id as a string and whose
	 * "name" key holds its label. The list is assigned in show().
	 */
	List items;
	Handler handler = new CompletionHandler(this);

	public OwnershipDialog(Context context, FileItem file) {
		this.context = context;
		this.file = file;
	}

	/**
	 * Builds spinner labels as value, colon, name in list order; for example {value 1000, name
	 * system} becomes "1000: system".
	 */
	private static String[] formatEntries(List entries) {
		String[] result = new String[entries.size()];
		for (int i = 0; i < entries.size(); i++) {
			String name = (String) ((HashMap) entries.get(i)).get("name");
			String value = (String) ((HashMap) entries.get(i)).get("value");
			result[i] = value + ": " + name;
		}
		return result;
	}

	/**
	 * Collects one entry per distinct application uid, then sorts the entries with
	 * AppUidComparator. Uids 1000 to 1017 and any below Process.FIRST_APPLICATION_UID are skipped.
	 * The name is the offset from that base, so uid 10057 gives "app_57". Packages that share a
	 * uid would repeat it, so the linear scan over the entries collected so far drops repeats.
	 */
	private List getAppEntries() {
		List appEntries = new ArrayList();
		PackageManager pm = context.getPackageManager();
		List<PackageInfo> apps = pm.getInstalledPackages(0);
		for (PackageInfo app : apps) {
			int uid = app.applicationInfo.uid;
			if (uid <= 1017 && uid >= 1000)
				continue;
			// Only application uids are listed here
			if (uid < Process.FIRST_APPLICATION_UID)
				continue;
			String name = "app_" + (uid - Process.FIRST_APPLICATION_UID);
			String value = Integer.toString(uid);
			boolean add = true;
			Iterator existing = appEntries.iterator();
			while (existing.hasNext()) {
				HashMap entry = (HashMap) existing.next();
				if (((String) entry.get("value")).equals(value)) {
					add = false;
					break;
				}
			}
			if (add) {
				HashMap entry = new HashMap();
				entry.put("value", value);
				entry.put("name", name);
				appEntries.add(entry);
			}
		}
		Collections.sort(appEntries, new AppUidComparator(this));
		return appEntries;
	}

	/**
	 * Must run before anything uses the view fields or items, since all of them are first assigned
	 * here.
	 */
	public final void show() {
		dialog = new Dialog(context, UiUtils.getDialogTheme());
		dialog.setContentView(R.layout.ownership_dialog);
		iconView = (ImageView) dialog
				.findViewById(R.id.dialog_icon);
		fileNameView = (TextView) dialog
				.findViewById(R.id.dialog_title);
		progressBar = (ProgressBar) dialog
				.findViewById(R.id.dialog_progress);
		summaryView = (TextView) dialog
				.findViewById(R.id.dialog_message);
		userSpinner = (Spinner) dialog
				.findViewById(R.id.owner_spinner);
		groupSpinner = (Spinner) dialog
				.findViewById(R.id.group_spinner);
		okButton = (Button) dialog
				.findViewById(R.id.positive_button);
		neutralButton = (Button) dialog
				.findViewById(R.id.neutral_button);
		cancelButton = (Button) dialog
				.findViewById(R.id.negative_button);
		iconView.setImageResource(R.drawable.file_icon);
		fileNameView.setText(file.getName());
		summaryView.setText(R.string.ownership_message);
		// Only two buttons are used, so the neutral button and its divider are hidden.
		neutralButton.setVisibility(View.GONE);
		dialog.findViewById(R.id.neutral_divider)
				.setVisibility(View.GONE);
		// Fixed id and name pairs come first and keep positions 0 onward ahead of the app entries;
		// position 0 is root with value "0".
		List defaultEntries = new ArrayList();
		HashMap e = new HashMap();
		e.put("value", "0");
		e.put("name", "root");
		defaultEntries.add(e);
		e = new HashMap();
		e.put("value", "1000");
		e.put("name", "system");
		defaultEntries.add(e);
		e = new HashMap();
		e.put("value", "1001");
		e.put("name", "radio");
		defaultEntries.add(e);
		e = new HashMap();
		e.put("value", "1002");
		e.put("name", "bluetooth");
		defaultEntries.add(e);
		e = new HashMap();
		e.put("value", "1003");
		e.put("name", "graphics");
		defaultEntries.add(e);
		e = new HashMap();
		e.put("value", "1004");
		e.put("name", "input");
		defaultEntries.add(e);
		e = new HashMap();
		e.put("value", "1005");
		e.put("name", "audio");
		defaultEntries.add(e);
		e = new HashMap();
		e.put("value", "1006");
		e.put("name", "camera");
		defaultEntries.add(e);
		e = new HashMap();
		e.put("value", "1007");
		e.put("name", "log");
		defaultEntries.add(e);
		e = new HashMap();
		e.put("value", "1008");
		e.put("name", "compass");
		defaultEntries.add(e);
		e = new HashMap();
		e.put("value", "1009");
		e.put("name", "mount");
		defaultEntries.add(e);
		e = new HashMap();
		e.put("value", "1010");
		e.put("name", "wifi");
		defaultEntries.add(e);
		e = new HashMap();
		e.put("value", "1011");
		e.put("name", "adb");
		defaultEntries.add(e);
		e = new HashMap();
		e.put("value", "1012");
		e.put("name", "install");
		defaultEntries.add(e);
		e = new HashMap();
		e.put("value", "1013");
		e.put("name", "media");
		defaultEntries.add(e);
		e = new HashMap();
		e.put("value", "1014");
		e.put("name", "dhcp");
		defaultEntries.add(e);
		e = new HashMap();
		e.put("value", "1015");
		e.put("name", "sdcard_rw");
		defaultEntries.add(e);
		e = new HashMap();
		e.put("value", "1016");
		e.put("name", "vpn");
		defaultEntries.add(e);
		e = new HashMap();
		e.put("value", "1017");
		e.put("name", "keystore");
		defaultEntries.add(e);
		e = new HashMap();
		e.put("value", "2000");
		e.put("name", "shell");
		defaultEntries.add(e);
		e = new HashMap();
		e.put("value", "2001");
		e.put("name", "cache");
		defaultEntries.add(e);
		e = new HashMap();
		e.put("value", "2002");
		e.put("name", "diag");
		defaultEntries.add(e);
		e = new HashMap();
		e.put("value", "3001");
		e.put("name", "net_bt_admin");
		defaultEntries.add(e);
		e = new HashMap();
		e.put("value", "3002");
		e.put("name", "net_bt");
		defaultEntries.add(e);
		e = new HashMap();
		e.put("value", "3003");
		e.put("name", "inet");
		defaultEntries.add(e);
		e = new HashMap();
		e.put("value", "3004");
		e.put("name", "net_raw");
		defaultEntries.add(e);
		e = new HashMap();
		e.put("value", "3005");
		e.put("name", "net_admin");
		defaultEntries.add(e);
		e = new HashMap();
		e.put("value", "9998");
		e.put("name", "misc");
		defaultEntries.add(e);
		e = new HashMap();
		e.put("value", "9999");
		e.put("name", "nobody");
		defaultEntries.add(e);
		List entries = new ArrayList();
		entries.addAll(defaultEntries);
		// App entries follow the fixed ones. They cannot repeat a fixed value, because the largest
		// fixed value, 9999, is below Process.FIRST_APPLICATION_UID and every app uid below that
		// base is skipped.
		entries.addAll(getAppEntries());
		items = entries;
		String[] spinnerEntries = formatEntries(items);
		String owner = file.getOwner();
		String group = file.getGroup();
		// Each entry is compared with the owner and group text by value or by name, so either a
		// numeric id or a name matches. The last match wins, and with no match the selection stays
		// 0, the root entry. For example, owner "system" selects index 1.
		int selectedUser = 0, selectedGroup = 0;
		for (int i = 0; i < items.size(); i++) {
			HashMap entry = (HashMap) items.get(i);
			if (((String) entry.get("value")).equals(group)
					|| ((String) entry.get("name")).equals(group)) {
				selectedGroup = i;
			}
			if (((String) entry.get("value")).equals(owner)
					|| ((String) entry.get("name")).equals(owner)) {
				selectedUser = i;
			}
		}
		// One adapter serves both spinners, so the same index means the same entry in each spinner
		// and in items.
		ArrayAdapter adapter = new ArrayAdapter(context,
				android.R.layout.simple_spinner_item, spinnerEntries);
		adapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
		userSpinner.setAdapter(adapter);
		userSpinner.setSelection(selectedUser);
		groupSpinner.setAdapter(adapter);
		groupSpinner.setSelection(selectedGroup);
		okButton.setText(context.getString(R.string.ok));
		cancelButton.setText(context.getString(R.string.close));
		okButton.setOnClickListener(new StartClickListener(this));
		cancelButton.setOnClickListener(new OwnershipCancelListener(this));
		dialog.show();
	}
}
