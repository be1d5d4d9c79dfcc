/*
 * Wraps the views of the activity_scan layout in one object: a FrameLayout root holding two image
 * views, a title RelativeLayout, a SurfaceView and a ViewfinderView. Callers either inflate the
 * layout or bind a tree that already exists, and both paths end in bind. bind looks up each child
 * by id in a fixed order and throws on the first one it cannot find.
 */
package com.brasavia.browser.databinding;

import android.view.LayoutInflater;
import android.view.SurfaceView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.brasavia.browser.LayoutIds;
import com.brasavia.browser.ViewIds;
import com.king.zxing.ViewfinderView;

public final class ActivityScanBinding implements ViewBinding {
  @NonNull
  public final FrameLayout rootLayout;

  @NonNull
  public final ImageView ivBack;

  @NonNull
  public final ImageView ivTorch;

  @NonNull
  public final RelativeLayout rlTitle;

  @NonNull
  public final SurfaceView surfaceView;

  @NonNull
  public final ViewfinderView viewfinderView;

  public ActivityScanBinding(@NonNull FrameLayout rootLayout, @NonNull ImageView ivBack,
      @NonNull ImageView ivTorch, @NonNull RelativeLayout rlTitle,
      @NonNull SurfaceView surfaceView, @NonNull ViewfinderView viewfinderView) {
    this.rootLayout = rootLayout;
    this.ivBack = ivBack;
    this.ivTorch = ivTorch;
    this.rlTitle = rlTitle;
    this.surfaceView = surfaceView;
    this.viewfinderView = viewfinderView;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootLayout;
  }

  @NonNull
  public static ActivityScanBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityScanBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent, when given, only supplies layout params because attach is false here; the manual
    // addView below does the attaching, so a true attachToParent with a null parent throws
    // NullPointerException.
    View root = inflater.inflate(LayoutIds.activity_scan, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityScanBinding bind(@NonNull View rootView) {
    // A failed lookup leaves the block with the id of the missing view.
    int id;
    missingId: {
      id = ViewIds.iv_back;
      ImageView ivBack = ViewBindings.findChildViewById(rootView, id);
      if (ivBack == null) {
        break missingId;
      }

      // The lookups run in order and stop at the first gap, so if both back and torch views are
      // absent only iv_back is reported.
      id = ViewIds.ivTorch;
      ImageView ivTorch = ViewBindings.findChildViewById(rootView, id);
      if (ivTorch == null) {
        break missingId;
      }

      id = ViewIds.rl_title;
      RelativeLayout rlTitle = ViewBindings.findChildViewById(rootView, id);
      if (rlTitle == null) {
        break missingId;
      }

      id = ViewIds.surfaceView;
      SurfaceView surfaceView = ViewBindings.findChildViewById(rootView, id);
      if (surfaceView == null) {
        break missingId;
      }

      id = ViewIds.viewfinderView;
      ViewfinderView viewfinderView = ViewBindings.findChildViewById(rootView, id);
      if (viewfinderView == null) {
        break missingId;
      }

      // The root is cast, not looked up, so a layout whose root is not a FrameLayout fails with
      // ClassCastException rather than the missing-view error.
      return new ActivityScanBinding((FrameLayout) rootView, ivBack, ivTorch, rlTitle, surfaceView,
          viewfinderView);
    }
    // Reached only through a break; getResourceName turns the stored numeric id into its
    // package:type/name form so the message names the absent view.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
