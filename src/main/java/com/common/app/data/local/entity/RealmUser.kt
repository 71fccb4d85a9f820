/*
 * Stores one user's profile, membership and token fields as a Realm object; every field is a
 * nullable String except the two Boolean flags, which default to false.
 */
package com.common.app.data.local.entity

import io.realm.kotlin.types.RealmObject
import io.realm.kotlin.types.annotations.PrimaryKey

/**
 * Realm model of the signed-in user (UserRealmMapper's fields), one object per user name.
 */
open class RealmUser : RealmObject {
    /**
     * The nullable userName is the primary key, so no two stored users can share one.
     */
    @PrimaryKey
    var userName: String? = null
    var tokenType: String? = null
    var email: String? = null
    var memberNumber: String? = null
    var firstName: String? = null
    var lastName: String? = null
    var memberZipCode: String? = null
    var clubCode: String? = null
    var customerId: String? = null
    var status: String? = null
    var statusMessage: String? = null
    var expiresIn: String? = null
    var refreshToken: String? = null
    var idToken: String? = null
    var accessToken: String? = null
    var isLoggedIn: Boolean = false
    var isNativeOkta: Boolean = false
}
