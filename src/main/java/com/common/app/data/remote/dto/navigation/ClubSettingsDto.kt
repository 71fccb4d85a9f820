/*
 * Carries a club's navigation configuration, parsed by Gson from JSON and passed between Android
 * components as a Parcelable. writeToParcel writes the club code, then each list as a count
 * followed by its elements, and CREATOR reads them back in the same sequence, so both sides must
 * change together. Endpoints go through writeParcelable, while menu items, features and generic
 * values use their own writeToParcel and CREATOR directly.
 */
package com.common.app.data.remote.dto.navigation

import android.os.Parcel
import android.os.Parcelable
import com.common.app.data.remote.dto.FeatureDto
import com.google.gson.annotations.SerializedName

/**
 * Main DTO containing club navigation settings
 */
data class ClubSettingsDto(
    @SerializedName("clubCode") private val clubCode: String,
    @SerializedName("endPoints") val endPoints: List<EndpointDto> = ArrayList(),
    @SerializedName("menuItems") val menuItems: List<MenuItemDto> = ArrayList(),
    @SerializedName("features") val features: List<FeatureDto> = ArrayList(),
    @SerializedName("genericValues") val genericValues: List<GenericValueDto> = ArrayList()
) : Parcelable {
    
    override fun describeContents(): Int = 0
    
    /**
     * Each count precedes its items, so two endpoints write 2 and then both entries, and the
     * reader sizes its list from that 2.
     */
    override fun writeToParcel(dest: Parcel, flags: Int) {
        dest.writeString(clubCode)
        dest.writeInt(endPoints.size)
        endPoints.forEach { dest.writeParcelable(it, flags) }
        dest.writeInt(menuItems.size)
        menuItems.forEach { it.writeToParcel(dest, flags) }
        dest.writeInt(features.size)
        features.forEach { it.writeToParcel(dest, flags) }
        dest.writeInt(genericValues.size)
        genericValues.forEach { it.writeToParcel(dest, flags) }
    }
    
    companion object CREATOR : Parcelable.Creator<ClubSettingsDto> {
        // Endpoint entries are taken as read, without a null check per element
        @Suppress("UNCHECKED_CAST")
        override fun createFromParcel(source: Parcel): ClubSettingsDto = ClubSettingsDto(
            source.readString()!!,
            MutableList(source.readInt()) {
                // The class loader lets readParcelable resolve the class name that writeParcelable
                // stored before each endpoint.
                source.readParcelable<EndpointDto>(ClubSettingsDto::class.java.classLoader)
            } as List<EndpointDto>,
            MutableList(source.readInt()) { MenuItemDto.CREATOR.createFromParcel(source) },
            MutableList(source.readInt()) { FeatureDto.CREATOR.createFromParcel(source) },
            MutableList(source.readInt()) { GenericValueDto.CREATOR.createFromParcel(source) }
        )
        
        override fun newArray(size: Int): Array<ClubSettingsDto?> = arrayOfNulls(size)
    }
}
