/*
 * Binds the meirifb layout to typed, non-null references to its twenty-four views, so callers can
 * use them without repeated lookups. inflate builds the layout from R.layout.meirifb and hands the
 * new root to bind; bind can also be called directly on a hierarchy already built from that
 * layout. bind looks up each required id in a fixed order and constructs the binding only once
 * every view is found. The first absent id ends the search with a NullPointerException that names
 * it. Apart from the views it was given, the binding holds no state.
 */
package com.albelix.online.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.viewbinding.ViewBinding;
import android.viewbinding.ViewBindings;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.albelix.online.R;

public final class MeirifbBinding implements ViewBinding {
  /**
   * Layout root, kept so getRoot can return it; bind requires it to be a LinearLayout.
   */
  @NonNull
  private final LinearLayout rootView;

  /**
   * tv1 through tv5 are LinearLayouts, unlike the TextView fields below. The layout must put a
   * LinearLayout, or a subclass, at each of those ids, or the typed assignment in bind throws
   * ClassCastException.
   */
  @NonNull
  public final LinearLayout tv1;

  @NonNull
  public final LinearLayout tv2;

  @NonNull
  public final LinearLayout tv3;

  @NonNull
  public final LinearLayout tv4;

  @NonNull
  public final LinearLayout tv5;

  @NonNull
  public final TextView tvCishu;

  @NonNull
  public final TextView tvDiaoluo;

  @NonNull
  public final TextView tvFb1;

  @NonNull
  public final TextView tvFb2;

  @NonNull
  public final TextView tvFb3;

  @NonNull
  public final TextView tvFb4;

  @NonNull
  public final TextView tvFb5;

  @NonNull
  public final TextView tvJie1;

  @NonNull
  public final TextView tvJie2;

  @NonNull
  public final TextView tvJie3;

  @NonNull
  public final TextView tvJie4;

  @NonNull
  public final TextView tvJie5;

  @NonNull
  public final TextView tvJinru;

  @NonNull
  public final TextView tvLixian;

  /**
   * The only ScrollView here; the same ClassCastException rule applies at tv_tu1.
   */
  @NonNull
  public final ScrollView tvTu1;

  @NonNull
  public final TextView tvXuanze;

  @NonNull
  public final TextView tvYe;

  @NonNull
  public final TextView tvYou2;

  @NonNull
  public final TextView tvZuo2;

  /**
   * Private, so instances come only from bind, directly or through inflate, which guarantees every
   * argument was found non-null.
   */
  private MeirifbBinding(@NonNull LinearLayout rootView, @NonNull LinearLayout tv1,
      @NonNull LinearLayout tv2, @NonNull LinearLayout tv3, @NonNull LinearLayout tv4,
      @NonNull LinearLayout tv5, @NonNull TextView tvCishu, @NonNull TextView tvDiaoluo,
      @NonNull TextView tvFb1, @NonNull TextView tvFb2, @NonNull TextView tvFb3,
      @NonNull TextView tvFb4, @NonNull TextView tvFb5, @NonNull TextView tvJie1,
      @NonNull TextView tvJie2, @NonNull TextView tvJie3, @NonNull TextView tvJie4,
      @NonNull TextView tvJie5, @NonNull TextView tvJinru, @NonNull TextView tvLixian,
      @NonNull ScrollView tvTu1, @NonNull TextView tvXuanze, @NonNull TextView tvYe,
      @NonNull TextView tvYou2, @NonNull TextView tvZuo2) {
    this.rootView = rootView;
    this.tv1 = tv1;
    this.tv2 = tv2;
    this.tv3 = tv3;
    this.tv4 = tv4;
    this.tv5 = tv5;
    this.tvCishu = tvCishu;
    this.tvDiaoluo = tvDiaoluo;
    this.tvFb1 = tvFb1;
    this.tvFb2 = tvFb2;
    this.tvFb3 = tvFb3;
    this.tvFb4 = tvFb4;
    this.tvFb5 = tvFb5;
    this.tvJie1 = tvJie1;
    this.tvJie2 = tvJie2;
    this.tvJie3 = tvJie3;
    this.tvJie4 = tvJie4;
    this.tvJie5 = tvJie5;
    this.tvJinru = tvJinru;
    this.tvLixian = tvLixian;
    this.tvTu1 = tvTu1;
    this.tvXuanze = tvXuanze;
    this.tvYe = tvYe;
    this.tvYou2 = tvYou2;
    this.tvZuo2 = tvZuo2;
  }

  /**
   * Narrows the View return type of ViewBinding.getRoot to LinearLayout, matching the cast made in
   * bind.
   */
  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  /**
   * With no parent, the root gets no layout parameters from a container and is left detached; the
   * caller must place getRoot into a hierarchy itself.
   */
  @NonNull
  public static MeirifbBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static MeirifbBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent,
      boolean attachToParent) {
    // Passing parent lets the root's layout attributes be read against parent's LayoutParams type.
    // Always passing false for attach makes the inflater return the layout's own root rather than
    // parent, which is what bind needs. When attachToParent is true, parent must be non-null, or
    // addView throws.
    View root = inflater.inflate(R.layout.meirifb, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  /**
   * rootView must be the root of a meirifb hierarchy and a LinearLayout, and each found view must
   * match its field type.
   */
  @NonNull
  public static MeirifbBinding bind(@NonNull View rootView) {
    // id is set before each lookup, so after any break it still holds the id that failed; the
    // error path below reads it.
    int id;
    // Only a break leaves this labelled block toward the throw; the return inside it is the
    // success path.
    missingId: {
      id = R.id.tv_1;
      // Searches the views under rootView for the id; a null result means the layout lacks that
      // view.
      LinearLayout tv1 = ViewBindings.findChildViewById(rootView, id);
      if (tv1 == null) {
        break missingId;
      }

      id = R.id.tv_2;
      LinearLayout tv2 = ViewBindings.findChildViewById(rootView, id);
      if (tv2 == null) {
        break missingId;
      }

      // Example: if tv_1 and tv_2 are found but tv_3 is not, id equals R.id.tv_3 at the break. The
      // remaining twenty-one lookups are skipped, and the exception names tv_3.
      id = R.id.tv_3;
      LinearLayout tv3 = ViewBindings.findChildViewById(rootView, id);
      if (tv3 == null) {
        break missingId;
      }

      id = R.id.tv_4;
      LinearLayout tv4 = ViewBindings.findChildViewById(rootView, id);
      if (tv4 == null) {
        break missingId;
      }

      id = R.id.tv_5;
      LinearLayout tv5 = ViewBindings.findChildViewById(rootView, id);
      if (tv5 == null) {
        break missingId;
      }

      id = R.id.tv_cishu;
      TextView tvCishu = ViewBindings.findChildViewById(rootView, id);
      if (tvCishu == null) {
        break missingId;
      }

      id = R.id.tv_diaoluo;
      TextView tvDiaoluo = ViewBindings.findChildViewById(rootView, id);
      if (tvDiaoluo == null) {
        break missingId;
      }

      id = R.id.tv_fb1;
      TextView tvFb1 = ViewBindings.findChildViewById(rootView, id);
      if (tvFb1 == null) {
        break missingId;
      }

      id = R.id.tv_fb2;
      TextView tvFb2 = ViewBindings.findChildViewById(rootView, id);
      if (tvFb2 == null) {
        break missingId;
      }

      id = R.id.tv_fb3;
      TextView tvFb3 = ViewBindings.findChildViewById(rootView, id);
      if (tvFb3 == null) {
        break missingId;
      }

      id = R.id.tv_fb4;
      TextView tvFb4 = ViewBindings.findChildViewById(rootView, id);
      if (tvFb4 == null) {
        break missingId;
      }

      id = R.id.tv_fb5;
      TextView tvFb5 = ViewBindings.findChildViewById(rootView, id);
      if (tvFb5 == null) {
        break missingId;
      }

      id = R.id.tv_jie1;
      TextView tvJie1 = ViewBindings.findChildViewById(rootView, id);
      if (tvJie1 == null) {
        break missingId;
      }

      id = R.id.tv_jie2;
      TextView tvJie2 = ViewBindings.findChildViewById(rootView, id);
      if (tvJie2 == null) {
        break missingId;
      }

      id = R.id.tv_jie3;
      TextView tvJie3 = ViewBindings.findChildViewById(rootView, id);
      if (tvJie3 == null) {
        break missingId;
      }

      id = R.id.tv_jie4;
      TextView tvJie4 = ViewBindings.findChildViewById(rootView, id);
      if (tvJie4 == null) {
        break missingId;
      }

      id = R.id.tv_jie5;
      TextView tvJie5 = ViewBindings.findChildViewById(rootView, id);
      if (tvJie5 == null) {
        break missingId;
      }

      id = R.id.tv_jinru;
      TextView tvJinru = ViewBindings.findChildViewById(rootView, id);
      if (tvJinru == null) {
        break missingId;
      }

      id = R.id.tv_lixian;
      TextView tvLixian = ViewBindings.findChildViewById(rootView, id);
      if (tvLixian == null) {
        break missingId;
      }

      id = R.id.tv_tu1;
      ScrollView tvTu1 = ViewBindings.findChildViewById(rootView, id);
      if (tvTu1 == null) {
        break missingId;
      }

      id = R.id.tv_xuanze;
      TextView tvXuanze = ViewBindings.findChildViewById(rootView, id);
      if (tvXuanze == null) {
        break missingId;
      }

      id = R.id.tv_ye;
      TextView tvYe = ViewBindings.findChildViewById(rootView, id);
      if (tvYe == null) {
        break missingId;
      }

      id = R.id.tv_you2;
      TextView tvYou2 = ViewBindings.findChildViewById(rootView, id);
      if (tvYou2 == null) {
        break missingId;
      }

      id = R.id.tv_zuo2;
      TextView tvZuo2 = ViewBindings.findChildViewById(rootView, id);
      if (tvZuo2 == null) {
        break missingId;
      }

      // All twenty-four views are non-null here. The cast of rootView is the last check and throws
      // ClassCastException if the root is not a LinearLayout.
      return new MeirifbBinding((LinearLayout) rootView, tv1, tv2, tv3, tv4, tv5, tvCishu,
          tvDiaoluo, tvFb1, tvFb2, tvFb3, tvFb4, tvFb5, tvJie1, tvJie2, tvJie3, tvJie4, tvJie5,
          tvJinru, tvLixian, tvTu1, tvXuanze, tvYe, tvYou2, tvZuo2);
    }
    // getResourceName turns the numeric id into its full resource name, of the form
    // package:id/tv_3, so the message identifies the view.
    String missingId = rootView.getResources().getResourceName(id);
    // Throwing rather than returning null means callers never receive a partly bound object.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
