package com.dratetec.mobilesdk.sensorengine.internal

/**
 * A processor's configuration, as a configured state lists it: a pipeline stage's state
 * (`ProcessingConfig`, `ConstantLambda`, `DefaultState`...), which the stage holds.
 */
typealias ProcessorConfiguration = AbstractStateHolderBase
