/*
 * Gives typed access to the scan screen. Its layout holds a SurfaceView, a zxing ViewfinderView, a
 * title container with back and close icons and a title text, album and torch icons, and a bottom
 * view. inflate turns LayoutIds.activity_scan into views and passes the root to bind. bind looks
 * up all nine children in a fixed order and either builds the binding or throws, naming the first
 * absent one.
 */
package com.drabelia.mkwebview.databinding;

import android.view.LayoutInflater;
import android.view.SurfaceView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.king.zxing.ViewfinderView;
import com.drabelia.mkwebview.LayoutIds;
import com.drabelia.mkwebview.ViewIds;

public final class ActivityScanBinding implements ViewBinding {
  @NonNull
  public final ConstraintLayout root;

  /**
   * commonTitle and the back, close and title views are each fetched by their own id from
   * rootView. So each one only has to exist under rootView, wherever it sits.
   */
  @NonNull
  public final ConstraintLayout commonTitle;

  @NonNull
  public final ImageView ivAlbum;

  @NonNull
  public final AppCompatImageView ivBack;

  @NonNull
  public final AppCompatImageView ivClose;

  @NonNull
  public final ImageView ivTorch;

  @NonNull
  public final SurfaceView surfaceView;

  @NonNull
  public final TextView tvCommonTitle;

  @NonNull
  public final View viewBottom;

  @NonNull
  public final ViewfinderView viewfinderView;

  public ActivityScanBinding(@NonNull ConstraintLayout root,
      @NonNull ConstraintLayout commonTitle, @NonNull ImageView ivAlbum,
      @NonNull AppCompatImageView ivBack, @NonNull AppCompatImageView ivClose,
      @NonNull ImageView ivTorch, @NonNull SurfaceView surfaceView,
      @NonNull TextView tvCommonTitle, @NonNull View viewBottom,
      @NonNull ViewfinderView viewfinderView) {
    this.root = root;
    this.commonTitle = commonTitle;
    this.ivAlbum = ivAlbum;
    this.ivBack = ivBack;
    this.ivClose = ivClose;
    this.ivTorch = ivTorch;
    this.surfaceView = surfaceView;
    this.tvCommonTitle = tvCommonTitle;
    this.viewBottom = viewBottom;
    this.viewfinderView = viewfinderView;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return root;
  }

  @NonNull
  public static ActivityScanBinding inflate(@NonNull LayoutInflater inflater) {
    // The one-argument form inflates with no parent. The root therefore gets no parent-derived
    // layout params and stays detached.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityScanBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent, when given, is used only to derive layout params. Attaching is done separately
    // below, so attachToParent true with a null parent throws at addView.
    View root = inflater.inflate(LayoutIds.activity_scan, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityScanBinding bind(@NonNull View rootView) {
    // id always holds the id of the lookup in progress, so leaving the labeled block by break
    // names exactly the missing view. For example, if ivTorch is absent, the first four lookups
    // succeed, id is ViewIds.ivTorch, and the message reports that name.
    int id;
    missingId: {
      id = ViewIds.common_title;
      ConstraintLayout commonTitle = ViewBindings.findChildViewById(rootView, id);
      if (commonTitle == null) {
        break missingId;
      }

      id = ViewIds.ivAlbum;
      ImageView ivAlbum = ViewBindings.findChildViewById(rootView, id);
      if (ivAlbum == null) {
        break missingId;
      }

      id = ViewIds.iv_back;
      AppCompatImageView ivBack = ViewBindings.findChildViewById(rootView, id);
      if (ivBack == null) {
        break missingId;
      }

      id = ViewIds.iv_close;
      AppCompatImageView ivClose = ViewBindings.findChildViewById(rootView, id);
      if (ivClose == null) {
        break missingId;
      }

      id = ViewIds.ivTorch;
      ImageView ivTorch = ViewBindings.findChildViewById(rootView, id);
      if (ivTorch == null) {
        break missingId;
      }

      id = ViewIds.surfaceView;
      SurfaceView surfaceView = ViewBindings.findChildViewById(rootView, id);
      if (surfaceView == null) {
        break missingId;
      }

      id = ViewIds.tv_common_title;
      TextView tvCommonTitle = ViewBindings.findChildViewById(rootView, id);
      if (tvCommonTitle == null) {
        break missingId;
      }

      id = ViewIds.view_bottom;
      View viewBottom = ViewBindings.findChildViewById(rootView, id);
      if (viewBottom == null) {
        break missingId;
      }

      id = ViewIds.viewfinderView;
      ViewfinderView viewfinderView = ViewBindings.findChildViewById(rootView, id);
      if (viewfinderView == null) {
        break missingId;
      }

      // rootView is cast without a check, so a root that is not a ConstraintLayout throws
      // ClassCastException only after all nine lookups succeed.
      return new ActivityScanBinding((ConstraintLayout) rootView, commonTitle, ivAlbum, ivBack,
          ivClose, ivTorch, surfaceView, tvCommonTitle, viewBottom, viewfinderView);
    }
    // This is reached only through a break. getResourceName turns the failing id into its
    // package-qualified name for the exception text.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
