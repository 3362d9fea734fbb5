/*
 * Room database over the AiHistory table, stored in the file appDB.db and shared through a lazily
 * built instance in the companion object.
 */
package net.quamebex.glznqzd.db.database

import android.content.Context
import androidx.room.Database
import androidx.room.Room
import androidx.room.RoomDatabase
import net.quamebex.glznqzd.db.bean.AiHistory
import net.quamebex.glznqzd.db.dao.AiHistoryDao

@Database(entities = [AiHistory::class], version = 1, exportSchema = false)
abstract class AppDataBase : RoomDatabase() {

    abstract fun aiHistoryDao(): AiHistoryDao?

    companion object {
        private var instance: AppDataBase? = null

        // The outer check avoids taking the class lock once the database has been built; only the
        // first callers pay for synchronization.
        fun getInstance(context: Context): AppDataBase {
            if (instance == null) {
                synchronized(AppDataBase::class.java) {
                    // another thread may have built it while this one waited
                    if (instance == null) {
                        // Version 1 with exportSchema off means Room writes no schema file for
                        // this database.
                        instance = Room.databaseBuilder(context,
                            AppDataBase::class.java, "appDB.db")
                            .build()
                    }
                }
            }
            return instance!!
        }
    }

}
