package com.brividex.surahyaseeen.utils

import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import com.brividex.surahyaseeen.adapter.YaseenContentAdapter

object AyaAnimator {

    /**
     * Highlights the row being recited: the last one whose start time in Commons.ayaTiming is not
     * after positionMs. Nothing changes before the first start time or while that row is already
     * highlighted.
     */
    fun AnimateAyat(recyclerView: RecyclerView, linearLayoutManager: LinearLayoutManager, positionMs: Int) {
        val adapter = recyclerView.adapter as YaseenContentAdapter
        val row = Commons.ayaTiming.indexOfLast { it <= positionMs }
        if (row < 0 || adapter.itemArray!![row])
            return
        linearLayoutManager.scrollToPosition(row)
        adapter.select(row)
    }
}
