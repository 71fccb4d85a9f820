/*
 * Names feature flags as compile-time string constants whose values are readable flag names, many
 * of them containing spaces. Any lookup that compares them as strings treats a change in case,
 * spacing or suffix as a different flag. Several values end in "Prod" though their constant names
 * do not. A group of DEBUG_ constants sits apart from the product flags. As in SHLEndPoints, const
 * val copies each literal to its use sites and @Keep keeps the object through shrinking.
 */
package com.common.app.domain.model.constant

import androidx.annotation.Keep

@Keep
object SHLFeatureFlags {

    ///////////////////////////////////////////////////////////////////////////
    // Feature Flag Values
    ///////////////////////////////////////////////////////////////////////////

    const val FEATURE_FLAG_CHATBOT = "Chatbot"
    const val FEATURE_FLAG_TRAVEL_PROMO = "Travel Promo"
    /**
     * The value is a single word unrelated to the constant's wording, so the name does not reveal
     * which string to search for. FEATURE_FLAG_UBI below is the same case.
     */
    const val FEATURE_FLAG_PARKING_WITH = "ParkWhiz"
    const val FEATURE_FLAG_GET_CLAIM_STATUS = "Get Claim Status"
    const val FEATURE_FLAG_BILLING_SUMMARY = "Billing Summary"
    const val FEATURE_FLAG_POLICY_PAYMENT = "Policy Payment"
    const val FEATURE_FLAG_MEMBERSHIP_PAYMENT = "Membership Payment"
    const val FEATURE_FLAG_IQ = "Insurance Questionnaire"
    const val FEATURE_FLAG_INSURANCE = "Insurance"
    const val FEATURE_FLAG_ONE_TIME_PIN = "One Time Pin"
    const val FEATURE_FLAG_EMERGENCY_BANNER = "Emergency Messaging"
    const val FEATURE_FLAG_MANAGE_INSURANCE_POLICIES = "Manage Insurance Policies"
    const val FEATURE_FLAG_RSO_CLICK_CALL = "RSO Click To Call"
    const val FEATURE_FLAG_TRAVEL_MODULE = "Travel Module"
    const val FEATURE_FLAG_MEMBERSHIP_DETAILS = "Membership Details"
    const val FEATURE_FLAG_PASSWORD_ONLY_CREDENTIAL_RECOVERY =
        "Password Only Credential Recovery"
    const val FEATURE_FLAG_CCC_QUICK_ESTIMATE = "CCC Quick Estimate"

    const val FEATURE_FLAG_TRAVEL_MODULE_CRUISES = "Travel Module Cruises"
    const val FEATURE_FLAG_TRAVEL_ACTIVITIES = "Travel Module Activities"
    const val FEATURE_FLAG_DISCOUNTS = "Discounts"
    const val FEATURE_FLAG_DISCOUNTS_CAROUSEL = "Discounts Carousel"
    const val FEATURE_FLAG_GOOGLE_WALLET_MEMBERSHIP = "Google Wallet"
    const val FEATURE_FLAG_INSURANCE_DETAILS = "Insurance Details"
    const val FEATURE_FLAG_APP_SURVEY = "App Survey"
    const val FEATURE_FLAG_BOTTOM_NAVIGATION_BAR =
        "Bottom Navigation Bar"
    const val FEATURE_FLAG_UBI = "TrueMotion"
    const val FEATURE_FLAG_SALESFORCE_PUSH_NOTIF =
        "Salesforce Push Notification"
    /**
     * The " Prod" suffix exists only in the value. Renaming the constant leaves the flag
     * unchanged, but editing the string turns it into a different flag.
     */
    const val FEATURE_FLAG_PAYMENTS_OPTIMIZATION = "Payments Optimization Prod"
    const val FEATURE_FLAG_RATE_APP = "Rate App"
    const val FEATURE_FLAG_RATE_APP_FEEDBACK = "Rate App Feedback"
    const val FEATURE_FLAG_MEDALLIA_SURVEY = "Medallia Survey Prod"
    const val FEATURE_FLAG_MEMBERSHIP_LANDING_PAGE = "Membership Landing Page Prod"
    const val FEATURE_FLAG_GIVE_FEEDBACK = "Give Feedback Prod"
    const val FEATURE_FLAG_DISMISS_HOMECARD = "Dismiss Homecard Prod"
    const val FEATURE_FLAG_LOGIN_HELP_WEB_VIEWS = "Login Help Web Views"
    const val FEATURE_FLAG_INSURANCE_PWOL = "Insurance PWOL"
    const val FEATURE_FLAG_MEMBERSHIP_PWOL = "Membership PWOL"
    /**
     * The 3.0 group drops the FEATURE_FLAG_ prefix. Their values don't follow one pattern:
     * TRAVEL_3 has extra text after "3.0" that the other 3.0 values lack. So these strings cannot
     * be built from a template.
     */
    const val PAYMENTS_3 = "Payments 3.0"
    const val INSURANCE_3 = "Insurance 3.0"
    const val HOME_3 = "Home 3.0"
    const val MEMBERSHIP_3 = "Membership 3.0"
    const val LOGIN_V3 = "Login 3.0"
    const val TRAVEL_3 = "Travel 3.0 Prod c"
    const val FEATURE_FLAG_GOOGLE_WALLET_POI = "Google Wallet POI Prod"
    const val DISCOUNTS_V3 = "Discounts V3 Prod"
    const val SUPPRESS_POLICY_COVERAGE_LIMITS = "Suppress Policy Coverage Limits"
    const val FEATURE_FLAG_PAYMENTS_EXTENDED_SET_HOME_SCREEN = "Payments Extended Set Home Screen"

    /**
     * The values of this group, up to DEBUG_BYPASS_APP_COMPAT, start with "Debug". Nothing in this
     * object limits them to debug builds.
     */
    const val DEBUG_CRASH = "Debug Crash"
    const val DEBUG_CRASH_SUGGEST_REINSTALL = "Debug Crash Suggest Reinstall"
    const val DEBUG_FORCE_UPDATE = "Debug Force Update"
    const val DEBUG_MAINTENANCE = "Debug Maintenance"
    const val DEBUG_ROOTED_DEVICE = "Debug Rooted Device"
    const val DEBUG_BYPASS_APP_COMPAT = "Debug Bypass App Compatibility Check"
    const val NATIVE_OKTA = "Native Okta"
    const val ROADSIDE_ASSISTANCE_PHONE_ICON = "Roadside Assistance Phone Icon"
    const val NEARBY_BRANCH = "Nearby Branch"
    /**
     * This is the only value in this object written in lower camel case with no spaces.
     * Reformatting it to match the others would make it a different key.
     */
    const val IS_CLUB_SETTINGS_V2 = "isClubSettingsV2"
    const val FEATURE_FLAG_NATIVE_MEMBERSHIP_PAYMENTS = "Native Membership Payments"
    const val ADD_A_MEMBER_PROMO_KEY = "Add Member Promo"

    const val AUTO_PAY_DISCOUNT = "Auto Pay Discount"
    const val PARKING_SPOT_FLAG = "Parking Spot"
    const val OFFICE_DEPOT_FLAG = "Office Depot"
    const val EVERYDAY_SUPPRESS_ADD_ASSOCIATE = "Everyday Suppress Add Associate"
    const val AAR_AWARENESS_CARD = "AAR Awareness Card"
    const val PMID_AWARENESS_CARD = "PMID Awareness Card"

    /**
     * The value ends in "V2", which the constant name omits.
     */
    const val WEBVIEWS_USE_TOKEN_LOGIN_REDIRECT = "WebViews Use Token Login Redirect V2"
    const val USE_TOKEN_SUB_FIELD_FOR_USERNAME = "Use Token Sub Field For Username"
    const val AWS_WORKLOAD_GATEWAY = "AWS Workload Gateway"
    /**
     * This differs from SHLEndPoints.MY_CARDS, whose value is "MyCards". One names a flag and the
     * other an endpoint key.
     */
    const val AWS_MY_CARDS = "AWS My Cards"

}
