/*
 * Realm-stored container for two lists, payment cards and eChecks, each starting empty.
 */
package com.jalrazo.calif.insurance.data.local.entity

import io.realm.kotlin.ext.realmListOf
import io.realm.kotlin.types.RealmList
import io.realm.kotlin.types.RealmObject

public class RealmV2PaymentMethods : RealmObject {

    /**
     * Both lists default to empty and are never null.
     */
    public var paymentCards: RealmList<RealmV2PaymentCard> = realmListOf()

    public var eChecks: RealmList<RealmV2ECheck> = realmListOf()
}
