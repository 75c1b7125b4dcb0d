/*
 * Binds the paihang layout: its LinearLayout root, a ScrollListView and six TextViews. inflate
 * builds the layout and passes the root to bind. bind checks the ids one after another and builds
 * the binding only when all are found; otherwise it throws a NullPointerException naming the first
 * missing id. The root is kept both as rootView and as main.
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

public final class PaihangBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  /**
   * Must be the app's ScrollListView, or a subclass, at list_renwu; any other type throws
   * ClassCastException at the typed assignment in bind.
   */
  @NonNull
  public final ScrollListView listRenwu;

  /**
   * Same object as rootView, obtained by a cast, not a lookup.
   */
  @NonNull
  public final LinearLayout main;

  /**
   * In this layout tv_1 to tv_4 must be TextViews. MeirifbBinding reads the same ids as
   * LinearLayouts from its own layout, so neither bind method fits the other's hierarchy.
   */
  @NonNull
  public final TextView tv1;

  @NonNull
  public final TextView tv2;

  @NonNull
  public final TextView tv3;

  @NonNull
  public final TextView tv4;

  @NonNull
  public final TextView tvJiange;

  @NonNull
  public final TextView tvTitle;

  private PaihangBinding(@NonNull LinearLayout rootView, @NonNull ScrollListView listRenwu,
      @NonNull LinearLayout main, @NonNull TextView tv1, @NonNull TextView tv2,
      @NonNull TextView tv3, @NonNull TextView tv4, @NonNull TextView tvJiange,
      @NonNull TextView tvTitle) {
    this.rootView = rootView;
    this.listRenwu = listRenwu;
    this.main = main;
    this.tv1 = tv1;
    this.tv2 = tv2;
    this.tv3 = tv3;
    this.tv4 = tv4;
    this.tvJiange = tvJiange;
    this.tvTitle = tvTitle;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static PaihangBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static PaihangBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent,
      boolean attachToParent) {
    // attach is false so the inflater returns the layout root for bind; attachToParent true
    // requires a non-null parent.
    View root = inflater.inflate(R.layout.paihang, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static PaihangBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      id = R.id.list_renwu;
      ScrollListView listRenwu = ViewBindings.findChildViewById(rootView, id);
      if (listRenwu == null) {
        break missingId;
      }

      // Cast after list_renwu is found and before the TextView lookups; a non-LinearLayout root
      // fails here with ClassCastException.
      LinearLayout main = (LinearLayout) rootView;

      id = R.id.tv_1;
      TextView tv1 = ViewBindings.findChildViewById(rootView, id);
      if (tv1 == null) {
        break missingId;
      }

      id = R.id.tv_2;
      TextView tv2 = ViewBindings.findChildViewById(rootView, id);
      if (tv2 == null) {
        break missingId;
      }

      id = R.id.tv_3;
      TextView tv3 = ViewBindings.findChildViewById(rootView, id);
      if (tv3 == null) {
        break missingId;
      }

      // Example: if tv_4 is missing, id is R.id.tv_4 at the break, tv_jiange and tv_title are
      // never searched, and the message names tv_4.
      id = R.id.tv_4;
      TextView tv4 = ViewBindings.findChildViewById(rootView, id);
      if (tv4 == null) {
        break missingId;
      }

      id = R.id.tv_jiange;
      TextView tvJiange = ViewBindings.findChildViewById(rootView, id);
      if (tvJiange == null) {
        break missingId;
      }

      id = R.id.tv_title;
      TextView tvTitle = ViewBindings.findChildViewById(rootView, id);
      if (tvTitle == null) {
        break missingId;
      }

      return new PaihangBinding((LinearLayout) rootView, listRenwu, main, tv1, tv2, tv3, tv4,
          tvJiange, tvTitle);
    }
    // Resolves the failing id into its full resource name of the form package:id/entry for the
    // exception text.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
