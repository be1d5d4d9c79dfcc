/*
 * Binds a list row layout made of a nested ConstraintLayout, two image views and five text views
 * to typed public fields. The inflate overloads build the tree from item_appuse_data_list and pass
 * it to bind. bind first takes the root as the layout field, then resolves the eight children in a
 * fixed order, stopping at the first absent one. The result is either a binding whose ten fields
 * are all set or a NullPointerException naming the missing id, so callers never see a partly
 * filled instance from bind.
 */
package com.briteto.parent.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.briteto.parent.R;

public final class ItemAppuseDataListBinding implements ViewBinding {
  @NonNull
  public final ConstraintLayout rootView;

  @NonNull
  public final ConstraintLayout layout;

  /**
   * Unlike layout, this field comes from a child lookup, so it is a separate ConstraintLayout
   * inside the root, not the root itself.
   */
  @NonNull
  public final ConstraintLayout clHeader;

  @NonNull
  public final ImageView imgAppicon;

  @NonNull
  public final ImageView imgPoint;

  @NonNull
  public final TextView tvAppName;

  @NonNull
  public final TextView tvLimit;

  @NonNull
  public final TextView tvTime;

  @NonNull
  public final TextView tvTip;

  @NonNull
  public final TextView tvTipAudio;

  /**
   * Stores the ten references as given with no checks; only bind guarantees they are non-null and
   * found in the inflated tree.
   */
  public ItemAppuseDataListBinding(@NonNull ConstraintLayout rootView,
      @NonNull ConstraintLayout layout, @NonNull ConstraintLayout clHeader,
      @NonNull ImageView imgAppicon, @NonNull ImageView imgPoint, @NonNull TextView tvAppName,
      @NonNull TextView tvLimit, @NonNull TextView tvTime, @NonNull TextView tvTip,
      @NonNull TextView tvTipAudio) {
    this.rootView = rootView;
    this.layout = layout;
    this.clHeader = clHeader;
    this.imgAppicon = imgAppicon;
    this.imgPoint = imgPoint;
    this.tvAppName = tvAppName;
    this.tvLimit = tvLimit;
    this.tvTime = tvTime;
    this.tvTip = tvTip;
    this.tvTipAudio = tvTipAudio;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemAppuseDataListBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemAppuseDataListBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent only contributes layout parameters at this point; the view joins it solely
    // through the addView call when attachToParent is true, which requires a non-null parent.
    View root = inflater.inflate(R.layout.item_appuse_data_list, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemAppuseDataListBinding bind(@NonNull View rootView) {
    // Each lookup records its id so the exception can name the first missing view.
    int id;
    missingId: {
      // layout is the root cast to ConstraintLayout and is the same object stored as rootView; a
      // root of another type fails here before any lookup.
      ConstraintLayout layout = (ConstraintLayout) rootView;

      // Lookups run in declaration order, and the first one returning null ends the block, so
      // later ids are not checked.
      id = R.id.clHeader;
      ConstraintLayout clHeader = ViewBindings.findChildViewById(rootView, id);
      if (clHeader == null) {
        break missingId;
      }

      id = R.id.imgAppicon;
      ImageView imgAppicon = ViewBindings.findChildViewById(rootView, id);
      if (imgAppicon == null) {
        break missingId;
      }

      id = R.id.imgPoint;
      ImageView imgPoint = ViewBindings.findChildViewById(rootView, id);
      if (imgPoint == null) {
        break missingId;
      }

      id = R.id.tvAppName;
      TextView tvAppName = ViewBindings.findChildViewById(rootView, id);
      if (tvAppName == null) {
        break missingId;
      }

      id = R.id.tvLimit;
      TextView tvLimit = ViewBindings.findChildViewById(rootView, id);
      if (tvLimit == null) {
        break missingId;
      }

      id = R.id.tvTime;
      TextView tvTime = ViewBindings.findChildViewById(rootView, id);
      if (tvTime == null) {
        break missingId;
      }

      id = R.id.tvTip;
      TextView tvTip = ViewBindings.findChildViewById(rootView, id);
      if (tvTip == null) {
        break missingId;
      }

      id = R.id.tvTipAudio;
      TextView tvTipAudio = ViewBindings.findChildViewById(rootView, id);
      if (tvTipAudio == null) {
        break missingId;
      }

      return new ItemAppuseDataListBinding((ConstraintLayout) rootView, layout, clHeader,
          imgAppicon, imgPoint, tvAppName, tvLimit, tvTime, tvTip, tvTipAudio);
    }
    // Example: with every child present except tvTip, the first six lookups succeed, the seventh
    // breaks with id set to R.id.tvTip, the message names it, and tvTipAudio is never searched.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
