/*
 * Binds a header layout with two text views and one plain view to typed public fields. The inflate
 * overloads create the tree from item_appuse_header and call bind, which resolves the three
 * children in order and returns a binding only when all are found, otherwise throwing a
 * NullPointerException naming the first missing id.
 */
package com.briteto.parent.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.briteto.parent.R;

public final class ItemAppuseHeaderBinding implements ViewBinding {
  @NonNull
  public final ConstraintLayout rootView;

  @NonNull
  public final TextView tvMore;

  @NonNull
  public final TextView tvTitle;

  /**
   * Typed as plain View, so whatever view carries the viewTemp id is accepted regardless of its
   * class.
   */
  @NonNull
  public final View viewTemp;

  public ItemAppuseHeaderBinding(@NonNull ConstraintLayout rootView, @NonNull TextView tvMore,
      @NonNull TextView tvTitle, @NonNull View viewTemp) {
    this.rootView = rootView;
    this.tvMore = tvMore;
    this.tvTitle = tvTitle;
    this.viewTemp = viewTemp;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemAppuseHeaderBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemAppuseHeaderBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflation never attaches; a non-null parent only supplies layout parameters, and
    // attachToParent true relies on the addView below, which needs that parent.
    View root = inflater.inflate(R.layout.item_appuse_header, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemAppuseHeaderBinding bind(@NonNull View rootView) {
    // Each lookup records its id so the exception can name the first missing view.
    int id;
    // There is no separate layout field here, so the root is cast only when the binding is built,
    // after every child lookup has succeeded.
    missingId: {
      id = R.id.tvMore;
      TextView tvMore = ViewBindings.findChildViewById(rootView, id);
      if (tvMore == null) {
        break missingId;
      }

      id = R.id.tvTitle;
      TextView tvTitle = ViewBindings.findChildViewById(rootView, id);
      if (tvTitle == null) {
        break missingId;
      }

      id = R.id.viewTemp;
      View viewTemp = ViewBindings.findChildViewById(rootView, id);
      if (viewTemp == null) {
        break missingId;
      }

      // A root that is not a ConstraintLayout throws ClassCastException here, only once all three
      // children were found.
      return new ItemAppuseHeaderBinding((ConstraintLayout) rootView, tvMore, tvTitle, viewTemp);
    }
    // id names the lookup that broke the block; a missing tvTitle, for example, leaves id at
    // R.id.tvTitle and viewTemp is not searched.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
