/*
 * Holds string keys for configurable generic values: messages, phone numbers, filters, cache and
 * dismiss durations, survey IDs and home-screen priorities. Each is a const val, so its literal is
 * copied to every use site, and @Keep keeps the object through shrinking. The values follow no
 * single scheme. Some start with "GV_", some are lower camel case, and a few differ in wording
 * from their constant names, so the string itself is what has to match.
 */
package com.common.app.domain.model.constant

import androidx.annotation.Keep

@Keep
object SHLGenericValues {

    ///////////////////////////////////////////////////////////////////////////
    // Generic Values Retrieval Types
    ///////////////////////////////////////////////////////////////////////////

    const val GEN_VAL_PAYMENT_AUTHORIZATION_MESSAGE =
        "paymentAuthorizationMessage"
    const val GEN_VAL_AUTOPAY_COPY_MEMBERSHIP =
        "enrollInAutoPayMembershipCopy"
    const val GEN_VAL_AUTOPAY_COPY_INSURANCE =
        "enrollInAutoPayInsuranceCopy"

    /**
     * The "GV_" prefix is part of the key. The autopay copy keys above lack it, so the prefix
     * cannot be added or dropped across the board.
     */
    const val GEN_VAL_AUTOPAY_INSURANCE_CONFIRMATION_MESSAGE =
        "GV_AutopayInsuranceConfirmationMessage"

    /**
     * The value names an insurance payment phone number, with no autopay wording, even though the
     * constant name says AUTOPAY.
     */
    const val GEN_VAL_AUTOPAY_INSURANCE_PHONE_NUMBER =
        "GV_InsurancePaymentPhoneNumber"

    const val GEN_VAL_AUTOPAY_MEMBERSHIP_CONFIRMATION_MESSAGE =
        "GV_AutopayMembershipConfirmationMessage"

    const val AUTOPAY_FAILURE_MESSAGE =
        "GV_AutopayFailureMessage"

    const val GEN_VAL_ALTERNATE_INSURANCE_TITLE =
        "alternateInsuranceTitle"

    const val GEN_VAL_INSURANCE_SERVICES_PHONE =
        "insuranceServicesPhone"

    const val GEN_VAL_INSURANCE_BILLING_PHONE =
        "insuranceBillingPhone"

    const val GEN_VAL_AAA_BRANCH_NAME =
        "GV_AaaBranchName"

    const val MANGE_MY_MEMBERSHIP_FILTER =
        "manageMyMembershipFilter"
    const val MANAGE_BILLING_FILTER =
        "manageBillingFilter"
    const val MANAGE_PROFILE_FILTER =
        "manageProfileFilter"
    const val ALERT_BANNER_MESSAGE =
        "alertBannerMessage"
    const val GEN_VAL_MEMBER_SERVICES_PHONE =
        "memberServicesPhone"

    // ParkingSpotCard
    const val PARKINGSPOTCARD_CTA_LABEL =
        "parkingSpotCardCTALabel"

    const val PARKINGSPOTCARD_DESC = "parkingSpotCardDescription"
    /**
     * This value is all lower case ("roadsidenumber"), unlike the camel-case keys around it.
     */
    const val GEN_VAL_ROADSIDE_NUMBER =
        "roadsidenumber"
    const val TRAVEL_PACKAGE_TITLE =
        "travelPackageTitle"

    const val GEN_VAL_TRAVEL_PLANNING_PHONE =
        "travelServicesPhone"
    /**
     * Only the key is defined here. This object gives no unit, format or default for the duration
     * it names, and the same is true of CACHE_DURATION and the other duration keys.
     */
    const val CLAIMS_CACHE_DURATION =
        "claimsCacheDuration"

    const val MENU_ITEMS_TO_RETAIN_ZIPCODE =
        "menuItemsToRetainZipcode"

    const val CACHE_DURATION =
        "cacheDuration"
    const val GEN_VAL_UBI_PERMISSION_ISSUE =
        "ubiPermissionAlwaysAlertDescription"
    const val LOGIN_LOCKED_ACCOUNT_DURATION =
        "loginLockedAccountDuration"

    const val QUALTRICS_INTERCEPT_ID =
        "qualtricsInterceptID"
    const val QUALTRICS_PROJECT_ID =
        "qualtricsProjectID"

    const val GEN_VAL_FINANCIAL_SERVICES_PHONE =
        "financialServicesPhone"
    const val GEN_VAL_HERTZ_RENTAL_DISCOUNTS_PHONE =
        "hertzRentalDiscountsPhone"
    const val GEN_VAL_INSURANCE_CLAIM_PHONE =
        "insuranceClaimPhone"

    const val GEN_VAL_STATES =
        "states"
    const val HOME_SCREEN_PRIORITY_RATE_APP =
        "homescreenPriorityRateApp"

    const val HOME_SCREEN_PRIORITY_NEARBY_AAA_BRANCH =
        "homescreenPriorityNearbyAAABranch"
    const val HOME_SCREEN_PRIORITY_CREDIT_CARD_OFFER =
        "homescreenPriorityCreditCardOffer"
    /**
     * The name and value disagree here: the value adds "Nearby". Likewise CHEAPEST_GAS below maps
     * to "homescreenPriorityNearbyGas". Priority keys must be matched by value, not inferred from
     * names.
     */
    const val HOME_SCREEN_PRIORITY_DISCOUNTS =
        "homescreenPriorityNearbyDiscounts"
    const val HOME_SCREEN_PRIORITY_AUTO_INSURANCE_AWARENESS =
        "homescreenPriorityAutoInsuranceAwareness"
    const val HOME_SCREEN_PRIORITY_SMALL_PROMO =
        "homescreenPrioritySmallPromo"
    const val HOME_SCREEN_PRIORITY_LARGE_PROMO =
        "homescreenPriorityLargePromo"
    const val HOME_SCREEN_PRIORITY_AWARENESS_CAROUSEL =
        "homescreenPriorityAwarenessCarousel"
    const val HOME_SCREEN_PRIORITY_CHEAPEST_GAS =
        "homescreenPriorityNearbyGas"
    /**
     * The value is "membershipPrefix", without the word Level that the constant name carries.
     */
    const val MEMBERSHIP_LEVEL_PREFIX =
        "membershipPrefix"
    const val HOME_CARD_DISMISS_DURATION =
        "homeCardDismissDuration"
    const val GEN_VAL_EMERGENCY_TITLE =
        "emergencyMessagingTitle"
    /**
     * This key belongs to the generic values and is separate from the login endpoint keys in
     * SHLEndPoints, though all three relate to login.
     */
    const val LOGIN_USERNAME_LABEL =
        "loginUsernameLabel"
}
