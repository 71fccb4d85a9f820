/*
 * Declares the database as an abstract RoomDatabase subclass with four store accessors, each left
 * for an implementation to supply. The companion holds the schema version, currently 5, and the
 * database file name.
 */
package com.dratetec.mobilesdk.ubi.internal.database

import androidx.room.RoomDatabase
import com.dratetec.mobilesdk.ubi.internal.DiscountItemStore
import com.dratetec.mobilesdk.ubi.internal.DiscountStore
import com.dratetec.mobilesdk.ubi.internal.DrivingScoreStore
import com.dratetec.mobilesdk.ubi.internal.TripDao

internal abstract class UbiDatabase : RoomDatabase() {
    abstract fun tripDao(): DiscountItemStore
    abstract fun discountDao(): DiscountStore

    abstract fun drivingScoreDao(): DrivingScoreStore

    abstract fun baseDiscountDao(): TripDao

    companion object {
        internal const val DATABASE_VERSION = 5
        internal const val DATABASE_NAME = "trueMotion_mobile_api_ubi.db"
    }
}
