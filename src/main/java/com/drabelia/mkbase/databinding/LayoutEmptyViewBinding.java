/*
 * Wraps the empty-state layout in typed references: a ConstraintLayout root, a SuperTextView retry
 * button, an image view and two text views. Both inflate overloads reach bind, which resolves
 * btn_retry, tipImageView, tvEmptyContent and tvErrorTips in that order. It throws an exception
 * naming the first id that is absent.
 */
package com.drabelia.mkbase.databinding;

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

import res.IdRes;
import res.LayoutRes2;

public final class LayoutEmptyViewBinding implements ViewBinding {
  @NonNull
  public final ConstraintLayout rootView;

  /**
   * bind assigns the view found under btn_retry to this type, so that view must be a SuperTextView
   * or the assignment fails with a ClassCastException.
   */
  @NonNull
  public final SuperTextView btnRetry;

  @NonNull
  public final ImageView tipImageView;

  @NonNull
  public final TextView tvEmptyContent;

  @NonNull
  public final TextView tvErrorTips;

  public LayoutEmptyViewBinding(@NonNull ConstraintLayout rootView,
      @NonNull SuperTextView btnRetry, @NonNull ImageView tipImageView,
      @NonNull TextView tvEmptyContent, @NonNull TextView tvErrorTips) {
    this.rootView = rootView;
    this.btnRetry = btnRetry;
    this.tipImageView = tipImageView;
    this.tvEmptyContent = tvEmptyContent;
    this.tvErrorTips = tvErrorTips;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static LayoutEmptyViewBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflates with no parent and leaves the root detached.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static LayoutEmptyViewBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Unattached inflation keeps the returned view as the layout root for bind; the parent, if
    // given, only supplies layout params. Parent must be non-null when attachToParent is true.
    View root = inflater.inflate(LayoutRes2.layout_empty_view, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static LayoutEmptyViewBinding bind(@NonNull View rootView) {
    // Breaks out of the block with the id of the first missing view.
    int id;
    // id is reassigned before every lookup, so the code after the block knows which lookup failed.
    // For example, it names tvEmptyContent when the first two were found and that one was not.
    missingId: {
      id = IdRes.btn_retry;
      SuperTextView btnRetry = ViewBindings.findChildViewById(rootView, id);
      if (btnRetry == null) {
        break missingId;
      }

      id = IdRes.tipImageView;
      ImageView tipImageView = ViewBindings.findChildViewById(rootView, id);
      if (tipImageView == null) {
        break missingId;
      }

      id = IdRes.tvEmptyContent;
      TextView tvEmptyContent = ViewBindings.findChildViewById(rootView, id);
      if (tvEmptyContent == null) {
        break missingId;
      }

      id = IdRes.tvErrorTips;
      TextView tvErrorTips = ViewBindings.findChildViewById(rootView, id);
      if (tvErrorTips == null) {
        break missingId;
      }

      // Requires a ConstraintLayout root for the cast.
      return new LayoutEmptyViewBinding((ConstraintLayout) rootView, btnRetry, tipImageView,
          tvEmptyContent, tvErrorTips);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
