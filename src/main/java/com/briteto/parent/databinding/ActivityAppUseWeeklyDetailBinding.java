package com.briteto.parent.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.core.widget.NestedScrollView;
import androidx.viewbinding.ViewBinding;

import com.drabelia.mkbase.view.CommonEmptyView;
import com.drabelia.mkbase.view.CommonTitleBar;
import com.briteto.parent.R;

/**
 * Holds the views of R.layout.activity_app_use_weekly_detail. layoutContent is the included
 * content block, seen only through its root.
 */
public final class ActivityAppUseWeeklyDetailBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final CommonTitleBar titleBar;

  @NonNull
  public final NestedScrollView scrollView;

  @NonNull
  public final TextView tvAppNames;

  @NonNull
  public final ViewBinding layoutContent;

  @NonNull
  public final CommonEmptyView emptyView;

  private ActivityAppUseWeeklyDetailBinding(@NonNull LinearLayout rootView,
      @NonNull CommonTitleBar titleBar, @NonNull NestedScrollView scrollView,
      @NonNull TextView tvAppNames, @NonNull View layoutContent,
      @NonNull CommonEmptyView emptyView) {
    this.rootView = rootView;
    this.titleBar = titleBar;
    this.scrollView = scrollView;
    this.tvAppNames = tvAppNames;
    this.layoutContent = () -> layoutContent;
    this.emptyView = emptyView;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityAppUseWeeklyDetailBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityAppUseWeeklyDetailBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.activity_app_use_weekly_detail, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityAppUseWeeklyDetailBinding bind(@NonNull View rootView) {
    return new ActivityAppUseWeeklyDetailBinding((LinearLayout) rootView,
        rootView.findViewById(R.id.titleBar), rootView.findViewById(R.id.scrollView),
        rootView.findViewById(R.id.tvAppNames), rootView.findViewById(R.id.layoutContent),
        rootView.findViewById(R.id.emptyView));
  }
}
