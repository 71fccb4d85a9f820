/*
 * Builds the body of a feedback submission, which Gson writes out under the camelCase keys given
 * in each SerializedName.
 */
package com.common.app.data.remote.dto.feedback

import android.os.Build
import com.google.gson.annotations.SerializedName

/**
 * Callers give the names, club code, membership number, message, contact flag, phone model and app
 * version, while email and phoneNumber default to empty strings, os to android, and osVersion to
 * Build.VERSION.RELEASE, which is read each time an object is constructed.
 */
data class FeedbackRequest(
    @SerializedName("firstName")
    val firstName: String?,

    @SerializedName("lastName")
    val lastName: String?,

    @SerializedName("clubCode")
    val clubCode: String,

    @SerializedName("membershipNumber")
    val membershipNumber: String?,

    @SerializedName("email")
    val email: String = "",

    @SerializedName("phoneModel")
    val phoneModel: String,

    @SerializedName("appVersion")
    val appVersion: String,

    @SerializedName("phoneNumber")
    val phoneNumber: String = "",

    @SerializedName("message")
    val message: String,

    @SerializedName("requestsSupportContact")
    val requestsSupportContact: Boolean,

    @SerializedName("os")
    val operatingSystem: String = "android",

    @SerializedName("osVersion")
    val osVersion: String = Build.VERSION.RELEASE
)
