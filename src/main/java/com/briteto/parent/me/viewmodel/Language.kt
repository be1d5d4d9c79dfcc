/*
 * Lists the selectable languages, each pairing a display string resource id (resId) with a second
 * resource id (transResId) and a code string, with sys as the one entry whose code is empty.
 */
package com.briteto.parent.me.viewmodel

import com.briteto.parent.R

enum class Language(
    var transResId: Int,
    var resId: Int,
    var value: String
) {
    sys(0, R.string.language_followsys, ""),
    /**
     * Only en and zh carry a nonzero transResId, and every other entry passes 0.
     */
    en(R.string.language_trans_en, R.string.language_en, "en"),
    zh(R.string.language_trans_zh, R.string.language_zh, "zh"),
    /**
     * Region variants use the Android resource-qualifier form with an r before the region, as in
     * zh-rTW, rather than a BCP 47 tag such as zh-TW.
     */
    tw(0, R.string.language_tw, "zh-rTW"),
    hk(0, R.string.language_hk, "zh-rHK"),
    es(0, R.string.language_es, "es"),
    fr(0, R.string.language_fr, "fr"),
    ru(0, R.string.language_ru, "ru"),
    pt(0, R.string.language_pt, "pt"),
    de(0, R.string.language_de, "de"),
    ja(0, R.string.language_ja, "ja"),
    ko(0, R.string.language_ko, "ko"),
    ar(0, R.string.language_ar, "ar"),
	hi(0, R.string.language_hi, "hi");
}
