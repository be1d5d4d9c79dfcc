/*
 * Holds direct references to the views of the activity_dashboard_setting layout, so callers reach
 * each widget through a field instead of looking it up by id. Control flows from inflate(inflater)
 * to inflate(inflater, parent, attachToParent) to bind(root). bind finds every required child by
 * resource id, stops at the first one that is absent, and otherwise passes all of them to the
 * constructor. The constructor only stores references, and getRoot is the only instance method on
 * the resulting object. A missing view surfaces as a NullPointerException naming the resource, and
 * a view of the wrong class surfaces as a ClassCastException during binding.
 */
package com.briteto.parent.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RadioButton;
import android.widget.RadioGroup;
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

/**
 * Implements ViewBinding, whose one required method is getRoot. Every other field is public and
 * final, so it is set once in the constructor and read directly by callers.
 */
public final class ActivityDashboardSettingBinding implements ViewBinding {
  /**
   * Root of the layout. bind casts the view it receives to ConstraintLayout and stores it here,
   * and getRoot returns this exact object.
   */
  @NonNull
  public final ConstraintLayout rootView;

  /**
   * The ten fields from here through UseLogSettingLine4 are typed as plain View, so callers get no
   * subclass API on them. Their resource ids use underscores (AppUseSetting_line_1 and so on),
   * which is why the field names do not match the ids.
   */
  @NonNull
  public final View AppUseSettingLine1;

  @NonNull
  public final View AppUseSettingLine2;

  @NonNull
  public final View AppUseSettingLine3;

  @NonNull
  public final View NoticeSettingLine1;

  @NonNull
  public final View NoticeSettingLine2;

  @NonNull
  public final View NoticeSettingLine3;

  @NonNull
  public final View UseLogSettingLine1;

  @NonNull
  public final View UseLogSettingLine2;

  @NonNull
  public final View UseLogSettingLine3;

  @NonNull
  public final View UseLogSettingLine4;

  /**
   * clAppUseSetting, clNoticeSetting and clUseLogSetting are looked up as ConstraintLayout. If the
   * layout declares any of them as another class, bind fails with a ClassCastException at that
   * lookup rather than getting a null.
   */
  @NonNull
  public final ConstraintLayout clAppUseSetting;

  @NonNull
  public final ConstraintLayout clNoticeSetting;

  @NonNull
  public final ConstraintLayout clUseLogSetting;

  /**
   * Bound from the id common_title, not commonTitle, so renaming that id in the layout means
   * changing the lookup in bind as well.
   */
  @NonNull
  public final ConstraintLayout commonTitle;

  /**
   * These ImageView fields share name stems with switch and text fields below, but no code here
   * links them. Any pairing is kept only by the layout and by callers.
   */
  @NonNull
  public final ImageView ivAppUseFilterLauncher;

  @NonNull
  public final ImageView ivAppUseSetting;

  /**
   * Declared as AppCompatImageView rather than ImageView, so the element with id iv_back must be
   * that class or a subclass for the typed lookup in bind to succeed.
   */
  @NonNull
  public final AppCompatImageView ivBack;

  @NonNull
  public final ImageView ivNoticeFilterContent;

  @NonNull
  public final ImageView ivNoticeFilterSystem;

  @NonNull
  public final ImageView ivNoticeMergesame;

  @NonNull
  public final ImageView ivUseLogFilterLock;

  @NonNull
  public final ImageView ivUseLogFilterScreen;

  @NonNull
  public final ImageView ivUseLogScreenNotice;

  /**
   * Found by the id ll_editor and typed as ConstraintLayout. Only the field type is checked by
   * bind; the name prefix plays no part.
   */
  @NonNull
  public final ConstraintLayout llEditor;

  /**
   * The four RadioButtons and the RadioGroup are separate fields. Each is searched from the root
   * independently, so how they are nested in the layout does not affect binding.
   */
  @NonNull
  public final RadioButton rbAppUseFilterType0;

  @NonNull
  public final RadioButton rbAppUseFilterType1;

  @NonNull
  public final RadioButton rbAppUseFilterType2;

  @NonNull
  public final RadioButton rbAppUseFilterType3;

  /**
   * Holding the group lets callers read or change the checked button through RadioGroup methods.
   * This class sets no checked state itself.
   */
  @NonNull
  public final RadioGroup rgAppUseFilterType;

  /**
   * Seven SwitchCompat fields follow. This class attaches no listeners and reads no checked state,
   * leaving all switch behaviour to callers.
   */
  @NonNull
  public final SwitchCompat swAppUseFilterLauncher;

  @NonNull
  public final SwitchCompat swNoticeFilterContent;

  @NonNull
  public final SwitchCompat swNoticeFilterSystem;

  @NonNull
  public final SwitchCompat swNoticeMergesame;

  @NonNull
  public final SwitchCompat swUseLogFilterLock;

  @NonNull
  public final SwitchCompat swUseLogFilterScreen;

  @NonNull
  public final SwitchCompat swUseLogScreenNotice;

  /**
   * None of these TextView fields has its text set by bind, so whatever the layout declares is
   * shown until a caller changes it.
   */
  @NonNull
  public final TextView tvAppUseFilterLauncher;

  @NonNull
  public final TextView tvAppUseFilterLauncherTip;

  @NonNull
  public final TextView tvAppUseFilterTitle;

  @NonNull
  public final TextView tvAppUseSettingTitle;

  /**
   * Bound from the id tv_common_title.
   */
  @NonNull
  public final TextView tvCommonTitle;

  @NonNull
  public final TextView tvNoticeFilterContent;

  @NonNull
  public final TextView tvNoticeFilterSystem;

  @NonNull
  public final TextView tvNoticeFilterSystemTip;

  @NonNull
  public final TextView tvNoticeMergesame;

  /**
   * Filled from the resource id tvNoticeNoticeMergesameTip, whose spelling differs from this
   * field's name. Search for that id, not the field name, when tracing the layout element.
   */
  @NonNull
  public final TextView tvNoticeMergesameTip;

  @NonNull
  public final TextView tvNoticeSettingTitle;

  /**
   * Typed as SuperTextView from com.coorchice.library, so the tv_tip element must be that class. A
   * plain TextView there would make bind throw a ClassCastException.
   */
  @NonNull
  public final SuperTextView tvTip;

  @NonNull
  public final TextView tvUseLogFilterLock;

  @NonNull
  public final TextView tvUseLogFilterScreen;

  @NonNull
  public final TextView tvUseLogScreenNotice;

  @NonNull
  public final TextView tvUseLogSettingTitle;

  public ActivityDashboardSettingBinding(@NonNull ConstraintLayout rootView,
      @NonNull View AppUseSettingLine1, @NonNull View AppUseSettingLine2,
      @NonNull View AppUseSettingLine3, @NonNull View NoticeSettingLine1,
      @NonNull View NoticeSettingLine2, @NonNull View NoticeSettingLine3,
      @NonNull View UseLogSettingLine1, @NonNull View UseLogSettingLine2,
      @NonNull View UseLogSettingLine3, @NonNull View UseLogSettingLine4,
      @NonNull ConstraintLayout clAppUseSetting, @NonNull ConstraintLayout clNoticeSetting,
      @NonNull ConstraintLayout clUseLogSetting, @NonNull ConstraintLayout commonTitle,
      @NonNull ImageView ivAppUseFilterLauncher, @NonNull ImageView ivAppUseSetting,
      @NonNull AppCompatImageView ivBack, @NonNull ImageView ivNoticeFilterContent,
      @NonNull ImageView ivNoticeFilterSystem, @NonNull ImageView ivNoticeMergesame,
      @NonNull ImageView ivUseLogFilterLock, @NonNull ImageView ivUseLogFilterScreen,
      @NonNull ImageView ivUseLogScreenNotice, @NonNull ConstraintLayout llEditor,
      @NonNull RadioButton rbAppUseFilterType0, @NonNull RadioButton rbAppUseFilterType1,
      @NonNull RadioButton rbAppUseFilterType2, @NonNull RadioButton rbAppUseFilterType3,
      @NonNull RadioGroup rgAppUseFilterType, @NonNull SwitchCompat swAppUseFilterLauncher,
      @NonNull SwitchCompat swNoticeFilterContent, @NonNull SwitchCompat swNoticeFilterSystem,
      @NonNull SwitchCompat swNoticeMergesame, @NonNull SwitchCompat swUseLogFilterLock,
      @NonNull SwitchCompat swUseLogFilterScreen, @NonNull SwitchCompat swUseLogScreenNotice,
      @NonNull TextView tvAppUseFilterLauncher, @NonNull TextView tvAppUseFilterLauncherTip,
      @NonNull TextView tvAppUseFilterTitle, @NonNull TextView tvAppUseSettingTitle,
      @NonNull TextView tvCommonTitle, @NonNull TextView tvNoticeFilterContent,
      @NonNull TextView tvNoticeFilterSystem, @NonNull TextView tvNoticeFilterSystemTip,
      @NonNull TextView tvNoticeMergesame, @NonNull TextView tvNoticeMergesameTip,
      @NonNull TextView tvNoticeSettingTitle, @NonNull SuperTextView tvTip,
      @NonNull TextView tvUseLogFilterLock, @NonNull TextView tvUseLogFilterScreen,
      @NonNull TextView tvUseLogScreenNotice, @NonNull TextView tvUseLogSettingTitle) {
    // getRoot hands back this stored reference.
    this.rootView = rootView;
    this.AppUseSettingLine1 = AppUseSettingLine1;
    this.AppUseSettingLine2 = AppUseSettingLine2;
    this.AppUseSettingLine3 = AppUseSettingLine3;
    this.NoticeSettingLine1 = NoticeSettingLine1;
    this.NoticeSettingLine2 = NoticeSettingLine2;
    this.NoticeSettingLine3 = NoticeSettingLine3;
    this.UseLogSettingLine1 = UseLogSettingLine1;
    this.UseLogSettingLine2 = UseLogSettingLine2;
    this.UseLogSettingLine3 = UseLogSettingLine3;
    this.UseLogSettingLine4 = UseLogSettingLine4;
    this.clAppUseSetting = clAppUseSetting;
    this.clNoticeSetting = clNoticeSetting;
    this.clUseLogSetting = clUseLogSetting;
    this.commonTitle = commonTitle;
    this.ivAppUseFilterLauncher = ivAppUseFilterLauncher;
    this.ivAppUseSetting = ivAppUseSetting;
    this.ivBack = ivBack;
    this.ivNoticeFilterContent = ivNoticeFilterContent;
    this.ivNoticeFilterSystem = ivNoticeFilterSystem;
    this.ivNoticeMergesame = ivNoticeMergesame;
    this.ivUseLogFilterLock = ivUseLogFilterLock;
    this.ivUseLogFilterScreen = ivUseLogFilterScreen;
    this.ivUseLogScreenNotice = ivUseLogScreenNotice;
    this.llEditor = llEditor;
    this.rbAppUseFilterType0 = rbAppUseFilterType0;
    this.rbAppUseFilterType1 = rbAppUseFilterType1;
    this.rbAppUseFilterType2 = rbAppUseFilterType2;
    this.rbAppUseFilterType3 = rbAppUseFilterType3;
    this.rgAppUseFilterType = rgAppUseFilterType;
    this.swAppUseFilterLauncher = swAppUseFilterLauncher;
    this.swNoticeFilterContent = swNoticeFilterContent;
    this.swNoticeFilterSystem = swNoticeFilterSystem;
    this.swNoticeMergesame = swNoticeMergesame;
    this.swUseLogFilterLock = swUseLogFilterLock;
    this.swUseLogFilterScreen = swUseLogFilterScreen;
    this.swUseLogScreenNotice = swUseLogScreenNotice;
    this.tvAppUseFilterLauncher = tvAppUseFilterLauncher;
    this.tvAppUseFilterLauncherTip = tvAppUseFilterLauncherTip;
    this.tvAppUseFilterTitle = tvAppUseFilterTitle;
    this.tvAppUseSettingTitle = tvAppUseSettingTitle;
    this.tvCommonTitle = tvCommonTitle;
    this.tvNoticeFilterContent = tvNoticeFilterContent;
    this.tvNoticeFilterSystem = tvNoticeFilterSystem;
    this.tvNoticeFilterSystemTip = tvNoticeFilterSystemTip;
    this.tvNoticeMergesame = tvNoticeMergesame;
    this.tvNoticeMergesameTip = tvNoticeMergesameTip;
    this.tvNoticeSettingTitle = tvNoticeSettingTitle;
    this.tvTip = tvTip;
    this.tvUseLogFilterLock = tvUseLogFilterLock;
    this.tvUseLogFilterScreen = tvUseLogFilterScreen;
    this.tvUseLogScreenNotice = tvUseLogScreenNotice;
    this.tvUseLogSettingTitle = tvUseLogSettingTitle;
  }

  /**
   * Returns the same ConstraintLayout instance on every call; no view is created here.
   */
  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  /**
   * Same as inflate(inflater, null, false). The view gets no parent, so the root's layout_
   * attributes are not turned into LayoutParams, and it is attached to nothing.
   */
  @NonNull
  public static ActivityDashboardSettingBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  /**
   * When parent is given, the inflater uses it only to build matching LayoutParams; attaching
   * happens separately below. Passing attachToParent true requires a non-null parent, because
   * addView is called on it directly.
   */
  @NonNull
  public static ActivityDashboardSettingBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // false is passed whatever attachToParent says, so inflate returns the layout's own root
    // rather than the parent. bind needs that root as the view to search and cast.
    View root = inflater.inflate(R.layout.activity_dashboard_setting, parent, false);
    // Adding the view after inflation gives the same hierarchy as attaching during inflate, while
    // keeping root pointing at the layout root.
    if (attachToParent) {
      parent.addView(root);
    }
    // bind runs after any attachment. If a required view is missing, the exception is thrown after
    // addView has already put the view into the parent.
    return bind(root);
  }

  /**
   * Also usable on a view inflated elsewhere from the same layout. rootView must be a
   * ConstraintLayout because the final step casts it. Lookups search beneath rootView, so the root
   * itself is never matched by id.
   */
  @NonNull
  public static ActivityDashboardSettingBinding bind(@NonNull View rootView) {
    // Each lookup records its id so a missing view can be reported by name below.
    int id;
    // The labeled block lets any failed lookup jump past the constructor call straight to the
    // error path with break, leaving id set to the lookup that failed.
    missingId: {
      // Lookups run in a fixed order and only the first missing view is reported. For example, if
      // both AppUseSetting_line_2 and clNoticeSetting are absent, the exception names only
      // AppUseSetting_line_2, because the break happens at its check.
      id = R.id.AppUseSetting_line_1;
      View AppUseSettingLine1 = ViewBindings.findChildViewById(rootView, id);
      if (AppUseSettingLine1 == null) {
        break missingId;
      }

      id = R.id.AppUseSetting_line_2;
      View AppUseSettingLine2 = ViewBindings.findChildViewById(rootView, id);
      if (AppUseSettingLine2 == null) {
        break missingId;
      }

      id = R.id.AppUseSetting_line_3;
      View AppUseSettingLine3 = ViewBindings.findChildViewById(rootView, id);
      if (AppUseSettingLine3 == null) {
        break missingId;
      }

      id = R.id.NoticeSetting_line_1;
      View NoticeSettingLine1 = ViewBindings.findChildViewById(rootView, id);
      if (NoticeSettingLine1 == null) {
        break missingId;
      }

      id = R.id.NoticeSetting_line_2;
      View NoticeSettingLine2 = ViewBindings.findChildViewById(rootView, id);
      if (NoticeSettingLine2 == null) {
        break missingId;
      }

      id = R.id.NoticeSetting_line_3;
      View NoticeSettingLine3 = ViewBindings.findChildViewById(rootView, id);
      if (NoticeSettingLine3 == null) {
        break missingId;
      }

      id = R.id.UseLogSetting_line_1;
      View UseLogSettingLine1 = ViewBindings.findChildViewById(rootView, id);
      if (UseLogSettingLine1 == null) {
        break missingId;
      }

      id = R.id.UseLogSetting_line_2;
      View UseLogSettingLine2 = ViewBindings.findChildViewById(rootView, id);
      if (UseLogSettingLine2 == null) {
        break missingId;
      }

      id = R.id.UseLogSetting_line_3;
      View UseLogSettingLine3 = ViewBindings.findChildViewById(rootView, id);
      if (UseLogSettingLine3 == null) {
        break missingId;
      }

      id = R.id.UseLogSetting_line_4;
      View UseLogSettingLine4 = ViewBindings.findChildViewById(rootView, id);
      if (UseLogSettingLine4 == null) {
        break missingId;
      }

      id = R.id.clAppUseSetting;
      // The result type comes from the local variable, so a view with this id that is not a
      // ConstraintLayout throws a ClassCastException here instead of producing null.
      ConstraintLayout clAppUseSetting = ViewBindings.findChildViewById(rootView, id);
      if (clAppUseSetting == null) {
        break missingId;
      }

      id = R.id.clNoticeSetting;
      ConstraintLayout clNoticeSetting = ViewBindings.findChildViewById(rootView, id);
      if (clNoticeSetting == null) {
        break missingId;
      }

      id = R.id.clUseLogSetting;
      ConstraintLayout clUseLogSetting = ViewBindings.findChildViewById(rootView, id);
      if (clUseLogSetting == null) {
        break missingId;
      }

      id = R.id.common_title;
      ConstraintLayout commonTitle = ViewBindings.findChildViewById(rootView, id);
      if (commonTitle == null) {
        break missingId;
      }

      id = R.id.ivAppUseFilterLauncher;
      ImageView ivAppUseFilterLauncher = ViewBindings.findChildViewById(rootView, id);
      if (ivAppUseFilterLauncher == null) {
        break missingId;
      }

      id = R.id.ivAppUseSetting;
      ImageView ivAppUseSetting = ViewBindings.findChildViewById(rootView, id);
      if (ivAppUseSetting == null) {
        break missingId;
      }

      id = R.id.iv_back;
      AppCompatImageView ivBack = ViewBindings.findChildViewById(rootView, id);
      if (ivBack == null) {
        break missingId;
      }

      id = R.id.ivNoticeFilterContent;
      ImageView ivNoticeFilterContent = ViewBindings.findChildViewById(rootView, id);
      if (ivNoticeFilterContent == null) {
        break missingId;
      }

      id = R.id.ivNoticeFilterSystem;
      ImageView ivNoticeFilterSystem = ViewBindings.findChildViewById(rootView, id);
      if (ivNoticeFilterSystem == null) {
        break missingId;
      }

      id = R.id.ivNoticeMergesame;
      ImageView ivNoticeMergesame = ViewBindings.findChildViewById(rootView, id);
      if (ivNoticeMergesame == null) {
        break missingId;
      }

      id = R.id.ivUseLogFilterLock;
      ImageView ivUseLogFilterLock = ViewBindings.findChildViewById(rootView, id);
      if (ivUseLogFilterLock == null) {
        break missingId;
      }

      id = R.id.ivUseLogFilterScreen;
      ImageView ivUseLogFilterScreen = ViewBindings.findChildViewById(rootView, id);
      if (ivUseLogFilterScreen == null) {
        break missingId;
      }

      id = R.id.ivUseLogScreenNotice;
      ImageView ivUseLogScreenNotice = ViewBindings.findChildViewById(rootView, id);
      if (ivUseLogScreenNotice == null) {
        break missingId;
      }

      id = R.id.ll_editor;
      ConstraintLayout llEditor = ViewBindings.findChildViewById(rootView, id);
      if (llEditor == null) {
        break missingId;
      }

      id = R.id.rbAppUseFilterType0;
      RadioButton rbAppUseFilterType0 = ViewBindings.findChildViewById(rootView, id);
      if (rbAppUseFilterType0 == null) {
        break missingId;
      }

      id = R.id.rbAppUseFilterType1;
      RadioButton rbAppUseFilterType1 = ViewBindings.findChildViewById(rootView, id);
      if (rbAppUseFilterType1 == null) {
        break missingId;
      }

      id = R.id.rbAppUseFilterType2;
      RadioButton rbAppUseFilterType2 = ViewBindings.findChildViewById(rootView, id);
      if (rbAppUseFilterType2 == null) {
        break missingId;
      }

      id = R.id.rbAppUseFilterType3;
      RadioButton rbAppUseFilterType3 = ViewBindings.findChildViewById(rootView, id);
      if (rbAppUseFilterType3 == null) {
        break missingId;
      }

      // The group is looked up after its four buttons. This order only decides which id is
      // reported when several views are missing.
      id = R.id.rgAppUseFilterType;
      RadioGroup rgAppUseFilterType = ViewBindings.findChildViewById(rootView, id);
      if (rgAppUseFilterType == null) {
        break missingId;
      }

      id = R.id.swAppUseFilterLauncher;
      SwitchCompat swAppUseFilterLauncher = ViewBindings.findChildViewById(rootView, id);
      if (swAppUseFilterLauncher == null) {
        break missingId;
      }

      id = R.id.swNoticeFilterContent;
      SwitchCompat swNoticeFilterContent = ViewBindings.findChildViewById(rootView, id);
      if (swNoticeFilterContent == null) {
        break missingId;
      }

      id = R.id.swNoticeFilterSystem;
      SwitchCompat swNoticeFilterSystem = ViewBindings.findChildViewById(rootView, id);
      if (swNoticeFilterSystem == null) {
        break missingId;
      }

      id = R.id.swNoticeMergesame;
      SwitchCompat swNoticeMergesame = ViewBindings.findChildViewById(rootView, id);
      if (swNoticeMergesame == null) {
        break missingId;
      }

      id = R.id.swUseLogFilterLock;
      SwitchCompat swUseLogFilterLock = ViewBindings.findChildViewById(rootView, id);
      if (swUseLogFilterLock == null) {
        break missingId;
      }

      id = R.id.swUseLogFilterScreen;
      SwitchCompat swUseLogFilterScreen = ViewBindings.findChildViewById(rootView, id);
      if (swUseLogFilterScreen == null) {
        break missingId;
      }

      id = R.id.swUseLogScreenNotice;
      SwitchCompat swUseLogScreenNotice = ViewBindings.findChildViewById(rootView, id);
      if (swUseLogScreenNotice == null) {
        break missingId;
      }

      id = R.id.tvAppUseFilterLauncher;
      TextView tvAppUseFilterLauncher = ViewBindings.findChildViewById(rootView, id);
      if (tvAppUseFilterLauncher == null) {
        break missingId;
      }

      id = R.id.tvAppUseFilterLauncherTip;
      TextView tvAppUseFilterLauncherTip = ViewBindings.findChildViewById(rootView, id);
      if (tvAppUseFilterLauncherTip == null) {
        break missingId;
      }

      id = R.id.tvAppUseFilterTitle;
      TextView tvAppUseFilterTitle = ViewBindings.findChildViewById(rootView, id);
      if (tvAppUseFilterTitle == null) {
        break missingId;
      }

      id = R.id.tvAppUseSettingTitle;
      TextView tvAppUseSettingTitle = ViewBindings.findChildViewById(rootView, id);
      if (tvAppUseSettingTitle == null) {
        break missingId;
      }

      id = R.id.tv_common_title;
      TextView tvCommonTitle = ViewBindings.findChildViewById(rootView, id);
      if (tvCommonTitle == null) {
        break missingId;
      }

      id = R.id.tvNoticeFilterContent;
      TextView tvNoticeFilterContent = ViewBindings.findChildViewById(rootView, id);
      if (tvNoticeFilterContent == null) {
        break missingId;
      }

      id = R.id.tvNoticeFilterSystem;
      TextView tvNoticeFilterSystem = ViewBindings.findChildViewById(rootView, id);
      if (tvNoticeFilterSystem == null) {
        break missingId;
      }

      id = R.id.tvNoticeFilterSystemTip;
      TextView tvNoticeFilterSystemTip = ViewBindings.findChildViewById(rootView, id);
      if (tvNoticeFilterSystemTip == null) {
        break missingId;
      }

      id = R.id.tvNoticeMergesame;
      TextView tvNoticeMergesame = ViewBindings.findChildViewById(rootView, id);
      if (tvNoticeMergesame == null) {
        break missingId;
      }

      // A null here means no element with this exact id exists beneath the root. The error message
      // then shows this id's resource name, not the field name.
      id = R.id.tvNoticeNoticeMergesameTip;
      TextView tvNoticeMergesameTip = ViewBindings.findChildViewById(rootView, id);
      if (tvNoticeMergesameTip == null) {
        break missingId;
      }

      id = R.id.tvNoticeSettingTitle;
      TextView tvNoticeSettingTitle = ViewBindings.findChildViewById(rootView, id);
      if (tvNoticeSettingTitle == null) {
        break missingId;
      }

      id = R.id.tv_tip;
      // A null still means the id is absent. A view of the wrong class throws before the null
      // check is reached.
      SuperTextView tvTip = ViewBindings.findChildViewById(rootView, id);
      if (tvTip == null) {
        break missingId;
      }

      id = R.id.tvUseLogFilterLock;
      TextView tvUseLogFilterLock = ViewBindings.findChildViewById(rootView, id);
      if (tvUseLogFilterLock == null) {
        break missingId;
      }

      id = R.id.tvUseLogFilterScreen;
      TextView tvUseLogFilterScreen = ViewBindings.findChildViewById(rootView, id);
      if (tvUseLogFilterScreen == null) {
        break missingId;
      }

      id = R.id.tvUseLogScreenNotice;
      TextView tvUseLogScreenNotice = ViewBindings.findChildViewById(rootView, id);
      if (tvUseLogScreenNotice == null) {
        break missingId;
      }

      // Final lookup: getting past this check means every required view was found.
      id = R.id.tvUseLogSettingTitle;
      TextView tvUseLogSettingTitle = ViewBindings.findChildViewById(rootView, id);
      if (tvUseLogSettingTitle == null) {
        break missingId;
      }

      // Reached only when every lookup succeeded, so every argument is non-null. The cast of
      // rootView throws a ClassCastException if the layout root is not a ConstraintLayout.
      return new ActivityDashboardSettingBinding((ConstraintLayout) rootView, AppUseSettingLine1,
          AppUseSettingLine2, AppUseSettingLine3, NoticeSettingLine1, NoticeSettingLine2,
          NoticeSettingLine3, UseLogSettingLine1, UseLogSettingLine2, UseLogSettingLine3,
          UseLogSettingLine4, clAppUseSetting, clNoticeSetting, clUseLogSetting, commonTitle,
          ivAppUseFilterLauncher, ivAppUseSetting, ivBack, ivNoticeFilterContent,
          ivNoticeFilterSystem, ivNoticeMergesame, ivUseLogFilterLock, ivUseLogFilterScreen,
          ivUseLogScreenNotice, llEditor, rbAppUseFilterType0, rbAppUseFilterType1,
          rbAppUseFilterType2, rbAppUseFilterType3, rgAppUseFilterType, swAppUseFilterLauncher,
          swNoticeFilterContent, swNoticeFilterSystem, swNoticeMergesame, swUseLogFilterLock,
          swUseLogFilterScreen, swUseLogScreenNotice, tvAppUseFilterLauncher, tvAppUseFilterLauncherTip,
          tvAppUseFilterTitle, tvAppUseSettingTitle, tvCommonTitle, tvNoticeFilterContent,
          tvNoticeFilterSystem, tvNoticeFilterSystemTip, tvNoticeMergesame, tvNoticeMergesameTip,
          tvNoticeSettingTitle, tvTip, tvUseLogFilterLock, tvUseLogFilterScreen,
          tvUseLogScreenNotice, tvUseLogSettingTitle);
    }
    // Reached only through break, so id holds the first view found missing. getResourceName turns
    // it into a package:type/entry string, such as one ending in id/tv_tip.
    String missingId = rootView.getResources().getResourceName(id);
    // Thrown as an unchecked NullPointerException, so callers are not forced to handle it, and it
    // passes out of both inflate methods unchanged.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
