/*
 * Converts FeatureDto lists into Feature models and keys them by featureType.
 */
package unnamed

import com.common.app.data.remote.dto.FeatureDto
import com.common.app.domain.model.Feature
import javax.inject.Inject

class FeatureMapper @Inject constructor() {

    /**
     * associateBy keeps the last Feature for a repeated featureType, and an empty list gives an
     * empty map.
     */
    fun indexFeatures(list: List<Feature>): Map<String, Feature> =
        list.associateBy { it.featureType }

    fun mapFeatureDtos(features: List<FeatureDto>): Map<String, Feature> {
       return indexFeatures(features.map {
            Feature(
                it.featureType,
                it.description,
                it.isProtectedContent,
                it.isActive
            )
        })
    }
}
