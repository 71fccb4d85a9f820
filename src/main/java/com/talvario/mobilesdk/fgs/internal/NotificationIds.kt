package com.talvario.mobilesdk.fgs.internal

import com.dratetec.mobilesdk.sensorengineinterface.internal.NotificationConfiguration

/** The foreground notification's id; the FGS component always sets one. */
internal val NotificationConfiguration.notificationId: Int
    get() = checkNotNull(id) { "notification id not set" }
