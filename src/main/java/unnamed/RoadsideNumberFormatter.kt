/*
 * Looks up a roadside assistance number in settings and turns membership level strings into
 * display text. The number search walks a chain of keys, and both membership helpers strip a
 * leading "xyz " marker before deciding on a prefix or label.
 */
package unnamed

import android.content.Context
import java.util.Locale

object RoadsideNumberFormatter {

    /**
     * Example: isIn false and state "TX" tries roadsidenumber_out_tx, then roadsidenumber_out,
     * then roadsidenumber; a stored empty string counts as missing.
     */
    fun getRoadsideNumber(isIn: Boolean, state: String?, getGenericValueUseCase: DebugClubSettings): String {
        val inOut = if (isIn) "in" else "out"

        // Most specific key first, then fall back to broader keys and finally a default number
        var number: String? = null
        if (!state.isNullOrEmpty()) {
            // A fixed locale keeps the key's casing the same whatever the device locale is.
            val st = state.lowercase(AppLocales.usLocale)
            number = getGenericValueUseCase.getString("roadsidenumber_${inOut}_${st}", null)
        }
        if (number.isNullOrEmpty()) {
            number = getGenericValueUseCase.getString("roadsidenumber_${inOut}", null)
        }
        if (number.isNullOrEmpty()) {
            number = getGenericValueUseCase.getString("roadsidenumber", null)
        }
        if (number.isNullOrEmpty()) {
            number = "1-800-555-0100"
        }
        return number
    }

    fun isNotEveryday(membershipLevel: String?): Boolean {
        // A null level gives true, because the safe call yields null and the elvis turns it into
        // false before negation.
        return !(membershipLevel?.contains("Everyday", ignoreCase = true) ?: false)
    }

    fun isPremier(membershipLevel: String): Boolean {
        return membershipLevel.contains("Premier", ignoreCase = true)
    }

    fun getMembershipDisplayName(membershipLevel: String, getGenericValueUseCase: DebugClubSettings): String {
        val level = StringUtils.formatAddress(membershipLevel, StringUtils.getAbbreviations())
        // Lowercasing first makes the "xyz " match case-insensitive, and substring(4) drops
        // exactly those four characters.
        val membershipDisplayNoActStatus = if (level.lowercase(Locale.ROOT).startsWith("xyz ", ignoreCase = false)) level.substring(4, level.length) else level

        // Levels containing Classic, Basic or Everyday anywhere skip the prefix; for any other
        // level, a missing membershipPrefix setting leaves the name unprefixed.
        if (membershipDisplayNoActStatus.contains("Classic", ignoreCase = true) ||
                membershipDisplayNoActStatus.contains("Basic", ignoreCase = true) ||
                membershipDisplayNoActStatus.contains("Everyday", ignoreCase = true)) {
            return membershipDisplayNoActStatus
        }
        val result = getGenericValueUseCase.getString("membershipPrefix", null)?.let {
            "$it$membershipDisplayNoActStatus"
        } ?: "$membershipDisplayNoActStatus"
        return result
    }

    fun getMembershipLabel(membershipLevel: String, context: Context): String {
        val level = StringUtils.formatAddress(membershipLevel, StringUtils.getAbbreviations())
        val basicLevel = if (level.lowercase(Locale.ROOT).startsWith("xyz ", ignoreCase = false)) level.substring(4, level.length) else level
        val levelCaps = basicLevel.uppercase(Locale.ROOT)
        // Unlike the display name, only an exact whole-level match skips formatting, so "Premier
        // Classic" still gets the formatted label.
        return if (levelCaps == "CLASSIC".uppercase(Locale.ROOT) || levelCaps == "BASIC".uppercase(Locale.ROOT) ||
            levelCaps == "EVERYDAY".uppercase(Locale.ROOT)) {
            basicLevel
        } else {
            context.getString(StringResources2.membership_label_format, basicLevel)
        }
    }

}
