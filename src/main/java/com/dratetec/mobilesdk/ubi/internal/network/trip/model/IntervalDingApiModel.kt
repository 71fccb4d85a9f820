/*
 * Decodes a page of interval records: total is required, while a missing "interval" key yields an
 * empty list.
 */
package com.dratetec.mobilesdk.ubi.internal.network.trip.model

import com.dratetec.mobilesdk.ubi.internal.PageResult
import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

@Serializable
internal data class IntervalDingApiModel(
    override val total: Int,
    @SerialName("interval") val timestamps: List<IntervalDingTimestampApiModel> = emptyList(),
) : PageResult<IntervalDingTimestampApiModel>() {

    /**
     * Presents the decoded timestamps as the page's items.
     */
    override val items: List<IntervalDingTimestampApiModel>
        get() = timestamps
}
