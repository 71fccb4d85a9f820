/*
 * Carries one policy entry from the policy list JSON (field names bound through Gson's
 * SerializedName) and lets it move between Android components as a Parcelable. writeToParcel
 * writes the fields in a fixed order, and ParcelCreator.createFromParcel reads them back in
 * exactly that order, so the two sides must be changed together. The action set is written behind
 * a presence flag so that a null set and an empty set stay distinct after the round trip.
 */
package com.common.app.data.remote.dto.policy

import android.os.Parcel
import android.os.Parcelable
import com.google.gson.annotations.SerializedName

/**
 * A single policy item of the insurance policy list
 */

open class PolicyListPolicyItemDto(
    @SerializedName("policyNumber") val policyNumber: String,
    @SerializedName("policyType") val policyType: String,
    @SerializedName("policySubType") val policySubType: String? = null,
    @SerializedName("effectiveDate") val effectiveDate: String? = null,
    @SerializedName("expirationDate") private val expirationDate: String? = null,
    @SerializedName("authorizedPolicyActions") private val authorizedPolicyActions: Set<String>? = null,
    @SerializedName("serviceSolution") val serviceSolution: String?
) : Parcelable {

    /**
     * A Parcel is positional with no keys, so this write order is the contract that
     * createFromParcel reads against.
     */
    override fun writeToParcel(parcel: Parcel, flags: Int) {
        with(parcel) {
            writeString(policyNumber)
            writeString(policyType)
            writeString(policySubType)
            writeString(effectiveDate)
            writeString(expirationDate)
            // Null marker, then the size and the entries
            val actions = authorizedPolicyActions
            // Example: a null set writes only the int 0, while the set {"A", "B"} writes 1, 2,
            // "A", "B".
            if (actions == null) {
                writeInt(0)
            } else {
                writeInt(1)
                writeInt(actions.size)
                for (action in actions) {
                    writeString(action)
                }
            }
            // This is written after the variable-length set, so the reader must consume exactly
            // size strings before it reaches this value.
            writeString(serviceSolution)
        }
    }

    /**
     * Returns 0 because no file descriptors or other special objects are written.
     */
    override fun describeContents() = 0

    companion object {
        /**
         * JvmField exposes CREATOR as a static field, which the Android framework looks up to
         * rebuild instances.
         */
        @JvmField
        val CREATOR: Parcelable.Creator<PolicyListPolicyItemDto> = ParcelCreator()
    }

    class ParcelCreator() : Parcelable.Creator<PolicyListPolicyItemDto> {
        @Suppress("UNCHECKED_CAST")
        override fun createFromParcel(parcel: Parcel): PolicyListPolicyItemDto {
            // Non-null assertion: the writer always puts a string here because both constructor
            // properties are non-null.
            val policyNumber = parcel.readString()!!
            val policyType = parcel.readString()!!
            val policySubType = parcel.readString()
            val effectiveDate = parcel.readString()
            val expirationDate = parcel.readString()
            // A flag of 0 restores null; any other value is followed by the size and then that
            // many strings.
            val authorizedPolicyActions = if (parcel.readInt() == 0) {
                null
            } else {
                val size = parcel.readInt()
                // LinkedHashSet keeps the read order, which is the writer's iteration order.
                LinkedHashSet<String?>(size).apply {
                    for (i in 0 until size) {
                        add(parcel.readString())
                    }
                }
            }
            val serviceSolution = parcel.readString()
            return PolicyListPolicyItemDto(
                policyNumber = policyNumber,
                policyType = policyType,
                policySubType = policySubType,
                effectiveDate = effectiveDate,
                expirationDate = expirationDate,
                authorizedPolicyActions = authorizedPolicyActions as Set<String>?,
                serviceSolution = serviceSolution
            )
        }

        /**
         * Used by the framework to allocate typed arrays when unparcelling lists or arrays of
         * items.
         */
        override fun newArray(size: Int): Array<PolicyListPolicyItemDto?> {
            return arrayOfNulls(size)
        }
    }
}
