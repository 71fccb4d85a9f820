package unnamed

import com.dratetec.mobilesdk.recording.internal.BooleanConverter

/**
 * A value of the SDK configuration in effect ([EffectiveConfigSource]'s map), as the drive
 * detector's feature flags ([isCoarseSpeedEnabled]…) read it.
 */
typealias FeatureFlaggedValue = Any

/** The value as a Boolean (true/false, or their text), else null. */
internal val FeatureFlaggedValue.booleanOrNull: Boolean?
    get() = BooleanConverter.parseBoolean(this)
