/*
 * Reads a child's detection records from object storage: the day file of the record source
 * (MoodDataModel.recordPath) and, for keyword logs, the day's keyword-sync file of records the child
 * sent back on command (DetectionRecords.syncPath). A missing file reads as no records.
 * Keyword setups: the shared library (KEYWORD_LIBRARY) and, per child, only what the parent changed in it
 * (KeywordUserConfig: custom or changed categories, keyword overrides, the checked apps).
 */
package com.briteto.parent.contentdetection

import com.briteto.parent.contentdetection.model.DetectionAppSummary
import com.briteto.parent.contentdetection.model.DetectionRecord
import com.briteto.parent.contentdetection.model.DetectionRecordSource
import com.briteto.parent.contentdetection.model.DetectionRecords
import com.briteto.parent.contentdetection.model.KeywordConfig
import com.briteto.parent.contentdetection.model.KeywordEntry
import com.briteto.parent.contentdetection.model.KeywordUserConfig
import com.briteto.parent.contentdetection.model.MoodDataModel
import com.briteto.parent.contentdetection.model.summarizeDetectionRecords
import com.briteto.parent.login.manager.AppDb
import com.drabelia.mkbase.oss.OssHelper
import com.drabelia.mkbase.utils.GsonUtil
import com.drabelia.mkbase.utils.GsonUtils
import com.drabelia.mkbase.logger.LogUtils
import com.google.gson.JsonParser
import java.time.LocalDate
import java.util.Locale
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

object ContentDetectionRepository {
    private const val TAG = "ContentDetectionRepository"

    /** Package name to icon URL, from the child's app pool as last synced. */
    suspend fun loadAppIcons(childId: String): Map<String, String> = withContext(Dispatchers.IO) {
        runCatching {
            AppDb.getUserConfigDao().loadUserConfig(childId)?.applicationTables.orEmpty()
                .filter { it.packageIcon.isNotBlank() }
                .associate { it.packageName to it.packageIcon }
        }.getOrElse { emptyMap() }
    }

    suspend fun loadRecords(childId: String, date: LocalDate, source: DetectionRecordSource): List<DetectionRecord> =
        withContext(Dispatchers.IO) {
            val cloud = read(MoodDataModel.recordPath(childId, date, source))?.let {
                runCatching { MoodDataModel.parseRecords(it) }.getOrElse { emptyList() }
            }.orEmpty()
            val commands = if (source == DetectionRecordSource.KEYWORDS_LOGS) {
                read(DetectionRecords.syncPath(childId, date))?.let { commandRecords(it) }.orEmpty()
            } else {
                emptyList()
            }
            DetectionRecords.merge(cloud, commands, source)
        }

    suspend fun loadMoodSummaries(childId: String, date: LocalDate): List<DetectionAppSummary> =
        summarizeDetectionRecords(loadRecords(childId, date, DetectionRecordSource.MOOD_AI_ANALYSIS))

    /** No translation service is reachable from here: the records keep the text the child sent. */
    suspend fun translateRecords(records: List<DetectionRecord>, locale: Locale): List<DetectionRecord> = records

    const val KEYWORD_LIBRARY = "keywords-library.json"

    fun keywordConfigPath(childId: String) = "keywords-config/$childId.json"

    /** The library with the child's changes applied; null when it can't be read. */
    suspend fun loadKeywordConfig(childId: String): KeywordConfig? = withContext(Dispatchers.IO) {
        val base = read(KEYWORD_LIBRARY)?.let { GsonUtils.fromJson(KeywordConfig::class.java, it) ?: KeywordConfig() }
            ?: return@withContext null
        val user = read(keywordConfigPath(childId))?.let { GsonUtils.fromJson(KeywordUserConfig::class.java, it) }
        if (user == null) base else applyUserConfig(base, user)
    }

    suspend fun saveKeywordConfig(childId: String, config: KeywordConfig) = withContext(Dispatchers.IO) {
        val base = read(KEYWORD_LIBRARY)?.let { GsonUtils.fromJson(KeywordConfig::class.java, it) } ?: KeywordConfig()
        OssHelper.uploadString(keywordConfigPath(childId), GsonUtil.toJson(userConfigOf(base, config)))
    }

    /** A deleted keyword leaves, an updated one takes the changed fields, one the library lacks is added. */
    fun applyUserConfig(base: KeywordConfig, user: KeywordUserConfig): KeywordConfig {
        val overrides = user.keywords.associateBy { it.key }
        val baseKeys = base.keywords.map { it.key }.toSet()
        val keywords = base.keywords.mapNotNull { entry ->
            val change = overrides[entry.key]
            when {
                change == null -> entry
                change.op == "delete" -> null
                else -> entry.copy(enabled = change.enabled ?: entry.enabled, matchMode = change.matchMode ?: entry.matchMode)
            }
        } + user.keywords.filter { it.op != "delete" && it.key !in baseKeys }
        val categories = base.categories.map { category ->
            user.categories.firstOrNull { it.key == category.key && it.languageId == category.languageId } ?: category
        } + user.categories.filter { custom -> base.categories.none { it.key == custom.key && it.languageId == custom.languageId } }
        return base.copy(categories = categories, keywords = keywords, apps = user.apps.ifEmpty { base.apps })
    }

    /** What [config] changes in the library: the inverse of [applyUserConfig]. */
    fun userConfigOf(base: KeywordConfig, config: KeywordConfig): KeywordUserConfig {
        val baseByKey = base.keywords.associateBy { it.key }
        val keys = config.keywords.map { it.key }.toSet()
        val keywords = config.keywords.mapNotNull { it.overrideOf(baseByKey[it.key]) } +
            base.keywords.filter { it.key !in keys }.map { KeywordEntry(it.categoryId, it.text).apply { op = "delete" } }
        return KeywordUserConfig(categories = config.categories.filter { it !in base.categories }, keywords = keywords, apps = config.apps)
    }

    private suspend fun read(key: String): String? = try {
        OssHelper.getObject(key)
    } catch (e: Throwable) {
        LogUtils.error(TAG, "read $key failed: $e")
        null
    }

    /** The sync file holds the command records as the child appends them ("{...},\n" each); bad records are left out. */
    private fun commandRecords(text: String): List<MoodDataModel> {
        val json = text.removePrefix("\uFEFF").replace("\u0000", "").trim()
        if (json.isEmpty()) return emptyList()
        val array = if (json.startsWith("[")) json else "[${json.removeSuffix(",")}]"
        return runCatching { JsonParser.parseString(array).asJsonArray.mapNotNull { DetectionRecords.parseCommand(it.toString()) } }
            .getOrElse { emptyList() }
    }
}
