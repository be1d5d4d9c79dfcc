/*
 * Shows the keywords of one category, chosen by categoryKeyState among categories whose languageId
 * is in supportedLanguages. onLoaded leaves edit mode and closes the page when no such category
 * exists. renderBody looks up the same category again. It shows an empty state if the category is
 * missing and a confirm dialog while isEditingCustom is set on a custom category. Otherwise it
 * filters the config's keywords by the category key and passes them, the styles and the keys to
 * KeywordListBuilder for ContentList. KeywordRowRenderer draws a single keyword row.
 */
package com.briteto.parent.contentdetection

import androidx.compose.foundation.layout.c_2
import androidx.compose.runtime.d_2
import com.briteto.parent.contentdetection.model.KeywordCategory
import com.briteto.parent.contentdetection.model.KeywordConfig
import com.briteto.parent.contentdetection.model.KeywordEntry
import common.ContentList
import dialogs.ConfirmDialog
import g3.m0_2
import h1.d5_2
import h1.h0_2
import h1.i0_2
import i0.q0_2
import k1.b_2
import k1.m2_2
import k1.n_2
import k1.r_2
import androidx.compose.runtime.MutableState
import k3.l
import keywords.CategorySelectCallback
import keywords.ContentRecomposeScope
import keywords.CustomEditorDismiss
import keywords.EmptyStateView
import keywords.KeywordListBuilder
import keywords.KeywordRowContent
import keywords.KeywordRowRecomposer
import androidx.compose.foundation.shape.CornerBasedShape
import q0.f_2
import s1.g_2
import t8.i_2
import w1.o_2

/**
 * Page for a single keyword category.
 */
class KeywordCategoryActivity : KeywordEditActivity() {
    /**
     * Returned by shouldConfirmExit; the value is always true.
     */
    val confirmExitEnabled = true
    override val titleResId = R.string.content_category_title
    /**
     * Written only through setEditMode. It is read in renderBody to decide whether the
     * custom-category confirm dialog appears.
     */
    val isEditingCustom: MutableState<Any?> = d_2.h(false)

    override fun onLoaded() {
        setEditMode(false)
        val keywordConfig = getKeywordConfig()
        // A null config or category list makes the chain null, and the == true check turns that
        // into false, so the page finishes.
        val hasCategorySelected = keywordConfig?.categories?.any { category ->
            category.key == (categoryKeyState as m2_2).value as String && category.languageId in supportedLanguages
        } == true

        if (!hasCategorySelected) {
            finish()
        }
    }

    /**
     * Main body of the category page.
     */
    override fun renderBody(i: Int, composer: r_2) {
        composer.W(1400948951)
        val dirty = (if (composer.h(this)) 4 else 2) or i
        if (composer.N(dirty and 1, (dirty and 3) != 2)) {
            val config: KeywordConfig? = getKeywordConfig()
            // Uses the same predicate as onLoaded and takes the first match, so duplicate keys in
            // supported languages resolve to the earliest entry.
            val selectedCategory: KeywordCategory? = config?.categories?.firstOrNull { category ->
                category.key == (categoryKeyState as m2_2).value as String &&
                    category.languageId in supportedLanguages
            }

            val selectionChanged = composer.h(this) or composer.h(selectedCategory)
            var onSelect = composer.K()
            val empty = n_2.a
            // The select callback (tag 0) is rebuilt only when the activity or the chosen category
            // changes, then passed to b_2.h.
            if (selectionChanged || onSelect === empty) {
                onSelect = CategorySelectCallback(this, selectedCategory, 0)
                composer.f0(onSelect)
            }
            b_2.h(onSelect as Function0<Any?>, composer)

            // A category that disappears after loading shows an empty state and leaves early with
            // recompose tag 0.
            if (selectedCategory == null) {
                composer.V(1473997308)
                EmptyStateView.show(R.string.content_category_not_found, composer, 0)
                composer.p(false)
                val scope = composer.r()
                if (scope != null) {
                    scope.d = ContentRecomposeScope(this, i, 0)
                }
                return
            }

            composer.V(1471236107)
            composer.p(false)
            // Both conditions must hold: the edit flag alone shows nothing for a category whose
            // source is not "custom".
            if ((isEditingCustom as m2_2).value as Boolean && selectedCategory.source == "custom") {
                composer.V(1474161267)

                val deleteTitle = i_2.A(R.string.content_category_delete_title, composer)
                val deleteMessage = i_2.A(R.string.content_category_delete_message, composer)
                val deleteLabel = i_2.A(R.string.content_category_delete, composer)
                val dismissChanged = composer.h(this)
                var onDismiss = composer.K()
                if (dismissChanged || onDismiss === empty) {
                    onDismiss = CustomEditorDismiss(this, 1)
                    composer.f0(onDismiss)
                }
                // The confirm action is CategorySelectCallback with tag 2, rebuilt when the
                // activity or the category changes; dismiss uses CustomEditorDismiss with tag 1.
                val confirmChanged = composer.h(this) or composer.h(selectedCategory)
                var onConfirm = composer.K()
                if (confirmChanged || onConfirm === empty) {
                    onConfirm = CategorySelectCallback(this, selectedCategory, 2)
                    composer.f0(onConfirm)
                }
                ConfirmDialog.render(
                    deleteTitle, deleteMessage, deleteLabel, onDismiss as Function0<Any?>, onConfirm as Function0<Any?>,
                    false, false, composer, 0, 0x60
                )
            } else {
                composer.V(1471236107)
            }
            composer.p(false)

            // The config is read again here; if it is null, the method leaves with recompose tag 1
            // after the dialog branch.
            val keywordConfig = getKeywordConfig()
            if (keywordConfig == null) {
                val scope = composer.r()
                if (scope != null) {
                    scope.d = ContentRecomposeScope(this, i, 1)
                }
                return
            }

            // enabled is compared with true, so a null value disables adding entries as false
            // does.
            val enableAddEntry = selectedCategory.enabled == true
            val allKeywords = keywordConfig.keywords
            val key = selectedCategory.key
            val keywordsChanged = composer.f(allKeywords) or composer.f(key)
            var matched = composer.K()
            // Filtering reruns only when the keyword list or the category key changes. Example:
            // keywords in categories "a", "b" and "a" with key "a" give the first and third
            // entries, in their original order.
            if (keywordsChanged || matched === empty) {
                matched = keywordConfig.keywords.filter { it.categoryKey == selectedCategory.key }
                composer.f0(matched)
            }
            @Suppress("UNCHECKED_CAST")
            val keywords = matched as List<KeywordEntry>

            val keysChanged = composer.f(keywords)
            var keys = composer.K()
            // The key list follows the filtered list and is recomputed only when that list
            // changes.
            if (keysChanged || keys === empty) {
                keys = keywords.map { it.key }
                composer.f0(keys)
            }
            val keywordKeys = keys as List<*>

            val size16 = s7.a_2.x(16)
            val size22 = s7.a_2.x(22)
            val baseTextStyle = g3.w_2()
            // The title uses sizes 16 and 22 from s7.a_2.x; the body style copies the title style
            // through m0_2.a and overrides them with 14 and 20.
            val titleStyle = m0_2(0L, size16, l.f, 0L, 0, size22, baseTextStyle, 16121849)
            val bodyStyle = m0_2.a(titleStyle, 0L, s7.a_2.x(14), l.e, null, 0L, s7.a_2.x(20), null, null, 16646137)

            val fill = c_2.c
            val padding = q0_2(20f, 16f, 20f, 16f)
            // A change in any of the seven inputs creates a new KeywordListBuilder; otherwise the
            // stored one is reused.
            val contentChanged = composer.f(titleStyle) or composer.h(selectedCategory) or composer.f(bodyStyle) or
                composer.g(enableAddEntry) or composer.h(keywords) or composer.h(this) or composer.h(keywordKeys)
            var content = composer.K()
            if (contentChanged || content === empty) {
                content = KeywordListBuilder(
                    keywords,
                    bodyStyle,
                    enableAddEntry,
                    titleStyle,
                    selectedCategory,
                    this,
                    keywordKeys,
                )
                composer.f0(content)
            }
            ContentList.render(fill, null, padding, null, null, null, false, null, content as Function1<Any?, Any?>, composer, 390, 506)
        } else {
            composer.Q()
        }
        val scope = composer.r() ?: return
        scope.d = ContentRecomposeScope(this, i, 2)
    }

    /**
     * Draws one keyword row as a full-width d5_2.a container whose shape depends on formatResi.
     * Its content comes from KeywordRowContent with entry, state and mont. The scope receives a
     * KeywordRowRecomposer holding every argument and the original flags i, so the row can be
     * redrawn with the same inputs.
     */
    fun KeywordRowRenderer(
        entry: KeywordEntry?, state: Boolean, formatResi: Boolean, mont: m0_2?, composer: r_2, i: Int,
    ) {
        composer.W(2087672207)

        // Change flags per parameter, three bits each: set only where the caller did not already know.
        var dirty = if ((i and 6) == 0) {
            (if (if ((i and 8) == 0) composer.f(entry) else composer.h(entry)) 4 else 2) or i
        } else {
            i
        }
        if ((i and 0x30) == 0) {
            dirty = dirty or (if (composer.g(state)) 32 else 16)
        }
        if ((i and 0x180) == 0) {
            dirty = dirty or (if (composer.g(formatResi)) 256 else 128)
        }
        if ((i and 0xC00) == 0) {
            dirty = dirty or (if (composer.f(mont)) 2048 else 1024)
        }
        if ((i and 0x6000) == 0) {
            dirty = dirty or (if (composer.h(this)) 16384 else 8192)
        }

        // The values 2, 16, 128, 1024 and 8192 each mark a parameter as unchanged, and they sum to
        // 9362. The body is skipped only when all five slots carry that marker and bit 0 is clear;
        // any changed parameter makes the masked value differ.
        if (composer.N(dirty and 1, (dirty and 0x2493) != 9362)) {
            val modifier = c_2.d(o_2.a, 1f)
            // The last row only rounds its bottom corners.
            val shape: CornerBasedShape = if (formatResi) {
                val radius = 16f
                f_2.b(0f, 0f, radius, radius, 3)
            } else {
                f_2.a(0)
            }
            d5_2.a(
                modifier, shape, (composer.j(i0_2.a) as h0_2).p, 0L, 0f, 0f, null,
                g_2.d(1470122602, KeywordRowContent(entry, state, mont, this), composer), composer, 0xC00006, 0x78
            )
        } else {
            composer.Q()
        }

        val scope = composer.r()
        if (scope != null) {
            // The original i is passed on rather than dirty, so a later redraw recomputes the
            // change bits itself.
            scope.d = KeywordRowRecomposer(this, entry, state, formatResi, mont, i)
        }
    }

    override val shouldConfirmExit: Boolean
        get() = confirmExitEnabled

    /**
     * A finished save closes the page.
     */
    override fun onSaveFinished() {
        finish()
    }

    /**
     * onLoaded calls this with false, so every load starts outside custom-edit mode.
     */
    fun setEditMode(z: Boolean) {
        (isEditingCustom as m2_2).value = z
    }
}
