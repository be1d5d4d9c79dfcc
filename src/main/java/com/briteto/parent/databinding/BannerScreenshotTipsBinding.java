/*
 * Keeps typed references to the view tree of the banner_screenshot_tips layout: a ConstraintLayout
 * root plus four children found by id. inflate builds that tree and hands it to bind, which
 * searches for cl_root, tv_control_icon, tv_control_open and tv_control_tip in that order. The
 * binding is built only when all four are found; otherwise the first absent id ends the search
 * with an exception. getRoot returns the root for the caller to display.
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

public final class BannerScreenshotTipsBinding implements ViewBinding {
  @NonNull
  public final ConstraintLayout rootView;

  @NonNull
  public final ConstraintLayout clRoot;

  @NonNull
  public final ImageView tvControlIcon;

  @NonNull
  public final TextView tvControlOpen;

  @NonNull
  public final SuperTextView tvControlTip;

  public BannerScreenshotTipsBinding(@NonNull ConstraintLayout rootView,
      @NonNull ConstraintLayout clRoot, @NonNull ImageView tvControlIcon,
      @NonNull TextView tvControlOpen, @NonNull SuperTextView tvControlTip) {
    this.rootView = rootView;
    this.clRoot = clRoot;
    this.tvControlIcon = tvControlIcon;
    this.tvControlOpen = tvControlOpen;
    this.tvControlTip = tvControlTip;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static BannerScreenshotTipsBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflates without a parent, so the root's layout parameters are not resolved against any
    // container.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static BannerScreenshotTipsBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.banner_screenshot_tips, parent, false);
    // Inflation passes false and the root is added afterwards, so the binding wraps the inflated
    // view itself rather than the parent that inflate returns when it attaches; parent must be
    // non-null when attachToParent is true.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static BannerScreenshotTipsBinding bind(@NonNull View rootView) {
    int id;
    // The labeled block lets every failed lookup jump to one shared error path; reaching the
    // return means all four views were found.
    missingId: {
      id = R.id.cl_root;
      ConstraintLayout clRoot = ViewBindings.findChildViewById(rootView, id);
      if (clRoot == null) {
        break missingId;
      }

      id = R.id.tv_control_icon;
      ImageView tvControlIcon = ViewBindings.findChildViewById(rootView, id);
      if (tvControlIcon == null) {
        break missingId;
      }

      id = R.id.tv_control_open;
      TextView tvControlOpen = ViewBindings.findChildViewById(rootView, id);
      if (tvControlOpen == null) {
        break missingId;
      }

      id = R.id.tv_control_tip;
      SuperTextView tvControlTip = ViewBindings.findChildViewById(rootView, id);
      if (tvControlTip == null) {
        break missingId;
      }

      return new BannerScreenshotTipsBinding((ConstraintLayout) rootView, clRoot, tvControlIcon,
          tvControlOpen, tvControlTip);
    }
    // getResourceName yields the full "package:type/name" form, for example
    // "com.briteto.parent:id/cl_root".
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
