/*
 * Binds the views of layout fragment_forgetpwd to typed fields so callers avoid repeated
 * findViewById calls. Callers reach an instance through one of the two inflate methods, which
 * inflate the layout and pass the result to bind, or by calling bind directly on an already
 * inflated view. bind looks up all 33 required children by id and gives them to the constructor,
 * or throws if any one is absent. The instance keeps every reference in final fields and hands
 * back the layout's root through getRoot.
 */
package com.briteto.parent.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.coorchice.library.SuperTextView;
import com.briteto.parent.R;
import com.briteto.parent.common.view.InputView;

/**
 * Every field is public and final and is set once in the constructor, so each reference stays
 * fixed for the life of the instance.
 */
public final class FragmentForgetpwdBinding implements ViewBinding {
  /** The root ConstraintLayout view. */
  public final ConstraintLayout root;

  /**
   * These six are typed as plain View, so bind accepts whatever view class the layout uses for
   * their ids.
   */
  public final View ConfirmPwdline;

  public final View EmailCodeline;

  public final View Emailline;

  public final View Phoneline;

  public final View Pwdline;

  public final View Smsline;

  public final ConstraintLayout clConfirmPwd;

  public final ConstraintLayout clEmail;

  public final ConstraintLayout clEmailCode;

  /**
   * Unlike the other cl fields this one is a LinearLayout, and bind looks it up with that type, so
   * the layout element for clMainLogin must be a LinearLayout or a subclass of it.
   */
  public final LinearLayout clMainLogin;

  public final ConstraintLayout clPhone;

  public final ConstraintLayout clPwd;

  public final ConstraintLayout clSmsCode;

  public final ConstraintLayout clTop;

  /**
   * Bound from id common_title, just as tvCommonTitle comes from tv_common_title; the other fields
   * carry the same name as their id.
   */
  public final ConstraintLayout commonTitle;

  public final ImageView imgTopIcon;

  /**
   * The six in fields are the project's InputView type, so the layout must declare those ids with
   * that class.
   */
  public final InputView inConfirmPwd;

  public final InputView inEmail;

  public final InputView inEmailCode;

  public final InputView inPhone;

  public final InputView inPwd;

  public final InputView inSmsCode;

  public final AppCompatImageView ivBack;

  public final TextView tvCommonTitle;

  public final TextView tvConfirmPwdTip;

  /**
   * tvEmailCode and tvPhoneCode are SuperTextView, while every other tv field is a plain TextView.
   */
  public final SuperTextView tvEmailCode;

  public final TextView tvEmailTip;

  public final TextView tvLoginNext;

  public final SuperTextView tvPhoneCode;

  public final TextView tvPwdTip;

  public final TextView tvSendEmailCode;

  public final TextView tvSendSmsCode;

  public final TextView tvSmsTip;

  public FragmentForgetpwdBinding(
      @NonNull ConstraintLayout rootView,
      @NonNull View ConfirmPwdline,
      @NonNull View EmailCodeline,
      @NonNull View Emailline,
      @NonNull View Phoneline,
      @NonNull View Pwdline,
      @NonNull View Smsline,
      @NonNull ConstraintLayout clConfirmPwd,
      @NonNull ConstraintLayout clEmail,
      @NonNull ConstraintLayout clEmailCode,
      @NonNull LinearLayout clMainLogin,
      @NonNull ConstraintLayout clPhone,
      @NonNull ConstraintLayout clPwd,
      @NonNull ConstraintLayout clSmsCode,
      @NonNull ConstraintLayout clTop,
      @NonNull ConstraintLayout commonTitle,
      @NonNull ImageView imgTopIcon,
      @NonNull InputView inConfirmPwd,
      @NonNull InputView inEmail,
      @NonNull InputView inEmailCode,
      @NonNull InputView inPhone,
      @NonNull InputView inPwd,
      @NonNull InputView inSmsCode,
      @NonNull AppCompatImageView ivBack,
      @NonNull TextView tvCommonTitle,
      @NonNull TextView tvConfirmPwdTip,
      @NonNull SuperTextView tvEmailCode,
      @NonNull TextView tvEmailTip,
      @NonNull TextView tvLoginNext,
      @NonNull SuperTextView tvPhoneCode,
      @NonNull TextView tvPwdTip,
      @NonNull TextView tvSendEmailCode,
      @NonNull TextView tvSendSmsCode,
      @NonNull TextView tvSmsTip
  ) {
    // The parameter rootView lands in the field root, which getRoot returns.
    this.root = rootView;
    this.ConfirmPwdline = ConfirmPwdline;
    this.EmailCodeline = EmailCodeline;
    this.Emailline = Emailline;
    this.Phoneline = Phoneline;
    this.Pwdline = Pwdline;
    this.Smsline = Smsline;
    this.clConfirmPwd = clConfirmPwd;
    this.clEmail = clEmail;
    this.clEmailCode = clEmailCode;
    this.clMainLogin = clMainLogin;
    this.clPhone = clPhone;
    this.clPwd = clPwd;
    this.clSmsCode = clSmsCode;
    this.clTop = clTop;
    this.commonTitle = commonTitle;
    this.imgTopIcon = imgTopIcon;
    this.inConfirmPwd = inConfirmPwd;
    this.inEmail = inEmail;
    this.inEmailCode = inEmailCode;
    this.inPhone = inPhone;
    this.inPwd = inPwd;
    this.inSmsCode = inSmsCode;
    this.ivBack = ivBack;
    this.tvCommonTitle = tvCommonTitle;
    this.tvConfirmPwdTip = tvConfirmPwdTip;
    this.tvEmailCode = tvEmailCode;
    this.tvEmailTip = tvEmailTip;
    this.tvLoginNext = tvLoginNext;
    this.tvPhoneCode = tvPhoneCode;
    this.tvPwdTip = tvPwdTip;
    this.tvSendEmailCode = tvSendEmailCode;
    this.tvSendSmsCode = tvSendSmsCode;
    this.tvSmsTip = tvSmsTip;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return root;
  }

  @NonNull
  public static FragmentForgetpwdBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentForgetpwdBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing parent with attachToRoot false lets the inflater build LayoutParams suited to parent
    // while leaving attachment to the step below.
    View root = inflater.inflate(R.layout.fragment_forgetpwd, parent, false);
    // A true attachToParent needs a non-null parent; with null, addView throws a
    // NullPointerException before bind runs.
    if (attachToParent) {
      parent.addView(root);
    }
    // The view is bound whether or not it was attached, so attaching never changes which children
    // are found.
    return bind(root);
  }

  @NonNull
  public static FragmentForgetpwdBinding bind(@NonNull View rootView) {
    // Looks up every required child; the first missing one ends in an exception naming its id.
    int id;
    // The labeled block acts as the failure exit: any break jumps past the return to the exception
    // code after the block, and normal flow only leaves it through the return.
    missingId: {
      // id is set before each lookup so that after a break it still holds the id that failed;
      // lookups run in this fixed order, so when several ids are absent only the first in this
      // order is reported.
      id = R.id.ConfirmPwdline;
      View ConfirmPwdline = ViewBindings.findChildViewById(rootView, id);
      if (ConfirmPwdline == null) {
        break missingId;
      }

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

      id = R.id.Phoneline;
      View Phoneline = ViewBindings.findChildViewById(rootView, id);
      if (Phoneline == null) {
        break missingId;
      }

      id = R.id.Pwdline;
      View Pwdline = ViewBindings.findChildViewById(rootView, id);
      if (Pwdline == null) {
        break missingId;
      }

      id = R.id.Smsline;
      View Smsline = ViewBindings.findChildViewById(rootView, id);
      if (Smsline == null) {
        break missingId;
      }

      id = R.id.clConfirmPwd;
      // findChildViewById is generic and its result is cast to the declared type, so a view that
      // exists under this id but is not a ConstraintLayout throws ClassCastException here instead
      // of the missing-view error.
      ConstraintLayout clConfirmPwd = ViewBindings.findChildViewById(rootView, id);
      if (clConfirmPwd == null) {
        break missingId;
      }

      id = R.id.clEmail;
      ConstraintLayout clEmail = ViewBindings.findChildViewById(rootView, id);
      if (clEmail == null) {
        break missingId;
      }

      id = R.id.clEmailCode;
      ConstraintLayout clEmailCode = ViewBindings.findChildViewById(rootView, id);
      if (clEmailCode == null) {
        break missingId;
      }

      id = R.id.clMainLogin;
      LinearLayout clMainLogin = ViewBindings.findChildViewById(rootView, id);
      if (clMainLogin == null) {
        break missingId;
      }

      id = R.id.clPhone;
      ConstraintLayout clPhone = ViewBindings.findChildViewById(rootView, id);
      if (clPhone == null) {
        break missingId;
      }

      id = R.id.clPwd;
      ConstraintLayout clPwd = ViewBindings.findChildViewById(rootView, id);
      if (clPwd == null) {
        break missingId;
      }

      id = R.id.clSmsCode;
      ConstraintLayout clSmsCode = ViewBindings.findChildViewById(rootView, id);
      if (clSmsCode == null) {
        break missingId;
      }

      id = R.id.clTop;
      ConstraintLayout clTop = ViewBindings.findChildViewById(rootView, id);
      if (clTop == null) {
        break missingId;
      }

      // The layout id uses snake case, common_title, while the local and field are commonTitle.
      id = R.id.common_title;
      ConstraintLayout commonTitle = ViewBindings.findChildViewById(rootView, id);
      if (commonTitle == null) {
        break missingId;
      }

      id = R.id.imgTopIcon;
      ImageView imgTopIcon = ViewBindings.findChildViewById(rootView, id);
      if (imgTopIcon == null) {
        break missingId;
      }

      id = R.id.inConfirmPwd;
      InputView inConfirmPwd = ViewBindings.findChildViewById(rootView, id);
      if (inConfirmPwd == null) {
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

      id = R.id.inPhone;
      InputView inPhone = ViewBindings.findChildViewById(rootView, id);
      if (inPhone == null) {
        break missingId;
      }

      id = R.id.inPwd;
      InputView inPwd = ViewBindings.findChildViewById(rootView, id);
      if (inPwd == null) {
        break missingId;
      }

      id = R.id.inSmsCode;
      InputView inSmsCode = ViewBindings.findChildViewById(rootView, id);
      if (inSmsCode == null) {
        break missingId;
      }

      id = R.id.ivBack;
      AppCompatImageView ivBack = ViewBindings.findChildViewById(rootView, id);
      if (ivBack == null) {
        break missingId;
      }

      id = R.id.tv_common_title;
      TextView tvCommonTitle = ViewBindings.findChildViewById(rootView, id);
      if (tvCommonTitle == null) {
        break missingId;
      }

      id = R.id.tvConfirmPwdTip;
      TextView tvConfirmPwdTip = ViewBindings.findChildViewById(rootView, id);
      if (tvConfirmPwdTip == null) {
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

      id = R.id.tvLoginNext;
      TextView tvLoginNext = ViewBindings.findChildViewById(rootView, id);
      if (tvLoginNext == null) {
        break missingId;
      }

      id = R.id.tvPhoneCode;
      SuperTextView tvPhoneCode = ViewBindings.findChildViewById(rootView, id);
      if (tvPhoneCode == null) {
        break missingId;
      }

      id = R.id.tvPwdTip;
      TextView tvPwdTip = ViewBindings.findChildViewById(rootView, id);
      if (tvPwdTip == null) {
        break missingId;
      }

      id = R.id.tvSendEmailCode;
      TextView tvSendEmailCode = ViewBindings.findChildViewById(rootView, id);
      if (tvSendEmailCode == null) {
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

      // Reached only when all 33 lookups found a view; the cast of rootView throws
      // ClassCastException if the root is not a ConstraintLayout, and the arguments must follow
      // the constructor's parameter order exactly, since several share a type and a swap would
      // still compile.
      return new FragmentForgetpwdBinding((ConstraintLayout) rootView, ConfirmPwdline,
          EmailCodeline, Emailline, Phoneline, Pwdline, Smsline, clConfirmPwd, clEmail,
          clEmailCode, clMainLogin, clPhone, clPwd, clSmsCode, clTop, commonTitle, imgTopIcon,
          inConfirmPwd, inEmail, inEmailCode, inPhone, inPwd, inSmsCode, ivBack, tvCommonTitle,
          tvConfirmPwdTip, tvEmailCode, tvEmailTip, tvLoginNext, tvPhoneCode, tvPwdTip,
          tvSendEmailCode, tvSendSmsCode, tvSmsTip);
    }
    // getResourceName gives the full name in package:type/entry form; for example, if clPhone is
    // absent the first ten lookups succeed, the eleventh breaks with id set to R.id.clPhone, and
    // the message ends in id/clPhone.
    String missingId = rootView.getResources().getResourceName(id);
    // The failure comes out as a NullPointerException, not a checked exception, so callers of bind
    // and inflate are not forced to handle it.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
