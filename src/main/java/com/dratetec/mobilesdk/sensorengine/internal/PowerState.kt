package com.dratetec.mobilesdk.sensorengine.internal

import com.dratetec.mobilesdk.sensorengine.internal.collectors.model.BaseData

/**
 * One poll of the screen's state: whether the keyguard is locked and the device interactive (its
 * screen on) (written from its callers PowerStatePoller and ScreenStateMapper).
 */
class PowerState(val locked: Boolean, val interactive: Boolean) : BaseData()
