/*
 * Wraps the settings object of a configuration response for Gson parsing.
 */
package com.common.app.data.remote.dto.national

import com.google.gson.annotations.SerializedName

data class ConfigurationDto(
    @SerializedName("settings")
    val settings: SettingsDto
)
