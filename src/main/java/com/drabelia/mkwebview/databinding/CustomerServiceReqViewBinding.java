/*
 * Gives typed access to a small layout whose only required child is a TextView named tv_tips_msg.
 * inflate builds it from LayoutIds.customer_service_req_view. bind then either wraps the
 * ConstraintLayout root with that text view or throws, naming the missing view.
 */
package com.drabelia.mkwebview.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.drabelia.mkwebview.LayoutIds;
import com.drabelia.mkwebview.ViewIds;

public final class CustomerServiceReqViewBinding implements ViewBinding {
  @NonNull
  public final ConstraintLayout root;

  @NonNull
  public final TextView tvTipsMsg;

  public CustomerServiceReqViewBinding(@NonNull ConstraintLayout root,
      @NonNull TextView tvTipsMsg) {
    this.root = root;
    this.tvTipsMsg = tvTipsMsg;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return root;
  }

  @NonNull
  public static CustomerServiceReqViewBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static CustomerServiceReqViewBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent is passed only to derive layout params. With attachToParent true, the parent must
    // be non-null, or addView throws.
    View root = inflater.inflate(LayoutIds.customer_service_req_view, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static CustomerServiceReqViewBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      id = ViewIds.tv_tips_msg;
      TextView tvTipsMsg = ViewBindings.findChildViewById(rootView, id);
      if (tvTipsMsg == null) {
        break missingId;
      }

      return new CustomerServiceReqViewBinding((ConstraintLayout) rootView, tvTipsMsg);
    }
    // With a single lookup, id can only be ViewIds.tv_tips_msg at this point, so the message
    // always names that view.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
