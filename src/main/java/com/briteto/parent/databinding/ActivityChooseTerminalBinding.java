package com.briteto.parent.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.briteto.parent.R;

/**
 * Helper class used to hold the UI elements for choose Terminal
 */
public final class ActivityChooseTerminalBinding implements ViewBinding {

    /**
     * The root view of the activity_choose_terminal layout
     */
    @NonNull
    public final ConstraintLayout root;

    /**
     * Button representing a "child" option
     */
    @NonNull
    public final Button btChild;

    /**
     * Button representing a "parent" option
     */
    @NonNull
    public final Button btParent;

    /**
     * ImageView showing a directional arrow (jiantou symbol)
     */
    @NonNull
    public final ImageView imgJiantou;

    /**
     * ImageView showing a "parent" icon
     */
    @NonNull
    public final ImageView imgParent;

    /**
     * ImageView showing a "right" icon
     */
    @NonNull
    public final ImageView imgRight;

    /**
     * Horizontal divider line
     */
    @NonNull
    public final View line;

    /**
     * LinearLayout container for the fifth tip
     */
    @NonNull
    public final LinearLayout llTip5;

    /**
     * TextView displaying the kids' name
     */
    @NonNull
    public final TextView tvKidsName;

    /**
     * TextView displaying the parent's name
     */
    @NonNull
    public final TextView tvParentName;

    /**
     * TextView for the first tip
     */
    @NonNull
    public final TextView tvTip1;

    /**
     * TextView for the second tip
     */
    @NonNull
    public final TextView tvTip2;

    /**
     * TextView for the fourth tip
     */
    @NonNull
    public final TextView tvTip4;

    /**
     * TextView for the eighth tip
     */
    @NonNull
    public final TextView tvTip8;

    /**
     * TextView for the ninth tip
     */
    @NonNull
    public final TextView tvTip9;

    /**
     * TextView for the control tip
     */
    @NonNull
    public final TextView tvTipControl;

    /**
     * The argument order must match the call in bind. Eight TextViews and three ImageViews share
     * their types, so a swap still compiles and binds the wrong view to a field.
     */
    public ActivityChooseTerminalBinding(@NonNull ConstraintLayout rootView,
                                          @NonNull Button btChild,
                                          @NonNull Button btParent,
                                          @NonNull ImageView imgJiantou,
                                          @NonNull ImageView imgParent,
                                          @NonNull ImageView imgRight,
                                          @NonNull View line,
                                          @NonNull LinearLayout llTip5,
                                          @NonNull TextView tvKidsName,
                                          @NonNull TextView tvParentName,
                                          @NonNull TextView tvTip1,
                                          @NonNull TextView tvTip2,
                                          @NonNull TextView tvTip4,
                                          @NonNull TextView tvTip8,
                                          @NonNull TextView tvTip9,
                                          @NonNull TextView tvTipControl) {
        this.root = rootView;
        this.btChild = btChild;
        this.btParent = btParent;
        this.imgJiantou = imgJiantou;
        this.imgParent = imgParent;
        this.imgRight = imgRight;
        this.line = line;
        this.llTip5 = llTip5;
        this.tvKidsName = tvKidsName;
        this.tvParentName = tvParentName;
        this.tvTip1 = tvTip1;
        this.tvTip2 = tvTip2;
        this.tvTip4 = tvTip4;
        this.tvTip8 = tvTip8;
        this.tvTip9 = tvTip9;
        this.tvTipControl = tvTipControl;
    }

    /**
     * Returns the root view of the layout
     *
     * @return The root ConstraintLayout view
     */
    @NonNull
    @Override
    public ConstraintLayout getRoot() {
        // Returns the same ConstraintLayout that bind received. This is the view to hand to
        // setContentView or to add to a container.
        return root;
    }

    /**
     * Inflates the activity_choose_terminal layout
     *
     * @param inflater The LayoutInflater
     * @return ActivityChooseTerminalBinding instance
     */
    @NonNull
    public static ActivityChooseTerminalBinding inflate(@NonNull LayoutInflater inflater) {
        // Without a parent, the root receives no layout parameters from a container and is not
        // attached anywhere.
        return inflate(inflater, null, false);
    }

    /**
     * Inflates the activity_choose_terminal layout
     *
     * @param inflater     The LayoutInflater
     * @param parent       Optional parent ViewGroup
     * @param attachToParent Whether to attach the inflated layout to the parent
     * @return ActivityChooseTerminalBinding instance
     */
    @NonNull
    public static ActivityChooseTerminalBinding inflate(@NonNull LayoutInflater inflater,
                                                        @Nullable ViewGroup parent, boolean attachToParent) {
        // attachToRoot is false, so the returned view is the layout root that bind casts, not the
        // parent. The parent only supplies layout parameters. A true attachToParent needs a
        // non-null parent, and the view is then appended as its last child.
        View root = inflater.inflate(R.layout.activity_choose_terminal, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    /**
     * Binds the root View to the ActivityChooseTerminalBinding
     *
     * @param rootView The root view of the layout
     * @return ActivityChooseTerminalBinding instance
     */
    @NonNull
    public static ActivityChooseTerminalBinding bind(@NonNull View rootView) {
        // id is set before each lookup, so after a break it names the view that was missing.
        int id;
        View view;
        view = rootView;
        missingId: {
        // Lookups stop at the first missing id. A view found with a matching id but the wrong
        // class fails with ClassCastException at the assignment rather than with the missing-view
        // message.
        id = R.id.bt_child;
        Button btChild = ViewBindings.findChildViewById(view, id);
        if (btChild == null) break missingId;
        id = R.id.bt_parent;
        Button btParent = ViewBindings.findChildViewById(view, id);
        if (btParent == null) break missingId;
        id = R.id.img_jiantou;
        ImageView imgJiantou = ViewBindings.findChildViewById(view, id);
        if (imgJiantou == null) break missingId;
        id = R.id.img_parent;
        ImageView imgParent = ViewBindings.findChildViewById(view, id);
        if (imgParent == null) break missingId;
        id = R.id.img_right;
        ImageView imgRight = ViewBindings.findChildViewById(view, id);
        if (imgRight == null) break missingId;
        id = R.id.line;
        View line = ViewBindings.findChildViewById(view, id);
        if (line == null) break missingId;
        id = R.id.ll_tip5;
        LinearLayout llTip5 = ViewBindings.findChildViewById(view, id);
        if (llTip5 == null) break missingId;
        id = R.id.tvKidsName;
        TextView tvKidsName = ViewBindings.findChildViewById(view, id);
        if (tvKidsName == null) break missingId;
        id = R.id.tvParentName;
        TextView tvParentName = ViewBindings.findChildViewById(view, id);
        if (tvParentName == null) break missingId;
        id = R.id.tv_tip_1;
        TextView tvTip1 = ViewBindings.findChildViewById(view, id);
        if (tvTip1 == null) break missingId;
        id = R.id.tv_tip_2;
        TextView tvTip2 = ViewBindings.findChildViewById(view, id);
        if (tvTip2 == null) break missingId;
        id = R.id.tv_tip_4;
        TextView tvTip4 = ViewBindings.findChildViewById(view, id);
        if (tvTip4 == null) break missingId;
        id = R.id.tv_tip_8;
        TextView tvTip8 = ViewBindings.findChildViewById(view, id);
        if (tvTip8 == null) break missingId;
        id = R.id.tv_tip_9;
        TextView tvTip9 = ViewBindings.findChildViewById(view, id);
        if (tvTip9 == null) break missingId;
        id = R.id.tv_tip_control;
        TextView tvTipControl = ViewBindings.findChildViewById(view, id);
        if (tvTipControl == null) break missingId;

        // Unchecked cast: a root that is not a ConstraintLayout passes all lookups and then throws
        // ClassCastException here.
        return new ActivityChooseTerminalBinding((ConstraintLayout) view, btChild, btParent, imgJiantou, imgParent, imgRight, line, llTip5, tvKidsName, tvParentName, tvTip1, tvTip2, tvTip4, tvTip8, tvTip9, tvTipControl);
        }
        // Reached only through break missingId. The message gives the resource name of the first
        // missing view in lookup order.
        throw new NullPointerException("Missing required view with ID: ".concat(rootView.getResources().getResourceName(id)));
    }
}
