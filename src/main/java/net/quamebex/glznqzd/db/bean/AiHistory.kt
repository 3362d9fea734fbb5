package net.quamebex.glznqzd.db.bean

import androidx.room.Entity
import androidx.room.PrimaryKey

@Entity
class AiHistory {
    @PrimaryKey(autoGenerate = true)
    var id: Int = 0

    /**
     * 用户id
     */
    var userPhone: String = ""

    /**
     * 问题
     */
    var question: String = ""

    /**
     * 回答
     */
    var answer: String = ""

    /**
     * Stored as text, so the DAO sorts and trims rows by its string order.
     */
    var createTime: String = ""

    var createTime2: String = ""

}
