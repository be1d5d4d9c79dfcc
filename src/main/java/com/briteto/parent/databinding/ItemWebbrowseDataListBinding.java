/*
 * Wraps the item_webbrowse_data_list layout and holds typed references to its ConstraintLayout
 * root and seven named descendants. Callers obtain it through inflate, which inflates and then
 * binds, or through bind on an existing root. bind casts the root, resolves the children in a
 * fixed order, and throws for the first id it cannot find. Otherwise it builds the instance, whose
 * final fields are set once.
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

import com.briteto.parent.R;

public final class ItemWebbrowseDataListBinding implements ViewBinding {
  @NonNull
  public final ConstraintLayout rootLayout;

  /**
   * This holds the same object as rootLayout; bind fills both from the one cast root.
   */
  @NonNull
  public final ConstraintLayout containerLayout;

  @NonNull
  public final ConstraintLayout headerLayout;

  @NonNull
  public final ImageView appIcon;

  @NonNull
  public final ImageView pointIcon;

  @NonNull
  public final TextView limitText;

  @NonNull
  public final TextView timeText;

  @NonNull
  public final TextView urlText;

  @NonNull
  public final TextView webNameText;

  public ItemWebbrowseDataListBinding(@NonNull ConstraintLayout rootLayout,
      @NonNull ConstraintLayout containerLayout, @NonNull ConstraintLayout headerLayout,
      @NonNull ImageView appIcon, @NonNull ImageView pointIcon, @NonNull TextView limitText,
      @NonNull TextView timeText, @NonNull TextView urlText, @NonNull TextView webNameText) {
    this.rootLayout = rootLayout;
    this.containerLayout = containerLayout;
    this.headerLayout = headerLayout;
    this.appIcon = appIcon;
    this.pointIcon = pointIcon;
    this.limitText = limitText;
    this.timeText = timeText;
    this.urlText = urlText;
    this.webNameText = webNameText;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootLayout;
  }

  @NonNull
  public static ItemWebbrowseDataListBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemWebbrowseDataListBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // With attach set to false the inflater returns the layout root, and a non-null parent only
    // supplies layout params.
    View root = inflater.inflate(R.layout.item_webbrowse_data_list, parent, false);
    // When attachToParent is true, parent must not be null, since addView is called on it.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemWebbrowseDataListBinding bind(@NonNull View rootView) {
    // Leaves the block with the id of the first view that is missing.
    int id;
    missingId: {
      // This cast runs before any lookup, so a root that is not a ConstraintLayout throws
      // ClassCastException rather than the missing-view exception.
      ConstraintLayout rootView_ = (ConstraintLayout) rootView;

      // The lookups stop at the first absent id. For example, with clHeader and imgAppicon found
      // but imgPoint absent, id keeps imgPoint's value and the four text views are never searched.
      id = R.id.clHeader;
      ConstraintLayout headerLayout = ViewBindings.findChildViewById(rootView, id);
      if (headerLayout == null) {
        break missingId;
      }

      id = R.id.imgAppicon;
      ImageView appIcon = ViewBindings.findChildViewById(rootView, id);
      if (appIcon == null) {
        break missingId;
      }

      id = R.id.imgPoint;
      ImageView pointIcon = ViewBindings.findChildViewById(rootView, id);
      if (pointIcon == null) {
        break missingId;
      }

      id = R.id.tvLimit;
      TextView limitText = ViewBindings.findChildViewById(rootView, id);
      if (limitText == null) {
        break missingId;
      }

      id = R.id.tvTime;
      TextView timeText = ViewBindings.findChildViewById(rootView, id);
      if (timeText == null) {
        break missingId;
      }

      id = R.id.tvUrl;
      TextView urlText = ViewBindings.findChildViewById(rootView, id);
      if (urlText == null) {
        break missingId;
      }

      id = R.id.tvWebName;
      TextView webNameText = ViewBindings.findChildViewById(rootView, id);
      if (webNameText == null) {
        break missingId;
      }

      // The root fills both rootLayout and containerLayout, and the remaining arguments follow the
      // constructor's order.
      return new ItemWebbrowseDataListBinding((ConstraintLayout) rootView, rootView_, headerLayout,
          appIcon, pointIcon, limitText, timeText, urlText, webNameText);
    }
    // The message gives the resource name of the stored id, such as one ending in id/tvLimit.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
