package unnamed

import android.os.Parcel
import android.os.Parcelable

/**
 * The contact details entered on the contact-me screen; handed back to the feedback screen (and
 * the screens that started feedback) through saved state and intent extras.
 */
data class ContactMeModel(
    val membershipNumber: String,
    val firstName: String,
    val lastName: String,
    val email: String,
    val phoneNumber: String,
) : Parcelable {

    override fun describeContents(): Int = 0

    override fun writeToParcel(dest: Parcel, flags: Int) {
        dest.writeString(membershipNumber)
        dest.writeString(firstName)
        dest.writeString(lastName)
        dest.writeString(email)
        dest.writeString(phoneNumber)
    }

    companion object CREATOR : Parcelable.Creator<ContactMeModel> {
        override fun createFromParcel(source: Parcel): ContactMeModel = ContactMeModel(
            source.readString() ?: "",
            source.readString() ?: "",
            source.readString() ?: "",
            source.readString() ?: "",
            source.readString() ?: "",
        )

        override fun newArray(size: Int): Array<ContactMeModel?> = arrayOfNulls(size)
    }
}

/** The contact-me screen builds its submission as a [ContactMeModel]. */
typealias FeedbackSubmission = ContactMeModel
