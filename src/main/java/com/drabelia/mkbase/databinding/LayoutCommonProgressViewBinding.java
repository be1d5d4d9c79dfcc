/*
 * Wraps the progress layout in typed references: a RelativeLayout root, a progress bar, and
 * loading, tip and progress text views. Both inflate overloads reach bind, which resolves the four
 * children in a fixed order, with progress_text last. It throws an exception naming the first one
 * missing, so bind never returns a binding with a null child.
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

public final class LayoutCommonProgressViewBinding implements ViewBinding {
  @NonNull
  public final RelativeLayout rootView;

  @NonNull
  public final TextView loadingText;

  @NonNull
  public final TextView loadingTextTip;

  @NonNull
  public final ProgressBar progressBar;

  @NonNull
  public final TextView progressText;

  /**
   * Assigns the five references once; they are final, so getting fresh references means calling
   * bind again on a view.
   */
  public LayoutCommonProgressViewBinding(@NonNull RelativeLayout rootView,
      @NonNull TextView loadingText, @NonNull TextView loadingTextTip,
      @NonNull ProgressBar progressBar, @NonNull TextView progressText) {
    this.rootView = rootView;
    this.loadingText = loadingText;
    this.loadingTextTip = loadingTextTip;
    this.progressBar = progressBar;
    this.progressText = progressText;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static LayoutCommonProgressViewBinding inflate(@NonNull LayoutInflater inflater) {
    // Uses no parent and does not attach the root.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static LayoutCommonProgressViewBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The layout is always inflated unattached, so the returned view is its own root. When
    // attachToParent is true it is added below, and that call needs a non-null parent.
    View root = inflater.inflate(LayoutRes2.layout_common_progress_view, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static LayoutCommonProgressViewBinding bind(@NonNull View rootView) {
    // Breaks out of the block with the id of the first missing view.
    int id;
    // Lookups run in a fixed order and set id first. If the layout lacked both progress_bar and
    // progress_text, the error would name progress_bar.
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

      id = IdRes.progress_text;
      TextView progressText = ViewBindings.findChildViewById(rootView, id);
      if (progressText == null) {
        break missingId;
      }

      // The root must be a RelativeLayout for this cast to succeed.
      return new LayoutCommonProgressViewBinding((RelativeLayout) rootView, loadingText,
          loadingTextTip, progressBar, progressText);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
