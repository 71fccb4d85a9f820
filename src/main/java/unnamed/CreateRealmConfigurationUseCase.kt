/*
 * Builds a Realm configuration whose schema lists every entity class the database holds, mixing
 * classes from two packages. Each call returns a new configuration. A new stored entity must be
 * added to this set, or a Realm opened with this configuration cannot store or read it.
 */
package unnamed

import android.content.Context
import com.common.app.data.local.entity.RealmDiscountTags
import com.common.app.data.local.entity.RealmInsurancePolicy
import com.common.app.data.local.entity.RealmInsurancePolicyAbilities
import com.common.app.data.local.entity.RealmUser
import com.jalrazo.calif.insurance.data.local.entity.RealmV2AutoPayDetails
import com.jalrazo.calif.insurance.data.local.entity.RealmV2CheckoutDetails
import com.jalrazo.calif.insurance.data.local.entity.RealmV2ECheck
import com.jalrazo.calif.insurance.data.local.entity.RealmV2LastPayment
import com.jalrazo.calif.insurance.data.local.entity.RealmV2LastUsedAccount
import com.jalrazo.calif.insurance.data.local.entity.RealmV2Payment
import com.jalrazo.calif.insurance.data.local.entity.RealmV2PaymentCard
import com.common.app.data.local.entity.RealmV2PaymentCheckoutEvent
import com.jalrazo.calif.insurance.data.local.entity.RealmV2PaymentDueInfo
import com.jalrazo.calif.insurance.data.local.entity.RealmV2PaymentInTransit
import com.jalrazo.calif.insurance.data.local.entity.RealmV2PaymentMethods
import com.jalrazo.calif.insurance.data.local.entity.RealmV2PaymentResult
import com.jalrazo.calif.insurance.data.local.entity.RealmV2ProcessPaymentError
import com.jalrazo.calif.insurance.data.local.entity.RealmV2PromoOrDiscount
import com.jalrazo.calif.insurance.data.local.entity.RealmV2ScheduledPayment
import com.jalrazo.calif.insurance.data.local.entity.RealmV3ProductDetails
import io.realm.kotlin.RealmConfiguration
import javax.inject.Inject

/** Builds the encrypted Realm configuration (every stored entity in its schema) in the app's files folder; RealmHolder opens it. */
class CreateRealmConfigurationUseCase @Inject constructor(private val context: Context) {
    /**
     * Realm expects a 64-byte encryption key, and the same key must be passed every time an
     * existing file is opened, or opening fails. No file name is set, so the library's default
     * name is used inside filesDir. The directory is the app's private files folder, so the
     * database is removed along with the app's data.
     */
    fun execute(encryptionKey: ByteArray): RealmConfiguration =
        RealmConfiguration.Builder(
            schema = setOf(
            RealmDiscountTags::class,
            RealmInsurancePolicy::class,
            RealmInsurancePolicyAbilities::class,
            RealmUser::class,
            RealmV2AutoPayDetails::class,
            RealmV2CheckoutDetails::class,
            RealmV2ECheck::class,
            RealmV2LastPayment::class,
            RealmV2LastUsedAccount::class,
            RealmV2Payment::class,
            RealmV2PaymentCard::class,
            RealmV2PaymentCheckoutEvent::class,
            RealmV2PaymentDueInfo::class,
            RealmV2PaymentInTransit::class,
            RealmV2PaymentMethods::class,
            RealmV2PaymentResult::class,
            RealmV2ProcessPaymentError::class,
            RealmV2PromoOrDiscount::class,
            RealmV2ScheduledPayment::class,
            RealmV3ProductDetails::class,
            ),
        )
            .directory(context.filesDir.path)
            .encryptionKey(encryptionKey)
            .build()
}
