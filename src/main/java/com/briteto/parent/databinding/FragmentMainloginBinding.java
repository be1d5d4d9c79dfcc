/*
 * Holds typed references to the views of the fragment_mainlogin layout so callers can reach them
 * without repeated id lookups. Either inflate overload builds the view tree and hands it to bind.
 * bind resolves each required child by id in a fixed order and passes them all to the constructor,
 * and callers that already have an inflated tree can call bind directly. Every field is final and
 * set once, so the binding reflects exactly the views present when bind ran. If any child is
 * absent, no instance is created and a NullPointerException names the first missing id.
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
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.coorchice.library.SuperTextView;
import com.briteto.parent.R;
import com.briteto.parent.common.view.InputView;

public final class FragmentMainloginBinding implements ViewBinding {
  /**
   * Top of the layout. bind casts the view it receives to ConstraintLayout, so a tree whose root
   * is another type fails with ClassCastException even after all child lookups succeed.
   */
  @NonNull
  public final ConstraintLayout rootView;

  /**
   * Phoneline, Pwdline and Smsline are typed only as View, so any widget carrying these ids
   * satisfies the lookup.
   */
  @NonNull
  public final View Phoneline;

  @NonNull
  public final View Pwdline;

  @NonNull
  public final View Smsline;

  @NonNull
  public final LinearLayout clAgreement;

  @NonNull
  public final LinearLayout clMainLogin;

  @NonNull
  public final ConstraintLayout clOneClickLogin;

  @NonNull
  public final LinearLayout clOtherLogin;

  @NonNull
  public final ConstraintLayout clPhone;

  @NonNull
  public final ConstraintLayout clPwd;

  @NonNull
  public final ConstraintLayout clSmsCode;

  @NonNull
  public final ConstraintLayout clTop;

  @NonNull
  public final ConstraintLayout clWeiXinLogin;

  @NonNull
  public final ImageView imgAgreement;

  @NonNull
  public final ImageView imgOneClickLogin;

  @NonNull
  public final ImageView imgTopIcon;

  @NonNull
  public final ImageView imgWeiXinLogin;

  @NonNull
  public final InputView inPhone;

  @NonNull
  public final InputView inPwd;

  @NonNull
  public final InputView inSmsCode;

  @NonNull
  public final TextView tvAgreementTip;

  @NonNull
  public final TextView tvForgetPwd;

  @NonNull
  public final TextView tvLanguage;

  @NonNull
  public final TextView tvLoginNext;

  @NonNull
  public final TextView tvLoginTip;

  @NonNull
  public final TextView tvLoginWithPwd;

  @NonNull
  public final TextView tvOneClickLogin;

  /**
   * Unlike the other tv fields this is a SuperTextView, so a plain TextView with this id in the
   * layout would fail the cast made during lookup in bind.
   */
  @NonNull
  public final SuperTextView tvPhoneCode;

  @NonNull
  public final TextView tvPwdTip;

  @NonNull
  public final TextView tvSendSmsCode;

  @NonNull
  public final TextView tvSmsTip;

  @NonNull
  public final TextView tvTopTitle;

  @NonNull
  public final TextView tvWeiXinLogin;

  public FragmentMainloginBinding(@NonNull ConstraintLayout rootView, @NonNull View Phoneline,
      @NonNull View Pwdline, @NonNull View Smsline, @NonNull LinearLayout clAgreement,
      @NonNull LinearLayout clMainLogin, @NonNull ConstraintLayout clOneClickLogin,
      @NonNull LinearLayout clOtherLogin, @NonNull ConstraintLayout clPhone,
      @NonNull ConstraintLayout clPwd, @NonNull ConstraintLayout clSmsCode,
      @NonNull ConstraintLayout clTop, @NonNull ConstraintLayout clWeiXinLogin,
      @NonNull ImageView imgAgreement, @NonNull ImageView imgOneClickLogin,
      @NonNull ImageView imgTopIcon, @NonNull ImageView imgWeiXinLogin, @NonNull InputView inPhone,
      @NonNull InputView inPwd, @NonNull InputView inSmsCode, @NonNull TextView tvAgreementTip,
      @NonNull TextView tvForgetPwd, @NonNull TextView tvLanguage, @NonNull TextView tvLoginNext,
      @NonNull TextView tvLoginTip, @NonNull TextView tvLoginWithPwd,
      @NonNull TextView tvOneClickLogin, @NonNull SuperTextView tvPhoneCode,
      @NonNull TextView tvPwdTip, @NonNull TextView tvSendSmsCode, @NonNull TextView tvSmsTip,
      @NonNull TextView tvTopTitle, @NonNull TextView tvWeiXinLogin) {
    this.rootView = rootView;
    this.Phoneline = Phoneline;
    this.Pwdline = Pwdline;
    this.Smsline = Smsline;
    this.clAgreement = clAgreement;
    this.clMainLogin = clMainLogin;
    this.clOneClickLogin = clOneClickLogin;
    this.clOtherLogin = clOtherLogin;
    this.clPhone = clPhone;
    this.clPwd = clPwd;
    this.clSmsCode = clSmsCode;
    this.clTop = clTop;
    this.clWeiXinLogin = clWeiXinLogin;
    this.imgAgreement = imgAgreement;
    this.imgOneClickLogin = imgOneClickLogin;
    this.imgTopIcon = imgTopIcon;
    this.imgWeiXinLogin = imgWeiXinLogin;
    this.inPhone = inPhone;
    this.inPwd = inPwd;
    this.inSmsCode = inSmsCode;
    this.tvAgreementTip = tvAgreementTip;
    this.tvForgetPwd = tvForgetPwd;
    this.tvLanguage = tvLanguage;
    this.tvLoginNext = tvLoginNext;
    this.tvLoginTip = tvLoginTip;
    this.tvLoginWithPwd = tvLoginWithPwd;
    this.tvOneClickLogin = tvOneClickLogin;
    this.tvPhoneCode = tvPhoneCode;
    this.tvPwdTip = tvPwdTip;
    this.tvSendSmsCode = tvSendSmsCode;
    this.tvSmsTip = tvSmsTip;
    this.tvTopTitle = tvTopTitle;
    this.tvWeiXinLogin = tvWeiXinLogin;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  /**
   * Inflates with no parent, so the layout's root gets no layout params from a container and
   * nothing is attached; the caller must add getRoot() to a view hierarchy itself.
   */
  @NonNull
  public static FragmentMainloginBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentMainloginBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The inflater is always told not to attach, so it returns the layout's own root rather than
    // parent, which is what bind needs; parent is still passed so the root's layout attributes
    // become params suited to that container.
    View root = inflater.inflate(R.layout.fragment_mainlogin, parent, false);
    // Attaching by hand keeps that return value; passing attachToParent true with a null parent
    // throws a NullPointerException here.
    if (attachToParent) {
      parent.addView(root);
    }
    // bind runs after attachment, so when a child is missing the exception is thrown after the
    // root has already been added to parent.
    return bind(root);
  }

  /**
   * Resolves all 32 child views through ViewBindings.findChildViewById, which searches the
   * descendants of rootView and returns null when an id is absent. Each result is assigned to its
   * declared type by a generic cast, so a view of the wrong class surfaces as ClassCastException
   * instead of the missing-id error.
   */
  @NonNull
  public static FragmentMainloginBinding bind(@NonNull View rootView) {
    // Stops at the first missing child view; its id is reported in the exception below.
    int id;
    // Labeled block: each break skips the return and falls through to the error path with id still
    // holding the id that failed. Example: if the layout lacks tvForgetPwd, the first 20 lookups
    // succeed, id becomes R.id.tvForgetPwd, the lookup returns null, and the exception names that
    // id.
    missingId: {
      // id is written before each lookup rather than after, which is what keeps it pointing at the
      // view being searched for when the block is left.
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

      id = R.id.clAgreement;
      LinearLayout clAgreement = ViewBindings.findChildViewById(rootView, id);
      if (clAgreement == null) {
        break missingId;
      }

      id = R.id.clMainLogin;
      LinearLayout clMainLogin = ViewBindings.findChildViewById(rootView, id);
      if (clMainLogin == null) {
        break missingId;
      }

      id = R.id.clOneClickLogin;
      ConstraintLayout clOneClickLogin = ViewBindings.findChildViewById(rootView, id);
      if (clOneClickLogin == null) {
        break missingId;
      }

      id = R.id.clOtherLogin;
      LinearLayout clOtherLogin = ViewBindings.findChildViewById(rootView, id);
      if (clOtherLogin == null) {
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

      id = R.id.clWeiXinLogin;
      ConstraintLayout clWeiXinLogin = ViewBindings.findChildViewById(rootView, id);
      if (clWeiXinLogin == null) {
        break missingId;
      }

      id = R.id.imgAgreement;
      ImageView imgAgreement = ViewBindings.findChildViewById(rootView, id);
      if (imgAgreement == null) {
        break missingId;
      }

      id = R.id.imgOneClickLogin;
      ImageView imgOneClickLogin = ViewBindings.findChildViewById(rootView, id);
      if (imgOneClickLogin == null) {
        break missingId;
      }

      id = R.id.imgTopIcon;
      ImageView imgTopIcon = ViewBindings.findChildViewById(rootView, id);
      if (imgTopIcon == null) {
        break missingId;
      }

      id = R.id.imgWeiXinLogin;
      ImageView imgWeiXinLogin = ViewBindings.findChildViewById(rootView, id);
      if (imgWeiXinLogin == null) {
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

      id = R.id.tvAgreementTip;
      TextView tvAgreementTip = ViewBindings.findChildViewById(rootView, id);
      if (tvAgreementTip == null) {
        break missingId;
      }

      id = R.id.tvForgetPwd;
      TextView tvForgetPwd = ViewBindings.findChildViewById(rootView, id);
      if (tvForgetPwd == null) {
        break missingId;
      }

      id = R.id.tvLanguage;
      TextView tvLanguage = ViewBindings.findChildViewById(rootView, id);
      if (tvLanguage == null) {
        break missingId;
      }

      id = R.id.tvLoginNext;
      TextView tvLoginNext = ViewBindings.findChildViewById(rootView, id);
      if (tvLoginNext == null) {
        break missingId;
      }

      id = R.id.tvLoginTip;
      TextView tvLoginTip = ViewBindings.findChildViewById(rootView, id);
      if (tvLoginTip == null) {
        break missingId;
      }

      id = R.id.tvLoginWithPwd;
      TextView tvLoginWithPwd = ViewBindings.findChildViewById(rootView, id);
      if (tvLoginWithPwd == null) {
        break missingId;
      }

      id = R.id.tvOneClickLogin;
      TextView tvOneClickLogin = ViewBindings.findChildViewById(rootView, id);
      if (tvOneClickLogin == null) {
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

      id = R.id.tvTopTitle;
      TextView tvTopTitle = ViewBindings.findChildViewById(rootView, id);
      if (tvTopTitle == null) {
        break missingId;
      }

      id = R.id.tvWeiXinLogin;
      TextView tvWeiXinLogin = ViewBindings.findChildViewById(rootView, id);
      if (tvWeiXinLogin == null) {
        break missingId;
      }

      // Reached only when every lookup found its view; the order of arguments must match the
      // constructor's parameter order exactly, since several neighbours share a type and a swap
      // would still compile.
      return new FragmentMainloginBinding((ConstraintLayout) rootView, Phoneline, Pwdline, Smsline,
          clAgreement, clMainLogin, clOneClickLogin, clOtherLogin, clPhone, clPwd, clSmsCode, clTop,
          clWeiXinLogin, imgAgreement, imgOneClickLogin, imgTopIcon, imgWeiXinLogin, inPhone, inPwd,
          inSmsCode, tvAgreementTip, tvForgetPwd, tvLanguage, tvLoginNext, tvLoginTip,
          tvLoginWithPwd, tvOneClickLogin, tvPhoneCode, tvPwdTip, tvSendSmsCode, tvSmsTip,
          tvTopTitle, tvWeiXinLogin);
    }
    // getResourceName turns the int id into its package:type/entry form so the message is
    // readable; it throws Resources.NotFoundException if these resources do not know the id.
    String missingId = rootView.getResources().getResourceName(id);
    // The message text is the only place the missing id appears, so code catching this exception
    // has to read the message to learn which view failed.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
