/*
 * Dagger qualifier that tells the logging-wrapped API instances apart from the unqualified
 * implementations they wrap.
 */
package com.dratetec.mobilesdk.core.internal

import javax.inject.Qualifier
import kotlin.annotation.AnnotationRetention
import kotlin.annotation.MustBeDocumented
import kotlin.annotation.Retention

@Qualifier
@Retention(AnnotationRetention.RUNTIME)
@MustBeDocumented
internal annotation class CoreQualifier
