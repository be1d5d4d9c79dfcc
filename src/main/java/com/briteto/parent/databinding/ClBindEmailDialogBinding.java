/*
 * Binds the cl_bind_email_dialog layout: a ConstraintLayout root and twelve views found by id,
 * among them two InputView fields, a Button, a SuperTextView and two plain View fields named
 * EmailCodeline and Emailline. inflate builds the tree and passes it to bind, which searches for
 * the twelve ids in field order and builds the binding only when every one is present. The first
 * id not found ends the search and raises a NullPointerException naming it. Callers reach the root
 * through getRoot and the children through the public final fields.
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

public final class ClBindEmailDialogBinding implements ViewBinding {
  @NonNull
  public final ConstraintLayout rootView;

  /**
   * EmailCodeline and Emailline are typed as plain View, so only View methods are available on
   * them without a cast.
   */
  @NonNull
  public final View EmailCodeline;

  @NonNull
  public final View Emailline;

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
  public final InputView inEmail;

  @NonNull
  public final InputView inEmailCode;

  @NonNull
  public final SuperTextView tvEmailCode;

  @NonNull
  public final TextView tvEmailTip;

  @NonNull
  public final TextView tvSendEmailCode;

  /**
   * Takes the twelve children in the same order bind looks them up; it trusts its arguments and
   * checks none of them.
   */
  public ClBindEmailDialogBinding(@NonNull ConstraintLayout rootView,
      @NonNull View EmailCodeline, @NonNull View Emailline, @NonNull Button btnSubmit,
      @NonNull ConstraintLayout clPhone, @NonNull ConstraintLayout clSmsCode,
      @NonNull TextView dialogTitle, @NonNull ImageView imgCancel, @NonNull InputView inEmail,
      @NonNull InputView inEmailCode, @NonNull SuperTextView tvEmailCode,
      @NonNull TextView tvEmailTip, @NonNull TextView tvSendEmailCode) {
    this.rootView = rootView;
    this.EmailCodeline = EmailCodeline;
    this.Emailline = Emailline;
    this.btnSubmit = btnSubmit;
    this.clPhone = clPhone;
    this.clSmsCode = clSmsCode;
    this.dialogTitle = dialogTitle;
    this.imgCancel = imgCancel;
    this.inEmail = inEmail;
    this.inEmailCode = inEmailCode;
    this.tvEmailCode = tvEmailCode;
    this.tvEmailTip = tvEmailTip;
    this.tvSendEmailCode = tvSendEmailCode;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ClBindEmailDialogBinding inflate(@NonNull LayoutInflater inflater) {
    // Delegates with a null parent and no attaching, so the caller must add getRoot to a container
    // itself.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ClBindEmailDialogBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The root is inflated unattached and added afterwards, so getRoot is the layout's own root
    // even when attaching; parent must be non-null when attachToParent is true.
    View root = inflater.inflate(R.layout.cl_bind_email_dialog, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ClBindEmailDialogBinding bind(@NonNull View rootView) {
    // Tracks the id being searched; when a lookup returns null the break leaves this id in place
    // for the message below. If btn_submit is missing, the search ends at the third lookup and
    // clPhone onward is never searched.
    int id;
    missingId: {
      id = R.id.EmailCodeline;
      View EmailCodeline = ViewBindings.findChildViewById(rootView, id);
      if (EmailCodeline == null) {
        break missingId;
      }

      id = R.id.Emailline;
      View Emailline = ViewBindings.findChildViewById(rootView, id);
      if (Emailline == null) {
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

      id = R.id.inEmail;
      InputView inEmail = ViewBindings.findChildViewById(rootView, id);
      if (inEmail == null) {
        break missingId;
      }

      id = R.id.inEmailCode;
      InputView inEmailCode = ViewBindings.findChildViewById(rootView, id);
      if (inEmailCode == null) {
        break missingId;
      }

      id = R.id.tvEmailCode;
      SuperTextView tvEmailCode = ViewBindings.findChildViewById(rootView, id);
      if (tvEmailCode == null) {
        break missingId;
      }

      id = R.id.tvEmailTip;
      TextView tvEmailTip = ViewBindings.findChildViewById(rootView, id);
      if (tvEmailTip == null) {
        break missingId;
      }

      id = R.id.tvSendEmailCode;
      TextView tvSendEmailCode = ViewBindings.findChildViewById(rootView, id);
      if (tvSendEmailCode == null) {
        break missingId;
      }

      // The cast assumes the layout root is a ConstraintLayout; any other root type throws
      // ClassCastException here, after all twelve children were found.
      return new ClBindEmailDialogBinding((ConstraintLayout) rootView, EmailCodeline, Emailline,
          btnSubmit, clPhone, clSmsCode, dialogTitle, imgCancel, inEmail, inEmailCode, tvEmailCode,
          tvEmailTip, tvSendEmailCode);
    }
    // For example, a missing inEmail reports "com.briteto.parent:id/inEmail". The exception type is
    // NullPointerException even though nothing was dereferenced.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
