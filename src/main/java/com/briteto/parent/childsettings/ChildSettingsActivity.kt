/*
 * Renders and drives a settings screen for one child account. initView rejects a missing child id,
 * loads a state object through n_2 into currentState, installs Compose content on the ComposeView
 * and starts the one-time user and status requests, and onResume reloads the state from the same
 * loader. screenContent reads currentState, loading and the show* flags to draw the section list,
 * a loading overlay and whichever dialogs are open. The section methods build their rows from the
 * bind-user and device fields of that state. Device actions go through requestDeviceAction and
 * runWithLoading, which combine a per-action one-minute lock with a single loading flag.
 */
package com.briteto.parent.childsettings

import android.content.Context
import android.os.Build
import i0.LayoutWeightElement
import androidx.compose.runtime.d_2
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.platform.ComposeView
import com.briteto.parent.R
import com.briteto.parent.childsettings.manager.GuardianRelationship
import com.briteto.parent.databinding.ActivityChildSettingsBinding
import com.briteto.parent.me.viewmodel.AppSettingMgr
import com.drabelia.mkbase.base.BaseActivity
import com.drabelia.mkbase.utils.PreferenceUtil
import com.drabelia.mkwebview.MKWebViewActivity
import d2.t_2
import h1.d2_2
import h1.e3_2
import h1.j3_2
import h1.m5_2
import h1.o3_2
import i0.j_2
import i0.s
import i0.w0_2
import k1.i2_2
import androidx.compose.runtime.State
import k1.r_2
import androidx.compose.runtime.MutableState
import q0.f_2
import s1.g_2
import u9.n_2
import u9.p_2
import viewbinding.ViewBindingDelegate
import w1.o_2
import w2.o1_2
import w8.l
import wa.m
import kotlinx.coroutines.CoroutineScope
import ym.i0_2
import androidx.compose.ui.graphics.ImageBitmap
import androidx.compose.ui.Modifier

class ChildSettingsActivity : BaseActivity(R.layout.activity_child_settings) {
    private val binding: ActivityChildSettingsBinding by ViewBindingDelegate(ActivityChildSettingsBinding::class.java, this)
    @JvmField
    val childUserIdLazy = of.b_2.q(t9.b_2(this, 4))
    @JvmField
    var stateLoader: n_2? = null
    @JvmField
    var userRequested = false
    @JvmField
    var statusRequested = false
    @JvmField
    var iconUnlockTime = 0L
    @JvmField
    var restartUnlockTime = 0L
    @JvmField
    val currentState: MutableState<Any?> = d_2.h(null)
    @JvmField
    val guardianList: MutableState<Any?> = d_2.h(dm.z_2.b)
    @JvmField
    val masterCheckPending: MutableState<Any?> = d_2.h(false)
    @JvmField
    val loading: MutableState<Any?> = d_2.h(false)
    @JvmField
    val showAppSection: MutableState<Any?> = d_2.h(false)
    @JvmField
    val pendingText: MutableState<Any?> = d_2.h("")
    @JvmField
    val showAgeSelector: MutableState<Any?> = d_2.h(false)
    @JvmField
    val showLockSection: MutableState<Any?> = d_2.h(false)
    @JvmField
    val selectedAge: i2_2 = d_2.e(18)
    @JvmField
    val showAvatars: MutableState<Any?> = d_2.h(false)
    @JvmField
    val selectedIndex: i2_2 = d_2.e(-1)
    @JvmField
    val selectedAppItem: MutableState<Any?> = d_2.h(null)
    @JvmField
    val selectedTab: i2_2 = d_2.e(0)
    private var lastIconToggleTime: Long by PreferenceUtil("childSettingsHideIconLock", 0L)
    private var lastRestartControlTime: Long by PreferenceUtil("childSettingsRestartMDMLock", 0L)

    /**
     * Builds the list of v9.b_2 permission rows for the bound device and hands it to sectionCard,
     * which lays them out in one card. Which rows appear depends on the l.A branch, the brand, the
     * Harmony check, the owner flags, mdmType and the parsed Android major version.
     */
    fun permissionSection(state: p_2, colors: t9.v_2, composer: r_2, changed: Int) {
        composer.W(1435712897)
        // dirty gives each parameter a field: state in bits 1-3 (4 or 2), colors in bits 4-6 (32
        // or 16) and this in bits 7-9 (256 or 128). The larger value is used when composer.h or
        // composer.f returns true.
        val dirty = changed or (if (composer.h(state)) 4 else 2) or (if (composer.f(colors)) 32 else 16) or
                (if (composer.h(this)) 256 else 128)
        // (dirty and 0x93) equals 146 only when bit 0 is clear and bits 1, 4 and 7 are set, which
        // the values 2, 16 and 128 supply. If 4, 32 or 256 is used instead, bit 1, 4 or 7 stays
        // unset unless changed already carries it, and the comparison becomes true.
        if (composer.N(dirty and 1, (dirty and 0x93) != 146)) {
            val bindUser = state.a
            val deviceState = state.b
            val iosState = state.c
            val cnCountry = AppSettingMgr.getInstance().isCNCountry
            val items: List<Any?>
            // When l.A accepts the pair, only the two rows based on iosState are built, plus the
            // location and auto-start rows when mdmType passes the "APP" check. None of the
            // Android brand logic below runs.
            if (l.A(bindUser, deviceState)) {
                val builder = a.a_2.m()
                builder.add(v9.b_2(R.string.child_settings_ios_supervision, wm.n_2.i0(iosState?.isSupervised, "true"), v9.a_2.IOS_SUPERVISION, ""))
                // Because of the safe call, a null iosState gives null == "2", which is false, so
                // the row shows as unchecked instead of throwing.
                builder.add(v9.b_2(R.string.child_settings_ios_profile, iosState?.control == "2", v9.a_2.IOS_PROFILE, ""))
                if (wm.n_2.i0(bindUser.mdmType, "APP")) {
                    builder.add(l.g(R.string.child_settings_perm_location, "location_permission", deviceState.permLocation))
                    builder.add(l.g(R.string.child_settings_perm_auto_start, "auto_start", deviceState.permAutoStartAutoClickGrant))
                }
                items = a.a_2.l(builder)
            } else {
                val brand = l.e(bindUser, deviceState)
                val isHarmony = l.y(bindUser, deviceState)
                // Device owner and profile owner are treated alike. This flag hides the
                // accessibility row and, together with managerIsActivate, marks the first
                // super-control row as checked.
                val isSystemOwner = deviceState.isDeviceOwner || deviceState.isProfileOwner
                // Falls back to mapping the SDK level when the version string has no numeric major part.
                val parsedVersion = wm.n_2.S0(wm.n_2.O0(wm.n_2.U0(deviceState.androidVersion).toString(), '.'))
                val androidMajor: Int
                if (parsedVersion != null) {
                    androidMajor = parsedVersion
                } else {
                    val sdkInt = deviceState.SDKInt
                    // Maps the SDK level to a major version when no number was parsed. For
                    // example, 35 or higher gives 15, 34 gives 14, 33 gives 13, 31 or 32 gives 12,
                    // 30 gives 11 and 29 gives 10. Anything from 1 to 28, and any level of 0 or
                    // less, gives 0.
                    androidMajor = if (sdkInt > 0) {
                        if (sdkInt >= 35) 15
                        else if (sdkInt >= 34) 14
                        else if (sdkInt >= 33) 13
                        else if (sdkInt >= 31) 12
                        else if (sdkInt >= 30) 11
                        else if (sdkInt >= 29) 10
                        else 0
                    } else {
                        0
                    }
                }
                val builder = a.a_2.m()
                // The manager-plugin row needs isCNCountry, a non-Harmony device and a brand that
                // passes l.D, equals the literal compared here or passes l.z. Its checked state is
                // managerIsActivate alone.
                if (cnCountry && !isHarmony && (l.D(brand) || brand == "honor" || l.z(brand))) {
                    builder.add(v9.b_2(R.string.child_settings_manager_plugin, deviceState.managerIsActivate, v9.a_2.MANAGER_PLUGIN_GUIDE, ""))
                }
                // On Harmony devices both super-control rows are left out. The second row reflects
                // projectMediaAllowed and opens the same SUPER_CONTROL_GUIDE target as the first.
                if (!isHarmony) {
                    builder.add(v9.b_2(R.string.child_settings_super_control, isSystemOwner || deviceState.managerIsActivate,
                            v9.a_2.SUPER_CONTROL_GUIDE, ""))
                    builder.add(v9.b_2(R.string.child_settings_project_media, deviceState.projectMediaAllowed, v9.a_2.SUPER_CONTROL_GUIDE, ""))
                }
                // managerIsActivate must be false for this test to pass, so the test reduces to
                // isSystemOwner, not Harmony and writeSecureSettings false. Whenever the row is
                // added, its checked argument is therefore false.
                if ((isSystemOwner || deviceState.managerIsActivate) && !isHarmony && !deviceState.writeSecureSettings
                        && !deviceState.managerIsActivate) {
                    builder.add(v9.b_2(R.string.child_settings_write_secure_settings, deviceState.writeSecureSettings || deviceState.managerIsActivate,
                            v9.a_2.SUPER_CONTROL_GUIDE, ""))
                }
                if (!isSystemOwner && !isHarmony) {
                    builder.add(l.g(R.string.child_settings_perm_accessibility, "common_permission_isAccessibility", deviceState.permAccessibility))
                }
                // The device-admin row is the only one added in every case of this branch, whether
                // or not the device is Harmony or an owner.
                builder.add(l.g(R.string.child_settings_perm_device_admin, "device_admin", deviceState.permDeviceAdmin))
                // Every row in this block requires mdmType to pass the "APP" check and the device
                // not to be Harmony. Harmony devices with that mdmType get only the location row
                // added further down.
                if (wm.n_2.i0(bindUser.mdmType, "APP") && !isHarmony) {
                    builder.add(l.g(R.string.child_settings_perm_float_view, "float_view_permission", deviceState.permFloatView))
                    // The auto-start row appears when either l.B accepts the brand, or the device
                    // is not a system owner and l.w accepts the brand. In both cases
                    // managerIsActivate must also be false.
                    if (((!isSystemOwner && l.w(brand)) || l.B(brand)) && !deviceState.managerIsActivate) {
                        builder.add(l.g(R.string.child_settings_perm_auto_start, "auto_start", deviceState.permAutoStartAutoClickGrant))
                    }
                    // The install row needs isCNCountry. An owner device still gets the row when
                    // its brand equals the literal compared here.
                    if ((!isSystemOwner || brand == "oppo") && cnCountry) {
                        builder.add(l.g(R.string.child_settings_perm_install, "common_permission_install", deviceState.permInstall))
                    }
                    builder.add(l.g(R.string.child_settings_perm_phone, "common_permission_phone", deviceState.permPhone))
                    builder.add(l.g(R.string.child_settings_perm_battery, "ignore_battery_optimization", deviceState.permIgnoreBatteryOpt))
                    builder.add(l.g(R.string.child_settings_perm_location, "location_permission", deviceState.permLocation))
                    builder.add(l.g(R.string.child_settings_perm_screenshot, "one_key_sceenshot", deviceState.permSceenshot))
                    builder.add(l.g(R.string.child_settings_perm_notification, "notification_use_permission", deviceState.permNotificationUse))
                    builder.add(l.g(R.string.child_settings_perm_usage, "usage_permission", deviceState.permUsage))
                    // For example, androidMajor 11 with l.w accepting the brand adds the
                    // recent-apps row, while androidMajor 12 does not unless one of the other two
                    // brand tests holds. androidMajor 0 from the fallback always fails the 1..11
                    // range.
                    if (brand == "vivo" || l.B(brand) || (1 <= androidMajor && androidMajor < 12 && l.w(brand))) {
                        builder.add(l.g(R.string.child_settings_perm_recent_lock, "recentapps_manager_lock",
                                deviceState.permRecentAppsLockAutoClickGrant))
                    }
                    // Since && binds tighter than ||, the first brand comparison adds the
                    // background-popup row on any version. The l.D, l.z and osVersion tests need
                    // androidMajor >= 10, so androidMajor 0 from the SDK fallback excludes them.
                    if (brand == "vivo" || ((l.D(brand) && !deviceState.managerIsActivate) || l.z(brand)
                                    || wm.n_2.c0(deviceState.osVersion, "HarmonyOS", true)) && androidMajor >= 10) {
                        builder.add(l.g(R.string.child_settings_perm_background_popup, "background_popup", deviceState.permBackgroundPopupAutoClickGrant))
                    }
                }
                if (wm.n_2.i0(bindUser.mdmType, "APP") && isHarmony) {
                    builder.add(l.g(R.string.child_settings_perm_location, "location_permission", deviceState.permLocation))
                }
                items = a.a_2.l(builder)
            }
            // Padding 0f is passed with defaults 0, so the card content has no inner padding. The
            // changed value 0x1b0 fills the padding and content fields of sectionCard. (dirty shr
            // 3) and 0xe moves the colors field down to bits 1-3, and (dirty shl 3) and 0x1c00
            // moves the this field up to bits 10-12.
            sectionCard(colors, 0f, g_2.d(212028777, qb.c_2(2, this, colors, items, state), composer), composer,
                    ((dirty shr 3) and 0xe) or 0x1b0 or ((dirty shl 3) and 0x1c00), 0)
        } else {
            composer.Q()
        }
        val scope = composer.r()
        if (scope != null) {
            // t9.l receives the same state, colors and original changed value plus a selector.
            // Each section method that shares it uses its own selector: 0 header, 1 actionButtons,
            // 2 navigationRow, 3 here and 4 infoSection.
            scope.d = t9.l(this, state, colors, changed, 3)
        }
    }

    /**
     * Draws one permission row: the title from item.a takes the remaining width, followed by a
     * rounded status badge. Clicking the badge calls the handler remembered for this item and
     * state.
     */
    fun permissionRow(item: v9.b_2, state: p_2, colors: t9.v_2, composer: r_2, changed: Int) {
        composer.W(-279790109)
        val dirty = changed or (if (composer.f(item)) 4 else 2) or (if (composer.h(state)) 32 else 16) or
                (if (composer.f(colors)) 256 else 128) or (if (composer.h(this)) 2048 else 1024)
        if (composer.N(dirty and 1, (dirty and 0x493) != 1170)) {
            val modifierCompanion = o_2.a
            val rowModifier = androidx.compose.foundation.layout.a_2.m(
                    androidx.compose.foundation.layout.c_2.d(modifierCompanion, 1.0f), 16f, 10f)
            val rowPolicy = w0_2.a(j_2.a, w1.c_2.l, composer, 48)
            val compositeKey = java.lang.Long.hashCode(composer.T)
            val localMap = composer.l()
            val materialized = w1.a_2.c(composer, rowModifier)
            val constructor = v2.j_2.b
            composer.Y()
            if (composer.S) {
                composer.k(constructor)
            } else {
                composer.i0()
            }
            k1.b_2.p(rowPolicy, composer, v2.j_2.e)
            k1.b_2.p(localMap, composer, v2.j_2.d)
            val setCompositeKey = v2.j_2.f
            if (composer.S || composer.K() != compositeKey) {
                a6.a_2.v(compositeKey, composer, compositeKey, setCompositeKey)
            }
            k1.b_2.p(materialized, composer, v2.j_2.c)
            val titleRes = item.a
            val checked = item.b
            val title = getString(titleRes)
            val titleColor = colors.c
            val titleSize = s7.a_2.x(14)
            // The weight passed to LayoutWeightElement is the constant 1.0f, so this guard always
            // passes.
            if (!(1.0f > 0.0)) {
                j0.a_2.a("invalid weight; must be greater than zero")
            }
            m5_2.b(title, LayoutWeightElement(1.0f, true), titleColor, titleSize, null, null, 0L, null, null,
                    s7.a_2.x(19), 0, false, 0, 0, null, composer, 24576, 48, 260072)
            i0.d_2.b(composer, androidx.compose.foundation.layout.c_2.o(modifierCompanion, 12f))
            // item.b selects both the status string and the badge background: colors.i when
            // checked and colors.j when not. The badge text colour stays fixed either way.
            val statusText = if (checked) {
                getString(R.string.child_settings_status_on)
            } else {
                getString(R.string.child_settings_status_off)
            }
            val statusColor = t_2.c
            val statusSize = s7.a_2.x(14)
            val statusWeight = k3.l.f
            val statusBackground = if (checked) colors.i else colors.j
            val radius = 15f
            val badgeModifier = androidx.compose.foundation.a_2.b(modifierCompanion, statusBackground, f_2.a(radius))
            // The click handler is rebuilt when composer.h reports this or state, or when the item
            // field of dirty holds 4, the value set when composer.f(item) returned true. Otherwise
            // the stored handler from composer.K() is reused.
            val invalid = composer.h(this) or ((dirty and 0xe) == 4) or composer.h(state)
            var onClick = composer.K()
            if (invalid || onClick == k1.n_2.a) {
                onClick = com.drabelia.mkwebview.k_2(this, item, state, 13)
                composer.f0(onClick)
            }
            m5_2.b(statusText,
                    androidx.compose.foundation.layout.a_2.m(androidx.compose.foundation.c_2.c(badgeModifier, false, null,
                            onClick as Function0<Any?>, 15), radius, 7f), statusColor, statusSize, statusWeight, null, 0L, null,
                    null, 0L, 0, false, 0, 0, null, composer, 1597824, 0, 262056)
            composer.p(true)
        } else {
            composer.Q()
        }
        val scope = composer.r()
        if (scope != null) {
            scope.d = ha.g_2(this, item, state, colors, changed, 5)
        }
    }

    /**
     * Wraps content in a full-width card drawn in colors.b with a 6f corner radius. The card is
     * padded by padding, or by 16f when bit 2 of defaults marks padding as defaulted.
     */
    fun sectionCard(colors: t9.v_2, padding: Float, content: s1.b_2, composer: r_2, changed: Int, defaults: Int) {
        var contentPadding = padding
        composer.W(1534538604)
        var dirty = if ((changed and 6) == 0) {
            (if (composer.f(colors)) 4 else 2) or changed
        } else {
            changed
        }
        // When padding is defaulted, its dirty field is forced to 0x30 so composer.c is never
        // asked about it. Likewise, the colors and content fields are queried only when changed
        // leaves them empty.
        val paddingDefault = defaults and 2
        if (paddingDefault != 0) {
            dirty = dirty or 0x30
        } else if ((changed and 0x30) == 0) {
            dirty = dirty or (if (composer.c(contentPadding)) 32 else 16)
        }
        if ((changed and 0x180) == 0) {
            dirty = dirty or (if (composer.h(content)) 256 else 128)
        }
        if (composer.N(dirty and 1, (dirty and 0x93) != 146)) {
            if (paddingDefault != 0) {
                // infoSection passes defaults 2, so its card gets 16f of padding.
                // permissionSection and headerSection pass 0f with defaults 0, so their cards have
                // none.
                contentPadding = 16f
            }
            val cardModifier = androidx.compose.foundation.layout.a_2.l(
                    androidx.compose.foundation.a_2.b(androidx.compose.foundation.layout.c_2.d(o_2.a, 1.0f), colors.b,
                            f_2.a(6f)), contentPadding)
            // Moves the content field to bits 10-12. The call below shifts it back down by 6, to
            // bits 4-6, and adds 6 before passing it to content.
            val contentChanged = (dirty shl 3) and 0x1c00
            val columnPolicy = s.a(j_2.c, w1.c_2.n, composer, 0)
            val compositeKey = java.lang.Long.hashCode(composer.T)
            val localMap = composer.l()
            val materialized = w1.a_2.c(composer, cardModifier)
            val constructor = v2.j_2.b
            composer.Y()
            if (composer.S) {
                composer.k(constructor)
            } else {
                composer.i0()
            }
            k1.b_2.p(columnPolicy, composer, v2.j_2.e)
            k1.b_2.p(localMap, composer, v2.j_2.d)
            val setCompositeKey = v2.j_2.f
            if (composer.S || composer.K() != compositeKey) {
                a6.a_2.v(compositeKey, composer, compositeKey, setCompositeKey)
            }
            k1.b_2.p(materialized, composer, v2.j_2.c)
            content.invoke(i0.u_2.a, composer, ((contentChanged shr 6) and 0x70) or 6)
            composer.p(true)
        } else {
            composer.Q()
        }
        val scope = composer.r()
        if (scope != null) {
            scope.d = t9.s(this, colors, contentPadding, content, changed, defaults)
        }
    }

    /**
     * Draws a row with a weighted column holding the title and description, then a fixed 56 by 80
     * column holding the switch, the status text and, when warning is true, an extra warning line.
     */
    fun switchRow(title: String, description: String, checked: Boolean, statusText: String, warning: Boolean,
                  colors: t9.v_2, onCheckedChange: Function1<Any?, Any?>, composer: r_2, changed: Int) {
        composer.W(701812577)
        // Eight parameters plus this each get a field of dirty three bits apart. For example,
        // colors uses 131072 or 65536 (bits 16-18), and this uses 8388608 or 4194304 (bits 22-24).
        val dirty = changed or (if (composer.f(title)) 4 else 2) or (if (composer.f(description)) 32 else 16) or
                (if (composer.g(checked)) 256 else 128) or (if (composer.f(statusText)) 2048 else 1024) or
                (if (composer.g(warning)) 16384 else 8192) or (if (composer.f(colors)) 131072 else 65536) or
                (if (composer.h(onCheckedChange)) 1048576 else 524288) or (if (composer.h(this)) 8388608 else 4194304)
        // 0x492493 picks bit 0 and the lowest bit of each field (1, 4, 7, 10, 13, 16, 19 and 22).
        // 4793490 is that mask without bit 0, so the test is false only when bit 0 is clear and
        // every field carries its smaller value.
        if (composer.N(dirty and 1, (dirty and 0x492493) != 4793490)) {
            val modifierCompanion = o_2.a
            val rowModifier = androidx.compose.foundation.layout.a_2.m(
                    androidx.compose.foundation.layout.c_2.d(modifierCompanion, 1.0f), 16f, 12f)
            val rowPolicy = w0_2.a(j_2.a, w1.c_2.l, composer, 48)
            val rowKey = java.lang.Long.hashCode(composer.T)
            val rowLocals = composer.l()
            val rowMaterialized = w1.a_2.c(composer, rowModifier)
            val constructor = v2.j_2.b
            composer.Y()
            if (composer.S) {
                composer.k(constructor)
            } else {
                composer.i0()
            }
            val setPolicy = v2.j_2.e
            k1.b_2.p(rowPolicy, composer, setPolicy)
            val setLocals = v2.j_2.d
            k1.b_2.p(rowLocals, composer, setLocals)
            val setCompositeKey = v2.j_2.f
            if (composer.S || composer.K() != rowKey) {
                a6.a_2.v(rowKey, composer, rowKey, setCompositeKey)
            }
            val setModifier = v2.j_2.c
            k1.b_2.p(rowMaterialized, composer, setModifier)
            if (!(1.0f > 0.0)) {
                j0.a_2.a("invalid weight; must be greater than zero")
            }
            val textWeight = LayoutWeightElement(1.0f, true)
            val vertical = j_2.c
            val textPolicy = s.a(vertical, w1.c_2.n, composer, 0)
            val textKey = java.lang.Long.hashCode(composer.T)
            val textLocals = composer.l()
            val textMaterialized = w1.a_2.c(composer, textWeight)
            composer.Y()
            if (composer.S) {
                composer.k(constructor)
            } else {
                composer.i0()
            }
            k1.b_2.p(textPolicy, composer, setPolicy)
            k1.b_2.p(textLocals, composer, setLocals)
            if (composer.S || composer.K() != textKey) {
                a6.a_2.v(textKey, composer, textKey, setCompositeKey)
            }
            k1.b_2.p(textMaterialized, composer, setModifier)
            m5_2.b(title, null, colors.c, s7.a_2.x(16), k3.l.g, null, 0L, null, null, 0L, 0, false, 0, 0, null,
                    composer, (dirty and 0xe) or 0x186000, 0, 262058)
            i0.d_2.b(composer, androidx.compose.foundation.layout.c_2.e(modifierCompanion, 6f))
            m5_2.b(description, null, colors.d, s7.a_2.x(13), null, null, 0L, null, null, s7.a_2.x(18), 0, false, 0,
                    0, null, composer, ((dirty shr 3) and 0xe) or 0x6000, 48, 260074)
            composer.p(true)
            i0.d_2.b(composer, androidx.compose.foundation.layout.c_2.o(modifierCompanion, 14f))
            val switchModifier = androidx.compose.foundation.layout.c_2.p(modifierCompanion, 56f, 80f)
            val switchPolicy = s.a(vertical, w1.c_2.o, composer, 48)
            val switchKey = java.lang.Long.hashCode(composer.T)
            val switchLocals = composer.l()
            val switchMaterialized = w1.a_2.c(composer, switchModifier)
            composer.Y()
            if (composer.S) {
                composer.k(constructor)
            } else {
                composer.i0()
            }
            k1.b_2.p(switchPolicy, composer, setPolicy)
            k1.b_2.p(switchLocals, composer, setLocals)
            if (composer.S || composer.K() != switchKey) {
                a6.a_2.v(switchKey, composer, switchKey, setCompositeKey)
            }
            k1.b_2.p(switchMaterialized, composer, setModifier)
            // Repacks the fields for toggleSwitch. checked moves from bits 7-9 to 1-3, colors from
            // bits 16-18 to 4-6, onCheckedChange from bits 19-21 to 7-9, and this from bits 22-24
            // to 10-12.
            val shifted = dirty shr 12
            toggleSwitch(checked, colors, onCheckedChange, composer,
                    ((dirty shr 6) and 0xe) or (shifted and 0x70) or (shifted and 0x380) or (shifted and 0x1c00))
            i0.d_2.b(composer, androidx.compose.foundation.layout.c_2.e(modifierCompanion, 1f))
            // The status text uses colors.k when warning is true and colors.i otherwise. The
            // warning line below uses colors.j, so a warning row shows two different accent
            // colours.
            m5_2.b(statusText, null, if (warning) colors.k else colors.i, s7.a_2.x(12), k3.l.f, null, 0L, null,
                    r3.k_2(3), 0L, 0, false, 0, 0, null, composer, ((dirty shr 9) and 0xe) or 0x186000, 0, 261034)
            if (warning) {
                composer.V(1112058225)
                val warningText = getString(R.string.child_settings_switch_warning)
                m5_2.b(warningText, null, colors.j, s7.a_2.x(11), null, null, 0L, null, r3.k_2(3), 0L, 0, false, 0, 0,
                        null, composer, 24576, 0, 261098)
            } else {
                composer.V(1083628528)
            }
            composer.p(false)
            composer.p(true)
            composer.p(true)
        } else {
            composer.Q()
        }
        val scope = composer.r()
        if (scope != null) {
            scope.d = t9.d_2(this, title, description, checked, statusText, warning, colors, onCheckedChange, changed)
        }
    }

    /**
     * Returns a tri-state. It gives null when no guardian entry matches the current user id,
     * including the case where m.q.e() is null and "" is used as the id. Otherwise it gives the
     * matching entry's normalizedIsMaster().
     */
    fun isCurrentUserMaster(): Boolean? {
        val userId = m.q.e()?.userId ?: ""
        @Suppress("UNCHECKED_CAST")
        val relationship = (guardianList.value as List<GuardianRelationship>).find { it.userId == userId }
        return relationship?.normalizedIsMaster()
    }

    /**
     * Calls m.q.v only when the bound user is not already selected, so calling it again for a
     * selected user does nothing.
     */
    fun switchToUser(state: p_2) {
        val bindUser = state.a
        if (!bindUser.isSelected) {
            m.q.v(bindUser, this)
        }
    }

    fun getChildUserId(): String = childUserIdLazy.value as String

    fun getSelectedTab(): Int = selectedTab.g()

    fun getCurrentState(): p_2? = currentState.value as p_2?

    fun openUnbindPage(state: p_2) {
        switchToUser(state)
        // The backslash-escaped ${language}, ${token} and ${userid} stay as literal text in the
        // URL. Only the base from p9.g_2.b() and the child user id are filled in here.
        openWebPage(p9.g_2.b() + "unConnector?language=\${language}&childrenUserId=" + getChildUserId() +
                "&token=\${token}&userid=\${userid}")
    }

    fun openWebPage(url: String) {
        MKWebViewActivity.start(this, url, p9.c0_2.b, qb.j_2(23))
    }

    /**
     * A reentry guard: while loading is true, the call returns at once without running task or
     * callback. loading is set to true before the coroutine is launched, so two quick calls start
     * only one task.
     */
    fun runWithLoading(callback: Function0<Any?>, task: Function1<Any?, Any?>) {
        if (loading.value as Boolean) {
            return
        }
        loading.value = true
        i0_2.y(l9.a_2.w(this), null, i1.h_2(task, this, callback, null), 3)
    }

    /**
     * Locks the requested action for one minute, then runs it through runWithLoading. A call made
     * during the lock only shows the string resource and returns.
     */
    fun requestDeviceAction(restart: Boolean) {
        val now = System.currentTimeMillis()
        // Parsed as (restart && now < restartUnlockTime) || (!restart && now < iconUnlockTime), so
        // each action checks only its own deadline.
        if (restart && now < restartUnlockTime || !restart && now < iconUnlockTime) {
            com.drabelia.mkbase.utils.m.c(getString(R.string.child_settings_action_locked))
            return
        }
        if (loading.value as Boolean) {
            return
        }
        // Each action stays locked for one minute after it is triggered.
        val unlockAt = now + 60000L
        // For example, a restart at now = 1,000,000 sets restartUnlockTime to 1,060,000. A second
        // restart at 1,030,000 is refused, while an icon request at that moment still passes.
        if (restart) {
            restartUnlockTime = unlockAt
        } else {
            iconUnlockTime = unlockAt
        }
        // The deadline is written before runWithLoading is called, and only when loading is false,
        // so runWithLoading launches the task that the lock belongs to.
        runWithLoading(t9.b_2(this, 17), ob.q_2(restart, this, null))
    }

    fun setSelectedAppItem(item: t9.u_2?) {
        selectedAppItem.value = item
    }

    fun setCurrentState(state: p_2?) {
        currentState.value = state
    }

    /**
     * Lays out the action buttons in a column spaced 10f apart. There is one owner button for
     * non-isIos devices, three buttons for isIos devices (icon, restart and an alert-styled one)
     * and a main button that always appears last.
     */
    fun actionButtons(state: p_2, colors: t9.v_2, composer: r_2, changed: Int) {
        composer.W(1190032977)
        val dirty = changed or (if (composer.h(state)) 4 else 2) or (if (composer.f(colors)) 32 else 16) or
                (if (composer.h(this)) 256 else 128)
        if (composer.N(dirty and 1, (dirty and 0x93) != 146)) {
            val bindUser = state.a
            val deviceState = state.b
            // isIos is true when either the bind-user brand or the device BRAND passes wm.n_2.i0
            // against the same literal. The companion function isCnAndroidNonOwner uses the same
            // pair of checks.
            val isIos = wm.n_2.i0(bindUser.brand, "iOS") || wm.n_2.i0(deviceState.BRAND, "iOS")
            val columnPolicy = s.a(j_2.g(10f), w1.c_2.n, composer, 6)
            val compositeKey = java.lang.Long.hashCode(composer.T)
            val localMap = composer.l()
            val materialized = w1.a_2.c(composer, o_2.a)
            val constructor = v2.j_2.b
            composer.Y()
            if (composer.S) {
                composer.k(constructor)
            } else {
                composer.i0()
            }
            k1.b_2.p(columnPolicy, composer, v2.j_2.e)
            k1.b_2.p(localMap, composer, v2.j_2.d)
            val setCompositeKey = v2.j_2.f
            if (composer.S || composer.K() != compositeKey) {
                a6.a_2.v(compositeKey, composer, compositeKey, setCompositeKey)
            }
            k1.b_2.p(materialized, composer, v2.j_2.c)
            val empty = k1.n_2.a
            // The first button appears only for non-isIos devices that are device owner, profile
            // owner or have managerIsActivate set.
            if (!isIos && (deviceState.isDeviceOwner || deviceState.isProfileOwner || deviceState.managerIsActivate)) {
                composer.V(458873621)
                val label = getString(R.string.child_settings_exit_owner)
                val invalid = composer.h(this)
                var onClick = composer.K()
                if (invalid || onClick == empty) {
                    onClick = t9.b_2(this, 7)
                    composer.f0(onClick)
                }
                // defaults 28 = 4 | 8 | 16 marks enabled, filled and alert as defaulted.
                // actionButton therefore ignores the three false literals and uses enabled true,
                // filled false and alert false.
                actionButton(label, colors, false, false, false, onClick as Function0<Any?>, composer,
                        ((dirty shl 12) and 0x380000) or (dirty and 0x70), 28)
            } else {
                composer.V(435661627)
            }
            composer.p(false)
            if (isIos) {
                composer.V(459143569)
                val iconLabel = getString(R.string.child_settings_hide_icon)
                // The enabled flags are computed from the clock each time this method runs. They
                // compare against the deadlines set by requestDeviceAction, so each button is
                // disabled for the minute after its action starts.
                val iconEnabled = System.currentTimeMillis() >= iconUnlockTime
                val iconInvalid = composer.h(this)
                var iconClick = composer.K()
                if (iconInvalid || iconClick == empty) {
                    iconClick = t9.b_2(this, 8)
                    composer.f0(iconClick)
                }
                val colorsBits = dirty and 0x70
                val thisBits = (dirty shl 12) and 0x380000
                val buttonBits = colorsBits or thisBits
                // defaults 24 = 8 | 16 keeps the explicit enabled value and lets filled and alert
                // default to false.
                actionButton(iconLabel, colors, iconEnabled, false, false, iconClick as Function0<Any?>, composer, buttonBits, 24)
                val restartLabel = getString(R.string.child_settings_restart_control)
                val restartEnabled = System.currentTimeMillis() >= restartUnlockTime
                val restartInvalid = composer.h(this)
                var restartClick = composer.K()
                if (restartInvalid || restartClick == empty) {
                    restartClick = t9.b_2(this, 9)
                    composer.f0(restartClick)
                }
                actionButton(restartLabel, colors, restartEnabled, false, false, restartClick as Function0<Any?>, composer,
                        buttonBits, 24)
                val alertLabel = getString(R.string.child_settings_remove_control)
                val alertInvalid = composer.h(this) or composer.h(state)
                var alertClick = composer.K()
                if (alertInvalid || alertClick == empty) {
                    alertClick = t9.m(this, state, 0)
                    composer.f0(alertClick)
                }
                // defaults 12 = 4 | 8 makes enabled default to true and filled to false, while
                // alert = true is passed explicitly. 0x6000 fills the alert field so composer.g is
                // not queried for it.
                actionButton(alertLabel, colors, false, false, true, alertClick as Function0<Any?>, composer,
                        colorsBits or 0x6000 or thisBits, 12)
            } else {
                composer.V(435661627)
            }
            composer.p(false)
            // The alternate label is used only when masterCheckPending is true and the lookup
            // returns exactly false. A null result, meaning no matching guardian, keeps the normal
            // label.
            val mainLabel = if ((masterCheckPending.value as Boolean) && isCurrentUserMaster() == false) {
                getString(R.string.child_settings_apply_unbind)
            } else {
                getString(R.string.child_settings_unbind)
            }
            val mainInvalid = composer.h(this) or composer.h(state)
            var mainClick = composer.K()
            if (mainInvalid || mainClick == empty) {
                mainClick = t9.m(this, state, 1)
                composer.f0(mainClick)
            }
            // defaults 20 = 4 | 16 makes enabled default to true and alert to false, while filled
            // = true is passed explicitly, so this is the only button with the filled background
            // and 12f corners.
            actionButton(mainLabel, colors, false, true, false, mainClick as Function0<Any?>, composer,
                    (dirty and 0x70) or 0xc00 or ((dirty shl 12) and 0x380000), 20)
            composer.p(true)
        } else {
            composer.Q()
        }
        val scope = composer.r()
        if (scope != null) {
            scope.d = t9.l(this, state, colors, changed, 1)
        }
    }

    /**
     * Order matters here. The child id is checked first, then the loader is created and its first
     * state stored, and the activity finishes if that state is null. Only after that are the
     * title, back handler, Compose content and observers set up and the requests launched.
     */
    override fun initView() {
        // When wm.n_2.q0 holds for the child id, the parent_child_error string is passed to m.c
        // and the activity finishes before stateLoader is assigned.
        if (wm.n_2.q0(getChildUserId())) {
            com.drabelia.mkbase.utils.m.c(getString(R.string.parent_child_error))
            finish()
            return
        }
        val loader = n_2(getChildUserId())
        stateLoader = loader
        // The state is stored before the null check so that getCurrentState can be used for the
        // check. A null result leads to the message and finish below.
        setCurrentState(loader.g())
        if (getCurrentState() == null) {
            com.drabelia.mkbase.utils.m.c(getString(R.string.child_settings_child_not_found))
            finish()
            return
        }
        binding.b.setTitle(getString(R.string.mtk_title_child_settings))
        binding.b.setOnBackClickListener(aa.a_2(this, 28))
        val composeView: ComposeView = binding.c
        // The observers below are registered after setContent, each wrapping a t9.k_2 selector (0,
        // 1, 3 or 4) in aa.c0_2.
        composeView.setContent(s1.b_2(t9.f_2(this, 2, 0.toByte()), true, -838445893).content())
        m.q.g.e(this, aa.c0_2(t9.k_2(this, 0), 21))
        val userStore = wa.w0_2.u
        userStore.i.e(this, aa.c0_2(t9.k_2(this, 1), 21))
        userStore.d.e(this, aa.c0_2(t9.k_2(this, 3), 21))
        userStore.f.e(this, aa.c0_2(t9.k_2(this, 4), 21))
        // userRequested and statusRequested are both set before their coroutines are launched, so
        // a repeated initView cannot queue either request twice.
        if (!userRequested) {
            userRequested = true
            i0_2.y(l9.a_2.w(this), null, aa.q0_2(this, true, null, 3), 3)
        }
        if (statusRequested) {
            return
        }
        statusRequested = true
        i0_2.y(l9.a_2.w(this), null, aa.y_2(this, null, 27), 3)
    }

    /**
     * Draws a full-width clickable card with a title and subtitle in a weighted column and a
     * trailing 22f icon tinted from colors.d. The click handler comes from t9.m with selector 2
     * and is rebuilt when this or state changes.
     */
    fun navigationRow(state: p_2, colors: t9.v_2, composer: r_2, changed: Int) {
        composer.W(-1649160809)
        val dirty = changed or (if (composer.h(state)) 4 else 2) or (if (composer.f(colors)) 32 else 16) or
                (if (composer.h(this)) 256 else 128)
        if (composer.N(dirty and 1, (dirty and 0x93) != 146)) {
            val modifierCompanion = o_2.a
            val background = androidx.compose.foundation.a_2.b(
                    androidx.compose.foundation.layout.c_2.d(modifierCompanion, 1.0f), colors.b, f_2.a(6f))
            val invalid = composer.h(this) or composer.h(state)
            var onClick = composer.K()
            if (invalid || onClick == k1.n_2.a) {
                onClick = t9.m(this, state, 2)
                composer.f0(onClick)
            }
            val rowModifier = androidx.compose.foundation.layout.a_2.m(
                    androidx.compose.foundation.c_2.c(background, false, null, onClick as Function0<Any?>, 15), 16f, 12f)
            val rowPolicy = w0_2.a(j_2.a, w1.c_2.l, composer, 48)
            val rowKey = java.lang.Long.hashCode(composer.T)
            val rowLocals = composer.l()
            val rowMaterialized = w1.a_2.c(composer, rowModifier)
            val constructor = v2.j_2.b
            composer.Y()
            if (composer.S) {
                composer.k(constructor)
            } else {
                composer.i0()
            }
            val setPolicy = v2.j_2.e
            k1.b_2.p(rowPolicy, composer, setPolicy)
            val setLocals = v2.j_2.d
            k1.b_2.p(rowLocals, composer, setLocals)
            val setCompositeKey = v2.j_2.f
            if (composer.S || composer.K() != rowKey) {
                a6.a_2.v(rowKey, composer, rowKey, setCompositeKey)
            }
            val setModifier = v2.j_2.c
            k1.b_2.p(rowMaterialized, composer, setModifier)
            if (!(1.0f > 0.0)) {
                j0.a_2.a("invalid weight; must be greater than zero")
            }
            val textWeight = LayoutWeightElement(1.0f, true)
            val textPolicy = s.a(j_2.c, w1.c_2.n, composer, 0)
            val textKey = java.lang.Long.hashCode(composer.T)
            val textLocals = composer.l()
            val textMaterialized = w1.a_2.c(composer, textWeight)
            composer.Y()
            if (composer.S) {
                composer.k(constructor)
            } else {
                composer.i0()
            }
            k1.b_2.p(textPolicy, composer, setPolicy)
            k1.b_2.p(textLocals, composer, setLocals)
            if (composer.S || composer.K() != textKey) {
                a6.a_2.v(textKey, composer, textKey, setCompositeKey)
            }
            k1.b_2.p(textMaterialized, composer, setModifier)
            val title = getString(R.string.child_settings_nav_title)
            m5_2.b(title, null, colors.c, s7.a_2.x(16), k3.l.g, null, 0L, null, null, 0L, 0, false, 0, 0, null,
                    composer, 1597440, 0, 262058)
            i0.d_2.b(composer, androidx.compose.foundation.layout.c_2.e(modifierCompanion, 4f))
            val subtitle = getString(R.string.child_settings_nav_subtitle)
            m5_2.b(subtitle, null, colors.d, s7.a_2.x(13), null, null, 0L, null, null, s7.a_2.x(19), 0, false, 0, 0,
                    null, composer, 24576, 48, 260074)
            composer.p(true)
            val arrow = td.f_2.D(R.drawable.ic_arrow_right, composer, 6)
            val tint = d2.m(colors.d, 5)
            n2.c_2.c(arrow, null, androidx.compose.foundation.layout.c_2.k(modifierCompanion, 22f), tint, composer,
                    432, 56)
            composer.p(true)
        } else {
            composer.Q()
        }
        val scope = composer.r()
        if (scope != null) {
            scope.d = t9.l(this, state, colors, changed, 2)
        }
    }

    /**
     * Shows the lock-section dialog. Its dismiss handler is t9.b_2 with selector 6, and its three
     * content slots come from t9.f_2 and t9.h_2 with selectors 5, 3 and 4. colors.b is the
     * container colour.
     */
    fun lockSectionDialog(colors: t9.v_2, composer: r_2, changed: Int) {
        composer.W(1859365111)
        var dirty = if ((changed and 6) == 0) {
            changed or (if (composer.f(colors)) 4 else 2)
        } else {
            changed
        }
        if ((changed and 0x30) == 0) {
            dirty = dirty or (if (composer.h(this)) 32 else 16)
        }
        if (composer.N(dirty and 1, (dirty and 0x13) != 18)) {
            val containerColor = colors.b
            val invalid = composer.h(this)
            var onDismiss = composer.K()
            if (invalid || onDismiss == k1.n_2.a) {
                onDismiss = t9.b_2(this, 6)
                composer.f0(onDismiss)
            }
            j3_2.a(onDismiss as Function0<Any?>, g_2.d(1689015215, t9.f_2(this, 5, 0.toByte()), composer), null, null, null,
                    g_2.d(-957342677, t9.h_2(this, colors, 3, 0.toByte()), composer),
                    g_2.d(-1618932150, t9.h_2(this, colors, 4, 0.toByte()), composer), null, containerColor, 0L, 0L,
                    0L, 0.0f, null, composer, 1769520, 0, 16028)
        } else {
            composer.Q()
        }
        val scope = composer.r()
        if (scope != null) {
            scope.d = t9.i_2(this, colors, changed, 3)
        }
    }

    /**
     * Draws a row with a label followed by ":", the value, a small button running onFirstAction, a
     * weighted spacer and a second small button running onSecondAction. The spacer pushes the
     * second button to the row's end.
     */
    fun labeledActionsRow(value: String, colors: t9.v_2, onFirstAction: Function0<Any?>, onSecondAction: Function0<Any?>,
                          composer: r_2, changed: Int) {
        composer.W(-531325738)
        val dirty = changed or (if (composer.f(value)) 4 else 2) or (if (composer.f(colors)) 32 else 16) or
                (if (composer.h(onFirstAction)) 256 else 128) or (if (composer.h(onSecondAction)) 2048 else 1024) or
                (if (composer.h(this)) 16384 else 8192)
        if (composer.N(dirty and 1, (dirty and 0x2493) != 9362)) {
            val modifierCompanion = o_2.a
            val rowModifier = androidx.compose.foundation.layout.c_2.d(modifierCompanion, 1.0f)
            val rowPolicy = w0_2.a(j_2.a, w1.c_2.l, composer, 48)
            val compositeKey = java.lang.Long.hashCode(composer.T)
            val localMap = composer.l()
            val materialized = w1.a_2.c(composer, rowModifier)
            val constructor = v2.j_2.b
            composer.Y()
            if (composer.S) {
                composer.k(constructor)
            } else {
                composer.i0()
            }
            k1.b_2.p(rowPolicy, composer, v2.j_2.e)
            k1.b_2.p(localMap, composer, v2.j_2.d)
            val setCompositeKey = v2.j_2.f
            if (composer.S || composer.K() != compositeKey) {
                a6.a_2.v(compositeKey, composer, compositeKey, setCompositeKey)
            }
            k1.b_2.p(materialized, composer, v2.j_2.c)
            // The label and the second button text are built from the same string resource, once
            // with ":" and once with "?" appended.
            m5_2.b(u1.p_2.h(getString(R.string.child_settings_age), ":"), null, colors.d, ae.a_2.z(R.dimen.sp_13, composer), null, null,
                    0L, null, null, 0L, 0, false, 0, 0, null, composer, 0, 0, 262122)
            i0.d_2.b(composer,
                    androidx.compose.foundation.layout.c_2.o(modifierCompanion, ae.a_2.y(R.dimen.dp_8, composer)))
            m5_2.b(value, null, colors.c, ae.a_2.z(R.dimen.sp_13, composer), k3.l.f, null, 0L, null, null, 0L, 0, false,
                    0, 0, null, composer, (dirty and 0xe) or 0x180000, 0, 262058)
            i0.d_2.b(composer,
                    androidx.compose.foundation.layout.c_2.o(modifierCompanion, ae.a_2.y(R.dimen.dp_6, composer)))
            val firstLabel = getString(R.string.child_settings_modify)
            val colorsBits = dirty and 0x70
            val shifted = dirty shr 3
            val thisBits = shifted and 0x1c00
            // (dirty and 0x3f0) passes the colors and onFirstAction fields unchanged, since they
            // already sit in bits 4-9 where smallButton expects them. The this field moves from
            // bits 13-15 down to 10-12.
            smallButton(firstLabel, colors, onFirstAction, composer, (dirty and 0x3f0) or thisBits)
            if (!(1.0f > 0.0)) {
                j0.a_2.a("invalid weight; must be greater than zero")
            }
            i0.d_2.b(composer, LayoutWeightElement(1.0f, true))
            // For the second button, onSecondAction's field (bits 10-12) moves down to bits 7-9,
            // so smallButton tracks the second callback instead of the first.
            smallButton(u1.p_2.h(getString(R.string.child_settings_age), "?"), colors, onSecondAction, composer,
                    (shifted and 0x380) or colorsBits or thisBits)
            composer.p(true)
        } else {
            composer.Q()
        }
        val scope = composer.r()
        if (scope != null) {
            scope.d = oa.x_2(this, value, colors, onFirstAction, onSecondAction, changed)
        }
    }

    /**
     * Shows a bottom sheet of age options and passes them to the content built by aa.r1_2. The
     * sheet corners are rounded from one dimension resource, and the sheet is dismissed through
     * t9.b_2 with selector 5.
     */
    fun ageSelectorSheet(colors: t9.v_2, composer: r_2, changed: Int) {
        composer.W(-1244833475)
        var dirty = if ((changed and 6) == 0) {
            changed or (if (composer.f(colors)) 4 else 2)
        } else {
            changed
        }
        if ((changed and 0x30) == 0) {
            dirty = dirty or (if (composer.h(this)) 32 else 16)
        }
        if (composer.N(dirty and 1, (dirty and 0x13) != 18)) {
            val sheetState = d2_2.f(null, composer, 6, 2)
            val range = tm.f_2(19, 2, -1)
            // Each age from the range is paired with its label through cm.j_2. For example, 7
            // gives "7", 19 gives "18+" and 2 gives "<3".
            val options = ArrayList<Any>(dm.s.Z(range))
            val iterator = range.iterator() as IntIterator
            while (iterator.hasNext()) {
                val age = iterator.nextInt()
                // 2 and 19 are shown as the open-ended ends of the range.
                val label = if (age != 2) (if (age != 19) age.toString() else "18+") else "<3"
                options.add(cm.j_2(age, label))
            }
            val invalid = composer.h(this)
            var onDismiss = composer.K()
            if (invalid || onDismiss == k1.n_2.a) {
                onDismiss = t9.b_2(this, 5)
                composer.f0(onDismiss)
            }
            d2_2.a(onDismiss as Function0<Any?>, null, sheetState, 0.0f, false,
                    f_2.b(ae.a_2.y(R.dimen.dp_20, composer), ae.a_2.y(R.dimen.dp_20, composer), 0.0f, 0.0f, 12), colors.b,
                    0L, 0.0f, 0L, null, null, null, g_2.d(-1249152737, aa.r1_2(colors, this, options, 12), composer),
                    composer, 24576, 7050)
        } else {
            composer.Q()
        }
        val scope = composer.r()
        if (scope != null) {
            scope.d = t9.i_2(this, colors, changed, 2)
        }
    }

    /**
     * A wheel-style list of age options. It scrolls to the option matching selected and reports a
     * new choice through onSelected when the centred index changes. It also draws fades and
     * colours through a remembered draw block.
     */
    fun ageWheelPicker(options: ArrayList<*>, selected: Int, colors: t9.v_2, modifier: Modifier,
                       onSelected: Function1<Any?, Any?>, composer: r_2, changed: Int) {
        composer.W(-1851331594)
        val dirty = changed or (if (composer.h(options)) 4 else 2) or (if (composer.d(selected)) 32 else 16) or
                (if (composer.f(colors)) 256 else 128) or (if (composer.f(modifier)) 2048 else 1024) or
                (if (composer.h(onSelected)) 16384 else 8192)
        if (composer.N(dirty and 1, (dirty and 0x2493) != 9362)) {
            val itemHeight = ae.a_2.y(R.dimen.dp_42, composer)
            val extraHeight = ae.a_2.y(R.dimen.dp_30, composer)
            val pickerHeight = ae.a_2.y(R.dimen.dp_24, composer) + extraHeight
            val itemHeightPx = (composer.j(o1_2.h) as s3.c_2).J(itemHeight)
            val fadeSize = ae.a_2.y(R.dimen.dp_1, composer)
            // A value with no matching option, such as selected = 25 when only 2 to 19 exist,
            // gives -1 here and is clamped to index 0.
            var initialIndex = options.indexOfFirst { ((it as cm.j_2<*, *>).b as Number).toInt() == selected }
            if (initialIndex < 0) {
                initialIndex = 0
            }
            val listState = k0.c0_2.a(initialIndex, composer, 2)
            val flingBehavior = n2.c_2.G(listState, composer)
            val empty = k1.n_2.a
            // The coroutine scope is created only when the stored slot is empty and is never
            // rebuilt on later passes. The item block uses it.
            var scopeSlot = composer.K()
            if (scopeSlot == empty) {
                scopeSlot = k1.b_2.l(composer)
                composer.f0(scopeSlot)
            }
            val coroutineScope = scopeSlot as CoroutineScope
            // The centre-index holder is also created only when empty, from qb.x0_2 over
            // listState. It keeps the same listState it started with even if options change later.
            var centerSlot = composer.K()
            if (centerSlot == empty) {
                centerSlot = d_2.c(qb.x0_2(listState, 1))
                composer.f0(centerSlot)
            }
            val centerIndexState = centerSlot as State<Any?>
            val centerIndex = centerIndexState.value as Int?
            val effectInvalid = composer.h(options) or ((dirty and 0x70) == 32) or ((0xe000 and dirty) == 16384)
            var effect = composer.K()
            if (effectInvalid || effect == empty) {
                effect = i1.h_2(centerIndexState, options, selected, onSelected, null)
                composer.f0(effect)
            }
            k1.b_2.g(centerIndex, composer, effect as Function2<Any?, Any?, Any?>)
            val sizedModifier = androidx.compose.foundation.layout.c_2.e(modifier, pickerHeight)
            val colorsBits = dirty and 0x380
            // colorsBits == 256 means composer.f(colors) returned true, so a colour change also
            // rebuilds the draw block. A change in item height in pixels or in fade size does the
            // same.
            val drawInvalid = composer.d(itemHeightPx) or composer.c(fadeSize) or (colorsBits == 256)
            var drawBlock = composer.K()
            if (drawInvalid || drawBlock == empty) {
                drawBlock = t9.o_2(itemHeightPx, fadeSize, colors)
                composer.f0(drawBlock)
            }
            val boxModifier = androidx.compose.ui.draw.a_2.a(sizedModifier, drawBlock as Function1<Any?, Any?>)
            val boxPolicy = i0.n_2.d(w1.c_2.b, false)
            val compositeKey = java.lang.Long.hashCode(composer.T)
            val localMap = composer.l()
            val materialized = w1.a_2.c(composer, boxModifier)
            val constructor = v2.j_2.b
            composer.Y()
            if (composer.S) {
                composer.k(constructor)
            } else {
                composer.i0()
            }
            k1.b_2.p(boxPolicy, composer, v2.j_2.e)
            k1.b_2.p(localMap, composer, v2.j_2.d)
            val setCompositeKey = v2.j_2.f
            if (composer.S || composer.K() != compositeKey) {
                a6.a_2.v(compositeKey, composer, compositeKey, setCompositeKey)
            }
            k1.b_2.p(materialized, composer, v2.j_2.c)
            val listModifier = androidx.compose.foundation.layout.c_2.e(
                    androidx.compose.foundation.layout.c_2.d(o_2.a, 1.0f), pickerHeight)
            // Vertical padding keeps the first and last items able to reach the center slot.
            val contentPadding = androidx.compose.foundation.layout.a_2.a(0.0f, (pickerHeight - itemHeight) / 2, 1)
            val horizontalAlignment = w1.c_2.o
            val itemsInvalid = composer.h(options) or composer.d(initialIndex) or (colorsBits == 256) or
                    composer.c(itemHeight) or composer.h(coroutineScope) or composer.f(listState)
            var itemsBlock = composer.K()
            if (itemsInvalid || itemsBlock == empty) {
                itemsBlock = t9.p_2(options, initialIndex, colors, itemHeight, coroutineScope, listState,
                        centerIndexState)
                composer.f0(itemsBlock)
            }
            z8.f_2.a(listModifier, listState, contentPadding, null, horizontalAlignment, flingBehavior, false, null,
                    itemsBlock as Function1<Any?, Any?>, composer, 196608, 408)
            composer.p(true)
        } else {
            composer.Q()
        }
        val scope = composer.r()
        if (scope != null) {
            scope.d = a0.y1_2(this, options, selected, colors, modifier, onSelected, changed, 5)
        }
    }

    /**
     * Shows the image for url clipped by f_2.a on colors.a, clickable through onClick. While the
     * load result is null it shows the drawable resource instead, and the size and click area stay
     * the same.
     */
    fun avatarImage(url: String, contentDescription: String, colors: t9.v_2, size: Float, modifier: Modifier,
                    onClick: Function0<Any?>, composer: r_2, changed: Int, defaults: Int) {
        val background = colors.a
        var imageSize = size
        composer.W(650874458)
        var dirty = (if (composer.f(url)) 4 else 2) or changed or (if (composer.f(contentDescription)) 32 else 16) or
                (if (composer.f(colors)) 256 else 128)
        // Defaults bit 8 sets size to 64f and bit 0x10 sets the modifier to o_2.a. Defaulted
        // parameters get fixed dirty fields so the composer is not queried for them.
        val sizeDefault = defaults and 8
        if (sizeDefault != 0) {
            dirty = dirty or 0xc00
        } else if ((changed and 0xc00) == 0) {
            dirty = dirty or (if (composer.c(imageSize)) 2048 else 1024)
        }
        val modifierDefault = defaults and 0x10
        val finalDirty = (if (modifierDefault != 0) {
            dirty or 0x6000
        } else {
            dirty or (if (composer.f(modifier)) 16384 else 8192)
        }) or (if (composer.h(onClick)) 131072 else 65536)
        val actualModifier: Modifier
        if (composer.N(finalDirty and 1, (0x12493 and finalDirty) != 74898)) {
            if (sizeDefault != 0) {
                imageSize = 64f
            }
            actualModifier = if (modifierDefault != 0) {
                o_2.a
            } else {
                modifier
            }
            val appContext = (composer.j(LocalContext) as Context).applicationContext
            // The loader lambda is rebuilt when the url field holds 4 or when composer.h reports
            // the application context. A new url therefore starts a new load, and d_2.j is also
            // keyed on url.
            val loaderInvalid = ((finalDirty and 0xe) == 4) or composer.h(appContext)
            var loader = composer.K()
            if (loaderInvalid || loader == k1.n_2.a) {
                loader = qb.f0_2(url, appContext, null, 1)
                composer.f0(loader)
            }
            val bitmapState = d_2.j(url, loader as Function2<Any?, Any?, Any?>, composer, ((finalDirty shl 3) and 0x70) or 6)
            val bitmap = bitmapState.value as ImageBitmap?
            val rectangle = d2.i0_2.a
            if (bitmap != null) {
                composer.V(-1575666838)
                val loaded = bitmapState.value as ImageBitmap
                n2.c_2.d(loaded, contentDescription,
                        androidx.compose.foundation.c_2.c(androidx.compose.foundation.a_2.b(
                                l9.a_2.i(androidx.compose.foundation.layout.c_2.k(actualModifier, imageSize), f_2.a),
                                background, rectangle), false, null, onClick, 15),
                        composer, (finalDirty and 0x70) or 0x6000, 232)
                composer.p(false)
            } else {
                composer.V(-1575288855)
                n2.c_2.b(s7.a_2.G(R.mipmap.child_default_avatar, composer, 0), contentDescription,
                        androidx.compose.foundation.c_2.c(androidx.compose.foundation.a_2.b(
                                l9.a_2.i(androidx.compose.foundation.layout.c_2.k(actualModifier, imageSize), f_2.a),
                                background, rectangle), false, null, onClick, 15),
                        null, t2.k_2.a, 0.0f, null, composer, (finalDirty and 0x70) or 0x6000, 104)
                composer.p(false)
            }
        } else {
            composer.Q()
            // On the skipped path, the incoming modifier is kept so the stored re-entry lambda
            // receives the same arguments.
            actualModifier = modifier
        }
        val scope = composer.r()
        if (scope != null) {
            scope.d = c0.t0_2(this, url, contentDescription, colors, imageSize, actualModifier, onClick, changed,
                    defaults)
        }
    }

    /**
     * Restyles the system bars on every resume, then re-reads the state. A null result from the
     * loader keeps the current state instead of clearing the screen.
     */
    override fun onResume() {
        super.onResume()
        td.f_2.d(this, true, false, AppSettingMgr.getInstance().isNighModel, um.h0_2.k(this, 2130969433))
        // A colour int of 0 is fully transparent. The extra q9.a_2.p(window) call runs only on API
        // 29 and above.
        window.navigationBarColor = 0
        if (Build.VERSION.SDK_INT >= 29) {
            q9.a_2.p(window)
        }
        val loader = stateLoader
        if (loader != null) {
            val refreshed = loader.g()
            setCurrentState(refreshed ?: getCurrentState())
        }
    }

    /**
     * Builds twenty default avatar URLs, for indexes 1 through 20, and shows them in a dialog. The
     * dialog slots come from aa.t0_2, t9.f_2, t9.h_2 and aa.x0_2, and dismissal goes through
     * t9.b_2 with selector 2.
     */
    fun avatarDialog(colors: t9.v_2, composer: r_2, changed: Int) {
        composer.W(128468986)
        var dirty = if ((changed and 6) == 0) {
            changed or (if (composer.f(colors)) 4 else 2)
        } else {
            changed
        }
        if ((changed and 0x30) == 0) {
            dirty = dirty or (if (composer.h(this)) 32 else 16)
        }
        if (composer.N(dirty and 1, (dirty and 0x13) != 18)) {
            val range: tm.f_2 = tm.h_2(1, 20, 1)
            val avatarUrls = ArrayList<Any>(dm.s.Z(range))
            val iterator = range.iterator() as IntIterator
            while (iterator.hasNext()) {
                val index = iterator.nextInt()
                // The base address is chosen from p9.g_2.c().f when p9.g_2.k() is 1 and from .e
                // otherwise. It is read again for every index.
                var host: String = if (p9.g_2.k() == 1) {
                    p9.g_2.c().f
                } else {
                    p9.g_2.c().e
                }
                // Keep only scheme and host of the configured base address.
                var schemeEnd = wm.n_2.o0(host, "://", 0, false, 6)
                if (schemeEnd >= 0) {
                    schemeEnd += 3
                    val pathStart = wm.n_2.n0(host, '/', schemeEnd, 4)
                    if (pathStart >= 0) {
                        host = host.substring(0, pathStart)
                    }
                }
                // For example, index 3 gives the trimmed host followed by
                // /common/avatar/default/student3.png.
                avatarUrls.add(host + "/common/avatar/default/student" + index + ".png")
            }
            val containerColor = colors.b
            val invalid = composer.h(this)
            var onDismiss = composer.K()
            if (invalid || onDismiss == k1.n_2.a) {
                onDismiss = t9.b_2(this, 2)
                composer.f0(onDismiss)
            }
            j3_2.a(onDismiss as Function0<Any?>, g_2.d(1252364354, aa.t0_2(25, avatarUrls, this), composer), null,
                    g_2.d(-1596022076, t9.f_2(this, 1, 0.toByte()), composer), null,
                    g_2.d(-149441210, t9.h_2(this, colors, 0, 0.toByte()), composer),
                    g_2.d(573849223, aa.x0_2(avatarUrls, this, colors, 20), composer), null, containerColor, 0L, 0L,
                    0L, 0.0f, null, composer, 1772592, 0, 16020)
        } else {
            composer.Q()
        }
        val scope = composer.r()
        if (scope != null) {
            scope.d = t9.i_2(this, colors, changed, 0)
        }
    }

    /**
     * Wraps the content from t9.j_2 in a sectionCard. defaults 2 makes the card use its 16f
     * default padding, unlike headerSection, which passes 0f.
     */
    fun infoSection(state: p_2, colors: t9.v_2, composer: r_2, changed: Int) {
        composer.W(-1577865648)
        val dirty = (if (composer.h(state)) 4 else 2) or changed or (if (composer.f(colors)) 32 else 16) or
                (if (composer.h(this)) 256 else 128)
        if (composer.N(dirty and 1, (dirty and 0x93) != 146)) {
            sectionCard(colors, 0.0f, g_2.d(992096312, t9.j_2(colors, this, state), composer), composer,
                    ((dirty shr 3) and 0xe) or 0x180 or ((dirty shl 3) and 0x1c00), 2)
        } else {
            composer.Q()
        }
        val scope = composer.r()
        if (scope != null) {
            scope.d = t9.l(this, state, colors, changed, 4)
        }
    }

    /**
     * The root composable. It builds the colour set, fills the screen with the background colour,
     * shows the section list when a state exists, draws the loading overlay on top and then
     * composes each open dialog.
     */
    fun screenContent(changed: Int, composer: r_2) {
        composer.W(-38088932)
        val dirty = changed or (if (composer.h(this)) 4 else 2)
        if (composer.N(dirty and 1, (dirty and 3) != 2)) {
            val nightMode = AppSettingMgr.getInstance().isNighModel
            val screenBackground = d2.i0_2.c(um.h0_2.k(this, 2130969433))
            val loadingColor = d2.i0_2.c(um.h0_2.k(this, 2130969699))
            // The colour set is built in this order. Fields a to h come from theme attributes,
            // with f being the same colour the loading indicator uses. Fields i to l are fixed
            // literal pairs chosen by nightMode. Other methods use c for titles, d for secondary
            // text, e for dividers, i and j for checked and unchecked badges, k for warnings and l
            // for the switch-off track.
            val colors = t9.v_2(screenBackground, d2.i0_2.c(um.h0_2.k(this, 2130969309)),
                    d2.i0_2.c(um.h0_2.k(this, 2130970032)), d2.i0_2.c(um.h0_2.k(this, 2130970034)),
                    d2.i0_2.c(um.h0_2.k(this, 2130968891)), loadingColor,
                    d2.i0_2.c(um.h0_2.k(this, 2130969435)), d2.i0_2.c(um.h0_2.k(this, 2130969434)),
                    d2.i0_2.d(if (nightMode) 4281652121L else 4279286145L),
                    d2.i0_2.d(if (nightMode) 4294472049L else 4293874512L),
                    d2.i0_2.d(if (nightMode) 4294688548L else 4294089238L),
                    d2.i0_2.d(if (nightMode) 4283125848L else 4291284180L))
            val fillMax = androidx.compose.foundation.layout.c_2.c
            val rectangle = d2.i0_2.a
            val rootModifier = androidx.compose.foundation.a_2.b(fillMax, screenBackground, rectangle)
            val boxPolicy = i0.n_2.d(w1.c_2.b, false)
            val compositeKey = java.lang.Long.hashCode(composer.T)
            val localMap = composer.l()
            val materialized = w1.a_2.c(composer, rootModifier)
            val constructor = v2.j_2.b
            composer.Y()
            if (composer.S) {
                composer.k(constructor)
            } else {
                composer.i0()
            }
            val setPolicy = v2.j_2.e
            k1.b_2.p(boxPolicy, composer, setPolicy)
            val setLocals = v2.j_2.d
            k1.b_2.p(localMap, composer, setLocals)
            val setCompositeKey = v2.j_2.f
            if (composer.S || composer.K() != compositeKey) {
                a6.a_2.v(compositeKey, composer, compositeKey, setCompositeKey)
            }
            val setModifier = v2.j_2.c
            k1.b_2.p(materialized, composer, setModifier)
            // With no state, nothing is drawn in the box except the overlay, which still appears
            // when loading is true.
            val state = getCurrentState()
            if (state == null) {
                composer.V(118494035)
                composer.p(false)
            } else {
                composer.V(118494036)
                val listModifier = i0.d_2.h(fillMax, i0.c_2.e(composer).e)
                val spacing = 10f
                val listPadding = i0.q0_2(spacing, 8f, spacing, 18f)
                val arrangement = j_2.g(spacing)
                // The list content from aa.h2_2 is rebuilt when this, state or colors changes.
                // List items are spaced 10f apart, with 10f side padding, 8f at the top and 18f at
                // the bottom.
                val invalid = composer.h(this) or composer.h(state) or composer.f(colors)
                var listContent = composer.K()
                if (invalid || listContent == k1.n_2.a) {
                    listContent = aa.h2_2(state, this, colors, 22)
                    composer.f0(listContent)
                }
                z8.f_2.a(listModifier, null, listPadding, arrangement, null, null, false, null,
                        listContent as Function1<Any?, Any?>, composer, 24960, 490)
                composer.p(false)
            }
            // Loading overlay
            if (loading.value as Boolean) {
                composer.V(119473636)
                // The overlay fills the screen with t_2.b at 0.16f and centres an indicator drawn
                // in loadingColor.
                val overlayModifier = androidx.compose.foundation.a_2.b(fillMax, t_2.b(t_2.b, 0.16f), rectangle)
                val overlayPolicy = i0.n_2.d(w1.c_2.f, false)
                val overlayKey = java.lang.Long.hashCode(composer.T)
                val overlayLocals = composer.l()
                val overlayMaterialized = w1.a_2.c(composer, overlayModifier)
                composer.Y()
                if (composer.S) {
                    composer.k(constructor)
                } else {
                    composer.i0()
                }
                k1.b_2.p(overlayPolicy, composer, setPolicy)
                k1.b_2.p(overlayLocals, composer, setLocals)
                if (composer.S || composer.K() != overlayKey) {
                    a6.a_2.v(overlayKey, composer, overlayKey, setCompositeKey)
                }
                k1.b_2.p(overlayMaterialized, composer, setModifier)
                e3_2.a(null, loadingColor, 0.0f, 0L, 0, 0.0f, composer, 0, 61)
                composer.p(true)
            } else {
                composer.V(106205760)
            }
            composer.p(false)
            composer.p(true)
            // Dialogs are composed after the main box closes, so they are not laid out inside it.
            // The colors field is passed in bits 4-6 as each dialog expects.
            if (showAppSection.value as Boolean) {
                composer.V(2051293426)
                appSectionDialog(colors, composer, (dirty shl 3) and 0x70)
            } else {
                composer.V(-848055898)
            }
            composer.p(false)
            if (showAgeSelector.value as Boolean) {
                composer.V(2051295090)
                ageSelectorSheet(colors, composer, (dirty shl 3) and 0x70)
            } else {
                composer.V(-848055898)
            }
            composer.p(false)
            if (showLockSection.value as Boolean) {
                composer.V(2051296721)
                lockSectionDialog(colors, composer, (dirty shl 3) and 0x70)
            } else {
                composer.V(-848055898)
            }
            composer.p(false)
            if (showAvatars.value as Boolean) {
                composer.V(2051298486)
                avatarDialog(colors, composer, (dirty shl 3) and 0x70)
            } else {
                composer.V(-848055898)
            }
            composer.p(false)
            // The app-item dialog depends only on selectedAppItem being non-null, not on a show
            // flag. Its colors field is shifted into bits 7-9 for the item, colors and this
            // layout.
            val dialogItem = selectedAppItem.value as t9.u_2?
            if (dialogItem == null) {
                composer.V(-834205564)
            } else {
                composer.V(-834205563)
                appItemDialog(dialogItem, colors, composer, (dirty shl 6) and 0x380)
            }
            composer.p(false)
        } else {
            composer.Q()
        }
        val scope = composer.r()
        if (scope != null) {
            scope.d = t9.f_2(this, changed)
        }
    }

    /**
     * Draws a 56 by 28 pill-shaped switch. Its track is colors.i when checked and colors.l when
     * not, and a 24f circular knob slides to an animated offset. The track modifier handles the
     * toggle and calls onCheckedChange.
     */
    fun toggleSwitch(checked: Boolean, colors: t9.v_2, onCheckedChange: Function1<Any?, Any?>, composer: r_2, changed: Int) {
        composer.W(-1697868165)
        var dirty = if ((changed and 6) == 0) {
            (if (composer.g(checked)) 4 else 2) or changed
        } else {
            changed
        }
        if ((changed and 0x30) == 0) {
            dirty = dirty or (if (composer.f(colors)) 32 else 16)
        }
        if ((changed and 0x180) == 0) {
            dirty = dirty or (if (composer.h(onCheckedChange)) 256 else 128)
        }
        if (composer.N(dirty and 1, (dirty and 0x93) != 146)) {
            // The knob offset is 30f when checked and 2f when not. For example, a checked knob
            // spans 30 to 54, leaving 2 of the 56 width on the right. Vertically, 2 + 24 + 2 fills
            // the 28 height.
            val knobOffset = a0.i_2.a(if (checked) 30f else 2f, null, composer, 384, 10)
            val modifierCompanion = o_2.a
            val trackSize = androidx.compose.foundation.layout.c_2.e(
                    androidx.compose.foundation.layout.c_2.o(modifierCompanion, 56f), 28f)
            val circle = f_2.a
            val trackModifier = androidx.compose.foundation.selection.b_2.d(
                    androidx.compose.foundation.a_2.b(l9.a_2.i(trackSize, circle),
                            if (checked) colors.i else colors.l, d2.i0_2.a),
                    checked, false, d3.h_2(2), onCheckedChange, 10)
            val boxPolicy = i0.n_2.d(w1.c_2.b, false)
            val compositeKey = java.lang.Long.hashCode(composer.T)
            val localMap = composer.l()
            val materialized = w1.a_2.c(composer, trackModifier)
            val constructor = v2.j_2.b
            composer.Y()
            if (composer.S) {
                composer.k(constructor)
            } else {
                composer.i0()
            }
            k1.b_2.p(boxPolicy, composer, v2.j_2.e)
            k1.b_2.p(localMap, composer, v2.j_2.d)
            val setCompositeKey = v2.j_2.f
            if (composer.S || composer.K() != compositeKey) {
                a6.a_2.v(compositeKey, composer, compositeKey, setCompositeKey)
            }
            k1.b_2.p(materialized, composer, v2.j_2.c)
            i0.n_2.a(androidx.compose.foundation.a_2.b(androidx.compose.foundation.layout.c_2.k(
                    androidx.compose.foundation.layout.a_2.j(
                            androidx.compose.foundation.layout.b_2.a.a(modifierCompanion, w1.c_2.e),
                            (knobOffset.value as s3.f_2).b, 0.0f, 2), 24f), t_2.c, circle), composer, 0)
            composer.p(true)
        } else {
            composer.Q()
        }
        val scope = composer.r()
        if (scope != null) {
            scope.d = ob.l(this, checked, colors, onCheckedChange, changed, 2)
        }
    }

    /**
     * Shows the dialog for one app item. An effect keyed on the item runs jb.x_2 whenever the item
     * changes, the dismiss handler is t9.b_2 with selector 21, and the body slots come from t9.g_2
     * with selectors 0 and 1.
     */
    fun appItemDialog(item: t9.u_2, colors: t9.v_2, composer: r_2, changed: Int) {
        composer.W(786721366)
        var dirty = if ((changed and 6) == 0) {
            (if (composer.f(item)) 4 else 2) or changed
        } else {
            changed
        }
        if ((changed and 0x30) == 0) {
            dirty = dirty or (if (composer.f(colors)) 32 else 16)
        }
        if ((changed and 0x180) == 0) {
            dirty = dirty or (if (composer.h(this)) 256 else 128)
        }
        if (composer.N(dirty and 1, (dirty and 0x93) != 146)) {
            // The effect block is rebuilt when this changes or when the item field holds 4, the
            // value set when composer.f(item) returned true.
            val effectInvalid = composer.h(this) or ((dirty and 0xe) == 4)
            var effect = composer.K()
            val empty = k1.n_2.a
            if (effectInvalid || effect == empty) {
                effect = jb.x_2(this, item, null, 12)
                composer.f0(effect)
            }
            k1.b_2.g(item, composer, effect as Function2<Any?, Any?, Any?>)
            val containerColor = colors.b
            val invalid = composer.h(this)
            var onDismiss = composer.K()
            if (invalid || onDismiss == empty) {
                onDismiss = t9.b_2(this, 21)
                composer.f0(onDismiss)
            }
            j3_2.a(onDismiss as Function0<Any?>, g_2.d(-868616034, aa.t0_2(24, this, item), composer), null,
                    g_2.d(535253152, t9.f_2(this, 0, 0.toByte()), composer), null,
                    g_2.d(1939122338, t9.g_2(item, colors, 0), composer),
                    g_2.d(-1653910365, t9.g_2(item, colors, 1), composer), null, containerColor, 0L, 0L, 0L, 0.0f,
                    null, composer, 1772592, 0, 16020)
        } else {
            composer.Q()
        }
        val scope = composer.r()
        if (scope != null) {
            scope.d = bb.j_2(changed, 19, this, item, colors)
        }
    }

    /**
     * Wraps the content from t9.j_2 in a sectionCard with 0f padding. Apart from the argument
     * order passed to t9.j_2 and the composable keys, it matches permissionSection's call.
     */
    fun headerSection(state: p_2, colors: t9.v_2, composer: r_2, changed: Int) {
        composer.W(-1847956291)
        val dirty = (if (composer.h(state)) 4 else 2) or changed or (if (composer.f(colors)) 32 else 16) or
                (if (composer.h(this)) 256 else 128)
        if (composer.N(dirty and 1, (dirty and 0x93) != 146)) {
            sectionCard(colors, 0f, g_2.d(-939166763, t9.j_2(state, this, colors), composer), composer,
                    ((dirty shr 3) and 0xe) or 0x1b0 or ((dirty shl 3) and 0x1c00), 0)
        } else {
            composer.Q()
        }
        val scope = composer.r()
        if (scope != null) {
            scope.d = t9.l(this, state, colors, changed, 0)
        }
    }

    /**
     * Shows the app-section dialog. It is dismissed through t9.b_2 with selector 3, its four slots
     * come from t9.f_2 (selectors 3 and 4) and t9.h_2 (selectors 1 and 2), and colors.b is the
     * container colour.
     */
    fun appSectionDialog(colors: t9.v_2, composer: r_2, changed: Int) {
        composer.W(1220828264)
        var dirty = if ((changed and 6) == 0) {
            changed or (if (composer.f(colors)) 4 else 2)
        } else {
            changed
        }
        if ((changed and 0x30) == 0) {
            dirty = dirty or (if (composer.h(this)) 32 else 16)
        }
        if (composer.N(dirty and 1, (dirty and 0x13) != 18)) {
            val containerColor = colors.b
            val invalid = composer.h(this)
            var onDismiss = composer.K()
            if (invalid || onDismiss == k1.n_2.a) {
                onDismiss = t9.b_2(this, 3)
                composer.f0(onDismiss)
            }
            j3_2.a(onDismiss as Function0<Any?>, g_2.d(234948784, t9.f_2(this, 3, 0.toByte()), composer), null,
                    g_2.d(-2128892878, t9.f_2(this, 4, 0.toByte()), composer), null,
                    g_2.d(-197767244, t9.h_2(this, colors, 1, 0.toByte()), composer),
                    g_2.d(767795573, t9.h_2(this, colors, 2, 0.toByte()), composer), null, containerColor, 0L, 0L,
                    0L, 0.0f, null, composer, 1772592, 0, 16020)
        } else {
            composer.Q()
        }
        val scope = composer.r()
        if (scope != null) {
            scope.d = t9.i_2(this, colors, changed, 1)
        }
    }

    /**
     * Draws one full-width clickable text button with 16 by 12 padding. The enabled, filled and
     * alert flags choose its colours and shape, and bits 4, 8 and 16 of defaults replace each flag
     * with true, false and false.
     */
    fun actionButton(text: String, colors: t9.v_2, enabled: Boolean, filled: Boolean, alert: Boolean,
                     onClick: Function0<Any?>, composer: r_2, changed: Int, defaults: Int) {
        var isEnabled = enabled
        var isFilled = filled
        var isAlert = alert
        composer.W(-1132617023)
        val base = (if (composer.f(text)) 4 else 2) or changed or (if (composer.f(colors)) 32 else 16)
        val enabledDefault = defaults and 4
        var dirty = if (enabledDefault != 0) {
            base or 0x180
        } else {
            base or (if (composer.g(isEnabled)) 256 else 128)
        }
        val filledDefault = defaults and 8
        if (filledDefault != 0) {
            dirty = dirty or 0xc00
        } else if ((changed and 0xc00) == 0) {
            dirty = dirty or (if (composer.g(isFilled)) 2048 else 1024)
        }
        val alertDefault = defaults and 0x10
        if (alertDefault != 0) {
            dirty = dirty or 0x6000
        } else if ((changed and 0x6000) == 0) {
            dirty = dirty or (if (composer.g(isAlert)) 16384 else 8192)
        }
        val finalDirty = dirty or (if (composer.h(onClick)) 131072 else 65536)
        if (composer.N(finalDirty and 1, (0x12493 and finalDirty) != 74898)) {
            if (enabledDefault != 0) {
                isEnabled = true
            }
            if (filledDefault != 0) {
                isFilled = false
            }
            if (alertDefault != 0) {
                isAlert = false
            }
            // Priority of the text colours: filled gives t_2.c, then alert gives colors.k,
            // otherwise colors.f is used. A disabled button overrides all of these with colors.d
            // below.
            val activeTextColor = if (isFilled) t_2.c else if (isAlert) colors.k else colors.f
            // A filled button uses a fixed literal background and 12f corners. Any other button
            // uses the card colour colors.b and 6f corners.
            val background = if (isFilled) d2.i0_2.d(4293936184L) else colors.b
            val shape = f_2.a(if (isFilled) 12f else 6f)
            val textColor = if (!isEnabled) colors.d else activeTextColor
            val textSize = s7.a_2.x(15)
            val textWeight = k3.l.f
            m5_2.b(text,
                    androidx.compose.foundation.layout.a_2.m(androidx.compose.foundation.c_2.c(
                            androidx.compose.foundation.a_2.b(androidx.compose.foundation.layout.c_2.g(
                                    androidx.compose.foundation.layout.c_2.d(o_2.a, 1.0f), 46f, 0.0f, 2),
                                    background, shape), isEnabled, null, onClick, 14), 16f, 12f),
                    textColor, textSize, textWeight, null, 0L, null, r3.k_2(3), 0L, 0, false, 0, 0, null, composer,
                    (finalDirty and 0xe) or 0x186000, 0, 261032)
        } else {
            composer.Q()
        }
        val scope = composer.r()
        if (scope != null) {
            scope.d = t9.r_2(this, text, colors, isEnabled, isFilled, isAlert, onClick, changed, defaults)
        }
    }

    /**
     * Draws a 0.5f line in colors.e with 16f horizontal padding, used between rows inside a card.
     */
    fun sectionDivider(colors: t9.v_2, composer: r_2, changed: Int) {
        composer.W(-782273657)
        val dirty = (if (composer.f(colors)) 4 else 2) or changed
        if (composer.N(dirty and 1, (dirty and 3) != 2)) {
            j3_2.d(androidx.compose.foundation.layout.a_2.n(o_2.a, 16f, 0.0f, 2), 0.5f, colors.e, composer, 54, 0)
        } else {
            composer.Q()
        }
        val scope = composer.r()
        if (scope != null) {
            scope.d = t9.h_2(this, colors, changed)
        }
    }

    /**
     * Draws a small rounded text chip in colors.f on a background derived from colors.f at 0.1f.
     * It can be clicked only when onClick is not null.
     */
    fun smallButton(text: String, colors: t9.v_2, onClick: Function0<Any?>?, composer: r_2, changed: Int) {
        composer.W(719588541)
        var dirty = if ((changed and 6) == 0) {
            (if (composer.f(text)) 4 else 2) or changed
        } else {
            changed
        }
        if ((changed and 0x30) == 0) {
            dirty = dirty or (if (composer.f(colors)) 32 else 16)
        }
        if ((changed and 0x180) == 0) {
            dirty = dirty or (if (composer.h(onClick)) 256 else 128)
        }
        if (composer.N(dirty and 1, (dirty and 0x93) != 146)) {
            val textColor = colors.f
            val textSize = s7.a_2.x(12)
            val textWeight = k3.l.f
            val background = t_2.b(colors.f, 0.1f)
            val shape = f_2.a(4f)
            val backgroundModifier = androidx.compose.foundation.a_2.b(o_2.a, background, shape)
            val clickable = onClick != null
            // The handler is rebuilt when the onClick field holds 256, meaning composer.h(onClick)
            // returned true. A null onClick still gets a handler, but clicks are turned off
            // through the clickable flag.
            val invalid = (dirty and 0x380) == 256
            var handler = composer.K()
            if (invalid || handler == k1.n_2.a) {
                handler = com.drabelia.mkwebview.m(10, onClick)
                composer.f0(handler)
            }
            m5_2.b(text,
                    androidx.compose.foundation.layout.a_2.m(androidx.compose.foundation.c_2.c(backgroundModifier,
                            clickable, null, handler as Function0<Any?>, 14), 8f, 5f),
                    textColor, textSize, textWeight, null, 0L, null, null, 0L, 0, false, 0, 0, null, composer,
                    (dirty and 0xe) or 0x186000, 0, 262056)
        } else {
            composer.Q()
        }
        val scope = composer.r()
        if (scope != null) {
            scope.d = bb.g_2(this, text, colors, onClick, changed, 11)
        }
    }

    /**
     * Draws a label followed by ":", the value in a weighted text limited by the 2 arguments, and
     * optionally a small button. Bits 0x10 and 0x20 of defaults set actionText and onAction to
     * null.
     */
    fun infoRow(label: String, value: String, colors: t9.v_2, actionText: String?, onAction: Function0<Any?>?,
                composer: r_2, changed: Int, defaults: Int) {
        composer.W(-1742891736)
        val base = changed or (if (composer.f(label)) 4 else 2) or (if (composer.f(value)) 32 else 16) or
                (if (composer.f(colors)) 256 else 128)
        val actionTextDefault = defaults and 0x10
        var buttonText = actionText
        val withText = if (actionTextDefault != 0) {
            base or 0x6000
        } else {
            base or (if (composer.f(actionText)) 16384 else 8192)
        }
        val onActionDefault = defaults and 0x20
        var buttonAction = onAction
        val withAction = if (onActionDefault != 0) {
            withText or 0x30000
        } else {
            withText or (if (composer.h(onAction)) 131072 else 65536)
        }
        // 0xd80000 fills the fields for the two trailing parameters, so composer is never queried
        // for them. The this field takes bits 24-26.
        val dirty = withAction or 0xd80000 or (if (composer.h(this)) 67108864 else 33554432)
        if (composer.N(dirty and 1, (0x2492493 and dirty) != 38347922)) {
            if (actionTextDefault != 0) {
                buttonText = null
            }
            if (onActionDefault != 0) {
                buttonAction = null
            }
            val rowPolicy = w0_2.a(j_2.a, w1.c_2.l, composer, 48)
            val compositeKey = java.lang.Long.hashCode(composer.T)
            val localMap = composer.l()
            val modifierCompanion = o_2.a
            val materialized = w1.a_2.c(composer, modifierCompanion)
            val constructor = v2.j_2.b
            composer.Y()
            if (composer.S) {
                composer.k(constructor)
            } else {
                composer.i0()
            }
            k1.b_2.p(rowPolicy, composer, v2.j_2.e)
            k1.b_2.p(localMap, composer, v2.j_2.d)
            val setCompositeKey = v2.j_2.f
            if (composer.S || composer.K() != compositeKey) {
                a6.a_2.v(compositeKey, composer, compositeKey, setCompositeKey)
            }
            k1.b_2.p(materialized, composer, v2.j_2.c)
            m5_2.b("$label:", null, colors.d, s7.a_2.x(13), null, null, 0L, null, null, 0L, 0, false, 0, 0, null,
                    composer, 24576, 0, 262122)
            val gap = 8f
            i0.d_2.b(composer, androidx.compose.foundation.layout.c_2.o(modifierCompanion, gap))
            val valueColor = colors.c
            val valueSize = s7.a_2.x(13)
            val valueWeight = k3.l.f
            if (!(1.0f > 0.0)) {
                j0.a_2.a("invalid weight; must be greater than zero")
            }
            val element = LayoutWeightElement(1.0f, true)
            val shifted = dirty shr 3
            m5_2.b(value, element, valueColor, valueSize, valueWeight, null, 0L, null, null, 0L, 2, false, 2, 0, null,
                    composer, (shifted and 0xe) or 0x6000, 24960, 241576)
            // The button and its gap appear only when buttonText is not null. A null buttonAction
            // with some text still draws a button, but smallButton leaves it unclickable.
            if (buttonText == null) {
                composer.V(1116262468)
                composer.p(false)
            } else {
                composer.V(1116262469)
                i0.d_2.b(composer, androidx.compose.foundation.layout.c_2.o(modifierCompanion, gap))
                smallButton(buttonText, colors, buttonAction, composer,
                        (shifted and 0x70) or ((dirty shr 9) and 0x380) or ((dirty shr 15) and 0x1c00))
                composer.p(false)
            }
            composer.V(1116408571)
            composer.p(false)
            composer.p(true)
        } else {
            composer.Q()
        }
        val scope = composer.r()
        if (scope != null) {
            scope.d = o3_2(this, label, value, colors, buttonText, buttonAction, changed, defaults)
        }
    }

    companion object {
        /**
         * Returns true only when state.i is set, isCNCountry holds, neither brand field passes the
         * same brand check actionButtons uses for isIos, and the device is neither device owner
         * nor profile owner. In every other case it returns false.
         */
        @JvmStatic
        fun isCnAndroidNonOwner(state: p_2): Boolean {
            val flag = state.i
            val deviceState = state.b
            if (flag && AppSettingMgr.getInstance().isCNCountry) {
                val bindUser = state.a
                if (!wm.n_2.i0(bindUser.brand, "iOS") && !wm.n_2.i0(deviceState.BRAND, "iOS")
                        && !deviceState.isDeviceOwner && !deviceState.isProfileOwner) {
                    return true
                }
            }
            return false
        }
    }
}
