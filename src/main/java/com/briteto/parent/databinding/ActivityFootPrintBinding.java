/*
 * Holds typed references to the views of the activity_foot_print layout so callers avoid repeated
 * lookups. inflate builds the view tree from that layout and hands its root to bind, which looks
 * up each required child by ID and passes them all to the constructor. bind can also be called
 * directly on a tree inflated elsewhere. The fields are final and set once, so the binding
 * reflects the tree as it was at bind time. Any required view that cannot be found makes bind
 * throw instead of returning a partial binding.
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
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.coorchice.library.SuperTextView;
import com.briteto.parent.R;
import com.google.android.gms.maps.MapView;
import com.huawei.hms.maps.TextureMapView;

/**
 * Implements ViewBinding so generic code can reach the layout's root through getRoot.
 */
public final class ActivityFootPrintBinding implements ViewBinding {
  @NonNull
  public final ConstraintLayout rootView;

  @NonNull
  public final ConstraintLayout clBottom;

  @NonNull
  public final ConstraintLayout clFpType;

  @NonNull
  public final ConstraintLayout clHeard;

  @NonNull
  public final ConstraintLayout clSetting;

  @NonNull
  public final ConstraintLayout clTopBg;

  @NonNull
  public final RecyclerView dateRecyclerView;

  @NonNull
  public final ImageView ivBack;

  @NonNull
  public final ImageView ivFpType;

  @NonNull
  public final ImageView ivSetting;

  /**
   * Google Maps view; it and the Huawei map view below are both required, so bind fails when
   * either is absent from the layout.
   */
  @NonNull
  public final MapView mGoogleMapView;

  /**
   * Huawei map view, held alongside the Google one rather than chosen between at bind time.
   */
  @NonNull
  public final TextureMapView mMapView;

  @NonNull
  public final RecyclerView timeRecyclerView;

  @NonNull
  public final RecyclerView tlpointRecyclerView;

  @NonNull
  public final TextView tvApprovalNumber;

  @NonNull
  public final SuperTextView tvFpType;

  @NonNull
  public final TextView tvPoint;

  @NonNull
  public final TextView tvPointFilterTip;

  @NonNull
  public final SuperTextView tvSettinge;

  @NonNull
  public final TextView tvTime;

  @NonNull
  public final View viewScaleCenter;

  public ActivityFootPrintBinding(@NonNull ConstraintLayout rootView,
      @NonNull ConstraintLayout clBottom, @NonNull ConstraintLayout clFpType,
      @NonNull ConstraintLayout clHeard, @NonNull ConstraintLayout clSetting,
      @NonNull ConstraintLayout clTopBg, @NonNull RecyclerView dateRecyclerView,
      @NonNull ImageView ivBack, @NonNull ImageView ivFpType, @NonNull ImageView ivSetting,
      @NonNull MapView mGoogleMapView, @NonNull TextureMapView mMapView,
      @NonNull RecyclerView timeRecyclerView, @NonNull RecyclerView tlpointRecyclerView,
      @NonNull TextView tvApprovalNumber, @NonNull SuperTextView tvFpType, @NonNull TextView tvPoint,
      @NonNull TextView tvPointFilterTip, @NonNull SuperTextView tvSettinge, @NonNull TextView tvTime,
      @NonNull View viewScaleCenter) {
    this.rootView = rootView;
    this.clBottom = clBottom;
    this.clFpType = clFpType;
    this.clHeard = clHeard;
    this.clSetting = clSetting;
    this.clTopBg = clTopBg;
    this.dateRecyclerView = dateRecyclerView;
    this.ivBack = ivBack;
    this.ivFpType = ivFpType;
    this.ivSetting = ivSetting;
    this.mGoogleMapView = mGoogleMapView;
    this.mMapView = mMapView;
    this.timeRecyclerView = timeRecyclerView;
    this.tlpointRecyclerView = tlpointRecyclerView;
    this.tvApprovalNumber = tvApprovalNumber;
    this.tvFpType = tvFpType;
    this.tvPoint = tvPoint;
    this.tvPointFilterTip = tvPointFilterTip;
    this.tvSettinge = tvSettinge;
    this.tvTime = tvTime;
    this.viewScaleCenter = viewScaleCenter;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    // Returns the same object bind received, not a fresh lookup.
    return rootView;
  }

  @NonNull
  public static ActivityFootPrintBinding inflate(@NonNull LayoutInflater inflater) {
    // Delegates with no parent, so the root gets no layout params from a container and is not
    // attached anywhere.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityFootPrintBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passes false to the inflater so the parent only supplies layout params; attaching happens
    // below, which keeps the returned root the inflated layout rather than the parent.
    View root = inflater.inflate(R.layout.activity_foot_print, parent, false);
    if (attachToParent) {
      // A true attachToParent requires a non-null parent; with a null parent this call throws
      // NullPointerException.
      parent.addView(root);
    }
    // Binding runs after attaching, so if a view is missing the exception is thrown while root is
    // already added to the parent.
    return bind(root);
  }

  @NonNull
  public static ActivityFootPrintBinding bind(@NonNull View rootView) {
    // Holds the ID of the lookup in progress; when a lookup fails it is left at that ID so the
    // error below names the first missing view.
    int id;
    // Each null lookup breaks out of this labeled block and skips the constructor; only a full set
    // of non-null views reaches the return inside it.
    missingId: {
      id = R.id.cl_bottom;
      // The result type comes from the assignment, so a view with this ID but the wrong class
      // fails with ClassCastException rather than the missing-view error.
      ConstraintLayout clBottom = ViewBindings.findChildViewById(rootView, id);
      if (clBottom == null) {
        break missingId;
      }

      id = R.id.cl_fp_type;
      ConstraintLayout clFpType = ViewBindings.findChildViewById(rootView, id);
      if (clFpType == null) {
        break missingId;
      }

      id = R.id.cl_heard;
      ConstraintLayout clHeard = ViewBindings.findChildViewById(rootView, id);
      if (clHeard == null) {
        break missingId;
      }

      id = R.id.cl_setting;
      ConstraintLayout clSetting = ViewBindings.findChildViewById(rootView, id);
      if (clSetting == null) {
        break missingId;
      }

      id = R.id.cl_top_bg;
      ConstraintLayout clTopBg = ViewBindings.findChildViewById(rootView, id);
      if (clTopBg == null) {
        break missingId;
      }

      id = R.id.date_recyclerView;
      RecyclerView dateRecyclerView = ViewBindings.findChildViewById(rootView, id);
      if (dateRecyclerView == null) {
        break missingId;
      }

      id = R.id.iv_back;
      ImageView ivBack = ViewBindings.findChildViewById(rootView, id);
      if (ivBack == null) {
        break missingId;
      }

      id = R.id.iv_fp_type;
      ImageView ivFpType = ViewBindings.findChildViewById(rootView, id);
      if (ivFpType == null) {
        break missingId;
      }

      id = R.id.iv_setting;
      ImageView ivSetting = ViewBindings.findChildViewById(rootView, id);
      if (ivSetting == null) {
        break missingId;
      }

      id = R.id.mGoogleMapView;
      MapView mGoogleMapView = ViewBindings.findChildViewById(rootView, id);
      if (mGoogleMapView == null) {
        break missingId;
      }

      id = R.id.mMapView;
      TextureMapView mMapView = ViewBindings.findChildViewById(rootView, id);
      if (mMapView == null) {
        break missingId;
      }

      id = R.id.time_recyclerView;
      RecyclerView timeRecyclerView = ViewBindings.findChildViewById(rootView, id);
      if (timeRecyclerView == null) {
        break missingId;
      }

      id = R.id.tlpoint_recyclerView;
      RecyclerView tlpointRecyclerView = ViewBindings.findChildViewById(rootView, id);
      if (tlpointRecyclerView == null) {
        break missingId;
      }

      id = R.id.tvApprovalNumber;
      TextView tvApprovalNumber = ViewBindings.findChildViewById(rootView, id);
      if (tvApprovalNumber == null) {
        break missingId;
      }

      id = R.id.tv_fp_type;
      SuperTextView tvFpType = ViewBindings.findChildViewById(rootView, id);
      if (tvFpType == null) {
        break missingId;
      }

      id = R.id.tv_point;
      TextView tvPoint = ViewBindings.findChildViewById(rootView, id);
      if (tvPoint == null) {
        break missingId;
      }

      id = R.id.tv_point_filter_tip;
      TextView tvPointFilterTip = ViewBindings.findChildViewById(rootView, id);
      if (tvPointFilterTip == null) {
        break missingId;
      }

      id = R.id.tv_settinge;
      SuperTextView tvSettinge = ViewBindings.findChildViewById(rootView, id);
      if (tvSettinge == null) {
        break missingId;
      }

      id = R.id.tv_time;
      TextView tvTime = ViewBindings.findChildViewById(rootView, id);
      if (tvTime == null) {
        break missingId;
      }

      id = R.id.view_scale_center;
      View viewScaleCenter = ViewBindings.findChildViewById(rootView, id);
      if (viewScaleCenter == null) {
        break missingId;
      }

      // The cast succeeds only if the layout's top element is a ConstraintLayout.
      return new ActivityFootPrintBinding((ConstraintLayout) rootView, clBottom, clFpType, clHeard,
          clSetting, clTopBg, dateRecyclerView, ivBack, ivFpType, ivSetting, mGoogleMapView, mMapView,
          timeRecyclerView, tlpointRecyclerView, tvApprovalNumber, tvFpType, tvPoint,
          tvPointFilterTip, tvSettinge, tvTime, viewScaleCenter);
    }
    // Reached only via break; getResourceName returns the name in package:type/entry form, so if
    // cl_bottom was found but cl_fp_type was not, the message ends in id/cl_fp_type.
    String missingId = rootView.getResources().getResourceName(id);
    // Callers see a NullPointerException carrying the resource name, never a binding with null
    // fields.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
