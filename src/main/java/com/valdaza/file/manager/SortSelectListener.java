/*
 * Maps the sort dialog's chosen index to a SortType and re-sorts the search results.
 */
package com.valdaza.file.manager;

import com.valdaza.dialog.CustomDialog;
import com.valdaza.dialog.OnListItemSelectedListener;
import com.valdaza.file.manager.sort.SortType;

final class SortSelectListener implements OnListItemSelectedListener {

	final FileSearch search;
	
	SortSelectListener(FileSearch search) {
		this.search = search;
	}
	
	@Override
	public final void onItemSelected(CustomDialog dialog, int position,
			int which) {

		// Indexes 0–7 pair name, size, date and type, each ascending then descending: 5 gives
		// DATE_DESC. Any other index leaves the order unchanged.
		switch (which) {
		case 0:
			search.sortResults(SortType.NAME_ASC);
			break;
		case 1:
			search.sortResults(SortType.NAME_DESC);
			break;
		case 2:
			search.sortResults(SortType.SIZE_ASC);
			break;
		case 3:
			search.sortResults(SortType.SIZE_DESC);
			break;
		case 4:
			search.sortResults(SortType.DATE_ASC);
			break;
		case 5:
			search.sortResults(SortType.DATE_DESC);
			break;
		case 6:
			search.sortResults(SortType.TYPE_ASC);
			break;
		case 7:
			search.sortResults(SortType.TYPE_DESC);
			break;
		}
	}

}
