package com.dratetec.mobilesdk.crash.internal

import androidx.room.RoomDatabase

/** The crash database's CrashEscalationDao; nothing in the crash module reads or writes its table yet. */
internal interface CrashEscalationDao

internal class CrashEscalationDaoImpl(db: RoomDatabase) : CrashEscalationDao
