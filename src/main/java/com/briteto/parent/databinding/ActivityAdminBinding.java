/*
 * View binding for the activity_admin layout that holds typed references to its views, so callers
 * avoid repeated lookups. inflate builds the layout without attaching it, optionally adds it to
 * the given parent, and hands the root to bind. bind looks up each required child by id in a fixed
 * order inside a labelled block; the first lookup that returns null breaks out, and the id still
 * held in id names the missing view in a NullPointerException. A binding is therefore only
 * returned when every lookup found its view.
 */
package com.briteto.parent.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.briteto.parent.R;

public final class ActivityAdminBinding implements ViewBinding {
  @NonNull
  public final ConstraintLayout rootView;

  @NonNull
  public final Button btnChangeProductHost;

  @NonNull
  public final Button btnChangeTestHost;

  @NonNull
  public final Button btnIntranetConfig;

  @NonNull
  public final ConstraintLayout commonTitle;

  @NonNull
  public final EditText etIntranetConfig;

  @NonNull
  public final AppCompatImageView ivBack;

  @NonNull
  public final LinearLayout layoutIntranetConfig;

  /**
   * The same object as rootView, cast to ConstraintLayout, not a child found by id.
   */
  @NonNull
  public final ConstraintLayout constraintRoot;

  @NonNull
  public final TextView tvCommonTitle;

  @NonNull
  public final TextView tvCurrentApi;

  /**
   * Stores the views as given; bind checks each one for null before calling this.
   */
  public ActivityAdminBinding(@NonNull ConstraintLayout rootView,
      @NonNull Button btnChangeProductHost, @NonNull Button btnChangeTestHost,
      @NonNull Button btnIntranetConfig, @NonNull ConstraintLayout commonTitle,
      @NonNull EditText etIntranetConfig, @NonNull AppCompatImageView ivBack,
      @NonNull LinearLayout layoutIntranetConfig, @NonNull ConstraintLayout constraintRoot,
      @NonNull TextView tvCommonTitle, @NonNull TextView tvCurrentApi) {
    this.rootView = rootView;
    this.btnChangeProductHost = btnChangeProductHost;
    this.btnChangeTestHost = btnChangeTestHost;
    this.btnIntranetConfig = btnIntranetConfig;
    this.commonTitle = commonTitle;
    this.etIntranetConfig = etIntranetConfig;
    this.ivBack = ivBack;
    this.layoutIntranetConfig = layoutIntranetConfig;
    this.constraintRoot = constraintRoot;
    this.tvCommonTitle = tvCommonTitle;
    this.tvCurrentApi = tvCurrentApi;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityAdminBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflates standalone, with no parent and no attaching.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityAdminBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot is always false here; attaching is done with addView instead, so bind receives
    // the layout's own root and not the parent.
    View root = inflater.inflate(R.layout.activity_admin, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityAdminBinding bind(@NonNull View rootView) {
    // Declared outside the block so that, after a break, it still holds the id whose lookup
    // failed.
    int id;
    missingId: {
      // Each step assigns id before its lookup, so a break always reports the view being searched
      // for at that moment.
      id = R.id.btnChangeProducthost;
      Button btnChangeProductHost = ViewBindings.findChildViewById(rootView, id);
      if (btnChangeProductHost == null) {
        break missingId;
      }

      id = R.id.btnChangeTesthost;
      Button btnChangeTestHost = ViewBindings.findChildViewById(rootView, id);
      if (btnChangeTestHost == null) {
        break missingId;
      }

      id = R.id.btnIntranetConfig;
      Button btnIntranetConfig = ViewBindings.findChildViewById(rootView, id);
      if (btnIntranetConfig == null) {
        break missingId;
      }

      id = R.id.common_title;
      ConstraintLayout commonTitle = ViewBindings.findChildViewById(rootView, id);
      if (commonTitle == null) {
        break missingId;
      }

      id = R.id.etIntranetConfig;
      EditText etIntranetConfig = ViewBindings.findChildViewById(rootView, id);
      if (etIntranetConfig == null) {
        break missingId;
      }

      id = R.id.iv_back;
      AppCompatImageView ivBack = ViewBindings.findChildViewById(rootView, id);
      if (ivBack == null) {
        break missingId;
      }

      id = R.id.layoutIntranetConfig;
      LinearLayout layoutIntranetConfig = ViewBindings.findChildViewById(rootView, id);
      if (layoutIntranetConfig == null) {
        break missingId;
      }

      // The root itself is bound rather than searched for, so this step cannot break out; the cast
      // fails if the layout root is not a ConstraintLayout.
      ConstraintLayout constraintRoot = (ConstraintLayout) rootView;

      id = R.id.tv_common_title;
      TextView tvCommonTitle = ViewBindings.findChildViewById(rootView, id);
      if (tvCommonTitle == null) {
        break missingId;
      }

      id = R.id.tvCurrentAPI;
      TextView tvCurrentApi = ViewBindings.findChildViewById(rootView, id);
      if (tvCurrentApi == null) {
        break missingId;
      }

      // Reached only when every lookup above found its view.
      return new ActivityAdminBinding((ConstraintLayout) rootView, btnChangeProductHost,
          btnChangeTestHost, btnIntranetConfig, commonTitle, etIntranetConfig, ivBack,
          layoutIntranetConfig, constraintRoot, tvCommonTitle, tvCurrentApi);
    }
    // Turns the numeric id into its full resource name so the message says which view the layout
    // lacks.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
