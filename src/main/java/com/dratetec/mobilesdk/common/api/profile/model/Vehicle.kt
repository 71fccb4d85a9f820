/*
 * Describes one vehicle by manufacturer, model and year, none of them nullable.
 */
package com.dratetec.mobilesdk.common.api.profile.model

data class Vehicle(
    val manufacturer: String,
    val model: String,
    val year: Int,
)
