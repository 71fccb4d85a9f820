/*
 * Exposes five CoroutineDispatcher properties; despite their names, none of them is a Flow.
 */
package com.dratetec.mobilesdk.sensorengine.internal

import kotlinx.coroutines.CoroutineDispatcher

interface DataFlowProvider {

    val sensorFlow: CoroutineDispatcher

    val locationFlow: CoroutineDispatcher

    val stateFlow: CoroutineDispatcher

    val eventFlow: CoroutineDispatcher

    val errorFlow: CoroutineDispatcher
}
