package com.common.app.domain.model

import com.google.gson.annotations.SerializedName

/**
 * parentMenuItem is the same type, so items can chain. The generated equals and hashCode follow
 * the whole chain.
 */
data class MenuItem(
    @SerializedName("type")
    val type:String?,

    @SerializedName("title")
    val title:String,

    @SerializedName("action")
    val action:String?,

    @SerializedName("iconName")
    val iconName:String?,

    @SerializedName("isProtectedContent")
    val isProtectedContent:Boolean,

    @SerializedName("isVisible")
    val isVisible: Boolean,

    @SerializedName("isEnabled")
    val isEnabled: Boolean,

    @SerializedName("isWebView")
    val isWebView:Boolean,

    @SerializedName("parentMenuItem")
    val parentMenuItem: MenuItem?
)
