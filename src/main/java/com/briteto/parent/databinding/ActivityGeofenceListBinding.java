package com.briteto.parent.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import com.briteto.parent.R;
import com.drabelia.mkbase.view.CommonTitleBar;

/**
 * Holds the views of R.layout.activity_geofence_list: title bar, add button, fence list and its empty view.
 */
public final class ActivityGeofenceListBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final CommonTitleBar titleBar;

  @NonNull
  public final TextView tvAddGeofence;

  @NonNull
  public final RecyclerView rvGeofence;

  @NonNull
  public final TextView emptyView;

  private ActivityGeofenceListBinding(@NonNull LinearLayout rootView,
      @NonNull CommonTitleBar titleBar,
      @NonNull TextView tvAddGeofence,
      @NonNull RecyclerView rvGeofence,
      @NonNull TextView emptyView) {
    this.rootView = rootView;
    this.titleBar = titleBar;
    this.tvAddGeofence = tvAddGeofence;
    this.rvGeofence = rvGeofence;
    this.emptyView = emptyView;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityGeofenceListBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityGeofenceListBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.activity_geofence_list, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityGeofenceListBinding bind(@NonNull View rootView) {
    return new ActivityGeofenceListBinding((LinearLayout) rootView,
        rootView.findViewById(R.id.titleBar),
        rootView.findViewById(R.id.tv_add_geofence),
        rootView.findViewById(R.id.rv_geofence),
        rootView.findViewById(R.id.empty_view));
  }
}
