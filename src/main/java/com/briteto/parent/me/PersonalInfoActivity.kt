/*
 * Shows the signed-in user's profile (avatar, name, and either phone or email) and hosts a Compose
 * confirmation dialog over the page. User data comes from AccountManager: the current value is
 * bound once at start, and then again on every LiveData update. The dialog depends only on
 * pageState. Setting a non-null state through setPageState makes content recompose and show the
 * AlertDialog. Cancel or dismiss sets the state back to null. Confirm clears the state, logs the
 * user out and writes a log line. Each time the page resumes, onResume restyles the status bar and
 * navigation bar.
 */
package com.briteto.parent.me

import account.AccountManager
import android.os.Build
import android.util.Log
import android.view.View
import android.widget.TextView
import androidx.compose.material3.AlertDialog
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.material3.TextButton
import androidx.compose.material3.darkColorScheme
import androidx.compose.material3.lightColorScheme
import androidx.compose.runtime.Composable
import androidx.compose.runtime.mutableStateOf
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.platform.ViewCompositionStrategy
import androidx.lifecycle.lifecycleScope
import coil.imageLoader
import coil.request.ImageRequest
import coil.transform.CircleCropTransformation
import com.briteto.parent.R
import com.briteto.parent.databinding.ActivityPersonalInfoBinding
import com.briteto.parent.login.model.UserInfoModel
import com.briteto.parent.me.viewmodel.AppSettingMgr
import com.drabelia.mkbase.base.BaseActivity
import com.drabelia.mkwebview.MKWebViewActivity
import insets.applyStatusBarPadding
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.launch
import personal.PersonalInfoPageState
import statusbar.StatusBarUtil as StatusBarUtils
import theme.getAttrColor
import viewbinding.ViewBindingDelegate
import config.WebPageOptions as WebPageStyle

class PersonalInfoActivity : BaseActivity(R.layout.activity_personal_info) {

    val binding: ActivityPersonalInfoBinding by ViewBindingDelegate(ActivityPersonalInfoBinding::class.java, this)

    /**
     * Null means no dialog is shown. Because this is Compose state, writing it through
     * setPageState recomposes content straight away.
     */
    private val pageState = mutableStateOf<PersonalInfoPageState?>(null)

    override fun initView() {
        binding.commonTitle.setTitle(getString(R.string.me_personal_info_title))
        binding.commonTitle.setRightText("")
        binding.commonTitle.setOnBackClickListener { finish() }
        binding.commonTitle.applyStatusBarPadding()
        // The `!!` throws if the title layout has no text_right view. The right-hand text is hidden
        // so the empty text set above never takes space.
        binding.commonTitle.findViewById<TextView>(R.id.text_right)!!.apply {
            visibility = View.GONE
            setOnClickListener { }
        }

        // One country flag sets every visibility here. In CN, the phone, gift centre, change-phone
        // and divider rows are shown. Otherwise only the email row is shown.
        val isCNCountry = AppSettingMgr.getInstance().isCNCountry()
        binding.rowPhone.visibility = if (isCNCountry) View.VISIBLE else View.GONE
        binding.rowEmail.visibility = if (isCNCountry) View.GONE else View.VISIBLE
        binding.dividerOrder.visibility = if (isCNCountry) View.VISIBLE else View.GONE
        binding.rowGiftCenter.visibility = if (isCNCountry) View.VISIBLE else View.GONE
        binding.dividerGiftCenter.visibility = if (isCNCountry) View.VISIBLE else View.GONE
        binding.rowChangePhone.visibility = if (isCNCountry) View.VISIBLE else View.GONE

        // Binding the current value first fills the page before LiveData delivers anything. The
        // observer is tied to this activity's lifecycle and rebinds on each change.
        bindUserInfo(AccountManager.getInstance().getUserInfo())
        AccountManager.getInstance().userInfoLiveData.observe(this) { bindUserInfo(it) }

        binding.rowAccountSecurity.setOnClickListener { }
        binding.rowGiftCenter.setOnClickListener { }
        binding.rowChangePhone.setOnClickListener { }
        binding.rowHealthDevice.setOnClickListener { }
        binding.rowAbout.setOnClickListener { }

        // The composition is disposed when the view tree's lifecycle is destroyed, so the dialog
        // content does not outlive the activity's views.
        binding.composeView.setViewCompositionStrategy(
            ViewCompositionStrategy.DisposeOnViewTreeLifecycleDestroyed
        )
        binding.composeView.setContent { content() }
        lifecycleScope.launch { }
    }

    fun bindUserInfo(info: UserInfoModel?) {
        val imageAvatar = binding.imageAvatar
        // A blank avatar string becomes null, so a blank value is never requested as a URL. The
        // default avatar serves as both placeholder and error image.
        val avatarUrl = info?.avatar?.takeIf { it.isNotBlank() }
        val context = imageAvatar.context
        val request = ImageRequest.Builder(context).apply {
            data(avatarUrl)
            target(imageAvatar)
            placeholder(R.mipmap.parent_icon_default_avatar)
            error(R.mipmap.parent_icon_default_avatar)
            transformations(CircleCropTransformation())
        }.build()
        // The request loads asynchronously into imageAvatar through its target, and the image is
        // cropped to a circle first.
        context.imageLoader.enqueue(request)
        // A null or blank name falls back to the default nickname string. A null phone or mail
        // shows as empty text.
        binding.tvName.text = info?.name?.takeIf { it.isNotBlank() } ?: getString(R.string.nick_name)
        binding.tvPhone.text = info?.phoneNumber ?: ""
        binding.tvMail.text = info?.mail ?: ""
    }

    @Composable
    fun content() {
        // Nothing is shown while no dialog state is set
        val state = pageState.value ?: return
        // Colours are read from theme attributes, so the dialog matches the page. The night
        // setting chooses between the dark and light base schemes.
        val surface = Color(getAttrColor(R.attr.colorCardBackground))
        val onSurface = Color(getAttrColor(R.attr.text_color_primary))
        val onSurfaceVariant = Color(getAttrColor(R.attr.text_color_secondary))
        val primary = Color(getColor(R.color.colorPrimary))
        val colorScheme = if (AppSettingMgr.getInstance().isNighModel()) {
            darkColorScheme(
                primary = primary,
                surface = surface,
                onSurface = onSurface,
                onSurfaceVariant = onSurfaceVariant,
            )
        } else {
            lightColorScheme(
                primary = primary,
                surface = surface,
                onSurface = onSurface,
                onSurfaceVariant = onSurfaceVariant,
            )
        }
        // The title is chosen by the state's position: ordinal 0 gives the logout tip, 1 the
        // delete tip and 2 the deregister tip. Any other ordinal throws.
        val title = when (state.ordinal) {
            0 -> getString(R.string.me_personal_info_logout_tips)
            1 -> getString(R.string.me_personal_info_delete_tips)
            2 -> getString(R.string.me_personal_info_deregister_tips)
            else -> throw NoWhenBranchMatchedException()
        }
        MaterialTheme(colorScheme = colorScheme) {
            // A back press or outside tap (onDismissRequest) and the Cancel button both just clear
            // the state, which removes the dialog. Confirm passes the state's name so it can be
            // logged.
            AlertDialog(
                onDismissRequest = { setPageState(null) },
                confirmButton = {
                    TextButton(onClick = { onLogoutConfirmed(state.name) }) {
                        Text(text = getString(android.R.string.ok))
                    }
                },
                dismissButton = {
                    TextButton(onClick = { setPageState(null) }) {
                        Text(text = getString(android.R.string.cancel))
                    }
                },
                title = { Text(text = title) },
                containerColor = surface,
                titleContentColor = onSurface,
                textContentColor = onSurfaceVariant,
            )
        }
    }

    /**
     * The dialog is cleared before logout runs. The log message is built on the calling thread and
     * written on the IO dispatcher.
     */
    fun onLogoutConfirmed(from: String) {
        setPageState(null)
        AccountManager.getInstance().logout(this, "")
        val message = "logout confirmed from=$from"
        CoroutineScope(SupervisorJob()).launch(Dispatchers.IO) {
            Log.i(TAG, message)
        }
    }

    fun openWebPage(url: String) {
        MKWebViewActivity.start(this, url, WebPageStyle.DEFAULT) { }
    }

    fun setPageState(state: PersonalInfoPageState?) {
        pageState.value = state
    }

    override fun onResume() {
        super.onResume()
        // This is re-applied on every resume, using the night setting and the page background
        // attribute for the status bar colour.
        StatusBarUtils.setStatusBar(
            this,
            true,
            false,
            AppSettingMgr.getInstance().isNighModel(),
            getAttrColor(R.attr.colorPageBackground)
        )
        // Colour 0 is fully transparent ARGB. Contrast enforcement only exists from API 29 (Q),
        // which is why that call is guarded.
        window.navigationBarColor = 0
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
            window.isNavigationBarContrastEnforced = false
        }
    }

    companion object {
        private const val TAG = "PersonalInfoActivity"
    }
}
