/*
 * Defines the service categories as data objects, each pairing a LoginRoute with drawable and
 * string resource ids, an optional display title and a string key. Because the class is sealed, a
 * when expression over these objects can be exhaustive without an else branch.
 */
package unnamed

import unnamed.R.drawable as DrawableIds
import unnamed.R.string as StringResources2

/**
 * title is null for Home and Membership, so callers must handle a missing title; each object here
 * has its own key.
 */
sealed class ServiceCategory(
    val category: LoginRoute,
    val iconRes: Int,
    val labelRes: Int,
    val title: String?,
    val key: String
) {

    data object Home : ServiceCategory(
        category = LoginRoute.Home,
        iconRes = DrawableIds.home,
        labelRes = StringResources2.home,
        title = null,
        key = "home"
    )

    data object Discounts : ServiceCategory(
        category = LoginRoute.Discount,
        iconRes = DrawableIds.discounts,
        labelRes = StringResources2.discounts,
        title = "Discounts",
        key = "discounts"
    )

    data object Travel : ServiceCategory(
        category = LoginRoute.Travel,
        iconRes = DrawableIds.travel,
        labelRes = StringResources2.travel,
        title = "Travel Module",
        key = "travel"
    )

    data object Membership : ServiceCategory(
        category = LoginRoute.Membership,
        iconRes = DrawableIds.membership,
        labelRes = StringResources2.membership,
        title = null,
        key = "membership"
    )

    data object Insurance : ServiceCategory(
        category = LoginRoute.Insurance,
        iconRes = DrawableIds.insurance,
        labelRes = StringResources2.insurance,
        title = "Insurance",
        key = "insurance"
    )
}
