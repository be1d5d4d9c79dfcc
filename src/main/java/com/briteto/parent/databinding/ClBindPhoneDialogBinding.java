/*
 * Binds the cl_bind_phone_dialog layout: a ConstraintLayout root and twelve views found by id,
 * including the InputView fields inPhone and inSmsCode, a Button, a SuperTextView and the plain
 * View fields Phoneline and Smsline. Either inflate overload builds the tree and defers to bind,
 * which searches the ids in field order. The first id not found stops the search and is reported
 * in a NullPointerException; only a complete set yields a binding. getRoot exposes the root, and
 * the public final fields expose the children.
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

import com.coorchice.library.SuperTextView;
import com.briteto.parent.R;
import com.briteto.parent.common.view.InputView;

public final class ClBindPhoneDialogBinding implements ViewBinding {
  @NonNull
  public final ConstraintLayout rootView;

  /**
   * Phoneline and Smsline are plain View references, so anything beyond View methods needs a cast
   * by the caller.
   */
  @NonNull
  public final View Phoneline;

  @NonNull
  public final View Smsline;

  @NonNull
  public final Button btnSubmit;

  @NonNull
  public final ConstraintLayout clPhone;

  @NonNull
  public final ConstraintLayout clSmsCode;

  @NonNull
  public final TextView dialogTitle;

  @NonNull
  public final ImageView imgCancel;

  @NonNull
  public final InputView inPhone;

  @NonNull
  public final InputView inSmsCode;

  @NonNull
  public final SuperTextView tvPhoneCode;

  @NonNull
  public final TextView tvSendSmsCode;

  @NonNull
  public final TextView tvSmsTip;

  /**
   * Assigns the twelve children in bind's lookup order and performs no checks, so a direct caller
   * must supply non-null views.
   */
  public ClBindPhoneDialogBinding(@NonNull ConstraintLayout rootView, @NonNull View Phoneline,
      @NonNull View Smsline, @NonNull Button btnSubmit, @NonNull ConstraintLayout clPhone,
      @NonNull ConstraintLayout clSmsCode, @NonNull TextView dialogTitle,
      @NonNull ImageView imgCancel, @NonNull InputView inPhone, @NonNull InputView inSmsCode,
      @NonNull SuperTextView tvPhoneCode, @NonNull TextView tvSendSmsCode,
      @NonNull TextView tvSmsTip) {
    this.rootView = rootView;
    this.Phoneline = Phoneline;
    this.Smsline = Smsline;
    this.btnSubmit = btnSubmit;
    this.clPhone = clPhone;
    this.clSmsCode = clSmsCode;
    this.dialogTitle = dialogTitle;
    this.imgCancel = imgCancel;
    this.inPhone = inPhone;
    this.inSmsCode = inSmsCode;
    this.tvPhoneCode = tvPhoneCode;
    this.tvSendSmsCode = tvSendSmsCode;
    this.tvSmsTip = tvSmsTip;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ClBindPhoneDialogBinding inflate(@NonNull LayoutInflater inflater) {
    // Uses no parent and no attaching; the caller is left to place getRoot in a container.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ClBindPhoneDialogBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Attaching by hand after an unattached inflate keeps getRoot equal to the inflated root
    // rather than the parent; parent must be non-null when attachToParent is true.
    View root = inflater.inflate(R.layout.cl_bind_phone_dialog, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ClBindPhoneDialogBinding bind(@NonNull View rootView) {
    int id;
    // Each lookup that returns null breaks out of this block to the shared error path, so a
    // binding returned by bind has no null field.
    missingId: {
      id = R.id.Phoneline;
      View Phoneline = ViewBindings.findChildViewById(rootView, id);
      if (Phoneline == null) {
        break missingId;
      }

      id = R.id.Smsline;
      View Smsline = ViewBindings.findChildViewById(rootView, id);
      if (Smsline == null) {
        break missingId;
      }

      id = R.id.btn_submit;
      Button btnSubmit = ViewBindings.findChildViewById(rootView, id);
      if (btnSubmit == null) {
        break missingId;
      }

      id = R.id.clPhone;
      ConstraintLayout clPhone = ViewBindings.findChildViewById(rootView, id);
      if (clPhone == null) {
        break missingId;
      }

      id = R.id.clSmsCode;
      ConstraintLayout clSmsCode = ViewBindings.findChildViewById(rootView, id);
      if (clSmsCode == null) {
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

      // A view with this id that is not an InputView raises a ClassCastException here rather than
      // the missing-view message; the same holds for every typed lookup in this block.
      id = R.id.inPhone;
      InputView inPhone = ViewBindings.findChildViewById(rootView, id);
      if (inPhone == null) {
        break missingId;
      }

      id = R.id.inSmsCode;
      InputView inSmsCode = ViewBindings.findChildViewById(rootView, id);
      if (inSmsCode == null) {
        break missingId;
      }

      id = R.id.tvPhoneCode;
      SuperTextView tvPhoneCode = ViewBindings.findChildViewById(rootView, id);
      if (tvPhoneCode == null) {
        break missingId;
      }

      id = R.id.tvSendSmsCode;
      TextView tvSendSmsCode = ViewBindings.findChildViewById(rootView, id);
      if (tvSendSmsCode == null) {
        break missingId;
      }

      id = R.id.tvSmsTip;
      TextView tvSmsTip = ViewBindings.findChildViewById(rootView, id);
      if (tvSmsTip == null) {
        break missingId;
      }

      // rootView must itself be a ConstraintLayout; otherwise this cast throws after every child
      // lookup has succeeded.
      return new ClBindPhoneDialogBinding((ConstraintLayout) rootView, Phoneline, Smsline,
          btnSubmit, clPhone, clSmsCode, dialogTitle, imgCancel, inPhone, inSmsCode, tvPhoneCode,
          tvSendSmsCode, tvSmsTip);
    }
    // The full resource name, such as "com.briteto.parent:id/inPhone", is used rather than the bare
    // integer id.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
