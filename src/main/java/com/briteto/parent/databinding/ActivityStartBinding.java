/*
 * Binds the activity_start layout to a holder of its ConstraintLayout root, a Button, a ViewPager
 * and a TextView. inflate creates the views and passes the root to bind, which looks up the three
 * children in order and builds the binding only when all are present. An absent child stops bind
 * with a NullPointerException naming that child's resource ID.
 */
package com.briteto.parent.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;
import androidx.viewpager.widget.ViewPager;

import com.briteto.parent.R;

public final class ActivityStartBinding implements ViewBinding {
  @NonNull
  public final ConstraintLayout rootView;

  @NonNull
  public final Button btStartGuard;

  @NonNull
  public final ViewPager introductoryViewPager;

  @NonNull
  public final TextView tvTip;

  public ActivityStartBinding(@NonNull ConstraintLayout rootView, @NonNull Button btStartGuard,
      @NonNull ViewPager introductoryViewPager, @NonNull TextView tvTip) {
    this.rootView = rootView;
    this.btStartGuard = btStartGuard;
    this.introductoryViewPager = introductoryViewPager;
    this.tvTip = tvTip;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityStartBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityStartBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // parent only shapes the root's layout params here; addView below does the attaching and needs
    // a non-null parent whenever attachToParent is true.
    View root = inflater.inflate(R.layout.activity_start, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityStartBinding bind(@NonNull View rootView) {
    // A missing view breaks out with its ID kept for the error message.
    int id;
    missingId: {
      // Order decides the report: if bt_start_guard and tv_tip are both absent, id still holds
      // bt_start_guard at the break.
      id = R.id.bt_start_guard;
      Button btStartGuard = ViewBindings.findChildViewById(rootView, id);
      if (btStartGuard == null) {
        break missingId;
      }

      id = R.id.introductory_viewPager;
      ViewPager introductoryViewPager = ViewBindings.findChildViewById(rootView, id);
      if (introductoryViewPager == null) {
        break missingId;
      }

      id = R.id.tv_tip;
      TextView tvTip = ViewBindings.findChildViewById(rootView, id);
      if (tvTip == null) {
        break missingId;
      }

      return new ActivityStartBinding((ConstraintLayout) rootView, btStartGuard,
          introductoryViewPager, tvTip);
    }
    // id is the first absent ID, for example "com.briteto.parent:id/introductory_viewPager" when
    // only the ViewPager is missing.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
