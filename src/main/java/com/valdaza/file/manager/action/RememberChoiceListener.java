/*
 * Copies the state of the chooser's remember checkbox into the shared FileOpener, where
 * AppChooserClickListener reads it when an application is picked.
 */
package com.valdaza.file.manager.action;

import android.widget.CompoundButton;

/**
 * Tracks whether the chosen application should be remembered.
 */
final class RememberChoiceListener implements CompoundButton.OnCheckedChangeListener
{
    final FileOpener opener;

    RememberChoiceListener(FileOpener opener)
    {
        this.opener = opener;
    }

    @Override
    public final void onCheckedChanged(CompoundButton buttonview, boolean ischecked)
    {
        opener.rememberChoice = ischecked;
    }
}
