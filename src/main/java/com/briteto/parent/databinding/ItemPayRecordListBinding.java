/*
 * Wraps the item_pay_record_list layout and holds typed, non-null references to its root and seven
 * named descendants. Both inflate methods inflate the layout and hand the root to bind. bind
 * resolves each child id in turn and either builds the instance or throws for the first id it
 * cannot find. Fields are final and are set only by the constructor.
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

public final class ItemPayRecordListBinding implements ViewBinding {
  @NonNull
  public final ConstraintLayout rootLayout;

  @NonNull
  public final TextView amountText;

  /**
   * This is the same object as rootLayout; bind passes the cast root for both.
   */
  @NonNull
  public final ConstraintLayout containerLayout;

  @NonNull
  public final ConstraintLayout headerLayout;

  @NonNull
  public final ImageView pointIcon;

  @NonNull
  public final TextView checkScreenshotText;

  @NonNull
  public final TextView fromTipText;

  @NonNull
  public final TextView messageText;

  @NonNull
  public final TextView timeText;

  public ItemPayRecordListBinding(@NonNull ConstraintLayout rootLayout,
      @NonNull TextView amountText, @NonNull ConstraintLayout containerLayout,
      @NonNull ConstraintLayout headerLayout, @NonNull ImageView pointIcon,
      @NonNull TextView checkScreenshotText, @NonNull TextView fromTipText,
      @NonNull TextView messageText, @NonNull TextView timeText) {
    this.rootLayout = rootLayout;
    this.amountText = amountText;
    this.containerLayout = containerLayout;
    this.headerLayout = headerLayout;
    this.pointIcon = pointIcon;
    this.checkScreenshotText = checkScreenshotText;
    this.fromTipText = fromTipText;
    this.messageText = messageText;
    this.timeText = timeText;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootLayout;
  }

  @NonNull
  public static ItemPayRecordListBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  /**
   * When attachToParent is true, parent must be non-null, since the view is added to it with
   * addView.
   */
  @NonNull
  public static ItemPayRecordListBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflating with attach set to false returns the layout root itself, while a non-null parent
    // still supplies the root's layout params.
    View root = inflater.inflate(R.layout.item_pay_record_list, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemPayRecordListBinding bind(@NonNull View rootView) {
    // Leaves the block with the id of the first view that is missing.
    int id;
    missingId: {
      // amountTv is checked before the root is cast. A missing amountTv is therefore reported as
      // missing even when the root is the wrong type. Past this point, a root that is not a
      // ConstraintLayout fails at the cast with ClassCastException.
      id = R.id.amountTv;
      TextView amountText = ViewBindings.findChildViewById(rootView, id);
      if (amountText == null) {
        break missingId;
      }

      ConstraintLayout rootView_ = (ConstraintLayout) rootView;

      id = R.id.clHeader;
      ConstraintLayout headerLayout = ViewBindings.findChildViewById(rootView, id);
      if (headerLayout == null) {
        break missingId;
      }

      id = R.id.imgPoint;
      ImageView pointIcon = ViewBindings.findChildViewById(rootView, id);
      if (pointIcon == null) {
        break missingId;
      }

      id = R.id.tvCheckScreenshot;
      TextView checkScreenshotText = ViewBindings.findChildViewById(rootView, id);
      if (checkScreenshotText == null) {
        break missingId;
      }

      id = R.id.tvFromTip;
      TextView fromTipText = ViewBindings.findChildViewById(rootView, id);
      if (fromTipText == null) {
        break missingId;
      }

      id = R.id.tvMessage;
      TextView messageText = ViewBindings.findChildViewById(rootView, id);
      if (messageText == null) {
        break missingId;
      }

      id = R.id.tvTime;
      TextView timeText = ViewBindings.findChildViewById(rootView, id);
      if (timeText == null) {
        break missingId;
      }

      // The argument order follows the constructor, not the lookup order: the root appears first
      // and again third, with amountText between them.
      return new ItemPayRecordListBinding((ConstraintLayout) rootView, amountText, rootView_,
          headerLayout, pointIcon, checkScreenshotText, fromTipText, messageText, timeText);
    }
    // The message names whichever id was stored last, for example something ending in
    // id/tvCheckScreenshot when that is the first view missing.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
