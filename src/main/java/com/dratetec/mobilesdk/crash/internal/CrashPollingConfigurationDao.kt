package com.dratetec.mobilesdk.crash.internal

import androidx.room.RoomDatabase

/** The crash database's CrashPollingConfigurationDao; nothing in the crash module reads or writes its table yet. */
internal interface CrashPollingConfigurationDao

internal class CrashPollingConfigurationDaoImpl(db: RoomDatabase) : CrashPollingConfigurationDao
