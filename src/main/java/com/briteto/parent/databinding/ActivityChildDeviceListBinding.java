package com.briteto.parent.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;

import com.drabelia.mkbase.view.CommonTitleBar;
import com.briteto.parent.R;

/** Holds the views of R.layout.activity_child_device_list, the child device list: title bar, the list and the add and remove buttons. */
public final class ActivityChildDeviceListBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final CommonTitleBar titleBar;

  @NonNull
  public final RecyclerView rvDevices;

  @NonNull
  public final Button btnAddDevice;

  @NonNull
  public final Button btnRemoveDevice;

  @NonNull
  public final LinearLayout llBottom;

  private ActivityChildDeviceListBinding(@NonNull LinearLayout rootView) {
    this.rootView = rootView;
    titleBar = rootView.findViewById(R.id.titleBar);
    rvDevices = rootView.findViewById(R.id.rvDevices);
    btnAddDevice = rootView.findViewById(R.id.btnAddDevice);
    btnRemoveDevice = rootView.findViewById(R.id.btnRemoveDevice);
    llBottom = rootView.findViewById(R.id.llBottom);
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityChildDeviceListBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityChildDeviceListBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent,
      boolean attachToParent) {
    View root = inflater.inflate(R.layout.activity_child_device_list, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityChildDeviceListBinding bind(@NonNull View rootView) {
    return new ActivityChildDeviceListBinding((LinearLayout) rootView);
  }
}
