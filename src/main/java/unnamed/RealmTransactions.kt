package unnamed

import io.realm.kotlin.MutableRealm
import io.realm.kotlin.Realm
import io.realm.kotlin.UpdatePolicy
import io.realm.kotlin.types.RealmObject

/** Runs [block] in a write transaction of this realm (the form the stores call). */
suspend fun Realm.executeTransactionAwait(block: MutableRealm.() -> Unit) {
    write(block)
}

/** Copies [instance] into the realm, replacing an object with the same primary key when [updatePolicy] is ALL. */
fun <T : RealmObject> MutableRealm.insertOrUpdate(instance: T, updatePolicy: UpdatePolicy): T =
    copyToRealm(instance, updatePolicy)
