/*
 * Turns the dialog_version_update layout into an object holding its views as typed final fields,
 * so callers reach them without their own lookups. inflate delegates to inflateWithParent, which
 * inflates the layout and passes the root to bind. bind finds eight required child views by ID in
 * a fixed order, and either builds the binding or throws naming the first ID it could not find.
 * getRoot hands back the root ConstraintLayout so it can be shown.
 */
package com.briteto.parent.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ScrollView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.briteto.parent.R;

public final class DialogVersionUpdateBinding implements ViewBinding {
  @NonNull
  public final ConstraintLayout rootView;

  @NonNull
  public final ConstraintLayout clTop;

  @NonNull
  public final ConstraintLayout constraintLayout;

  /**
   * Refers to the same object as rootView, since bind fills it by casting the root instead of
   * looking up a child.
   */
  @NonNull
  public final ConstraintLayout rootLayout;

  @NonNull
  public final ImageView ivClose;

  @NonNull
  public final ImageView ivTopImage;

  @NonNull
  public final ScrollView svFlow;

  @NonNull
  public final TextView text;

  @NonNull
  public final TextView tvMessage;

  @NonNull
  public final TextView tvUpdate;

  /**
   * Stores the views exactly as given with no checks; only bind verifies that each lookup
   * succeeded.
   */
  public DialogVersionUpdateBinding(@NonNull ConstraintLayout rootView,
      @NonNull ConstraintLayout clTop, @NonNull ConstraintLayout constraintLayout,
      @NonNull ConstraintLayout rootLayout, @NonNull ImageView ivClose,
      @NonNull ImageView ivTopImage, @NonNull ScrollView svFlow, @NonNull TextView text,
      @NonNull TextView tvMessage, @NonNull TextView tvUpdate) {
    this.rootView = rootView;
    this.clTop = clTop;
    this.constraintLayout = constraintLayout;
    this.rootLayout = rootLayout;
    this.ivClose = ivClose;
    this.ivTopImage = ivTopImage;
    this.svFlow = svFlow;
    this.text = text;
    this.tvMessage = tvMessage;
    this.tvUpdate = tvUpdate;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static DialogVersionUpdateBinding inflate(@NonNull LayoutInflater inflater) {
    return inflateWithParent(inflater, null, false);
  }

  @NonNull
  public static DialogVersionUpdateBinding inflateWithParent(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing parent while leaving attachment off lets the inflater build the root's layout params
    // from the parent; attaching is then done by hand so every path still ends in bind.
    View root = inflater.inflate(R.layout.dialog_version_update, parent, false);
    if (attachToParent) {
      // Only reached when attachToParent is true, so that case needs a non-null parent or this
      // call throws NullPointerException.
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static DialogVersionUpdateBinding bind(@NonNull View rootView) {
    // Any missing child jumps out of the block with its ID for the error below.
    int id;
    missingId: {
      id = R.id.cl_top;
      ConstraintLayout clTop = ViewBindings.findChildViewById(rootView, id);
      if (clTop == null) {
        break missingId;
      }

      id = R.id.constraintLayout;
      ConstraintLayout constraintLayout = ViewBindings.findChildViewById(rootView, id);
      if (constraintLayout == null) {
        break missingId;
      }

      // The root itself is not searched for; this cast throws ClassCastException if the inflated
      // root is not a ConstraintLayout, before the later lookups run.
      ConstraintLayout rootLayout = (ConstraintLayout) rootView;

      // Lookups run in field order, so if both iv_close and tv_update are absent, id still holds
      // iv_close when the break fires and that is the ID reported.
      id = R.id.iv_close;
      ImageView ivClose = ViewBindings.findChildViewById(rootView, id);
      if (ivClose == null) {
        break missingId;
      }

      id = R.id.iv_top_image;
      ImageView ivTopImage = ViewBindings.findChildViewById(rootView, id);
      if (ivTopImage == null) {
        break missingId;
      }

      id = R.id.sv_flow;
      ScrollView svFlow = ViewBindings.findChildViewById(rootView, id);
      if (svFlow == null) {
        break missingId;
      }

      id = R.id.text;
      TextView text = ViewBindings.findChildViewById(rootView, id);
      if (text == null) {
        break missingId;
      }

      id = R.id.tv_message;
      TextView tvMessage = ViewBindings.findChildViewById(rootView, id);
      if (tvMessage == null) {
        break missingId;
      }

      id = R.id.tv_update;
      TextView tvUpdate = ViewBindings.findChildViewById(rootView, id);
      if (tvUpdate == null) {
        break missingId;
      }

      return new DialogVersionUpdateBinding((ConstraintLayout) rootView, clTop, constraintLayout,
          rootLayout, ivClose, ivTopImage, svFlow, text, tvMessage, tvUpdate);
    }
    // The error names the resource, e.g. "Missing required view with ID:
    // com.briteto.parent:id/iv_close".
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
