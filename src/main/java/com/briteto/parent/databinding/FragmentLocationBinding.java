/*
 * Binds the views of layout fragment_location to typed public fields, among them a Google Maps
 * MapView and a Huawei TextureMapView. Callers use inflate, which inflates the layout and hands
 * the result to bind, or call bind directly on an inflated view. bind looks up all 37 required
 * children in a fixed order and passes them to the constructor; the first one that is absent
 * raises an exception naming its id. The instance then only holds these references, and getRoot
 * returns the root ConstraintLayout.
 */
package com.briteto.parent.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.coorchice.library.SuperTextView;
import com.briteto.parent.R;
import com.google.android.gms.maps.MapView;
import com.huawei.hms.maps.TextureMapView;

public final class FragmentLocationBinding implements ViewBinding {
  /**
   * Named rootView here, whereas the ForgetPwd binding calls its root field root; getRoot returns
   * this one.
   */
  @NonNull
  public final ConstraintLayout rootView;

  /**
   * The seven cl containers are all looked up as ConstraintLayout, so the layout must use that
   * class for each of these ids.
   */
  @NonNull
  public final ConstraintLayout clFootprint;

  @NonNull
  public final ConstraintLayout clGeofencing;

  @NonNull
  public final ConstraintLayout clMapType;

  @NonNull
  public final ConstraintLayout clRecord;

  @NonNull
  public final ConstraintLayout clRefreshButton;

  @NonNull
  public final ConstraintLayout clSetting;

  @NonNull
  public final ConstraintLayout clTaLocation;

  /**
   * Nine ImageView fields, one for each iv_ id, bound from snake-case ids such as iv_battery.
   */
  @NonNull
  public final ImageView ivBattery;

  @NonNull
  public final ImageView ivFootprint;

  @NonNull
  public final ImageView ivGeofencing;

  @NonNull
  public final ImageView ivMapType;

  @NonNull
  public final ImageView ivRecord;

  @NonNull
  public final ImageView ivRefresh;

  @NonNull
  public final ImageView ivSetting;

  @NonNull
  public final ImageView ivTaLocation;

  @NonNull
  public final ImageView ivWifi;

  /**
   * Both ll fields are LinearLayout, bound from ll_setting and ll_time_battery_wifi.
   */
  @NonNull
  public final LinearLayout llSetting;

  @NonNull
  public final LinearLayout llTimeBatteryWifi;

  /**
   * Google's MapView expects its host to forward lifecycle calls such as onCreate and onResume;
   * this binding only holds the reference and forwards nothing.
   */
  @NonNull
  public final MapView mHomeGoogleMapView;

  /**
   * Both map views are required, so a layout variant lacking either the Google or the Huawei map
   * makes bind throw, even if only one of them is shown.
   */
  @NonNull
  public final TextureMapView mHomeMapView;

  /**
   * tvApprovalNumber, mHomeGoogleMapView and mHomeMapView keep their id names as written; the
   * other fields are camel-case forms of snake-case ids.
   */
  @NonNull
  public final TextView tvApprovalNumber;

  @NonNull
  public final TextView tvBattery;

  @NonNull
  public final TextView tvDeviceAddress;

  @NonNull
  public final TextView tvDeviceName;

  @NonNull
  public final TextView tvDeviceStatus;

  @NonNull
  public final TextView tvDeviceTime;

  /**
   * Six of the fourteen tv fields are SuperTextView; tvRefresh and the device, battery, wifi and
   * approval fields are plain TextView.
   */
  @NonNull
  public final SuperTextView tvFootprint;

  @NonNull
  public final SuperTextView tvGeofencing;

  @NonNull
  public final SuperTextView tvMapType;

  @NonNull
  public final SuperTextView tvRecord;

  @NonNull
  public final TextView tvRefresh;

  @NonNull
  public final SuperTextView tvSetting;

  @NonNull
  public final SuperTextView tvTaLocation;

  @NonNull
  public final TextView tvWifiName;

  /**
   * The three divider views are typed as plain View, so any view class under these ids is
   * accepted.
   */
  @NonNull
  public final View viewDivider1;

  @NonNull
  public final View viewDivider2;

  @NonNull
  public final View viewDivider3;

  /**
   * Assigns each argument to its field in declaration order with no null or type checks of its
   * own.
   */
  public FragmentLocationBinding(@NonNull ConstraintLayout rootView,
      @NonNull ConstraintLayout clFootprint, @NonNull ConstraintLayout clGeofencing,
      @NonNull ConstraintLayout clMapType, @NonNull ConstraintLayout clRecord,
      @NonNull ConstraintLayout clRefreshButton, @NonNull ConstraintLayout clSetting,
      @NonNull ConstraintLayout clTaLocation, @NonNull ImageView ivBattery,
      @NonNull ImageView ivFootprint, @NonNull ImageView ivGeofencing,
      @NonNull ImageView ivMapType, @NonNull ImageView ivRecord, @NonNull ImageView ivRefresh,
      @NonNull ImageView ivSetting, @NonNull ImageView ivTaLocation, @NonNull ImageView ivWifi,
      @NonNull LinearLayout llSetting, @NonNull LinearLayout llTimeBatteryWifi,
      @NonNull MapView mHomeGoogleMapView, @NonNull TextureMapView mHomeMapView,
      @NonNull TextView tvApprovalNumber, @NonNull TextView tvBattery,
      @NonNull TextView tvDeviceAddress, @NonNull TextView tvDeviceName,
      @NonNull TextView tvDeviceStatus, @NonNull TextView tvDeviceTime,
      @NonNull SuperTextView tvFootprint, @NonNull SuperTextView tvGeofencing,
      @NonNull SuperTextView tvMapType, @NonNull SuperTextView tvRecord,
      @NonNull TextView tvRefresh, @NonNull SuperTextView tvSetting,
      @NonNull SuperTextView tvTaLocation, @NonNull TextView tvWifiName,
      @NonNull View viewDivider1, @NonNull View viewDivider2, @NonNull View viewDivider3) {
    this.rootView = rootView;
    this.clFootprint = clFootprint;
    this.clGeofencing = clGeofencing;
    this.clMapType = clMapType;
    this.clRecord = clRecord;
    this.clRefreshButton = clRefreshButton;
    this.clSetting = clSetting;
    this.clTaLocation = clTaLocation;
    this.ivBattery = ivBattery;
    this.ivFootprint = ivFootprint;
    this.ivGeofencing = ivGeofencing;
    this.ivMapType = ivMapType;
    this.ivRecord = ivRecord;
    this.ivRefresh = ivRefresh;
    this.ivSetting = ivSetting;
    this.ivTaLocation = ivTaLocation;
    this.ivWifi = ivWifi;
    this.llSetting = llSetting;
    this.llTimeBatteryWifi = llTimeBatteryWifi;
    this.mHomeGoogleMapView = mHomeGoogleMapView;
    this.mHomeMapView = mHomeMapView;
    this.tvApprovalNumber = tvApprovalNumber;
    this.tvBattery = tvBattery;
    this.tvDeviceAddress = tvDeviceAddress;
    this.tvDeviceName = tvDeviceName;
    this.tvDeviceStatus = tvDeviceStatus;
    this.tvDeviceTime = tvDeviceTime;
    this.tvFootprint = tvFootprint;
    this.tvGeofencing = tvGeofencing;
    this.tvMapType = tvMapType;
    this.tvRecord = tvRecord;
    this.tvRefresh = tvRefresh;
    this.tvSetting = tvSetting;
    this.tvTaLocation = tvTaLocation;
    this.tvWifiName = tvWifiName;
    this.viewDivider1 = viewDivider1;
    this.viewDivider2 = viewDivider2;
    this.viewDivider3 = viewDivider3;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    // Returns the same ConstraintLayout that bind received, so it is the view that inflate
    // produced or that was passed to bind.
    return rootView;
  }

  @NonNull
  public static FragmentLocationBinding inflate(@NonNull LayoutInflater inflater) {
    // Same as the three-argument form with a null parent and attachToParent false; the result is
    // not attached anywhere.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentLocationBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Attachment is deferred: inflating with false and adding afterward leaves bind to see the
    // same view in both cases.
    View root = inflater.inflate(R.layout.fragment_location, parent, false);
    // With attachToParent true, parent must be non-null or addView throws a NullPointerException
    // before any binding happens.
    if (attachToParent) {
      parent.addView(root);
    }
    // bind runs after any attachment, so lookups search only the inflated subtree and the outcome
    // is the same attached or not.
    return bind(root);
  }

  @NonNull
  public static FragmentLocationBinding bind(@NonNull View rootView) {
    // Looks up every required child; the first missing one ends in an exception naming its id.
    int id;
    // Any break leaves this block and falls to the exception code below; only the final return
    // exits normally.
    missingId: {
      // Each step records the id before looking it up, so after a break id names the view that
      // failed.
      id = R.id.cl_footprint;
      // The generic lookup result is cast to the declared type; a view present under this id but
      // of another class throws ClassCastException instead of the missing-view error.
      ConstraintLayout clFootprint = ViewBindings.findChildViewById(rootView, id);
      if (clFootprint == null) {
        break missingId;
      }

      id = R.id.cl_geofencing;
      ConstraintLayout clGeofencing = ViewBindings.findChildViewById(rootView, id);
      if (clGeofencing == null) {
        break missingId;
      }

      id = R.id.cl_map_type;
      ConstraintLayout clMapType = ViewBindings.findChildViewById(rootView, id);
      if (clMapType == null) {
        break missingId;
      }

      id = R.id.cl_record;
      ConstraintLayout clRecord = ViewBindings.findChildViewById(rootView, id);
      if (clRecord == null) {
        break missingId;
      }

      id = R.id.cl_refresh_button;
      ConstraintLayout clRefreshButton = ViewBindings.findChildViewById(rootView, id);
      if (clRefreshButton == null) {
        break missingId;
      }

      id = R.id.cl_setting;
      ConstraintLayout clSetting = ViewBindings.findChildViewById(rootView, id);
      if (clSetting == null) {
        break missingId;
      }

      id = R.id.cl_ta_location;
      ConstraintLayout clTaLocation = ViewBindings.findChildViewById(rootView, id);
      if (clTaLocation == null) {
        break missingId;
      }

      id = R.id.iv_battery;
      ImageView ivBattery = ViewBindings.findChildViewById(rootView, id);
      if (ivBattery == null) {
        break missingId;
      }

      id = R.id.iv_footprint;
      ImageView ivFootprint = ViewBindings.findChildViewById(rootView, id);
      if (ivFootprint == null) {
        break missingId;
      }

      id = R.id.iv_geofencing;
      ImageView ivGeofencing = ViewBindings.findChildViewById(rootView, id);
      if (ivGeofencing == null) {
        break missingId;
      }

      id = R.id.iv_map_type;
      ImageView ivMapType = ViewBindings.findChildViewById(rootView, id);
      if (ivMapType == null) {
        break missingId;
      }

      id = R.id.iv_record;
      ImageView ivRecord = ViewBindings.findChildViewById(rootView, id);
      if (ivRecord == null) {
        break missingId;
      }

      id = R.id.iv_refresh;
      ImageView ivRefresh = ViewBindings.findChildViewById(rootView, id);
      if (ivRefresh == null) {
        break missingId;
      }

      id = R.id.iv_setting;
      ImageView ivSetting = ViewBindings.findChildViewById(rootView, id);
      if (ivSetting == null) {
        break missingId;
      }

      id = R.id.iv_ta_location;
      ImageView ivTaLocation = ViewBindings.findChildViewById(rootView, id);
      if (ivTaLocation == null) {
        break missingId;
      }

      // Example: if iv_wifi is the only id absent, the fifteen lookups before it succeed, this
      // sixteenth one returns null, id keeps R.id.iv_wifi and the thrown message ends in
      // id/iv_wifi.
      id = R.id.iv_wifi;
      ImageView ivWifi = ViewBindings.findChildViewById(rootView, id);
      if (ivWifi == null) {
        break missingId;
      }

      id = R.id.ll_setting;
      LinearLayout llSetting = ViewBindings.findChildViewById(rootView, id);
      if (llSetting == null) {
        break missingId;
      }

      id = R.id.ll_time_battery_wifi;
      LinearLayout llTimeBatteryWifi = ViewBindings.findChildViewById(rootView, id);
      if (llTimeBatteryWifi == null) {
        break missingId;
      }

      // Looked up with type MapView, so the layout must declare the Google Maps class under this
      // id.
      id = R.id.mHomeGoogleMapView;
      MapView mHomeGoogleMapView = ViewBindings.findChildViewById(rootView, id);
      if (mHomeGoogleMapView == null) {
        break missingId;
      }

      // Looked up as Huawei's TextureMapView, so a different map view class under this id fails
      // the cast here.
      id = R.id.mHomeMapView;
      TextureMapView mHomeMapView = ViewBindings.findChildViewById(rootView, id);
      if (mHomeMapView == null) {
        break missingId;
      }

      id = R.id.tvApprovalNumber;
      TextView tvApprovalNumber = ViewBindings.findChildViewById(rootView, id);
      if (tvApprovalNumber == null) {
        break missingId;
      }

      id = R.id.tv_battery;
      TextView tvBattery = ViewBindings.findChildViewById(rootView, id);
      if (tvBattery == null) {
        break missingId;
      }

      id = R.id.tv_device_address;
      TextView tvDeviceAddress = ViewBindings.findChildViewById(rootView, id);
      if (tvDeviceAddress == null) {
        break missingId;
      }

      id = R.id.tv_device_name;
      TextView tvDeviceName = ViewBindings.findChildViewById(rootView, id);
      if (tvDeviceName == null) {
        break missingId;
      }

      id = R.id.tv_device_status;
      TextView tvDeviceStatus = ViewBindings.findChildViewById(rootView, id);
      if (tvDeviceStatus == null) {
        break missingId;
      }

      id = R.id.tv_device_time;
      TextView tvDeviceTime = ViewBindings.findChildViewById(rootView, id);
      if (tvDeviceTime == null) {
        break missingId;
      }

      id = R.id.tv_footprint;
      SuperTextView tvFootprint = ViewBindings.findChildViewById(rootView, id);
      if (tvFootprint == null) {
        break missingId;
      }

      id = R.id.tv_geofencing;
      SuperTextView tvGeofencing = ViewBindings.findChildViewById(rootView, id);
      if (tvGeofencing == null) {
        break missingId;
      }

      id = R.id.tv_map_type;
      SuperTextView tvMapType = ViewBindings.findChildViewById(rootView, id);
      if (tvMapType == null) {
        break missingId;
      }

      id = R.id.tv_record;
      SuperTextView tvRecord = ViewBindings.findChildViewById(rootView, id);
      if (tvRecord == null) {
        break missingId;
      }

      id = R.id.tv_refresh;
      TextView tvRefresh = ViewBindings.findChildViewById(rootView, id);
      if (tvRefresh == null) {
        break missingId;
      }

      id = R.id.tv_setting;
      SuperTextView tvSetting = ViewBindings.findChildViewById(rootView, id);
      if (tvSetting == null) {
        break missingId;
      }

      id = R.id.tv_ta_location;
      SuperTextView tvTaLocation = ViewBindings.findChildViewById(rootView, id);
      if (tvTaLocation == null) {
        break missingId;
      }

      id = R.id.tv_wifi_name;
      TextView tvWifiName = ViewBindings.findChildViewById(rootView, id);
      if (tvWifiName == null) {
        break missingId;
      }

      // The three divider ids are the last lookups; if any earlier id is also absent, that earlier
      // id is the one reported.
      id = R.id.view_divider_1;
      View viewDivider1 = ViewBindings.findChildViewById(rootView, id);
      if (viewDivider1 == null) {
        break missingId;
      }

      id = R.id.view_divider_2;
      View viewDivider2 = ViewBindings.findChildViewById(rootView, id);
      if (viewDivider2 == null) {
        break missingId;
      }

      id = R.id.view_divider_3;
      View viewDivider3 = ViewBindings.findChildViewById(rootView, id);
      if (viewDivider3 == null) {
        break missingId;
      }

      // Reached only after all 37 lookups succeed; the cast requires the root to be a
      // ConstraintLayout, and the arguments must match the constructor order exactly since many
      // share a type.
      return new FragmentLocationBinding((ConstraintLayout) rootView, clFootprint, clGeofencing,
          clMapType, clRecord, clRefreshButton, clSetting, clTaLocation, ivBattery, ivFootprint,
          ivGeofencing, ivMapType, ivRecord, ivRefresh, ivSetting, ivTaLocation, ivWifi, llSetting,
          llTimeBatteryWifi, mHomeGoogleMapView, mHomeMapView, tvApprovalNumber, tvBattery,
          tvDeviceAddress, tvDeviceName, tvDeviceStatus, tvDeviceTime, tvFootprint, tvGeofencing,
          tvMapType, tvRecord, tvRefresh, tvSetting, tvTaLocation, tvWifiName, viewDivider1,
          viewDivider2, viewDivider3);
    }
    // getResourceName turns the saved id into its package:type/entry name for the message.
    String missingId = rootView.getResources().getResourceName(id);
    // Surfaces as an unchecked NullPointerException, so neither bind nor inflate declares it and
    // callers are not made to catch it.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
