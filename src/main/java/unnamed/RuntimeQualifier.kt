/*
 * Javax inject qualifier, kept at runtime, that separates injected bindings of the same type.
 */
package unnamed

import javax.inject.Qualifier
import kotlin.annotation.AnnotationRetention
import kotlin.annotation.MustBeDocumented
import kotlin.annotation.Retention

@Qualifier
@Retention(AnnotationRetention.RUNTIME)
@MustBeDocumented
annotation class RuntimeQualifier
