/*
 * Each test writes a Parcelable into a pooled Parcel, rewinds it, reads it back through the type's
 * CREATOR and compares the result with equals. The cases cover search criteria with every field
 * set, criteria built mostly from defaults and nulls, and tags with a null id.
 */
package unnamed

import android.os.Parcel
import android.os.Parcelable
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

/** The offers search and its analytics tags are kept in parcels; each field must come back as written. */
@RunWith(RobolectricTestRunner::class)
class DiscountSearchParcelTest {

    /**
     * The write and the read share one parcel, and recycle sits in finally so the parcel goes back
     * to the pool even if either throws.
     */
    private fun <T : Parcelable> roundTrip(value: T, creator: Parcelable.Creator<T>): T {
        val parcel = Parcel.obtain()
        try {
            value.writeToParcel(parcel, 0)
            // Without the rewind, createFromParcel would start reading at the end of the written
            // data.
            parcel.setDataPosition(0)
            return creator.createFromParcel(parcel)
        } finally {
            parcel.recycle()
        }
    }

    @Test fun searchCriteriaKeepsLocationChannelsAndOfferTypes() {
        val criteria = DiscountSearchCriteria(
            clubCode = "004",
            isUsersGeocode = true,
            latitude = 37.77,
            longitude = -122.42,
            radiusInMiles = 12.5f,
            categoryIds = listOf("DIN", "TRV"),
            keyword = "pizza",
            sortBy = SortOrder.Nearest,
            partnerId = 42,
            redemptionTypes = listOf(DiscountChannel.Online, DiscountChannel.Branch),
            offerTypes = listOf(OfferType.New),
            allPages = true,
            showLocation = true,
            offerId = 7,
        )
        assertEquals(criteria, roundTrip(criteria, DiscountSearchCriteria.CREATOR))
    }

    @Test fun searchCriteriaWithoutLocationOrPartnerStaysWithout() {
        // A null latitude next to a set longitude checks that each nullable field is written on
        // its own; the fields left out keep their defaults.
        val criteria = DiscountSearchCriteria(clubCode = "004", latitude = null, longitude = 10.0, allPages = false)
        val back = roundTrip(criteria, DiscountSearchCriteria.CREATOR)
        assertEquals(criteria, back)
        assertEquals(null, back.latitude)
        assertEquals(null, back.categoryIds)
        // sortBy was never set, so the value read back has to match the value the constructor gave
        // it.
        assertEquals(SortOrder.AlphabeticallyAsc, back.sortBy)
    }

    @Test fun tagsKeepNullIdsAndSortOrder() {
        // A null partnerId beside a set offerId checks that one null does not shift or swap the
        // ids when they are read.
        val tags = DiscountTags(partnerId = null, offerId = 9, city = "Fresno", orderBy = SortOrder.Nearest, filters = listOf("online"), isCurrentLocation = false)
        assertEquals(tags, roundTrip(tags, DiscountTags.CREATOR))
    }
}
