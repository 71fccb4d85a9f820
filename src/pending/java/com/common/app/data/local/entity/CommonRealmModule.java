/*
 * Declares a Realm library module that covers every Realm model class in this library.
 */
package com.common.app.data.local.entity;

import io.realm.annotations.RealmModule;

@RealmModule(library = true, allClasses = true)
public class CommonRealmModule {
}
