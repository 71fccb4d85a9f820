/*
 * Holds one page of timestamps deserialized from the JSON key "discrete"; a missing total becomes
 * 0.
 */
package com.dratetec.mobilesdk.ubi.internal.network.trip.model

import com.dratetec.mobilesdk.ubi.internal.PageResult
import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

@Serializable
internal data class DiscreteDingApiModel(
    override val total: Int = 0,
    @SerialName("discrete")
    private val timestamps: List<Double>
): PageResult<Double>() {
    /**
     * The private list is exposed only through this override.
     */
    override val items: List<Double> get() {
        return timestamps
    }
}
