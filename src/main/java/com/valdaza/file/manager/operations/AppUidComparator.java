/*
 * Each entry is a HashMap whose "value" holds a decimal uid string; a missing or non-numeric value
 * throws NumberFormatException during a sort.
 */
package com.valdaza.file.manager.operations;

import java.util.Comparator;
import java.util.HashMap;

/**
 * Orders the app entries by their numeric uid ("value"), lowest first.
 */
final class AppUidComparator implements Comparator {
	final OwnershipDialog owner;

	AppUidComparator(OwnershipDialog ownershipDialog) {
		owner = ownershipDialog;
	}

	@Override
	public final int compare(Object first, Object second) {
		int firstUid = Integer.parseInt((String) ((HashMap) first).get("value"));
		int secondUid = Integer.parseInt((String) ((HashMap) second).get("value"));
		// Compares rather than subtracts, so far-apart uids cannot overflow into the wrong sign.
		return firstUid < secondUid ? -1 : (firstUid == secondUid ? 0 : 1);
	}
}
