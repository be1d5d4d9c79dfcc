/*
 * Binds detection records to list rows, showing the app name, detection type, time, icon and
 * contact text. For keyword logs it also colours every keyword from the record's remarks inside
 * the contact text. As a SectionIndexer it groups rows by hour. getSections rebuilds
 * sectionPositions, and the two position lookups read that list, so they reflect the data as of
 * the last getSections call.
 */
package com.briteto.parent.contentdetection

import android.text.Spannable
import android.text.SpannableString
import android.text.style.ForegroundColorSpan
import android.widget.ImageView
import android.widget.SectionIndexer
import android.widget.TextView

import com.bumptech.glide.Glide
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.briteto.parent.R
import com.briteto.parent.contentdetection.model.DetectionRecord
import com.briteto.parent.contentdetection.model.DetectionRecordSource

import detection.DetectionTypeLabel

import wm.n_2

class ContentDetectionRecordAdapter(
    private val source: DetectionRecordSource
) : BaseQuickAdapter<DetectionRecord, BaseViewHolder>(
    R.layout.item_content_detection_record,
    mutableListOf<DetectionRecord>()
),
    SectionIndexer {
    private var sectionPositions = emptyList<Int>()
    /**
     * Maps a package name to its icon URL. A package with no entry gets a null load, which falls
     * back to the default app icon.
     */
    var iconUrls = emptyMap<String, String>()

    override fun convert(holder: BaseViewHolder, item: DetectionRecord) {
        val history = item.value
        val appName = history.appName
        holder.setText(
            R.id.tv_content_detection_model_name,
            if (appName.isBlank()) history.`package` else appName
        )
        DetectionTypeLabel.bind(
            holder.getView<TextView>(R.id.tv_content_detection_model_select),
            history.sType
        )
        holder.setText(
            R.id.tv_content_detection_model_time,
            item.displayTime("HH:mm:ss")
        )
        val showSource = source == DetectionRecordSource.KEYWORDS_LOGS
        holder.setGone(R.id.tv_content_detection_model_endorse, showSource && item.fromCommand)
        var content: CharSequence = history.contact.ifEmpty { "--" }
        // Highlights are computed only for keyword logs whose contact text is non-empty and whose
        // remarks are not blank.
        val keywordHighlights: List<IntRange> = if (!showSource || history.contact.isEmpty()) {
            emptyList()
        } else {
            val rules = history.remarks
            if (rules.isBlank()) {
                emptyList()
            } else {
                // Remarks are comma separated. Each piece passes through n_2.N0 and is trimmed,
                // then empty and repeated keywords are dropped.
                val keywords = rules
                    .split(',')
                    .map { n_2.N0(it, '-', it).trim() }
                    .filter(String::isNotEmpty)
                    .distinct()
                // Every case-insensitive occurrence of each keyword in the contact text
                val matches = LinkedHashSet<IntRange>()
                for (keyword in keywords) {
                    var match = history.contact.indexOf(keyword, ignoreCase = true)
                    while (match >= 0) {
                        matches.add(match until match + keyword.length)
                        // The search resumes one character after the last match, so overlapping
                        // hits count. Keyword "aa" in "aaa" yields the ranges 0..1 and 1..2.
                        match = history.contact.indexOf(keyword, match + 1, true)
                    }
                }
                matches.toList()
            }
        }
        if (keywordHighlights.isNotEmpty()) {
            val highlighted = SpannableString(content)
            // The highlight reuses the text colour of the remarks view in the same row.
            val highlightColor = holder.getView<TextView>(R.id.tv_content_detection_model_inscribe).currentTextColor
            keywordHighlights.forEach { range ->
                highlighted.setSpan(
                    ForegroundColorSpan(highlightColor),
                    range.first,
                    range.last + 1,
                    Spannable.SPAN_EXCLUSIVE_EXCLUSIVE
                )
            }
            content = highlighted
        }
        holder.setText(R.id.tv_content_detection_model_content, content)
        holder.setGone(
            R.id.tv_content_detection_model_inscribe,
            showSource && !history.remarks.isBlank()
        )
        holder.setText(R.id.tv_content_detection_model_inscribe, history.remarks)
        Glide.with(mContext)
            .load(iconUrls[history.`package`])
            .placeholder(android.R.drawable.sym_def_app_icon)
            .error(android.R.drawable.sym_def_app_icon)
            .into(holder.getView<ImageView>(R.id.tv_content_detection_model_intercede))
    }

    /**
     * Each section is a two-digit hour label that maps to the first row bearing that hour. Rows at
     * 09, 09 and 08 give sections "09" and "08" with positions 0 and 2. Labels follow the order in
     * which rows appear, not the order of the hours.
     */
    override fun getSections(): Array<out Any> {
        val sectionToPosition = LinkedHashMap<String, Int>()
        data.forEachIndexed { index, record ->
            sectionToPosition.putIfAbsent(record.displayTime("HH"), index)
        }
        sectionPositions = sectionToPosition.values.toList()
        return sectionToPosition.keys.toTypedArray()
    }

    override fun getPositionForSection(sectionIndex: Int): Int {
        // A section index outside the list falls back to row 0.
        return sectionPositions.getOrNull(sectionIndex) ?: 0
    }

    override fun getSectionForPosition(position: Int): Int {
        // Picks the last section whose first row is at or before the position. With positions 0
        // and 2, row 3 gives section 1. With no sections, -1 is raised to 0.
        return sectionPositions.indexOfLast { sectionPosition -> sectionPosition <= position }
            .coerceAtLeast(0)
    }
}
