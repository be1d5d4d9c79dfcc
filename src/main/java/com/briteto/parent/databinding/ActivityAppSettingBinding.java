/*
 * Holds direct references to every view in the app-settings layout, so callers can reach each one
 * without searching the view tree again. The inflate overloads build the view tree from the layout
 * resource and pass its top-level view to bind. bind looks up each required child by ID in a fixed
 * order. It stops at the first ID it cannot find and throws; otherwise it passes the root and all
 * found views, by position, to the constructor. All fields are final and set once in the
 * constructor, so an instance refers to the same views for as long as it exists.
 */
package com.briteto.parent.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.SwitchCompat;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.coorchice.library.SuperTextView;
import com.briteto.parent.R;

/**
 * Helper class used to hold the UI elements for settings
 */
public final class ActivityAppSettingBinding implements
        ViewBinding {

    /**
     * Root view of the layout
     */
    @NonNull
    public final ConstraintLayout root;

    /**
     * Container for the setting map section
     */
    @NonNull
    public final ConstraintLayout clSettingMap;
    /**
     * Container for the system setting section
     */
    @NonNull
    public final ConstraintLayout clSystemSetting;
    /**
     * Container for the common title
     */
    @NonNull
    public final ConstraintLayout commonTitle;

    /**
     * Back button ImageView
     */
    @NonNull
    public final AppCompatImageView ivBack;
    /**
     * Country icon ImageView
     */
    @NonNull
    public final ImageView ivCountry;

    /**
     * Language icon ImageView
     */
    @NonNull
    public final ImageView ivLanguage;

    /**
     * Language value SuperTextView
     */
    @NonNull
    public final SuperTextView ivLanguageValue;

    /**
     * Night mode icon ImageView
     */
    @NonNull
    public final ImageView ivNight;

    /**
     * Service notice icon ImageView
     */
    @NonNull
    public final ImageView ivServiceNotice;

    /**
     * Version icon ImageView
     */
    @NonNull
    public final ImageView ivVersion;

    /**
     * Version value SuperTextView
     */
    @NonNull
    public final SuperTextView ivVersionValue;

    /**
     * Web hardware icon ImageView
     */
    @NonNull
    public final ImageView ivWebHardware;
    /**
     * Divider line 1 in other settings section
     */
    @NonNull
    public final View otherSettingLine1;
    /**
     * Divider line 2 in other settings section
     */
    @NonNull
    public final View otherSettingLine2;
    /**
     * Divider line 3 in other settings section
     */
    @NonNull
    public final View otherSettingLine3;
    /**
     * Divider line 4 in other settings section
     */
    @NonNull
    public final View otherSettingLine4;

    /**
     * Theme type radio button with index 0
     */
    @NonNull
    public final RadioButton rbThemeType0;
    /**
     * Theme type radio button with index 1
     */
    @NonNull
    public final RadioButton rbThemeType1;
    /**
     * Theme type radio button with index 2
     */
    @NonNull
    public final RadioButton rbThemeType2;

    /**
     * Radio group for selecting theme type
     */
    @NonNull
    public final RadioGroup rgThemeType;


    /**
     * Service notice switch
     */
    @NonNull
    public final SwitchCompat swServiceNotice;
    /**
     * Web hardware tip switch
     */
    @NonNull
    public final SwitchCompat swWebHardwareTip;

    /**
     * Divider line 1 in system settings section
     */
    @NonNull
    public final View systemSettingLine1;
    /**
     * Divider line 2 in system settings section
     */
    @NonNull
    public final View systemSettingLine2;
    /**
     * Divider line 3 in system settings section
     */
    @NonNull
    public final View systemSettingLine3;
    /**
     * Divider line 4 in system settings section
     */
    @NonNull
    public final View systemSettingLine4;
    /**
     * Common title text view
     */
    @NonNull
    public final TextView tvCommonTitle;

    /**
     * Country tip text view
     */
    @NonNull
    public final TextView tvCountryTip;

    /**
     * Country title text view
     */
    @NonNull
    public final TextView tvCountryTitle;

    /**
     * Country value text view
     */
    @NonNull
    public final TextView tvCountryValue;

    /**
     * Language title text view
     */
    @NonNull
    public final TextView tvLanguage;

    /**
     * Night mode title text view
     */
    @NonNull
    public final TextView tvNightTitle;

    /**
     * Other settings title text view
     */
    @NonNull
    public final TextView tvOtherSettingTitle;

    /**
     * Service notice title text view
     */
    @NonNull
    public final TextView tvServiceNotice;

    /**
     * System settings title text view
     */
    @NonNull
    public final TextView tvSystemSettingTitle;

    /**
     * Version title text view
     */
    @NonNull
    public final TextView tvVersion;

    /**
     * Web hardware tip text view
     */
    @NonNull
    public final TextView tvWebHardwareTip;

    /**
     * Web hardware title text view
     */
    @NonNull
    public final TextView tvWebHardwareTitle;

    public ActivityAppSettingBinding(@NonNull ConstraintLayout rootView,
                                      @NonNull ConstraintLayout clSettingMap,
                                      @NonNull ConstraintLayout clSystemSetting,
                                      @NonNull ConstraintLayout commonTitle,
                                      @NonNull AppCompatImageView ivBack,
                                      @NonNull ImageView ivCountry,
                                      @NonNull ImageView ivLanguage,
                                      @NonNull SuperTextView ivLanguageValue,
                                      @NonNull ImageView ivNight,
                                      @NonNull ImageView ivServiceNotice,
                                      @NonNull ImageView ivVersion,
                                      @NonNull SuperTextView ivVersionValue,
                                      @NonNull ImageView ivWebHardware,
                                      @NonNull View otherSettingLine1,
                                      @NonNull View otherSettingLine2,
                                      @NonNull View otherSettingLine3,
                                      @NonNull View otherSettingLine4,
                                      @NonNull RadioButton rbThemeType0,
                                      @NonNull RadioButton rbThemeType1,
                                      @NonNull RadioButton rbThemeType2,
                                      @NonNull RadioGroup rgThemeType,
                                      @NonNull SwitchCompat swServiceNotice,
                                      @NonNull SwitchCompat swWebHardwareTip,
                                      @NonNull View systemSettingLine1,
                                      @NonNull View systemSettingLine2,
                                      @NonNull View systemSettingLine3,
                                      @NonNull View systemSettingLine4,
                                      @NonNull TextView tvCommonTitle,
                                      @NonNull TextView tvCountryTip,
                                      @NonNull TextView tvCountryTitle,
                                      @NonNull TextView tvCountryValue,
                                      @NonNull TextView tvLanguage,
                                      @NonNull TextView tvNightTitle,
                                      @NonNull TextView tvOtherSettingTitle,
                                      @NonNull TextView tvServiceNotice,
                                      @NonNull TextView tvSystemSettingTitle,
                                      @NonNull TextView tvVersion,
                                      @NonNull TextView tvWebHardwareTip,
                                      @NonNull TextView tvWebHardwareTitle) {
        // The root is the view bind was given, already cast to ConstraintLayout there; it is the
        // only field not found by ID lookup.
        this.root = rootView;
        this.clSettingMap = clSettingMap;
        this.clSystemSetting = clSystemSetting;
        this.commonTitle = commonTitle;
        this.ivBack = ivBack;
        this.ivCountry = ivCountry;
        this.ivLanguage = ivLanguage;
        this.ivLanguageValue = ivLanguageValue;
        this.ivNight = ivNight;
        this.ivServiceNotice = ivServiceNotice;
        this.ivVersion = ivVersion;
        this.ivVersionValue = ivVersionValue;
        this.ivWebHardware = ivWebHardware;
        // The four divider fields all have type View, so their order in the argument list is the
        // only thing keeping each field tied to its own line.
        this.otherSettingLine1 = otherSettingLine1;
        this.otherSettingLine2 = otherSettingLine2;
        this.otherSettingLine3 = otherSettingLine3;
        this.otherSettingLine4 = otherSettingLine4;
        // The three radio buttons and their group are kept as separate fields, so code can address
        // a single button or the whole group without searching again.
        this.rbThemeType0 = rbThemeType0;
        this.rbThemeType1 = rbThemeType1;
        this.rbThemeType2 = rbThemeType2;
        this.rgThemeType = rgThemeType;
        this.swServiceNotice = swServiceNotice;
        this.swWebHardwareTip = swWebHardwareTip;
        this.systemSettingLine1 = systemSettingLine1;
        this.systemSettingLine2 = systemSettingLine2;
        this.systemSettingLine3 = systemSettingLine3;
        this.systemSettingLine4 = systemSettingLine4;
        this.tvCommonTitle = tvCommonTitle;
        this.tvCountryTip = tvCountryTip;
        this.tvCountryTitle = tvCountryTitle;
        this.tvCountryValue = tvCountryValue;
        this.tvLanguage = tvLanguage;
        this.tvNightTitle = tvNightTitle;
        this.tvOtherSettingTitle = tvOtherSettingTitle;
        this.tvServiceNotice = tvServiceNotice;
        this.tvSystemSettingTitle = tvSystemSettingTitle;
        this.tvVersion = tvVersion;
        this.tvWebHardwareTip = tvWebHardwareTip;
        this.tvWebHardwareTitle = tvWebHardwareTitle;
    }

    /**
     * Retrieves the root view of the layout
     * 
     * @return The root ConstraintLayout view
     */
    @NonNull
    @Override
    public ConstraintLayout getRoot() {
        // Returns the same instance stored at construction; calling it never inflates or looks up
        // anything.
        return root;
    }

    /**
     * Inflates the layout for the activity
     * 
     * @param inflater The layout inflater
     * @return The inflated binding instance
     */
    @NonNull
    public static ActivityAppSettingBinding inflate(@NonNull LayoutInflater inflater) {
        // Passes a null parent and false, so the new tree has no parent. With no parent,
        // LayoutInflater cannot turn the layout_ attributes of the XML root into LayoutParams, so
        // those are not applied until some container supplies its own.
        return inflate(inflater, null, false);
    }

    /**
     * Inflates the layout for the activity and optionally attaches it to a parent
     * 
     * @param inflater  The layout inflater
     * @param parent    The parent view (optional)
     * @param attachToParent Whether to attach the inflated layout to the parent
     * @return The inflated binding instance
     */
    @NonNull
    public static ActivityAppSettingBinding inflate(@NonNull LayoutInflater inflater,
                                                    @Nullable ViewGroup parent, boolean attachToParent) {
        // Inflation always passes false for attaching, even when attachToParent is true. With
        // true, LayoutInflater returns the parent rather than the inflated view, and bind needs
        // the inflated view itself. Passing parent still lets the inflater build LayoutParams for
        // the root from the parent's type.
        View root = inflater.inflate(R.layout.activity_app_setting, parent, false);
        // A true attachToParent requires a non-null parent, because the next line calls a method
        // on it; false accepts null.
        if (attachToParent) {
            // Adds the root as the parent's last child, using the LayoutParams created during
            // inflation, which is what attaching through inflate would also have done.
            parent.addView(root);
        }
        // The lookups run only after any attach step. If one required view is missing, bind throws
        // from here while the root stays added to the parent.
        return bind(root);
    }

    /**
     * Binds the local resources to views
     * 
     * @param rootView The root view of the layout
     * @return The binding instance
     */
    @NonNull
    public static ActivityAppSettingBinding bind(@NonNull View rootView) {
        // Always holds the ID being looked up at that moment. After a break it still names the
        // missing view, which the exception message after the block reports.
        int id;
        View view;
        // All lookups below search the subtree under this view, so the binding can be rebuilt from
        // any view inflated from this layout.
        view = rootView;
        // Every path through this labeled block either breaks out to the throw at its end or
        // returns a finished binding. Falling off the end without a break cannot happen, because
        // the return is the block's last statement.
        missingId: {
        // IDs are checked in this fixed order, so the first missing one decides the error. For
        // example, if both ivNight and tvVersion were missing, the message would name only
        // ivNight, because it is checked earlier.
        id = R.id.cl_setting_map;
        // findChildViewById searches the root's descendants and returns the match cast to the
        // declared type. If the ID exists but belongs to a different view class, the assignment
        // throws ClassCastException rather than taking the NullPointerException path.
        ConstraintLayout clSettingMap = ViewBindings.findChildViewById(view, id);
        // Null means no descendant carries this ID. A break skips all later lookups and the
        // constructor.
        if (clSettingMap == null) break missingId;
        id = R.id.clSystemSetting;
        ConstraintLayout clSystemSetting = ViewBindings.findChildViewById(view, id);
        if (clSystemSetting == null) break missingId;
        id = R.id.common_title;
        ConstraintLayout commonTitle = ViewBindings.findChildViewById(view, id);
        if (commonTitle == null) break missingId;
        id = R.id.iv_back;
        // The layout view with this ID must be an AppCompatImageView or a subclass of it; a plain
        // ImageView would fail the cast here.
        AppCompatImageView ivBack = ViewBindings.findChildViewById(view, id);
        if (ivBack == null) break missingId;
        id = R.id.ivCountry;
        ImageView ivCountry = ViewBindings.findChildViewById(view, id);
        if (ivCountry == null) break missingId;
        id = R.id.ivLanguage;
        ImageView ivLanguage = ViewBindings.findChildViewById(view, id);
        if (ivLanguage == null) break missingId;
        id = R.id.ivLanguageValue;
        // Declared as SuperTextView from the com.coorchice library, so the layout must use that
        // class at this ID for the cast to succeed.
        SuperTextView ivLanguageValue = ViewBindings.findChildViewById(view, id);
        if (ivLanguageValue == null) break missingId;
        id = R.id.ivNight;
        ImageView ivNight = ViewBindings.findChildViewById(view, id);
        if (ivNight == null) break missingId;
        id = R.id.ivServiceNotice;
        ImageView ivServiceNotice = ViewBindings.findChildViewById(view, id);
        if (ivServiceNotice == null) break missingId;
        id = R.id.ivVersion;
        ImageView ivVersion = ViewBindings.findChildViewById(view, id);
        if (ivVersion == null) break missingId;
        id = R.id.ivVersionValue;
        SuperTextView ivVersionValue = ViewBindings.findChildViewById(view, id);
        if (ivVersionValue == null) break missingId;
        id = R.id.ivWebHardware;
        ImageView ivWebHardware = ViewBindings.findChildViewById(view, id);
        if (ivWebHardware == null) break missingId;
        // Divider lookups ask only for View, so any widget class at these IDs passes the cast.
        // Only a missing ID fails.
        id = R.id.othersetting_line_1;
        View otherSettingLine1 = ViewBindings.findChildViewById(view, id);
        if (otherSettingLine1 == null) break missingId;
        id = R.id.othersetting_line_2;
        View otherSettingLine2 = ViewBindings.findChildViewById(view, id);
        if (otherSettingLine2 == null) break missingId;
        id = R.id.othersetting_line_3;
        View otherSettingLine3 = ViewBindings.findChildViewById(view, id);
        if (otherSettingLine3 == null) break missingId;
        id = R.id.othersetting_line_4;
        View otherSettingLine4 = ViewBindings.findChildViewById(view, id);
        if (otherSettingLine4 == null) break missingId;
        // Each radio button is looked up from the root directly. The search reaches any depth, so
        // finding them before their group does not depend on how they are nested.
        id = R.id.rbThemeType0;
        RadioButton rbThemeType0 = ViewBindings.findChildViewById(view, id);
        if (rbThemeType0 == null) break missingId;
        id = R.id.rbThemeType1;
        RadioButton rbThemeType1 = ViewBindings.findChildViewById(view, id);
        if (rbThemeType1 == null) break missingId;
        id = R.id.rbThemeType2;
        RadioButton rbThemeType2 = ViewBindings.findChildViewById(view, id);
        if (rbThemeType2 == null) break missingId;
        // The group's own lookup is separate from its buttons. Removing the group from the layout
        // fails here even though all three buttons were found.
        id = R.id.rgThemeType;
        RadioGroup rgThemeType = ViewBindings.findChildViewById(view, id);
        if (rgThemeType == null) break missingId;
        // The layout must use SwitchCompat or a subclass at both switch IDs; a framework Switch
        // would not pass the cast.
        id = R.id.swServiceNotice;
        SwitchCompat swServiceNotice = ViewBindings.findChildViewById(view, id);
        if (swServiceNotice == null) break missingId;
        id = R.id.swWebHardwareTip;
        SwitchCompat swWebHardwareTip = ViewBindings.findChildViewById(view, id);
        if (swWebHardwareTip == null) break missingId;
        id = R.id.systemsetting_line_1;
        View systemSettingLine1 = ViewBindings.findChildViewById(view, id);
        if (systemSettingLine1 == null) break missingId;
        id = R.id.systemsetting_line_2;
        View systemSettingLine2 = ViewBindings.findChildViewById(view, id);
        if (systemSettingLine2 == null) break missingId;
        id = R.id.systemsetting_line_3;
        View systemSettingLine3 = ViewBindings.findChildViewById(view, id);
        if (systemSettingLine3 == null) break missingId;
        id = R.id.systemsetting_line_4;
        View systemSettingLine4 = ViewBindings.findChildViewById(view, id);
        if (systemSettingLine4 == null) break missingId;
        // Found anywhere below the root, not only among its direct children. The search covers the
        // whole tree, so this is independent of which container holds the view.
        id = R.id.tv_common_title;
        TextView tvCommonTitle = ViewBindings.findChildViewById(view, id);
        if (tvCommonTitle == null) break missingId;
        id = R.id.tvCountryTip;
        TextView tvCountryTip = ViewBindings.findChildViewById(view, id);
        if (tvCountryTip == null) break missingId;
        id = R.id.tvCountryTitle;
        TextView tvCountryTitle = ViewBindings.findChildViewById(view, id);
        if (tvCountryTitle == null) break missingId;
        id = R.id.tvCountryValue;
        TextView tvCountryValue = ViewBindings.findChildViewById(view, id);
        if (tvCountryValue == null) break missingId;
        id = R.id.tvLanguage;
        TextView tvLanguage = ViewBindings.findChildViewById(view, id);
        if (tvLanguage == null) break missingId;
        id = R.id.tvNightTitle;
        TextView tvNightTitle = ViewBindings.findChildViewById(view, id);
        if (tvNightTitle == null) break missingId;
        id = R.id.tvOtherSettingTitle;
        TextView tvOtherSettingTitle = ViewBindings.findChildViewById(view, id);
        if (tvOtherSettingTitle == null) break missingId;
        id = R.id.tvServiceNotice;
        TextView tvServiceNotice = ViewBindings.findChildViewById(view, id);
        if (tvServiceNotice == null) break missingId;
        id = R.id.tvSystemSettingTitle;
        TextView tvSystemSettingTitle = ViewBindings.findChildViewById(view, id);
        if (tvSystemSettingTitle == null) break missingId;
        id = R.id.tvVersion;
        TextView tvVersion = ViewBindings.findChildViewById(view, id);
        if (tvVersion == null) break missingId;
        id = R.id.tvWebHardwareTip;
        TextView tvWebHardwareTip = ViewBindings.findChildViewById(view, id);
        if (tvWebHardwareTip == null) break missingId;
        // Last of the 38 lookups. Passing its null check means every field-backed view exists with
        // a compatible type.
        id = R.id.tvWebHardwareTitle;
        TextView tvWebHardwareTitle = ViewBindings.findChildViewById(view, id);
        if (tvWebHardwareTitle == null) break missingId;

        // Casts the given root to ConstraintLayout without any check. A layout whose top-level
        // view is another class throws ClassCastException here, after all 38 lookups have
        // succeeded.
        return new ActivityAppSettingBinding((ConstraintLayout) view, clSettingMap, clSystemSetting, commonTitle, ivBack, ivCountry, ivLanguage, ivLanguageValue, ivNight, ivServiceNotice, ivVersion, ivVersionValue, ivWebHardware, otherSettingLine1, otherSettingLine2, otherSettingLine3, otherSettingLine4, rbThemeType0, rbThemeType1, rbThemeType2, rgThemeType, swServiceNotice, swWebHardwareTip, systemSettingLine1, systemSettingLine2, systemSettingLine3, systemSettingLine4, tvCommonTitle, tvCountryTip, tvCountryTitle, tvCountryValue, tvLanguage, tvNightTitle, tvOtherSettingTitle, tvServiceNotice, tvSystemSettingTitle, tvVersion, tvWebHardwareTip, tvWebHardwareTitle);
        }
        // Reached only through a break. getResourceName turns the stored int ID back into its
        // package:type/name form for the message; if the ID is unknown to these resources, that
        // call throws Resources.NotFoundException instead.
        throw new NullPointerException("Missing required view with ID: ".concat(rootView.getResources().getResourceName(id)));
    }
}
