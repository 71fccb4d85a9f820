/*
 * Holds string keys as compile-time constants, grouped into keys for endpoints that the web also
 * has, keys for app-only endpoints, and labels for screen and service URLs. No URL is built or
 * fetched here. Each constant only names a key, so any code that looks these up must use the exact
 * string. Because each is a const val, the literal is copied into every place that references it.
 * The androidx @Keep annotation tells code shrinking to keep the object.
 */
package com.common.app.domain.model.constant

import androidx.annotation.Keep

@Keep
object SHLEndPoints {

    ///////////////////////////////////////////////////////////////////////////
    // Endpoint Retrieval Types
    ///////////////////////////////////////////////////////////////////////////

    // *** USE THESE VALUES FOR GETTING ENDPOINT VALUES FOR THE ENDPOINT ALSO PRESENT ON WEB ***
    const val MY_ACCOUNT_URL_TYPE = "mvcAppMyAccountURL"
    /**
     * The strings in this group use mixed suffixes and casing, such as a lower-case start on the
     * PMID value and "Login" with no URL suffix on the OAuth one. The string, not the constant's
     * name, is the key, so any edit must keep it character for character.
     */
    const val MEMBERSHIP_ENDPOINT_KEY = "UpdateMembership"
    const val PMID_ENDPOINT_KEY = "protectMyIDURL"
    const val OAUTH_LOGIN_ENDPOINT_KEY = "OAuthLogin"
    const val MEMBERSHIP_PAYMENT_ENDPOINT_KEY = "MembershipPaymentURL"
    // *** USE THESE VALUES FOR APP ONLY ENDPOINTS ***
    const val REGISTRATION_ENDPOINT_TYPE = "Registration"
    const val ANTI_FORGERY_TOKEN_ENDPOINT_KEY = "GenerateAntiForgeryToken"
    /**
     * This value contains a space ("Forgot Password"). The later FORGOT_PASSWORD constant holds
     * "ForgotPasswordUrl", so the two are separate keys and cannot stand in for each other.
     */
    const val FORGOT_PASSWORD_ENDPOINT_TYPE = "Forgot Password"
    const val JOIN_NOW_ENDPOINT_TYPE = "JoinNow"
    const val ENDPOINT_TYPE_DRR_WEB_LOGIN = "DRRWebLogin"
    const val ENDPOINT_TYPE_DRR_WITHOUT_LOGIN = "DRRWithoutLogin"

    ///////////////////////////////////////////////////////////////////////////
    // Endpoint Labels
    ///////////////////////////////////////////////////////////////////////////

    const val ENDPOINT_EMERGENCY_BANNER = "EmergencyMessagingCTAURL"
    const val ENDPOINT_FIND_A_BRANCH_URL = "FindABranchURL"
    const val HOMECARDS = "HomeCards"
    const val SMALL_PROMO_CONTENT_URL = "PromoContentURL"
    const val CREDIT_CARD_OFFER_URL = "VisaAwarenessCardURL"
    const val ENDPOINT_MISSING_OR_NO_INSURANCE_POLICIES = "NoInsurancePoliciesURL"
    const val ENDPOINT_PARKING_SPOT_CARD_URL = "ParkingSpotCardURL"
    const val ENDPOINT_CHANGE_LOAN_LEASE_COMPANY_URL = "ChangeLoanLeaseCompanyURL"
    const val LARGE_PROMO_OFFER_URL = "HomescreenLargePromoURL"
    const val ENDPOINT_TRAVEL_FLIGHTS_URL = "TravelFlightsURL"
    const val ENDPOINT_TRAVEL_CARS_URL = "TravelCarsURL"
    const val ENDPOINT_TRAVEL_PACKAGES_URL = "TravelPackagesURL"
    const val ENDPOINT_TRAVEL_HOTELS_URL = "TravelHotelsURL"
    const val ENDPOINT_RENEW_MEMBERSHIP_URL = "RenewMembershipURL"
    const val ENDPOINT_COMMUNICATION_PREFERENCE_CENTER_URL = "CommunicationPreferenceCenterURL"
    /**
     * The value adds an "AWSCommPref" prefix to the plain CommunicationPreferenceCenterURL key
     * above. It is therefore a separate key, not another name for that one.
     */
    const val ENDPOINT_COMMUNICATION_PREFERENCE_CENTER_WITH_TOKEN_LOGIN_URL =
        "AWSCommPrefCommunicationPreferenceCenterURL"
    const val ENDPOINT_AUTO_PAY_ENROLL_URL = "EnrollInAutoPayURL"
    const val ENDPOINT_CRUISES = "Cruises"
    const val ENDPOINT_ACTIVITIES_URL = "TravelActivitiesURL"
    const val ENDPOINT_MANAGE_PAPERLESS_OPTIONS_URL = "ManagePaperlessOptionsURL"
    const val ENDPOINT_VIEW_MEMBERSHIP_BENEFITS_URL = "ViewMembershipBenefitsURL"
    const val ENDPOINT_AUTO_PAY_TERMS_AND_CONDITIONS_MEMBERSHIP_URL =
        "AutoPayTermsAndConditionsMembershipURL"
    const val ENDPOINT_AUTO_PAY_TERMS_AND_CONDITIONS_INSURANCE_URL =
        "AutoPayTermsAndConditionsInsuranceURL"
    const val ENDPOINT_BILLING_SUMMARY_URL = "BillingSummaryURL"
    /**
     * The value uses the plural "RemoveVehiclesURL" while the constant name is singular, so a
     * search for the key must use the value as written.
     */
    const val ENDPOINT_REMOVE_VEHICLE_URL = "RemoveVehiclesURL"
    const val ENDPOINT_RSO_GET_ACTIVE_CALLS_URL = "RSOGetActiveCallsURL"
    const val ENDPOINT_RSO_GET_CALL_STATUS_URL = "RSOGetCallStatusURL"
    const val ENDPOINT_TRAVEL_LANDING_PAGE_CONTENT_URL = "TravelLandingPageContentURL"
    /**
     * This key differs from its sibling both in the V3 suffix and in casing ("UrlV3" against
     * "URL").
     */
    const val ENDPOINT_TRAVEL_LANDING_PAGE_CONTENT_V3_URL = "TravelLandingPageContentUrlV3"
    const val ENDPOINT_CHANGE_COVERAGES_URL = "ChangeCoveragesURL"
    const val ENDPOINT_ADD_REMOVE_MOTORCYCLE_URL = "AddRemoveMotorcycleURL"
    /**
     * This entry sits among the endpoint labels, but its value is lower camel case with no URL
     * suffix. A companion key, "alertBannerMessage", is in SHLGenericValues.
     */
    const val ALERT_BANNER_DESTINATION = "alertBannerDestination"
    const val ENDPOINT_ADD_REPLACE_VEHICLE_URL = "AddReplaceVehicleURL"
    const val MEMBERSHIP_DETAILS_URL = "MembershipDetailsURL"
    const val ENDPOINT_PROMOTE_FREE_INSURANCE_GUIDE_URL = "PromoteFreeInsuranceGuideURL"
    const val ENDPOINT_CHANGE_MEMBER_DETAILS_URL = "ChangeMemberDetailsURL"
    const val FEATURED_DISCOUNTS_URL = "FeaturedDiscountsURL"
    const val ENDPOINT_MANAGE_STORED_PAYMENTS_URL = "ManageStoredPaymentsURL"
    const val ENDPOINT_MANAGE_CHANGE_PASSWORD_URL = "ChangePasswordURL"
    const val ENDPOINT_MANAGE_CHANGE_USERNAME_URL = "ChangeUsernameURL"
    const val CATEGORY_FEATURED_DISCOUNTS_URL = "CategoryFeaturedDiscountsURL"
    const val ENDPOINT_ADD_REMOVE_MEMBER_URL = "AddRemoveMemberURL"
    const val ENDPOINT_CHANGE_ADDRESS_URL = "ChangeAddressURL"
    const val POLICY_DOCUMENTS_REDIRECT_MESSAGING_URL = "PolicyDocumentsRedirectMessagingURL"
    const val UBI_TRIP_DETAILS_FAQ_URL = "UbiTripDetailsFaqURL"
    const val UBI_DASHBOARD_FAQ_URL = "UbiDashboardFaqURL"
    const val UBI_VIEW_MORE_FAQ_URL = "UbiViewMoreFaqURL"
    const val OTP_TERMS_AND_CONDITIONS_URL = "OtpTermsAndConditionsURL"
    const val ENDPOINT_FREQUENTLY_ASKED_QUESTION_URL = "FrequentlyAskedQuestionsURL"
    /**
     * The FAQ keys vary in casing: "MembershipFaqUrl" and "InsuranceFaqUrl" end in "Url", while
     * "InsuranceFaqURLV2" ends in "URLV2". Each must be copied exactly.
     */
    const val MEMBERSHIP_FAQ_URL = "MembershipFaqUrl"
    const val MEMBERSHIP_SHOW_ALL_FAQ_URL = "MembershipShowAllFaqUrl"
    const val HOME_INSURANCE_QUOTE_URL = "HomeInsuranceURL"
    const val AUTO_INSURANCE_QUOTE_URL = "AutoInsuranceURL"
    const val CONDO_INSURANCE_QUOTE_URL = "CondoInsuranceURL"
    const val RENTERS_INSURANCE_QUOTE_URL = "RentersInsuranceURL"

    const val LIFE_INSURANCE_QUOTE_URL = "LifeInsuranceURL"
    const val INSURANCE_FAQ_URL = "InsuranceFaqUrl"
    const val INSURANCE_FAQ_URL_V2 = "InsuranceFaqURLV2"
    const val ENDPOINT_GET_INFORMED_URL = "GetInformedURL"

    const val INSURANCE_SHOW_ALL_FAQ_URL_AUTO = "InsuranceShowAllFaqUrlAuto"
    const val INSURANCE_SHOW_ALL_FAQ_URL_HOME = "InsuranceShowAllFaqUrlHome"

    // FlowDirector
    const val FLOW_DIRECTOR_URL = "FlowDirectorUrl"
    const val FLOW_DIRECTOR_BILLING_SUMMARY_URL = "FlowDirectorBillingSummaryUrl"
    const val FLOW_DIRECTOR_INSURANCE_QUESTIONNAIRE_URL =
        "FlowDirectorInsuranceQuestionnaireUrl"
    const val FLOW_DIRECTOR_AUTO_URL = "FlowDirectorAutoUrl"
    const val FLOW_DIRECTOR_POLICY_DETAILS_URL = "FlowDirectorPolicyDetailsUrl"
    const val FLOW_DIRECTOR_VIEW_CLAIMS_URL = "FlowDirectorViewClaimsUrl"
    // PWOL
    const val INSURANCE_PWOL_URL = "Insurance PWOL"
    const val MEMBERSHIP_PWOL_URL = "Membership PWOL"

    // CHATBOT
    const val CHATBOT_URL = "ChatbotURL"

    // Awareness Cards
    const val AWARENESS_CARDS_URL = "AwarenessCardsUrl"
    /**
     * Unlike its neighbours, this is not a URL key. The name marks it as a card type, and its
     * value is a short code to be used as it stands.
     */
    const val IQ_AUTO_CARD_TYPE = "INSIQ"

    /**
     * The values of the account, login, logout and token refresh keys from here on start with
     * "Aws". That prefix is part of each key, not a label to strip off.
     */
    const val ACCOUNT_LOOKUP_URL = "AwsAccountLookupUrl"
    const val ACCOUNT_CREATE_URL = "AwsAccountCreateUrl"
    const val CONTACT_US = "ContactUsUrl"

    // ActiveAndFit
    const val ACTIVE_AND_FIT_TOKEN_URL = "ActiveAndFitTokenURL"

    // Google Wallet
    const val ADD_TO_WALLET_URL = "AddToWalletUrl"

    const val LOGIN_URL = "AwsLoginUrl"
    const val LOGOUT_URL = "AwsLogoutUrl"
    const val REFRESH_TOKEN = "AwsTokenRefreshUrl"
    const val FORGOT_PASSWORD = "ForgotPasswordUrl"
    const val DELETE_PROFILE = "DeleteProfileURL"
    /**
     * This value is "MyCards", with no URL suffix. SHLFeatureFlags.AWS_MY_CARDS is a different
     * string in a different object.
     */
    const val MY_CARDS = "MyCards"

}
