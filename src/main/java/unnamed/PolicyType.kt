package unnamed

import androidx.annotation.DrawableRes
import androidx.annotation.StringRes

/**
 * Kinds of insurance policy. The enum travels by name; [code] is the short name used in analytics
 * and web links.
 */
enum class PolicyType(
    val code: String,
    @StringRes val labelResId: Int,
    @DrawableRes private val iconResId: Int,
) {
    AUTO("auto", R.string.policy_type_auto, R.drawable.ic_vehicle),
    HOME("home", R.string.policy_type_home, R.drawable.ic_policy),
    CONDO("condo", R.string.policy_type_condo, R.drawable.ic_policy),
    RENTERS("renters", R.string.policy_type_renters, R.drawable.ic_policy),
    RENTAL_DWELLING_PROPERTY("rental dwelling", R.string.policy_type_rental_dwelling_property, R.drawable.ic_policy),
    WATERCRAFT("watercraft", R.string.policy_type_watercraft, R.drawable.ic_policy),
    UMBRELLA("umbrella", R.string.policy_type_umbrella, R.drawable.ic_policy),
    EARTHQUAKE("earthquake", R.string.policy_type_earthquake, R.drawable.ic_policy),
    COLLECTOR_CAR("collector car", R.string.policy_type_collector_car, R.drawable.ic_vehicle);

    @get:StringRes
    val titleRes: Int
        get() = labelResId

    @DrawableRes
    fun icon(): Int = iconResId

    /** The name analytics events carry for this type. */
    fun analyticsValue(): String = code

    /** The policy's category as the task list's analytics events carry it. */
    val category: String
        get() = analyticsValue()

    companion object {
        /** Types whose policy cards the app can show. */
        fun isSupported(policyType: PolicyType?): Boolean =
            policyType == AUTO || policyType == HOME || policyType == CONDO ||
                policyType == RENTERS || policyType == RENTAL_DWELLING_PROPERTY
    }
}
