/*
 * Gives typed access to a layout with a title container, back and close icons, a common title
 * TextView, a SuperTextView under tv_right_title, a bottom view and a FrameLayout. inflate builds
 * the tree from LayoutIds.fragment_mkwebview and passes the root to bind. bind checks seven
 * children in order and throws on the first absent one, so every field of a constructed binding is
 * non-null.
 */
package com.drabelia.mkwebview.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.coorchice.library.SuperTextView;
import com.drabelia.mkwebview.LayoutIds;
import com.drabelia.mkwebview.ViewIds;

public final class FragmentMkwebviewBinding implements ViewBinding {
  @NonNull
  public final ConstraintLayout root;

  @NonNull
  public final ConstraintLayout commonTitle;

  /**
   * This field is filled from the view with id ViewIds.fl_content. ActivityBrowserBinding uses a
   * different id, fragment_content, for its FrameLayout, so the two layouts do not share this
   * lookup.
   */
  @NonNull
  public final FrameLayout fragmentContainer;

  @NonNull
  public final AppCompatImageView ivBack;

  @NonNull
  public final AppCompatImageView ivClose;

  @NonNull
  public final TextView tvCommonTitle;

  @NonNull
  public final SuperTextView tvRightTitle;

  @NonNull
  public final View viewBottom;

  public FragmentMkwebviewBinding(@NonNull ConstraintLayout root,
      @NonNull ConstraintLayout commonTitle,
      @NonNull FrameLayout fragmentContainer, @NonNull AppCompatImageView ivBack,
      @NonNull AppCompatImageView ivClose, @NonNull TextView tvCommonTitle,
      @NonNull SuperTextView tvRightTitle, @NonNull View viewBottom) {
    this.root = root;
    this.commonTitle = commonTitle;
    this.fragmentContainer = fragmentContainer;
    this.ivBack = ivBack;
    this.ivClose = ivClose;
    this.tvCommonTitle = tvCommonTitle;
    this.tvRightTitle = tvRightTitle;
    this.viewBottom = viewBottom;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return root;
  }

  @NonNull
  public static FragmentMkwebviewBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentMkwebviewBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent only supplies layout params, and attaching is a separate step. Passing
    // attachToParent true with a null parent throws at addView.
    View root = inflater.inflate(LayoutIds.fragment_mkwebview, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentMkwebviewBinding bind(@NonNull View rootView) {
    // id follows each lookup, so the error names the first missing view. For example, if
    // tv_right_title is absent, the five earlier lookups succeed, id is left at
    // ViewIds.tv_right_title, and that resource name goes into the exception.
    int id;
    missingId: {
      id = ViewIds.common_title;
      // The local is named container, but it holds the common_title view and becomes the
      // commonTitle field.
      ConstraintLayout container = ViewBindings.findChildViewById(rootView, id);
      if (container == null) {
        break missingId;
      }

      id = ViewIds.fl_content;
      FrameLayout fragmentContainer = ViewBindings.findChildViewById(rootView, id);
      if (fragmentContainer == null) {
        break missingId;
      }

      id = ViewIds.iv_back;
      AppCompatImageView ivBack = ViewBindings.findChildViewById(rootView, id);
      if (ivBack == null) {
        break missingId;
      }

      id = ViewIds.iv_close;
      AppCompatImageView ivClose = ViewBindings.findChildViewById(rootView, id);
      if (ivClose == null) {
        break missingId;
      }

      id = ViewIds.tv_common_title;
      TextView tvCommonTitle = ViewBindings.findChildViewById(rootView, id);
      if (tvCommonTitle == null) {
        break missingId;
      }

      id = ViewIds.tv_right_title;
      SuperTextView tvRightTitle = ViewBindings.findChildViewById(rootView, id);
      if (tvRightTitle == null) {
        break missingId;
      }

      id = ViewIds.view_bottom;
      View viewBottom = ViewBindings.findChildViewById(rootView, id);
      if (viewBottom == null) {
        break missingId;
      }

      // The root cast is unchecked and runs only after all seven lookups succeed. A
      // non-ConstraintLayout root therefore fails with ClassCastException, not with the
      // missing-view message.
      return new FragmentMkwebviewBinding((ConstraintLayout) rootView, container, fragmentContainer,
          ivBack, ivClose, tvCommonTitle, tvRightTitle, viewBottom);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
