package com.dratetec.mobilesdk.sensorengine.internal

import com.dratetec.mobilesdk.sensorengine.internal.collectors.model.BaseData
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow

/**
 * A pipeline stage (source form of the lowered AbstractStateHolder.java, kept in src/pending): it
 * holds the stage's current configuration and, through its handler, processes each sample of the
 * upstream flow with it.
 */
abstract class AbstractStateHolder(val scope: CoroutineScope) {
    val mutableState: MutableStateFlow<AbstractStateHolderBase?> = MutableStateFlow(null)
    val state: StateFlow<AbstractStateHolderBase?> = mutableState

    /** The int argument is ignored. */
    constructor(scope: CoroutineScope, i: Int) : this(scope)

    abstract suspend fun process(stateHolder: AbstractStateHolderBase, data: BaseData): BaseData?

    open fun createHandler(): Function1<*, *> = UpstreamMapper(this)
}
