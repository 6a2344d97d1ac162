/*
 * Resolves style resource IDs for dialog parts once, when the class is initialised. On Honeycomb
 * (API 11) and later it picks the _v11 variants, and on older releases the base styles. The list
 * and progress styles are the same on every release.
 */
package com.valdaza.dialog;

import android.os.Build;

import com.valdaza.R;

public final class DialogStyles {

    public static final int sdkVersion = Build.VERSION.SDK_INT;

    private static boolean isHoneycombOrLater() {
        return sdkVersion >= Build.VERSION_CODES.HONEYCOMB;
    }

    public static final int dialogStyle = isHoneycombOrLater() ? R.style.dialog_style_v11 : R.style.dialog_style;

    /**
     * Uses the same test as dialogStyle and resolves to the same two resources.
     */
    public static final int dialogStyleAlt = isHoneycombOrLater() ? R.style.dialog_style_v11 : R.style.dialog_style;

    public static final int listStyle = R.style.list_style;

    public static final int progressStyle = R.style.progress_style;

    public static final int checkBoxStyle = isHoneycombOrLater() ? R.style.check_box_style_v11 : R.style.check_box_style;

    public static final int iconStyle = isHoneycombOrLater() ? R.style.icon_style_v11 : R.style.icon_style;
}
