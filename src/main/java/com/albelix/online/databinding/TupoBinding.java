/*
 * Binds the views of the tupo layout to typed final fields. R.layout.tupo is inflated and its root
 * is passed to bind. bind checks 13 child IDs in a fixed order and builds the object only when all
 * are found. Otherwise it throws a NullPointerException naming the first ID it could not find.
 * Callers holding an existing tree can call bind directly.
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

public final class TupoBinding implements ViewBinding {
    /**
     * Same object bind was given, cast to LinearLayout; returned by getRoot.
     */
    @NonNull
    private final LinearLayout rootView;

    /**
     * Each public field is non-null and final, set once from bind's lookups, so callers can use
     * them without checks.
     */
    @NonNull
    public final LinearLayout lyMubiao;

    @NonNull
    public final TextView tvDj;

    @NonNull
    public final TextView tvJc1;

    @NonNull
    public final TextView tvJc2;

    @NonNull
    public final TextView tvKai;

    @NonNull
    public final TextView tvNameHbKan;

    @NonNull
    public final TextView tvShang;

    @NonNull
    public final TextView tvSp;

    @NonNull
    public final TextView tvSw;

    @NonNull
    public final TextView tvTp;

    @NonNull
    public final TextView tvTq;

    @NonNull
    public final TextView tvXia;

    @NonNull
    public final TextView tvXu;

    /**
     * Private, so instances exist only through bind and every field is filled. Most parameters are
     * TextView, so argument order in bind's call must match this list or fields point at the wrong
     * views.
     */
    private TupoBinding(@NonNull LinearLayout rootView, @NonNull LinearLayout lyMubiao,
            @NonNull TextView tvDj, @NonNull TextView tvJc1, @NonNull TextView tvJc2,
            @NonNull TextView tvKai, @NonNull TextView tvNameHbKan, @NonNull TextView tvShang,
            @NonNull TextView tvSp, @NonNull TextView tvSw, @NonNull TextView tvTp,
            @NonNull TextView tvTq, @NonNull TextView tvXia, @NonNull TextView tvXu) {
        this.rootView = rootView;
        this.lyMubiao = lyMubiao;
        this.tvDj = tvDj;
        this.tvJc1 = tvJc1;
        this.tvJc2 = tvJc2;
        this.tvKai = tvKai;
        this.tvNameHbKan = tvNameHbKan;
        this.tvShang = tvShang;
        this.tvSp = tvSp;
        this.tvSw = tvSw;
        this.tvTp = tvTp;
        this.tvTq = tvTq;
        this.tvXia = tvXia;
        this.tvXu = tvXu;
    }

    @Override
    @NonNull
    public LinearLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static TupoBinding inflate(@NonNull LayoutInflater inflater) {
        // The null parent leaves the layout root without container layout params and unattached.
        return inflate(inflater, null, false);
    }

    /**
     * Passing true for attachToParent requires a non-null parent, since it is used for addView.
     */
    @NonNull
    public static TupoBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent,
            boolean attachToParent) {
        // Inflating with attachToRoot false makes inflate return the layout root rather than
        // parent, which is what bind expects.
        View root = inflater.inflate(R.layout.tupo, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static TupoBinding bind(@NonNull View rootView) {
        // Looks up each required child view in turn; the first missing one is reported.
        int id;
        // Every break skips the return and falls through to the exception code, where id still
        // holds the ID just checked.
        missingId: {
            // The lookups run in this order, so if tv_dj and tv_xu were both absent, the message
            // would name tv_dj.
            id = R.id.ly_mubiao;
            LinearLayout lyMubiao = ViewBindings.findChildViewById(rootView, id);
            if (lyMubiao == null) {
                break missingId;
            }

            id = R.id.tv_dj;
            TextView tvDj = ViewBindings.findChildViewById(rootView, id);
            if (tvDj == null) {
                break missingId;
            }

            id = R.id.tv_jc1;
            TextView tvJc1 = ViewBindings.findChildViewById(rootView, id);
            if (tvJc1 == null) {
                break missingId;
            }

            id = R.id.tv_jc2;
            TextView tvJc2 = ViewBindings.findChildViewById(rootView, id);
            if (tvJc2 == null) {
                break missingId;
            }

            id = R.id.tv_kai;
            TextView tvKai = ViewBindings.findChildViewById(rootView, id);
            if (tvKai == null) {
                break missingId;
            }

            id = R.id.tv_name_hb_kan;
            TextView tvNameHbKan = ViewBindings.findChildViewById(rootView, id);
            if (tvNameHbKan == null) {
                break missingId;
            }

            id = R.id.tv_shang;
            TextView tvShang = ViewBindings.findChildViewById(rootView, id);
            if (tvShang == null) {
                break missingId;
            }

            id = R.id.tv_sp;
            TextView tvSp = ViewBindings.findChildViewById(rootView, id);
            if (tvSp == null) {
                break missingId;
            }

            id = R.id.tv_sw;
            TextView tvSw = ViewBindings.findChildViewById(rootView, id);
            if (tvSw == null) {
                break missingId;
            }

            id = R.id.tv_tp;
            TextView tvTp = ViewBindings.findChildViewById(rootView, id);
            if (tvTp == null) {
                break missingId;
            }

            id = R.id.tv_tq;
            TextView tvTq = ViewBindings.findChildViewById(rootView, id);
            if (tvTq == null) {
                break missingId;
            }

            id = R.id.tv_xia;
            TextView tvXia = ViewBindings.findChildViewById(rootView, id);
            if (tvXia == null) {
                break missingId;
            }

            id = R.id.tv_xu;
            TextView tvXu = ViewBindings.findChildViewById(rootView, id);
            if (tvXu == null) {
                break missingId;
            }

            // Reached after all 13 lookups succeed; a root that is not a LinearLayout causes a
            // ClassCastException here.
            return new TupoBinding((LinearLayout) rootView, lyMubiao, tvDj, tvJc1, tvJc2, tvKai,
                    tvNameHbKan, tvShang, tvSp, tvSw, tvTp, tvTq, tvXia, tvXu);
        }
        // Yields e.g. "Missing required view with ID: com.albelix.online:id/tv_dj".
        String missingId = rootView.getResources().getResourceName(id);
        // Reached only through a break; the success path returns inside the labeled block.
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
