package unnamed

import android.app.Application
import com.common.app.domain.model.GenericValue
import javax.inject.Inject

class CdpLabelProvider @Inject constructor(
    private val application: Application
) {
    /**
     * Unlisted keys, even ones ending in "cdp", get an empty label.
     */
    fun getCdpLabel(key: String): String {
        return when (key) {
            "dollarcdp" -> application.getString(R.string.claims_contact_type_dollar)
            "hertzcdp" -> application.getString(R.string.claims_contact_type_hertz)
            "thriftycdp" -> application.getString(R.string.claims_contact_type_thrifty)
            else -> ""
        }
    }

    /**
     * Throws when value.value is null, which aborts collectCdpItems as well.
     */
    fun toCdpItem(value: GenericValue): ClaimContact {
        return ClaimContact(
            key = value.key,
            number = value.value!!,
            type = getCdpLabel(value.key))
    }

    fun collectCdpItems(ins: Map<String, GenericValue>): MutableList<ClaimContact> {
        val contacts = mutableListOf<ClaimContact>()
        ins.values.forEach {
            // Tests the value's own key, not the map key, and the suffix match is case-sensitive.
            if (it.key.endsWith("cdp", ignoreCase = false))
                contacts.add(toCdpItem(it))
        }

        return contacts
    }
}
