/*
 * View binding for the activity_agreement_summary layout that exposes its buttons, bottom
 * container and text views as typed fields. inflate inflates the layout detached, optionally adds
 * it to the parent and calls bind. bind searches the root for each required child in order; the
 * first null result jumps past the return, and the last id tried is reported by name in a
 * NullPointerException, so a returned binding has no null field.
 */
package com.briteto.parent.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.briteto.parent.R;

public final class ActivityAgreementSummaryBinding implements ViewBinding {
  @NonNull
  public final ConstraintLayout rootView;

  @NonNull
  public final Button btnAgree;

  @NonNull
  public final Button btnExit;

  @NonNull
  public final LinearLayout llBottom;

  @NonNull
  public final TextView tvContent1;

  @NonNull
  public final TextView tvContent2;

  @NonNull
  public final TextView tvContent5;

  @NonNull
  public final TextView tvContentPrivacyAgreement;

  @NonNull
  public final TextView tvContentUserAgreement;

  @NonNull
  public final TextView tvTitle;

  /**
   * Keeps the given references; bind is the path that checks each for null first.
   */
  public ActivityAgreementSummaryBinding(@NonNull ConstraintLayout rootView,
      @NonNull Button btnAgree, @NonNull Button btnExit, @NonNull LinearLayout llBottom,
      @NonNull TextView tvContent1, @NonNull TextView tvContent2, @NonNull TextView tvContent5,
      @NonNull TextView tvContentPrivacyAgreement, @NonNull TextView tvContentUserAgreement,
      @NonNull TextView tvTitle) {
    this.rootView = rootView;
    this.btnAgree = btnAgree;
    this.btnExit = btnExit;
    this.llBottom = llBottom;
    this.tvContent1 = tvContent1;
    this.tvContent2 = tvContent2;
    this.tvContent5 = tvContent5;
    this.tvContentPrivacyAgreement = tvContentPrivacyAgreement;
    this.tvContentUserAgreement = tvContentUserAgreement;
    this.tvTitle = tvTitle;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityAgreementSummaryBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflates with no parent and nothing attached.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityAgreementSummaryBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot stays false so the returned view is the layout root; addView attaches it
    // afterwards when asked.
    View root = inflater.inflate(R.layout.activity_agreement_summary, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityAgreementSummaryBinding bind(@NonNull View rootView) {
    // Kept outside the labelled block so its last value identifies the failed lookup after a
    // break.
    int id;
    missingId: {
      // Lookups use the layout's ids, e.g. bt_agree for the btnAgree field, and run in a fixed
      // order.
      id = R.id.bt_agree;
      Button btnAgree = ViewBindings.findChildViewById(rootView, id);
      if (btnAgree == null) {
        break missingId;
      }

      id = R.id.bt_exit;
      Button btnExit = ViewBindings.findChildViewById(rootView, id);
      if (btnExit == null) {
        break missingId;
      }

      id = R.id.ll_bottom;
      LinearLayout llBottom = ViewBindings.findChildViewById(rootView, id);
      if (llBottom == null) {
        break missingId;
      }

      id = R.id.tv_content_1;
      TextView tvContent1 = ViewBindings.findChildViewById(rootView, id);
      if (tvContent1 == null) {
        break missingId;
      }

      id = R.id.tv_content_2;
      TextView tvContent2 = ViewBindings.findChildViewById(rootView, id);
      if (tvContent2 == null) {
        break missingId;
      }

      id = R.id.tv_content_5;
      TextView tvContent5 = ViewBindings.findChildViewById(rootView, id);
      if (tvContent5 == null) {
        break missingId;
      }

      id = R.id.tv_content_privacy_agreement;
      TextView tvContentPrivacyAgreement = ViewBindings.findChildViewById(rootView, id);
      if (tvContentPrivacyAgreement == null) {
        break missingId;
      }

      id = R.id.tv_content_user_agreement;
      TextView tvContentUserAgreement = ViewBindings.findChildViewById(rootView, id);
      if (tvContentUserAgreement == null) {
        break missingId;
      }

      id = R.id.tv_title;
      TextView tvTitle = ViewBindings.findChildViewById(rootView, id);
      if (tvTitle == null) {
        break missingId;
      }

      // Reached only after all nine children were found; the root is cast to ConstraintLayout and
      // fails if the layout root is another type.
      return new ActivityAgreementSummaryBinding((ConstraintLayout) rootView, btnAgree, btnExit,
          llBottom, tvContent1, tvContent2, tvContent5, tvContentPrivacyAgreement,
          tvContentUserAgreement, tvTitle);
    }
    // Resolves the failing id to its resource name for the exception message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
