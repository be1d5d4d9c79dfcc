/*
 * Binds the cl_security_pwd_dialog layout: a ConstraintLayout root plus six children found by id,
 * namely a Button, a TextView, an ImageView and three InputView fields. inflate creates the tree
 * and passes it to bind, which searches btn_submit, dialog_title, img_cancel, iv_new_security_pwd,
 * iv_old_security_pwd and iv_re_security_pwd in that order. The first id not found ends the search
 * with a NullPointerException naming it, and only a complete set produces a binding whose root
 * getRoot returns.
 */
package com.briteto.parent.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.briteto.parent.R;
import com.briteto.parent.common.view.InputView;

public final class ClSecurityPwdDialogBinding implements ViewBinding {
  @NonNull
  public final ConstraintLayout rootView;

  @NonNull
  public final Button btnSubmit;

  @NonNull
  public final TextView dialogTitle;

  @NonNull
  public final ImageView imgCancel;

  @NonNull
  public final InputView ivNewSecurityPwd;

  @NonNull
  public final InputView ivOldSecurityPwd;

  @NonNull
  public final InputView ivReSecurityPwd;

  /**
   * Copies the six children and the root as given, with no null check of its own; bind is what
   * guarantees they exist.
   */
  public ClSecurityPwdDialogBinding(@NonNull ConstraintLayout rootView, @NonNull Button btnSubmit,
      @NonNull TextView dialogTitle, @NonNull ImageView imgCancel,
      @NonNull InputView ivNewSecurityPwd, @NonNull InputView ivOldSecurityPwd,
      @NonNull InputView ivReSecurityPwd) {
    this.rootView = rootView;
    this.btnSubmit = btnSubmit;
    this.dialogTitle = dialogTitle;
    this.imgCancel = imgCancel;
    this.ivNewSecurityPwd = ivNewSecurityPwd;
    this.ivOldSecurityPwd = ivOldSecurityPwd;
    this.ivReSecurityPwd = ivReSecurityPwd;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ClSecurityPwdDialogBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflates with a null parent and no attaching, so the caller must add getRoot to a container
    // itself.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ClSecurityPwdDialogBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The root is never attached during inflation, so getRoot stays the inflated root; parent is
    // required to be non-null when attachToParent is true, or addView throws.
    View root = inflater.inflate(R.layout.cl_security_pwd_dialog, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ClSecurityPwdDialogBinding bind(@NonNull View rootView) {
    // Holds the id of the lookup under way. If iv_old_security_pwd is missing, the fifth lookup
    // breaks with id still set to it, and iv_re_security_pwd is never searched.
    int id;
    missingId: {
      id = R.id.btn_submit;
      Button btnSubmit = ViewBindings.findChildViewById(rootView, id);
      if (btnSubmit == null) {
        break missingId;
      }

      id = R.id.dialog_title;
      TextView dialogTitle = ViewBindings.findChildViewById(rootView, id);
      if (dialogTitle == null) {
        break missingId;
      }

      id = R.id.img_cancel;
      ImageView imgCancel = ViewBindings.findChildViewById(rootView, id);
      if (imgCancel == null) {
        break missingId;
      }

      id = R.id.iv_new_security_pwd;
      InputView ivNewSecurityPwd = ViewBindings.findChildViewById(rootView, id);
      if (ivNewSecurityPwd == null) {
        break missingId;
      }

      id = R.id.iv_old_security_pwd;
      InputView ivOldSecurityPwd = ViewBindings.findChildViewById(rootView, id);
      if (ivOldSecurityPwd == null) {
        break missingId;
      }

      id = R.id.iv_re_security_pwd;
      InputView ivReSecurityPwd = ViewBindings.findChildViewById(rootView, id);
      if (ivReSecurityPwd == null) {
        break missingId;
      }

      // The root cast throws ClassCastException if the layout's root is not a ConstraintLayout,
      // even when all six children were found.
      return new ClSecurityPwdDialogBinding((ConstraintLayout) rootView, btnSubmit, dialogTitle,
          imgCancel, ivNewSecurityPwd, ivOldSecurityPwd, ivReSecurityPwd);
    }
    // For example, a missing iv_re_security_pwd is reported as
    // "com.briteto.parent:id/iv_re_security_pwd".
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
