/*
 * Binds the my_toast layout, a LinearLayout root with one required TextView at TextViewInfo.
 * inflate builds the layout and passes it to bind, which throws a NullPointerException naming
 * TextViewInfo when that view is absent.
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

public final class MyToastBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final TextView TextViewInfo;

  /**
   * Same object as rootView; bind fills it by casting the root, with no lookup.
   */
  @NonNull
  public final LinearLayout to;

  private MyToastBinding(@NonNull LinearLayout rootView, @NonNull TextView TextViewInfo,
      @NonNull LinearLayout to) {
    this.rootView = rootView;
    this.TextViewInfo = TextViewInfo;
    this.to = to;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static MyToastBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static MyToastBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attach is false so bind receives the layout root rather than parent; attachToParent true
    // requires a non-null parent.
    View root = inflater.inflate(R.layout.my_toast, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static MyToastBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      id = R.id.TextViewInfo;
      TextView TextViewInfo = ViewBindings.findChildViewById(rootView, id);
      if (TextViewInfo == null) {
        break missingId;
      }

      // A root that is not a LinearLayout fails here with ClassCastException, after TextViewInfo
      // was found.
      LinearLayout to = (LinearLayout) rootView;

      return new MyToastBinding((LinearLayout) rootView, TextViewInfo, to);
    }
    // TextViewInfo is the only id looked up, so this message can only name it.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
