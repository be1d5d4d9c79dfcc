package com.briteto.parent.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.drabelia.mkbase.view.CommonTitleBar;
import com.briteto.parent.R;

/** Holds the views of R.layout.activity_child_uninstall_guide, the uninstall guide: title bar, the three step rows, the app list entry, the restriction note and Next. */
public final class ActivityChildUninstallGuideBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final CommonTitleBar commonTitle;

  @NonNull
  public final Button btnNext;

  @NonNull
  public final LinearLayout gpRestrict;

  @NonNull
  public final TextView tvAppListEntry;

  @NonNull
  public final LinearLayout llFollow1;

  @NonNull
  public final LinearLayout llFollow2;

  @NonNull
  public final LinearLayout llFollow3;

  private ActivityChildUninstallGuideBinding(@NonNull LinearLayout rootView) {
    this.rootView = rootView;
    commonTitle = rootView.findViewById(R.id.commonTitle);
    btnNext = rootView.findViewById(R.id.btnNext);
    gpRestrict = rootView.findViewById(R.id.gpRestrict);
    tvAppListEntry = rootView.findViewById(R.id.tvAppListEntry);
    llFollow1 = rootView.findViewById(R.id.llFollow1);
    llFollow2 = rootView.findViewById(R.id.llFollow2);
    llFollow3 = rootView.findViewById(R.id.llFollow3);
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityChildUninstallGuideBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityChildUninstallGuideBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent,
      boolean attachToParent) {
    View root = inflater.inflate(R.layout.activity_child_uninstall_guide, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityChildUninstallGuideBinding bind(@NonNull View rootView) {
    return new ActivityChildUninstallGuideBinding((LinearLayout) rootView);
  }
}
