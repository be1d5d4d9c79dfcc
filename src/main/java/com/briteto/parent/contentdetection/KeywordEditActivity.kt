/*
 * Base of the keyword screens: loads the child's keyword setup (extra childId; extra categoryKey picks a
 * category), draws the subclass's Compose body under the title bar, and saves the edited setup. With
 * isEditingEnabled the title's right text saves; with shouldConfirmExit leaving with unsaved changes asks
 * whether to save them first.
 */
package com.briteto.parent.contentdetection

import android.app.AlertDialog
import androidx.compose.runtime.Composable
import androidx.compose.runtime.currentComposer
import androidx.compose.runtime.d_2
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.setValue
import androidx.lifecycle.lifecycleScope
import com.briteto.parent.R
import com.briteto.parent.contentdetection.model.KeywordConfig
import com.briteto.parent.databinding.ActivityKeywordEditBinding
import com.drabelia.mkbase.base.BaseActivity
import com.drabelia.mkbase.logger.LogUtils
import com.drabelia.mkbase.utils.ToastUtils
import k1.m2_2
import k1.r_2
import kotlinx.coroutines.CancellationException
import kotlinx.coroutines.launch
import viewbinding.ViewBindingDelegate

abstract class KeywordEditActivity : BaseActivity(R.layout.activity_keyword_edit) {
    val binding by ViewBindingDelegate(ActivityKeywordEditBinding::class.java, this)
    var childId: String = ""
        private set
    open val titleResId: Int = 0
    open val isEditingEnabled: Boolean = false
    open val searchEnabled: Boolean = false
    open val shouldConfirmExit: Boolean = false
    /** The key of the category a screen shows. */
    val categoryKeyState: m2_2 = d_2.h("")
    /** Language ids the screens list: those of the loaded setup. */
    val supportedLanguages: List<String> get() = editedConfig?.languages?.map { it.id }.orEmpty()

    private var editedConfig by mutableStateOf<KeywordConfig?>(null)
    private var saving by mutableStateOf(false)
    private var exiting by mutableStateOf(false)
    private var changed = false

    fun getKeywordConfig(): KeywordConfig? = editedConfig
    fun isSaving(): Boolean = saving
    fun isExiting(): Boolean = exiting

    /** The language the screen shows; "" when it has no choice of language. */
    open fun getKeywordKind(): String = ""
    open fun onLoaded() {}
    open fun onSaveFinished() {}
    open fun onSaveCompleted() {}

    /** The body in its compiled form (the decompiled screens); the source form below draws it by default. */
    open fun renderBody(i: Int, composer: r_2) {
    }

    @Composable
    open fun renderBody() {
        renderBody(0, r_2(currentComposer))
    }

    /** Replaces the edited setup; it is written by [save]. */
    fun updateKeywordConfig(config: KeywordConfig) {
        editedConfig = config
        changed = true
    }

    override fun initView() {
        childId = intent.getStringExtra("childId").orEmpty()
        if (childId.isEmpty()) {
            finish()
            return
        }
        categoryKeyState.value = intent.getStringExtra("categoryKey").orEmpty()
        if (titleResId != 0) binding.commonTitle.setTitle(getString(titleResId))
        binding.commonTitle.setOnBackClickListener { requestExit() }
        if (isEditingEnabled) {
            binding.commonTitle.setRightText(getString(R.string.keyword_edit_save))
            binding.commonTitle.setRightTextVisible(true)
            binding.commonTitle.setOnRightTextClickListener { save() }
        }
        binding.composeView.setContent { renderBody() }
        load()
    }

    fun load() {
        lifecycleScope.launch {
            editedConfig = ContentDetectionRepository.loadKeywordConfig(childId)
            changed = false
            onLoaded()
        }
    }

    fun save() {
        val config = editedConfig ?: return
        if (saving) return
        saving = true
        lifecycleScope.launch {
            val result = runCatching { ContentDetectionRepository.saveKeywordConfig(childId, config) }
            saving = false
            result.onSuccess {
                changed = false
                onSaveFinished()
                onSaveCompleted()
                if (exiting) finish()
            }.onFailure {
                LogUtils.error("KeywordEditActivity", "save failed: $it")
                if (it is CancellationException) return@onFailure
                exiting = false
                ToastUtils.showShort(getString(R.string.parent_child_operation_failed))
            }
        }
    }

    private fun requestExit() {
        if (!shouldConfirmExit || !changed) {
            finish()
            return
        }
        AlertDialog.Builder(this)
            .setMessage(R.string.keyword_edit_exit_confirm)
            .setPositiveButton(R.string.keyword_edit_save) { _, _ ->
                exiting = true
                save()
            }
            .setNegativeButton(R.string.keyword_edit_discard) { _, _ -> finish() }
            .show()
    }

    override fun onBackPressedSupport() {
        requestExit()
    }
}
