/*
 * Keeps typed references to the view tree of the banner_image_title layout: a ConstraintLayout
 * root and four children found by id. Either inflate overload builds the tree and passes it to
 * bind, which looks the children up in a fixed order and stops at the first absent one. bind also
 * accepts a tree inflated elsewhere, and getRoot hands the root back so a caller can place it in a
 * parent or dialog.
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

public final class BannerImageTitleBinding implements ViewBinding {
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

  /**
   * Stores the given references without any lookup or null check; bind is the route that verifies
   * them before calling here.
   */
  public BannerImageTitleBinding(@NonNull ConstraintLayout rootView,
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
  public static BannerImageTitleBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static BannerImageTitleBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The root is never attached during inflation; a non-null parent only supplies layout
    // parameters, and the root is added by hand afterwards. With attachToParent true, parent must
    // not be null or addView throws.
    View root = inflater.inflate(R.layout.banner_image_title, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static BannerImageTitleBinding bind(@NonNull View rootView) {
    // Holds the id of the current lookup, so after a break it names the view that was not found;
    // if tv_control_open is missing, the block stops there and tv_control_tip is never searched.
    int id;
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

      return new BannerImageTitleBinding((ConstraintLayout) rootView, clRoot, tvControlIcon,
          tvControlOpen, tvControlTip);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
