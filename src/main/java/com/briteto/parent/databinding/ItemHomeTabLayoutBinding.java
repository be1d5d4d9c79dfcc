/*
 * Binds a tab layout with two image views and a text view to typed public fields. The inflate
 * overloads create the tree from item_home_tab_layout and call bind, which resolves the children
 * in order and returns a binding only when all three are found, otherwise throwing a
 * NullPointerException naming the first missing id. The layout and rootView fields refer to the
 * same root object.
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

public final class ItemHomeTabLayoutBinding implements ViewBinding {
  @NonNull
  public final ConstraintLayout rootView;

  @NonNull
  public final ImageView ivIconTip;

  @NonNull
  public final ImageView ivTab;

  @NonNull
  public final ConstraintLayout layout;

  @NonNull
  public final TextView tvTab;

  public ItemHomeTabLayoutBinding(@NonNull ConstraintLayout rootView,
      @NonNull ImageView ivIconTip, @NonNull ImageView ivTab, @NonNull ConstraintLayout layout,
      @NonNull TextView tvTab) {
    this.rootView = rootView;
    this.ivIconTip = ivIconTip;
    this.ivTab = ivTab;
    this.layout = layout;
    this.tvTab = tvTab;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemHomeTabLayoutBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemHomeTabLayoutBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflation never attaches; attaching happens only through addView below, so attachToParent
    // true requires a non-null parent.
    View root = inflater.inflate(R.layout.item_home_tab_layout, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemHomeTabLayoutBinding bind(@NonNull View rootView) {
    // Each lookup records its id so the exception can name the first missing view.
    int id;
    missingId: {
      // Two lookups run before the root is cast, so a missing iv_icon_tip or iv_tab is reported as
      // a missing view even when the root is not a ConstraintLayout.
      id = R.id.iv_icon_tip;
      ImageView ivIconTip = ViewBindings.findChildViewById(rootView, id);
      if (ivIconTip == null) {
        break missingId;
      }

      id = R.id.iv_tab;
      ImageView ivTab = ViewBindings.findChildViewById(rootView, id);
      if (ivTab == null) {
        break missingId;
      }

      // The root cast to ConstraintLayout doubles as the layout field; a root of another type
      // throws ClassCastException here, after both image views were found.
      ConstraintLayout layout = (ConstraintLayout) rootView;

      id = R.id.tv_tab;
      TextView tvTab = ViewBindings.findChildViewById(rootView, id);
      if (tvTab == null) {
        break missingId;
      }

      return new ItemHomeTabLayoutBinding((ConstraintLayout) rootView, ivIconTip, ivTab, layout,
          tvTab);
    }
    // id names the failing lookup; for example, a missing iv_tab leaves id at R.id.iv_tab, and
    // neither the root cast nor the tv_tab lookup runs.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
