package com.common.app.data.local.entity

import io.realm.kotlin.ext.realmListOf
import io.realm.kotlin.types.RealmList
import io.realm.kotlin.types.RealmObject
import io.realm.kotlin.types.annotations.PrimaryKey

/**
 * The discount search tags kept on the device (DiscountTagsMapper fills it from DiscountTags);
 * the sort order is stored by its enum name.
 */
class RealmDiscountTags : RealmObject {
    /** One stored copy: each save (UpdatePolicy.ALL) overwrites it, so the last saved tags are read. */
    @PrimaryKey
    var id: Int = 0
    var partnerId: Int? = null
    var partnerName: String? = null
    var offerName: String? = null
    var offerId: Int? = null
    var categoryName: String? = null
    var city: String? = null
    var state: String? = null
    var postalCode: String? = null
    var flow: String? = null
    var orderBy: String = ""
    var filters: RealmList<String> = realmListOf()
    var keyword: String? = null
    var isCurrentLocation: Boolean = true
}
