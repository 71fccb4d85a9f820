/*
 * Holds the statusCode and statusMessage strings of a feedback response, as read by Gson.
 */
package com.common.app.data.remote.dto.feedback

import com.google.gson.annotations.SerializedName

data class FeedbackResponse(
    @SerializedName("statusCode")
    val statusCode: String,
    @SerializedName("statusMessage")
    val statusMessage: String
)
