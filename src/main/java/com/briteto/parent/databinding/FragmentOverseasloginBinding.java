/*
 * Gives typed access to the thirty-seven child views of the fragment_overseaslogin layout, plus
 * its root, through public final fields, so callers never look views up by id themselves. Control
 * runs inflate → inflateInto → bind → constructor, and bind can also be called directly on a tree
 * that was inflated elsewhere from this layout. bind looks up every required id in a fixed order
 * and throws through missingId at the first one it cannot find, so a binding object exists only
 * when every view was found. The object holds nothing but references into that view tree, and
 * getRoot hands back the root.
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

/**
 * View binding for the fragment_overseaslogin layout.
 */
public final class FragmentOverseasloginBinding implements ViewBinding {

    /**
     * Top of the inflated tree and the value getRoot returns. bind casts whatever view it is given
     * to ConstraintLayout, so the layout's outermost element must be that class or a subclass.
     */
    @NonNull
    public final ConstraintLayout rootLayout;

    /**
     * Found by id inEmail; the field type fixes the class the layout element must have. A view
     * with the right id but another class fails in bind with a ClassCastException, not with the
     * missing-view error.
     */
    @NonNull
    public final InputView emailCodeInput;
    @NonNull
    public final ConstraintLayout emailCodeLayout;
    /**
     * The only field of type SuperTextView; its id is tvEmailCode. Although it shares the tv
     * prefix with the plain TextView fields, the layout element must be a SuperTextView or a
     * subclass for bind to succeed.
     */
    @NonNull
    public final SuperTextView emailCodeText;
    @NonNull
    public final TextView emailLinkLoginText;
    /**
     * Found by id inEmail; emailCodeInput and pwdInput come from inEmailCode and inPwd in the same
     * way.
     */
    @NonNull
    public final InputView emailInput;
    @NonNull
    public final ConstraintLayout emailLayout;
    /**
     * Declared as a plain View and found by the capitalised id Emailline, so only View-level
     * methods are available through it; pwdLine and smsLine follow the same pattern with Pwdline
     * and Smsline.
     */
    @NonNull
    public final View emailLine;
    @NonNull
    public final TextView emailTipText;
    @NonNull
    public final ConstraintLayout facebookLoginLayout;
    @NonNull
    public final TextView facebookLoginText;
    @NonNull
    public final TextView forgetPwdText;
    @NonNull
    public final TextView googleLoginText;
    /**
     * Typed LinearLayout even though its id clAgreement carries the same prefix as the
     * ConstraintLayout fields. The field type follows the class of the layout element, not the id
     * prefix; mainLoginLayout and otherLoginLayout are the same case.
     */
    @NonNull
    public final LinearLayout agreementLayout;
    @NonNull
    public final TextView agreementTipText;
    @NonNull
    public final TextView languageText;
    @NonNull
    public final ConstraintLayout emailLinkLoginLayout;
    @NonNull
    public final ConstraintLayout googleLoginLayout;
    @NonNull
    public final ImageView emailLinkLoginImage;
    @NonNull
    public final ImageView facebookLoginImage;
    @NonNull
    public final ImageView googleLoginImage;
    @NonNull
    public final LinearLayout mainLoginLayout;
    @NonNull
    public final TextView loginNextText;
    @NonNull
    public final TextView loginTipText;
    @NonNull
    public final TextView loginWithPwdText;
    @NonNull
    public final LinearLayout otherLoginLayout;
    @NonNull
    public final InputView pwdInput;
    @NonNull
    public final ConstraintLayout pwdLayout;
    @NonNull
    public final View pwdLine;
    @NonNull
    public final TextView pwdTipText;
    @NonNull
    public final TextView sendEmailCodeText;
    @NonNull
    public final View smsLine;
    @NonNull
    public final ConstraintLayout topLayout;
    /**
     * Found by id imgTopIcon, like the other ImageView fields, each of which comes from an id
     * starting with img.
     */
    @NonNull
    public final ImageView topIcon;
    @NonNull
    public final TextView topTitleText;
    @NonNull
    public final ConstraintLayout twitterLoginLayout;
    @NonNull
    public final TextView twitterLoginText;
    @NonNull
    public final ImageView twitterLoginImage;

    /**
     * Only stores references; it does no lookup and no check. Its parameters are grouped by type,
     * not in field-declaration order, and bind must pass its arguments in exactly this order.
     * Neighbouring parameters often share a type (the three View lines, the long run of TextView
     * arguments), so swapping two of them still compiles and quietly binds one field to the wrong
     * view.
     */
    public FragmentOverseasloginBinding(
            @NonNull ConstraintLayout rootLayout,
            @NonNull View emailLine,
            @NonNull View pwdLine,
            @NonNull View smsLine,
            @NonNull LinearLayout agreementLayout,
            @NonNull ConstraintLayout emailLayout,
            @NonNull ConstraintLayout emailCodeLayout,
            @NonNull ConstraintLayout emailLinkLoginLayout,
            @NonNull ConstraintLayout facebookLoginLayout,
            @NonNull ConstraintLayout googleLoginLayout,
            @NonNull LinearLayout mainLoginLayout,
            @NonNull LinearLayout otherLoginLayout,
            @NonNull ConstraintLayout pwdLayout,
            @NonNull ConstraintLayout topLayout,
            @NonNull ConstraintLayout twitterLoginLayout,
            @NonNull ImageView emailLinkLoginImage,
            @NonNull ImageView facebookLoginImage,
            @NonNull ImageView googleLoginImage,
            @NonNull ImageView topIcon,
            @NonNull ImageView twitterLoginImage,
            @NonNull InputView emailInput,
            @NonNull InputView emailCodeInput,
            @NonNull InputView pwdInput,
            @NonNull TextView agreementTipText,
            @NonNull SuperTextView emailCodeText,
            @NonNull TextView emailLinkLoginText,
            @NonNull TextView emailTipText,
            @NonNull TextView facebookLoginText,
            @NonNull TextView forgetPwdText,
            @NonNull TextView googleLoginText,
            @NonNull TextView languageText,
            @NonNull TextView loginNextText,
            @NonNull TextView loginTipText,
            @NonNull TextView loginWithPwdText,
            @NonNull TextView pwdTipText,
            @NonNull TextView sendEmailCodeText,
            @NonNull TextView topTitleText,
            @NonNull TextView twitterLoginText) {
        // Each field is final and assigned exactly once here, so a binding keeps pointing at the
        // same views for its whole life. The fields refer to the tree's own view objects, so a
        // change made through a field shows up in the displayed layout.
        this.rootLayout = rootLayout;
        this.emailLine = emailLine;
        this.pwdLine = pwdLine;
        this.smsLine = smsLine;
        this.agreementLayout = agreementLayout;
        this.emailLayout = emailLayout;
        this.emailCodeLayout = emailCodeLayout;
        this.emailLinkLoginLayout = emailLinkLoginLayout;
        this.facebookLoginLayout = facebookLoginLayout;
        this.googleLoginLayout = googleLoginLayout;
        this.mainLoginLayout = mainLoginLayout;
        this.otherLoginLayout = otherLoginLayout;
        this.pwdLayout = pwdLayout;
        this.topLayout = topLayout;
        this.twitterLoginLayout = twitterLoginLayout;
        this.emailLinkLoginImage = emailLinkLoginImage;
        this.facebookLoginImage = facebookLoginImage;
        this.googleLoginImage = googleLoginImage;
        this.topIcon = topIcon;
        this.twitterLoginImage = twitterLoginImage;
        this.emailInput = emailInput;
        this.emailCodeInput = emailCodeInput;
        this.pwdInput = pwdInput;
        this.agreementTipText = agreementTipText;
        this.emailCodeText = emailCodeText;
        this.emailLinkLoginText = emailLinkLoginText;
        this.emailTipText = emailTipText;
        this.facebookLoginText = facebookLoginText;
        this.forgetPwdText = forgetPwdText;
        this.googleLoginText = googleLoginText;
        this.languageText = languageText;
        this.loginNextText = loginNextText;
        this.loginTipText = loginTipText;
        this.loginWithPwdText = loginWithPwdText;
        this.pwdTipText = pwdTipText;
        this.sendEmailCodeText = sendEmailCodeText;
        this.topTitleText = topTitleText;
        this.twitterLoginText = twitterLoginText;
    }

    /**
     * Narrows ViewBinding's View return type to ConstraintLayout, so callers can use the root's
     * ConstraintLayout API without a cast.
     */
    @Override
    @NonNull
    public ConstraintLayout getRoot() {
        // Returns the same object on every call; it is the view that bind received and cast.
        return rootLayout;
    }

    /**
     * Inflates with no parent. The inflater then has no container from which to build layout
     * parameters, so the root's layout_ attributes from the XML are not applied until some
     * container adds the root.
     */
    @NonNull
    public static FragmentOverseasloginBinding inflate(@NonNull LayoutInflater inflater) {
        return inflateInto(inflater, null, false);
    }

    /**
     * The parent, when given, is used during inflation only to build the root's layout parameters.
     * Attaching is a separate step: when attachToParent is true, the root is added as the parent's
     * last child before binding.
     */
    @NonNull
    public static FragmentOverseasloginBinding inflateInto(
            @NonNull LayoutInflater inflater,
            @Nullable ViewGroup parent,
            boolean attachToParent) {
        // Passes false for attaching even when a parent is given. With true, the inflater would
        // return the parent instead of the layout root, and bind would then search and cast the
        // wrong view.
        View root = inflater.inflate(R.layout.fragment_overseaslogin, parent, false);
        if (attachToParent) {
            // Runs only when the caller asked to attach; the root becomes the parent's last child,
            // using the layout parameters built during inflation.
            parent.addView(root);
        }
        // Binds after attaching, so the returned fields refer to views that are already in the
        // parent's hierarchy when attachToParent is true.
        return bind(root);
    }

    /**
     * Builds a binding from an already inflated view and checks every required id in turn. A tree
     * whose ids and view classes match is accepted, whichever layout file produced it. rootView
     * must itself be a ConstraintLayout, because the final constructor call casts it.
     */
    @NonNull
    public static FragmentOverseasloginBinding bind(@NonNull View rootView) {
        // One local variable is reused for every lookup. Each missingId call receives the same
        // R.id constant directly, so the variable only feeds the lookup on the next line.
        int id = R.id.Emailline;
        // ViewBindings.findChildViewById searches the children of rootView, not rootView itself.
        // Its generic result is cast to the local's declared type when it is assigned here.
        View emailLine = ViewBindings.findChildViewById(rootView, id);
        // A null result means no descendant carries the id. missingId always throws, so the return
        // never delivers a value; it only ends the branch before null reaches the constructor.
        if (emailLine == null) {
            return missingId(rootView, R.id.Emailline);
        }

        id = R.id.Pwdline;
        View pwdLine = ViewBindings.findChildViewById(rootView, id);
        if (pwdLine == null) {
            return missingId(rootView, R.id.Pwdline);
        }

        id = R.id.Smsline;
        View smsLine = ViewBindings.findChildViewById(rootView, id);
        if (smsLine == null) {
            return missingId(rootView, R.id.Smsline);
        }

        // The lookup order decides which id the error names. For example, if a tree lacked both
        // clAgreement and tvLanguage, the exception would name clAgreement, because it is checked
        // first.
        id = R.id.clAgreement;
        LinearLayout agreementLayout = ViewBindings.findChildViewById(rootView, id);
        if (agreementLayout == null) {
            return missingId(rootView, R.id.clAgreement);
        }

        id = R.id.clEmail;
        ConstraintLayout emailLayout = ViewBindings.findChildViewById(rootView, id);
        if (emailLayout == null) {
            return missingId(rootView, R.id.clEmail);
        }

        id = R.id.clEmailCode;
        ConstraintLayout emailCodeLayout = ViewBindings.findChildViewById(rootView, id);
        if (emailCodeLayout == null) {
            return missingId(rootView, R.id.clEmailCode);
        }

        id = R.id.clEmailLinkLogin;
        ConstraintLayout emailLinkLoginLayout = ViewBindings.findChildViewById(rootView, id);
        if (emailLinkLoginLayout == null) {
            return missingId(rootView, R.id.clEmailLinkLogin);
        }

        id = R.id.clFacebookLogin;
        ConstraintLayout facebookLoginLayout = ViewBindings.findChildViewById(rootView, id);
        if (facebookLoginLayout == null) {
            return missingId(rootView, R.id.clFacebookLogin);
        }

        id = R.id.clGoogleLogin;
        ConstraintLayout googleLoginLayout = ViewBindings.findChildViewById(rootView, id);
        if (googleLoginLayout == null) {
            return missingId(rootView, R.id.clGoogleLogin);
        }

        id = R.id.clMainLogin;
        LinearLayout mainLoginLayout = ViewBindings.findChildViewById(rootView, id);
        if (mainLoginLayout == null) {
            return missingId(rootView, R.id.clMainLogin);
        }

        id = R.id.clOtherLogin;
        LinearLayout otherLoginLayout = ViewBindings.findChildViewById(rootView, id);
        if (otherLoginLayout == null) {
            return missingId(rootView, R.id.clOtherLogin);
        }

        id = R.id.clPwd;
        ConstraintLayout pwdLayout = ViewBindings.findChildViewById(rootView, id);
        if (pwdLayout == null) {
            return missingId(rootView, R.id.clPwd);
        }

        id = R.id.clTop;
        ConstraintLayout topLayout = ViewBindings.findChildViewById(rootView, id);
        if (topLayout == null) {
            return missingId(rootView, R.id.clTop);
        }

        id = R.id.clTwitterLogin;
        ConstraintLayout twitterLoginLayout = ViewBindings.findChildViewById(rootView, id);
        if (twitterLoginLayout == null) {
            return missingId(rootView, R.id.clTwitterLogin);
        }

        id = R.id.imgEmailLinkLogin;
        ImageView emailLinkLoginImage = ViewBindings.findChildViewById(rootView, id);
        if (emailLinkLoginImage == null) {
            return missingId(rootView, R.id.imgEmailLinkLogin);
        }

        // The id spelling imgFaceBookLogin differs from the field name facebookLoginImage and must
        // match the layout's id exactly.
        id = R.id.imgFaceBookLogin;
        ImageView facebookLoginImage = ViewBindings.findChildViewById(rootView, id);
        if (facebookLoginImage == null) {
            return missingId(rootView, R.id.imgFaceBookLogin);
        }

        id = R.id.imgGoogleLogin;
        ImageView googleLoginImage = ViewBindings.findChildViewById(rootView, id);
        if (googleLoginImage == null) {
            return missingId(rootView, R.id.imgGoogleLogin);
        }

        id = R.id.imgTopIcon;
        ImageView topIcon = ViewBindings.findChildViewById(rootView, id);
        if (topIcon == null) {
            return missingId(rootView, R.id.imgTopIcon);
        }

        id = R.id.imgTwitterLogin;
        ImageView twitterLoginImage = ViewBindings.findChildViewById(rootView, id);
        if (twitterLoginImage == null) {
            return missingId(rootView, R.id.imgTwitterLogin);
        }

        id = R.id.inEmail;
        InputView emailInput = ViewBindings.findChildViewById(rootView, id);
        if (emailInput == null) {
            return missingId(rootView, R.id.inEmail);
        }

        id = R.id.inEmailCode;
        InputView emailCodeInput = ViewBindings.findChildViewById(rootView, id);
        if (emailCodeInput == null) {
            return missingId(rootView, R.id.inEmailCode);
        }

        id = R.id.inPwd;
        InputView pwdInput = ViewBindings.findChildViewById(rootView, id);
        if (pwdInput == null) {
            return missingId(rootView, R.id.inPwd);
        }

        id = R.id.tvAgreementTip;
        TextView agreementTipText = ViewBindings.findChildViewById(rootView, id);
        if (agreementTipText == null) {
            return missingId(rootView, R.id.tvAgreementTip);
        }

        // Assigned to a SuperTextView local, so the tvEmailCode element must have that class; a
        // TextView found under this id would fail here with a ClassCastException.
        id = R.id.tvEmailCode;
        SuperTextView emailCodeText = ViewBindings.findChildViewById(rootView, id);
        if (emailCodeText == null) {
            return missingId(rootView, R.id.tvEmailCode);
        }

        id = R.id.tvEmailLinkLogin;
        TextView emailLinkLoginText = ViewBindings.findChildViewById(rootView, id);
        if (emailLinkLoginText == null) {
            return missingId(rootView, R.id.tvEmailLinkLogin);
        }

        id = R.id.tvEmailTip;
        TextView emailTipText = ViewBindings.findChildViewById(rootView, id);
        if (emailTipText == null) {
            return missingId(rootView, R.id.tvEmailTip);
        }

        id = R.id.tvFacebookLogin;
        TextView facebookLoginText = ViewBindings.findChildViewById(rootView, id);
        if (facebookLoginText == null) {
            return missingId(rootView, R.id.tvFacebookLogin);
        }

        id = R.id.tvForgetPwd;
        TextView forgetPwdText = ViewBindings.findChildViewById(rootView, id);
        if (forgetPwdText == null) {
            return missingId(rootView, R.id.tvForgetPwd);
        }

        id = R.id.tvGoogleLogin;
        TextView googleLoginText = ViewBindings.findChildViewById(rootView, id);
        if (googleLoginText == null) {
            return missingId(rootView, R.id.tvGoogleLogin);
        }

        id = R.id.tvLanguage;
        TextView languageText = ViewBindings.findChildViewById(rootView, id);
        if (languageText == null) {
            return missingId(rootView, R.id.tvLanguage);
        }

        id = R.id.tvLoginNext;
        TextView loginNextText = ViewBindings.findChildViewById(rootView, id);
        if (loginNextText == null) {
            return missingId(rootView, R.id.tvLoginNext);
        }

        id = R.id.tvLoginTip;
        TextView loginTipText = ViewBindings.findChildViewById(rootView, id);
        if (loginTipText == null) {
            return missingId(rootView, R.id.tvLoginTip);
        }

        id = R.id.tvLoginWithPwd;
        TextView loginWithPwdText = ViewBindings.findChildViewById(rootView, id);
        if (loginWithPwdText == null) {
            return missingId(rootView, R.id.tvLoginWithPwd);
        }

        id = R.id.tvPwdTip;
        TextView pwdTipText = ViewBindings.findChildViewById(rootView, id);
        if (pwdTipText == null) {
            return missingId(rootView, R.id.tvPwdTip);
        }

        id = R.id.tvSendEmailCode;
        TextView sendEmailCodeText = ViewBindings.findChildViewById(rootView, id);
        if (sendEmailCodeText == null) {
            return missingId(rootView, R.id.tvSendEmailCode);
        }

        id = R.id.tvTopTitle;
        TextView topTitleText = ViewBindings.findChildViewById(rootView, id);
        if (topTitleText == null) {
            return missingId(rootView, R.id.tvTopTitle);
        }

        id = R.id.tvTwitterLogin;
        TextView twitterLoginText = ViewBindings.findChildViewById(rootView, id);
        if (twitterLoginText == null) {
            return missingId(rootView, R.id.tvTwitterLogin);
        }

        // Reached only when all thirty-seven lookups returned non-null views. The arguments must
        // follow the constructor's parameter order exactly, and the cast of rootView is the point
        // where a non-ConstraintLayout root fails.
        return new FragmentOverseasloginBinding(
                (ConstraintLayout) rootView,
                emailLine,
                pwdLine,
                smsLine,
                agreementLayout,
                emailLayout,
                emailCodeLayout,
                emailLinkLoginLayout,
                facebookLoginLayout,
                googleLoginLayout,
                mainLoginLayout,
                otherLoginLayout,
                pwdLayout,
                topLayout,
                twitterLoginLayout,
                emailLinkLoginImage,
                facebookLoginImage,
                googleLoginImage,
                topIcon,
                twitterLoginImage,
                emailInput,
                emailCodeInput,
                pwdInput,
                agreementTipText,
                emailCodeText,
                emailLinkLoginText,
                emailTipText,
                facebookLoginText,
                forgetPwdText,
                googleLoginText,
                languageText,
                loginNextText,
                loginTipText,
                loginWithPwdText,
                pwdTipText,
                sendEmailCodeText,
                topTitleText,
                twitterLoginText);
    }

    /**
     * Declared to return the binding type so that callers can write return missingId(...) and end
     * their branch, but it never returns normally.
     */
    @NonNull
    private static FragmentOverseasloginBinding missingId(@NonNull View rootView, int id) {
        // getResourceName turns the integer id into its package:type/entry form, so the message
        // names the view, for example something ending in id/clTop, instead of a bare number.
        String resourceName = rootView.getResources().getResourceName(id);
        // Always thrown as NullPointerException, so a caller that catches other exception types
        // will not intercept a missing view.
        throw new NullPointerException("Missing required view with ID: " + resourceName);
    }
}
