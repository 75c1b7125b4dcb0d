/*
 * Holds typed references to the views of the skill layout so callers can reach them without
 * looking each one up again. Either inflate overload builds the tree from R.layout.skill and hands
 * its root to bind. bind finds the 27 required child views by ID and calls the private constructor
 * only when every one is present. If one is absent, it throws a NullPointerException naming the
 * first absent ID. Every field is final and set once, and getRoot returns the LinearLayout that
 * was bound. Callers that already own a suitable tree can call bind directly and skip inflation.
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

import me.grantland.widget.AutofitTextView;

public final class SkillBinding implements ViewBinding {
    /**
     * Root of the bound tree: the same object bind received, cast to LinearLayout. It is private,
     * so callers reach it only through getRoot.
     */
    @NonNull
    private final LinearLayout rootView;

    /**
     * Each public field here is assigned exactly once by the constructor and is never null,
     * because bind throws before constructing the object if any lookup returns null; callers need
     * no null checks.
     */
    @NonNull
    public final LinearLayout lyMubiao;

    @NonNull
    public final TextView tvClose;

    @NonNull
    public final TextView tvJj0;

    @NonNull
    public final TextView tvJj1;

    @NonNull
    public final TextView tvJj2;

    @NonNull
    public final TextView tvJj3;

    @NonNull
    public final TextView tvNameHbKan;

    @NonNull
    public final TextView tvPjj1;

    @NonNull
    public final TextView tvPsj1;

    @NonNull
    public final TextView tvPsk1;

    @NonNull
    public final TextView tvPsk1Miaoshu;

    @NonNull
    public final TextView tvShang;

    @NonNull
    public final TextView tvSj0;

    @NonNull
    public final TextView tvSj1;

    @NonNull
    public final TextView tvSj2;

    @NonNull
    public final TextView tvSj3;

    @NonNull
    public final TextView tvSk0;

    @NonNull
    public final TextView tvSk0Miaoshu;

    @NonNull
    public final TextView tvSk1;

    @NonNull
    public final TextView tvSk1Miaoshu;

    @NonNull
    public final TextView tvSk2;

    /**
     * Declared as AutofitTextView rather than TextView, so the view under R.id.tv_sk2_miaoshu must
     * be of that class; a plain TextView there makes the assignment in bind fail with a
     * ClassCastException instead of the missing-view exception.
     */
    @NonNull
    public final AutofitTextView tvSk2Miaoshu;

    @NonNull
    public final TextView tvSk2MiaoshuYuan;

    @NonNull
    public final TextView tvSk3;

    @NonNull
    public final TextView tvSk3Miaoshu;

    @NonNull
    public final TextView tvSp;

    @NonNull
    public final TextView tvXia;

    /**
     * Private so that bind is the only way to build an instance, which keeps the non-null
     * guarantee on every field. Most parameters share the type TextView, so swapping two arguments
     * in the call inside bind would still compile but point fields at the wrong views; that call
     * must follow this parameter order.
     */
    private SkillBinding(@NonNull LinearLayout rootView, @NonNull LinearLayout lyMubiao,
            @NonNull TextView tvClose, @NonNull TextView tvJj0, @NonNull TextView tvJj1,
            @NonNull TextView tvJj2, @NonNull TextView tvJj3, @NonNull TextView tvNameHbKan,
            @NonNull TextView tvPjj1, @NonNull TextView tvPsj1, @NonNull TextView tvPsk1,
            @NonNull TextView tvPsk1Miaoshu, @NonNull TextView tvShang, @NonNull TextView tvSj0,
            @NonNull TextView tvSj1, @NonNull TextView tvSj2, @NonNull TextView tvSj3,
            @NonNull TextView tvSk0, @NonNull TextView tvSk0Miaoshu, @NonNull TextView tvSk1,
            @NonNull TextView tvSk1Miaoshu, @NonNull TextView tvSk2,
            @NonNull AutofitTextView tvSk2Miaoshu, @NonNull TextView tvSk2MiaoshuYuan,
            @NonNull TextView tvSk3, @NonNull TextView tvSk3Miaoshu, @NonNull TextView tvSp,
            @NonNull TextView tvXia) {
        this.rootView = rootView;
        this.lyMubiao = lyMubiao;
        this.tvClose = tvClose;
        this.tvJj0 = tvJj0;
        this.tvJj1 = tvJj1;
        this.tvJj2 = tvJj2;
        this.tvJj3 = tvJj3;
        this.tvNameHbKan = tvNameHbKan;
        this.tvPjj1 = tvPjj1;
        this.tvPsj1 = tvPsj1;
        this.tvPsk1 = tvPsk1;
        this.tvPsk1Miaoshu = tvPsk1Miaoshu;
        this.tvShang = tvShang;
        this.tvSj0 = tvSj0;
        this.tvSj1 = tvSj1;
        this.tvSj2 = tvSj2;
        this.tvSj3 = tvSj3;
        this.tvSk0 = tvSk0;
        this.tvSk0Miaoshu = tvSk0Miaoshu;
        this.tvSk1 = tvSk1;
        this.tvSk1Miaoshu = tvSk1Miaoshu;
        this.tvSk2 = tvSk2;
        this.tvSk2Miaoshu = tvSk2Miaoshu;
        this.tvSk2MiaoshuYuan = tvSk2MiaoshuYuan;
        this.tvSk3 = tvSk3;
        this.tvSk3Miaoshu = tvSk3Miaoshu;
        this.tvSp = tvSp;
        this.tvXia = tvXia;
    }

    @Override
    @NonNull
    public LinearLayout getRoot() {
        // Returns the LinearLayout that bind received, as the ViewBinding contract requires;
        // repeated calls give the same instance.
        return rootView;
    }

    @NonNull
    public static SkillBinding inflate(@NonNull LayoutInflater inflater) {
        // With a null parent the layout's root gets no layout params from a container, so its
        // layout_width and layout_height attributes take effect only once it is added with params
        // of its own.
        return inflate(inflater, null, false);
    }

    /**
     * parent may be null only while attachToParent is false; with true, the addView call below
     * needs a real parent.
     */
    @NonNull
    public static SkillBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent,
            boolean attachToParent) {
        // With attachToRoot false, inflate returns the layout's own root rather than parent, while
        // still using a non-null parent to build that root's layout params; bind needs the layout
        // root, not the container.
        View root = inflater.inflate(R.layout.skill, parent, false);
        if (attachToParent) {
            // Attaching happens before bind runs, so if bind throws, the inflated tree has already
            // been added to parent.
            parent.addView(root);
        }
        return bind(root);
    }

    /**
     * Accepts a tree from any source, not only from inflate. Its root must be a LinearLayout,
     * because of the cast in the final constructor call, and it must contain every ID looked up
     * below.
     */
    @NonNull
    public static SkillBinding bind(@NonNull View rootView) {
        // Looks up each required child view in turn; the first missing one is reported.
        int id;
        // Each break leaves this block early and skips the return, landing on the exception code
        // with id still holding the ID whose lookup failed; every break follows an assignment to
        // id, so id is always set there.
        missingId: {
            // The order of the checks decides which ID is reported when several are absent: if
            // tv_jj0 and tv_xia were both missing, tv_jj0 would be named because its check runs
            // first.
            id = R.id.ly_mubiao;
            // findChildViewById searches the views beneath rootView, not rootView itself. Its
            // generic return type is inferred from the local variable, so the result is cast to
            // LinearLayout here.
            LinearLayout lyMubiao = ViewBindings.findChildViewById(rootView, id);
            if (lyMubiao == null) {
                break missingId;
            }

            id = R.id.tv_close;
            TextView tvClose = ViewBindings.findChildViewById(rootView, id);
            if (tvClose == null) {
                break missingId;
            }

            id = R.id.tv_jj0;
            TextView tvJj0 = ViewBindings.findChildViewById(rootView, id);
            if (tvJj0 == null) {
                break missingId;
            }

            id = R.id.tv_jj1;
            TextView tvJj1 = ViewBindings.findChildViewById(rootView, id);
            if (tvJj1 == null) {
                break missingId;
            }

            id = R.id.tv_jj2;
            TextView tvJj2 = ViewBindings.findChildViewById(rootView, id);
            if (tvJj2 == null) {
                break missingId;
            }

            id = R.id.tv_jj3;
            TextView tvJj3 = ViewBindings.findChildViewById(rootView, id);
            if (tvJj3 == null) {
                break missingId;
            }

            id = R.id.tv_name_hb_kan;
            TextView tvNameHbKan = ViewBindings.findChildViewById(rootView, id);
            if (tvNameHbKan == null) {
                break missingId;
            }

            id = R.id.tv_pjj1;
            TextView tvPjj1 = ViewBindings.findChildViewById(rootView, id);
            if (tvPjj1 == null) {
                break missingId;
            }

            id = R.id.tv_psj1;
            TextView tvPsj1 = ViewBindings.findChildViewById(rootView, id);
            if (tvPsj1 == null) {
                break missingId;
            }

            id = R.id.tv_psk1;
            TextView tvPsk1 = ViewBindings.findChildViewById(rootView, id);
            if (tvPsk1 == null) {
                break missingId;
            }

            id = R.id.tv_psk1_miaoshu;
            TextView tvPsk1Miaoshu = ViewBindings.findChildViewById(rootView, id);
            if (tvPsk1Miaoshu == null) {
                break missingId;
            }

            id = R.id.tv_shang;
            TextView tvShang = ViewBindings.findChildViewById(rootView, id);
            if (tvShang == null) {
                break missingId;
            }

            id = R.id.tv_sj0;
            TextView tvSj0 = ViewBindings.findChildViewById(rootView, id);
            if (tvSj0 == null) {
                break missingId;
            }

            id = R.id.tv_sj1;
            TextView tvSj1 = ViewBindings.findChildViewById(rootView, id);
            if (tvSj1 == null) {
                break missingId;
            }

            id = R.id.tv_sj2;
            TextView tvSj2 = ViewBindings.findChildViewById(rootView, id);
            if (tvSj2 == null) {
                break missingId;
            }

            id = R.id.tv_sj3;
            TextView tvSj3 = ViewBindings.findChildViewById(rootView, id);
            if (tvSj3 == null) {
                break missingId;
            }

            id = R.id.tv_sk0;
            TextView tvSk0 = ViewBindings.findChildViewById(rootView, id);
            if (tvSk0 == null) {
                break missingId;
            }

            id = R.id.tv_sk0_miaoshu;
            TextView tvSk0Miaoshu = ViewBindings.findChildViewById(rootView, id);
            if (tvSk0Miaoshu == null) {
                break missingId;
            }

            id = R.id.tv_sk1;
            TextView tvSk1 = ViewBindings.findChildViewById(rootView, id);
            if (tvSk1 == null) {
                break missingId;
            }

            id = R.id.tv_sk1_miaoshu;
            TextView tvSk1Miaoshu = ViewBindings.findChildViewById(rootView, id);
            if (tvSk1Miaoshu == null) {
                break missingId;
            }

            id = R.id.tv_sk2;
            TextView tvSk2 = ViewBindings.findChildViewById(rootView, id);
            if (tvSk2 == null) {
                break missingId;
            }

            id = R.id.tv_sk2_miaoshu;
            // Type inference casts this result to AutofitTextView, unlike the TextView lookups
            // around it.
            AutofitTextView tvSk2Miaoshu = ViewBindings.findChildViewById(rootView, id);
            if (tvSk2Miaoshu == null) {
                break missingId;
            }

            id = R.id.tv_sk2_miaoshu_yuan;
            TextView tvSk2MiaoshuYuan = ViewBindings.findChildViewById(rootView, id);
            if (tvSk2MiaoshuYuan == null) {
                break missingId;
            }

            id = R.id.tv_sk3;
            TextView tvSk3 = ViewBindings.findChildViewById(rootView, id);
            if (tvSk3 == null) {
                break missingId;
            }

            id = R.id.tv_sk3_miaoshu;
            TextView tvSk3Miaoshu = ViewBindings.findChildViewById(rootView, id);
            if (tvSk3Miaoshu == null) {
                break missingId;
            }

            id = R.id.tv_sp;
            TextView tvSp = ViewBindings.findChildViewById(rootView, id);
            if (tvSp == null) {
                break missingId;
            }

            id = R.id.tv_xia;
            TextView tvXia = ViewBindings.findChildViewById(rootView, id);
            if (tvXia == null) {
                break missingId;
            }

            // Reached only after all 27 lookups succeed; the cast throws ClassCastException if
            // rootView is not a LinearLayout.
            return new SkillBinding((LinearLayout) rootView, lyMubiao, tvClose, tvJj0, tvJj1, tvJj2,
                    tvJj3, tvNameHbKan, tvPjj1, tvPsj1, tvPsk1, tvPsk1Miaoshu, tvShang, tvSj0,
                    tvSj1, tvSj2, tvSj3, tvSk0, tvSk0Miaoshu, tvSk1, tvSk1Miaoshu, tvSk2,
                    tvSk2Miaoshu, tvSk2MiaoshuYuan, tvSk3, tvSk3Miaoshu, tvSp, tvXia);
        }
        // getResourceName returns the full "package:type/entry" form. For example, a missing
        // tv_close gives "Missing required view with ID: com.albelix.online:id/tv_close".
        String missingId = rootView.getResources().getResourceName(id);
        // Reached only through a break, since the success path returns inside the labeled block.
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
