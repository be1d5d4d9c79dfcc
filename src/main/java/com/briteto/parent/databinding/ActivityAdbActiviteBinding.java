package com.briteto.parent.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.briteto.parent.R;
import com.drabelia.mkbase.view.CommonTitleBar;

/**
 * Binds activity_adb_activite. The status line (tvTip) is bound as statusText and the log text
 * (logs) as logView, the names the page's helpers use.
 */
public final class ActivityAdbActiviteBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final CommonTitleBar commonTitle;

  @NonNull
  public final TextView statusText;

  @NonNull
  public final ScrollView scrollView;

  @NonNull
  public final TextView logView;

  @NonNull
  public final Button btnParing;

  @NonNull
  public final Button btnRunPerm;

  @NonNull
  public final Button btnRun;

  private ActivityAdbActiviteBinding(@NonNull LinearLayout rootView, @NonNull CommonTitleBar commonTitle,
      @NonNull TextView statusText, @NonNull ScrollView scrollView, @NonNull TextView logView,
      @NonNull Button btnParing, @NonNull Button btnRunPerm, @NonNull Button btnRun) {
    this.rootView = rootView;
    this.commonTitle = commonTitle;
    this.statusText = statusText;
    this.scrollView = scrollView;
    this.logView = logView;
    this.btnParing = btnParing;
    this.btnRunPerm = btnRunPerm;
    this.btnRun = btnRun;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityAdbActiviteBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityAdbActiviteBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.activity_adb_activite, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityAdbActiviteBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      id = R.id.common_title;
      CommonTitleBar commonTitle = ViewBindings.findChildViewById(rootView, id);
      if (commonTitle == null) {
        break missingId;
      }

      id = R.id.tvTip;
      TextView statusText = ViewBindings.findChildViewById(rootView, id);
      if (statusText == null) {
        break missingId;
      }

      id = R.id.scrollView;
      ScrollView scrollView = ViewBindings.findChildViewById(rootView, id);
      if (scrollView == null) {
        break missingId;
      }

      id = R.id.logs;
      TextView logView = ViewBindings.findChildViewById(rootView, id);
      if (logView == null) {
        break missingId;
      }

      id = R.id.btnParing;
      Button btnParing = ViewBindings.findChildViewById(rootView, id);
      if (btnParing == null) {
        break missingId;
      }

      id = R.id.btnRunPerm;
      Button btnRunPerm = ViewBindings.findChildViewById(rootView, id);
      if (btnRunPerm == null) {
        break missingId;
      }

      id = R.id.btnRun;
      Button btnRun = ViewBindings.findChildViewById(rootView, id);
      if (btnRun == null) {
        break missingId;
      }

      return new ActivityAdbActiviteBinding((LinearLayout) rootView, commonTitle, statusText, scrollView,
          logView, btnParing, btnRunPerm, btnRun);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
