package unnamed

import kotlinx.coroutines.flow.Flow

/** The SDK configuration in effect, as a settings map. */
typealias SdkConfiguration = Map<String, Any>

/** Where the drive detector and the FGS module read the SDK configuration in effect. */
interface EffectiveConfigSource {
    val effectiveConfig: Flow<SdkConfiguration>
}

/** The recording module's side of [EffectiveConfigSource]. */
interface EffectiveConfigProvider {
    val effectiveConfig: Flow<SdkConfiguration>
}
