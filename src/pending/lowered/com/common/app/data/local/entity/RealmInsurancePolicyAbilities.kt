/*
 * Holds twenty-one Boolean permission flags and stores each one in one of two places. While t()
 * returns null, each accessor reads and writes its own Kotlin backing field. Once s() has stored a
 * vf7 reference, every read and write goes through that reference instead, using a key looked up
 * by the property's name. The companion, as a gf7, supplies the class name, the KClass, the
 * storage mode, a no-argument factory, a map from names to properties and the schema built in b();
 * all of these list the same 21 names in the same order. Values set before s() is called stay only
 * in the backing fields, and after that the getters no longer read those fields.
 */
package com.common.app.data.local.entity

import io.realm.kotlin.internal.interop.CollectionType
import io.realm.kotlin.internal.interop.PropertyType
import unnamed.cl9
import unnamed.de7
import unnamed.ee7
import unnamed.ff7
import unnamed.gf7
import unnamed.ii9
import unnamed.it0
import unnamed.kf7
import unnamed.qf7
import unnamed.r54
import unnamed.s21
import unnamed.s54
import unnamed.vf7
import unnamed.xg7
import kotlin.reflect.KClass
import kotlin.reflect.KMutableProperty1

/**
 * Implements ff7 and qf7; the s() and t() overrides below hold the single vf7 reference that
 * decides, for every accessor, whether it uses the backing field or the stored object.
 */
open class RealmInsurancePolicyAbilities : ff7, qf7 {
    /**
     * Each of the 21 properties below follows this pattern: the same name literal is passed to
     * setPrimitive and to C(), and it also appears in properties and in the list built by b().
     * Changing one copy without the others makes the managed path look up a different name.
     */
    var canDoPayment: Boolean = false
        set(value) {
            // Hands the value to setPrimitive, which runs the lambda only while the instance has
            // no reference, so the backing field keeps the last value assigned before s() attached
            // one.
            setPrimitive(value, "canDoPayment") { field = it }
        }
        get() {
            // With no reference, the getter returns the backing field, which starts at false and
            // holds the last unmanaged assignment.
            val objectReference = t() ?: return field
            // The key is resolved from the name on every read; nothing is cached between calls.
            val key = objectReference.C("canDoPayment").e()
            // The value read by f.X is tested against RLM_TYPE_NULL: a null stored value becomes
            // Kotlin null, and the trailing !! turns it into a NullPointerException. Any other
            // value passes through xg7.a and the chained calls to give the Boolean returned. A
            // stored true therefore reads as true even while the backing field still holds false.
            return io.realm.kotlin.internal.interop.f.X(r54.a, objectReference.c(), key).run { if (l() == cl9.RLM_TYPE_NULL.b()) null else xg7.a(this).f().n() }!!
        }
    var canDoProofOfInsurance: Boolean = false
        set(value) {
            setPrimitive(value, "canDoProofOfInsurance") { field = it }
        }
        get() {
            val objectReference = t() ?: return field
            val key = objectReference.C("canDoProofOfInsurance").e()
            return io.realm.kotlin.internal.interop.f.X(r54.a, objectReference.c(), key).run { if (l() == cl9.RLM_TYPE_NULL.b()) null else xg7.a(this).f().n() }!!
        }
    var canViewPaperlessOptions: Boolean = false
        set(value) {
            setPrimitive(value, "canViewPaperlessOptions") { field = it }
        }
        get() {
            val objectReference = t() ?: return field
            val key = objectReference.C("canViewPaperlessOptions").e()
            return io.realm.kotlin.internal.interop.f.X(r54.a, objectReference.c(), key).run { if (l() == cl9.RLM_TYPE_NULL.b()) null else xg7.a(this).f().n() }!!
        }
    var canViewPolicyWeb: Boolean = false
        set(value) {
            setPrimitive(value, "canViewPolicyWeb") { field = it }
        }
        get() {
            val objectReference = t() ?: return field
            val key = objectReference.C("canViewPolicyWeb").e()
            return io.realm.kotlin.internal.interop.f.X(r54.a, objectReference.c(), key).run { if (l() == cl9.RLM_TYPE_NULL.b()) null else xg7.a(this).f().n() }!!
        }
    var canStartAClaim: Boolean = false
        set(value) {
            setPrimitive(value, "canStartAClaim") { field = it }
        }
        get() {
            val objectReference = t() ?: return field
            val key = objectReference.C("canStartAClaim").e()
            return io.realm.kotlin.internal.interop.f.X(r54.a, objectReference.c(), key).run { if (l() == cl9.RLM_TYPE_NULL.b()) null else xg7.a(this).f().n() }!!
        }
    var canCallToFileAClaim: Boolean = false
        set(value) {
            setPrimitive(value, "canCallToFileAClaim") { field = it }
        }
        get() {
            val objectReference = t() ?: return field
            val key = objectReference.C("canCallToFileAClaim").e()
            return io.realm.kotlin.internal.interop.f.X(r54.a, objectReference.c(), key).run { if (l() == cl9.RLM_TYPE_NULL.b()) null else xg7.a(this).f().n() }!!
        }
    var canGetClaimStatus: Boolean = false
        set(value) {
            setPrimitive(value, "canGetClaimStatus") { field = it }
        }
        get() {
            val objectReference = t() ?: return field
            val key = objectReference.C("canGetClaimStatus").e()
            return io.realm.kotlin.internal.interop.f.X(r54.a, objectReference.c(), key).run { if (l() == cl9.RLM_TYPE_NULL.b()) null else xg7.a(this).f().n() }!!
        }
    /**
     * canViewBillingSummaryLegacy and canViewBillingSummaryAws have separate names, keys and
     * schema entries, so setting one leaves the other unchanged.
     */
    var canViewBillingSummaryLegacy: Boolean = false
        set(value) {
            setPrimitive(value, "canViewBillingSummaryLegacy") { field = it }
        }
        get() {
            val objectReference = t() ?: return field
            val key = objectReference.C("canViewBillingSummaryLegacy").e()
            return io.realm.kotlin.internal.interop.f.X(r54.a, objectReference.c(), key).run { if (l() == cl9.RLM_TYPE_NULL.b()) null else xg7.a(this).f().n() }!!
        }
    var canViewBillingSummaryAws: Boolean = false
        set(value) {
            setPrimitive(value, "canViewBillingSummaryAws") { field = it }
        }
        get() {
            val objectReference = t() ?: return field
            val key = objectReference.C("canViewBillingSummaryAws").e()
            return io.realm.kotlin.internal.interop.f.X(r54.a, objectReference.c(), key).run { if (l() == cl9.RLM_TYPE_NULL.b()) null else xg7.a(this).f().n() }!!
        }
    /**
     * canDoInsuranceQuestionnaire and canDoInsuranceQuestionnaireAws are likewise independent
     * flags with their own keys.
     */
    var canDoInsuranceQuestionnaire: Boolean = false
        set(value) {
            setPrimitive(value, "canDoInsuranceQuestionnaire") { field = it }
        }
        get() {
            val objectReference = t() ?: return field
            val key = objectReference.C("canDoInsuranceQuestionnaire").e()
            return io.realm.kotlin.internal.interop.f.X(r54.a, objectReference.c(), key).run { if (l() == cl9.RLM_TYPE_NULL.b()) null else xg7.a(this).f().n() }!!
        }
    var canAddOrReplaceVehicles: Boolean = false
        set(value) {
            setPrimitive(value, "canAddOrReplaceVehicles") { field = it }
        }
        get() {
            val objectReference = t() ?: return field
            val key = objectReference.C("canAddOrReplaceVehicles").e()
            return io.realm.kotlin.internal.interop.f.X(r54.a, objectReference.c(), key).run { if (l() == cl9.RLM_TYPE_NULL.b()) null else xg7.a(this).f().n() }!!
        }
    var canRemoveVehicles: Boolean = false
        set(value) {
            setPrimitive(value, "canRemoveVehicles") { field = it }
        }
        get() {
            val objectReference = t() ?: return field
            val key = objectReference.C("canRemoveVehicles").e()
            return io.realm.kotlin.internal.interop.f.X(r54.a, objectReference.c(), key).run { if (l() == cl9.RLM_TYPE_NULL.b()) null else xg7.a(this).f().n() }!!
        }
    var canChangeCoverages: Boolean = false
        set(value) {
            setPrimitive(value, "canChangeCoverages") { field = it }
        }
        get() {
            val objectReference = t() ?: return field
            val key = objectReference.C("canChangeCoverages").e()
            return io.realm.kotlin.internal.interop.f.X(r54.a, objectReference.c(), key).run { if (l() == cl9.RLM_TYPE_NULL.b()) null else xg7.a(this).f().n() }!!
        }
    var canChangeLoanLeaseCompany: Boolean = false
        set(value) {
            setPrimitive(value, "canChangeLoanLeaseCompany") { field = it }
        }
        get() {
            val objectReference = t() ?: return field
            val key = objectReference.C("canChangeLoanLeaseCompany").e()
            return io.realm.kotlin.internal.interop.f.X(r54.a, objectReference.c(), key).run { if (l() == cl9.RLM_TYPE_NULL.b()) null else xg7.a(this).f().n() }!!
        }
    var canAddOrRemoveDriver: Boolean = false
        set(value) {
            setPrimitive(value, "canAddOrRemoveDriver") { field = it }
        }
        get() {
            val objectReference = t() ?: return field
            val key = objectReference.C("canAddOrRemoveDriver").e()
            return io.realm.kotlin.internal.interop.f.X(r54.a, objectReference.c(), key).run { if (l() == cl9.RLM_TYPE_NULL.b()) null else xg7.a(this).f().n() }!!
        }
    var canViewPolicyDocuments: Boolean = false
        set(value) {
            setPrimitive(value, "canViewPolicyDocuments") { field = it }
        }
        get() {
            val objectReference = t() ?: return field
            val key = objectReference.C("canViewPolicyDocuments").e()
            return io.realm.kotlin.internal.interop.f.X(r54.a, objectReference.c(), key).run { if (l() == cl9.RLM_TYPE_NULL.b()) null else xg7.a(this).f().n() }!!
        }
    var canChangeMortgageCompany: Boolean = false
        set(value) {
            setPrimitive(value, "canChangeMortgageCompany") { field = it }
        }
        get() {
            val objectReference = t() ?: return field
            val key = objectReference.C("canChangeMortgageCompany").e()
            return io.realm.kotlin.internal.interop.f.X(r54.a, objectReference.c(), key).run { if (l() == cl9.RLM_TYPE_NULL.b()) null else xg7.a(this).f().n() }!!
        }
    var canChangeAddress: Boolean = false
        set(value) {
            setPrimitive(value, "canChangeAddress") { field = it }
        }
        get() {
            val objectReference = t() ?: return field
            val key = objectReference.C("canChangeAddress").e()
            return io.realm.kotlin.internal.interop.f.X(r54.a, objectReference.c(), key).run { if (l() == cl9.RLM_TYPE_NULL.b()) null else xg7.a(this).f().n() }!!
        }
    var canManageAutoPay: Boolean = false
        set(value) {
            setPrimitive(value, "canManageAutoPay") { field = it }
        }
        get() {
            val objectReference = t() ?: return field
            val key = objectReference.C("canManageAutoPay").e()
            return io.realm.kotlin.internal.interop.f.X(r54.a, objectReference.c(), key).run { if (l() == cl9.RLM_TYPE_NULL.b()) null else xg7.a(this).f().n() }!!
        }
    var canViewNativePolicyDetails: Boolean = false
        set(value) {
            setPrimitive(value, "canViewNativePolicyDetails") { field = it }
        }
        get() {
            val objectReference = t() ?: return field
            val key = objectReference.C("canViewNativePolicyDetails").e()
            return io.realm.kotlin.internal.interop.f.X(r54.a, objectReference.c(), key).run { if (l() == cl9.RLM_TYPE_NULL.b()) null else xg7.a(this).f().n() }!!
        }
    /**
     * This is the last property, and it is also the last entry in both properties and the schema
     * list of b(), so the declaration order and both lists line up.
     */
    var canDoInsuranceQuestionnaireAws: Boolean = false
        set(value) {
            setPrimitive(value, "canDoInsuranceQuestionnaireAws") { field = it }
        }
        get() {
            val objectReference = t() ?: return field
            val key = objectReference.C("canDoInsuranceQuestionnaireAws").e()
            return io.realm.kotlin.internal.interop.f.X(r54.a, objectReference.c(), key).run { if (l() == cl9.RLM_TYPE_NULL.b()) null else xg7.a(this).f().n() }!!
        }

    /**
     * The only vf7 reference that all the accessors share, where null means unmanaged. Only s()
     * assigns it and only t() returns it, so all 21 properties switch between the two paths at the
     * same moment.
     */
    private var objectReference: vf7? = null

    /**
     * Stores the value in the backing field while unmanaged, otherwise writes it to the Realm object.
     */
    private inline fun setPrimitive(value: Boolean, propertyName: String, setUnmanaged: (Boolean) -> Unit) {
        // setPrimitive is inline with a lambda, so setUnmanaged can assign the caller's own
        // backing field; that lambda runs only on the early-return path below.
        val objectReference = t()
        if (objectReference == null) {
            setUnmanaged(value)
            return
        }
        val boxed: Any = value
        // objectReference.e() is called before the key and metadata lookups, and its result is not
        // kept.
        objectReference.e()
        val key = objectReference.C(propertyName).e()
        val metadata = objectReference.w()
        // metadata.d() may return null; primaryKey is then null, and the check below can never
        // throw.
        val primaryKey = metadata.d()?.e()
        // The primary key of a managed object cannot be changed.
        if (primaryKey != null && key == primaryKey) {
            // The !! relies on metadata.b() finding a property for the primary key that
            // metadata.d() just reported. The message joins objectReference.u() and that
            // property's name with a dot.
            val primaryKeyName = metadata.b(primaryKey)!!.name
            throw IllegalArgumentException("Cannot update primary key property '" + objectReference.u() + "." + primaryKeyName + "'")
        }
        val updatePolicy = ii9.ERROR
        val cache = LinkedHashMap<Any?, Any?>()
        // A new s54 is created for each managed write, and converter.c() is called once kf7.E has
        // returned. If the write throws, c() is skipped.
        val converter = s54()
        // boxed holds the Boolean as Any. For these Boolean properties the type checks fall
        // through to the else branch, which converts with converter.h(value) and then writes it
        // with kf7.E under the resolved key.
        when (boxed) {
            is String -> kf7.E(objectReference, key, converter.d(boxed))
            is ByteArray -> kf7.E(objectReference, key, converter.o(boxed))
            is Long -> kf7.E(objectReference, key, converter.l(boxed))
            else -> kf7.E(objectReference, key, converter.h(value))
        }
        converter.c()
    }

    /**
     * equals and hashCode both delegate to kf7 with this instance. If either one changes, the
     * other must change with it so that equal objects keep equal hashes.
     */
    override fun equals(other: Any?): Boolean = kf7.B(this, other)

    override fun hashCode(): Int = kf7.C(this)

    /**
     * Attaches a reference, or detaches it when given null. From then on, every getter and setter
     * takes the path that matches the new value, and the backing fields keep whatever they last
     * held.
     */
    override fun s(reference: vf7?) {
        objectReference = reference
    }

    /**
     * Every getter and setPrimitive read the reference only through t(), so this one method
     * decides the path for all 21 properties.
     */
    override fun t(): vf7? = objectReference

    /**
     * The text form also comes from kf7, called with this instance.
     */
    override fun toString(): String = kf7.D(this)

    /**
     * Implements gf7 with class-level data. The fields are private vars, but nothing in this class
     * reassigns clazz, name, properties or storageMode after they are initialised.
     */
    companion object : gf7 {
        private var clazz: KClass<*> = RealmInsurancePolicyAbilities::class
        // The same literal is passed to it0.i.a in b(), so the two must be kept equal.
        private var name: String = "RealmInsurancePolicyAbilities"
        // Maps each property name to its Boolean KClass and its KMutableProperty1 reference. mapOf
        // keeps insertion order, so iterating the map follows the declaration order of the 21
        // properties.
        private var properties: Map<String, Pair<KClass<*>, Any?>> = mapOf(
            RealmInsurancePolicyAbilities::canDoPayment.name to Pair(Boolean::class, RealmInsurancePolicyAbilities::canDoPayment),
            RealmInsurancePolicyAbilities::canDoProofOfInsurance.name to Pair(Boolean::class, RealmInsurancePolicyAbilities::canDoProofOfInsurance),
            RealmInsurancePolicyAbilities::canViewPaperlessOptions.name to Pair(Boolean::class, RealmInsurancePolicyAbilities::canViewPaperlessOptions),
            RealmInsurancePolicyAbilities::canViewPolicyWeb.name to Pair(Boolean::class, RealmInsurancePolicyAbilities::canViewPolicyWeb),
            RealmInsurancePolicyAbilities::canStartAClaim.name to Pair(Boolean::class, RealmInsurancePolicyAbilities::canStartAClaim),
            RealmInsurancePolicyAbilities::canCallToFileAClaim.name to Pair(Boolean::class, RealmInsurancePolicyAbilities::canCallToFileAClaim),
            RealmInsurancePolicyAbilities::canGetClaimStatus.name to Pair(Boolean::class, RealmInsurancePolicyAbilities::canGetClaimStatus),
            RealmInsurancePolicyAbilities::canViewBillingSummaryLegacy.name to Pair(Boolean::class, RealmInsurancePolicyAbilities::canViewBillingSummaryLegacy),
            RealmInsurancePolicyAbilities::canViewBillingSummaryAws.name to Pair(Boolean::class, RealmInsurancePolicyAbilities::canViewBillingSummaryAws),
            RealmInsurancePolicyAbilities::canDoInsuranceQuestionnaire.name to Pair(Boolean::class, RealmInsurancePolicyAbilities::canDoInsuranceQuestionnaire),
            RealmInsurancePolicyAbilities::canAddOrReplaceVehicles.name to Pair(Boolean::class, RealmInsurancePolicyAbilities::canAddOrReplaceVehicles),
            RealmInsurancePolicyAbilities::canRemoveVehicles.name to Pair(Boolean::class, RealmInsurancePolicyAbilities::canRemoveVehicles),
            RealmInsurancePolicyAbilities::canChangeCoverages.name to Pair(Boolean::class, RealmInsurancePolicyAbilities::canChangeCoverages),
            RealmInsurancePolicyAbilities::canChangeLoanLeaseCompany.name to Pair(Boolean::class, RealmInsurancePolicyAbilities::canChangeLoanLeaseCompany),
            RealmInsurancePolicyAbilities::canAddOrRemoveDriver.name to Pair(Boolean::class, RealmInsurancePolicyAbilities::canAddOrRemoveDriver),
            RealmInsurancePolicyAbilities::canViewPolicyDocuments.name to Pair(Boolean::class, RealmInsurancePolicyAbilities::canViewPolicyDocuments),
            RealmInsurancePolicyAbilities::canChangeMortgageCompany.name to Pair(Boolean::class, RealmInsurancePolicyAbilities::canChangeMortgageCompany),
            RealmInsurancePolicyAbilities::canChangeAddress.name to Pair(Boolean::class, RealmInsurancePolicyAbilities::canChangeAddress),
            RealmInsurancePolicyAbilities::canManageAutoPay.name to Pair(Boolean::class, RealmInsurancePolicyAbilities::canManageAutoPay),
            RealmInsurancePolicyAbilities::canViewNativePolicyDetails.name to Pair(Boolean::class, RealmInsurancePolicyAbilities::canViewNativePolicyDetails),
            RealmInsurancePolicyAbilities::canDoInsuranceQuestionnaireAws.name to Pair(Boolean::class, RealmInsurancePolicyAbilities::canDoInsuranceQuestionnaireAws))
        // Returned unchanged by a().
        private var storageMode: ee7 = ee7.STANDARD
        // No code here assigns it, so g() always returns null.
        private var propertyRef: KMutableProperty1<RealmInsurancePolicyAbilities, *>? = null

        override fun a(): ee7 = storageMode

        override fun c(): String = name

        override fun d(): KClass<*> = clazz

        override fun e(): Map<String, Pair<KClass<*>, Any?>> = properties

        // Creates a new instance with every flag false and no reference, so it stays unmanaged
        // until s() is called on it.
        override fun f(): Any = RealmInsurancePolicyAbilities()

        override fun g(): KMutableProperty1<RealmInsurancePolicyAbilities, *>? = propertyRef

        // Builds the schema description on each call and caches nothing: one class-info value plus
        // one entry per property, combined in de7.
        override fun b(): Any {
            // it0.i.a receives the class name, null, 21L and two false flags; 21L equals the
            // number of entries in schemaProperties.
            val classInfo = it0.i.a("RealmInsurancePolicyAbilities", null, 21L, false, false)
            // All 21 entries share this one property type and this one collection type, because
            // every property here is a plain Boolean flag rather than a list or link.
            val type = PropertyType.RLM_PROPERTY_TYPE_BOOL
            val collectionType = CollectionType.RLM_COLLECTION_TYPE_NONE
            // Each s21.a call passes the property name, an empty string, the shared type and
            // collection type, null, another empty string and four false flags. The order follows
            // properties and the class declaration.
            val schemaProperties = listOf(
                s21.a("canDoPayment", "", type, collectionType, null, "", false, false, false, false),
                s21.a("canDoProofOfInsurance", "", type, collectionType, null, "", false, false, false, false),
                s21.a("canViewPaperlessOptions", "", type, collectionType, null, "", false, false, false, false),
                s21.a("canViewPolicyWeb", "", type, collectionType, null, "", false, false, false, false),
                s21.a("canStartAClaim", "", type, collectionType, null, "", false, false, false, false),
                s21.a("canCallToFileAClaim", "", type, collectionType, null, "", false, false, false, false),
                s21.a("canGetClaimStatus", "", type, collectionType, null, "", false, false, false, false),
                s21.a("canViewBillingSummaryLegacy", "", type, collectionType, null, "", false, false, false, false),
                s21.a("canViewBillingSummaryAws", "", type, collectionType, null, "", false, false, false, false),
                s21.a("canDoInsuranceQuestionnaire", "", type, collectionType, null, "", false, false, false, false),
                s21.a("canAddOrReplaceVehicles", "", type, collectionType, null, "", false, false, false, false),
                s21.a("canRemoveVehicles", "", type, collectionType, null, "", false, false, false, false),
                s21.a("canChangeCoverages", "", type, collectionType, null, "", false, false, false, false),
                s21.a("canChangeLoanLeaseCompany", "", type, collectionType, null, "", false, false, false, false),
                s21.a("canAddOrRemoveDriver", "", type, collectionType, null, "", false, false, false, false),
                s21.a("canViewPolicyDocuments", "", type, collectionType, null, "", false, false, false, false),
                s21.a("canChangeMortgageCompany", "", type, collectionType, null, "", false, false, false, false),
                s21.a("canChangeAddress", "", type, collectionType, null, "", false, false, false, false),
                s21.a("canManageAutoPay", "", type, collectionType, null, "", false, false, false, false),
                s21.a("canViewNativePolicyDetails", "", type, collectionType, null, "", false, false, false, false),
                s21.a("canDoInsuranceQuestionnaireAws", "", type, collectionType, null, "", false, false, false, false))
            // Pairs the class info with the property list, so it0.i.a and s21.a both run again
            // each time b() is called.
            return de7(classInfo, schemaProperties)
        }
    }
}
