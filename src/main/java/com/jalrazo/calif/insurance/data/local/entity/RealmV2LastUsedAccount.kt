package com.jalrazo.calif.insurance.data.local.entity

import io.realm.kotlin.types.RealmObject

/** Stored form of LastUsedAccount: the last bank account and the last card used. */
public class RealmV2LastUsedAccount : RealmObject {
    public var eCheck: RealmV2ECheck? = null
    public var creditCard: RealmV2PaymentCard? = null
}
