/*
 * Dagger qualifier that tells these bindings apart from unqualified bindings of the same type.
 */
package com.dratetec.mobilesdk.sensorengine.internal

import javax.inject.Qualifier

@Qualifier
@MustBeDocumented
@Retention(AnnotationRetention.RUNTIME)
internal annotation class InternalQualifier
