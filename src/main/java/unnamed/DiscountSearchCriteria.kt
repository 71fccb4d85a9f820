/*
 * Holds the filters for a discount search and flattens them into an Android Parcel by hand.
 * writeToParcel and DiscountSearchCriteriaCreator.createFromParcel must handle the same fields in
 * the same order and format, because a Parcel stores no field names; any field change needs both
 * edited together. Nullable numbers travel as a 0/1 presence flag plus value, enums as their
 * names, and enum lists as a count followed by names.
 */
package unnamed

import android.os.Parcel
import android.os.Parcelable

data class DiscountSearchCriteria(
    val clubCode: String,
    var isUsersGeocode: Boolean = false,
    var latitude: Double? = null,
    var longitude: Double? = null,
    var radiusInMiles: Float = 20.0f,
    var categoryIds: List<String>? = null,
    val keyword: String? = null,
    val maxCount: Int = 100,
    var sortBy: SortOrder = DEFAULT_SORT_ORDER,
    val partnerId: Int? = null,
    var redemptionTypes: List<DiscountChannel> = emptyList(),
    var offerTypes: List<OfferType> = emptyList(),
    val allPages: Boolean,
    val showLocation: Boolean = false,
    val offerId: Int? = null,
) : Parcelable {
    /**
     * Builds a new instance whose var fields can change independently of criteria, though both
     * hold the same list objects.
     */
    constructor(criteria: DiscountSearchCriteria) : this(
        clubCode = criteria.clubCode,
        isUsersGeocode = criteria.isUsersGeocode,
        latitude = criteria.latitude,
        longitude = criteria.longitude,
        radiusInMiles = criteria.radiusInMiles,
        categoryIds = criteria.categoryIds,
        keyword = criteria.keyword,
        maxCount = criteria.maxCount,
        sortBy = criteria.sortBy,
        partnerId = criteria.partnerId,
        redemptionTypes = criteria.redemptionTypes,
        offerTypes = criteria.offerTypes,
        allPages = criteria.allPages,
        showLocation = criteria.showLocation,
        offerId = criteria.offerId,
    )

    override fun writeToParcel(
        dest: Parcel,
        flags: Int,
    ) {
        dest.writeString(clubCode)
        dest.writeInt(if (isUsersGeocode) 1 else 0)
        // Set latitude 40.5 writes 1 then 40.5; null writes only 0, which the creator checks
        // before reading a double.
        latitude?.let {
            dest.writeInt(1)
            dest.writeDouble(it)
        } ?: dest.writeInt(0)
        longitude?.let {
            dest.writeInt(1)
            dest.writeDouble(it)
        } ?: dest.writeInt(0)
        dest.writeFloat(radiusInMiles)
        // Android's writeStringList records null distinctly, so createStringArrayList gives back
        // null rather than an empty list.
        dest.writeStringList(categoryIds)
        dest.writeString(keyword)
        dest.writeInt(maxCount)
        // Written by name and restored with valueOf, so the stored name must still match a
        // SortOrder constant.
        dest.writeString(sortBy.name)
        partnerId?.let {
            dest.writeInt(1)
            dest.writeInt(it)
        } ?: dest.writeInt(0)
        // Count, then one name each: two channels write 2 followed by both names.
        dest.writeInt(redemptionTypes.size)
        redemptionTypes.forEach {
            dest.writeString(it.name)
        }
        dest.writeInt(offerTypes.size)
        offerTypes.forEach {
            dest.writeString(it.name)
        }
        dest.writeInt(if (allPages) 1 else 0)
        dest.writeInt(if (showLocation) 1 else 0)
        offerId?.let {
            dest.writeInt(1)
            dest.writeInt(it)
        } ?: dest.writeInt(0)
    }

    /**
     * Nothing here carries a file descriptor, so no content flags are reported.
     */
    override fun describeContents(): Int = 0

    companion object {
        val DEFAULT_SORT_ORDER = SortOrder.AlphabeticallyAsc

        @JvmField
        val CREATOR: Parcelable.Creator<DiscountSearchCriteria> = DiscountSearchCriteriaCreator()
    }

    class DiscountSearchCriteriaCreator : Parcelable.Creator<DiscountSearchCriteria> {
        /**
         * Reads back in exactly the write order; clubCode and the sortBy name are asserted
         * non-null with !!, so a missing string throws.
         */
        override fun createFromParcel(parcel: Parcel): DiscountSearchCriteria =
            DiscountSearchCriteria(
                clubCode = parcel.readString()!!,
                isUsersGeocode = parcel.readInt() != 0,
                latitude = if (parcel.readInt() == 0) null else parcel.readDouble(),
                longitude = if (parcel.readInt() == 0) null else parcel.readDouble(),
                radiusInMiles = parcel.readFloat(),
                categoryIds = parcel.createStringArrayList(),
                keyword = parcel.readString(),
                maxCount = parcel.readInt(),
                sortBy = SortOrder.valueOf(parcel.readString()!!),
                partnerId = if (parcel.readInt() == 0) null else parcel.readInt(),
                redemptionTypes =
                    parcel.readInt().let { redemptionTypeCount ->
                        val redemptionTypes = ArrayList<DiscountChannel>(redemptionTypeCount)
                        // An unrecognised name makes valueOf throw IllegalArgumentException and
                        // aborts the whole read.
                        for (i in 0 until redemptionTypeCount) {
                            redemptionTypes.add(DiscountChannel.valueOf(parcel.readString()!!))
                        }
                        redemptionTypes
                    },
                offerTypes =
                    parcel.readInt().let { offerTypesCount ->
                        val offerTypes = ArrayList<OfferType>(offerTypesCount)
                        for (i in 0 until offerTypesCount) {
                            offerTypes.add(OfferType.valueOf(parcel.readString()!!))
                        }
                        offerTypes
                    },
                allPages = parcel.readInt() != 0,
                showLocation = parcel.readInt() != 0,
                offerId = if (parcel.readInt() == 0) null else parcel.readInt(),
            )

        /**
         * Slots start null until Android fills them.
         */
        override fun newArray(size: Int): Array<DiscountSearchCriteria?> = arrayOfNulls(size)
    }
}
