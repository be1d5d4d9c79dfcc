/*
 * Wraps the loading layout in typed references: a RelativeLayout root, a progress bar and two text
 * views. Inflation runs through bind, which checks loading_text, then loading_text_tip, then
 * progress_bar. It throws for the first one that is absent, so a binding that bind returns holds
 * all three children.
 */
package com.drabelia.mkbase.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import res.IdRes;
import res.LayoutRes2;

public final class LayoutCommonLoadViewBinding implements ViewBinding {
  @NonNull
  public final RelativeLayout rootView;

  @NonNull
  public final TextView loadingText;

  @NonNull
  public final TextView loadingTextTip;

  @NonNull
  public final ProgressBar progressBar;

  /**
   * Takes the views as given; bind is the path that checks each one for null first.
   */
  public LayoutCommonLoadViewBinding(@NonNull RelativeLayout rootView,
      @NonNull TextView loadingText, @NonNull TextView loadingTextTip,
      @NonNull ProgressBar progressBar) {
    this.rootView = rootView;
    this.loadingText = loadingText;
    this.loadingTextTip = loadingTextTip;
    this.progressBar = progressBar;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static LayoutCommonLoadViewBinding inflate(@NonNull LayoutInflater inflater) {
    // With no parent, the root is neither attached nor given layout params from a container.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static LayoutCommonLoadViewBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflated with attach false so that the returned view is the layout root that bind casts.
    // Attaching happens separately below and needs parent to be non-null.
    View root = inflater.inflate(LayoutRes2.layout_common_load_view, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static LayoutCommonLoadViewBinding bind(@NonNull View rootView) {
    // Breaks out of the block with the id of the first missing view.
    int id;
    missingId: {
      id = IdRes.loading_text;
      TextView loadingText = ViewBindings.findChildViewById(rootView, id);
      if (loadingText == null) {
        break missingId;
      }

      id = IdRes.loading_text_tip;
      TextView loadingTextTip = ViewBindings.findChildViewById(rootView, id);
      if (loadingTextTip == null) {
        break missingId;
      }

      id = IdRes.progress_bar;
      ProgressBar progressBar = ViewBindings.findChildViewById(rootView, id);
      if (progressBar == null) {
        break missingId;
      }

      // The cast requires the layout root to be a RelativeLayout.
      return new LayoutCommonLoadViewBinding((RelativeLayout) rootView, loadingText, loadingTextTip,
          progressBar);
    }
    // id still holds the lookup that failed, for example progress_bar when only the bar is
    // missing. Its resource name goes into the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
