package com.briteto.parent.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.compose.ui.platform.ComposeView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;
import androidx.viewbinding.ViewBinding;

import com.drabelia.mkbase.view.CommonTitleBar;
import com.briteto.parent.R;

import in.myinnos.alphabetsindexfastscrollrecycler.IndexFastScrollRecyclerView;

/**
 * Holds the views of R.layout.activity_content_detection_records: the title bar, the pull-to-refresh list and the
 * ComposeView that shows the day sheet and the empty state.
 */
public final class ActivityContentDetectionRecordsBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final CommonTitleBar commonTitle;

  @NonNull
  public final SwipeRefreshLayout refreshLayout;

  @NonNull
  public final IndexFastScrollRecyclerView recyclerView;

  @NonNull
  public final ComposeView composeView;

  private ActivityContentDetectionRecordsBinding(@NonNull LinearLayout rootView, @NonNull CommonTitleBar commonTitle,
      @NonNull SwipeRefreshLayout refreshLayout, @NonNull IndexFastScrollRecyclerView recyclerView,
      @NonNull ComposeView composeView) {
    this.rootView = rootView;
    this.commonTitle = commonTitle;
    this.refreshLayout = refreshLayout;
    this.recyclerView = recyclerView;
    this.composeView = composeView;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityContentDetectionRecordsBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityContentDetectionRecordsBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.activity_content_detection_records, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityContentDetectionRecordsBinding bind(@NonNull View rootView) {
    return new ActivityContentDetectionRecordsBinding((LinearLayout) rootView, rootView.findViewById(R.id.commonTitle),
        rootView.findViewById(R.id.refreshLayout), rootView.findViewById(R.id.recyclerView),
        rootView.findViewById(R.id.composeView));
  }
}
