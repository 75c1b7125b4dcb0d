/*
 * Binds the mowang layout to eleven typed view references: ten TextViews and one LinearLayout
 * container. inflate builds the layout and passes its root to bind; bind can also be called on an
 * existing hierarchy made from that layout. Lookups run one at a time, and the object is built
 * only after all of them succeed. Otherwise a NullPointerException names the first id that was not
 * found.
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

public final class MowangBinding implements ViewBinding {
  /**
   * Layout root, which bind requires to be a LinearLayout.
   */
  @NonNull
  private final LinearLayout rootView;

  /**
   * The only container among the fields. The view at ly_dituxuanze must be a LinearLayout, or the
   * typed assignment in bind throws ClassCastException.
   */
  @NonNull
  public final LinearLayout lyDituxuanze;

  @NonNull
  public final TextView tvDitunum;

  @NonNull
  public final TextView tvJiandan;

  @NonNull
  public final TextView tvJie;

  @NonNull
  public final TextView tvKunnan;

  @NonNull
  public final TextView tvTiaozhan;

  @NonNull
  public final TextView tvTishi;

  @NonNull
  public final TextView tvTiyan;

  @NonNull
  public final TextView tvXiaohao;

  @NonNull
  public final TextView tvYou1;

  @NonNull
  public final TextView tvZuo1;

  /**
   * Private, so every instance comes from bind with all eleven views already found.
   */
  private MowangBinding(@NonNull LinearLayout rootView, @NonNull LinearLayout lyDituxuanze,
      @NonNull TextView tvDitunum, @NonNull TextView tvJiandan, @NonNull TextView tvJie,
      @NonNull TextView tvKunnan, @NonNull TextView tvTiaozhan, @NonNull TextView tvTishi,
      @NonNull TextView tvTiyan, @NonNull TextView tvXiaohao, @NonNull TextView tvYou1,
      @NonNull TextView tvZuo1) {
    this.rootView = rootView;
    this.lyDituxuanze = lyDituxuanze;
    this.tvDitunum = tvDitunum;
    this.tvJiandan = tvJiandan;
    this.tvJie = tvJie;
    this.tvKunnan = tvKunnan;
    this.tvTiaozhan = tvTiaozhan;
    this.tvTishi = tvTishi;
    this.tvTiyan = tvTiyan;
    this.tvXiaohao = tvXiaohao;
    this.tvYou1 = tvYou1;
    this.tvZuo1 = tvZuo1;
  }

  /**
   * Narrows ViewBinding.getRoot to LinearLayout, matching the cast in bind.
   */
  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static MowangBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static MowangBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent,
      boolean attachToParent) {
    // false makes the inflater return the layout's own root, not parent, for bind; parent is still
    // used to resolve layout attributes. When attachToParent is true, parent must be non-null or
    // addView throws.
    View root = inflater.inflate(R.layout.mowang, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static MowangBinding bind(@NonNull View rootView) {
    // Assigned before each lookup, so after a break it names the view that failed.
    int id;
    missingId: {
      id = R.id.ly_dituxuanze;
      // If ly_dituxuanze is absent, the block is left at once with id still R.id.ly_dituxuanze, so
      // none of the ten TextView lookups run.
      LinearLayout lyDituxuanze = ViewBindings.findChildViewById(rootView, id);
      if (lyDituxuanze == null) {
        break missingId;
      }

      id = R.id.tv_ditunum;
      TextView tvDitunum = ViewBindings.findChildViewById(rootView, id);
      if (tvDitunum == null) {
        break missingId;
      }

      id = R.id.tv_jiandan;
      TextView tvJiandan = ViewBindings.findChildViewById(rootView, id);
      if (tvJiandan == null) {
        break missingId;
      }

      id = R.id.tv_jie;
      TextView tvJie = ViewBindings.findChildViewById(rootView, id);
      if (tvJie == null) {
        break missingId;
      }

      id = R.id.tv_kunnan;
      TextView tvKunnan = ViewBindings.findChildViewById(rootView, id);
      if (tvKunnan == null) {
        break missingId;
      }

      id = R.id.tv_tiaozhan;
      TextView tvTiaozhan = ViewBindings.findChildViewById(rootView, id);
      if (tvTiaozhan == null) {
        break missingId;
      }

      id = R.id.tv_tishi;
      TextView tvTishi = ViewBindings.findChildViewById(rootView, id);
      if (tvTishi == null) {
        break missingId;
      }

      id = R.id.tv_tiyan;
      TextView tvTiyan = ViewBindings.findChildViewById(rootView, id);
      if (tvTiyan == null) {
        break missingId;
      }

      id = R.id.tv_xiaohao;
      TextView tvXiaohao = ViewBindings.findChildViewById(rootView, id);
      if (tvXiaohao == null) {
        break missingId;
      }

      id = R.id.tv_you1;
      TextView tvYou1 = ViewBindings.findChildViewById(rootView, id);
      if (tvYou1 == null) {
        break missingId;
      }

      id = R.id.tv_zuo1;
      TextView tvZuo1 = ViewBindings.findChildViewById(rootView, id);
      if (tvZuo1 == null) {
        break missingId;
      }

      // All views are non-null here; a root that is not a LinearLayout fails this cast with
      // ClassCastException.
      return new MowangBinding((LinearLayout) rootView, lyDituxuanze, tvDitunum, tvJiandan, tvJie,
          tvKunnan, tvTiaozhan, tvTishi, tvTiyan, tvXiaohao, tvYou1, tvZuo1);
    }
    // Converts the id into its full resource name of the form package:id/entry for the exception
    // message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
