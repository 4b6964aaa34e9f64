package com.lorrafen.analytics.ets.db

import androidx.room.RoomDatabase
import app.event.batch.EventDao

/**
 * Room generates the implementation; eventDao is the only DAO exposed here.
 */
internal abstract class EtsDatabase : RoomDatabase() {

    /**
     * EventDao instance for the Room database.
     */
    abstract fun eventDao(): EventDao
}
