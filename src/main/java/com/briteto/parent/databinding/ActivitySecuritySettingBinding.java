/*
 * Binds the activity_security_setting layout to a holder of its root ConstraintLayout and
 * twenty-nine child views: three ConstraintLayouts, six image views, seven plain Views, four
 * SwitchCompat toggles, eight TextViews and one SuperTextView. inflate turns the layout into views
 * and passes the root to bind, which finds every child once in a fixed order and stops at the
 * first absent ID. Only a complete set reaches the constructor, so each field of a binding
 * returned by bind refers to a view found under the same root that getRoot returns. A failed
 * lookup ends in NullPointerException carrying the full resource name of that ID.
 */
package com.briteto.parent.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.SwitchCompat;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.coorchice.library.SuperTextView;
import com.briteto.parent.R;

public final class ActivitySecuritySettingBinding implements ViewBinding {
  /**
   * The layout's root, returned by getRoot; bind fills it by casting the view it was given to
   * ConstraintLayout.
   */
  @NonNull
  public final ConstraintLayout rootView;

  @NonNull
  public final ConstraintLayout clSecurityPwd;

  @NonNull
  public final ConstraintLayout clSettingMap;

  @NonNull
  public final ConstraintLayout commonTitle;

  @NonNull
  public final AppCompatImageView ivBack;

  @NonNull
  public final ImageView ivPrivacyFaceid;

  @NonNull
  public final ImageView ivPrivacyPwd;

  @NonNull
  public final ImageView ivRotateGesturesEnabled;

  @NonNull
  public final ImageView ivSecurityPwd;

  @NonNull
  public final ImageView ivUsePwd;

  /**
   * Typed as plain View, so only View methods such as setVisibility are available on it without a
   * cast; the same holds for the other line fields below.
   */
  @NonNull
  public final View mapLine1;

  @NonNull
  public final View mapLine2;

  @NonNull
  public final View mapLine3;

  @NonNull
  public final View mapLine4;

  @NonNull
  public final View securityPwdLine1;

  @NonNull
  public final View settingPwdLine2;

  @NonNull
  public final View settingPwdLine3;

  /**
   * The four SwitchCompat fields offer isChecked and setOnCheckedChangeListener from
   * CompoundButton; this class attaches no listeners and sets no state on them.
   */
  @NonNull
  public final SwitchCompat swNocheckOpen;

  @NonNull
  public final SwitchCompat swPrivacyFaceid;

  @NonNull
  public final SwitchCompat swPrivacyPwd;

  @NonNull
  public final SwitchCompat swUseSecurityPwd;

  @NonNull
  public final TextView tvCommonTitle;

  @NonNull
  public final TextView tvControlOpen;

  @NonNull
  public final TextView tvPrivacyFaceid;

  @NonNull
  public final TextView tvPrivacyFaceidTip;

  @NonNull
  public final TextView tvPrivacyPwd;

  @NonNull
  public final TextView tvPrivacyPwdTip;

  @NonNull
  public final TextView tvPrivacyTip;

  @NonNull
  public final TextView tvSecurityPwdTip;

  /**
   * The one view of a third-party type, SuperTextView from the com.coorchice library; because bind
   * assigns it through a cast, the layout must declare that class for the tv_tip view.
   */
  @NonNull
  public final SuperTextView tvTip;

  /**
   * Takes the thirty views in the same order as the fields and keeps them without checks; argument
   * order must match the call in bind, where neighbouring parameters often share a type, so a swap
   * of, say, mapLine1 and mapLine2 would still compile.
   */
  public ActivitySecuritySettingBinding(@NonNull ConstraintLayout rootView,
      @NonNull ConstraintLayout clSecurityPwd, @NonNull ConstraintLayout clSettingMap,
      @NonNull ConstraintLayout commonTitle, @NonNull AppCompatImageView ivBack,
      @NonNull ImageView ivPrivacyFaceid, @NonNull ImageView ivPrivacyPwd,
      @NonNull ImageView ivRotateGesturesEnabled, @NonNull ImageView ivSecurityPwd,
      @NonNull ImageView ivUsePwd, @NonNull View mapLine1, @NonNull View mapLine2,
      @NonNull View mapLine3, @NonNull View mapLine4, @NonNull View securityPwdLine1,
      @NonNull View settingPwdLine2, @NonNull View settingPwdLine3, @NonNull SwitchCompat swNocheckOpen,
      @NonNull SwitchCompat swPrivacyFaceid, @NonNull SwitchCompat swPrivacyPwd,
      @NonNull SwitchCompat swUseSecurityPwd, @NonNull TextView tvCommonTitle,
      @NonNull TextView tvControlOpen, @NonNull TextView tvPrivacyFaceid,
      @NonNull TextView tvPrivacyFaceidTip, @NonNull TextView tvPrivacyPwd,
      @NonNull TextView tvPrivacyPwdTip, @NonNull TextView tvPrivacyTip,
      @NonNull TextView tvSecurityPwdTip, @NonNull SuperTextView tvTip) {
    this.rootView = rootView;
    this.clSecurityPwd = clSecurityPwd;
    this.clSettingMap = clSettingMap;
    this.commonTitle = commonTitle;
    this.ivBack = ivBack;
    this.ivPrivacyFaceid = ivPrivacyFaceid;
    this.ivPrivacyPwd = ivPrivacyPwd;
    this.ivRotateGesturesEnabled = ivRotateGesturesEnabled;
    this.ivSecurityPwd = ivSecurityPwd;
    this.ivUsePwd = ivUsePwd;
    this.mapLine1 = mapLine1;
    this.mapLine2 = mapLine2;
    this.mapLine3 = mapLine3;
    this.mapLine4 = mapLine4;
    this.securityPwdLine1 = securityPwdLine1;
    this.settingPwdLine2 = settingPwdLine2;
    this.settingPwdLine3 = settingPwdLine3;
    this.swNocheckOpen = swNocheckOpen;
    this.swPrivacyFaceid = swPrivacyFaceid;
    this.swPrivacyPwd = swPrivacyPwd;
    this.swUseSecurityPwd = swUseSecurityPwd;
    this.tvCommonTitle = tvCommonTitle;
    this.tvControlOpen = tvControlOpen;
    this.tvPrivacyFaceid = tvPrivacyFaceid;
    this.tvPrivacyFaceidTip = tvPrivacyFaceidTip;
    this.tvPrivacyPwd = tvPrivacyPwd;
    this.tvPrivacyPwdTip = tvPrivacyPwdTip;
    this.tvPrivacyTip = tvPrivacyTip;
    this.tvSecurityPwdTip = tvSecurityPwdTip;
    this.tvTip = tvTip;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivitySecuritySettingBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivitySecuritySettingBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The single-argument inflate reaches here with a null parent and false, so the root is built
    // without parent layout params and left detached for the caller to place.
    View root = inflater.inflate(R.layout.activity_security_setting, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivitySecuritySettingBinding bind(@NonNull View rootView) {
    // A missing view breaks out with its ID kept for the error message.
    int id;
    // Lookups follow the field order, so the reported ID is the first absent one in that order:
    // with both sw_privacy_pwd and tv_tip missing, id holds sw_privacy_pwd when the block exits.
    missingId: {
      // id is overwritten before every lookup, which is what lets the single getResourceName call
      // after the block name the right view.
      id = R.id.cl_security_pwd;
      ConstraintLayout clSecurityPwd = ViewBindings.findChildViewById(rootView, id);
      if (clSecurityPwd == null) {
        break missingId;
      }

      id = R.id.cl_setting_map;
      ConstraintLayout clSettingMap = ViewBindings.findChildViewById(rootView, id);
      if (clSettingMap == null) {
        break missingId;
      }

      id = R.id.common_title;
      ConstraintLayout commonTitle = ViewBindings.findChildViewById(rootView, id);
      if (commonTitle == null) {
        break missingId;
      }

      // The ID here is iv_back, while the screen record layout uses ivBack for a field of the same
      // name.
      id = R.id.iv_back;
      AppCompatImageView ivBack = ViewBindings.findChildViewById(rootView, id);
      if (ivBack == null) {
        break missingId;
      }

      id = R.id.iv_privacy_faceid;
      ImageView ivPrivacyFaceid = ViewBindings.findChildViewById(rootView, id);
      if (ivPrivacyFaceid == null) {
        break missingId;
      }

      id = R.id.iv_privacy_pwd;
      ImageView ivPrivacyPwd = ViewBindings.findChildViewById(rootView, id);
      if (ivPrivacyPwd == null) {
        break missingId;
      }

      id = R.id.iv_RotateGesturesEnabled;
      ImageView ivRotateGesturesEnabled = ViewBindings.findChildViewById(rootView, id);
      if (ivRotateGesturesEnabled == null) {
        break missingId;
      }

      id = R.id.iv_security_pwd;
      ImageView ivSecurityPwd = ViewBindings.findChildViewById(rootView, id);
      if (ivSecurityPwd == null) {
        break missingId;
      }

      id = R.id.iv_use_pwd;
      ImageView ivUsePwd = ViewBindings.findChildViewById(rootView, id);
      if (ivUsePwd == null) {
        break missingId;
      }

      // The four map_line IDs and the three line IDs after them are looked up as plain View, so
      // any view class in the layout satisfies them and none of these seven can fail on type.
      id = R.id.map_line_1;
      View mapLine1 = ViewBindings.findChildViewById(rootView, id);
      if (mapLine1 == null) {
        break missingId;
      }

      id = R.id.map_line_2;
      View mapLine2 = ViewBindings.findChildViewById(rootView, id);
      if (mapLine2 == null) {
        break missingId;
      }

      id = R.id.map_line_3;
      View mapLine3 = ViewBindings.findChildViewById(rootView, id);
      if (mapLine3 == null) {
        break missingId;
      }

      id = R.id.map_line_4;
      View mapLine4 = ViewBindings.findChildViewById(rootView, id);
      if (mapLine4 == null) {
        break missingId;
      }

      id = R.id.security_pwd_line_1;
      View securityPwdLine1 = ViewBindings.findChildViewById(rootView, id);
      if (securityPwdLine1 == null) {
        break missingId;
      }

      id = R.id.setting_pwd_line_2;
      View settingPwdLine2 = ViewBindings.findChildViewById(rootView, id);
      if (settingPwdLine2 == null) {
        break missingId;
      }

      id = R.id.setting_pwd_line_3;
      View settingPwdLine3 = ViewBindings.findChildViewById(rootView, id);
      if (settingPwdLine3 == null) {
        break missingId;
      }

      // These lookups cast to the AppCompat class, so a platform android.widget.Switch under this
      // ID would throw ClassCastException, since it is not a SwitchCompat.
      id = R.id.sw_nocheck_open;
      SwitchCompat swNocheckOpen = ViewBindings.findChildViewById(rootView, id);
      if (swNocheckOpen == null) {
        break missingId;
      }

      id = R.id.sw_privacy_faceid;
      SwitchCompat swPrivacyFaceid = ViewBindings.findChildViewById(rootView, id);
      if (swPrivacyFaceid == null) {
        break missingId;
      }

      id = R.id.sw_privacy_pwd;
      SwitchCompat swPrivacyPwd = ViewBindings.findChildViewById(rootView, id);
      if (swPrivacyPwd == null) {
        break missingId;
      }

      id = R.id.sw_useSecurityPwd;
      SwitchCompat swUseSecurityPwd = ViewBindings.findChildViewById(rootView, id);
      if (swUseSecurityPwd == null) {
        break missingId;
      }

      id = R.id.tv_common_title;
      TextView tvCommonTitle = ViewBindings.findChildViewById(rootView, id);
      if (tvCommonTitle == null) {
        break missingId;
      }

      id = R.id.tv_control_open;
      TextView tvControlOpen = ViewBindings.findChildViewById(rootView, id);
      if (tvControlOpen == null) {
        break missingId;
      }

      id = R.id.tv_privacy_faceid;
      TextView tvPrivacyFaceid = ViewBindings.findChildViewById(rootView, id);
      if (tvPrivacyFaceid == null) {
        break missingId;
      }

      id = R.id.tv_privacy_faceid_tip;
      TextView tvPrivacyFaceidTip = ViewBindings.findChildViewById(rootView, id);
      if (tvPrivacyFaceidTip == null) {
        break missingId;
      }

      id = R.id.tv_privacy_pwd;
      TextView tvPrivacyPwd = ViewBindings.findChildViewById(rootView, id);
      if (tvPrivacyPwd == null) {
        break missingId;
      }

      id = R.id.tv_privacy_pwd_tip;
      TextView tvPrivacyPwdTip = ViewBindings.findChildViewById(rootView, id);
      if (tvPrivacyPwdTip == null) {
        break missingId;
      }

      id = R.id.tv_privacy_tip;
      TextView tvPrivacyTip = ViewBindings.findChildViewById(rootView, id);
      if (tvPrivacyTip == null) {
        break missingId;
      }

      id = R.id.tv_security_pwd_tip;
      TextView tvSecurityPwdTip = ViewBindings.findChildViewById(rootView, id);
      if (tvSecurityPwdTip == null) {
        break missingId;
      }

      // tv_tip is also the ID that ActivityStartBinding binds, there as a TextView; each binding
      // searches only under its own root, so the shared ID does not mix the two.
      id = R.id.tv_tip;
      SuperTextView tvTip = ViewBindings.findChildViewById(rootView, id);
      if (tvTip == null) {
        break missingId;
      }

      // All twenty-nine lookups have succeeded here; the cast of rootView still throws
      // ClassCastException if the layout root is not a ConstraintLayout.
      return new ActivitySecuritySettingBinding((ConstraintLayout) rootView, clSecurityPwd,
          clSettingMap, commonTitle, ivBack, ivPrivacyFaceid, ivPrivacyPwd, ivRotateGesturesEnabled,
          ivSecurityPwd, ivUsePwd, mapLine1, mapLine2, mapLine3, mapLine4, securityPwdLine1,
          settingPwdLine2, settingPwdLine3, swNocheckOpen, swPrivacyFaceid, swPrivacyPwd,
          swUseSecurityPwd, tvCommonTitle, tvControlOpen, tvPrivacyFaceid, tvPrivacyFaceidTip,
          tvPrivacyPwd, tvPrivacyPwdTip, tvPrivacyTip, tvSecurityPwdTip, tvTip);
    }
    // The ID left in id is the first one not found, for example
    // "com.briteto.parent:id/cl_security_pwd".
    String missingId = rootView.getResources().getResourceName(id);
    // Callers see this exception instead of a partly filled binding, since the constructor is
    // never reached on this path.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
