package unnamed

import javax.inject.Inject
import kotlinx.serialization.json.Json
import kotlinx.serialization.serializer

/**
 * Writes a diagnostic event as JSON with the serializer of its own class (the events are
 * `@Serializable` data classes).
 */
class DiagnosticEventSerializer @Inject constructor() {
    private val json = Json { encodeDefaults = true }

    fun serialize(event: KeyedItem): String = json.encodeToString(serializer(event.javaClass), event)
}
