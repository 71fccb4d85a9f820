/*
 * Builds an AemInfoDto that maps each section name in ":itemsOrder" to that section's cards,
 * sorted by ascending cardPriority. The inherited parseSection calls isValidCard on each card
 * before parseCard, so the non-null reads in parseCard rely on those checks passing first.
 * Relative image IDs are resolved against the content host through ServerSetting.rebase.
 */
package com.common.app.data.remote

import android.text.TextUtils
import android.webkit.URLUtil
import com.google.gson.JsonDeserializationContext
import com.google.gson.JsonElement
import com.google.gson.JsonObject
import java.lang.reflect.Type
import java.util.Locale
import javax.inject.Inject
import javax.inject.Singleton
import stubs.server.ServerSetting
import unnamed.AemInfoDto
import unnamed.AemInfoItemDto

@Singleton
class CardInfoAemDeserializer @Inject constructor() : AemDeserializer<AemInfoDto, AemInfoItemDto>() {

    /**
     * A card is accepted only if every required text field is non-empty, cardPriority is digits
     * only, and both the CTA URL and the resolved image URL pass URLUtil.isValidUrl. For example,
     * a priority of "3" passes, while "-1" or "2.5" fails.
     */
    override fun isValidCard(cardJsonObject: JsonObject): Boolean {
        // URL and priority values are read before the required fields are checked
        val ctaUrl = cardJsonObject["ctaURL"]?.asString
        // The image check runs on the resolved URL, so a relative ID such as "/img/a.png" is
        // validated after the host is prefixed.
        val imageUrl = getImageUrl(cardJsonObject)
        val hasValidUrls = URLUtil.isValidUrl(ctaUrl) && URLUtil.isValidUrl(imageUrl)
        val cardPriority = cardJsonObject["cardPriority"]?.asString
        val hasValidPriority = !cardPriority.isNullOrEmpty() && TextUtils.isDigitsOnly(cardPriority)
        return when {
            cardJsonObject["cardTitle"]?.asString.isNullOrEmpty() -> false
            cardJsonObject["ctaTitle"]?.asString.isNullOrEmpty() -> false
            cardJsonObject["ctaURL"]?.asString.isNullOrEmpty() -> false
            cardJsonObject["imageID"]?.asString.isNullOrEmpty() -> false
            cardJsonObject["externalWebview"]?.asString.isNullOrEmpty() -> false
            !hasValidPriority -> false
            !hasValidUrls -> false
            else -> true
        }
    }

    override fun deserialize(json: JsonElement, typeOfT: Type?, context: JsonDeserializationContext?): AemInfoDto {
        // associateWith keeps the ":itemsOrder" sequence as the map's key order, and a name listed
        // twice ends up as a single key.
        return AemInfoDto(sectionMap = parseItemsOrder(json).associateWith { parseSection(json, it).sortedWith(CardSortComparator()) })

    }

    override fun parseCard(jsonCardObject: JsonObject): AemInfoItemDto {
        // internalUrl is true only when externalWebview is exactly "false"; "true", "FALSE" or any
        // other non-empty value gives false.
        return AemInfoItemDto(
            title = jsonCardObject["cardTitle"].asString,
            description = jsonCardObject["cardBody"]?.asString ?: "",
            ctaText = jsonCardObject["ctaTitle"].asString,
            ctaUrl = jsonCardObject["ctaURL"].asString,
            cardPriority = jsonCardObject["cardPriority"].asInt,
            imageUrl = getImageUrl(jsonCardObject),
            internalUrl = jsonCardObject["externalWebview"].asString == "false",
            sectionTitle = jsonCardObject["sectionTitle"]?.asString,
            cardCategory = jsonCardObject["cardCategory"]?.asString,
            originalPrice = jsonCardObject["originalPrice"]?.asString,
            memberPrice = jsonCardObject["memberPrice"]?.asString,
            rlpOfferId = jsonCardObject["rlpOfferId"]?.asString,
            rlpPartnerId = jsonCardObject["rlpPartnerId"]?.asString
        )
    }

    private fun getImageUrl(cardJsonObject: JsonObject): String? {
        return cardJsonObject["imageID"]?.asString?.let {
            if (it.lowercase(Locale.ROOT).startsWith("https://")
                || it.lowercase(Locale.ROOT).startsWith("http://")
            ) {
                it
            } else {
                ServerSetting.rebase("https://www.content.example$it")
            }
        }
    }

    /**
     * Priorities compare as Int, so 2 sorts before 10. sortedWith is stable, so cards with equal
     * priority keep their key order from the section.
     */
    class CardSortComparator : Comparator<AemInfoItemDto> {
        override fun compare(o1: AemInfoItemDto, o2: AemInfoItemDto): Int {
            // Orders cards by cardPriority; compareValues
            // places a null first.
            return compareValues(o1.cardPriority, o2.cardPriority)
        }
    }
}
