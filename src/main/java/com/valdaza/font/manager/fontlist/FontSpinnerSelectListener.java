package com.valdaza.font.manager.fontlist;

import android.view.View;
import android.widget.AdapterView;
import android.widget.TextView;

import com.valdaza.font.manager.fontmodel.FontInfo;

import java.util.List;

/**
 * Applies a spinner choice to the preview panel and restyles the text shown in the closed spinner.
 */
final class FontSpinnerSelectListener
implements AdapterView.OnItemSelectedListener {

  private final List fonts;
  final FontPreviewPanel panel;

  FontSpinnerSelectListener(FontPreviewPanel fontpreviewpanel, List list) {
    panel = fontpreviewpanel;
    fonts = list;
  }

  @Override
  public final void onItemSelected(AdapterView adapterview, View view, int position, long l) {
    FontInfo fontinfo = (FontInfo)fonts.get(position);
    panel.setCurrentFont(fontinfo);
    // Child 0 is the closed spinner's own view and may be null before layout.
    TextView textview = (TextView)adapterview.getChildAt(0);
    if (textview != null) {
      textview.setTypeface(fontinfo.getTypeface());
      // The single-argument setTextSize uses scaled pixels.
      textview.setTextSize(22F);
    }
  }

  @Override
  public final void onNothingSelected(AdapterView adapterview) {}
}
