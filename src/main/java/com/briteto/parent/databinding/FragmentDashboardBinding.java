/*
 * Binds the fragment_dashboard layout and exposes its root ConstraintLayout plus nine looked-up
 * child views as typed final fields. Both inflate paths end in bind. bind checks clSetting,
 * cl_top_bg, iv_setting, magicIndicator, tv_bind_user, tv_hub_connect_status, tvSelectDate,
 * tv_settinge and view_pager in that order and stops at the first one it cannot find. A successful
 * bind returns a binding whose every view field is non-null; a failed one throws
 * NullPointerException and returns nothing.
 */
package com.briteto.parent.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;
import androidx.viewpager2.widget.ViewPager2;

import com.coorchice.library.SuperTextView;
import com.briteto.parent.R;

import net.lucode.hackware.magicindicator.MagicIndicator;

public final class FragmentDashboardBinding implements ViewBinding {
  @NonNull
  public final ConstraintLayout rootView;

  @NonNull
  public final ConstraintLayout clSetting;

  @NonNull
  public final ConstraintLayout clTopBg;

  @NonNull
  public final ImageView ivSetting;

  @NonNull
  public final MagicIndicator magicIndicator;

  /**
   * Same object as rootView; bind casts the root rather than searching for a child with a root ID.
   */
  @NonNull
  public final ConstraintLayout rootLayout;

  @NonNull
  public final SuperTextView tvBindUser;

  @NonNull
  public final SuperTextView tvHubConnectStatus;

  @NonNull
  public final SuperTextView tvSelectDate;

  @NonNull
  public final SuperTextView tvSettinge;

  @NonNull
  public final ViewPager2 viewPager;

  /**
   * Keeps the given views without checking them, so callers building it directly carry the
   * non-null contract that bind otherwise enforces.
   */
  public FragmentDashboardBinding(@NonNull ConstraintLayout rootView,
      @NonNull ConstraintLayout clSetting, @NonNull ConstraintLayout clTopBg,
      @NonNull ImageView ivSetting, @NonNull MagicIndicator magicIndicator,
      @NonNull ConstraintLayout rootLayout, @NonNull SuperTextView tvBindUser,
      @NonNull SuperTextView tvHubConnectStatus, @NonNull SuperTextView tvSelectDate,
      @NonNull SuperTextView tvSettinge, @NonNull ViewPager2 viewPager) {
    this.rootView = rootView;
    this.clSetting = clSetting;
    this.clTopBg = clTopBg;
    this.ivSetting = ivSetting;
    this.magicIndicator = magicIndicator;
    this.rootLayout = rootLayout;
    this.tvBindUser = tvBindUser;
    this.tvHubConnectStatus = tvHubConnectStatus;
    this.tvSelectDate = tvSelectDate;
    this.tvSettinge = tvSettinge;
    this.viewPager = viewPager;
  }

  /**
   * Returns the same root that inflateWithParent may have added to the parent.
   */
  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentDashboardBinding inflate(@NonNull LayoutInflater inflater) {
    return inflateWithParent(inflater, null, false);
  }

  @NonNull
  public static FragmentDashboardBinding inflateWithParent(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent only supplies layout params here; attaching happens below, only when
    // attachToParent is true, which then needs a non-null parent.
    View root = inflater.inflate(R.layout.fragment_dashboard, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentDashboardBinding bind(@NonNull View rootView) {
    // Any missing child jumps out of the block with its ID for the error below.
    int id;
    missingId: {
      id = R.id.clSetting;
      ConstraintLayout clSetting = ViewBindings.findChildViewById(rootView, id);
      if (clSetting == null) {
        break missingId;
      }

      id = R.id.cl_top_bg;
      ConstraintLayout clTopBg = ViewBindings.findChildViewById(rootView, id);
      if (clTopBg == null) {
        break missingId;
      }

      id = R.id.iv_setting;
      ImageView ivSetting = ViewBindings.findChildViewById(rootView, id);
      if (ivSetting == null) {
        break missingId;
      }

      id = R.id.magicIndicator;
      MagicIndicator magicIndicator = ViewBindings.findChildViewById(rootView, id);
      if (magicIndicator == null) {
        break missingId;
      }

      // The cast happens after four lookups and before the rest, so a root that is not a
      // ConstraintLayout throws ClassCastException only when clSetting through magicIndicator were
      // all found.
      ConstraintLayout rootLayout = (ConstraintLayout) rootView;

      id = R.id.tv_bind_user;
      SuperTextView tvBindUser = ViewBindings.findChildViewById(rootView, id);
      if (tvBindUser == null) {
        break missingId;
      }

      id = R.id.tv_hub_connect_status;
      SuperTextView tvHubConnectStatus = ViewBindings.findChildViewById(rootView, id);
      if (tvHubConnectStatus == null) {
        break missingId;
      }

      // If tvSelectDate and tv_settinge are both missing, the break fires at tvSelectDate, so only
      // that ID appears in the error.
      id = R.id.tvSelectDate;
      SuperTextView tvSelectDate = ViewBindings.findChildViewById(rootView, id);
      if (tvSelectDate == null) {
        break missingId;
      }

      id = R.id.tv_settinge;
      SuperTextView tvSettinge = ViewBindings.findChildViewById(rootView, id);
      if (tvSettinge == null) {
        break missingId;
      }

      id = R.id.view_pager;
      ViewPager2 viewPager = ViewBindings.findChildViewById(rootView, id);
      if (viewPager == null) {
        break missingId;
      }

      // Every argument here has passed its null check, which is what backs the @NonNull on each
      // field.
      return new FragmentDashboardBinding((ConstraintLayout) rootView, clSetting, clTopBg, ivSetting,
          magicIndicator, rootLayout, tvBindUser, tvHubConnectStatus, tvSelectDate, tvSettinge,
          viewPager);
    }
    // The error names the resource, e.g. "Missing required view with ID:
    // com.briteto.parent:id/view_pager".
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
