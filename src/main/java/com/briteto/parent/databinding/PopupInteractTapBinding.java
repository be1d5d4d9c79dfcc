/*
 * Wraps the popup_interact_tap layout and holds typed references to its ConstraintLayout root and
 * six named descendants, one of them the app's own InputView. Both inflate overloads inflate the
 * layout and end in bind. bind resolves btnCancel, btnConfirm, buttonContainer, gridLayout,
 * iv_remark and scrollGrid in that order and stops at the first one missing. A full pass builds an
 * instance whose final fields never change.
 */
package com.briteto.parent.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.GridLayout;
import android.widget.LinearLayout;
import android.widget.ScrollView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.briteto.parent.R;
import com.briteto.parent.common.view.InputView;

public final class PopupInteractTapBinding implements ViewBinding {
  @NonNull
  public final ConstraintLayout rootLayout;

  @NonNull
  public final Button cancelButton;

  @NonNull
  public final Button confirmButton;

  @NonNull
  public final LinearLayout buttonContainer;

  @NonNull
  public final GridLayout gridLayout;

  /**
   * This is the app's InputView from common.view, found under the iv_remark id.
   */
  @NonNull
  public final InputView remarkInput;

  @NonNull
  public final ScrollView scrollView;

  public PopupInteractTapBinding(@NonNull ConstraintLayout rootLayout,
      @NonNull Button cancelButton, @NonNull Button confirmButton,
      @NonNull LinearLayout buttonContainer, @NonNull GridLayout gridLayout,
      @NonNull InputView remarkInput, @NonNull ScrollView scrollView) {
    this.rootLayout = rootLayout;
    this.cancelButton = cancelButton;
    this.confirmButton = confirmButton;
    this.buttonContainer = buttonContainer;
    this.gridLayout = gridLayout;
    this.remarkInput = remarkInput;
    this.scrollView = scrollView;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootLayout;
  }

  @NonNull
  public static PopupInteractTapBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static PopupInteractTapBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // With attach set to false the inflater returns the layout root, and a non-null parent still
    // provides its layout params.
    View root = inflater.inflate(R.layout.popup_interact_tap, parent, false);
    // When attachToParent is true, parent must be non-null, since addView is called on it.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static PopupInteractTapBinding bind(@NonNull View rootView) {
    // Leaves the block with the id of the first view that is missing.
    int id;
    missingId: {
      // Each failed check leaves id at the value just tried. For example, a missing
      // buttonContainer stops the search before gridLayout, iv_remark and scrollGrid.
      id = R.id.btnCancel;
      Button cancelButton = ViewBindings.findChildViewById(rootView, id);
      if (cancelButton == null) {
        break missingId;
      }

      id = R.id.btnConfirm;
      Button confirmButton = ViewBindings.findChildViewById(rootView, id);
      if (confirmButton == null) {
        break missingId;
      }

      id = R.id.buttonContainer;
      LinearLayout buttonContainer = ViewBindings.findChildViewById(rootView, id);
      if (buttonContainer == null) {
        break missingId;
      }

      id = R.id.gridLayout;
      GridLayout gridLayout = ViewBindings.findChildViewById(rootView, id);
      if (gridLayout == null) {
        break missingId;
      }

      id = R.id.iv_remark;
      // The match comes back cast to the assigned type, so a view with this id that is not an
      // InputView fails with ClassCastException here rather than with the missing-view exception.
      InputView remarkInput = ViewBindings.findChildViewById(rootView, id);
      if (remarkInput == null) {
        break missingId;
      }

      id = R.id.scrollGrid;
      ScrollView scrollView = ViewBindings.findChildViewById(rootView, id);
      if (scrollView == null) {
        break missingId;
      }

      // The root is cast only here, after every child is found, so a wrong root type is reported
      // last.
      return new PopupInteractTapBinding((ConstraintLayout) rootView, cancelButton, confirmButton,
          buttonContainer, gridLayout, remarkInput, scrollView);
    }
    // The stored id becomes its full resource name, such as one ending in id/scrollGrid when that
    // is the first view missing.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
