/*
 * Binds the activity_screen_record layout to a holder of its root ConstraintLayout and fifteen
 * child views, so callers reach containers, text views, the back image and the remoteVideoView
 * FrameLayout through fields instead of repeated lookups. inflate builds the tree from the layout
 * and passes it to bind. bind looks up every child once, in a fixed order, and calls the
 * constructor only after all fifteen are found. If any lookup fails, bind throws
 * NullPointerException naming the first missing ID, so a binding that bind returns never holds a
 * null view.
 */
package com.briteto.parent.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.briteto.parent.R;

public final class ActivityScreenRecordBinding implements ViewBinding {
  @NonNull
  public final ConstraintLayout rootView;

  @NonNull
  public final ConstraintLayout clBuy;

  @NonNull
  public final ConstraintLayout clCommondInfo;

  @NonNull
  public final ConstraintLayout clRtcSetting;

  @NonNull
  public final ConstraintLayout clTap;

  @NonNull
  public final ConstraintLayout commonTitle;

  @NonNull
  public final TextView errorInfo;

  @NonNull
  public final TextView errorInfoParent;

  @NonNull
  public final AppCompatImageView ivBack;

  @NonNull
  public final FrameLayout remoteVideoView;

  @NonNull
  public final TextView tvBuy;

  @NonNull
  public final TextView tvCommonTitle;

  @NonNull
  public final TextView tvCommondInfo;

  @NonNull
  public final TextView tvRtcSetting;

  @NonNull
  public final TextView tvTap;

  @NonNull
  public final TextView tvUseTimeInfo;

  /**
   * Stores the views as given without checking them; bind is the path that guarantees each
   * argument is non-null, so calling this directly skips that guarantee.
   */
  public ActivityScreenRecordBinding(@NonNull ConstraintLayout rootView,
      @NonNull ConstraintLayout clBuy, @NonNull ConstraintLayout clCommondInfo,
      @NonNull ConstraintLayout clRtcSetting, @NonNull ConstraintLayout clTap,
      @NonNull ConstraintLayout commonTitle, @NonNull TextView errorInfo,
      @NonNull TextView errorInfoParent, @NonNull AppCompatImageView ivBack,
      @NonNull FrameLayout remoteVideoView, @NonNull TextView tvBuy,
      @NonNull TextView tvCommonTitle, @NonNull TextView tvCommondInfo,
      @NonNull TextView tvRtcSetting, @NonNull TextView tvTap, @NonNull TextView tvUseTimeInfo) {
    this.rootView = rootView;
    this.clBuy = clBuy;
    this.clCommondInfo = clCommondInfo;
    this.clRtcSetting = clRtcSetting;
    this.clTap = clTap;
    this.commonTitle = commonTitle;
    this.errorInfo = errorInfo;
    this.errorInfoParent = errorInfoParent;
    this.ivBack = ivBack;
    this.remoteVideoView = remoteVideoView;
    this.tvBuy = tvBuy;
    this.tvCommonTitle = tvCommonTitle;
    this.tvCommondInfo = tvCommondInfo;
    this.tvRtcSetting = tvRtcSetting;
    this.tvTap = tvTap;
    this.tvUseTimeInfo = tvUseTimeInfo;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityScreenRecordBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityScreenRecordBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.activity_screen_record, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityScreenRecordBinding bind(@NonNull View rootView) {
    // A missing view breaks out with its ID kept for the error message.
    int id;
    // The label missingId and the String missingId after the block do not clash, because Java
    // keeps statement labels in a separate namespace from local variables.
    missingId: {
      // Each step sets id before its lookup so that, on a break, id names exactly the view that
      // was not found; lookups run in field order, so if cl_buy and tv_tap are both absent only
      // cl_buy is reported.
      id = R.id.cl_buy;
      // findChildViewById returns a generic view that is cast to the declared type on assignment,
      // so a view with this ID but another class fails with ClassCastException rather than a null.
      ConstraintLayout clBuy = ViewBindings.findChildViewById(rootView, id);
      if (clBuy == null) {
        break missingId;
      }

      id = R.id.clCommondInfo;
      ConstraintLayout clCommondInfo = ViewBindings.findChildViewById(rootView, id);
      if (clCommondInfo == null) {
        break missingId;
      }

      id = R.id.clRtcSetting;
      ConstraintLayout clRtcSetting = ViewBindings.findChildViewById(rootView, id);
      if (clRtcSetting == null) {
        break missingId;
      }

      id = R.id.cl_tap;
      ConstraintLayout clTap = ViewBindings.findChildViewById(rootView, id);
      if (clTap == null) {
        break missingId;
      }

      id = R.id.common_title;
      ConstraintLayout commonTitle = ViewBindings.findChildViewById(rootView, id);
      if (commonTitle == null) {
        break missingId;
      }

      id = R.id.errorInfo;
      TextView errorInfo = ViewBindings.findChildViewById(rootView, id);
      if (errorInfo == null) {
        break missingId;
      }

      // The field errorInfoParent reads the view whose ID is errorInfoParennt, so the two names
      // must be searched separately when tracing this view.
      id = R.id.errorInfoParennt;
      TextView errorInfoParent = ViewBindings.findChildViewById(rootView, id);
      if (errorInfoParent == null) {
        break missingId;
      }

      // This layout uses the ID ivBack, while the security settings layout fills its own ivBack
      // field from iv_back.
      id = R.id.ivBack;
      AppCompatImageView ivBack = ViewBindings.findChildViewById(rootView, id);
      if (ivBack == null) {
        break missingId;
      }

      id = R.id.remoteVideoView;
      FrameLayout remoteVideoView = ViewBindings.findChildViewById(rootView, id);
      if (remoteVideoView == null) {
        break missingId;
      }

      id = R.id.tv_buy;
      TextView tvBuy = ViewBindings.findChildViewById(rootView, id);
      if (tvBuy == null) {
        break missingId;
      }

      id = R.id.tvCommonTitle;
      TextView tvCommonTitle = ViewBindings.findChildViewById(rootView, id);
      if (tvCommonTitle == null) {
        break missingId;
      }

      id = R.id.tvCommondInfo;
      TextView tvCommondInfo = ViewBindings.findChildViewById(rootView, id);
      if (tvCommondInfo == null) {
        break missingId;
      }

      id = R.id.tvRtcSetting;
      TextView tvRtcSetting = ViewBindings.findChildViewById(rootView, id);
      if (tvRtcSetting == null) {
        break missingId;
      }

      id = R.id.tv_tap;
      TextView tvTap = ViewBindings.findChildViewById(rootView, id);
      if (tvTap == null) {
        break missingId;
      }

      id = R.id.tvUseTimeInfo;
      TextView tvUseTimeInfo = ViewBindings.findChildViewById(rootView, id);
      if (tvUseTimeInfo == null) {
        break missingId;
      }

      // Reached only when all fifteen lookups succeeded; the root cast still throws
      // ClassCastException if the layout root is not a ConstraintLayout.
      return new ActivityScreenRecordBinding((ConstraintLayout) rootView, clBuy, clCommondInfo,
          clRtcSetting, clTap, commonTitle, errorInfo, errorInfoParent, ivBack, remoteVideoView,
          tvBuy, tvCommonTitle, tvCommondInfo, tvRtcSetting, tvTap, tvUseTimeInfo);
    }
    // getResourceName gives the full "package:id/name" form, for example
    // "com.briteto.parent:id/cl_buy".
    String missingId = rootView.getResources().getResourceName(id);
    // No binding is built on this path; for a missing tv_tap the message reads "Missing required
    // view with ID: com.briteto.parent:id/tv_tap".
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
