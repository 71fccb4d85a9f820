/*
 * Holds the partner, offer, location, sort, filter and keyword criteria for a discount search and
 * carries them between Android components as a Parcelable. writeToParcel flattens the fields in a
 * fixed order and CREATOR reads them back in that same order, so adding or moving a field means
 * changing both sides together.
 */
package unnamed

import android.location.Address
import android.os.Parcel
import android.os.Parcelable

data class DiscountTags(
    var partnerId: Int? = null,
    var partnerName: String? = null,
    var offerName: String? = null,
    var offerId: Int? = null,
    var categoryName: String? = null,
    var city: String? = null,
    var state: String? = null,
    var postalCode: String? = null,
    var flow: String? = null,
    var orderBy: SortOrder = DiscountSearchCriteria.DEFAULT_SORT_ORDER,
    var filters: List<String>? = null,
    var keyword: String? = null,
    var isCurrentLocation: Boolean = true
) : Parcelable {

    /**
     * A null address leaves city, state and postal code unchanged; a non-null one overwrites all
     * three, even with nulls the address lacks.
     */
    fun applyAddress(address: Address?) {
        address?.let {
            city = it.locality
            state = it.adminArea
            postalCode = it.postalCode
        }
    }

    /**
     * Nullable Ints are written as a presence flag and then the value: partnerId 7 writes 1 then
     * 7, while null writes a single 0, so the reader knows whether a second int follows.
     */
    override fun writeToParcel(parcel: Parcel, flags: Int) {
        partnerId?.let {
            parcel.writeInt(1)
            parcel.writeInt(it)
        } ?: parcel.writeInt(0)
        parcel.writeString(partnerName)
        parcel.writeString(offerName)
        offerId?.let {
            parcel.writeInt(1)
            parcel.writeInt(it)
        } ?: parcel.writeInt(0)
        parcel.writeString(categoryName)
        parcel.writeString(city)
        parcel.writeString(state)
        parcel.writeString(postalCode)
        parcel.writeString(flow)
        // The sort order is stored as its enum constant name; createFromParcel maps it back with
        // valueOf, which throws if no SortOrder constant has that name.
        parcel.writeString(orderBy.name)
        parcel.writeStringList(filters)
        parcel.writeString(keyword)
        parcel.writeInt(if (isCurrentLocation) 1 else 0)
    }

    override fun describeContents() = 0

    companion object CREATOR : Parcelable.Creator<DiscountTags> {
        /**
         * Reads in exactly the order writeToParcel wrote; each nullable Int reads a second int
         * only when its flag is nonzero.
         */
        override fun createFromParcel(parcel: Parcel) = DiscountTags(
            parcel.readInt().let { if (it == 0) null else parcel.readInt() },
            parcel.readString(),
            parcel.readString(),
            parcel.readInt().let { if (it != 0) parcel.readInt() else null },
            parcel.readString(),
            parcel.readString(),
            parcel.readString(),
            parcel.readString(),
            parcel.readString(),
            SortOrder.valueOf(parcel.readString()!!),
            parcel.createStringArrayList(),
            parcel.readString(),
            parcel.readInt() != 0
        )

        override fun newArray(size: Int): Array<DiscountTags?> = arrayOfNulls(size)
    }
}

/** The tags mapper and the offers view model name the saved discount tags DiscountTagsDto. */
typealias DiscountTagsDto = DiscountTags
