/*
 * Assembles a ClubSettings from a ClubSettingsDto by passing each DTO part to its own injected
 * mapper and attaching the club code given by the caller.
 */
package unnamed

import com.common.app.data.remote.dto.navigation.ClubSettingsDto
import com.common.app.domain.model.ClubSettings
import javax.inject.Inject

class ClubSettingsMapper @Inject constructor(
    private val endPointMapper: EndpointMapper,
    private val menuItemMapper: MenuBuilder,
    private val featureMapper: FeatureMapper,
    private val genericValueMapper: GenericValueMapper
) {
    fun toClubSettings(
        dto: ClubSettingsDto,
        clubCode: String
    ) = ClubSettings(
        clubCode = clubCode,
        endPoints = endPointMapper.fromDtos(dto.endPoints),
        menuItems = menuItemMapper.buildMenu(dto.menuItems, dto.features),
        features = featureMapper.mapFeatureDtos(dto.features),
        genericValues = genericValueMapper.fromDtos(dto.genericValues)
    )
}
