package unnamed

// Resource holders that the account screens name; each stands for one kind of R's resources.
typealias AaaColor = R.color
typealias AaaCoreString = R.string
typealias AaaDrawable = R.drawable
typealias AaaString = R.string
typealias AccountStrings = R.string
typealias CommonColorRes = R.color
typealias CommonDrawableRes = R.drawable
typealias CommonStringRes = R.string
typealias CoreResources2 = R.string
typealias CoreResources4 = R.string
typealias DesignColorRes = R.color
typealias LoginIcons = R.drawable
typealias LoginPlurals = R.plurals
typealias LoginStrings = R.string
typealias PreLoginStringRes = R.string
typealias StringRes = R.string
typealias StringRes2 = R.string
typealias StringResources4 = R.string
typealias ThemeColors = R.color

/** Drawables the account screens name through DrawableIds. */
object DrawableIds {
    val nationalAppImage: Int = R.drawable.national_app_image
    val backIcon: Int = R.drawable.ic_back
}

/** Strings the national app screen names through Strings2. */
object Strings2 {
    val callRoadsideAssistance: Int = R.string.call_roadside_assistance
}

// The national app and confirm club screens' strings, named through the holders other screens share.
val Strings.nationalAppTitle: Int get() = R.string.national_app_heading
val Strings.nationalAppDescription: Int get() = R.string.national_app_description
val Strings.nationalAppSubtitle: Int get() = R.string.national_app_subtitle
val Strings.nationalAppSubDescription: Int get() = R.string.national_app_sub_description
val Strings.downloadApp: Int get() = R.string.download_app
val Strings.changeZipCode: Int get() = R.string.change_zip_code
val StringResources2.confirmClubButton: Int get() = R.string.confirm_club_button

// The protected content prompt's strings.
val StringResources2.backButton: Int get() = R.string.back
val StringResources.passwordValidationError: Int get() = R.string.password_is_required
val StringResources.defaultUsernameLabel: Int get() = R.string.username_label
val StringResources.loginError: Int get() = R.string.protected_content_login_error
