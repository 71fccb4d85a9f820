/*
 * Declares an empty Realm dynamic mutable object built on ScopeHolder.
 */
package unnamed

import io.realm.kotlin.dynamic.DynamicMutableRealmObject

class RealmDrivingEvent : ScopeHolder(), DynamicMutableRealmObject
