/*
 * Wraps each history read and write in ThreadPoolUtils.runOnSubThread, and posts read results to
 * the callback on the main dispatcher. getList turns a 1-based page into a row offset. insert
 * trims the table toward maxSize before adding a row. Both reach the DAO through the shared
 * AppDataBase instance.
 */
package net.quamebex.glznqzd.db.manager

import android.content.Context
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.launch
import net.melvono.base.utils.ThreadPoolUtils
import net.quamebex.glznqzd.db.bean.AiHistory
import net.quamebex.glznqzd.db.database.AppDataBase
import net.quamebex.glznqzd.myinterface.CallBackObject

object AiHistoryManager {

    val maxSize = 99

    fun getList(
        context: Context,
        page: Int,
        limit: Int,
        callback: CallBackObject<List<AiHistory>>
    ) {
        ThreadPoolUtils.runOnSubThread {
            val db = AppDataBase.getInstance(context).aiHistoryDao()?.findAll()

            // Page is 1-based: page 1 with limit 20 gives offset 0, and page 3 gives offset 40;
            // page 0 or below returns an empty list.
            val pageIndex = page - 1
            var questionHistory = mutableListOf<AiHistory>()
            if (pageIndex < 0) {
                GlobalScope.launch(Dispatchers.Main) {
                    callback.callData(questionHistory)
                }
                return@runOnSubThread
            }
            val pageHistory = AppDataBase.getInstance(context).aiHistoryDao()
                ?.queryPageVideo(limit, pageIndex * limit)
            if (pageHistory != null) {
                GlobalScope.launch(Dispatchers.Main) {
                    callback.callData(pageHistory)
                }
                return@runOnSubThread
            }

            GlobalScope.launch(Dispatchers.Main) {
                callback.callData(questionHistory)
            }

        }
    }

    fun insert(context: Context, history: AiHistory) {
        ThreadPoolUtils.runOnSubThread {
            val size = AppDataBase.getInstance(context).aiHistoryDao()?.getSize()
            if (size != null) {
                // With 99 rows stored, deleteLimit(98) keeps the 98 newest createTime values, so
                // the insert brings the count back to 99.
                if (size >= maxSize) {
                    AppDataBase.getInstance(context).aiHistoryDao()
                        ?.deleteLimit(maxSize - 1)
                }
            }
            AppDataBase.getInstance(context).aiHistoryDao()?.insert(history)
        }
    }
}
