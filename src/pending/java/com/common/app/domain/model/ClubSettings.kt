package com.common.app.domain.model

import com.google.gson.annotations.SerializedName
import unnamed.EndpointKeys
import unnamed.LocaleDefaults
import unnamed.StringUtils

/**
 * Plain class, so equals, hashCode and toString are written by hand. A new property must be added
 * to all three, or equal settings may compare unequal.
 */
class ClubSettings (
    @SerializedName("clubCode")
    var clubCode:String,

    @SerializedName("endPoints")
    val endPoints:Map<String, Endpoint>,

    @SerializedName("menuItems")
    val menuItems: Map<String, MenuItem>,

    @SerializedName("features")
    val features:Map<String, Feature>,

    @SerializedName("genericValues")
    val genericValues:Map<String, GenericValue>,
) {
    companion object

    //functions
    fun withZipCode(sourceEndPoint:Endpoint?, zipCode:String?): Endpoint? {
        return sourceEndPoint?.let {
            // An empty zip code gives null, not the bare endpoint. A null zip code keeps the URL
            // unchanged.
            if (zipCode != null && zipCode.isEmpty()) {
                return null
            }

            val endPointUrl:String = if (sourceEndPoint.endPointUrl.isNotEmpty() && zipCode != null && zipCode.isNotEmpty()) {
                StringUtils.buildUrlWithZip(
                    sourceEndPoint.endPointUrl,
                    zipCode
                )
            } else {
                sourceEndPoint.endPointUrl
            }

            // Returns a new Endpoint. The one stored in endPoints is not changed.
            sourceEndPoint.copy(endPointUrl = endPointUrl)
        }
    }

    fun findEndpoint(endpointKey: String, zipCode: String?): Endpoint? {
        // Keys listed by apicEndpointKeys are looked up only as "<key>_APIC". The bare key is
        // never tried for them.
        val requestKey = if (EndpointKeys.apicEndpointKeys().contains(endpointKey)) {
            "${endpointKey}_APIC"
        } else {
            endpointKey
        }

        return endPoints[requestKey]?.let { endPoint ->
            withZipCode(endPoint, zipCode)
        }
    }

    fun getFeature(featureType: String):Feature? {
        return features[featureType]
    }

    val hasFeatures: Boolean
        get() = features.isNotEmpty()

    fun getGenericValue(key: String): GenericValue? = genericValues[key]

    /**
     * Get generic value with membership level support.
     * Tries membership-level-specific key first, falls back to generic key.
     */
    fun getGenericValueForLevel(key: String, membershipLevel: String?): GenericValue? {
        // Try membership-level-specific key first
        val levelSpecificValue = if (!membershipLevel.isNullOrEmpty()) {
            // With key "promo" and level "Gold Plus", this looks up "promo_gold_plus". The fixed
            // locale keeps the lowercasing the same on every device.
            getGenericValue("${key}_${membershipLevel.lowercase(LocaleDefaults.usLocale).replace(" ", "_")}")
        } else {
            null
        }

        // Fall back to generic key if level-specific not found
        return levelSpecificValue ?: getGenericValue(key)
    }

    /**
     * A missing key, a null key and a stored null value all return defaultValue.
     */
    fun getGenericString(key: String?, defaultValue: String?): String? = genericValues[key]?.value ?: defaultValue

    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other !is ClubSettings) return false

        return clubCode == other.clubCode &&
                endPoints == other.endPoints &&
                menuItems == other.menuItems &&
                features == other.features &&
                genericValues == other.genericValues
    }

    override fun hashCode(): Int {
        var result = clubCode.hashCode()
        result = 31 * result + endPoints.hashCode()
        result = 31 * result + menuItems.hashCode()
        result = 31 * result + features.hashCode()
        result = 31 * result + genericValues.hashCode()
        return result
    }

    override fun toString(): String {
        return "ClubSettings(clubCode=$clubCode, endPoints=$endPoints, menuItems=$menuItems, features=$features, genericValues=$genericValues)"
    }

}
