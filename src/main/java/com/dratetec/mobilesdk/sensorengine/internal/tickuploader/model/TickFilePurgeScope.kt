/*
 * Two values naming how far a tick-file purge reaches; no behaviour is attached here.
 */
package com.dratetec.mobilesdk.sensorengine.internal.tickuploader.model

enum class TickFilePurgeScope {
    HOUSEKEEPING,
    ALL
}
