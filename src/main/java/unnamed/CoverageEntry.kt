package unnamed

import com.common.app.data.remote.dto.CoverageDto
import javax.inject.Inject

/**
 * One coverage of a vehicle: its name, its limits ([amounts], with the labels of the lower and
 * upper limit), whether it is included, and a description shown when it has no limits.
 */
data class CoverageEntry(
    val title: String?,
    val amounts: List<Double>?,
    val isIncluded: Boolean,
    val firstAmountLabel: String?,
    val secondAmountLabel: String?,
    val description: String?,
)

class CoverageMapper @Inject constructor() {
    fun map(dto: CoverageDto) = CoverageEntry(
        title = dto.coverageDescription ?: dto.coverageCode,
        amounts = dto.limits,
        isIncluded = !dto.notCovered,
        firstAmountLabel = dto.lowerLimitLabel,
        secondAmountLabel = dto.upperLimitLabel,
        description = dto.frequency,
    )
}
