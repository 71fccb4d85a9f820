package com.dratetec.mobilesdk.crash.internal

import androidx.room.RoomDatabase

/** The crash database's RoadsideAvailableServiceDao; nothing in the crash module reads or writes its table yet. */
internal interface RoadsideAvailableServiceDao

internal class RoadsideAvailableServiceDaoImpl(db: RoomDatabase) : RoadsideAvailableServiceDao
