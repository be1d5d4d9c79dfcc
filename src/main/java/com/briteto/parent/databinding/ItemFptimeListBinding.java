/*
 * Binds a list row layout with one text view and three plain views to typed public fields. The
 * inflate overloads create the tree from item_fptime_list and call bind, which uses the root as
 * layout and then resolves the four children in a fixed order. bind returns a binding only when
 * every child is found; otherwise it throws a NullPointerException naming the first missing id.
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

public final class ItemFptimeListBinding implements ViewBinding {
  @NonNull
  public final ConstraintLayout rootView;

  @NonNull
  public final ConstraintLayout layout;

  @NonNull
  public final TextView tvTime;

  /**
   * Along with the two scale views below, typed as plain View, so any view class carrying the
   * matching id is accepted.
   */
  @NonNull
  public final View viewData;

  @NonNull
  public final View viewScaleBig;

  @NonNull
  public final View viewScaleSmall;

  public ItemFptimeListBinding(@NonNull ConstraintLayout rootView,
      @NonNull ConstraintLayout layout, @NonNull TextView tvTime, @NonNull View viewData,
      @NonNull View viewScaleBig, @NonNull View viewScaleSmall) {
    this.rootView = rootView;
    this.layout = layout;
    this.tvTime = tvTime;
    this.viewData = viewData;
    this.viewScaleBig = viewScaleBig;
    this.viewScaleSmall = viewScaleSmall;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemFptimeListBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemFptimeListBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflation never attaches; the addView below does, so attachToParent true needs a non-null
    // parent, and otherwise the parent only supplies layout parameters.
    View root = inflater.inflate(R.layout.item_fptime_list, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemFptimeListBinding bind(@NonNull View rootView) {
    // Each lookup records its id so the exception can name the first missing view.
    int id;
    missingId: {
      // layout and rootView are the same root object; a root that is not a ConstraintLayout throws
      // ClassCastException here before any child is looked up.
      ConstraintLayout layout = (ConstraintLayout) rootView;

      // The text lookup casts its result to TextView, so a view with this id but another class
      // throws ClassCastException instead of being reported missing.
      id = R.id.tv_time;
      TextView tvTime = ViewBindings.findChildViewById(rootView, id);
      if (tvTime == null) {
        break missingId;
      }

      id = R.id.view_data;
      View viewData = ViewBindings.findChildViewById(rootView, id);
      if (viewData == null) {
        break missingId;
      }

      id = R.id.view_scale_big;
      View viewScaleBig = ViewBindings.findChildViewById(rootView, id);
      if (viewScaleBig == null) {
        break missingId;
      }

      id = R.id.view_scale_small;
      View viewScaleSmall = ViewBindings.findChildViewById(rootView, id);
      if (viewScaleSmall == null) {
        break missingId;
      }

      return new ItemFptimeListBinding((ConstraintLayout) rootView, layout, tvTime, viewData,
          viewScaleBig, viewScaleSmall);
    }
    // Example: with tv_time and view_data present but view_scale_big absent, the third lookup
    // breaks with id at R.id.view_scale_big, and view_scale_small is never searched.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
