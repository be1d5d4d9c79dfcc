package com.briteto.parent.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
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
import com.google.android.gms.maps.MapView;

/**
 * Holds the views of R.layout.activity_google_geofence_set: the Google map, search box and results, name, address, radius and save.
 */
public final class ActivityGoogleGeofenceSetBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final MapView mapView;

  @NonNull
  public final CommonTitleBar titleBar;

  @NonNull
  public final RecyclerView rvSearch;

  @NonNull
  public final EditText etSearch;

  @NonNull
  public final TextView tvRadius;

  @NonNull
  public final SeekBar seekBar;

  @NonNull
  public final Button btnSave;

  @NonNull
  public final EditText etName;

  @NonNull
  public final TextView tvAddress;

  private ActivityGoogleGeofenceSetBinding(@NonNull LinearLayout rootView,
      @NonNull MapView mapView,
      @NonNull CommonTitleBar titleBar,
      @NonNull RecyclerView rvSearch,
      @NonNull EditText etSearch,
      @NonNull TextView tvRadius,
      @NonNull SeekBar seekBar,
      @NonNull Button btnSave,
      @NonNull EditText etName,
      @NonNull TextView tvAddress) {
    this.rootView = rootView;
    this.mapView = mapView;
    this.titleBar = titleBar;
    this.rvSearch = rvSearch;
    this.etSearch = etSearch;
    this.tvRadius = tvRadius;
    this.seekBar = seekBar;
    this.btnSave = btnSave;
    this.etName = etName;
    this.tvAddress = tvAddress;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityGoogleGeofenceSetBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityGoogleGeofenceSetBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.activity_google_geofence_set, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityGoogleGeofenceSetBinding bind(@NonNull View rootView) {
    return new ActivityGoogleGeofenceSetBinding((LinearLayout) rootView,
        rootView.findViewById(R.id.map_view),
        rootView.findViewById(R.id.titleBar),
        rootView.findViewById(R.id.rv_search),
        rootView.findViewById(R.id.et_search),
        rootView.findViewById(R.id.tv_radius),
        rootView.findViewById(R.id.seek_bar),
        rootView.findViewById(R.id.btn_save),
        rootView.findViewById(R.id.et_name),
        rootView.findViewById(R.id.tv_address));
  }
}
