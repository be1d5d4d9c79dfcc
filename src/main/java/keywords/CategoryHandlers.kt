/*
 * The compiled lambdas of KeywordCategoryActivity's page, one class per lambda (tag = its index), and the
 * empty-state composable in its compiled form.
 */
package keywords

import android.view.View
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.lazy.LazyListScope
import androidx.compose.foundation.lazy.itemsIndexed
import androidx.compose.foundation.selection.toggleable
import androidx.compose.material3.Switch
import androidx.compose.material3.Text
import androidx.compose.foundation.layout.Row
import androidx.compose.runtime.currentComposer
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.semantics.Role
import androidx.compose.ui.unit.dp
import com.briteto.parent.R
import com.briteto.parent.contentdetection.KeywordCategoryActivity
import com.briteto.parent.contentdetection.model.KeywordCategory
import com.briteto.parent.contentdetection.model.KeywordEntry
import g3.m0_2
import k1.r_2

/**
 * Tag 0, after each composition: the title shows the category's name, and a custom category offers deleting it
 * (which asks first). Tag 2, the confirm: the custom category and its keywords leave the config, which is saved.
 */
class CategorySelectCallback(
    private val activity: KeywordCategoryActivity,
    private val category: KeywordCategory?,
    private val tag: Int,
) : () -> Unit {
    override fun invoke() {
        val category = category ?: return
        val config = activity.getKeywordConfig() ?: return
        val title = activity.binding.commonTitle
        if (tag == 0) {
            title.setTitle(category.displayName(category.languageId, config.languages))
            val custom = category.source == "custom"
            title.setRightText(activity.getString(R.string.content_category_delete))
            title.setRightTextVisible(custom)
            title.setOnRightTextClickListener(if (custom) View.OnClickListener { activity.setEditMode(true) } else null)
        } else {
            activity.setEditMode(false)
            activity.updateKeywordConfig(config.copy(
                categories = config.categories.filter { it.key != category.key || it.languageId != category.languageId },
                keywords = config.keywords.filter { it.categoryKey != category.key },
            ))
            activity.save()
        }
    }
}

/** Redraws the page's body (tag 0: category gone, 1: no config, 2: normal exit). */
class ContentRecomposeScope(private val activity: KeywordCategoryActivity, private val changed: Int, private val tag: Int) :
    (r_2, Int) -> Unit {
    override fun invoke(composer: r_2, unused: Int) = activity.renderBody(changed or 1, composer)
}

/** Dismissing the delete confirm leaves custom-edit mode. */
class CustomEditorDismiss(private val activity: KeywordCategoryActivity, private val tag: Int) : () -> Unit {
    override fun invoke() = activity.setEditMode(false)
}

/** widget.EmptyStateView in its compiled form. */
object EmptyStateView {
    @JvmStatic
    fun show(messageRes: Int, composer: r_2, changed: Int) = composer.compose { widget.EmptyStateView(messageRes) }
}

/**
 * The category's list: its name in the title style, then one row per keyword (keyed by [keys]), the last with
 * rounded bottom corners. A keyword's switch is its enabled flag. [enabled] is the category's own switch, which
 * this page shows no control for.
 */
class KeywordListBuilder(
    private val keywords: List<KeywordEntry>,
    private val bodyStyle: m0_2,
    private val enabled: Boolean,
    private val titleStyle: m0_2,
    private val category: KeywordCategory,
    private val activity: KeywordCategoryActivity,
    private val keys: List<*>,
) : (LazyListScope) -> Unit {
    override fun invoke(scope: LazyListScope) = with(scope) {
        item {
            val languages = activity.getKeywordConfig()?.languages.orEmpty()
            Text(category.displayName(category.languageId, languages), Modifier.padding(bottom = 12.dp), style = titleStyle.style)
        }
        itemsIndexed(keywords, key = { index, _ -> keys[index]!! }) { index, entry ->
            activity.KeywordRowRenderer(entry, entry.enabled == true, index == keywords.lastIndex, bodyStyle, r_2(currentComposer), 0)
        }
    }
}

/** One keyword row's content: its text and its switch. */
class KeywordRowContent(
    private val entry: KeywordEntry?,
    private val state: Boolean,
    private val style: m0_2?,
    private val activity: KeywordCategoryActivity,
) : (r_2, Int) -> Unit {
    override fun invoke(composer: r_2, changed: Int) = composer.compose {
        val entry = entry ?: return@compose
        Row(
            Modifier.fillMaxWidth().toggleable(state, true, Role.Switch) { activity.setKeywordEnabled(entry, it) }
                .padding(horizontal = 16.dp, vertical = 12.dp),
            verticalAlignment = Alignment.CenterVertically,
        ) {
            Text(entry.text, Modifier.weight(1f), style = style?.style ?: androidx.compose.ui.text.TextStyle.Default)
            Switch(checked = state, onCheckedChange = null)
        }
    }
}

/** Redraws one keyword row with the arguments it was drawn with. */
class KeywordRowRecomposer(
    private val activity: KeywordCategoryActivity,
    private val entry: KeywordEntry?,
    private val state: Boolean,
    private val last: Boolean,
    private val style: m0_2?,
    private val changed: Int,
) : (r_2, Int) -> Unit {
    override fun invoke(composer: r_2, unused: Int) =
        activity.KeywordRowRenderer(entry, state, last, style, composer, changed or 1)
}
