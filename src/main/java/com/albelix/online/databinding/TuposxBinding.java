/*
 * Binds the five text views of the tuposx layout to final fields. R.layout.tuposx is inflated, and
 * bind then finds each view by ID, building the object only if all five exist. Otherwise it throws
 * a NullPointerException naming the first absent ID.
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

public final class TuposxBinding implements ViewBinding {
    /**
     * The bound LinearLayout root, reachable only through getRoot.
     */
    @NonNull
    private final LinearLayout rootView;

    @NonNull
    public final TextView tvJieguo;

    @NonNull
    public final TextView tvQueding;

    @NonNull
    public final TextView tvTj1;

    @NonNull
    public final TextView tvTj2;

    @NonNull
    public final TextView tvTzboss;

    /**
     * Called only from bind, after every lookup has returned a non-null view, so no field is ever
     * null.
     */
    private TuposxBinding(@NonNull LinearLayout rootView, @NonNull TextView tvJieguo,
            @NonNull TextView tvQueding, @NonNull TextView tvTj1, @NonNull TextView tvTj2,
            @NonNull TextView tvTzboss) {
        this.rootView = rootView;
        this.tvJieguo = tvJieguo;
        this.tvQueding = tvQueding;
        this.tvTj1 = tvTj1;
        this.tvTj2 = tvTj2;
        this.tvTzboss = tvTzboss;
    }

    @Override
    @NonNull
    public LinearLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static TuposxBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    @NonNull
    public static TuposxBinding inflate(@NonNull LayoutInflater inflater,
            @Nullable ViewGroup parent, boolean attachToParent) {
        // attachToRoot is false so inflate returns the layout root; attaching to parent, which
        // must then be non-null, happens separately below.
        View root = inflater.inflate(R.layout.tuposx, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    /**
     * rootView must be a LinearLayout whose descendants include all five IDs.
     */
    @NonNull
    public static TuposxBinding bind(@NonNull View rootView) {
        // Looks up each required child view in turn; the first missing one is reported.
        int id;
        // A break exits here with id set to the ID that failed, skipping the return.
        missingId: {
            id = R.id.tv_jieguo;
            TextView tvJieguo = ViewBindings.findChildViewById(rootView, id);
            if (tvJieguo == null) {
                break missingId;
            }

            id = R.id.tv_queding;
            TextView tvQueding = ViewBindings.findChildViewById(rootView, id);
            if (tvQueding == null) {
                break missingId;
            }

            id = R.id.tv_tj1;
            TextView tvTj1 = ViewBindings.findChildViewById(rootView, id);
            if (tvTj1 == null) {
                break missingId;
            }

            id = R.id.tv_tj2;
            TextView tvTj2 = ViewBindings.findChildViewById(rootView, id);
            if (tvTj2 == null) {
                break missingId;
            }

            id = R.id.tv_tzboss;
            TextView tvTzboss = ViewBindings.findChildViewById(rootView, id);
            if (tvTzboss == null) {
                break missingId;
            }

            // Reached only when all five views were found.
            return new TuposxBinding((LinearLayout) rootView, tvJieguo, tvQueding, tvTj1, tvTj2,
                    tvTzboss);
        }
        // getResourceName turns the numeric ID into its package:type/entry form, for example
        // com.albelix.online:id/tv_tj1 when that view is absent.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
