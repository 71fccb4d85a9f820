package com.dratetec.mobilesdk.common.internal

/**
 * Converts [TrialPhase] values to and from their string codes.
 */
internal class StateCodeLookup {
    /**
     * Built once per instance. Null and unknown codes both map to null.
     */
    private val lookupByCode: (String) -> TrialPhase? = TrialPhase.entries
        .associateBy { it.code }
        .let { mapByCode -> { code -> mapByCode[code] } }

    fun toCode(confirmation: TrialPhase?): String? = confirmation?.code

    fun fromCode(value: String?): TrialPhase? = value?.let(lookupByCode)
}
