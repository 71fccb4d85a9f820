package com.dratetec.mobilesdk.ubi.api.trip.model

/**
 * Represents coarse location information about where a drive started or ended.
 *
 * @property city The city where the address is located.
 * @property country The country where the address is located.
 * @property state The state or administrative area where the address is located.
 */
data class Address(
    val city: String,
    val country: String,
    val state: String
)
