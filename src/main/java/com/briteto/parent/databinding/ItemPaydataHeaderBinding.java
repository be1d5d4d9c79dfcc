/*
 * Wraps the item_paydata_header layout, exposing its ConstraintLayout root and three children. The
 * inflate methods inflate the layout and pass its root to bind, which finds the three ids in order
 * and throws for the first one that is absent.
 */
package com.briteto.parent.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.briteto.parent.R;

public final class ItemPaydataHeaderBinding implements ViewBinding {
  @NonNull
  public final ConstraintLayout rootLayout;

  @NonNull
  public final TextView moreText;

  @NonNull
  public final TextView titleText;

  /**
   * This is typed as a plain View, so any view class carrying the viewTemp id is accepted.
   */
  @NonNull
  public final View tempView;

  public ItemPaydataHeaderBinding(@NonNull ConstraintLayout rootLayout,
      @NonNull TextView moreText, @NonNull TextView titleText, @NonNull View tempView) {
    this.rootLayout = rootLayout;
    this.moreText = moreText;
    this.titleText = titleText;
    this.tempView = tempView;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootLayout;
  }

  @NonNull
  public static ItemPaydataHeaderBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemPaydataHeaderBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attach is always false here, so the returned view is the layout root even when a parent is
    // given. A true attachToParent then needs a non-null parent for addView.
    View root = inflater.inflate(R.layout.item_paydata_header, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemPaydataHeaderBinding bind(@NonNull View rootView) {
    // Leaves the block with the id of the first view that is missing.
    int id;
    // There is no separate cast before the lookups. The root is cast only in the constructor call,
    // so a wrong root type surfaces only after all three children are found.
    missingId: {
      id = R.id.tvMore;
      TextView moreText = ViewBindings.findChildViewById(rootView, id);
      if (moreText == null) {
        break missingId;
      }

      id = R.id.tvTitle;
      TextView titleText = ViewBindings.findChildViewById(rootView, id);
      if (titleText == null) {
        break missingId;
      }

      id = R.id.viewTemp;
      View tempView = ViewBindings.findChildViewById(rootView, id);
      if (tempView == null) {
        break missingId;
      }

      return new ItemPaydataHeaderBinding((ConstraintLayout) rootView, moreText, titleText,
          tempView);
    }
    // id holds the first failing lookup, so if tvMore is present and tvTitle is not, the message
    // ends in id/tvTitle.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
