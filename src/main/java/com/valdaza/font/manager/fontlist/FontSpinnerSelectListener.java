/*
 * Applies the font picked in the preview spinner to the panel. It then restyles the spinner's
 * closed view, which FontSpinnerAdapter builds as a plain TextView, with the font's typeface at
 * 22sp.
 */
package com.valdaza.font.manager.fontlist;

import android.view.View;
import android.widget.AdapterView;
import android.widget.TextView;

import com.valdaza.font.manager.fontmodel.FontInfo;

import java.util.List;

final class FontSpinnerSelectListener
implements AdapterView.OnItemSelectedListener {

  private final List<FontInfo> fonts;
  final FontPreviewPanel panel;

  FontSpinnerSelectListener(FontPreviewPanel panel, List<FontInfo> fonts) {
    this.panel = panel;
    this.fonts = fonts;
  }

  @Override
  public final void onItemSelected(AdapterView parent, View view, int position, long id) {
    FontInfo font = fonts.get(position);
    panel.setCurrentFont(font);
    // Child 0 is the selected-item view, and it can be null before the spinner has laid out.
    TextView textView = (TextView)parent.getChildAt(0);
    if (textView != null) {
      textView.setTypeface(font.getTypeface());
      textView.setTextSize(22F);
    }
  }

  @Override
  public final void onNothingSelected(AdapterView parent) {}
}
