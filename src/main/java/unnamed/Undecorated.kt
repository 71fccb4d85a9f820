package unnamed

import javax.inject.Qualifier
import kotlin.annotation.AnnotationRetention
import kotlin.annotation.MustBeDocumented
import kotlin.annotation.Retention

/**
 * Marks a sensor engine part as the engine hands it out, before the recording module wraps it in
 * its API-logging decorator (SensorEngineModule).
 */
@Qualifier
@Retention(AnnotationRetention.RUNTIME)
@MustBeDocumented
annotation class Undecorated
