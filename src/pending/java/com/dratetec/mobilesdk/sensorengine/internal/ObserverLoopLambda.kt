package com.dratetec.mobilesdk.sensorengine.internal

import unnamed.ki1

/**
 * Suspend block that only delegates to dataResetter.logoutDataReset.
 */
internal fun LogoutObserver.logoutDataResetBlock(): suspend ki1.() -> Unit = {
  dataResetter.logoutDataReset()
}
