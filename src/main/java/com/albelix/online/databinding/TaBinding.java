/*
 * Binds the views of the ta layout to typed final fields. The inflate overloads build the tree
 * from R.layout.ta and pass its root to bind, which looks up 15 child views by ID before calling
 * the private constructor. If any lookup comes back null, bind throws a NullPointerException
 * carrying the resource name of the first missing ID, so no partly filled instance is created.
 * getRoot then returns the bound LinearLayout for the caller to attach or display.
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

public final class TaBinding implements ViewBinding {
    /**
     * The LinearLayout passed to bind, kept private and exposed only through getRoot.
     */
    @NonNull
    private final LinearLayout rootView;

    /**
     * Each public field is set once in the constructor and is never null, because bind throws
     * before construction if any lookup fails.
     */
    @NonNull
    public final LinearLayout lyDituxuanze;

    @NonNull
    public final TextView tvBoss;

    @NonNull
    public final TextView tvCishu;

    @NonNull
    public final TextView tvCizhui;

    @NonNull
    public final TextView tvJiangli;

    @NonNull
    public final TextView tvJiangliInfo;

    @NonNull
    public final TextView tvJie;

    @NonNull
    public final TextView tvJilu;

    @NonNull
    public final TextView tvJindu;

    @NonNull
    public final TextView tvLingqu;

    @NonNull
    public final TextView tvPhb;

    @NonNull
    public final TextView tvTiaozhan;

    @NonNull
    public final TextView tvXq;

    @NonNull
    public final TextView tvYou1;

    @NonNull
    public final TextView tvZuo1;

    /**
     * Only bind calls this constructor. Fourteen of the parameters are TextView, so a reordered
     * argument in bind's call compiles yet binds a field to the wrong view.
     */
    private TaBinding(@NonNull LinearLayout rootView, @NonNull LinearLayout lyDituxuanze,
            @NonNull TextView tvBoss, @NonNull TextView tvCishu, @NonNull TextView tvCizhui,
            @NonNull TextView tvJiangli, @NonNull TextView tvJiangliInfo, @NonNull TextView tvJie,
            @NonNull TextView tvJilu, @NonNull TextView tvJindu, @NonNull TextView tvLingqu,
            @NonNull TextView tvPhb, @NonNull TextView tvTiaozhan, @NonNull TextView tvXq,
            @NonNull TextView tvYou1, @NonNull TextView tvZuo1) {
        this.rootView = rootView;
        this.lyDituxuanze = lyDituxuanze;
        this.tvBoss = tvBoss;
        this.tvCishu = tvCishu;
        this.tvCizhui = tvCizhui;
        this.tvJiangli = tvJiangli;
        this.tvJiangliInfo = tvJiangliInfo;
        this.tvJie = tvJie;
        this.tvJilu = tvJilu;
        this.tvJindu = tvJindu;
        this.tvLingqu = tvLingqu;
        this.tvPhb = tvPhb;
        this.tvTiaozhan = tvTiaozhan;
        this.tvXq = tvXq;
        this.tvYou1 = tvYou1;
        this.tvZuo1 = tvZuo1;
    }

    @Override
    @NonNull
    public LinearLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static TaBinding inflate(@NonNull LayoutInflater inflater) {
        // Passes a null parent and false, so the root gets no container layout params and stays
        // detached.
        return inflate(inflater, null, false);
    }

    /**
     * A null parent is valid only with attachToParent false, because the true branch calls
     * parent.addView.
     */
    @NonNull
    public static TaBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent,
            boolean attachToParent) {
        // attachToRoot is always false here, so inflate returns the layout's root, which bind
        // needs; a non-null parent still supplies that root's layout params.
        View root = inflater.inflate(R.layout.ta, parent, false);
        if (attachToParent) {
            // Runs before bind, so a failed bind leaves the inflated tree already inside parent.
            parent.addView(root);
        }
        return bind(root);
    }

    /**
     * rootView must be a LinearLayout containing every ID checked below; views are found among its
     * descendants, not on rootView itself.
     */
    @NonNull
    public static TaBinding bind(@NonNull View rootView) {
        // Looks up each required child view in turn; the first missing one is reported.
        int id;
        // A break jumps past the return to the exception code, with id holding the ID that failed.
        missingId: {
            // The check order sets which ID is reported: with both tv_boss and tv_zuo1 absent,
            // only tv_boss is named.
            id = R.id.ly_dituxuanze;
            LinearLayout lyDituxuanze = ViewBindings.findChildViewById(rootView, id);
            if (lyDituxuanze == null) {
                break missingId;
            }

            id = R.id.tv_boss;
            TextView tvBoss = ViewBindings.findChildViewById(rootView, id);
            if (tvBoss == null) {
                break missingId;
            }

            id = R.id.tv_cishu;
            TextView tvCishu = ViewBindings.findChildViewById(rootView, id);
            if (tvCishu == null) {
                break missingId;
            }

            id = R.id.tv_cizhui;
            TextView tvCizhui = ViewBindings.findChildViewById(rootView, id);
            if (tvCizhui == null) {
                break missingId;
            }

            id = R.id.tv_jiangli;
            TextView tvJiangli = ViewBindings.findChildViewById(rootView, id);
            if (tvJiangli == null) {
                break missingId;
            }

            id = R.id.tv_jiangli_info;
            TextView tvJiangliInfo = ViewBindings.findChildViewById(rootView, id);
            if (tvJiangliInfo == null) {
                break missingId;
            }

            id = R.id.tv_jie;
            TextView tvJie = ViewBindings.findChildViewById(rootView, id);
            if (tvJie == null) {
                break missingId;
            }

            id = R.id.tv_jilu;
            TextView tvJilu = ViewBindings.findChildViewById(rootView, id);
            if (tvJilu == null) {
                break missingId;
            }

            id = R.id.tv_jindu;
            TextView tvJindu = ViewBindings.findChildViewById(rootView, id);
            if (tvJindu == null) {
                break missingId;
            }

            id = R.id.tv_lingqu;
            TextView tvLingqu = ViewBindings.findChildViewById(rootView, id);
            if (tvLingqu == null) {
                break missingId;
            }

            id = R.id.tv_phb;
            TextView tvPhb = ViewBindings.findChildViewById(rootView, id);
            if (tvPhb == null) {
                break missingId;
            }

            id = R.id.tv_tiaozhan;
            TextView tvTiaozhan = ViewBindings.findChildViewById(rootView, id);
            if (tvTiaozhan == null) {
                break missingId;
            }

            id = R.id.tv_xq;
            TextView tvXq = ViewBindings.findChildViewById(rootView, id);
            if (tvXq == null) {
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

            // Runs only when all 15 lookups returned views; the cast throws ClassCastException if
            // the root is not a LinearLayout.
            return new TaBinding((LinearLayout) rootView, lyDituxuanze, tvBoss, tvCishu, tvCizhui,
                    tvJiangli, tvJiangliInfo, tvJie, tvJilu, tvJindu, tvLingqu, tvPhb, tvTiaozhan,
                    tvXq, tvYou1, tvZuo1);
        }
        // Resolves the numeric ID to its "package:id/name" form, e.g.
        // "com.albelix.online:id/tv_boss", for the exception message.
        String missingId = rootView.getResources().getResourceName(id);
        // A missing view surfaces as a NullPointerException, not as an exception type of its own.
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
