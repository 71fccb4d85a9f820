/*
 * Writes a discount to a Parcel by hand: the category's enum name, then the code, then the amount.
 * CREATOR reads the fields back in the same order.
 */
package unnamed

import android.os.Parcel
import android.os.Parcelable

/** A promotion or discount offered on a product's bill. */
data class PromoDiscount(
    val productCategory: ProductType,
    val promoGroupCode: String,
    val amount: Double,
) : Parcelable {
    /**
     * The write order must match the read order in createFromParcel, or the fields are read into
     * the wrong properties.
     */
    override fun writeToParcel(dest: Parcel, flags: Int) {
        dest.writeString(productCategory.name)
        dest.writeString(promoGroupCode)
        dest.writeDouble(amount)
    }

    override fun describeContents(): Int = 0

    companion object CREATOR : Parcelable.Creator<PromoDiscount> {
        /**
         * valueOf throws on a name that is not one of ProductType's constants, and !! throws if a
         * string was written as null.
         */
        override fun createFromParcel(parcel: Parcel): PromoDiscount = PromoDiscount(
            ProductType.valueOf(parcel.readString()!!),
            parcel.readString()!!,
            parcel.readDouble(),
        )

        override fun newArray(size: Int): Array<PromoDiscount?> = arrayOfNulls(size)
    }
}
