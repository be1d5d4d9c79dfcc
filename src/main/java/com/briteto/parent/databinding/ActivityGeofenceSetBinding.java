package com.briteto.parent.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.SeekBar;
import android.widget.TextView;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import com.briteto.parent.R;
import com.drabelia.mkbase.view.CommonTitleBar;
import com.huawei.hms.maps.MapView;

/**
 * Holds the views of R.layout.activity_geofence_set: the Huawei map, search box and results, name, address, radius and done.
 */
public final class ActivityGeofenceSetBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final MapView mapView;

  @NonNull
  public final CommonTitleBar titleBar;

  @NonNull
  public final RecyclerView recyclerSearch;

  @NonNull
  public final EditText etSearch;

  @NonNull
  public final SeekBar seekbarRadius;

  @NonNull
  public final TextView tvDone;

  @NonNull
  public final TextView tvRadius;

  @NonNull
  public final TextView tvMapAddress;

  @NonNull
  public final EditText etSetGeofenceName;

  private ActivityGeofenceSetBinding(@NonNull LinearLayout rootView,
      @NonNull MapView mapView,
      @NonNull CommonTitleBar titleBar,
      @NonNull RecyclerView recyclerSearch,
      @NonNull EditText etSearch,
      @NonNull SeekBar seekbarRadius,
      @NonNull TextView tvDone,
      @NonNull TextView tvRadius,
      @NonNull TextView tvMapAddress,
      @NonNull EditText etSetGeofenceName) {
    this.rootView = rootView;
    this.mapView = mapView;
    this.titleBar = titleBar;
    this.recyclerSearch = recyclerSearch;
    this.etSearch = etSearch;
    this.seekbarRadius = seekbarRadius;
    this.tvDone = tvDone;
    this.tvRadius = tvRadius;
    this.tvMapAddress = tvMapAddress;
    this.etSetGeofenceName = etSetGeofenceName;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityGeofenceSetBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityGeofenceSetBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.activity_geofence_set, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityGeofenceSetBinding bind(@NonNull View rootView) {
    return new ActivityGeofenceSetBinding((LinearLayout) rootView,
        rootView.findViewById(R.id.map_view),
        rootView.findViewById(R.id.titleBar),
        rootView.findViewById(R.id.recycler_search),
        rootView.findViewById(R.id.et_search),
        rootView.findViewById(R.id.seekbar_radius),
        rootView.findViewById(R.id.tv_done),
        rootView.findViewById(R.id.tv_radius),
        rootView.findViewById(R.id.tv_map_address),
        rootView.findViewById(R.id.et_set_geofence_name));
  }
}
