/*
 * Binds the activity_third_push_popup layout, rooted in a LinearLayout, to a binding that keeps
 * just that root; inflate creates the tree and hands it to bind for a null check and a cast.
 */
package com.briteto.parent.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.briteto.parent.R;

public final class ActivityThirdPushPopupBinding implements ViewBinding {
  @NonNull
  public final LinearLayout rootView;

  public ActivityThirdPushPopupBinding(@NonNull LinearLayout rootView) {
    this.rootView = rootView;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityThirdPushPopupBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityThirdPushPopupBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.activity_third_push_popup, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityThirdPushPopupBinding bind(@NonNull View rootView) {
    if (rootView == null) {
      throw new NullPointerException("rootView");
    }

    // A root that is not a LinearLayout or a subclass of it fails here with ClassCastException, so
    // the layout's root element must stay a LinearLayout.
    return new ActivityThirdPushPopupBinding((LinearLayout) rootView);
  }
}
