/*
 * Runtime-retained javax.inject qualifier that separates bindings sharing one type.
 */
package com.dratetec.mobilesdk.sensorengine.internal

import javax.inject.Qualifier
import kotlin.annotation.AnnotationRetention
import kotlin.annotation.MustBeDocumented

@Qualifier
@Retention(AnnotationRetention.RUNTIME)
@MustBeDocumented
annotation class InjectQualifier
