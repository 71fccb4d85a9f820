/*
 * Holds zipCode and clubCode plus three flags and converts to and from JSON with a fresh Gson each
 * time. toJson2 writes every field, so the flags survive a round trip through fromJson2, and a
 * null string passed to fromJson2 yields null.
 */
package com.jalrazo.calif.account.domain.model

import com.google.gson.GsonBuilder
import com.google.gson.annotations.SerializedName

class LoginFeatureModel(
    @SerializedName("zipCode")
    val zipCode: String?,
    @SerializedName("clubCode")
    val clubCode: String?
) {

    /**
     * Private setters leave this constructor and Gson's reflective reads as the only ways to set
     * the three flags.
     */
    constructor(zipCode: String, clubCode: String?, isAccountExisting: Boolean, usernameOrEmail: String?, isClearStack: Boolean) : this(zipCode, clubCode) {
        this.isAccountExisting = isAccountExisting
        this.usernameOrEmail = usernameOrEmail
        this.isClearStack = isClearStack
    }

    @SerializedName("isAccountExisting")
    var isAccountExisting = false
        private set
    var usernameOrEmail: String? = null
        private set
    var isClearStack = false
        private set

    fun toJson2(): String {
        val gson = GsonBuilder().create()
        return gson.toJson(this)
    }

    companion object {
        fun fromJson2(json: String?) =
            GsonBuilder().create().fromJson(json, LoginFeatureModel::class.java)

    }
}
