/*
 * Room queries over the history table: entity insert, update and delete, a count, a paged
 * newest-first read, and a trim that keeps only the newest rows by createTime.
 */
package net.quamebex.glznqzd.db.dao

import androidx.room.Dao
import androidx.room.Delete
import androidx.room.Insert
import androidx.room.Query
import androidx.room.Update
import net.quamebex.glznqzd.db.bean.AiHistory

@Dao
interface AiHistoryDao {

    @Insert
    fun insert(vararg student: AiHistory)

    @Update
    fun update(student: AiHistory)

    @Delete
    fun delete(student: AiHistory)

    @Query("select * from AiHistory where userPhone = :phone ")
    fun findByUserPhone(phone: String): AiHistory

    /**
     * 获取信息总数，最大存储99条
     */
    @Query("select count(id) from AiHistory")
    fun getSize(): Int

    @Query("select * from AiHistory ORDER BY createTime")
    fun findAll(): List<AiHistory>

    /**
     * Offset counts skipped rows, so limit 10 with offset 10 skips the newest 10 rows and returns
     * the next 10.
     */
    @Query("select * from AiHistory ORDER BY createTime DESC LIMIT :limit OFFSET :offset")
    fun queryPageVideo(limit: Int, offset: Int): List<AiHistory>

    /**
     * Keeps rows whose createTime is among the newest limit values; rows sharing a kept createTime
     * all survive, so more than limit rows may remain.
     */
    @Query("DELETE FROM AiHistory \n" +
            "WHERE createTime NOT IN ( SELECT createTime FROM ( SELECT * FROM AiHistory ORDER BY createTime DESC LIMIT :limit ) tmp )")
    fun deleteLimit(limit: Int)

    @Query("delete from AiHistory")
    fun clear()
}
