/*
 * Binds the muban_xuanze layout: a LinearLayout root, a ScrollListView and four TextViews. inflate
 * builds the layout and hands the root to bind. bind searches for each id in turn and fails with a
 * NullPointerException that names the first one absent. The root is stored twice, as rootView and
 * as main.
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
import com.albelix.online.ScrollListView;

public final class MubanXuanzeBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  /**
   * Typed as the app's ScrollListView. The view at list_renwu must be that class or a subclass, or
   * the typed assignment in bind throws ClassCastException.
   */
  @NonNull
  public final ScrollListView listRenwu;

  /**
   * Same object as rootView, filled in by casting the root rather than by a lookup.
   */
  @NonNull
  public final LinearLayout main;

  @NonNull
  public final TextView tvClose;

  @NonNull
  public final TextView tvQueding;

  @NonNull
  public final TextView tvTitle;

  @NonNull
  public final TextView tvXuanzhong;

  private MubanXuanzeBinding(@NonNull LinearLayout rootView, @NonNull ScrollListView listRenwu,
      @NonNull LinearLayout main, @NonNull TextView tvClose, @NonNull TextView tvQueding,
      @NonNull TextView tvTitle, @NonNull TextView tvXuanzhong) {
    this.rootView = rootView;
    this.listRenwu = listRenwu;
    this.main = main;
    this.tvClose = tvClose;
    this.tvQueding = tvQueding;
    this.tvTitle = tvTitle;
    this.tvXuanzhong = tvXuanzhong;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static MubanXuanzeBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static MubanXuanzeBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attach is false so the inflater returns the layout root rather than parent; a true
    // attachToParent needs a non-null parent for addView.
    View root = inflater.inflate(R.layout.muban_xuanze, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static MubanXuanzeBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      id = R.id.list_renwu;
      ScrollListView listRenwu = ViewBindings.findChildViewById(rootView, id);
      if (listRenwu == null) {
        break missingId;
      }

      // The cast runs here, after list_renwu is found but before the four TextView lookups. A root
      // that is not a LinearLayout therefore fails with ClassCastException before any TextView id
      // is checked.
      LinearLayout main = (LinearLayout) rootView;

      id = R.id.tv_close;
      TextView tvClose = ViewBindings.findChildViewById(rootView, id);
      if (tvClose == null) {
        break missingId;
      }

      id = R.id.tv_queding;
      TextView tvQueding = ViewBindings.findChildViewById(rootView, id);
      if (tvQueding == null) {
        break missingId;
      }

      id = R.id.tv_title;
      TextView tvTitle = ViewBindings.findChildViewById(rootView, id);
      if (tvTitle == null) {
        break missingId;
      }

      id = R.id.tv_xuanzhong;
      TextView tvXuanzhong = ViewBindings.findChildViewById(rootView, id);
      if (tvXuanzhong == null) {
        break missingId;
      }

      return new MubanXuanzeBinding((LinearLayout) rootView, listRenwu, main, tvClose, tvQueding,
          tvTitle, tvXuanzhong);
    }
    // Turns the failing id into a resource name of the form package:id/entry for the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
