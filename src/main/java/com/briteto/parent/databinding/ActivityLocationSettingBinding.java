/*
 * Holds typed references to the views of the activity_location_setting layout and builds them in
 * one pass. Both inflate overloads end in bind, which looks up each required child id in a fixed
 * order, stops at the first one that is absent, and reports it by resource name in a
 * NullPointerException. Only after every lookup succeeds does bind call the constructor, which
 * just stores the views, so every field of a returned instance is non-null. The root must be a
 * ConstraintLayout because bind casts it, and getRoot hands back that same view.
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
 * Immutable once built: every field is public final, so callers read views straight from it, and
 * re-inflating the layout needs a fresh instance because the old fields keep pointing at the old
 * views.
 */
public final class ActivityLocationSettingBinding implements ViewBinding {
  /**
   * Top view of the inflated layout; bind casts the view it is given to ConstraintLayout, so a
   * layout whose root is another type fails there with ClassCastException.
   */
  @NonNull
  public final ConstraintLayout rootView;

  /**
   * Holds the child with id cl_setting_location; like every field below, it is assigned once by
   * the constructor and never reassigned.
   */
  @NonNull
  public final ConstraintLayout clSettingLocation;

  @NonNull
  public final ConstraintLayout clSettingMap;

  @NonNull
  public final ConstraintLayout clSettingPoint;

  @NonNull
  public final ConstraintLayout commonTitle;

  /**
   * Declared as plain View, so any widget type carrying these ids passes the lookup in bind; only
   * the presence of the id is checked.
   */
  @NonNull
  public final View footpointLine1;

  @NonNull
  public final View footpointLine2;

  @NonNull
  public final View footpointLine3;

  @NonNull
  public final View footpointLine4;

  /**
   * Narrower than the ImageView fields below: the view with id iv_back must be an
   * AppCompatImageView instance when bound, or the typed assignment in bind throws
   * ClassCastException.
   */
  @NonNull
  public final AppCompatImageView ivBack;

  @NonNull
  public final ImageView ivFootpointDisableBasestation;

  /**
   * Declared as ImageView, so subclasses such as AppCompatImageView also satisfy these lookups.
   */
  @NonNull
  public final ImageView ivFootpointMapType;

  @NonNull
  public final ImageView ivFootpointScale;

  @NonNull
  public final ImageView ivFootpointScaleTo;

  @NonNull
  public final ImageView ivIsTiltGesturesEnabled;

  @NonNull
  public final ImageView ivLocationOnceTime;

  @NonNull
  public final ImageView ivMapType;

  @NonNull
  public final ImageView ivRotateGesturesEnabled;

  @NonNull
  public final ConstraintLayout llEditor;

  /**
   * Only location_line_1, location_line_2 and location_line_5 are bound; this class has no field
   * for any other location_line id.
   */
  @NonNull
  public final View locationLine1;

  @NonNull
  public final View locationLine2;

  @NonNull
  public final View locationLine5;

  @NonNull
  public final View mapLine1;

  @NonNull
  public final View mapLine2;

  @NonNull
  public final View mapLine3;

  @NonNull
  public final View mapLine4;

  /**
   * RadioButton fields are bound one by one in addition to the RadioGroup fields, so each option
   * can be read or checked through its own reference.
   */
  @NonNull
  public final RadioButton rbFootpointScaleLarge;

  @NonNull
  public final RadioButton rbFootpointScaleMiddle;

  @NonNull
  public final RadioButton rbFootpointScaleSmall;

  @NonNull
  public final RadioButton rbFootpointScaleToBegin;

  @NonNull
  public final RadioButton rbFootpointScaleToEnd;

  @NonNull
  public final RadioButton rbLocationUpdateInterval0;

  @NonNull
  public final RadioButton rbLocationUpdateInterval1;

  @NonNull
  public final RadioButton rbLocationUpdateInterval2;

  @NonNull
  public final RadioButton rbLocationUpdateInterval3;

  /**
   * Each RadioGroup is resolved by its own id, separately from the RadioButton lookups, so a group
   * and its options can be missing independently.
   */
  @NonNull
  public final RadioGroup rgFootpointMapType;

  @NonNull
  public final RadioButton rgFootpointMapType0;

  @NonNull
  public final RadioButton rgFootpointMapType1;

  @NonNull
  public final RadioButton rgFootpointMapType2;

  @NonNull
  public final RadioButton rgFootpointMapType3;

  @NonNull
  public final RadioButton rgFootpointMapType4;

  @NonNull
  public final RadioGroup rgFootpointScale;

  @NonNull
  public final RadioGroup rgFootpointScaleTo;

  @NonNull
  public final RadioGroup rgLocationUpdateInterval;

  @NonNull
  public final RadioGroup rgMapType;

  @NonNull
  public final RadioButton rgMapType0;

  @NonNull
  public final RadioButton rgMapType1;

  @NonNull
  public final RadioButton rgMapType2;

  @NonNull
  public final RadioButton rgMapType3;

  @NonNull
  public final RadioButton rgMapType4;

  /**
   * SwitchCompat is not a subclass of the platform Switch, nor the other way round, so a platform
   * Switch with one of these ids makes bind throw ClassCastException.
   */
  @NonNull
  public final SwitchCompat swFootpointDisableBasestation;

  @NonNull
  public final SwitchCompat swIsTiltGesturesEnabled;

  @NonNull
  public final SwitchCompat swRotateGesturesEnabled;

  /**
   * Declared as TextView, so any TextView subclass (Button, EditText and the like) with these ids
   * passes the lookup.
   */
  @NonNull
  public final TextView tvCommonTitle;

  @NonNull
  public final TextView tvFootpointMapType;

  @NonNull
  public final TextView tvFootpointScale;

  @NonNull
  public final TextView tvFootpointScaleTo;

  @NonNull
  public final TextView tvFootpointTip;

  @NonNull
  public final TextView tvLocationOnceTime;

  @NonNull
  public final TextView tvLocationTypeTip;

  @NonNull
  public final TextView tvMapTip;

  @NonNull
  public final TextView tvMapType;

  /**
   * Typed as SuperTextView from com.coorchice.library, so the view with id tv_tip must be that
   * class or a subclass; it is the last lookup in bind and the last constructor argument.
   */
  @NonNull
  public final SuperTextView tvTip;

  /**
   * Arguments are positional and many share a type, for example five RadioButton parameters in a
   * row for rgMapType0 through rgMapType4, so two swapped arguments in bind's call would still
   * compile and bind the wrong views.
   */
  public ActivityLocationSettingBinding(@NonNull ConstraintLayout rootView,
      @NonNull ConstraintLayout clSettingLocation, @NonNull ConstraintLayout clSettingMap,
      @NonNull ConstraintLayout clSettingPoint, @NonNull ConstraintLayout commonTitle,
      @NonNull View footpointLine1, @NonNull View footpointLine2, @NonNull View footpointLine3,
      @NonNull View footpointLine4, @NonNull AppCompatImageView ivBack,
      @NonNull ImageView ivFootpointDisableBasestation, @NonNull ImageView ivFootpointMapType,
      @NonNull ImageView ivFootpointScale, @NonNull ImageView ivFootpointScaleTo,
      @NonNull ImageView ivIsTiltGesturesEnabled, @NonNull ImageView ivLocationOnceTime,
      @NonNull ImageView ivMapType, @NonNull ImageView ivRotateGesturesEnabled,
      @NonNull ConstraintLayout llEditor, @NonNull View locationLine1,
      @NonNull View locationLine2, @NonNull View locationLine5, @NonNull View mapLine1,
      @NonNull View mapLine2, @NonNull View mapLine3, @NonNull View mapLine4,
      @NonNull RadioButton rbFootpointScaleLarge, @NonNull RadioButton rbFootpointScaleMiddle,
      @NonNull RadioButton rbFootpointScaleSmall, @NonNull RadioButton rbFootpointScaleToBegin,
      @NonNull RadioButton rbFootpointScaleToEnd, @NonNull RadioButton rbLocationUpdateInterval0,
      @NonNull RadioButton rbLocationUpdateInterval1, @NonNull RadioButton rbLocationUpdateInterval2,
      @NonNull RadioButton rbLocationUpdateInterval3, @NonNull RadioGroup rgFootpointMapType,
      @NonNull RadioButton rgFootpointMapType0, @NonNull RadioButton rgFootpointMapType1,
      @NonNull RadioButton rgFootpointMapType2, @NonNull RadioButton rgFootpointMapType3,
      @NonNull RadioButton rgFootpointMapType4, @NonNull RadioGroup rgFootpointScale,
      @NonNull RadioGroup rgFootpointScaleTo, @NonNull RadioGroup rgLocationUpdateInterval,
      @NonNull RadioGroup rgMapType, @NonNull RadioButton rgMapType0,
      @NonNull RadioButton rgMapType1, @NonNull RadioButton rgMapType2,
      @NonNull RadioButton rgMapType3, @NonNull RadioButton rgMapType4,
      @NonNull SwitchCompat swFootpointDisableBasestation,
      @NonNull SwitchCompat swIsTiltGesturesEnabled,
      @NonNull SwitchCompat swRotateGesturesEnabled, @NonNull TextView tvCommonTitle,
      @NonNull TextView tvFootpointMapType, @NonNull TextView tvFootpointScale,
      @NonNull TextView tvFootpointScaleTo, @NonNull TextView tvFootpointTip,
      @NonNull TextView tvLocationOnceTime, @NonNull TextView tvLocationTypeTip,
      @NonNull TextView tvMapTip, @NonNull TextView tvMapType, @NonNull SuperTextView tvTip) {
    // No null checks happen here; the non-null guarantee rests on bind, which reaches this
    // constructor only after every lookup returned a view.
    this.rootView = rootView;
    this.clSettingLocation = clSettingLocation;
    this.clSettingMap = clSettingMap;
    this.clSettingPoint = clSettingPoint;
    this.commonTitle = commonTitle;
    this.footpointLine1 = footpointLine1;
    this.footpointLine2 = footpointLine2;
    this.footpointLine3 = footpointLine3;
    this.footpointLine4 = footpointLine4;
    this.ivBack = ivBack;
    this.ivFootpointDisableBasestation = ivFootpointDisableBasestation;
    this.ivFootpointMapType = ivFootpointMapType;
    this.ivFootpointScale = ivFootpointScale;
    this.ivFootpointScaleTo = ivFootpointScaleTo;
    this.ivIsTiltGesturesEnabled = ivIsTiltGesturesEnabled;
    this.ivLocationOnceTime = ivLocationOnceTime;
    this.ivMapType = ivMapType;
    this.ivRotateGesturesEnabled = ivRotateGesturesEnabled;
    this.llEditor = llEditor;
    this.locationLine1 = locationLine1;
    this.locationLine2 = locationLine2;
    this.locationLine5 = locationLine5;
    this.mapLine1 = mapLine1;
    this.mapLine2 = mapLine2;
    this.mapLine3 = mapLine3;
    this.mapLine4 = mapLine4;
    this.rbFootpointScaleLarge = rbFootpointScaleLarge;
    this.rbFootpointScaleMiddle = rbFootpointScaleMiddle;
    this.rbFootpointScaleSmall = rbFootpointScaleSmall;
    this.rbFootpointScaleToBegin = rbFootpointScaleToBegin;
    this.rbFootpointScaleToEnd = rbFootpointScaleToEnd;
    this.rbLocationUpdateInterval0 = rbLocationUpdateInterval0;
    this.rbLocationUpdateInterval1 = rbLocationUpdateInterval1;
    this.rbLocationUpdateInterval2 = rbLocationUpdateInterval2;
    this.rbLocationUpdateInterval3 = rbLocationUpdateInterval3;
    this.rgFootpointMapType = rgFootpointMapType;
    this.rgFootpointMapType0 = rgFootpointMapType0;
    this.rgFootpointMapType1 = rgFootpointMapType1;
    this.rgFootpointMapType2 = rgFootpointMapType2;
    this.rgFootpointMapType3 = rgFootpointMapType3;
    this.rgFootpointMapType4 = rgFootpointMapType4;
    this.rgFootpointScale = rgFootpointScale;
    this.rgFootpointScaleTo = rgFootpointScaleTo;
    this.rgLocationUpdateInterval = rgLocationUpdateInterval;
    this.rgMapType = rgMapType;
    this.rgMapType0 = rgMapType0;
    this.rgMapType1 = rgMapType1;
    this.rgMapType2 = rgMapType2;
    this.rgMapType3 = rgMapType3;
    this.rgMapType4 = rgMapType4;
    this.swFootpointDisableBasestation = swFootpointDisableBasestation;
    this.swIsTiltGesturesEnabled = swIsTiltGesturesEnabled;
    this.swRotateGesturesEnabled = swRotateGesturesEnabled;
    this.tvCommonTitle = tvCommonTitle;
    this.tvFootpointMapType = tvFootpointMapType;
    this.tvFootpointScale = tvFootpointScale;
    this.tvFootpointScaleTo = tvFootpointScaleTo;
    this.tvFootpointTip = tvFootpointTip;
    this.tvLocationOnceTime = tvLocationOnceTime;
    this.tvLocationTypeTip = tvLocationTypeTip;
    this.tvMapTip = tvMapTip;
    this.tvMapType = tvMapType;
    this.tvTip = tvTip;
  }

  /**
   * Returns the root passed to the constructor, typed as ConstraintLayout through a covariant
   * override of the View-returning ViewBinding method.
   */
  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  /**
   * Inflates with no parent, so LayoutInflater applies none of the root's layout_ attributes and
   * nothing is attached; the caller must place getRoot() itself.
   */
  @NonNull
  public static ActivityLocationSettingBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  /**
   * Precondition: parent must be non-null whenever attachToParent is true, because the attach step
   * calls parent.addView on it directly.
   */
  @NonNull
  public static ActivityLocationSettingBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Always passes attachToRoot false: parent, if given, only supplies layout params for the
    // root, and inflate then returns the new root view instead of parent, which is what bind
    // needs.
    View root = inflater.inflate(R.layout.activity_location_setting, parent, false);
    if (attachToParent) {
      // Adding by hand after inflation attaches the view just as inflating attached would, while
      // root keeps pointing at the layout's own top view.
      parent.addView(root);
    }
    // A missing view is only detected here, after the root may already have been added to parent,
    // so a failed bind can leave that view attached.
    return bind(root);
  }

  /**
   * Also usable on a view inflated elsewhere; rootView must be the top of a tree that holds every
   * id looked up below, with matching types.
   */
  @NonNull
  public static ActivityLocationSettingBinding bind(@NonNull View rootView) {
    // The id of the last lookup is kept so a missing view can be named in the exception.
    int id;
    // Each failed lookup breaks out of this labeled block to the throw after it, skipping the
    // constructor call; success returns from inside the block.
    missingId: {
      // ViewBindings.findChildViewById searches the children of rootView and their descendants,
      // not rootView itself, and if an id occurs more than once the first child subtree holding it
      // wins.
      id = R.id.cl_setting_location;
      ConstraintLayout clSettingLocation = ViewBindings.findChildViewById(rootView, id);
      if (clSettingLocation == null) {
        // Worked case: if cl_setting_location is absent, id still holds R.id.cl_setting_location
        // here, so the exception names that id even if later views are missing too.
        break missingId;
      }

      id = R.id.cl_setting_map;
      ConstraintLayout clSettingMap = ViewBindings.findChildViewById(rootView, id);
      if (clSettingMap == null) {
        break missingId;
      }

      id = R.id.cl_setting_point;
      ConstraintLayout clSettingPoint = ViewBindings.findChildViewById(rootView, id);
      if (clSettingPoint == null) {
        break missingId;
      }

      id = R.id.common_title;
      ConstraintLayout commonTitle = ViewBindings.findChildViewById(rootView, id);
      if (commonTitle == null) {
        break missingId;
      }

      id = R.id.footpoint_line_1;
      View footpointLine1 = ViewBindings.findChildViewById(rootView, id);
      if (footpointLine1 == null) {
        break missingId;
      }

      id = R.id.footpoint_line_2;
      View footpointLine2 = ViewBindings.findChildViewById(rootView, id);
      if (footpointLine2 == null) {
        break missingId;
      }

      id = R.id.footpoint_line_3;
      View footpointLine3 = ViewBindings.findChildViewById(rootView, id);
      if (footpointLine3 == null) {
        break missingId;
      }

      id = R.id.footpoint_line_4;
      View footpointLine4 = ViewBindings.findChildViewById(rootView, id);
      if (footpointLine4 == null) {
        break missingId;
      }

      // findChildViewById returns a generic type, so the check that the found view really is an
      // AppCompatImageView happens at this assignment; a mismatch throws ClassCastException, not
      // the missing-view exception.
      id = R.id.iv_back;
      AppCompatImageView ivBack = ViewBindings.findChildViewById(rootView, id);
      if (ivBack == null) {
        break missingId;
      }

      id = R.id.iv_footpoint_disable_basestation;
      ImageView ivFootpointDisableBasestation = ViewBindings.findChildViewById(rootView, id);
      if (ivFootpointDisableBasestation == null) {
        break missingId;
      }

      id = R.id.iv_footpoint_map_type;
      ImageView ivFootpointMapType = ViewBindings.findChildViewById(rootView, id);
      if (ivFootpointMapType == null) {
        break missingId;
      }

      id = R.id.iv_footpoint_scale;
      ImageView ivFootpointScale = ViewBindings.findChildViewById(rootView, id);
      if (ivFootpointScale == null) {
        break missingId;
      }

      id = R.id.iv_footpoint_scale_to;
      ImageView ivFootpointScaleTo = ViewBindings.findChildViewById(rootView, id);
      if (ivFootpointScaleTo == null) {
        break missingId;
      }

      // Ids here mix snake_case and camelCase (iv_isTiltGesturesEnabled,
      // rbLocationUpdateInterval0) while field names follow them in camel case; renaming an id in
      // the layout XML changes the R.id constant used here, so this lookup must change with it.
      id = R.id.iv_isTiltGesturesEnabled;
      ImageView ivIsTiltGesturesEnabled = ViewBindings.findChildViewById(rootView, id);
      if (ivIsTiltGesturesEnabled == null) {
        break missingId;
      }

      id = R.id.iv_location_once_time;
      ImageView ivLocationOnceTime = ViewBindings.findChildViewById(rootView, id);
      if (ivLocationOnceTime == null) {
        break missingId;
      }

      id = R.id.iv_map_type;
      ImageView ivMapType = ViewBindings.findChildViewById(rootView, id);
      if (ivMapType == null) {
        break missingId;
      }

      id = R.id.iv_RotateGesturesEnabled;
      ImageView ivRotateGesturesEnabled = ViewBindings.findChildViewById(rootView, id);
      if (ivRotateGesturesEnabled == null) {
        break missingId;
      }

      id = R.id.ll_editor;
      ConstraintLayout llEditor = ViewBindings.findChildViewById(rootView, id);
      if (llEditor == null) {
        break missingId;
      }

      id = R.id.location_line_1;
      View locationLine1 = ViewBindings.findChildViewById(rootView, id);
      if (locationLine1 == null) {
        break missingId;
      }

      id = R.id.location_line_2;
      View locationLine2 = ViewBindings.findChildViewById(rootView, id);
      if (locationLine2 == null) {
        break missingId;
      }

      // location_line_5 follows location_line_2 directly; there is no lookup for location_line_3
      // or location_line_4, so those ids are not required.
      id = R.id.location_line_5;
      View locationLine5 = ViewBindings.findChildViewById(rootView, id);
      if (locationLine5 == null) {
        break missingId;
      }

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

      // Lookups are ordered by field name, so their order says nothing about position in the
      // layout; large comes before middle and small only alphabetically.
      id = R.id.rb_footpoint_scale_large;
      RadioButton rbFootpointScaleLarge = ViewBindings.findChildViewById(rootView, id);
      if (rbFootpointScaleLarge == null) {
        break missingId;
      }

      id = R.id.rb_footpoint_scale_middle;
      RadioButton rbFootpointScaleMiddle = ViewBindings.findChildViewById(rootView, id);
      if (rbFootpointScaleMiddle == null) {
        break missingId;
      }

      id = R.id.rb_footpoint_scale_small;
      RadioButton rbFootpointScaleSmall = ViewBindings.findChildViewById(rootView, id);
      if (rbFootpointScaleSmall == null) {
        break missingId;
      }

      id = R.id.rb_footpoint_scale_to_begin;
      RadioButton rbFootpointScaleToBegin = ViewBindings.findChildViewById(rootView, id);
      if (rbFootpointScaleToBegin == null) {
        break missingId;
      }

      id = R.id.rb_footpoint_scale_to_end;
      RadioButton rbFootpointScaleToEnd = ViewBindings.findChildViewById(rootView, id);
      if (rbFootpointScaleToEnd == null) {
        break missingId;
      }

      id = R.id.rbLocationUpdateInterval0;
      RadioButton rbLocationUpdateInterval0 = ViewBindings.findChildViewById(rootView, id);
      if (rbLocationUpdateInterval0 == null) {
        break missingId;
      }

      id = R.id.rbLocationUpdateInterval1;
      RadioButton rbLocationUpdateInterval1 = ViewBindings.findChildViewById(rootView, id);
      if (rbLocationUpdateInterval1 == null) {
        break missingId;
      }

      id = R.id.rbLocationUpdateInterval2;
      RadioButton rbLocationUpdateInterval2 = ViewBindings.findChildViewById(rootView, id);
      if (rbLocationUpdateInterval2 == null) {
        break missingId;
      }

      id = R.id.rbLocationUpdateInterval3;
      RadioButton rbLocationUpdateInterval3 = ViewBindings.findChildViewById(rootView, id);
      if (rbLocationUpdateInterval3 == null) {
        break missingId;
      }

      // The group and each of its options are separate required ids, so a layout that keeps
      // rg_footpoint_map_type but drops rg_footpoint_map_type_4 still fails, at that later lookup.
      id = R.id.rg_footpoint_map_type;
      RadioGroup rgFootpointMapType = ViewBindings.findChildViewById(rootView, id);
      if (rgFootpointMapType == null) {
        break missingId;
      }

      id = R.id.rg_footpoint_map_type_0;
      RadioButton rgFootpointMapType0 = ViewBindings.findChildViewById(rootView, id);
      if (rgFootpointMapType0 == null) {
        break missingId;
      }

      id = R.id.rg_footpoint_map_type_1;
      RadioButton rgFootpointMapType1 = ViewBindings.findChildViewById(rootView, id);
      if (rgFootpointMapType1 == null) {
        break missingId;
      }

      id = R.id.rg_footpoint_map_type_2;
      RadioButton rgFootpointMapType2 = ViewBindings.findChildViewById(rootView, id);
      if (rgFootpointMapType2 == null) {
        break missingId;
      }

      id = R.id.rg_footpoint_map_type_3;
      RadioButton rgFootpointMapType3 = ViewBindings.findChildViewById(rootView, id);
      if (rgFootpointMapType3 == null) {
        break missingId;
      }

      id = R.id.rg_footpoint_map_type_4;
      RadioButton rgFootpointMapType4 = ViewBindings.findChildViewById(rootView, id);
      if (rgFootpointMapType4 == null) {
        break missingId;
      }

      id = R.id.rg_footpoint_scale;
      RadioGroup rgFootpointScale = ViewBindings.findChildViewById(rootView, id);
      if (rgFootpointScale == null) {
        break missingId;
      }

      id = R.id.rg_footpoint_scale_to;
      RadioGroup rgFootpointScaleTo = ViewBindings.findChildViewById(rootView, id);
      if (rgFootpointScaleTo == null) {
        break missingId;
      }

      // This group is looked up after the rbLocationUpdateInterval buttons, so when one of those
      // buttons and this group are both missing, the button's id is the one reported.
      id = R.id.rgLocationUpdateInterval;
      RadioGroup rgLocationUpdateInterval = ViewBindings.findChildViewById(rootView, id);
      if (rgLocationUpdateInterval == null) {
        break missingId;
      }

      id = R.id.rg_map_type;
      RadioGroup rgMapType = ViewBindings.findChildViewById(rootView, id);
      if (rgMapType == null) {
        break missingId;
      }

      id = R.id.rg_map_type_0;
      RadioButton rgMapType0 = ViewBindings.findChildViewById(rootView, id);
      if (rgMapType0 == null) {
        break missingId;
      }

      id = R.id.rg_map_type_1;
      RadioButton rgMapType1 = ViewBindings.findChildViewById(rootView, id);
      if (rgMapType1 == null) {
        break missingId;
      }

      id = R.id.rg_map_type_2;
      RadioButton rgMapType2 = ViewBindings.findChildViewById(rootView, id);
      if (rgMapType2 == null) {
        break missingId;
      }

      id = R.id.rg_map_type_3;
      RadioButton rgMapType3 = ViewBindings.findChildViewById(rootView, id);
      if (rgMapType3 == null) {
        break missingId;
      }

      id = R.id.rg_map_type_4;
      RadioButton rgMapType4 = ViewBindings.findChildViewById(rootView, id);
      if (rgMapType4 == null) {
        break missingId;
      }

      id = R.id.sw_footpoint_disable_basestation;
      SwitchCompat swFootpointDisableBasestation = ViewBindings.findChildViewById(rootView, id);
      if (swFootpointDisableBasestation == null) {
        break missingId;
      }

      id = R.id.sw_isTiltGesturesEnabled;
      SwitchCompat swIsTiltGesturesEnabled = ViewBindings.findChildViewById(rootView, id);
      if (swIsTiltGesturesEnabled == null) {
        break missingId;
      }

      id = R.id.sw_RotateGesturesEnabled;
      SwitchCompat swRotateGesturesEnabled = ViewBindings.findChildViewById(rootView, id);
      if (swRotateGesturesEnabled == null) {
        break missingId;
      }

      id = R.id.tv_common_title;
      TextView tvCommonTitle = ViewBindings.findChildViewById(rootView, id);
      if (tvCommonTitle == null) {
        break missingId;
      }

      id = R.id.tv_footpoint_map_type;
      TextView tvFootpointMapType = ViewBindings.findChildViewById(rootView, id);
      if (tvFootpointMapType == null) {
        break missingId;
      }

      id = R.id.tv_footpoint_scale;
      TextView tvFootpointScale = ViewBindings.findChildViewById(rootView, id);
      if (tvFootpointScale == null) {
        break missingId;
      }

      id = R.id.tv_footpoint_scale_to;
      TextView tvFootpointScaleTo = ViewBindings.findChildViewById(rootView, id);
      if (tvFootpointScaleTo == null) {
        break missingId;
      }

      id = R.id.tv_footpoint_tip;
      TextView tvFootpointTip = ViewBindings.findChildViewById(rootView, id);
      if (tvFootpointTip == null) {
        break missingId;
      }

      id = R.id.tv_location_once_time;
      TextView tvLocationOnceTime = ViewBindings.findChildViewById(rootView, id);
      if (tvLocationOnceTime == null) {
        break missingId;
      }

      id = R.id.tv_location_type_tip;
      TextView tvLocationTypeTip = ViewBindings.findChildViewById(rootView, id);
      if (tvLocationTypeTip == null) {
        break missingId;
      }

      id = R.id.tv_map_tip;
      TextView tvMapTip = ViewBindings.findChildViewById(rootView, id);
      if (tvMapTip == null) {
        break missingId;
      }

      id = R.id.tv_map_type;
      TextView tvMapType = ViewBindings.findChildViewById(rootView, id);
      if (tvMapType == null) {
        break missingId;
      }

      // Last lookup: getting past this check means every id listed above was found under rootView.
      id = R.id.tv_tip;
      SuperTextView tvTip = ViewBindings.findChildViewById(rootView, id);
      if (tvTip == null) {
        break missingId;
      }

      // The root is cast only here, after every child lookup succeeded, so a wrong root type
      // surfaces as ClassCastException only when all ids are present; arguments must stay in the
      // constructor's exact order.
      return new ActivityLocationSettingBinding((ConstraintLayout) rootView, clSettingLocation,
          clSettingMap, clSettingPoint, commonTitle, footpointLine1, footpointLine2, footpointLine3,
          footpointLine4, ivBack, ivFootpointDisableBasestation, ivFootpointMapType, ivFootpointScale,
          ivFootpointScaleTo, ivIsTiltGesturesEnabled, ivLocationOnceTime, ivMapType,
          ivRotateGesturesEnabled, llEditor, locationLine1, locationLine2, locationLine5, mapLine1,
          mapLine2, mapLine3, mapLine4, rbFootpointScaleLarge, rbFootpointScaleMiddle,
          rbFootpointScaleSmall, rbFootpointScaleToBegin, rbFootpointScaleToEnd,
          rbLocationUpdateInterval0, rbLocationUpdateInterval1, rbLocationUpdateInterval2,
          rbLocationUpdateInterval3, rgFootpointMapType, rgFootpointMapType0, rgFootpointMapType1,
          rgFootpointMapType2, rgFootpointMapType3, rgFootpointMapType4, rgFootpointScale,
          rgFootpointScaleTo, rgLocationUpdateInterval, rgMapType, rgMapType0, rgMapType1,
          rgMapType2, rgMapType3, rgMapType4, swFootpointDisableBasestation, swIsTiltGesturesEnabled,
          swRotateGesturesEnabled, tvCommonTitle, tvFootpointMapType, tvFootpointScale,
          tvFootpointScaleTo, tvFootpointTip, tvLocationOnceTime, tvLocationTypeTip, tvMapTip,
          tvMapType, tvTip);
    }
    // Reached only through a break; getResourceName returns the package:type/entry form, so a
    // missing tv_tip gives a name ending in id/tv_tip.
    String missingId = rootView.getResources().getResourceName(id);
    // Throwing instead of returning null means bind and both inflate methods never hand out a
    // partly bound instance.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
