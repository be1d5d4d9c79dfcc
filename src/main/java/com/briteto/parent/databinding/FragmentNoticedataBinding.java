/*
 * Holds typed references to the seven child views of the fragment_noticedata layout. inflate
 * builds the tree without letting the inflater attach it, adds the root to parent only when asked,
 * and passes it to bind. bind resolves each child by id in field order and builds the binding only
 * when all are found; otherwise it throws a NullPointerException naming the first missing id.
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
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.coorchice.library.SuperTextView;
import com.briteto.parent.R;

import in.myinnos.alphabetsindexfastscrollrecycler.IndexFastScrollRecyclerView;

public final class FragmentNoticedataBinding implements ViewBinding {
  @NonNull
  public final ConstraintLayout rootView;

  @NonNull
  public final ConstraintLayout clSearch;

  @NonNull
  public final EditText edtInput;

  @NonNull
  public final ImageView ivIconClean;

  @NonNull
  public final ImageView ivIconSearch;

  /**
   * Typed as IndexFastScrollRecyclerView, so a plain RecyclerView carrying this id would fail the
   * cast made during lookup in bind.
   */
  @NonNull
  public final IndexFastScrollRecyclerView recyclerView;

  @NonNull
  public final SwipeRefreshLayout swipeRefreshLayout;

  @NonNull
  public final SuperTextView tvTip;

  public FragmentNoticedataBinding(@NonNull ConstraintLayout rootView,
      @NonNull ConstraintLayout clSearch, @NonNull EditText edtInput, @NonNull ImageView ivIconClean,
      @NonNull ImageView ivIconSearch, @NonNull IndexFastScrollRecyclerView recyclerView,
      @NonNull SwipeRefreshLayout swipeRefreshLayout, @NonNull SuperTextView tvTip) {
    this.rootView = rootView;
    this.clSearch = clSearch;
    this.edtInput = edtInput;
    this.ivIconClean = ivIconClean;
    this.ivIconSearch = ivIconSearch;
    this.recyclerView = recyclerView;
    this.swipeRefreshLayout = swipeRefreshLayout;
    this.tvTip = tvTip;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentNoticedataBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentNoticedataBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The inflater never attaches, so it returns the layout's root for bind; attachToParent true
    // with a null parent throws a NullPointerException on addView.
    View root = inflater.inflate(R.layout.fragment_noticedata, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentNoticedataBinding bind(@NonNull View rootView) {
    // Stops at the first missing child view; its id is reported in the exception below.
    int id;
    // Each break leaves the block with id set to the lookup that returned null, sending control to
    // the error path below instead of the return.
    missingId: {
      id = R.id.clSearch;
      ConstraintLayout clSearch = ViewBindings.findChildViewById(rootView, id);
      if (clSearch == null) {
        break missingId;
      }

      id = R.id.edtInput;
      EditText edtInput = ViewBindings.findChildViewById(rootView, id);
      if (edtInput == null) {
        break missingId;
      }

      id = R.id.ivIconClean;
      ImageView ivIconClean = ViewBindings.findChildViewById(rootView, id);
      if (ivIconClean == null) {
        break missingId;
      }

      // The field ivIconSearch is filled from the id spelled ivIconSrarch, so the layout must
      // declare that exact spelling; changing only one side makes bind throw.
      id = R.id.ivIconSrarch;
      ImageView ivIconSearch = ViewBindings.findChildViewById(rootView, id);
      if (ivIconSearch == null) {
        break missingId;
      }

      id = R.id.recyclerView;
      IndexFastScrollRecyclerView recyclerView = ViewBindings.findChildViewById(rootView, id);
      if (recyclerView == null) {
        break missingId;
      }

      id = R.id.swipeRefreshLayout;
      SwipeRefreshLayout swipeRefreshLayout = ViewBindings.findChildViewById(rootView, id);
      if (swipeRefreshLayout == null) {
        break missingId;
      }

      // tvTip is found under the id tv_tip, whose underscore form differs from the field name.
      id = R.id.tv_tip;
      SuperTextView tvTip = ViewBindings.findChildViewById(rootView, id);
      if (tvTip == null) {
        break missingId;
      }

      // The cast of rootView is the last check; a root that is not a ConstraintLayout fails here
      // with ClassCastException.
      return new FragmentNoticedataBinding((ConstraintLayout) rootView, clSearch, edtInput,
          ivIconClean, ivIconSearch, recyclerView, swipeRefreshLayout, tvTip);
    }
    // Converts the failing int id into its resource name for the message; an id unknown to these
    // resources throws Resources.NotFoundException instead.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
