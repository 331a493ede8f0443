/*
 * Holds one surah text string, which is set at construction and can be replaced through surahText.
 */
package com.brividex.surahyaseeen.model

class SurahModel(surahtxt: String) {
    var surahText: String = surahtxt
}
