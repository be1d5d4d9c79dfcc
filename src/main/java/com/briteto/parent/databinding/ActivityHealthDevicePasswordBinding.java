package com.briteto.parent.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.drabelia.mkbase.view.CommonTitleBar;
import com.briteto.parent.R;

/** Holds the views of R.layout.activity_health_device_password, the health-device password page: title bar, search field and button, and its five cards. */
public final class ActivityHealthDevicePasswordBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final CommonTitleBar commonTitle;

  @NonNull
  public final Button btnRefresh;

  @NonNull
  public final Button btnCopyPassword;

  @NonNull
  public final LinearLayout cardCreate;

  @NonNull
  public final LinearLayout cardReveal;

  @NonNull
  public final LinearLayout cardRecord;

  @NonNull
  public final LinearLayout cardLoading;

  @NonNull
  public final LinearLayout cardSearchEmpty;

  @NonNull
  public final LinearLayout layAnswerToggle;

  @NonNull
  public final Button btnSearch;

  @NonNull
  public final TextView btnAnswerToggle;

  @NonNull
  public final EditText etDeviceId;

  @NonNull
  public final ScrollView scrollView;

  @NonNull
  public final TextView tvSearchedId;

  @NonNull
  public final TextView tvLockedTitle;

  @NonNull
  public final TextView tvLoadingText;

  @NonNull
  public final TextView tvReadablePassword;

  @NonNull
  public final TextView tvReadableQuestion;

  @NonNull
  public final TextView tvReadableAnswer;

  private ActivityHealthDevicePasswordBinding(@NonNull LinearLayout rootView) {
    this.rootView = rootView;
    commonTitle = rootView.findViewById(R.id.commonTitle);
    btnRefresh = rootView.findViewById(R.id.btnRefresh);
    btnCopyPassword = rootView.findViewById(R.id.btnCopyPassword);
    cardCreate = rootView.findViewById(R.id.cardCreate);
    cardReveal = rootView.findViewById(R.id.cardReveal);
    cardRecord = rootView.findViewById(R.id.cardRecord);
    cardLoading = rootView.findViewById(R.id.cardLoading);
    cardSearchEmpty = rootView.findViewById(R.id.cardSearchEmpty);
    layAnswerToggle = rootView.findViewById(R.id.layAnswerToggle);
    btnSearch = rootView.findViewById(R.id.btnSearch);
    btnAnswerToggle = rootView.findViewById(R.id.btnAnswerToggle);
    etDeviceId = rootView.findViewById(R.id.etDeviceId);
    scrollView = rootView.findViewById(R.id.scrollView);
    tvSearchedId = rootView.findViewById(R.id.tvSearchedId);
    tvLockedTitle = rootView.findViewById(R.id.tvLockedTitle);
    tvLoadingText = rootView.findViewById(R.id.tvLoadingText);
    tvReadablePassword = rootView.findViewById(R.id.tvReadablePassword);
    tvReadableQuestion = rootView.findViewById(R.id.tvReadableQuestion);
    tvReadableAnswer = rootView.findViewById(R.id.tvReadableAnswer);
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityHealthDevicePasswordBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityHealthDevicePasswordBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent,
      boolean attachToParent) {
    View root = inflater.inflate(R.layout.activity_health_device_password, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityHealthDevicePasswordBinding bind(@NonNull View rootView) {
    return new ActivityHealthDevicePasswordBinding((LinearLayout) rootView);
  }
}
