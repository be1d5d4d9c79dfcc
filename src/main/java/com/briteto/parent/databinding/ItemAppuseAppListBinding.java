/*
 * Binds one inflated row layout, made of an image view, a plain text view and a SuperTextView, to
 * typed public fields so callers reach those views without repeated lookups. The inflate overloads
 * create the view tree from item_appuse_app_list and pass it to bind; callers that already hold an
 * inflated view call bind directly. bind resolves each child once, in a fixed order, and either
 * returns a binding with every field set or throws, so bind never yields an instance holding a
 * null view.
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

import com.coorchice.library.SuperTextView;
import com.briteto.parent.R;

public final class ItemAppuseAppListBinding implements ViewBinding {
  @NonNull
  public final ConstraintLayout rootView;

  @NonNull
  public final ConstraintLayout layout;

  @NonNull
  public final ImageView imgAppicon;

  @NonNull
  public final TextView tvAppName;

  @NonNull
  public final SuperTextView tvUseTime;

  public ItemAppuseAppListBinding(@NonNull ConstraintLayout rootView,
      @NonNull ConstraintLayout layout, @NonNull ImageView imgAppicon,
      @NonNull TextView tvAppName, @NonNull SuperTextView tvUseTime) {
    this.rootView = rootView;
    this.layout = layout;
    this.imgAppicon = imgAppicon;
    this.tvAppName = tvAppName;
    this.tvUseTime = tvUseTime;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemAppuseAppListBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemAppuseAppListBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflation always passes false, so a given parent only supplies layout parameters and the
    // explicit addView below does the attaching; with attachToParent true the parent must be
    // non-null, or parent.addView fails.
    View root = inflater.inflate(R.layout.item_appuse_app_list, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemAppuseAppListBinding bind(@NonNull View rootView) {
    // Each lookup records its id so the exception can name the first missing view.
    int id;
    missingId: {
      // The root itself becomes the layout field, so layout and rootView refer to the same object;
      // a root that is not a ConstraintLayout fails here with ClassCastException before any child
      // lookup.
      ConstraintLayout layout = (ConstraintLayout) rootView;

      id = R.id.imgAppicon;
      ImageView imgAppicon = ViewBindings.findChildViewById(rootView, id);
      if (imgAppicon == null) {
        break missingId;
      }

      id = R.id.tvAppName;
      TextView tvAppName = ViewBindings.findChildViewById(rootView, id);
      if (tvAppName == null) {
        break missingId;
      }

      id = R.id.tvUseTime;
      SuperTextView tvUseTime = ViewBindings.findChildViewById(rootView, id);
      if (tvUseTime == null) {
        break missingId;
      }

      return new ItemAppuseAppListBinding((ConstraintLayout) rootView, layout, imgAppicon, tvAppName,
          tvUseTime);
    }
    // Reached only through a break, with id still holding the failed lookup; for example a missing
    // tvAppName leaves id at R.id.tvAppName, and tvUseTime is never searched.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
