/*
 * Wraps the permission tip layout: a RelativeLayout root holding a title text view and a content
 * text view. Inflation ends in bind, which looks up tip_text_content and then tip_text_title. It
 * throws an exception naming the first id that is absent.
 */
package com.drabelia.mkbase.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import res.IdRes;
import res.LayoutRes2;

public final class LayoutPermissionTipViewBinding implements ViewBinding {
  @NonNull
  public final RelativeLayout rootView;

  @NonNull
  public final TextView tipTextContent;

  @NonNull
  public final TextView tipTextTitle;

  /**
   * Stores both text views as given; only bind checks them for null.
   */
  public LayoutPermissionTipViewBinding(@NonNull RelativeLayout rootView,
      @NonNull TextView tipTextContent, @NonNull TextView tipTextTitle) {
    this.rootView = rootView;
    this.tipTextContent = tipTextContent;
    this.tipTextTitle = tipTextTitle;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static LayoutPermissionTipViewBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static LayoutPermissionTipViewBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflated unattached so that bind receives the layout root itself. If attachToParent is true,
    // the root is then added to parent, which must not be null.
    View root = inflater.inflate(LayoutRes2.layout_permission_tip_view, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static LayoutPermissionTipViewBinding bind(@NonNull View rootView) {
    // Breaks out of the block with the id of the first missing view.
    int id;
    // Content is checked before title, so a layout missing both reports tip_text_content.
    missingId: {
      id = IdRes.tip_text_content;
      TextView tipTextContent = ViewBindings.findChildViewById(rootView, id);
      if (tipTextContent == null) {
        break missingId;
      }

      id = IdRes.tip_text_title;
      TextView tipTextTitle = ViewBindings.findChildViewById(rootView, id);
      if (tipTextTitle == null) {
        break missingId;
      }

      // Casts the root to RelativeLayout; any other root type throws a ClassCastException.
      return new LayoutPermissionTipViewBinding((RelativeLayout) rootView, tipTextContent,
          tipTextTitle);
    }
    // Converts the failing id to its resource name for the exception text.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
