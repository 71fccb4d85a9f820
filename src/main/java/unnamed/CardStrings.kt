/*
 * Gives each card-screen string resource id a property of the same name, so code reads
 * CardStrings.member_label where it would read R.string.member_label. Every value is an Int
 * resource id, not text: a caller still turns it into a string through a Context or
 * stringResource.
 */
package unnamed

/** String resources the insurance screens name through CardStrings. */
object CardStrings {
    /**
     * These are plain vals copied from R once, when the object is first used. Adding a string
     * means adding both the resource and a line here.
     */
    val address_heading: Int = R.string.address_heading
    val club_info_heading: Int = R.string.club_info_heading
    val company_info_heading: Int = R.string.company_info_heading
    val contact_us: Int = R.string.contact_us
    val drivers_heading: Int = R.string.drivers_heading
    val effective_dates: Int = R.string.effective_dates
    val insurance_card_action: Int = R.string.insurance_card_action
    val insurance_company: Int = R.string.insurance_company
    val member_label: Int = R.string.member_label
    val membership_card_title: Int = R.string.membership_card_title
    val membership_number_description: Int = R.string.membership_number_description
    val my_cards_title: Int = R.string.my_cards_title
    val no_contact_available: Int = R.string.no_contact_available
    val office_depot_button: Int = R.string.office_depot_button
    val office_depot_description: Int = R.string.office_depot_description
    val office_depot_title: Int = R.string.office_depot_title
    val parking_spot_title: Int = R.string.parking_spot_title
    val proof_of_insurance_title: Int = R.string.proof_of_insurance_title
    val show_less_details: Int = R.string.show_less_details
    val show_more_details: Int = R.string.show_more_details
    val vehicles_heading: Int = R.string.vehicles_heading
    val view_membership_card: Int = R.string.view_membership_card
    val years_label: Int = R.string.years_label
    val years_of_membership_description: Int = R.string.years_of_membership_description
}
