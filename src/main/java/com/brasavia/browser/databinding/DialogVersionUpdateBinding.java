/*
 * Binds the dialog_version_update layout: a RelativeLayout root holding two ConstraintLayouts, two
 * image views, a ScrollView and three TextViews. Inflation and direct binding both go through
 * bind, which checks the children in a fixed order and throws on the first one absent, so a
 * missing view later in the order is reported only once the earlier ones exist. The root appears
 * twice in the result, as rootLayout and as rootRef.
 */
package com.brasavia.browser.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.brasavia.browser.LayoutIds;
import com.brasavia.browser.ViewIds;

public final class DialogVersionUpdateBinding implements ViewBinding {
  @NonNull
  public final RelativeLayout rootLayout;

  @NonNull
  public final ConstraintLayout clTop;

  @NonNull
  public final ConstraintLayout constraintLayout;

  /**
   * Holds the same object as rootLayout, because bind passes the cast root view for both.
   */
  @NonNull
  public final RelativeLayout rootRef;

  @NonNull
  public final ImageView ivClose;

  @NonNull
  public final ImageView ivTopImage;

  @NonNull
  public final ScrollView svFlow;

  /**
   * Filled from the child whose id is ViewIds.text.
   */
  @NonNull
  public final TextView tvText;

  @NonNull
  public final TextView tvMessage;

  @NonNull
  public final TextView tvUpdate;

  public DialogVersionUpdateBinding(@NonNull RelativeLayout rootLayout,
      @NonNull ConstraintLayout clTop, @NonNull ConstraintLayout constraintLayout,
      @NonNull RelativeLayout rootRef, @NonNull ImageView ivClose,
      @NonNull ImageView ivTopImage, @NonNull ScrollView svFlow, @NonNull TextView tvText,
      @NonNull TextView tvMessage, @NonNull TextView tvUpdate) {
    this.rootLayout = rootLayout;
    this.clTop = clTop;
    this.constraintLayout = constraintLayout;
    this.rootRef = rootRef;
    this.ivClose = ivClose;
    this.ivTopImage = ivTopImage;
    this.svFlow = svFlow;
    this.tvText = tvText;
    this.tvMessage = tvMessage;
    this.tvUpdate = tvUpdate;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootLayout;
  }

  @NonNull
  public static DialogVersionUpdateBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static DialogVersionUpdateBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent, if any, only lends layout params here; attaching happens below, which throws
    // NullPointerException when attachToParent is true and parent is null.
    View root = inflater.inflate(LayoutIds.dialog_version_update, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static DialogVersionUpdateBinding bind(@NonNull View rootView) {
    // A failed lookup leaves the block with the id of the missing view.
    int id;
    missingId: {
      id = ViewIds.cl_top;
      ConstraintLayout clTop = ViewBindings.findChildViewById(rootView, id);
      if (clTop == null) {
        break missingId;
      }

      id = ViewIds.constraintLayout;
      ConstraintLayout constraintLayout = ViewBindings.findChildViewById(rootView, id);
      if (constraintLayout == null) {
        break missingId;
      }

      // No lookup takes place for this view, so id keeps the constraintLayout value; a root that
      // is not a RelativeLayout throws ClassCastException here instead of the missing-view error.
      RelativeLayout rootRef = (RelativeLayout) rootView;

      id = ViewIds.iv_close;
      ImageView ivClose = ViewBindings.findChildViewById(rootView, id);
      if (ivClose == null) {
        break missingId;
      }

      id = ViewIds.iv_top_image;
      ImageView ivTopImage = ViewBindings.findChildViewById(rootView, id);
      if (ivTopImage == null) {
        break missingId;
      }

      id = ViewIds.sv_flow;
      ScrollView svFlow = ViewBindings.findChildViewById(rootView, id);
      if (svFlow == null) {
        break missingId;
      }

      // The local is called text and is passed into the tvText slot of the constructor.
      id = ViewIds.text;
      TextView text = ViewBindings.findChildViewById(rootView, id);
      if (text == null) {
        break missingId;
      }

      id = ViewIds.tv_message;
      TextView tvMessage = ViewBindings.findChildViewById(rootView, id);
      if (tvMessage == null) {
        break missingId;
      }

      id = ViewIds.tv_update;
      TextView tvUpdate = ViewBindings.findChildViewById(rootView, id);
      if (tvUpdate == null) {
        break missingId;
      }

      // The root is cast a second time for rootLayout, giving the same reference as rootRef.
      return new DialogVersionUpdateBinding((RelativeLayout) rootView, clTop, constraintLayout,
          rootRef, ivClose, ivTopImage, svFlow, text, tvMessage, tvUpdate);
    }
    // Resolves whichever id was stored last before the break, e.g. a missing tv_update yields that
    // view's resource name.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
