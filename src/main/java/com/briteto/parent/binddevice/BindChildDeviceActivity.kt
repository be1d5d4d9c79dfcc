/*
 * Shows a Compose screen, hosted in a view-binding layout, where a logged-in parent links a child
 * device. The screen has a download QR code and share link, a scan button, and an activation code
 * fetched from BindStateHolder. initView checks the login, wires the title bar, sets the Compose
 * content and starts the first code load. The composables read the activity's mutableStateOf
 * fields, so coroutine or launcher callbacks that change those fields cause recomposition.
 * Scanning runs requestScan, then the camera permission launcher, then launchScanner, then the
 * scan launcher, and scanPending blocks overlapping attempts until one of these exits clears it.
 */
package com.briteto.parent.binddevice

import account.AccountManager

import android.content.Intent
import android.graphics.Bitmap
import android.os.Build

import androidx.activity.result.contract.ActivityResultContracts
import androidx.compose.foundation.Image
import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.WindowInsets
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.heightIn
import androidx.compose.foundation.layout.navigationBars
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.layout.windowInsetsPadding
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.shape.CircleShape
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.outlined.Info
import androidx.compose.material.icons.outlined.Share
import androidx.compose.material3.AlertDialog
import androidx.compose.material3.Button
import androidx.compose.material3.ButtonDefaults
import androidx.compose.material3.CircularProgressIndicator
import androidx.compose.material3.HorizontalDivider
import androidx.compose.material3.Icon
import androidx.compose.material3.Text
import androidx.compose.material3.TextButton
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.produceState
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.graphics.Brush
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.RectangleShape
import androidx.compose.ui.graphics.asImageBitmap
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import androidx.core.content.ContextCompat
import androidx.lifecycle.lifecycleScope

import bind.BindPalette
import bind.BindStateHolder

import com.briteto.parent.R
import com.briteto.parent.databinding.ActivityBindChildDeviceBinding
import com.briteto.parent.me.viewmodel.AppSettingMgr
import com.google.zxing.BarcodeFormat
import com.journeyapps.barcodescanner.BarcodeEncoder
import com.drabelia.mkbase.base.BaseActivity
import com.drabelia.mkbase.utils.ToastUtil
import com.drabelia.mkwebview.ScanActivity

import compat.disableNavigationBarContrast

import flavor.AppFlavor

import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

import statusbar.setStatusBarStyle

import theme.attrColor

import titlebar.setupTitleBar

import viewbinding.ViewBindingDelegate as ActivityBindingDelegate

/**
 * 绑定儿童设备页面
 */
class BindChildDeviceActivity : BaseActivity(R.layout.activity_bind_child_device) {

    /**
     * The binding comes from a delegate and is first touched in initView, after the base activity
     * has set the layout passed to its constructor.
     */
    private val binding by ActivityBindingDelegate(ActivityBindChildDeviceBinding::class.java, this)

    /**
     * Supplies the activation code through fetchActivationCode, which is called only from the
     * coroutine in loadActivationCode.
     */
    private val stateHolder = BindStateHolder()
    /**
     * Stays empty until a fetch succeeds; the bind card shows the code only when this is not
     * blank.
     */
    private val activationCode = mutableStateOf("")
    /**
     * True while a fetch is in flight; it both blocks repeat requests and selects the spinner
     * branch in the bind card.
     */
    private val loadingFlag = mutableStateOf(false)
    /**
     * Set when a fetch throws and reset at the start of every attempt, so the retry button appears
     * only after the latest attempt failed.
     */
    private val loadFailed = mutableStateOf(false)
    /**
     * When true, the scan button is disabled and a translucent overlay covers the list.
     */
    private val isScanning = mutableStateOf(false)
    /**
     * True from the scan tap until permission is denied, the scanner fails to start, or the
     * scanner returns; extra taps in that window are ignored.
     */
    private val scanPending = mutableStateOf(false)
    /**
     * Set by the title bar's right-hand text and cleared by either dialog button or by dismissal.
     */
    private val showHelpDialog = mutableStateOf(false)

    /**
     * Registered as a property initializer, because the Activity Result API needs registration
     * before the activity starts. The returned result is not read; only the pending flag is
     * cleared.
     */
    private val scanLauncher = registerForActivityResult(ActivityResultContracts.StartActivityForResult()) {
        scanPending.value = false
    }
    /**
     * On grant the pending flag stays true until the scanner returns; on denial it is cleared at
     * once so the button works again.
     */
    private val permissionLauncher = registerForActivityResult(ActivityResultContracts.RequestPermission()) { granted ->
        if (granted) {
            launchScanner()
        } else {
            scanPending.value = false
        }
    }

    /**
     * Builds the screen only for a stored user whose token and userId are both non-blank. For
     * example, token "abc" with an empty userId falls through to the toast and finish().
     */
    override fun initView() {
        val model = AccountManager.instance.getLoginUser()
        val token = model?.token
        if (!token.isNullOrBlank()) {
            val userId = model?.userId
            if (!userId.isNullOrBlank()) {
                // Title text and the FAQ label on the right are set before setupTitleBar applies
                // its styling to the same view.
                binding.commonTitle.setTitle(getString(R.string.bind_child_device_title))
                binding.commonTitle.setRightText(getString(R.string.bind_faq))
                setupTitleBar(binding.commonTitle)
                binding.commonTitle.setOnBackClickListener { finish() }
                // Opens the help dialog by flipping Compose state; no dialog object is created
                // here.
                binding.commonTitle.setOnRightTextClickListener { showHelpDialog.value = true }

                // The whole Compose tree is drawn from drawBindDeviceContent and redraws whenever
                // the state fields it reads change.
                binding.composeView.setContent {
                    drawBindDeviceContent()
                }
                // Started after setContent, so the first frame can already show the spinner driven
                // by loadingFlag.
                loadActivationCode()
                // Returning here skips the logged-out path below.
                return
            }
        }
        // Reached when the user, token or userId is missing or blank; the activity closes right
        // after the toast.
        ToastUtil.show(getString(R.string.check_login_status))
        finish()
    }

    /**
     * 拉取激活码，加载中时不重复请求。
     */
    private fun loadActivationCode() {
        // A second call while one is running is dropped, so rapid retry taps start only one
        // request.
        if (loadingFlag.value) return
        loadingFlag.value = true
        // Clearing the failure first hides the retry button while the new attempt runs.
        loadFailed.value = false
        // lifecycleScope cancels the coroutine when the activity is destroyed, so no state is
        // written after that.
        lifecycleScope.launch {
            // Any exception from the fetch is turned into loadFailed instead of propagating out of
            // the coroutine.
            runCatching { stateHolder.fetchActivationCode() }
                .onSuccess { activationCode.value = it }
                .onFailure { loadFailed.value = true }
            // Runs after either outcome, so the bind card leaves the spinner branch and shows the
            // code or the retry button.
            loadingFlag.value = false
        }
    }

    /**
     * Entry point for the scan button; it asks for the camera permission first and launches the
     * scanner only from the grant callback.
     */
    private fun requestScan() {
        if (scanPending.value) return
        // Set before launching so that a second tap during the permission prompt returns early.
        scanPending.value = true
        permissionLauncher.launch(android.Manifest.permission.CAMERA)
    }

    /**
     * If the scanner activity cannot be started, the launch throws; the failure branch releases
     * the pending flag and tells the user with a toast.
     */
    private fun launchScanner() {
        runCatching {
            scanLauncher.launch(Intent(this, ScanActivity::class.java))
        }.onFailure {
            scanPending.value = false
            ToastUtil.show(getString(R.string.bind_scan_missing_channel))
        }
    }

    /**
     * Sends AppFlavor.getDownloadUrl() as plain text through a system chooser. That is the same
     * value the QR code encodes, not the label drawn on the share button.
     */
    private fun shareDownloadLink() {
        val intent = Intent(Intent.ACTION_SEND).apply {
            type = "text/plain"
            putExtra(Intent.EXTRA_TEXT, AppFlavor.getDownloadUrl())
        }
        startActivity(Intent.createChooser(intent, getString(R.string.bt_action_share)))
    }

    /**
     * Root composable. The palette is rebuilt from theme attributes on each recomposition, and the
     * warning red is a fixed value picked by night mode.
     */
    @Composable
    private fun drawBindDeviceContent() {
        val palette = BindPalette(
            background = Color(attrColor(this, R.attr.backgroundColor)),
            cardBackground = Color(attrColor(this, 2130969309)),
            textPrimary = Color(attrColor(this, 2130970032)),
            textSecondary = Color(attrColor(this, 2130970034)),
            divider = Color(attrColor(this, 2130968891)),
            accent = Color(attrColor(this, 2130969699)),
            onAccent = Color.White,
            gradientStart = Color(attrColor(this, 2130969437)),
            gradientEnd = Color(attrColor(this, 2130969436)),
            buttonContent = Color(attrColor(this, 2130969434)),
            warning = Color(if (AppSettingMgr.getInstance().isNighModel()) 0xFFF87171 else 0xFFF04438),
        )
        // A Box lets the loading overlay stack on top of the scrolling list.
        Box(
            modifier = Modifier
                .fillMaxSize()
                .background(palette.background, RectangleShape)
        ) {
            // The navigation-bar inset padding keeps the last item clear of the system bar; the
            // three items keep this order: instructions, bind card, hint.
            LazyColumn(
                modifier = Modifier
                    .fillMaxSize()
                    .windowInsetsPadding(WindowInsets.navigationBars),
                contentPadding = PaddingValues(14.dp, 12.dp, 14.dp, 12.dp),
                verticalArrangement = Arrangement.spacedBy(14.dp)
            ) {
                item { drawBody(palette) }
                item { drawBindCard(palette) }
                item { drawHint(palette) }
            }
            // The overlay is drawn after the list, so it sits above it and catches its touches.
            if (isScanning.value) {
                drawLoadingOverlay(palette)
            }
        }
        // The dialog sits outside the Box because AlertDialog opens in its own window.
        if (showHelpDialog.value) {
            drawHelpDialog(palette)
        }
    }

    @Composable
    private fun drawBody(palette: BindPalette) {
        Column(
            modifier = Modifier.fillMaxWidth(),
            horizontalAlignment = Alignment.CenterHorizontally
        ) {
            drawHeader(palette)
            Spacer(Modifier.height(10.dp))
            drawInstructions(palette)
        }
    }

    @Composable
    private fun drawHeader(palette: BindPalette) {
        // Logo on the left, with a title and subtitle stacked beside it.
        Row(verticalAlignment = Alignment.CenterVertically) {
            drawLogo()
            Spacer(Modifier.width(10.dp))
            Column {
                // The global edition gets a fixed product title; every other flavor uses the
                // string resource.
                val childTitle: String = if (AppFlavor.isGlobalEdition()) {
                    "Sample Junior"
                } else {
                    getString(R.string.bind_child_section_title)
                }
                Text(
                    childTitle,
                    color = palette.textPrimary,
                    fontSize = 20.sp,
                    fontWeight = FontWeight.Bold,
                    lineHeight = 26.sp,
                )
                // isJzsh is checked first, then isCNCountry; if neither holds, the
                // bind_section_label_gj resource is used.
                val key =
                    if (AppSettingMgr.getInstance().isJzsh()) R.string.bind_section_labell
                    else if (AppSettingMgr.getInstance().isCNCountry()) R.string.bind_section_label else R.string.bind_section_label_gj
                Text(
                    getString(key),
                    color = palette.textSecondary,
                    fontSize = 13.sp,
                    fontWeight = FontWeight.Normal,
                    lineHeight = 18.sp,
                )
            }
        }
    }

    @Composable
    private fun drawHint(palette: BindPalette) {
        // Drawn in the palette's warning color and centered; the same string is also the help
        // dialog's body.
        Text(
            text = getString(R.string.bind_child_hint),
            modifier = Modifier.fillMaxWidth(),
            color = palette.warning,
            fontSize = 15.sp,
            fontWeight = FontWeight.Medium,
            textAlign = TextAlign.Center,
        )
    }

    @Composable
    private fun drawInstructions(palette: BindPalette) {
        // Card holding the download QR code, the instruction text, the share link and a second
        // line of instructions.
        Column(
            modifier = Modifier
                .fillMaxWidth()
                .background(palette.cardBackground, shape = RoundedCornerShape(6.dp))
                .padding(horizontal = 16.dp, vertical = 16.dp),
            horizontalAlignment = Alignment.CenterHorizontally
        ) {
            // The QR content comes from the flavor's download URL, so every flavor encodes its own
            // link.
            drawQrCode(AppFlavor.getDownloadUrl(), palette)
            Spacer(Modifier.height(4.dp))
            Text(
                text = getString(R.string.bind_child_row_1),
                color = palette.textPrimary,
                fontSize = 15.sp,
                fontWeight = FontWeight.Normal,
                textAlign = TextAlign.Center,
                lineHeight = 21.sp,
            )
            Spacer(Modifier.height(10.dp))
            drawLabel(getString(R.string.download_app_link), palette)
            Spacer(Modifier.height(10.dp))
            // The visible label depends on the flavor: partner first, then global, then the
            // default. Tapping it always shares AppFlavor.getDownloadUrl().
            drawShareButton(
                downloadUrl = if (AppFlavor.isPartnerEdition()) {
                    "parent.northwind.example/d"
                } else if (AppFlavor.isGlobalEdition()) {
                    "southwind.example/d"
                } else {
                    "eastwind.example/d"
                },
                palette = palette
            )
            Spacer(Modifier.height(4.dp))
            Text(
                text = getString(R.string.bind_child_row_2),
                color = palette.textPrimary,
                fontSize = 15.sp,
                fontWeight = FontWeight.Normal,
                textAlign = TextAlign.Center,
                lineHeight = 21.sp,
            )
        }
    }

    @Composable
    private fun drawLogo() {
        // Decorative image with no content description, clipped to rounded corners at 52dp.
        Image(
            painterResource(R.mipmap.lunch_logo_girl_3x),
            null,
            Modifier
                .size(52.dp)
                .clip(RoundedCornerShape(8.dp)),
        )
    }

    /**
     * 横线居中的分隔标签。
     */
    @Composable
    private fun drawLabel(text: String, palette: BindPalette) {
        // The divider fills the width, and the text's card-colored background covers its middle,
        // leaving a gap around the label. This only looks right on a cardBackground surface.
        Box(
            modifier = Modifier.fillMaxWidth(),
            contentAlignment = Alignment.Center
        ) {
            HorizontalDivider(thickness = 1.dp, color = palette.divider)
            Text(
                text,
                modifier = Modifier
                    .background(palette.cardBackground, RectangleShape)
                    .padding(horizontal = 10.dp),
                color = palette.textSecondary,
                fontSize = 12.sp,
            )
        }
    }

    @Composable
    private fun drawShareButton(downloadUrl: String, palette: BindPalette) {
        // The isJzsh build takes its theme color resource; all others use the palette accent for
        // both text and icon.
        val color = if (AppSettingMgr.getInstance().isJzsh()) {
            Color(ContextCompat.getColor(this, R.color.kll_theme))
        } else {
            palette.accent
        }
        // Because clickable comes before padding, the 12dp side padding is part of the tap target.
        Row(
            modifier = Modifier
                .clickable(onClick = this::shareDownloadLink)
                .padding(horizontal = 12.dp),
            verticalAlignment = Alignment.CenterVertically
        ) {
            Text(
                downloadUrl,
                color = color,
                fontSize = 19.sp,
                fontWeight = FontWeight.Bold,
            )
            Spacer(Modifier.width(5.dp))
            Icon(
                Icons.Outlined.Share,
                contentDescription = getString(R.string.bt_action_share),
                modifier = Modifier.size(20.dp),
                tint = color
            )
        }
    }

    @Composable
    private fun drawRow(index: Int, text: String, palette: BindPalette) {
        // The badge keeps its fixed size, and weight(1f) gives the text whatever width is left.
        Row(modifier = Modifier.fillMaxWidth(), verticalAlignment = Alignment.CenterVertically) {
            drawStepNumber(index = index, palette = palette)
            Spacer(Modifier.width(10.dp))
            drawText(text = text, palette = palette, modifier = Modifier.weight(1f))
        }
    }

    @Composable
    private fun drawStepNumber(index: Int, palette: BindPalette) {
        // A 28dp accent circle with the number centered in the onAccent color.
        Box(
            modifier = Modifier
                .size(28.dp)
                .background(palette.accent, shape = CircleShape),
            contentAlignment = Alignment.Center
        ) {
            Text(
                text = index.toString(),
                color = palette.onAccent,
                fontSize = 15.sp,
                fontWeight = FontWeight.Medium,
            )
        }
    }

    /**
     * Puts a numbered row above caller-supplied content, 8dp apart.
     */
    @Composable
    private fun drawSection(
        step: Int,
        text: String,
        palette: BindPalette,
        content: @Composable () -> Unit,
    ) {
        Column(
            verticalArrangement = Arrangement.spacedBy(8.dp)
        ) {
            drawRow(index = step, text = text, palette = palette)
            content()
        }
    }

    @Composable
    private fun drawText(text: String, palette: BindPalette, modifier: Modifier) {
        // Shared body text style at 18sp with a 24sp line height; the caller sets the width
        // through the modifier.
        Text(
            text = text,
            modifier = modifier,
            color = palette.textPrimary,
            fontSize = 18.sp,
            fontWeight = FontWeight.Normal,
            lineHeight = 24.sp,
        )
    }

    @Composable
    private fun drawQrCode(content: String, palette: BindPalette) {
        // 二维码在后台生成，生成前显示加载圈
        val bitmap by produceState<Bitmap?>(null, content) {
            // Encoding runs on Dispatchers.Default to keep the main thread free. A failure yields
            // null, so the spinner stays instead of an image.
            value = withContext(Dispatchers.Default) {
                runCatching {
                    // The 400x400 pixel bitmap is scaled into the 136dp box by fillMaxSize.
                    BarcodeEncoder().encodeBitmap(content, BarcodeFormat.QR_CODE, 400, 400)
                }.getOrNull()
            }
        }
        Box(
            modifier = Modifier.size(136.dp),
            contentAlignment = Alignment.Center
        ) {
            // A local copy allows the smart cast, which a delegated property does not permit.
            val qrBitmap = bitmap
            if (qrBitmap != null) {
                Image(
                    bitmap = qrBitmap.asImageBitmap(),
                    contentDescription = getString(R.string.bind_qr_desc),
                    modifier = Modifier.fillMaxSize()
                )
            } else {
                CircularProgressIndicator(
                    modifier = Modifier.size(24.dp),
                    color = palette.accent,
                    strokeWidth = 2.dp
                )
            }
        }
    }

    /**
     * 半透明遮罩，拦截下层点击。
     */
    @Composable
    private fun drawLoadingOverlay(palette: BindPalette) {
        // The empty clickable takes every tap, so list controls under the 78% opaque background
        // cannot be pressed.
        Box(
            modifier = Modifier
                .fillMaxSize()
                .background(palette.background.copy(alpha = 0.78f), RectangleShape)
                .clickable { },
            contentAlignment = Alignment.Center
        ) {
            CircularProgressIndicator(
                color = palette.accent,
                strokeWidth = 3.dp
            )
        }
    }

    @Composable
    private fun drawBindCard(palette: BindPalette) {
        Column(
            modifier = Modifier
                .fillMaxWidth()
                .background(palette.cardBackground, shape = RoundedCornerShape(6.dp))
                .padding(horizontal = 16.dp, vertical = 16.dp),
            horizontalAlignment = Alignment.CenterHorizontally
        ) {
            Text(
                text = getString(R.string.bind_tap_start),
                color = palette.textPrimary,
                fontSize = 15.sp,
                fontWeight = FontWeight.Normal,
                textAlign = TextAlign.Center,
                lineHeight = 21.sp,
            )
            Spacer(Modifier.height(4.dp))
            // The gradient is drawn by a background modifier behind a transparent container. While
            // scanning, the button is disabled and its text fades to 38% alpha.
            Button(
                onClick = this@BindChildDeviceActivity::requestScan,
                modifier = Modifier
                    .fillMaxWidth(0.72f)
                    .heightIn(min = 48.dp)
                    .background(
                        Brush.horizontalGradient(listOf(palette.gradientStart, palette.gradientEnd)),
                        RoundedCornerShape(6.dp)
                    ),
                enabled = !isScanning.value,
                shape = RoundedCornerShape(6.dp),
                colors = ButtonDefaults.buttonColors(
                    containerColor = Color.Transparent,
                    contentColor = palette.buttonContent,
                    disabledContainerColor = Color.Transparent,
                    disabledContentColor = palette.buttonContent.copy(alpha = 0.38f)
                ),
                contentPadding = PaddingValues(horizontal = 16.dp),
                content = {
                    Text(
                        getString(R.string.bind_scan_action),
                        fontSize = 18.sp,
                        fontWeight = FontWeight.Normal,
                        lineHeight = 24.sp,
                    )
                }
            )
            Spacer(Modifier.height(10.dp))

            drawLabel(getString(R.string.download_app_link), palette)

            Spacer(Modifier.height(10.dp))
            Text(
                getString(R.string.bind_code_hint),
                color = palette.textPrimary,
                fontSize = 15.sp,
                fontWeight = FontWeight.Normal,
                textAlign = TextAlign.Center,
                lineHeight = 21.sp,
            )
            Spacer(Modifier.height(4.dp))
            // Branches are tried in order. A non-blank code wins even during a reload, then the
            // spinner, then retry. If the code is blank and nothing is loading or failed, nothing
            // is drawn.
            when {
                activationCode.value.isNotBlank() -> {
                    Text(
                        text = activationCode.value,
                        color = palette.accent,
                        fontSize = 28.sp,
                        fontWeight = FontWeight.Medium,
                        textAlign = TextAlign.Center,
                    )
                }

                loadingFlag.value -> {
                    CircularProgressIndicator(
                        modifier = Modifier.size(24.dp),
                        color = palette.accent,
                        strokeWidth = 2.dp
                    )
                }

                loadFailed.value -> {
                    // Goes through loadActivationCode, so its in-flight guard also covers repeated
                    // retry taps.
                    TextButton(onClick = this@BindChildDeviceActivity::loadActivationCode) {
                        Text(getString(R.string.bind_code_fresh), color = palette.accent)
                    }
                }
            }
        }
    }

    @Composable
    private fun drawHelpDialog(palette: BindPalette) {
        // Both buttons and an outside dismissal do the same thing: clear showHelpDialog.
        AlertDialog(
            onDismissRequest = { showHelpDialog.value = false },
            confirmButton = {
                TextButton(onClick = { showHelpDialog.value = false }) {
                    Text(getString(android.R.string.ok))
                }
            },
            dismissButton = {
                TextButton(onClick = { showHelpDialog.value = false }) {
                    Text(getString(android.R.string.cancel))
                }
            },
            icon = {
                Icon(Icons.Outlined.Info, contentDescription = null, tint = palette.accent)
            },
            title = {
                Text(getString(R.string.bind_faq), color = palette.textPrimary)
            },
            text = {
                Text(getString(R.string.bind_child_hint), color = palette.textSecondary)
            },
            shape = RoundedCornerShape(8.dp),
            containerColor = palette.cardBackground,
        )
    }

    /**
     * Bar styling is reapplied on every resume, so it follows the current night-mode setting after
     * returning from the scanner or settings.
     */
    override fun onResume() {
        super.onResume()
        setStatusBarStyle(
            this,
            true,
            false,
            AppSettingMgr.getInstance().isNighModel(),
            attrColor(this, R.attr.backgroundColor)
        )
        // A transparent navigation bar lets the background show behind it, and the list adds inset
        // padding to match.
        window.navigationBarColor = android.graphics.Color.TRANSPARENT
        // On Android Q and newer the system may add a contrast scrim over a transparent bar; the
        // helper is called only there.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
            disableNavigationBarContrast(window)
        }
    }

    companion object
}
