/*
 * Converts an insurance product's payment data between in-app domain models and Realm entities for
 * local storage, in both directions. toRealmProductDetails and toProductDetails are the entry
 * points. They hand each nested part to the matching per-part method here, policy info to
 * PolicyItemMapper, and cards and e-checks to PaymentMethodMapper. Enums are stored as their name
 * strings and read back with valueOf. Auto-pay dates are stored as Gson JSON strings. Required
 * fields that come back null from Realm throw NullPointerException naming the field, so one
 * incomplete stored record makes the whole read fail.
 */
package unnamed

import com.jalrazo.calif.insurance.data.local.entity.RealmV2AutoPayDetails
import com.jalrazo.calif.insurance.data.local.entity.RealmV2ECheck
import com.jalrazo.calif.insurance.data.local.entity.RealmV2LastPayment
import com.jalrazo.calif.insurance.data.local.entity.RealmV2LastUsedAccount
import com.jalrazo.calif.insurance.data.local.entity.RealmV2Payment
import com.jalrazo.calif.insurance.data.local.entity.RealmV2PaymentCard
import com.jalrazo.calif.insurance.data.local.entity.RealmV2PaymentDueInfo
import com.jalrazo.calif.insurance.data.local.entity.RealmV2PaymentInTransit
import com.jalrazo.calif.insurance.data.local.entity.RealmV2PaymentMethods
import com.jalrazo.calif.insurance.data.local.entity.RealmV2PromoOrDiscount
import com.jalrazo.calif.insurance.data.local.entity.RealmV2ScheduledPayment
import com.jalrazo.calif.insurance.data.local.entity.RealmV3ProductDetails
import com.google.gson.Gson
import io.realm.kotlin.ext.realmListOf
import io.realm.kotlin.ext.toRealmList
import io.realm.kotlin.ext.toRealmSet
import unnamed.ProductCategory as Product
import java.util.Date
import javax.inject.Inject

/**
 * Holds no state of its own beyond the three injected collaborators, so one instance can serve any
 * number of conversions and each toRealm call builds new, unmanaged entity objects.
 */
class PolicyPaymentMapper @Inject constructor(
        val policyItemMapper: PolicyItemMapper,
        val paymentMethodMapper: PaymentMethodMapper,
        val gson: Gson
) {
    /**
     * paymentInfo is always converted, while paymentMethods and policyInfo stay null on the entity
     * when the domain model has none.
     */
    fun toRealmProductDetails(productDetails: ProductDetails) =
        RealmV3ProductDetails().apply {
                paymentInfo = toRealmPayment(productDetails.paymentInfo)
                paymentMethods = productDetails.paymentMethods?.let { paymentMethods ->
                    toRealmPaymentMethods(paymentMethods)
                }
                policyInfo = productDetails.policyInfo?.let { policyItem ->
                    policyItemMapper.toRealmPolicy(policyItem)
                }
                productNumber = productDetails.productNumber
                productLevel = productDetails.productLevel
                primaryMember = productDetails.primaryMember
                // Stored as the enum constant's name so toProductDetails can rebuild it with
                // valueOf; renaming a ProductType constant makes rows written before the rename
                // unreadable.
                productCategory = productDetails.productCategory.name
        }

    /**
     * Throws NullPointerException when paymentInfo, productNumber or productCategory is missing,
     * and IllegalArgumentException from valueOf when the stored category name matches no
     * Product.ProductType constant.
     */
    fun toProductDetails(realmProductDetails: RealmV3ProductDetails) =
        ProductDetails(
                paymentInfo = toPayment(realmProductDetails.paymentInfo ?: throw NullPointerException("paymentInfo is null")),
                paymentMethods = realmProductDetails.paymentMethods?.let { realPaymentMethods ->
                    toPaymentMethods(realPaymentMethods)
                },
                policyInfo = realmProductDetails.policyInfo?.let { realmPolicy ->
                    policyItemMapper.toPolicyItem(realmPolicy)
                },
                productNumber = realmProductDetails.productNumber ?: throw NullPointerException("productNumber is null"),
                productLevel = realmProductDetails.productLevel,
                primaryMember = realmProductDetails.primaryMember,
                productCategory = Product.ProductType.valueOf(realmProductDetails.productCategory ?: throw NullPointerException("productCategory is null"))
        )

    /**
     * Copies scalar fields directly and converts each nested object through its own method here;
     * optional nested objects stay null, and lists are converted element by element into
     * RealmLists.
     */
    fun toRealmPayment(payment: Payment) =
        RealmV2Payment().apply {
                productNumber = payment.productNumber
                isPaymentStateUnknown = payment.isPaymentStateUnknown
                paymentDueInfoList = payment.paymentDueInfoList.map { paymentDueInfo ->
                    toRealmPaymentDueInfo(paymentDueInfo)
                }.toRealmList()
                paymentInTransit = payment.paymentInTransit?.let { paymentAmountInfo ->
                    toRealmPaymentInTransit(paymentAmountInfo)
                }
                scheduledPayment = payment.scheduledPayment?.let { scheduledPayment ->
                    toRealmScheduledPayment(scheduledPayment)
                }
                autoPayDetails = payment.autoPayDetails?.let { autoPayDetails ->
                    toRealmAutoPayDetails(autoPayDetails)
                }
                isPaymentsEnabled = payment.isPaymentsEnabled
                lastPayment = payment.lastPayment?.let { lastPayment ->
                    toRealmLastPayment(lastPayment)
                }
                // The domain flags carry an "is" prefix that the entity fields drop, so each allow
                // flag pairs with the isAllow property of the same name.
                allowCreditCard = payment.isAllowCreditCard
                allowDebitCard = payment.isAllowDebitCard
                allowECheck = payment.isAllowECheck
                allowScheduledPayment = payment.isAllowScheduledPayment
                allowAutoPaySetup = payment.isAllowAutoPaySetup
                lastUsedAccount = payment.lastUsedAccount?.let { lastAccount ->
                    toRealmLastUsedAccount(lastAccount)
                }
                // Card brands are kept as a RealmSet of names; because it is a set, a brand can
                // appear at most once, and order is not kept.
                denyOneTimePayTypes = payment.denyOneTimePayTypes.map { it.name }.toRealmSet()
                denyAutoPayTypes = payment.denyAutoPayTypes.map { it.name }.toRealmSet()
                // The summary shares the converter used for the entries of paymentDueInfoList, so
                // both are stored in the same entity shape.
                paymentDueSummary = payment.paymentDueSummary?.let { paymentDueInfo ->
                    toRealmPaymentDueInfo(paymentDueInfo)
                }
                availablePromosOrDiscounts = payment.availablePromosOrDiscounts.map { promoDiscount ->
                    toRealmPromoOrDiscount(promoDiscount)
                }.toRealmList()
                allowPayment = payment.isAllowPayment
        }

    /**
     * Rebuilds the domain Payment from a stored entity. A null paymentDueInfoList becomes an empty
     * list, but a missing productNumber throws NullPointerException. The deny sets are rebuilt
     * with CardBrand.valueOf, so a stored name with no matching constant throws
     * IllegalArgumentException. The promo list is mapped without a null check.
     */
    fun toPayment(realmPayment: RealmV2Payment) =
        Payment(
                productNumber = realmPayment.productNumber ?: throw NullPointerException("productNumber is null"),
                isPaymentStateUnknown = realmPayment.isPaymentStateUnknown,
                paymentDueInfoList =
                realmPayment.paymentDueInfoList?.map { paymentDueInfo ->
                    toPaymentDueInfo(paymentDueInfo)
                } ?: emptyList(),
                paymentInTransit = realmPayment.paymentInTransit?.let { realmPaymentInTransit ->
                    toPaymentInTransit(realmPaymentInTransit)
                },
                scheduledPayment = realmPayment.scheduledPayment?.let { scheduledPayment ->
                    toScheduledPayment(scheduledPayment)
                },
                autoPayDetails = realmPayment.autoPayDetails?.let { autoPayDetails ->
                    toAutoPayDetails(autoPayDetails)
                },
                isPaymentsEnabled = realmPayment.isPaymentsEnabled,
                lastPayment = realmPayment.lastPayment?.let { lastPayment ->
                    toLastPayment(lastPayment)
                },
                allowCreditCard = realmPayment.allowCreditCard,
                allowDebitCard = realmPayment.allowDebitCard,
                allowECheck = realmPayment.allowECheck,
                allowScheduledPayment = realmPayment.allowScheduledPayment,
                allowAutoPaySetup = realmPayment.allowAutoPaySetup,
                lastUsedAccount = realmPayment.lastUsedAccount?.let { lastUsedAccount ->
                    toLastUsedAccount(lastUsedAccount)
                },
                denyOneTimePayTypes = realmPayment.denyOneTimePayTypes
                        .map { CardBrand.valueOf(it) }.toSet(),
                denyAutoPayTypes = realmPayment.denyAutoPayTypes
                        .map { CardBrand.valueOf(it) }.toSet(),
                paymentDueSummary = realmPayment.paymentDueSummary?.let { paymentDueSummary ->
                    toPaymentDueInfo(paymentDueSummary)
                },
                availablePromosOrDiscounts = realmPayment.availablePromosOrDiscounts.map { realmPromoDiscount ->
                    toPromoOrDiscount(realmPromoDiscount)
                },
                allowPayment = realmPayment.allowPayment
        )

    /**
     * Copies all six fields unchanged; only productNumber is checked on the way back, in
     * toPaymentDueInfo.
     */
    fun toRealmPaymentDueInfo(paymentDueInfo: PaymentDueInfo) =
        RealmV2PaymentDueInfo().apply {
                minimumDue = paymentDueInfo.minimumDue
                balanceAmount = paymentDueInfo.balanceAmount
                dueDate = paymentDueInfo.dueDate
                isPastDue = paymentDueInfo.isPastDue
                productNumber = paymentDueInfo.productNumber
                sourceSystem = paymentDueInfo.sourceSystem
        }

    /**
     * Throws NullPointerException if the stored productNumber is null; the other fields pass
     * through as stored, nulls included.
     */
    fun toPaymentDueInfo(realmPaymentDueInfo: RealmV2PaymentDueInfo) =
        PaymentDueInfo(
                minimumDue = realmPaymentDueInfo.minimumDue,
                balanceAmount = realmPaymentDueInfo.balanceAmount,
                dueDate = realmPaymentDueInfo.dueDate,
                isPastDue = realmPaymentDueInfo.isPastDue,
                productNumber = realmPaymentDueInfo.productNumber ?: throw NullPointerException("productNumber is null"),
                sourceSystem = realmPaymentDueInfo.sourceSystem
        )

    /**
     * The in-transit payment is modelled as a plain PaymentAmountInfo, so only its amount and date
     * are kept.
     */
    fun toRealmPaymentInTransit(paymentAmountInfo: PaymentAmountInfo) =
        RealmV2PaymentInTransit().apply {
                amount = paymentAmountInfo.amount
                date = paymentAmountInfo.date
        }

    /**
     * Inverse of toRealmPaymentInTransit, copying both values without checks.
     */
    fun toPaymentInTransit(realPaymentInTransit: RealmV2PaymentInTransit) =
        PaymentAmountInfo(
                amount = realPaymentInTransit.amount,
                date = realPaymentInTransit.date
        )

    /**
     * Copies amount and date one to one; toScheduledPayment reverses this with no checks.
     */
    fun toRealmScheduledPayment(scheduledPayment: ScheduledPayment) =
        RealmV2ScheduledPayment().apply {
                amount = scheduledPayment.amount
                paymentDate = scheduledPayment.paymentDate
        }

    /**
     * Nullable values pass through unchanged, so any missing data stays missing rather than
     * failing.
     */
    fun toScheduledPayment(realmScheduledPayment: RealmV2ScheduledPayment) =
        ScheduledPayment(
                amount = realmScheduledPayment.amount,
                paymentDate = realmScheduledPayment.paymentDate
        )

    /**
     * cardType and accountType are stored as enum names, with null kept as null. The two terms
     * dates are stored as JSON text written by the injected Gson.
     */
    fun toRealmAutoPayDetails(autoPayDetails: AutoPayDetails) =
        RealmV2AutoPayDetails().apply {
                accountLastFour = autoPayDetails.accountLastFour
                cardType = autoPayDetails.cardType?.name
                cardExpirationDate = autoPayDetails.cardExpirationDate
                isEnrolledInAutoPay = autoPayDetails.isEnrolledInAutoPay
                accountType = autoPayDetails.accountType?.name
                isNewAutoPayEnrollment = autoPayDetails.isNewAutoPayEnrollment
                // gson.toJson turns the Date into a quoted JSON string in whatever date format the
                // injected Gson is configured with. The reader must use a Gson with the same date
                // format or parsing fails.
                autoEnrollTermsDisplayDate = autoPayDetails.autoEnrollTermsDisplayDate?.let { date ->
                    gson.toJson(date)
                }
                autoEnrollTermsAcceptanceDate = autoPayDetails.autoEnrollTermsAcceptanceDate?.let { date ->
                    gson.toJson(date)
                }
        }

    /**
     * Reverses toRealmAutoPayDetails: enum names go back through valueOf, which throws
     * IllegalArgumentException for an unknown name, and the JSON date strings are parsed with
     * gson.fromJson into Date objects.
     */
    fun toAutoPayDetails(realmAutoPayDetails: RealmV2AutoPayDetails) =
        AutoPayDetails(
                accountLastFour = realmAutoPayDetails.accountLastFour,
                cardType = realmAutoPayDetails.cardType?.let { cardType ->
                    CardBrand.valueOf(cardType)
                },
                cardExpirationDate = realmAutoPayDetails.cardExpirationDate,
                isEnrolledInAutoPay = realmAutoPayDetails.isEnrolledInAutoPay,
                accountType = realmAutoPayDetails.accountType?.let { accountType ->
                    PaymentMethod.AccountType.valueOf(accountType)
                },
                isNewAutoPayEnrollment = realmAutoPayDetails.isNewAutoPayEnrollment,
                autoEnrollTermsDisplayDate = realmAutoPayDetails.autoEnrollTermsDisplayDate?.let { date ->
                    gson.fromJson(date, Date::class.java)
                },
                autoEnrollTermsAcceptanceDate = realmAutoPayDetails.autoEnrollTermsAcceptanceDate?.let { date ->
                    gson.fromJson(date, Date::class.java)
                }
        )

    /**
     * Copies amount and payment date; toLastPayment reverses the same two fields.
     */
    fun toRealmLastPayment(lastPayment: LastPayment) =
        RealmV2LastPayment().apply {
                amount = lastPayment.amount
                paymentDate = lastPayment.paymentDate
        }

    /**
     * Named arguments let the field order here differ from toRealmLastPayment without changing the
     * result.
     */
    fun toLastPayment(realmLastPayment: RealmV2LastPayment) =
        LastPayment(
                paymentDate = realmLastPayment.paymentDate,
                amount = realmLastPayment.amount
        )

    /**
     * Either account kind may be absent independently; only the ones present are converted by
     * PaymentMethodMapper.
     */
    fun toRealmLastUsedAccount(lastUsedAccount: LastUsedAccount) =
        RealmV2LastUsedAccount().apply {
                eCheck = lastUsedAccount.eCheck?.let { eCheck ->
                    paymentMethodMapper.toRealmECheck(eCheck)
                }
                creditCard = lastUsedAccount.creditCard?.let { creditCard ->
                    paymentMethodMapper.toRealmPaymentCard(creditCard)
                }
        }

    /**
     * Mirrors toRealmLastUsedAccount, leaving each missing account null.
     */
    fun toLastUsedAccount(realmLastUsedAccount: RealmV2LastUsedAccount) =
        LastUsedAccount(
                eCheck = realmLastUsedAccount.eCheck?.let { realmEcheck ->
                    paymentMethodMapper.toECheck(realmEcheck)
                },
                creditCard = realmLastUsedAccount.creditCard?.let { realmCreditCard ->
                    paymentMethodMapper.toPaymentCard(realmCreditCard)
                }
        )

    /**
     * A null cards or eChecks list is stored as an empty RealmList, so the entity never holds null
     * lists. toPaymentMethods relies on this when it maps without null checks. As a result, an
     * absent list and an empty one both read back as empty lists.
     */
    fun toRealmPaymentMethods(paymentMethods: PaymentMethods) =
        RealmV2PaymentMethods().apply {
                paymentCards = paymentMethods.cards?.let { cards ->
                    cards.map { card -> paymentMethodMapper.toRealmPaymentCard(card) }.toRealmList()
                } ?: realmListOf<RealmV2PaymentCard>()
                eChecks = paymentMethods.eChecks?.let { eChecks ->
                    eChecks.map { echeck -> paymentMethodMapper.toRealmECheck(echeck) }.toRealmList()
                } ?: realmListOf<RealmV2ECheck>()
        }

    /**
     * Each stored card and e-check is converted back through PaymentMethodMapper, keeping list
     * order.
     */
    fun toPaymentMethods(realmPaymentMethods: RealmV2PaymentMethods) =
        PaymentMethods(
                cards = realmPaymentMethods.paymentCards.map { realmCreditCard ->
                    paymentMethodMapper.toPaymentCard(realmCreditCard)
                },
                eChecks = realmPaymentMethods.eChecks.map { realmEcheck ->
                    paymentMethodMapper.toECheck(realmEcheck)
                }
        )

    /**
     * The category is stored by enum name; promoGroupCode and amount are copied as they are.
     */
    fun toRealmPromoOrDiscount(promoDiscount: PromoDiscount) =
        RealmV2PromoOrDiscount().apply {
                productCategory = promoDiscount.productCategory.name
                promoGroupCode = promoDiscount.promoGroupCode
                amount = promoDiscount.amount
        }

    /**
     * Throws NullPointerException when productCategory or promoGroupCode is null, and
     * IllegalArgumentException when the category name matches no Product.ProductType constant.
     */
    fun toPromoOrDiscount(realmPromoDiscount: RealmV2PromoOrDiscount) =
        PromoDiscount(
                productCategory = realmPromoDiscount.productCategory?.let { productCategory ->
                                                        Product.ProductType.valueOf(productCategory)
                                                  } ?: throw NullPointerException("productCategory is null"),
                promoGroupCode = realmPromoDiscount.promoGroupCode ?: throw NullPointerException("promoGroupCode is null"),
                amount = realmPromoDiscount.amount
        )
}
