/*
 * Gives typed access to a panel layout with a cancel TextView, a view named line, an inner
 * ConstraintLayout, two RecyclerViews and a SuperTextView title. inflate builds it from
 * LayoutIds.layout_mkwebview_more. bind checks six children in order and either returns a binding
 * holding all of them or throws, naming the first one missing.
 */
package com.drabelia.mkwebview.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.coorchice.library.SuperTextView;
import com.drabelia.mkwebview.LayoutIds;
import com.drabelia.mkwebview.ViewIds;

public final class LayoutMkwebviewMoreBinding implements ViewBinding {
  @NonNull
  public final ConstraintLayout root;

  @NonNull
  public final TextView btnCancel;

  @NonNull
  public final View line;

  /**
   * popMore is a ConstraintLayout found under rootView by id. It is distinct from root, which is
   * the cast root view itself.
   */
  @NonNull
  public final ConstraintLayout popMore;

  /**
   * The two lists are held as separate fields. Nothing here sets adapters or layout managers, so
   * callers must supply them before either list can show items.
   */
  @NonNull
  public final RecyclerView recyclerView1;

  @NonNull
  public final RecyclerView recyclerView2;

  @NonNull
  public final SuperTextView tvTitle;

  public LayoutMkwebviewMoreBinding(@NonNull ConstraintLayout root, @NonNull TextView btnCancel,
      @NonNull View line, @NonNull ConstraintLayout popMore,
      @NonNull RecyclerView recyclerView1, @NonNull RecyclerView recyclerView2,
      @NonNull SuperTextView tvTitle) {
    this.root = root;
    this.btnCancel = btnCancel;
    this.line = line;
    this.popMore = popMore;
    this.recyclerView1 = recyclerView1;
    this.recyclerView2 = recyclerView2;
    this.tvTitle = tvTitle;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return root;
  }

  @NonNull
  public static LayoutMkwebviewMoreBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static LayoutMkwebviewMoreBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(LayoutIds.layout_mkwebview_more, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static LayoutMkwebviewMoreBinding bind(@NonNull View rootView) {
    // Lookups run in the order btn_cancel, line, pop_more, recyclerView1, recyclerView2, tv_title.
    // For example, if only recyclerView2 is absent, id ends at ViewIds.recyclerView2 after four
    // successes, and that is the name reported.
    int id;
    missingId: {
      id = ViewIds.btn_cancel;
      TextView btnCancel = ViewBindings.findChildViewById(rootView, id);
      if (btnCancel == null) {
        break missingId;
      }

      id = ViewIds.line;
      View line = ViewBindings.findChildViewById(rootView, id);
      if (line == null) {
        break missingId;
      }

      id = ViewIds.pop_more;
      ConstraintLayout popMore = ViewBindings.findChildViewById(rootView, id);
      if (popMore == null) {
        break missingId;
      }

      id = ViewIds.recyclerView1;
      RecyclerView recyclerView1 = ViewBindings.findChildViewById(rootView, id);
      if (recyclerView1 == null) {
        break missingId;
      }

      id = ViewIds.recyclerView2;
      RecyclerView recyclerView2 = ViewBindings.findChildViewById(rootView, id);
      if (recyclerView2 == null) {
        break missingId;
      }

      id = ViewIds.tv_title;
      SuperTextView tvTitle = ViewBindings.findChildViewById(rootView, id);
      if (tvTitle == null) {
        break missingId;
      }

      return new LayoutMkwebviewMoreBinding((ConstraintLayout) rootView, btnCancel, line, popMore,
          recyclerView1, recyclerView2, tvTitle);
    }
    // This is reached only through a break. The resource name of the failing id becomes part of
    // the NullPointerException message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
