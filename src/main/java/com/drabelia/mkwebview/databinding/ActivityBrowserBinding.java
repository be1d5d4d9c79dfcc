/*
 * Gives typed access to the browser screen layout. inflate builds the tree from
 * LayoutIds.activity_browser, optionally adds it to a parent, and hands the root to bind. bind
 * finds the one required FrameLayout and wraps it together with the root, or throws if it is
 * absent. As a result, both fields are non-null once an instance exists.
 */
package com.drabelia.mkwebview.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.drabelia.mkwebview.LayoutIds;
import com.drabelia.mkwebview.ViewIds;

public final class ActivityBrowserBinding implements ViewBinding {
  @NonNull
  public final ConstraintLayout root;

  @NonNull
  public final FrameLayout fragmentContent;

  public ActivityBrowserBinding(@NonNull ConstraintLayout root,
      @NonNull FrameLayout fragmentContent) {
    this.root = root;
    this.fragmentContent = fragmentContent;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return root;
  }

  @NonNull
  public static ActivityBrowserBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityBrowserBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing false here means the parent only supplies layout params. Attaching happens below,
    // and only when asked, so a null parent with attachToParent true fails at addView.
    View root = inflater.inflate(LayoutIds.activity_browser, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityBrowserBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      id = ViewIds.fragment_content;
      FrameLayout fragmentContent = ViewBindings.findChildViewById(rootView, id);
      if (fragmentContent == null) {
        break missingId;
      }

      // The root is cast without a check, so a root that is not a ConstraintLayout throws
      // ClassCastException here.
      return new ActivityBrowserBinding((ConstraintLayout) rootView, fragmentContent);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
