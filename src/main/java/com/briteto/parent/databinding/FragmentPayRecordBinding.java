/*
 * Gives typed access to the twelve child views of the fragment_pay_record layout, plus its
 * ConstraintLayout root, through public final fields. inflate delegates to inflateInto, which
 * inflates without attaching, optionally adds the root to the parent, then calls bind. bind looks
 * up each required id in a fixed order and builds the binding only when every lookup succeeds;
 * otherwise missingId throws at the first one missing.
 */
package com.briteto.parent.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.SwitchCompat;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.briteto.parent.R;

import in.myinnos.alphabetsindexfastscrollrecycler.IndexFastScrollRecyclerView;

/**
 * View binding for the fragment_pay_record layout.
 */
public final class FragmentPayRecordBinding implements ViewBinding {

    /**
     * Returned by getRoot; bind casts the view it receives to ConstraintLayout, so the layout's
     * outer element must be of that class.
     */
    @NonNull
    public final ConstraintLayout rootLayout;

    @NonNull
    public final ConstraintLayout forceEnableScreenshotLayout;
    @NonNull
    public final ConstraintLayout searchLayout;
    @NonNull
    public final ConstraintLayout viewPaymentScreenshotLayout;
    /**
     * Found by id edtInput; the element must be an EditText or a subclass, or the assignment in
     * bind fails with a ClassCastException.
     */
    @NonNull
    public final EditText input;
    @NonNull
    public final ImageView cleanIcon;
    /**
     * Found by the id ivIconSrarch, whose spelling must match the layout's id exactly for the
     * lookup to succeed.
     */
    @NonNull
    public final ImageView searchIcon;
    /**
     * Found by id recyclerView; the layout element must be this fast-scroll recycler class, not a
     * plain RecyclerView.
     */
    @NonNull
    public final IndexFastScrollRecyclerView recyclerView;
    /**
     * Plain View fields from setting_pwd_line_2 and setting_pwd_line_3; only View-level methods
     * are available through them.
     */
    @NonNull
    public final View settingPwdLine2;
    @NonNull
    public final View settingPwdLine3;
    @NonNull
    public final SwipeRefreshLayout swipeRefreshLayout;
    /**
     * Found by id switchForceEnable; the element must be a SwitchCompat or a subclass.
     */
    @NonNull
    public final SwitchCompat forceEnableSwitch;
    @NonNull
    public final TextView viewPaymentScreenshotText;

    /**
     * Only stores references, in the same order as the field declarations. The two neighbouring
     * View parameters share a type, so swapping them at the call site in bind would compile and
     * bind the wrong lines.
     */
    public FragmentPayRecordBinding(
            @NonNull ConstraintLayout rootLayout,
            @NonNull ConstraintLayout forceEnableScreenshotLayout,
            @NonNull ConstraintLayout searchLayout,
            @NonNull ConstraintLayout viewPaymentScreenshotLayout,
            @NonNull EditText input,
            @NonNull ImageView cleanIcon,
            @NonNull ImageView searchIcon,
            @NonNull IndexFastScrollRecyclerView recyclerView,
            @NonNull View settingPwdLine2,
            @NonNull View settingPwdLine3,
            @NonNull SwipeRefreshLayout swipeRefreshLayout,
            @NonNull SwitchCompat forceEnableSwitch,
            @NonNull TextView viewPaymentScreenshotText) {
        this.rootLayout = rootLayout;
        this.forceEnableScreenshotLayout = forceEnableScreenshotLayout;
        this.searchLayout = searchLayout;
        this.viewPaymentScreenshotLayout = viewPaymentScreenshotLayout;
        this.input = input;
        this.cleanIcon = cleanIcon;
        this.searchIcon = searchIcon;
        this.recyclerView = recyclerView;
        this.settingPwdLine2 = settingPwdLine2;
        this.settingPwdLine3 = settingPwdLine3;
        this.swipeRefreshLayout = swipeRefreshLayout;
        this.forceEnableSwitch = forceEnableSwitch;
        this.viewPaymentScreenshotText = viewPaymentScreenshotText;
    }

    @Override
    @NonNull
    public ConstraintLayout getRoot() {
        // Returns the same root every time; the ConstraintLayout return type saves callers a cast.
        return rootLayout;
    }

    @NonNull
    public static FragmentPayRecordBinding inflate(@NonNull LayoutInflater inflater) {
        // With a null parent, the root's layout_ attributes from the XML are not turned into
        // layout parameters.
        return inflateInto(inflater, null, false);
    }

    @NonNull
    public static FragmentPayRecordBinding inflateInto(
            @NonNull LayoutInflater inflater,
            @Nullable ViewGroup parent,
            boolean attachToParent) {
        // Inflates without attaching so that the layout root itself is returned. The parent, if
        // any, only supplies layout parameters; attaching happens on the next lines.
        View root = inflater.inflate(R.layout.fragment_pay_record, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static FragmentPayRecordBinding bind(@NonNull View rootView) {
        // The id variable is reused for every lookup, and the first id that fails to resolve is
        // the one named in the exception.
        int id = R.id.clForceEnableScreenshot;
        // The result of findChildViewById is cast to the local's type on assignment, so a wrong
        // view class fails here and not in missingId.
        ConstraintLayout forceEnableScreenshotLayout = ViewBindings.findChildViewById(rootView, id);
        // missingId always throws; the return only ends the branch so that null never reaches the
        // constructor.
        if (forceEnableScreenshotLayout == null) {
            return missingId(rootView, R.id.clForceEnableScreenshot);
        }

        id = R.id.clSearch;
        ConstraintLayout searchLayout = ViewBindings.findChildViewById(rootView, id);
        if (searchLayout == null) {
            return missingId(rootView, R.id.clSearch);
        }

        id = R.id.clViewPaymentScreenshot;
        ConstraintLayout viewPaymentScreenshotLayout = ViewBindings.findChildViewById(rootView, id);
        if (viewPaymentScreenshotLayout == null) {
            return missingId(rootView, R.id.clViewPaymentScreenshot);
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

        id = R.id.setting_pwd_line_2;
        View settingPwdLine2 = ViewBindings.findChildViewById(rootView, id);
        if (settingPwdLine2 == null) {
            return missingId(rootView, R.id.setting_pwd_line_2);
        }

        id = R.id.setting_pwd_line_3;
        View settingPwdLine3 = ViewBindings.findChildViewById(rootView, id);
        if (settingPwdLine3 == null) {
            return missingId(rootView, R.id.setting_pwd_line_3);
        }

        id = R.id.swipeRefreshLayout;
        SwipeRefreshLayout swipeRefreshLayout = ViewBindings.findChildViewById(rootView, id);
        if (swipeRefreshLayout == null) {
            return missingId(rootView, R.id.swipeRefreshLayout);
        }

        id = R.id.switchForceEnable;
        SwitchCompat forceEnableSwitch = ViewBindings.findChildViewById(rootView, id);
        if (forceEnableSwitch == null) {
            return missingId(rootView, R.id.switchForceEnable);
        }

        id = R.id.tvViewPaymentScreenshot;
        TextView viewPaymentScreenshotText = ViewBindings.findChildViewById(rootView, id);
        if (viewPaymentScreenshotText == null) {
            return missingId(rootView, R.id.tvViewPaymentScreenshot);
        }

        // Reached only after all twelve lookups succeed; rootView is cast here, so a root that is
        // not a ConstraintLayout fails at this point.
        return new FragmentPayRecordBinding(
                (ConstraintLayout) rootView,
                forceEnableScreenshotLayout,
                searchLayout,
                viewPaymentScreenshotLayout,
                input,
                cleanIcon,
                searchIcon,
                recyclerView,
                settingPwdLine2,
                settingPwdLine3,
                swipeRefreshLayout,
                forceEnableSwitch,
                viewPaymentScreenshotText);
    }

    /**
     * Declared to return the binding only so that callers can return its call; it always throws a
     * NullPointerException whose message carries the id's resource name from getResourceName.
     */
    @NonNull
    private static FragmentPayRecordBinding missingId(@NonNull View rootView, int id) {
        String resourceName = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: " + resourceName);
    }
}
