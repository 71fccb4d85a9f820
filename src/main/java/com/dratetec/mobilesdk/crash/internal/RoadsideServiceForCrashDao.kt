package com.dratetec.mobilesdk.crash.internal

import androidx.room.RoomDatabase

/** The crash database's RoadsideServiceForCrashDao; nothing in the crash module reads or writes its table yet. */
internal interface RoadsideServiceForCrashDao

internal class RoadsideServiceForCrashDaoImpl(db: RoomDatabase) : RoadsideServiceForCrashDao
