/*
 * Turns policy and membership cards from the API into list rows that show a payment status, an
 * amount, colors, an icon and an analytics label. buildCardModel and buildMembershipModel first
 * map the card's values into three optional payment states (scheduled, in transit, due) plus an
 * auto-pay flag. They wrap these in a Payment and pass the same inputs to the status, color, icon,
 * tint and amount helpers. Each helper applies its own precedence among the states, so a card with
 * several states set can take its text from one state and its color from another. buildErrorModel
 * skips payment mapping and builds a fixed billing-error row. The "Home 3.0" feature flag is read
 * on every call and picks both the type-label map and the tracking-label prefix.
 */
package unnamed

import android.app.Application
import com.common.app.data.remote.dto.CardDto
import com.common.app.data.remote.dto.ValuesDto
import com.common.app.data.remote.dto.payment.PaymentInfoDto
import javax.inject.Inject

/**
 * Maps policy and membership cards from the API into list item models.
 */
class InsuranceCardMapper2 @Inject constructor(
    val application: Application,
    val getGenericValueUseCase: DebugClubSettings,
    val paymentMapper: PaymentMapper,
    val getFeatureFlagUseCase: FeatureFlagManager,
) {
    /**
     * Type labels used in tracking labels when "Home 3.0" is off. A type missing from this map
     * yields an empty string in getTypeLabel.
     */
    val defaultTypeLabels: HashMap<PolicyType, String> = hashMapOf<PolicyType, String>(
        PolicyType.AUTO to "auto insurance",
        PolicyType.COLLECTOR_CAR to "collectible car insurance",
        PolicyType.CONDO to "condo insurance",
        PolicyType.EARTHQUAKE to "earthquake insurance",
        PolicyType.HOME to "homeowners insurance",
        PolicyType.RENTAL_DWELLING_PROPERTY to "rental dwelling insurance",
        PolicyType.RENTERS to "renters insurance",
        PolicyType.UMBRELLA to "umbrella insurance",
        PolicyType.WATERCRAFT to "watercraft insurance"
    )

    /**
     * Has the same keys as defaultTypeLabels and differs only in the collector car wording. Used
     * when "Home 3.0" is on.
     */
    val home3TypeLabels: HashMap<PolicyType, String> = hashMapOf<PolicyType, String>(
        PolicyType.AUTO to "auto insurance",
        PolicyType.COLLECTOR_CAR to "collector car insurance",
        PolicyType.CONDO to "condo insurance",
        PolicyType.EARTHQUAKE to "earthquake insurance",
        PolicyType.HOME to "homeowners insurance",
        PolicyType.RENTAL_DWELLING_PROPERTY to "rental dwelling insurance",
        PolicyType.RENTERS to "renters insurance",
        PolicyType.UMBRELLA to "umbrella insurance",
        PolicyType.WATERCRAFT to "watercraft insurance"
    )

    // Resolves the active payment amount, preferring in-transit, then scheduled, then the due amount, else the total balance.
    fun resolveAmount(
        scheduledPayment: ScheduledPayment?,
        paymentInTransit: PaymentAmountInfo?,
        dueInfo: PaymentDueInfo?,
    ): Double {
        // An in-transit payment outranks a scheduled one, so a card with both shows the processing
        // amount.
        if (paymentInTransit != null) return paymentInTransit.amount
        if (scheduledPayment != null) return scheduledPayment.amount
        // Null due info counts as 0.0, which falls through to the balance check and then to 0.0.
        val dueAmount: Double = dueInfo?.dueAmount ?: 0.0
        // Example: a due amount of 40.0 with a balance of 120.0 returns 40.0.
        if (dueAmount > 0.0) return dueInfo?.dueAmount ?: 0.0
        // For due info built by mapToDueInfo, dueAmount already equals the balance when nothing is
        // due. This line therefore returns that same balance, which may be zero or negative.
        return dueInfo?.totalBalance ?: 0.0
    }

    // Formats the membership tier name from the API level field.
    fun formatCardTitle(dto: CardDto): String {
        val formatter = RoadsideNumberFormatter
        // A card with no content or no level passes an empty string to the formatter.
        val level = dto.content?.values?.level ?: ""
        return formatter.getMembershipLabel(level, this.application)
    }

    // Selects the appropriate status message based on which payment state is active.
    fun getStatusMessage(
        scheduledPayment: ScheduledPayment?,
        paymentInTransit: PaymentAmountInfo?,
        dueInfo: PaymentDueInfo?,
        isOnAutoPay: Boolean,
    ): String {
        // The order of the checks sets the precedence: processing, then auto-pay, then scheduled,
        // then past due, then plain due.
        if (paymentInTransit != null) {
            return application.getString(StringResources2.paymentProcessingMessage)
        }
        // mapToScheduledPayment can build a scheduled payment from auto-pay data. Because this
        // check comes first, such a card shows the auto-pay message and not the scheduled date.
        if (isOnAutoPay) {
            return application.getString(StringResources2.autoPayMessage)
        }
        if (scheduledPayment != null) {
            return application.getString(
                StringResources2.paymentScheduledMessage,
                DateUtils.formatIsoToSlash(scheduledPayment.paymentDate)
            )
        }
        return if (dueInfo != null && dueInfo.isPastDue) {
            application.getString(
                StringResources2.pastDueMessage,
                DateUtils.formatIsoToSlash(dueInfo.dueDate)
            )
        } else {
            // With null dueInfo, a null date is passed to DateUtils.formatIsoToSlash.
            application.getString(StringResources2.paymentDueMessage, DateUtils.formatIsoToSlash(dueInfo?.dueDate))
        }
    }

    // Returns the icon resource only when a payment is scheduled, auto-pay is on or the bill is past due.
    fun getIconResId(
        scheduledPayment: ScheduledPayment?,
        dueInfo: PaymentDueInfo?,
        isOnAutoPay: Boolean,
    ): Int? {
        // Unlike the color and tint, this ignores an in-transit payment. A scheduled or auto-pay
        // state still returns the scheduled icon while a payment is processing.
        if (scheduledPayment != null || isOnAutoPay) {
            // Integer.valueOf boxes the id to fit the nullable Int return type.
            return Integer.valueOf(DrawableIds.scheduledIcon)
        }
        if (dueInfo != null && dueInfo.isPastDue) {
            return Integer.valueOf(DrawableIds.pastDueIcon)
        }
        // A plain due bill or a card with no bill gets no icon.
        return null
    }

    // Returns a status color only when no in-transit payment is pending.
    fun getColorResId(
        scheduledPayment: ScheduledPayment?,
        paymentInTransit: PaymentAmountInfo?,
        dueInfo: PaymentDueInfo?,
        isOnAutoPay: Boolean,
    ): Int? {
        // A processing payment removes the color entirely, even when the bill is past due.
        if (paymentInTransit != null) {
            return null
        }
        // With no scheduled payment and no auto-pay, only a past-due bill gets a value; otherwise
        // the scheduled color applies.
        if (scheduledPayment == null && !isOnAutoPay) {
            return if (dueInfo != null && dueInfo.isPastDue) {
                Integer.valueOf(ColorTokens.alertColor)
            } else {
                null
            }
        }
        // Reached only when a scheduled payment exists or auto-pay is on.
        return Integer.valueOf(ColorTokens.scheduledColor)
    }

    // Returns the appropriate tint resource for the current payment state.
    fun getTintResId(
        scheduledPayment: ScheduledPayment?,
        paymentInTransit: PaymentAmountInfo?,
        dueInfo: PaymentDueInfo?,
        isOnAutoPay: Boolean,
    ): Int {
        // Every path except a past-due bill returns the neutral tint. The alert tint needs a
        // past-due bill and no processing, scheduled or auto-pay state.
        if (paymentInTransit != null || scheduledPayment != null || isOnAutoPay) {
            return ColorTokens.neutralColor
        }
        return if (dueInfo != null && dueInfo.isPastDue) {
            ColorTokens.alertColor
        } else {
            ColorTokens.neutralColor
        }
    }

    // Builds the analytics label string based on the current feature flag state.
    fun buildTrackingLabel(
        trackingShortName: String,
        payment: Payment,
    ): String {
        // Example: short name "auto insurance", enrolled auto-pay and the flag on give "product
        // billing auto insurance payment auto pay".
        val status = getPaymentStatus(payment)
        return if (this.getFeatureFlagUseCase.isFeatureEnabled("Home 3.0")) {
            "product billing " + trackingShortName + " " + status
        } else {
            "upcoming bills " + trackingShortName + " " + status
        }
    }

    // Retrieves the type label from the feature-flag-gated label map.
    fun getTypeLabel(policyType: PolicyType?): String {
        val labels = if (this.getFeatureFlagUseCase.isFeatureEnabled("Home 3.0"))
            this.home3TypeLabels
        else
            this.defaultTypeLabels
        // A null policy type or an unmapped type gives "", because the HashMap lookup returns null
        // for both.
        return labels[policyType] ?: ""
    }

    // Classifies the payment into a status string used for analytics.
    fun getPaymentStatus(payment: Payment): String {
        val autoPay = payment.autoPayDetails
        // This precedence differs from the display helpers: auto-pay is checked before the
        // scheduled and in-transit states, and each amount must be positive, not merely present.
        // Example: an enrolled card with a processing payment reports "payment auto pay", while
        // getStatusMessage shows the processing message.
        return when {
            autoPay?.isEnrolledInAutoPay == true -> "payment auto pay"
            (payment.scheduledPayment?.amount ?: 0.0) > 0.0 -> "payment scheduled"
            (payment.paymentInTransit?.amount ?: 0.0) > 0.0 -> "payment processing"
            (payment.selectedBill?.dueAmount ?: 0.0) > 0.0 -> "payment due"
            else -> "no bill due"
        }
    }

    // Converts ValuesDto into a PaymentDueInfo value object used by downstream logic.
    fun mapToDueInfo(dto: ValuesDto?): PaymentDueInfo? {
        if (dto == null) return null

        // When no positive amount is due, the balance stands in as the due amount. Example:
        // paymentDueAmount 0 with balanceAmount 85.5 gives dueAmount 85.5 and totalBalance 85.5.
        // The Float-to-Double widening keeps any rounding already present in the Float.
        val dueAmount =
            if (dto.paymentDueAmount > 0.0f) dto.paymentDueAmount
                .toDouble() else dto.balanceAmount.toDouble()
        val balanceAmount = dto.balanceAmount.toDouble()

        // With no payment due date, the expiration date serves as the due date. This lets
        // membership cards carry a date in the same field.
        val effectiveDueDate: String = dto.paymentDueDate ?: dto.expirationDate

        // The past-due flag is computed only when a positive amount is due; otherwise it is false
        // whatever the date. Its value is the isValid result of DateUtils.validateDateRange on the
        // effective date.
        val isPastDue = if (dto.paymentDueAmount > 0.0f) {
            DateUtils.validateDateRange(effectiveDueDate).isValid
        } else {
            false
        }

        // Prefers the policy number, then the membership number, then an empty string.
        val productNumber: String = dto.policyNumber ?: dto.membershipNumber ?: ""

        return PaymentDueInfo(
            dueAmount = dueAmount,
            totalBalance = balanceAmount,
            dueDate = effectiveDueDate,
            isPastDue = isPastDue,
            productNumber = productNumber,
            sourceSystem = dto.sourceSystem,
        )
    }

    // Maps a raw PaymentInfoDto into an in-transit PaymentAmountInfo when a positive amount exists.
    fun mapToPaymentInfo(dto: PaymentInfoDto?): PaymentAmountInfo? {
        // A zero or negative amount means no payment in transit, so downstream helpers treat the
        // card as having none.
        return if (dto != null && dto.amount > 0.0) {
            PaymentAmountInfo(amount = dto.amount, date = dto.date)
        } else {
            null
        }
    }

    // Maps ValuesDto into a ScheduledPayment, falling back to the nested scheduledPayment DTO.
    fun mapToScheduledPayment(dto: ValuesDto?): ScheduledPayment? {
        if (dto == null) return null

        // On auto-pay with a due date and a positive due amount, that bill counts as a scheduled
        // payment on its due date, and the nested scheduledPayment is ignored.
        if (dto.isOnAutoPay &&
            !dto.paymentDueDate.isNullOrEmpty() &&
            dto.paymentDueAmount > 0.0f
        ) {
            return ScheduledPayment(
                amount = dto.paymentDueAmount.toDouble(),
                paymentDate = dto.paymentDueDate
            )
        }

        val scheduled: PaymentInfoDto? = dto.scheduledPayment
        // A missing or non-positive nested amount gives null; the negated comparison also rejects
        // NaN.
        return if (scheduled == null || !(scheduled.amount > 0.0)) {
            null
        } else {
            ScheduledPayment(amount = scheduled.amount, paymentDate = scheduled.date)
        }
    }

    // Builds a full PolicyListItem from card and policy-item data.
    fun buildCardModel(
        dto: CardDto,
        policyItem: PolicyItem,
    ): PolicyListItem {
        // Every mapper accepts null, so a card without content yields null states, auto-pay false
        // and an empty id.
        val values = dto.content?.values
        val scheduledPayment = mapToScheduledPayment(values)
        val paymentInTransit = mapToPaymentInfo(values?.paymentInTransit)
        val dueInfo = mapToDueInfo(values)
        val isOnAutoPay: Boolean = values?.isOnAutoPay == true
        val id: String = values?.policyNumber ?: ""
        // Most Payment fields are constants. Only the id, the payment states, the auto-pay
        // details, the selected bill and makePaymentEnabled depend on the card.
        val payment = Payment(
            id = id,
            manageEnabled = false,
            paymentDueSummary = if (dueInfo != null) listOf(dueInfo) else emptyList(),
            paymentInTransit = paymentInTransit,
            scheduledPayment = scheduledPayment,
            autoPayDetails = if (isOnAutoPay) AutoPayDetails(
                autoPayEnrolledPaymentInfo = null,
                pendingAutoPayInfo = null,
                pendingCancelPaymentInfo = null,
                isEnrolledInAutoPay = true,
                autoPayEnrolledBalancePaymentInfo = null,
                isPendingChangeToOneTimePayment = false,
                accountBalanceAmount = null,
                policyNumber = null
            ) else null,
            oneTimePaymentEnabled = true,
            oneTimePaymentEnabledExpirationDate = null,
            scheduledPaymentCancelEnabled = false,
            autoPayChangeEnabled = false,
            autoPayCancelEnabled = false,
            updatePaymentMethodEnabled = false,
            updatePaymentMethodEnabledV2 = false,
            cardDetails = null,
            preselectedLineOfBusinessList = emptySet(),
            lineOfBusinessList = emptySet(),
            selectedBill = dueInfo,
            paymentDueSummaryV2 = emptyList(),
            makePaymentEnabled = dueInfo?.let {
                // Runs only when due info exists; otherwise payment is disallowed. The "Policy
                // Payment" flag is passed in, and one-time payment is always passed as false.
                paymentMapper.isPaymentAllowed(
                    policyPaymentUseCase = getFeatureFlagUseCase.isFeatureEnabled("Policy Payment"),
                    autoPayEnrollmentStatus = isOnAutoPay,
                    paymentInTransitInfo = paymentInTransit,
                    scheduledPaymentInfo = scheduledPayment,
                    isOneTimePaymentEnabled = false,
                    dueInfo = it
                )
            } ?: false
        )

        // The tracking label uses the English type label from the maps, not the localized header
        // used for the title.
        val trackingLabel = buildTrackingLabel(getTypeLabel(policyItem.policyType), payment)
        val amount = resolveAmount(scheduledPayment, paymentInTransit, dueInfo)

        // Resolves the display title, falling back to the content header when the policy type is null
        val headerLabel = policyItem.policyType?.let { application.getString(it.labelResId) }
            ?: dto.content?.header

        // headerLabel is null when the policy type and the content header are both missing, and it
        // is still passed as the format argument.
        val title = application.getString(StringResources2.policyTitle, headerLabel)
        val subtitle = application.getString(StringResources2.policyNumberLabel, values?.policyNumber)

        // The breakdown is hidden for a scheduled payment without auto-pay or for any in-transit
        // payment. An auto-pay card with a scheduled payment still shows it. The link text appears
        // only when there is neither a scheduled nor an in-transit payment.
        return PolicyListItem(
            priority = dto.basePriority,
            policyItem = policyItem,
            colorResId = getColorResId(scheduledPayment, paymentInTransit, dueInfo, isOnAutoPay),
            iconResId = getIconResId(scheduledPayment, dueInfo, isOnAutoPay),
            tintResId = getTintResId(scheduledPayment, paymentInTransit, dueInfo, isOnAutoPay),
            status = getStatusMessage(scheduledPayment, paymentInTransit, dueInfo, isOnAutoPay),
            valueAmount = amount,
            title = title,
            subtitle = subtitle,
            breakdown = if ((scheduledPayment != null && !isOnAutoPay) || paymentInTransit != null) null else application.getString(
                StringResources2.paymentBreakdownLabel
            ),
            linkText = if (scheduledPayment == null && paymentInTransit == null) application.getString(StringResources2.paymentLinkText) else null,
            payment = payment,
            trackingLabel = trackingLabel
        )
    }

    // Builds the billing-error row for a policy card.
    fun buildErrorModel(
        dto: CardDto,
        policyItem: PolicyItem,
    ): PolicyItemRow {
        // Example: flag off and AUTO give "upcoming bills auto insurance insurance billing error".
        val trackingLabel = (if (getFeatureFlagUseCase.isFeatureEnabled("Home 3.0")) "product billing" else "upcoming bills") +
                " " +
                getTypeLabel(policyItem.policyType) +
                " insurance billing error"

        // Resolves the display title from PolicyType enum, falling back to content header if null
        val headerLabel = policyItem.policyType?.let { application.getString(it.labelResId) }
            ?: dto.content?.header

        val title = application.getString(StringResources2.policyTitle, headerLabel)
        val subtitle = application.getString(StringResources2.policyNumberLabel, dto.content?.values?.policyNumber)

        // The error row ignores the payment state entirely: the color, icon and status are fixed.
        // The phone number is the generic value "GV_InsurancePaymentPhoneNumber" with a null
        // default.
        return PolicyItemRow(
            priority = dto.basePriority,
            policyItem = policyItem,
            trackingLabel = trackingLabel,
            status = application.getString(StringResources2.billingErrorMessage),
            colorResId = ColorTokens.alertColor,
            iconResId = DrawableIds.billingErrorIcon,
            breakdown = null,
            title = title,
            subtitle = subtitle,
            phoneNumber = getGenericValueUseCase.getString("GV_InsurancePaymentPhoneNumber", null)
        )
    }

    // Builds a full CardListItem from membership card data.
    fun buildMembershipModel(dto: CardDto): CardListItem {
        // Uses the same mapping as buildCardModel, with two differences: the id comes from the
        // membership number, and the "Membership Payment" flag gates makePaymentEnabled.
        val values = dto.content?.values
        val scheduledPayment = mapToScheduledPayment(values)
        val paymentInTransit = mapToPaymentInfo(values?.paymentInTransit)
        val dueInfo = mapToDueInfo(values)
        val isOnAutoPay: Boolean = values?.isOnAutoPay == true
        val id: String = values?.membershipNumber ?: ""
        val payment = Payment(
            id = id,
            manageEnabled = false,
            paymentDueSummary = if (dueInfo != null) listOf(dueInfo) else emptyList(),
            paymentInTransit = paymentInTransit,
            scheduledPayment = scheduledPayment,
            autoPayDetails = if (isOnAutoPay) AutoPayDetails(
                autoPayEnrolledPaymentInfo = null,
                pendingAutoPayInfo = null,
                pendingCancelPaymentInfo = null,
                isEnrolledInAutoPay = true,
                autoPayEnrolledBalancePaymentInfo = null,
                isPendingChangeToOneTimePayment = false,
                accountBalanceAmount = null,
                policyNumber = null
            ) else null,
            oneTimePaymentEnabled = true,
            oneTimePaymentEnabledExpirationDate = null,
            scheduledPaymentCancelEnabled = false,
            autoPayChangeEnabled = false,
            autoPayCancelEnabled = false,
            updatePaymentMethodEnabled = false,
            updatePaymentMethodEnabledV2 = false,
            cardDetails = null,
            preselectedLineOfBusinessList = emptySet(),
            lineOfBusinessList = emptySet(),
            selectedBill = dueInfo,
            paymentDueSummaryV2 = emptyList(),
            makePaymentEnabled = dueInfo?.let {
                paymentMapper.isPaymentAllowed(
                    policyPaymentUseCase = getFeatureFlagUseCase.isFeatureEnabled("Membership Payment"),
                    autoPayEnrollmentStatus = isOnAutoPay,
                    paymentInTransitInfo = paymentInTransit,
                    scheduledPaymentInfo = scheduledPayment,
                    isOneTimePaymentEnabled = false,
                    dueInfo = it
                )
            } ?: false
        )
        // Unlike the policy row, this row also hides the breakdown and the link whenever auto-pay
        // is on. Its tracking label uses the fixed short name "membership". The subtitle formats
        // the id, which is "" when the membership number is missing.
        return CardListItem(
            priority = dto.basePriority,
            membershipNumber = values?.membershipNumber,
            membershipLevel = values?.level,
            colorResId = getColorResId(scheduledPayment, paymentInTransit, dueInfo, isOnAutoPay),
            iconResId = getIconResId(scheduledPayment, dueInfo, isOnAutoPay),
            tintResId = getTintResId(scheduledPayment, paymentInTransit, dueInfo, isOnAutoPay),
            status = getStatusMessage(scheduledPayment, paymentInTransit, dueInfo, isOnAutoPay),
            valueAmount = resolveAmount(scheduledPayment, paymentInTransit, dueInfo),
            title = application.getString(StringResources2.membershipTitle, formatCardTitle(dto)),
            subtitle = application.getString(
                StringResources2.membershipNumberLabel,
                StringUtils.formatMembershipNumber(id)
            ),
            breakdown = if ((scheduledPayment != null && !isOnAutoPay) || paymentInTransit != null || isOnAutoPay) null else application.getString(
                StringResources2.paymentBreakdownLabel
            ),
            linkText = if (scheduledPayment == null && paymentInTransit == null && !isOnAutoPay) application.getString(StringResources2.paymentLinkText) else null,
            payment = payment,
            trackingLabel = buildTrackingLabel("membership", payment)
        )
    }
}
