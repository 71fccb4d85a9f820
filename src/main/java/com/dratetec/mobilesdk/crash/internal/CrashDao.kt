package com.dratetec.mobilesdk.crash.internal

import androidx.room.RoomDatabase

/** The crash database's CrashDao; nothing in the crash module reads or writes its table yet. */
internal interface CrashDao

internal class CrashDaoImpl(db: RoomDatabase) : CrashDao
