/*
 * Runs the preview tab. findViews binds the name, sample and five phrase views and fills the
 * phrases from preferences. setFonts fills the spinner, and setCurrentFont applies one font's
 * typeface to all seven text views. findViews must run first: setFonts does nothing without the
 * spinner, and setCurrentFont writes to the name view. Spinner picks come back into setCurrentFont
 * through FontSpinnerSelectListener, and updateFontPreview lets other screens push a font here.
 */
package com.valdaza.font.manager.fontlist;

import com.valdaza.R;
import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;
import android.graphics.Typeface;
import android.preference.PreferenceManager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Spinner;
import android.widget.TextView;

import com.valdaza.font.manager.activities.FontInstallerActivity;
import com.valdaza.font.manager.adapter.FontSpinnerAdapter;
import com.valdaza.font.manager.backup.SystemFontManager;
import com.valdaza.font.manager.fontmodel.FontInfo;

import java.util.List;

public final class FontPreviewPanel {
    private Activity activity;
    private ViewGroup container;
    private FontInfo currentFont;
    private TextView nameView;
    private TextView sampleView;
    private TextView phraseView1;
    private TextView phraseView2;
    private TextView phraseView3;
    private TextView phraseView4;
    private TextView phraseView5;
    private TextView[] textViews;
    private Spinner spinner;
    private FontSpinnerAdapter spinnerAdapter;
    private SharedPreferences prefs;

    public FontPreviewPanel(Activity activity, ViewGroup viewGroup) {
        this.prefs = PreferenceManager.getDefaultSharedPreferences(activity);
        this.activity = activity;
        this.container = viewGroup;
    }

    /**
     * Looks the panel up in FontInstallerActivity.tabs by the preview tab's title; if that entry
     * is missing or is not a panel, nothing happens. The pager moves to page 2 only when an
     * activity instance is available.
     */
    public static void updateFontPreview(Context context, FontInfo fontInfo) {
        FontInstallerActivity fontInstallerActivity;
        Object tab = FontInstallerActivity.tabs.get(context.getString(R.string.tab_preview));
        if (tab != null && tab instanceof FontPreviewPanel) {
            FontPreviewPanel panel = (FontPreviewPanel)tab;
            panel.setCurrentFont(fontInfo);
            fontInstallerActivity = FontInstallerActivity.getInstance();
            if (fontInstallerActivity != null) {
                fontInstallerActivity.viewPager.setCurrentItem(2);
            }
        }
    }

    /**
     * Selects the spinner entry whose name matches exactly. The separate name view is shown only
     * when no entry matches. Before setFonts has run, neither the selection nor the name view
     * changes.
     */
    private void selectFontByName(String name) {
        if (this.spinner != null && this.spinnerAdapter != null) {
            List<FontInfo> list = this.spinnerAdapter.getFonts();
            int index = -1;
            for (int i = 0; i < list.size(); ++i) {
                if (list.get(i).getName().equals(name)) {
                    index = i;
                    break;
                }
            }
            if (index == -1) {
                this.nameView.setVisibility(View.VISIBLE);
                return;
            }
            this.nameView.setVisibility(View.GONE);
            // This can trigger FontSpinnerSelectListener, which calls setCurrentFont with the
            // list's own FontInfo.
            this.spinner.setSelection(index);
        }
    }

    public final FontInfo getCurrentFont() {
        return this.currentFont;
    }

    public final void setCurrentFont(FontInfo fontInfo) {
        this.currentFont = fontInfo;
        this.selectFontByName(fontInfo.getName());
        this.nameView.setText(fontInfo.getName());
        Typeface typeface = fontInfo.getTypeface();
        // With a null typeface the name changes, but every view keeps the previous font's
        // typeface.
        if (typeface != null) {
            TextView[] views = this.textViews;
            int count = views.length;
            for (int i = 0; i < count; ++i) {
                views[i].setTypeface(typeface);
            }
            return;
        }
    }

    /**
     * Each call builds a new adapter and listener, and does nothing when no spinner was found. The
     * current font, if any, is selected again in the new list.
     */
    public final void setFonts(List<FontInfo> list) {
        if (this.spinner != null) {
            this.spinner.setVisibility(View.VISIBLE);
            this.spinnerAdapter = new FontSpinnerAdapter(this.activity);
            this.spinnerAdapter.setFonts(list);
            this.spinner.setAdapter(this.spinnerAdapter);
            this.spinner.setOnItemSelectedListener(new FontSpinnerSelectListener(this, list));
            if (this.currentFont != null) {
                this.selectFontByName(this.currentFont.getName());
            }
        }
    }

    /**
     * Does nothing until a font has been chosen.
     */
    public final void installCurrentFont() {
        if (this.currentFont != null) {
            new SystemFontManager(activity).installFont(this.currentFont);
        }
    }

    public final void findViews() {
        this.spinner = (Spinner)this.container.findViewById(R.id.font_spinner);
        this.nameView = (TextView)this.container.findViewById(R.id.font_name);
        this.sampleView = (TextView)this.container.findViewById(R.id.font_sample);
        this.phraseView1 = (TextView)this.container.findViewById(R.id.font_phrase_1);
        this.phraseView2 = (TextView)this.container.findViewById(R.id.font_phrase_2);
        this.phraseView3 = (TextView)this.container.findViewById(R.id.font_phrase_3);
        this.phraseView4 = (TextView)this.container.findViewById(R.id.font_phrase_4);
        this.phraseView5 = (TextView)this.container.findViewById(R.id.font_phrase_5);
        // These are the views setCurrentFont restyles; the spinner is not among them.
        this.textViews = new TextView[]{this.nameView, this.sampleView, this.phraseView1, this.phraseView2, this.phraseView3, this.phraseView4, this.phraseView5};
        this.updatePhrase();
    }

    public final void updatePhrase() {
        // Falls back to the default phrase string when the preference is unset.
        String phrase = this.prefs.getString("fi_font_phrase", this.activity.getString(R.string.default_font_phrase));
        TextView[] phraseViews = new TextView[]{this.phraseView1, this.phraseView2, this.phraseView3, this.phraseView4, this.phraseView5};
        int count = phraseViews.length;
        for (int i = 0; i < count; ++i) {
            TextView textView = phraseViews[i];
            // Null views are skipped, so calling this before findViews, while every phrase field
            // is null, changes nothing.
            if (textView == null) continue;
            textView.setText(phrase);
        }
    }
}
