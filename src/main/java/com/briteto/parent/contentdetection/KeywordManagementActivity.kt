/*
 * Shows a keyword library screen with one swipeable page per supported language, each listing the
 * keyword categories and how many keywords each has in that language. The pager's current page is
 * mirrored into keywordKindState, which getKeywordKind reports and which picks the language for
 * category names. A title-bar action sets selectedIds to an empty set, and a non-null selectedIds
 * shows a bottom sheet of checkable categories. Setting it back to null, by dismissing the sheet
 * or in onLoaded, hides the sheet again.
 */
package com.briteto.parent.contentdetection

import androidx.compose.foundation.BorderStroke
import androidx.compose.foundation.ExperimentalFoundationApi
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.lazy.LazyRow
import androidx.compose.foundation.lazy.items
import androidx.compose.foundation.lazy.itemsIndexed
import androidx.compose.foundation.lazy.rememberLazyListState
import androidx.compose.foundation.pager.HorizontalPager
import androidx.compose.foundation.pager.rememberPagerState
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.Card
import androidx.compose.material3.CardDefaults
import androidx.compose.material3.Checkbox
import androidx.compose.material3.ExperimentalMaterial3Api
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.ModalBottomSheet
import androidx.compose.material3.Text
import androidx.compose.material3.rememberModalBottomSheetState
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.SideEffect
import androidx.compose.runtime.getValue
import androidx.compose.runtime.key
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.rememberCoroutineScope
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.dimensionResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.semantics.selectableGroup
import androidx.compose.ui.semantics.semantics
import androidx.compose.ui.unit.dp

import com.briteto.parent.R
import com.briteto.parent.contentdetection.model.KeywordCategory

import kotlinx.coroutines.launch

import ui.applyDefaultStyle

import widget.EmptyStateView

class KeywordManagementActivity : KeywordEditActivity() {
    override val titleResId: Int = R.string.keyword_library
    override val searchEnabled: Boolean = true
    /**
     * Holds the language id of the page on screen. It starts empty, so the first composition opens
     * page 0 unless a language id is exactly empty.
     */
    private val keywordKindState = mutableStateOf("")
    /**
     * Null means the selection sheet is hidden. Otherwise it holds the keys of the checked
     * categories, and an empty set shows the sheet with nothing checked.
     */
    private var selectedIds by mutableStateOf<Set<String>?>(null)

    override fun getKeywordKind(): String =
        keywordKindState.value

    override fun onLoaded() {
        // Clears the selection so that a reload closes any open selection sheet.
        selectedIds = null
    }

    override fun onSaveCompleted() {
    }

    override fun initView() {
        super.initView()
        // If the base setup already finished the activity, the title action is not configured.
        if (isFinishing) {
            return
        }
        binding.commonTitle.setRightText(getString(R.string.content_detection_batch_add))
        binding.commonTitle.setRightTextVisible(true)
        applyDefaultStyle(binding.commonTitle)
        // Opens the selection sheet
        binding.commonTitle.setOnRightTextClickListener { selectedIds = emptySet() }
    }

    @OptIn(ExperimentalMaterial3Api::class, ExperimentalFoundationApi::class)
    @Composable
    override fun renderBody() {
        // With no config, nothing is drawn, not even an open selection sheet.
        val keywordConfig = getKeywordConfig() ?: return
        // Keeps only languages whose id is in supportedLanguages, in config order. These are the
        // tabs and pages.
        val languages = keywordConfig.languages.filter { it.id in supportedLanguages }
        // Recreates the pager whenever the set of shown languages changes
        key(languages.map { it.id }) {
            // Restores the page of the current language. With ids [a, b, c] and state "b" this
            // gives 1; with state "" indexOfFirst gives -1, which falls back to 0.
            val initialPage = languages.indexOfFirst { it.id == keywordKindState.value }
                .takeIf { it >= 0 } ?: 0
            val pagerState = rememberPagerState(initialPage) { languages.size }
            val tabScrollState = rememberLazyListState()
            val scope = rememberCoroutineScope()
            // getOrNull covers an empty language list, where the id becomes the empty string.
            val currentLanguage = languages.getOrNull(pagerState.currentPage)
            val selectionLanguageId = currentLanguage?.id.orEmpty()

            // Runs after every committed composition and copies the visible page's id into the
            // state. Swipes and tab taps therefore update getKeywordKind and the sheet's display
            // names.
            SideEffect {
                keywordKindState.value = selectionLanguageId
            }
            // Keyed on settledPage, so it runs only once a swipe or animation comes to rest. It
            // then scrolls the tab row so the active tab stays in view.
            LaunchedEffect(pagerState.settledPage) {
                val page = pagerState.settledPage
                // Guards the empty case, where the pager still reports page 0.
                if (page in languages.indices) {
                    tabScrollState.animateScrollToItem(page)
                }
            }
            Column(Modifier.fillMaxSize()) {
                Row(
                    modifier = Modifier
                        .fillMaxWidth()
                        .padding(horizontal = 16.dp),
                    verticalAlignment = Alignment.CenterVertically
                ) {
                    LazyRow(
                        modifier = Modifier
                            .weight(1f)
                            .semantics { selectableGroup() },
                        state = tabScrollState,
                        horizontalArrangement = Arrangement.spacedBy(24.dp)
                    ) {
                        itemsIndexed(
                            items = languages,
                            key = { _, language -> language.id }
                        ) { index, language ->
                            Text(
                                text = language.name.orEmpty(),
                                color = if (language.id == selectionLanguageId) {
                                    MaterialTheme.colorScheme.primary
                                } else {
                                    MaterialTheme.colorScheme.onSurface
                                },
                                modifier = Modifier.clickable {
                                    // Tapping a tab only moves the pager. The highlight and
                                    // keywordKindState follow through the SideEffect once the page
                                    // changes.
                                    scope.launch {
                                        pagerState.animateScrollToPage(index)
                                    }
                                }
                            )
                        }
                    }
                }
                // With no languages the pager has zero pages, and this message appears in their
                // place.
                if (languages.isEmpty()) {
                    EmptyStateView(messageRes = R.string.empty_category)
                }
                Spacer(Modifier.height(12.dp))
                HorizontalPager(
                    state = pagerState,
                    modifier =
                        Modifier.weight(1f),
                    key = { index -> languages[index].id }
                ) { page ->
                    val language =
                        languages[page]
                    LazyColumn(
                        modifier = Modifier.fillMaxSize(),
                        contentPadding = PaddingValues(24.dp)
                    ) {
                        // Categories are keyed by their key, and LazyColumn requires those keys to
                        // be unique within the list.
                        items(
                            items = keywordConfig.categories,
                            key = { it.key }
                        ) { category ->
                            val count =
                                category.keywords.languageOrNull(
                                    language.id
                                ).orEmpty().size
                            renderCategoryItem(
                                category =
                                    category,
                                count = count
                            )
                            Spacer(
                                Modifier.height(12.dp)
                            )
                        }
                    }
                }
            }
        }
        // Local copy so the null check smart-casts, and so the toggle lambdas start from the set
        // shown in this composition.
        val selection = selectedIds
        if (selection != null) {
            // Opens straight to full height and accepts every state change.
            val sheetState = rememberModalBottomSheetState(
                skipPartiallyExpanded = true,
                confirmValueChange = { true }
            )
            val cornerRadius = dimensionResource(R.dimen.dp_24)
            // Dismissing sets selectedIds to null, which removes the sheet from composition. With
            // gestures off, dragging cannot close it.
            ModalBottomSheet(
                onDismissRequest = { selectedIds = null },
                sheetState = sheetState,
                shape = RoundedCornerShape(topStart = cornerRadius, topEnd = cornerRadius),
                containerColor = MaterialTheme.colorScheme.surface,
                dragHandle = null
            ) {
                keywordConfig.categories.forEach { category ->
                    Row(
                        modifier = Modifier
                            .fillMaxWidth()
                            .clickable {
                                // Toggles one key immutably. With {x}, tapping x gives {} and
                                // tapping y gives {x, y}. Assigning a new set triggers
                                // recomposition.
                                selectedIds = if (category.key in selection) {
                                    selection - category.key
                                } else {
                                    selection + category.key
                                }
                            }
                            .padding(horizontal = 16.dp, vertical = 12.dp),
                        verticalAlignment = Alignment.CenterVertically
                    ) {
                        // onCheckedChange is null, so the whole row handles the tap and the
                        // checkbox only mirrors the state.
                        Checkbox(
                            checked = category.key in selection,
                            onCheckedChange = null
                        )
                        // Names follow the language of the page currently on screen.
                        Text(
                            text = category.displayName(
                                keywordKindState.value,
                                keywordConfig.languages
                            )
                        )
                    }
                }
            }
        }
    }

    @Composable
    fun renderCategoryItem(
        category: KeywordCategory,
        count: Int
    ) {
        // Builds the subtitle from the count. For categories whose source is exactly "custom", the
        // custom label is prefixed with " · " between the label and the count text.
        var title = stringResource(R.string.content_category_keyword_count, count)
        if (category.source == "custom") {
            title = stringResource(R.string.content_detection_source_custom) + " · " + title
        }
        Card(
            modifier = Modifier.fillMaxWidth(),
            shape = RoundedCornerShape(16),
            colors = CardDefaults.cardColors(containerColor = MaterialTheme.colorScheme.surface),
            border = BorderStroke(
                0.75.dp,
                MaterialTheme.colorScheme.onSurface.copy(alpha = 0.1f)
            )
        ) {
            Column(Modifier.padding(16.dp)) {
                // Reads the config again for the language list. If it is null, an empty list is
                // passed.
                Text(
                    text = category.displayName(
                        keywordKindState.value,
                        getKeywordConfig()?.languages.orEmpty()
                    )
                )
                Text(text = title)
            }
        }
    }

}
