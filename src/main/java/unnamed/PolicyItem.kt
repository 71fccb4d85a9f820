/*
 * Holds one policy record and moves it across Android parcels. A display number and a short system
 * code are derived from the stored fields. writeToParcel and PolicyItemCreator must agree on field
 * order: strings are written directly, while the type, abilities and alternate policy each get a
 * 0/1 presence int before their data.
 */
package unnamed

import android.os.Parcel
import android.os.Parcelable
import kotlin.math.min

/**
 * displayNumber is computed once at construction; min keeps short numbers in range, so "AB" gives
 * "AB " with a trailing space.
 */
data class PolicyItem(
    val policyNumber: String,
    val policyType: PolicyType?,
    val subType: String?,
    val sourceSystem: String?,
    val abilities: PolicyAbilities?,
    val effectiveDate: String?,
    val expirationDate: String?,
    val alternatePolicy: PolicyItem?,
    /** The policy's bill, where the item carries it (not written to a parcel). */
    val paymentInfo: Payment? = null,
) : Parcelable {
    /**
     * A formatted display number.
     *
     * Splits the number after its first three characters,
     * e.g. `HUN 1234567` instead of `HUN1234567`
     */
    val displayNumber: String =
        policyNumber.substring(0, min(3, policyNumber.length)) +
            " " +
            policyNumber.substring(min(3, policyNumber.length))

    /**
     * System code: `hu`, `gw`, `ps` or `hu-gw`. Null means "unknown".
     */
  val systemCode: String?
        get() {
          var systemCode: String? = null

          // The combined HUON/GUIDEWIRE case must come before the plain HUON branch, which would
          // otherwise catch it; comparisons ignore case, and any other or null source leaves null.
          if ("HUON".equals(sourceSystem, true) &&
                "GUIDEWIRE".equals(alternatePolicy?.sourceSystem, true)
                    ) {
            systemCode = "hu-gw"
          } else if ("HUON".equals(sourceSystem, true)) {
            systemCode = "hu"
          } else if ("GUIDEWIRE".equals(sourceSystem, true)) {
            systemCode = "gw"
          } else if ("POLICYSTAR".equals(sourceSystem, true)) {
            systemCode = "ps"
          }
          return systemCode
        }



    companion object {
        @JvmField
        val CREATOR = PolicyItemCreator()
        }

    class PolicyItemCreator : Parcelable.Creator<PolicyItem> {
        /**
         * Reads in exactly the order writeToParcel writes; a nonzero flag int means the object
         * follows. paymentInfo is never read, so it comes back null.
         */
        override fun createFromParcel(parcel: Parcel): PolicyItem = PolicyItem(
            parcel.readString()!!,
            parcel.readInt().takeIf { it != 0 }?.let {
                PolicyType.valueOf(parcel.readString()!!)
            },
            parcel.readString(),
            parcel.readString(),
            parcel.readInt().takeIf { it != 0 }?.let {
                PolicyAbilities.CREATOR.createFromParcel(parcel)
            },
            parcel.readString(),
            parcel.readString(),
            parcel.readInt().takeIf { it != 0 }?.let {
                CREATOR.createFromParcel(parcel)
            },
        )

        override fun newArray(size: Int) = arrayOfNulls<PolicyItem>(size)
    }

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeString(policyNumber)
        // takeIf returns the parcel only when policyType is null, writing 0; otherwise run writes
        // 1 and the enum name for valueOf.
        parcel.takeIf { policyType == null }?.writeInt(0) ?: run {
            parcel.writeInt(1)
            parcel.writeString(policyType!!.name)
        }
        parcel.writeString(subType)
        parcel.writeString(sourceSystem)
        parcel.takeIf { abilities == null }?.writeInt(0) ?: run {
            parcel.writeInt(1)
            abilities!!.writeToParcel(parcel, flags)
        }
        parcel.writeString(effectiveDate)
        parcel.writeString(expirationDate)
        parcel.takeIf { alternatePolicy == null }?.writeInt(0) ?: run {
            parcel.writeInt(1)
            alternatePolicy!!.writeToParcel(parcel, flags)
        }
    }

    override fun describeContents(): Int {
        return 0
    }

}
