package com.dratetec.mobilesdk.crash.internal

import androidx.room.RoomDatabase

/** The crash database's RoadsideServiceRequestDao; nothing in the crash module reads or writes its table yet. */
internal interface RoadsideServiceRequestDao

internal class RoadsideServiceRequestDaoImpl(db: RoomDatabase) : RoadsideServiceRequestDao
