/*
 * Describes the device hardware and OS build as a plain Gson-serializable value, without BaseData
 * or a label, and is used nested inside ConfigTuple.
 */
package com.dratetec.mobilesdk.sensorengine.internal.collectors.model.tuple

import com.google.gson.annotations.SerializedName

internal data class DeviceTuple(
    @SerializedName(MAKER_KEY) private val manufacturer: String,
    @SerializedName(MODEL_KEY) private val model: String,
    @SerializedName(PRODUCT_KEY) private val product: String,
    @SerializedName(ID_KEY) private val id: String,
    @SerializedName(RADIO_KEY) private val radio: String?,
    @SerializedName(BRAND_KEY) private val brand: String,
    @SerializedName(RELEASE_KEY) private val versionRelease: String,
    @SerializedName(SDK_KEY) private val versionSdkInt: String,
    @SerializedName(CODENAME_KEY) private val versionCodename: String,
    @SerializedName(INCREMENTAL_KEY) private val versionIncremental: String,
    @SerializedName(GOOGLE_PLAY_SERVICES_KEY) private val versionGooglePlayServices: Int?,
    @SerializedName(HUAWEI_MOBILE_SERVICES_KEY) private val versionHuaweiMobileServices: Int? = null
) {

    private companion object {
        private const val MAKER_KEY = "manufacturer"
        private const val MODEL_KEY = "model"
        private const val PRODUCT_KEY = "product"
        private const val ID_KEY = "id"
        private const val RADIO_KEY = "radio"
        private const val BRAND_KEY = "brand"
        private const val RELEASE_KEY = "version_release"
        /**
         * The SDK level is held in a String property, so it is written as a JSON string rather
         * than a number.
         */
        private const val SDK_KEY = "version_sdk_int"
        private const val CODENAME_KEY = "version_codename"
        private const val INCREMENTAL_KEY = "version_incremental"
        /**
         * The Google Play services version must be passed explicitly even when it is null. The
         * Huawei Mobile Services version defaults to null and callers may omit it.
         */
        private const val GOOGLE_PLAY_SERVICES_KEY = "version_google_play_services"
        private const val HUAWEI_MOBILE_SERVICES_KEY = "version_huawei_mobile_services"
  }
}
