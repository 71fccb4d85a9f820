package com.dratetec.mobilesdk.sensorengine.internal

/**
 * What a state transition asks of the upload scheduler: the same values as [StateChange] (a drive
 * starts and uploads recur, a drive ends and one final upload runs, or nothing changes).
 */
typealias UploaderSchedulerTrigger = StateChange
