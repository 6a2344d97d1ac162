/*
 * Caches the icon and name views of one spinner drop-down row and is stored as that row view's tag
 * for reuse.
 */
package com.valdaza.font.manager.adapter;

import android.widget.ImageView;
import android.widget.TextView;

final class DropDownHolder {

  final FontSpinnerAdapter adapter;
  ImageView iconView;
  TextView nameView;

  DropDownHolder(FontSpinnerAdapter adapter) {
    this.adapter = adapter;
  }
}
