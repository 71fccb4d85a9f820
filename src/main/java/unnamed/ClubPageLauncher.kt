/*
 * Opens club portal pages for the current user's club code, either in an in-app web view with a
 * toolbar and no zoom, or in the external browser. Both methods put the club code into a fixed
 * URL. The point-of-interest page also adds the poi id and passes the URL through
 * StringUtils.buildUrlWithZip. Its web view title comes from a branch name that the debug club
 * settings supply.
 */
package unnamed

import android.content.Context
import javax.inject.Inject
import unnamed.R.string as StringResources2

class ClubPageLauncher @Inject constructor(
    private val accountManagerHelper: AccountManagerHelper,
    private val navigationHelper: NavigationHelper,
    private val getGenericValueUseCase: DebugClubSettings,
) {
    fun openClubSite(context: Context, isInApp: Boolean) {
        // With no current user, clubId is null and string interpolation puts the literal text
        // "null" into the club parameter.
        val clubId = accountManagerHelper.getCurrentUser()?.getClubCode()
        val url =
            "https://club-portal.example/ttp/?club=$clubId&type=GAS%20STATION&poikey=256&framedin=memberapp-android"
        if (isInApp) {
            navigationHelper.openInApp(
                context,
                WebViewRequest2(
                    context.getString(StringResources2.gasStationsTitle),
                    url,
                    showToolbar = true,
                    enableZoom = false,
                    headers = null,
                    isModal = false,
                )
            )
        } else {
            navigationHelper.openInBrowser(context, url)
        }
    }

    fun openPoiPage(context: Context, poiId: String, isInApp: Boolean = true, zip: String? = null) {
        val clubId = accountManagerHelper.getCurrentUser()?.getClubCode()
        val url =
            "https://club-portal.example/ttp?club=$clubId&desc=poi&type=CLUB%20OFFICE&id=$poiId&poikey=512&framedin=memberapp-android"
        // Both the in-app and the browser branch use updatedUrl, so whatever buildUrlWithZip does
        // with the zip reaches either target.
        val updatedUrl = StringUtils.buildUrlWithZip(url, zip)
        if (isInApp) {
            // The title resource is formatted with the value that getString returns for
            // "GV_AaaBranchName", with the defaultBranchName resource passed as its default
            // argument.
            navigationHelper.openInApp(
                context,
                WebViewRequest2(
                    context.getString(
                        StringResources2.clubOfficeTitle,
                        getGenericValueUseCase.getString("GV_AaaBranchName", context.getString(StringResources2.defaultBranchName))
                    ),
                    updatedUrl,
                    showToolbar = true,
                    enableZoom = false,
                    headers = null,
                    isModal = false,
                )
            )
        } else {
            navigationHelper.openInBrowser(context, updatedUrl)
        }
    }
}
