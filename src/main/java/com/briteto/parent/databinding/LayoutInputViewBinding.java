/*
 * Wraps the layout_input_view layout, exposing its ConstraintLayout root together with an EditText
 * and two ImageViews. The inflate methods inflate the layout and pass its root to bind, which
 * finds the three children in order and throws for the first one missing. Every field is final and
 * is set once in the constructor.
 */
package com.briteto.parent.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.briteto.parent.R;

public final class LayoutInputViewBinding implements ViewBinding {
  @NonNull
  public final ConstraintLayout rootLayout;

  @NonNull
  public final EditText inputEdit;

  @NonNull
  public final ImageView clearIcon;

  @NonNull
  public final ImageView iconView;

  /**
   * This is the same object as rootLayout, passed twice by bind.
   */
  @NonNull
  public final ConstraintLayout containerLayout;

  public LayoutInputViewBinding(@NonNull ConstraintLayout rootLayout,
      @NonNull EditText inputEdit, @NonNull ImageView clearIcon, @NonNull ImageView iconView,
      @NonNull ConstraintLayout containerLayout) {
    this.rootLayout = rootLayout;
    this.inputEdit = inputEdit;
    this.clearIcon = clearIcon;
    this.iconView = iconView;
    this.containerLayout = containerLayout;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootLayout;
  }

  @NonNull
  public static LayoutInputViewBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static LayoutInputViewBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attach is false, so the returned view is the layout root. A non-null parent still supplies
    // its layout params.
    View root = inflater.inflate(R.layout.layout_input_view, parent, false);
    // A true attachToParent needs a non-null parent for addView.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static LayoutInputViewBinding bind(@NonNull View rootView) {
    // Leaves the block with the id of the first view that is missing.
    int id;
    missingId: {
      id = R.id.edt_input;
      EditText inputEdit = ViewBindings.findChildViewById(rootView, id);
      if (inputEdit == null) {
        break missingId;
      }

      id = R.id.iv_clear;
      ImageView clearIcon = ViewBindings.findChildViewById(rootView, id);
      if (clearIcon == null) {
        break missingId;
      }

      id = R.id.iv_icon;
      ImageView iconView = ViewBindings.findChildViewById(rootView, id);
      if (iconView == null) {
        break missingId;
      }

      // The cast comes after all three lookups, so a missing edt_input, iv_clear or iv_icon is
      // reported before a wrong root type would be.
      ConstraintLayout rootView_ = (ConstraintLayout) rootView;

      // The cast root fills both the first and the last constructor argument.
      return new LayoutInputViewBinding((ConstraintLayout) rootView, inputEdit, clearIcon, iconView,
          rootView_);
    }
    // The message names the stored id, for example one ending in id/iv_clear if edt_input was
    // found but iv_clear was not.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
