/*
 * Gives typed access to a popup item layout: an ImageView icon and a SuperTextView title inside a
 * ConstraintLayout root. inflate builds it from LayoutIds.item_more_popup. bind fetches the icon
 * and then the title, and throws for the first one that is absent, so a returned binding always
 * holds both views.
 */
package com.drabelia.mkwebview.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.coorchice.library.SuperTextView;
import com.drabelia.mkwebview.LayoutIds;
import com.drabelia.mkwebview.ViewIds;

public final class ItemMorePopupBinding implements ViewBinding {
  @NonNull
  public final ConstraintLayout root;

  @NonNull
  public final ImageView ivIcon;

  @NonNull
  public final SuperTextView tvTitle;

  public ItemMorePopupBinding(@NonNull ConstraintLayout root, @NonNull ImageView ivIcon,
      @NonNull SuperTextView tvTitle) {
    this.root = root;
    this.ivIcon = ivIcon;
    this.tvTitle = tvTitle;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return root;
  }

  @NonNull
  public static ItemMorePopupBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  /**
   * Passing a parent with attachToParent false gives the root layout params from that parent while
   * leaving it detached. Passing true adds the root at once and needs a non-null parent.
   */
  @NonNull
  public static ItemMorePopupBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(LayoutIds.item_more_popup, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemMorePopupBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      id = ViewIds.iv_icon;
      ImageView ivIcon = ViewBindings.findChildViewById(rootView, id);
      if (ivIcon == null) {
        break missingId;
      }

      id = ViewIds.tv_title;
      SuperTextView tvTitle = ViewBindings.findChildViewById(rootView, id);
      if (tvTitle == null) {
        break missingId;
      }

      return new ItemMorePopupBinding((ConstraintLayout) rootView, ivIcon, tvTitle);
    }
    // Only iv_icon or tv_title can be named here, whichever lookup failed first.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
