/*
 * Builds an AemGroupsDto that maps each section name in ":itemsOrder" to its FAQ entries. Entries
 * are not sorted and keep the key order of the section's ":items" object. The inherited
 * parseSection runs isValidCard before parseCard for each entry.
 */
package com.common.app.data.remote

import android.text.TextUtils
import com.google.gson.JsonDeserializationContext
import com.google.gson.JsonElement
import com.google.gson.JsonObject
import java.lang.reflect.Type
import javax.inject.Inject
import javax.inject.Singleton
import unnamed.AemGroupsDto
import unnamed.FaqInfoDto

@Singleton
class FaqAemDeserializer @Inject constructor() : AemDeserializer<AemGroupsDto, FaqInfoDto>() {

    /**
     * An entry is kept only if its title, priority, description and externalWebview are non-empty
     * strings, itemSection is present and not JSON null, and the priority is digits only. For
     * example, "12" passes but "1a" fails.
     */
    override fun isValidCard(cardJsonObject: JsonObject): Boolean {
        // the priority value is read before the required fields are checked
        val itemPriority = cardJsonObject["itemPriority"]?.asString
        val hasValidPriority = !itemPriority.isNullOrEmpty() && TextUtils.isDigitsOnly(itemPriority)
        return when {
            cardJsonObject["itemTitle"]?.asString.isNullOrEmpty() -> false
            cardJsonObject["itemPriority"]?.asString.isNullOrEmpty() -> false
            cardJsonObject["itemDescription"]?.asString.isNullOrEmpty() -> false
            cardJsonObject["externalWebview"]?.asString.isNullOrEmpty() -> false
            cardJsonObject["itemSection"]?.takeUnless { it.isJsonNull } == null -> false
            !hasValidPriority -> false
            else -> true
        }
    }

    /**
     * isWebView is true only when externalWebview equals "false" exactly; any other value sets it
     * false.
     */
    override fun parseCard(jsonCardObject: JsonObject): FaqInfoDto {
        return FaqInfoDto(
            itemQuestion = jsonCardObject["itemTitle"].asString,
            itemPriority = jsonCardObject["itemPriority"].asInt,
            itemAnswer = jsonCardObject["itemDescription"].asString,
            isWebView = jsonCardObject["externalWebview"].asString == "false",
            itemSection = jsonCardObject["itemSection"].asString
        )
    }

    override fun deserialize(json: JsonElement, typeOfT: Type?, context: JsonDeserializationContext?): AemGroupsDto {
        // No comparator is applied, so itemPriority is carried in each entry but does not affect
        // the list order.
        return AemGroupsDto(sectionMap = parseItemsOrder(json).associateWith { parseSection(json, it) })
    }
}
