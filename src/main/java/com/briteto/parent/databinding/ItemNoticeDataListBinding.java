/*
 * Wraps the item_notice_data_list layout and holds typed, non-null references to its root and
 * seven named descendants. A caller gets an instance from either inflate method or by calling bind
 * on a view it already has. Both inflate paths end in bind, which looks up each id in a fixed
 * order and stops at the first one it cannot find. Every field is final and is set once in the
 * constructor, so an instance keeps no other state.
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

public final class ItemNoticeDataListBinding implements ViewBinding {
  @NonNull
  public final ConstraintLayout rootLayout;

  /**
   * This holds the same object as rootLayout, because bind passes the cast root for both
   * arguments.
   */
  @NonNull
  public final ConstraintLayout containerLayout;

  @NonNull
  public final ConstraintLayout headerLayout;

  @NonNull
  public final ImageView appIcon;

  @NonNull
  public final TextView appNameText;

  @NonNull
  public final TextView fromTipText;

  @NonNull
  public final TextView messageContentText;

  @NonNull
  public final TextView messageTitleText;

  @NonNull
  public final TextView timeText;

  public ItemNoticeDataListBinding(@NonNull ConstraintLayout rootLayout,
      @NonNull ConstraintLayout containerLayout, @NonNull ConstraintLayout headerLayout,
      @NonNull ImageView appIcon, @NonNull TextView appNameText, @NonNull TextView fromTipText,
      @NonNull TextView messageContentText, @NonNull TextView messageTitleText,
      @NonNull TextView timeText) {
    this.rootLayout = rootLayout;
    this.containerLayout = containerLayout;
    this.headerLayout = headerLayout;
    this.appIcon = appIcon;
    this.appNameText = appNameText;
    this.fromTipText = fromTipText;
    this.messageContentText = messageContentText;
    this.messageTitleText = messageTitleText;
    this.timeText = timeText;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootLayout;
  }

  /**
   * Builds a detached item with no parent, so the root gets no layout params from a container.
   */
  @NonNull
  public static ItemNoticeDataListBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemNoticeDataListBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passes false for attaching even when a parent is given, so the parent only supplies layout
    // params and the inflater returns the layout's own root rather than the parent. That is the
    // view bind needs.
    View root = inflater.inflate(R.layout.item_notice_data_list, parent, false);
    // When attachToParent is true, parent must be non-null, because addView is called on it
    // directly.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemNoticeDataListBinding bind(@NonNull View rootView) {
    // Leaves the block with the id of the first view that is missing.
    int id;
    missingId: {
      // The cast runs before any lookup, so a root that is not a ConstraintLayout fails with
      // ClassCastException instead of the missing-view exception.
      ConstraintLayout rootView_ = (ConstraintLayout) rootView;

      // Only the first missing id is reported. For example, if clHeader exists but imgAppicon does
      // not, id still holds imgAppicon's value when the block is left.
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

      id = R.id.tvAppName;
      TextView appNameText = ViewBindings.findChildViewById(rootView, id);
      if (appNameText == null) {
        break missingId;
      }

      id = R.id.tvFromTip;
      TextView fromTipText = ViewBindings.findChildViewById(rootView, id);
      if (fromTipText == null) {
        break missingId;
      }

      id = R.id.tvMessageContent;
      TextView messageContentText = ViewBindings.findChildViewById(rootView, id);
      if (messageContentText == null) {
        break missingId;
      }

      id = R.id.tvMessageTitle;
      TextView messageTitleText = ViewBindings.findChildViewById(rootView, id);
      if (messageTitleText == null) {
        break missingId;
      }

      id = R.id.tvTime;
      TextView timeText = ViewBindings.findChildViewById(rootView, id);
      if (timeText == null) {
        break missingId;
      }

      // The root goes in twice, once as rootLayout and once as containerLayout.
      return new ItemNoticeDataListBinding((ConstraintLayout) rootView, rootView_, headerLayout,
          appIcon, appNameText, fromTipText, messageContentText, messageTitleText, timeText);
    }
    // getResourceName turns the stored int back into its full resource name, so the message ends
    // in something like id/imgAppicon.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
