/*
 * Caches the name, sample and favorite-icon views of one font list row and is attached as the
 * row's tag.
 */
package com.valdaza.font.manager.adapter;

import android.widget.ImageView;
import android.widget.TextView;

public final class ViewHolder {

  TextView sampleView;
  final FontListAdapter adapter;
  ImageView favoriteIcon;
  TextView nameView;

  public ViewHolder(FontListAdapter adapter) {
    this.adapter = adapter;
  }
}
