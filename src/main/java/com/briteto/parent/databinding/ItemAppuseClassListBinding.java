/*
 * Binds a row layout with two SuperTextViews and one plain text view to typed public fields. The
 * inflate overloads create the tree from item_appuse_class_list and delegate to bind; bind checks
 * the three children in order and either builds a binding with all of them or throws naming the
 * first missing id. Both layout and rootView end up pointing at the inflated root.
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

import com.coorchice.library.SuperTextView;
import com.briteto.parent.R;

public final class ItemAppuseClassListBinding implements ViewBinding {
  @NonNull
  public final ConstraintLayout rootView;

  @NonNull
  public final ConstraintLayout layout;

  /**
   * findChildViewById is generic, so assigning its result here casts; a view that carries this id
   * but is not a SuperTextView throws ClassCastException rather than being reported as missing.
   */
  @NonNull
  public final SuperTextView tvPackageNames;

  @NonNull
  public final TextView tvTagName;

  @NonNull
  public final SuperTextView tvUseTime;

  public ItemAppuseClassListBinding(@NonNull ConstraintLayout rootView,
      @NonNull ConstraintLayout layout, @NonNull SuperTextView tvPackageNames,
      @NonNull TextView tvTagName, @NonNull SuperTextView tvUseTime) {
    this.rootView = rootView;
    this.layout = layout;
    this.tvPackageNames = tvPackageNames;
    this.tvTagName = tvTagName;
    this.tvUseTime = tvUseTime;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemAppuseClassListBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemAppuseClassListBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The view is never attached during inflation; attaching happens only through addView below,
    // which needs a non-null parent when attachToParent is true.
    View root = inflater.inflate(R.layout.item_appuse_class_list, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemAppuseClassListBinding bind(@NonNull View rootView) {
    // Each lookup records its id so the exception can name the first missing view.
    int id;
    missingId: {
      // Casting the root first means a root of another type fails with ClassCastException before
      // any child is checked.
      ConstraintLayout layout = (ConstraintLayout) rootView;

      id = R.id.tvPackageNames;
      SuperTextView tvPackageNames = ViewBindings.findChildViewById(rootView, id);
      if (tvPackageNames == null) {
        break missingId;
      }

      id = R.id.tvTagName;
      TextView tvTagName = ViewBindings.findChildViewById(rootView, id);
      if (tvTagName == null) {
        break missingId;
      }

      id = R.id.tvUseTime;
      SuperTextView tvUseTime = ViewBindings.findChildViewById(rootView, id);
      if (tvUseTime == null) {
        break missingId;
      }

      return new ItemAppuseClassListBinding((ConstraintLayout) rootView, layout, tvPackageNames,
          tvTagName, tvUseTime);
    }
    // id still holds the lookup that failed; if tvTagName is absent, the message names it and
    // tvUseTime is never looked up.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
