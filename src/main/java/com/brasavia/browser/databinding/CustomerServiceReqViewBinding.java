/*
 * Binds the customer_service_req_view layout, whose ConstraintLayout root holds one required
 * TextView. Inflating and binding an existing tree both finish in bind, which returns the wrapper
 * when the text view is found and otherwise throws with that view's resource name.
 */
package com.brasavia.browser.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.brasavia.browser.LayoutIds;
import com.brasavia.browser.ViewIds;

public final class CustomerServiceReqViewBinding implements ViewBinding {
  @NonNull
  public final ConstraintLayout rootLayout;

  @NonNull
  public final TextView tvTipsMsg;

  public CustomerServiceReqViewBinding(@NonNull ConstraintLayout rootLayout,
      @NonNull TextView tvTipsMsg) {
    this.rootLayout = rootLayout;
    this.tvTipsMsg = tvTipsMsg;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootLayout;
  }

  @NonNull
  public static CustomerServiceReqViewBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static CustomerServiceReqViewBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflating with attach set to false and adding by hand afterwards keeps both inflate
    // overloads on the same bind path; attachToParent true needs a non-null parent.
    View root = inflater.inflate(LayoutIds.customer_service_req_view, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static CustomerServiceReqViewBinding bind(@NonNull View rootView) {
    // A failed lookup leaves the block with the id of the missing view.
    int id;
    missingId: {
      id = ViewIds.tv_tips_msg;
      TextView tvTipsMsg = ViewBindings.findChildViewById(rootView, id);
      if (tvTipsMsg == null) {
        break missingId;
      }

      // The root itself must be a ConstraintLayout, since it is cast rather than searched.
      return new CustomerServiceReqViewBinding((ConstraintLayout) rootView, tvTipsMsg);
    }
    // Only the tv_tips_msg id can reach this point, as it is the sole lookup.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
