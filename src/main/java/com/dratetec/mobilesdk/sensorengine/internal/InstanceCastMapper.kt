package com.dratetec.mobilesdk.sensorengine.internal

/**
 * Maps a [FlowConfig] to a [QuaternionGameRotationConfiguration], or null if it is another kind.
 */
internal object InstanceCastMapper :
    kotlin.Function1<FlowConfig, QuaternionGameRotationConfiguration?> {
    /**
     * as? gives null for any other FlowConfig instead of throwing.
     */
    override operator fun invoke(it: FlowConfig): QuaternionGameRotationConfiguration? =
        it as? QuaternionGameRotationConfiguration
}
