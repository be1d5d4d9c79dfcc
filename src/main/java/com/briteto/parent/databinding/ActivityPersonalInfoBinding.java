package com.briteto.parent.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.compose.ui.platform.ComposeView;
import androidx.viewbinding.ViewBinding;

import com.drabelia.mkbase.view.CommonTitleBar;
import com.briteto.parent.R;

/** Holds the views of R.layout.activity_personal_info, the personal info page: avatar, name, phone and e-mail rows, the other rows and the dialog host. */
public final class ActivityPersonalInfoBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final CommonTitleBar commonTitle;

  @NonNull
  public final LinearLayout rowPhone;

  @NonNull
  public final LinearLayout rowEmail;

  @NonNull
  public final View dividerOrder;

  @NonNull
  public final TextView rowGiftCenter;

  @NonNull
  public final View dividerGiftCenter;

  @NonNull
  public final TextView rowChangePhone;

  @NonNull
  public final TextView rowAccountSecurity;

  @NonNull
  public final TextView rowHealthDevice;

  @NonNull
  public final TextView rowAbout;

  @NonNull
  public final ComposeView composeView;

  @NonNull
  public final ImageView imageAvatar;

  @NonNull
  public final TextView tvName;

  @NonNull
  public final TextView tvPhone;

  @NonNull
  public final TextView tvMail;

  private ActivityPersonalInfoBinding(@NonNull LinearLayout rootView) {
    this.rootView = rootView;
    commonTitle = rootView.findViewById(R.id.commonTitle);
    rowPhone = rootView.findViewById(R.id.rowPhone);
    rowEmail = rootView.findViewById(R.id.rowEmail);
    dividerOrder = rootView.findViewById(R.id.dividerOrder);
    rowGiftCenter = rootView.findViewById(R.id.rowGiftCenter);
    dividerGiftCenter = rootView.findViewById(R.id.dividerGiftCenter);
    rowChangePhone = rootView.findViewById(R.id.rowChangePhone);
    rowAccountSecurity = rootView.findViewById(R.id.rowAccountSecurity);
    rowHealthDevice = rootView.findViewById(R.id.rowHealthDevice);
    rowAbout = rootView.findViewById(R.id.rowAbout);
    composeView = rootView.findViewById(R.id.composeView);
    imageAvatar = rootView.findViewById(R.id.imageAvatar);
    tvName = rootView.findViewById(R.id.tvName);
    tvPhone = rootView.findViewById(R.id.tvPhone);
    tvMail = rootView.findViewById(R.id.tvMail);
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityPersonalInfoBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityPersonalInfoBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent,
      boolean attachToParent) {
    View root = inflater.inflate(R.layout.activity_personal_info, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityPersonalInfoBinding bind(@NonNull View rootView) {
    return new ActivityPersonalInfoBinding((LinearLayout) rootView);
  }
}
