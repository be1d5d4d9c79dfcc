/*
 * Gives typed access to six child views of the fragment_webbrowsehistory layout, plus its
 * ConstraintLayout root. inflate and inflateInto inflate the layout without letting the inflater
 * attach it, optionally add the root to a parent, and then call bind. bind finds each id in a
 * fixed order and throws through missingId at the first one missing. The ids and view types are
 * the same as those bound for fragment_uselogdata, and bind checks nothing else, so a tree
 * inflated from either layout passes this bind.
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

import com.briteto.parent.R;

import in.myinnos.alphabetsindexfastscrollrecycler.IndexFastScrollRecyclerView;

/**
 * View binding for the fragment_webbrowsehistory layout.
 */
public final class FragmentWebbrowsehistoryBinding implements ViewBinding {

    /**
     * Returned by getRoot; bind casts the view it receives to ConstraintLayout.
     */
    @NonNull
    public final ConstraintLayout rootLayout;

    @NonNull
    public final ConstraintLayout searchLayout;
    /**
     * Found by id edtInput; the element must be an EditText or a subclass, or bind fails with a
     * ClassCastException.
     */
    @NonNull
    public final EditText input;
    @NonNull
    public final ImageView cleanIcon;
    @NonNull
    public final ImageView searchIcon;
    @NonNull
    public final IndexFastScrollRecyclerView recyclerView;
    @NonNull
    public final SwipeRefreshLayout swipeRefreshLayout;

    /**
     * Stores references only, in field-declaration order, which bind's constructor call must
     * follow.
     */
    public FragmentWebbrowsehistoryBinding(
            @NonNull ConstraintLayout rootLayout,
            @NonNull ConstraintLayout searchLayout,
            @NonNull EditText input,
            @NonNull ImageView cleanIcon,
            @NonNull ImageView searchIcon,
            @NonNull IndexFastScrollRecyclerView recyclerView,
            @NonNull SwipeRefreshLayout swipeRefreshLayout) {
        this.rootLayout = rootLayout;
        this.searchLayout = searchLayout;
        this.input = input;
        this.cleanIcon = cleanIcon;
        this.searchIcon = searchIcon;
        this.recyclerView = recyclerView;
        this.swipeRefreshLayout = swipeRefreshLayout;
    }

    @Override
    @NonNull
    public ConstraintLayout getRoot() {
        return rootLayout;
    }

    @NonNull
    public static FragmentWebbrowsehistoryBinding inflate(@NonNull LayoutInflater inflater) {
        return inflateInto(inflater, null, false);
    }

    @NonNull
    public static FragmentWebbrowsehistoryBinding inflateInto(
            @NonNull LayoutInflater inflater,
            @Nullable ViewGroup parent,
            boolean attachToParent) {
        // false keeps the returned view as the layout root instead of the parent, which bind
        // requires; attaching happens afterwards through addView.
        View root = inflater.inflate(R.layout.fragment_webbrowsehistory, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    /**
     * Requires a ConstraintLayout root. A wrong class under a known id fails on assignment, and a
     * missing id fails in missingId, whichever comes first in the order below.
     */
    @NonNull
    public static FragmentWebbrowsehistoryBinding bind(@NonNull View rootView) {
        int id = R.id.clSearch;
        ConstraintLayout searchLayout = ViewBindings.findChildViewById(rootView, id);
        if (searchLayout == null) {
            return missingId(rootView, R.id.clSearch);
        }

        id = R.id.edtInput;
        EditText input = ViewBindings.findChildViewById(rootView, id);
        if (input == null) {
            return missingId(rootView, R.id.edtInput);
        }

        id = R.id.ivIconClean;
        ImageView cleanIcon = ViewBindings.findChildViewById(rootView, id);
        if (cleanIcon == null) {
            return missingId(rootView, R.id.ivIconClean);
        }

        // The id spelling ivIconSrarch must match the layout exactly.
        id = R.id.ivIconSrarch;
        ImageView searchIcon = ViewBindings.findChildViewById(rootView, id);
        if (searchIcon == null) {
            return missingId(rootView, R.id.ivIconSrarch);
        }

        id = R.id.recyclerView;
        IndexFastScrollRecyclerView recyclerView = ViewBindings.findChildViewById(rootView, id);
        if (recyclerView == null) {
            return missingId(rootView, R.id.recyclerView);
        }

        id = R.id.swipeRefreshLayout;
        SwipeRefreshLayout swipeRefreshLayout = ViewBindings.findChildViewById(rootView, id);
        if (swipeRefreshLayout == null) {
            return missingId(rootView, R.id.swipeRefreshLayout);
        }

        // Reached only after all six lookups returned views; rootView is cast here.
        return new FragmentWebbrowsehistoryBinding(
                (ConstraintLayout) rootView,
                searchLayout,
                input,
                cleanIcon,
                searchIcon,
                recyclerView,
                swipeRefreshLayout);
    }

    /**
     * Always throws a NullPointerException naming the id by its resource name; the declared return
     * type only lets callers end a branch with return.
     */
    @NonNull
    private static FragmentWebbrowsehistoryBinding missingId(@NonNull View rootView, int id) {
        String resourceName = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: " + resourceName);
    }
}
