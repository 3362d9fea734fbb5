/*
 * Loads one page of AiHistory records through AiHistoryManager and publishes it on aiHistory for
 * the history screen to observe.
 */
package net.quamebex.glznqzd.activity.haihuman

import android.content.Context

import androidx.lifecycle.MutableLiveData

import net.melvono.base.activity.BaseViewModel
import net.quamebex.glznqzd.db.bean.AiHistory
import net.quamebex.glznqzd.db.manager.AiHistoryManager

class HaiHumanHistoryModel : BaseViewModel() {
    val limit = 10

    val aiHistory = MutableLiveData<List<AiHistory>>()

    fun getHistoryList(context: Context, page: Int) {
        // Each result replaces the LiveData value, so appending pages is left to the observer.
        AiHistoryManager.getList(context, page, limit) {
            aiHistory.value = it
        }
    }

}
