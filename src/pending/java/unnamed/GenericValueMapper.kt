package unnamed

import com.common.app.data.remote.dto.navigation.GenericValueDto
import com.common.app.domain.model.GenericValue
import javax.inject.Inject

/**
 * Maps generic values into maps indexed by their key.
 */
class GenericValueMapper @Inject constructor() {

    /**
     * Creates a map of the given values keyed by their key.
     */
    fun indexByKey(list: List<GenericValue>): Map<String, GenericValue> {
        // When keys repeat, the last value in the list wins; an empty list gives an empty map.
        return list.associateBy(keySelector = GenericValue::key)
    }

    /**
     * Converts the given DTOs to values and indexes them by their key.
     */
    fun fromDtos(genericValues: List<GenericValueDto>): Map<String, GenericValue> {
        // Each DTO maps to one value; duplicate keys are collapsed later by indexByKey.
        return genericValues.map { dto ->
            GenericValue(
                key = dto.key,
                value = dto.value,
                active = dto.isActive,
                description = dto.description
            )
        }.let(::indexByKey)
    }
}
