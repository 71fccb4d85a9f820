/*
 * Runs the owner's permission checker against LocationSource.locationPermissions. It never emits
 * anything to the collector.
 */
package com.dratetec.mobilesdk.sensorengine.internal

import kotlinx.coroutines.flow.FlowCollector

internal suspend fun FlowCollector<List<Any?>>.flushList(owner: LocationSource) {
    val checker = owner.permissionChecker
    checker.check(LocationSource.locationPermissions)
}
