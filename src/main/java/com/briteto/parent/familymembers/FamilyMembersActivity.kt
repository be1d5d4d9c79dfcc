/*
 * Shows the guardians bound to one child account, read from the "user_id" extra, and lets a master
 * guardian open per-member actions. initView checks the user id and the bound user, then builds a
 * GuardianManager, mounts the Compose Screen and starts loadMembers. Everything the UI shows lives
 * in Compose state fields: the loader fills them, and Screen reads them to pick between the
 * loading, error and list cards and to overlay sheets and dialogs. Clicks only flip those fields,
 * so each dialog appears or disappears on the next recomposition. finish reports the member count
 * and master flag back to the caller once a load has succeeded.
 */
package com.briteto.parent.familymembers

import account.AccountManager as UserManager
import android.content.Intent
import android.os.Build
import androidx.compose.foundation.BorderStroke
import androidx.compose.foundation.background
import androidx.compose.foundation.border
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.WindowInsets
import androidx.compose.foundation.layout.defaultMinSize
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.heightIn
import androidx.compose.foundation.layout.navigationBars
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.windowInsetsPadding
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.shape.CircleShape
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.foundation.text.BasicTextField
import androidx.compose.foundation.text.KeyboardOptions
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.MoreHoriz
import androidx.compose.material3.AlertDialog
import androidx.compose.material3.CircularProgressIndicator
import androidx.compose.material3.ExperimentalMaterial3Api
import androidx.compose.material3.HorizontalDivider
import androidx.compose.material3.Icon
import androidx.compose.material3.ModalBottomSheet
import androidx.compose.material3.Surface
import androidx.compose.material3.Text
import androidx.compose.material3.TextButton
import androidx.compose.material3.rememberModalBottomSheetState
import androidx.compose.runtime.Composable
import androidx.compose.runtime.mutableIntStateOf
import androidx.compose.runtime.mutableStateOf
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.SolidColor
import androidx.compose.ui.platform.LocalFocusManager
import androidx.compose.ui.text.TextStyle
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.input.ImeAction
import androidx.compose.ui.text.input.KeyboardType
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import androidx.compose.ui.window.Dialog
import androidx.compose.ui.window.DialogProperties
import androidx.lifecycle.lifecycleScope
import viewbinding.ViewBindingDelegate as ActivityBindingDelegate
import com.briteto.parent.R
import com.briteto.parent.childsettings.manager.GuardianRelationship
import com.briteto.parent.databinding.ActivityFamilyMembersBinding
import com.briteto.parent.me.viewmodel.AppSettingMgr
import com.drabelia.mkbase.base.BaseActivity
import com.drabelia.mkbase.utils.ToastUtils
import familymembers.MemberAction
import familymembers.MemberColors
import guardian.GuardianManager
import kotlinx.coroutines.Job
import kotlinx.coroutines.launch
import statusbar.setStatusBarStyle
import theme.attrColor as getAttrColor

class FamilyMembersActivity : BaseActivity(R.layout.activity_family_members) {

    /**
     * View binding for the layout passed to BaseActivity; only titleBar and composeView are used.
     */
    private val binding by ActivityBindingDelegate(ActivityFamilyMembersBinding::class.java, this)
    /**
     * Assigned in initView only after both startup checks pass; the Compose content and the first
     * load start after that, so every later reader sees it set.
     */
    private lateinit var manager: GuardianManager
    /**
     * A missing extra becomes an empty string rather than null, which initView treats as invalid
     * and uses to close the screen.
     */
    private val userId: String by lazy { intent.getStringExtra("user_id").orEmpty() }

    /**
     * Holds only the coroutine started by the retry button, so onDestroy can cancel a reload still
     * in flight; the first load is not stored here.
     */
    private var job: Job? = null

    /**
     * Last list returned by a successful load; MemberListCard draws it in order and finish reports
     * its size.
     */
    private val members = mutableStateOf<List<GuardianRelationship>>(
        emptyList(),
    )
    /**
     * Set true by any successful load, even one that returns the same list; it decides whether
     * finish sets RESULT_OK with extras.
     */
    private val hasChanges = mutableStateOf(false)

    private val isLoading = mutableStateOf(false)
    /**
     * A non-blank value makes Screen show ErrorCard instead of the list; loadMembers clears it at
     * the start of every load.
     */
    private val message = mutableStateOf("")

    /**
     * True only when the logged-in user appears in the loaded list with normalizedIsMaster() true;
     * it gates which rows can be managed.
     */
    private val isCurrentMaster = mutableStateOf(false)

    /**
     * A non-null value opens the action bottom sheet for that member; setting it to null closes
     * the sheet.
     */
    private val selectedRelationship = mutableStateOf<GuardianRelationship?>(null)

    /**
     * A non-null value shows ActionConfirmDialog with this title and message; every button and
     * dismiss path sets it back to null.
     */
    private val selectedMember = mutableStateOf<MemberAction?>(null)

    /**
     * Holds the contact confirmed in InviteDialog; while it is non-blank Screen shows
     * InviteResultDialog, and clearing it hides that dialog.
     */
    private val inputText = mutableStateOf("")
    private val showInvite = mutableStateOf(false)
    /**
     * Live text of the invite input; it is not cleared when the dialog closes, so reopening it
     * shows the previous entry.
     */
    private val tempText = mutableStateOf("")
    /**
     * Validation hint under the invite input; blank hides the hint, and a failed check fills it
     * in.
     */
    private val tempCode = mutableStateOf("")

    private val countState = mutableIntStateOf(0)
    private val isDialogShown = mutableStateOf(false)
    /**
     * While true, finish returns early, and InviteDialog cannot be dismissed by back press or an
     * outside tap.
     */
    private val processing = mutableStateOf(false)

    /**
     * The region comes from AppSettingMgr: outside CN, contacts are e-mail addresses, otherwise
     * phone numbers.
     */
    private fun isOverseasCountry(): Boolean {
        return !AppSettingMgr.getInstance().isCNCountry()
    }

    /**
     * Checks the whole input against one pattern per region. For phones, the input must be a 1,
     * then a digit from 3 to 9, then 5 to 9 more digits, so 7 to 11 digits in all. An 11-digit
     * input starting with 13 matches, but one starting with 12 or holding a space fails.
     */
    private fun isValidContact(input: String): Boolean {
        if (isOverseasCountry()) {
            return Regex("[a-zA-Z0-9._%+-]+@[a-zA-Z0-9.-]+\\.[a-zA-Z]{2,}").matches(input) //邮箱
        }
        return Regex("^1[3-9][0-9]\\d{4,8}$").matches(input) //手机号
    }

    /**
     * Runs one guardian fetch and writes its outcome to state. The spinner is raised only when
     * showLoading is true, but it is always lowered once the result arrives. Success replaces the
     * member list and recomputes isCurrentMaster. Failure fills message so Screen switches to the
     * error card.
     */
    private suspend fun loadMembers(showLoading: Boolean) {
        if (showLoading) {
            isLoading.value = true
        }
        message.value = ""
        val result = manager.loadGuardians()
        isLoading.value = false
        result.onSuccess { list ->
            members.value = list
            hasChanges.value = true
            // If no one is logged in, the id is empty, no member is matched and the user is
            // treated as not master.
            val currentUserId = UserManager.instance.getLoginUser()?.userId ?: ""
            val self = list.firstOrNull { it.userId == currentUserId }
            isCurrentMaster.value = self?.normalizedIsMaster() == true
        }
        // A failure whose exception message is null or blank falls back to a string resource, so
        // the error card never receives a blank message and is never skipped.
        result.exceptionOrNull()?.let { error ->
            var text = error.message ?: ""
            if (text.isBlank()) {
                text = getString(R.string.family_members_load_failed)
            }
            message.value = text
        }
    }

    private fun isProcessing(): Boolean = processing.value

    private fun getMemberList(): List<GuardianRelationship> = members.value

    private fun setShowInvite(value: Boolean) {
        showInvite.value = value
    }

    private fun setProcessing(value: Boolean) {
        processing.value = value
    }

    private fun setSelectedRelationship(relationship: GuardianRelationship?) {
        selectedRelationship.value = relationship
    }

    private fun getCount(): Int = countState.intValue

    private fun closeInvite() {
        setShowInvite(false)
    }

    /**
     * Leaves immediately while processing is set, so the back arrow and system back do nothing
     * until the flag is cleared. Without a successful load no result is set, and the caller gets
     * the default result.
     */
    override fun finish() {
        if (isProcessing()) return
        if (hasChanges.value) {
            setResult(
                RESULT_OK,
                Intent().putExtra("guardian_count", getMemberList().size)
                    .putExtra("current_guardian_is_master", isCurrentMaster.value)
            )
        }
        super.finish()
    }

    /**
     * The two checks return right after calling finish, so neither manager setup nor the Compose
     * content runs when the user id is blank or the manager has no bound user.
     */
    override fun initView() {
        if (userId.isBlank()) {
            ToastUtils.show(getString(R.string.family_members_no_user))
            finish()
            return
        }
        manager = GuardianManager(userId)
        if (manager.getBindUser() == null) {
            ToastUtils.show(getString(R.string.child_settings_child_not_found))
            finish()
            return
        }
        binding.titleBar.setTitle(getString(R.string.family_members_title))
        binding.titleBar.setOnBackClickListener { finish() }
        binding.titleBar.setOnRightTextClickListener { setShowInvite(true) }
        // setContent runs after manager is assigned, because the composables call
        // manager.getBindUser().
        binding.composeView.setContent { Screen() }
        // The first load shows the spinner; its coroutine is not stored in job and is tied to
        // lifecycleScope.
        lifecycleScope.launch { loadMembers(true) }
    }

    override fun onDestroy() {
        job?.cancel()
        super.onDestroy()
    }

    /**
     * Reapplies the status bar style on every resume so it follows the current night-mode setting
     * and background attribute.
     */
    override fun onResume() {
        super.onResume()
        setStatusBarStyle(
            this,
            true,
            false,
            AppSettingMgr.getInstance().isNighModel(),
            getAttrColor(this, R.attr.hilt_bg_color)
        )
        this.window.navigationBarColor = android.graphics.Color.TRANSPARENT
        // isNavigationBarContrastEnforced exists only from API 29, so it is set only there; it
        // stops the system from drawing a scrim behind the transparent navigation bar.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
            this.window.isNavigationBarContrastEnforced = false
        }
    }

    /**
     * Rebuilds the palette from theme attributes and the night-mode flag on each composition, then
     * picks one card from the loading and error state. Each overlay below is driven by its own
     * state field, so more than one can be shown at once.
     */
    @OptIn(ExperimentalMaterial3Api::class)
    @Composable
    private fun Screen() {
        val nighModel = AppSettingMgr.getInstance().isNighModel()
        val background = Color(getAttrColor(this, R.attr.hilt_bg_color))
        val surface = Color(getAttrColor(this, 2130969309))
        val colors = MemberColors(
            background,
            surface,
            Color(getAttrColor(this, 2130970032)),
            Color(getAttrColor(this, 2130970034)),
            Color(getAttrColor(this, 2130968891)),
            Color(getAttrColor(this, 2130969589)),
            Color(getAttrColor(this, 2130969699)),
            Color(getAttrColor(this, 2130969435)),
            Color(getAttrColor(this, 2130969434)),
            Color(if (nighModel) 0xFF173253 else 0xFFEEF7FF),
            Color(if (nighModel) 0xFF303238 else 0xFFF7F9FC),
            Color(if (nighModel) 0xFF34383E else 0xFFF1F5F9),
            Color(if (nighModel) 0xFF123B34 else 0xFFE9F8F4),
            Color(if (nighModel) 0xFF34D399 else 0xFF138F7B),
        )

        Box(
            modifier = Modifier
                .fillMaxSize()
                .background(background)
        ) {
            LazyColumn(
                modifier = Modifier
                    .fillMaxSize()
                    .windowInsetsPadding(WindowInsets.navigationBars),
                contentPadding = PaddingValues(start = 14.dp, top = 12.dp, end = 14.dp, bottom = 16.dp)
            ) {
                // The order sets priority: loading wins over a pending error, and the member list
                // shows only when neither applies.
                when {
                    isLoading.value -> item { LoadingCard(colors) }
                    message.value.isNotBlank() -> item { ErrorCard(colors) }
                    else -> item { MemberListCard(colors) }
                }
            }
        }

        // 成员操作面板
        selectedRelationship.value?.let { relationship ->
            val sheetState = rememberModalBottomSheetState(skipPartiallyExpanded = true)
            // skipPartiallyExpanded makes the sheet open fully at once; dismissing it clears
            // selectedRelationship, which removes it from composition.
            ModalBottomSheet(
                onDismissRequest = { setSelectedRelationship(null) },
                sheetState = sheetState,
                containerColor = surface,
                dragHandle = null,
            ) {
                MemberActionSheet(relationship, colors)
            }
        }

        if (showInvite.value) {
            InviteDialog(colors)
        }

        selectedMember.value?.let { action ->
            ActionConfirmDialog(action, colors)
        }

        if (inputText.value.isNotBlank()) {
            InviteResultDialog(colors)
        }
    }

    // 面板中的一行操作
    @Composable
    private fun SheetOption(
        text: String,
        isCancel: Boolean = false,
        colors: MemberColors,
        onClick: () -> Unit
    ) {
        // A fixed 56dp row with its label centered; the cancel style only changes the label's
        // color and weight.
        Box(
            modifier = Modifier
                .fillMaxWidth()
                .height(56.dp)
                .clickable(onClick = onClick),
            contentAlignment = Alignment.Center
        ) {
            Text(
                text = text,
                color = if (isCancel) colors.textSecondary else colors.textPrimary,
                fontSize = 15.sp,
                fontWeight = if (isCancel) FontWeight.Medium else FontWeight.Normal,
                letterSpacing = 0.sp
            )
        }
    }

    @Composable
    private fun ErrorCard(colors: MemberColors) {
        Surface(
            modifier = Modifier.fillMaxWidth(),
            shape = RoundedCornerShape(12.dp),
            color = colors.surface,
            border = BorderStroke(1.dp, colors.border)
        ) {
            ErrorContent(colors)
        }
    }

    /**
     * All three exits, confirm, cancel and dismiss, only clear selectedMember, which closes the
     * dialog.
     */
    @Composable
    private fun ActionConfirmDialog(action: MemberAction, colors: MemberColors) {
        AlertDialog(
            onDismissRequest = { selectedMember.value = null },
            confirmButton = {
                TextButton(onClick = { selectedMember.value = null }) {
                    Text(text = getString(android.R.string.ok), color = colors.primary)
                }
            },
            dismissButton = {
                TextButton(onClick = { selectedMember.value = null }) {
                    Text(text = getString(android.R.string.cancel), color = colors.textSecondary)
                }
            },
            title = { Text(text = action.title, color = colors.textPrimary) },
            text = { Text(text = action.message, color = colors.textSecondary) },
            shape = RoundedCornerShape(16.dp),
            containerColor = colors.surface
        )
    }

    // 当前登录用户的标记
    @Composable
    private fun SelfTag(colors: MemberColors) {
        // Chip shown at the end of the logged-in user's own row when that row has no manage
        // button. The minimum height and width keep it close to the 34dp button size used in other
        // rows.
        Row(
            modifier = Modifier
                .heightIn(min = 34.dp)
                .defaultMinSize(minWidth = 64.dp)
                .clip(RoundedCornerShape(9.dp))
                .background(colors.primaryLight)
                .padding(horizontal = 8.dp, vertical = 7.dp),
            horizontalArrangement = Arrangement.spacedBy(7.dp),
            verticalAlignment = Alignment.CenterVertically
        ) {
            Box(
                Modifier
                    .size(5.dp)
                    .background(colors.primary, CircleShape)
            )
            Text(
                text = getString(R.string.family_members_list_title),
                color = colors.primary,
                fontSize = 12.sp,
                fontWeight = FontWeight.Medium,
                letterSpacing = 0.sp,
                maxLines = 1
            )
        }
    }

    /**
     * Shows the contact held in inputText; every exit clears it, which is the condition Screen
     * uses to remove this dialog.
     */
    @Composable
    private fun InviteResultDialog(colors: MemberColors) {
        AlertDialog(
            onDismissRequest = { inputText.value = "" },
            confirmButton = {
                TextButton(onClick = { inputText.value = "" }) {
                    Text(text = getString(android.R.string.ok), color = colors.primary)
                }
            },
            dismissButton = {
                TextButton(onClick = { inputText.value = "" }) {
                    Text(text = getString(android.R.string.cancel), color = colors.textSecondary)
                }
            },
            title = { Text(text = getString(R.string.family_members_title), color = colors.textPrimary) },
            text = { Text(text = inputText.value, color = colors.textSecondary) },
            shape = RoundedCornerShape(16.dp),
            containerColor = colors.surface
        )
    }

    @Composable
    private fun ErrorContent(colors: MemberColors) {
        Column(
            modifier = Modifier
                .fillMaxWidth()
                .padding(horizontal = 14.dp, vertical = 14.dp),
            horizontalAlignment = Alignment.CenterHorizontally
        ) {
            Text(
                text = message.value,
                color = colors.textSecondary,
                fontSize = 14.sp,
                letterSpacing = 0.sp,
                lineHeight = 20.sp
            )
            // Stores the new coroutine in job so onDestroy can cancel it; loadMembers(true) shows
            // the spinner again and clears the old message.
            TextButton(onClick = { job = lifecycleScope.launch { loadMembers(true) } }) {
                Text(text = "重试", color = colors.primary)
            }
        }
    }

    @Composable
    private fun LoadingCard(colors: MemberColors) {
        Surface(
            modifier = Modifier.fillMaxWidth(),
            shape = RoundedCornerShape(12.dp),
            color = colors.surface,
            border = BorderStroke(1.dp, colors.border)
        ) {
            LoadingContent(colors)
        }
    }

    /**
     * Single-line text field with no outline. Its decoration box draws the placeholder under the
     * real text only while value is empty.
     */
    @Composable
    private fun InputField(
        value: String,
        onValueChange: (String) -> Unit,
        placeholder: String,
        keyboardType: KeyboardType,
        colors: MemberColors
    ) {
        BasicTextField(
            value = value,
            onValueChange = onValueChange,
            modifier = Modifier
                .fillMaxWidth()
                .height(52.dp)
                .padding(horizontal = 14.dp),
            textStyle = TextStyle(color = colors.textPrimary, fontSize = 15.sp, letterSpacing = 0.sp),
            keyboardOptions = KeyboardOptions(keyboardType = keyboardType, imeAction = ImeAction.Next),
            singleLine = true,
            cursorBrush = SolidColor(colors.primary),
            decorationBox = { innerTextField ->
                Box(contentAlignment = Alignment.CenterStart) {
                    if (value.isEmpty()) {
                        Text(text = placeholder, color = colors.textSecondary, fontSize = 15.sp)
                    }
                    innerTextField()
                }
            }
        )
    }

    /**
     * Lists actions for one member. The first option is shown only when the bound user's channel
     * is not "GENERAL", ignoring case; a null channel does not equal "GENERAL", so it also shows
     * the option.
     */
    @Composable
    private fun MemberActionSheet(relationship: GuardianRelationship, colors: MemberColors) {
        Column(
            modifier = Modifier
                .fillMaxWidth()
                .windowInsetsPadding(WindowInsets.navigationBars)
        ) {
            val channel = manager.getBindUser()?.channel
            if (!channel.equals("GENERAL", ignoreCase = true)) {
                val title = getString(R.string.family_members_set_master)
                // The sheet is closed before the confirm dialog opens, so the two are never on
                // screen together; the phone number becomes the dialog's message.
                SheetOption(text = title, colors = colors, onClick = {
                    setSelectedRelationship(null)
                    selectedMember.value = MemberAction(title, relationship.phoneNumber)
                })
                HorizontalDivider(color = colors.divider)
            }
            val title = getString(R.string.family_members_remove)
            SheetOption(text = title, colors = colors, onClick = {
                setSelectedRelationship(null)
                selectedMember.value = MemberAction(title, relationship.phoneNumber)
            })
            // A thick divider in the page background color sets the cancel option apart from the
            // actions above it.
            HorizontalDivider(thickness = 8.dp, color = colors.background)
            SheetOption(
                text = getString(R.string.word_cancel_action),
                isCancel = true,
                colors = colors,
                onClick = { setSelectedRelationship(null) }
            )
        }
    }

    /**
     * Puts all members on one bordered card, with dividers only between rows (index > 0). An empty
     * list leaves an empty bordered card.
     */
    @Composable
    private fun MemberListCard(colors: MemberColors) {
        Surface(
            modifier = Modifier.fillMaxWidth(),
            shape = RoundedCornerShape(12.dp),
            color = colors.surface,
            border = BorderStroke(1.dp, colors.border)
        ) {
            Column {
                getMemberList().forEachIndexed { index, relationship ->
                    if (index > 0) {
                        HorizontalDivider(color = colors.divider)
                    }
                    MemberRow(relationship, colors)
                }
            }
        }
    }

    // 成员卡片
    @Composable
    private fun MemberRow(relationship: GuardianRelationship, colors: MemberColors) {
        val currentUserId = UserManager.instance.getLoginUser()?.userId ?: ""
        val isSelf = relationship.userId == currentUserId
        val isMaster = relationship.normalizedIsMaster() == true
        // 主监护人可以管理其他非主监护人
        val canManage = isCurrentMaster.value && !isMaster
        // E-mail is shown only for overseas regions and only when the member has one; otherwise
        // the phone number is shown even overseas.
        val contact = if (isOverseasCountry() && relationship.mail.isNotBlank()) {
            relationship.mail
        } else {
            relationship.phoneNumber
        }
        // Manageable rows open the sheet from the whole row as well as from the trailing button;
        // other rows stay unclickable.
        val clickModifier = if (canManage) {
            Modifier.clickable { setSelectedRelationship(relationship) }
        } else {
            Modifier
        }
        Row(
            modifier = Modifier
                .fillMaxWidth()
                .heightIn(min = 66.dp)
                .then(clickModifier)
                .padding(horizontal = 14.dp, vertical = 11.dp),
            horizontalArrangement = Arrangement.spacedBy(10.dp),
            verticalAlignment = Alignment.CenterVertically
        ) {
            Column(
                modifier = Modifier.weight(1f),
                verticalArrangement = Arrangement.spacedBy(6.dp)
            ) {
                RoleTag(isMaster, colors)
                Text(
                    text = contact,
                    color = colors.textPrimary,
                    fontSize = 16.sp,
                    fontWeight = FontWeight.Medium,
                    letterSpacing = 0.sp,
                    lineHeight = 22.sp,
                    overflow = TextOverflow.Ellipsis,
                    maxLines = 1
                )
            }
            if (canManage) {
                Box(
                    modifier = Modifier
                        .size(34.dp)
                        .clip(RoundedCornerShape(9.dp))
                        .background(colors.buttonBackground)
                        .border(1.dp, colors.border, RoundedCornerShape(9.dp))
                        .clickable { setSelectedRelationship(relationship) },
                    contentAlignment = Alignment.Center
                ) {
                    Icon(
                        imageVector = Icons.Filled.MoreHoriz,
                        contentDescription = getString(R.string.family_members_more),
                        modifier = Modifier.size(21.dp),
                        tint = colors.textSecondary
                    )
                }
            } else if (isSelf) {
                SelfTag(colors)
            } else {
                // Rows with neither a button nor a self tag keep a 34dp blank space, so the
                // trailing area lines up with rows that have one.
                Spacer(Modifier.size(34.dp))
            }
        }
    }

    @Composable
    private fun HintText(text: String, colors: MemberColors) {
        // Prefixes the hint with "* "; InviteDialog uses it for the validation message.
        Text(
            text = "* $text",
            color = colors.textSecondary,
            fontSize = 12.sp,
            letterSpacing = 0.sp,
            lineHeight = 17.sp
        )
    }

    /**
     * Modal input for an invite contact. Back press and outside taps both go through closeInvite,
     * and both are turned off while processing is true.
     */
    @Composable
    private fun InviteDialog(colors: MemberColors) {
        val focusManager = LocalFocusManager.current
        Dialog(
            onDismissRequest = ::closeInvite,
            properties = DialogProperties(
                dismissOnBackPress = !isProcessing(),
                dismissOnClickOutside = !isProcessing()
            )
        ) {
            Surface(
                shape = RoundedCornerShape(16.dp),
                color = colors.surface
            ) {
                Column(modifier = Modifier.padding(vertical = 16.dp)) {
                    InputField(
                        value = tempText.value,
                        onValueChange = { tempText.value = it },
                        placeholder = if (isOverseasCountry()) "请输入邮箱" else "请输入手机号",
                        keyboardType = if (isOverseasCountry()) KeyboardType.Email else KeyboardType.Phone,
                        colors = colors
                    )
                    HorizontalDivider(color = colors.divider)
                    if (tempCode.value.isNotBlank()) {
                        Box(Modifier.padding(horizontal = 14.dp, vertical = 8.dp)) {
                            HintText(tempCode.value, colors)
                        }
                    }
                    Row(
                        modifier = Modifier
                            .fillMaxWidth()
                            .padding(horizontal = 8.dp),
                        horizontalArrangement = Arrangement.End
                    ) {
                        TextButton(onClick = ::closeInvite) {
                            Text(text = getString(android.R.string.cancel), color = colors.textSecondary)
                        }
                        // Focus is cleared first so the keyboard hides in both outcomes. A valid
                        // contact clears the hint, moves the text into inputText (which opens
                        // InviteResultDialog) and closes this dialog. An invalid contact only sets
                        // the hint and keeps the dialog open for editing.
                        TextButton(onClick = {
                            focusManager.clearFocus()
                            if (isValidContact(tempText.value)) {
                                tempCode.value = ""
                                inputText.value = tempText.value
                                closeInvite()
                            } else {
                                tempCode.value = "格式不正确"
                            }
                        }) {
                            Text(text = getString(android.R.string.ok), color = colors.primary)
                        }
                    }
                }
            }
        }
    }

    @Composable
    private fun LoadingContent(colors: MemberColors) {
        // Fixed 66dp height, matching the member row's minimum height.
        Box(
            modifier = Modifier
                .fillMaxWidth()
                .height(66.dp),
            contentAlignment = Alignment.Center
        ) {
            CircularProgressIndicator(
                modifier = Modifier.size(24.dp),
                color = colors.primary,
                strokeWidth = 2.dp
            )
        }
    }

    // 角色标签
    @Composable
    private fun RoleTag(isMaster: Boolean, colors: MemberColors) {
        // Master rows use their own background and text colors, and other guardians use the
        // primary pair; the label string is chosen by the same flag.
        val tagBackground = if (isMaster) colors.masterTagBackground else colors.primaryLight
        val tagText = if (isMaster) colors.masterTagText else colors.primary
        Box(
            modifier = Modifier
                .clip(RoundedCornerShape(6.dp))
                .background(tagBackground)
                .defaultMinSize(minHeight = 22.dp)
                .padding(horizontal = 8.dp, vertical = 3.dp),
            contentAlignment = Alignment.Center
        ) {
            Text(
                text = getString(if (isMaster) R.string.family_members_tag_master else R.string.family_members_tag_member),
                color = tagText,
                fontSize = 12.sp,
                fontWeight = FontWeight.Medium,
                letterSpacing = 0.sp,
                lineHeight = 16.sp
            )
        }
    }

}
