/*
 * Describes one menu entry read by Gson. Several Kotlin names differ from their JSON keys:
 * iconName maps to iconUrl, isVisible to isActive, isEnabled to supportsNavigation, and isWebView
 * to supportsWebView. parentMenuItem nests another MenuItem, which may itself have a parent.
 */
package com.common.app.domain.model

import com.google.gson.annotations.SerializedName

data class MenuItem(
    @SerializedName("type")
    val type:String?,

    @SerializedName("title")
    val title:String,

    @SerializedName("action")
    val action:String?,

    @SerializedName("iconName")
    val iconUrl:String?,

    @SerializedName("isProtectedContent")
    val isProtectedContent:Boolean,

    @SerializedName("isVisible")
    val isActive: Boolean,

    @SerializedName("isEnabled")
    val supportsNavigation: Boolean,

    @SerializedName("isWebView")
    val supportsWebView:Boolean,

    @SerializedName("parentMenuItem")
    val parent: MenuItem?
)
