/*
 * Binds the mrrenwu_list layout, a LinearLayout root that holds two required TextViews, tv_lq and
 * tv_name. inflate builds the layout and passes the root to bind, which looks up both ids and
 * throws a NullPointerException naming the first one missing.
 */
package com.albelix.online.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.viewbinding.ViewBinding;
import android.viewbinding.ViewBindings;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.albelix.online.R;

public final class MrrenwuListBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final TextView tvLq;

  @NonNull
  public final TextView tvName;

  /**
   * Same object as the root view. bind assigns it without a lookup, so it can never be reported
   * missing.
   */
  @NonNull
  public final LinearLayout tvRenwu;

  private MrrenwuListBinding(@NonNull LinearLayout rootView, @NonNull TextView tvLq,
      @NonNull TextView tvName, @NonNull LinearLayout tvRenwu) {
    this.rootView = rootView;
    this.tvLq = tvLq;
    this.tvName = tvName;
    this.tvRenwu = tvRenwu;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static MrrenwuListBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static MrrenwuListBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflating with attach set to false returns the layout's own root for bind. When
    // attachToParent is true, parent must be non-null.
    View root = inflater.inflate(R.layout.mrrenwu_list, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static MrrenwuListBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      id = R.id.tv_lq;
      TextView tvLq = ViewBindings.findChildViewById(rootView, id);
      if (tvLq == null) {
        break missingId;
      }

      id = R.id.tv_name;
      TextView tvName = ViewBindings.findChildViewById(rootView, id);
      if (tvName == null) {
        break missingId;
      }

      LinearLayout tvRenwu = (LinearLayout) rootView;

      return new MrrenwuListBinding((LinearLayout) rootView, tvLq, tvName, tvRenwu);
    }
    // id is R.id.tv_lq or R.id.tv_name here, whichever lookup broke out first.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
