package com.common.app.data.remote

import com.google.gson.JsonDeserializer
import com.google.gson.JsonElement
import com.google.gson.JsonObject
import unnamed.AnalyticsParams2
import unnamed.Logger

/**
 * This is the serializer for AEM content.  Most cards will share the same serializer for creating
 * their list of items, it will work the same for every card it is up to the sub-classes how to
 * parse it.
 *
 * AEM has all of the content contained in some wrapper information.  The main wrapper for the items
 * is the series of properties called ":itemsOrder", this array determines what order the other
 * categories and items will be shown in.
 *
 * In general this list is something like category or chapter headers.  It will contain a series
 * of names that has the items with the names of the categories contained in it.
 *
 * For example:
 * {
 *   ":itemsOrder": ["news", "tips"],
 *   ":items" : {
 *       "news" : {
 *       },
 *       "tips":  {
 *       },
 *        "tips2" : {
 *       }
 *   }
 * }
 *
 * The above AEM shows the inner categories will be listed in order [news, tips], taken from the
 * named items in ":items"; "tips2" is not listed in ":itemsOrder" and is left out.
 *
 * ":itemsOrder" is required
 * if an element in :items isn't contained in :itemsOrder they will be excluded
 */
abstract class AemDeserializer<E, T> : JsonDeserializer<E> {

    /**
     * Method to be implemented by sub-classes to handle parsing of the card
     */
    abstract fun parseCard(jsonCardObject: JsonObject): T

    /**
     * Method used by sub-classes to determine if this value is invalid for being able to be parsed
     * if this is invalid then it should be logged so it can be fixed, but the app should gracefully
     * handle invalid JSON
     */
    abstract fun isValidCard(cardJsonObject: JsonObject): Boolean

    /**
     * Entries are JSON string primitives, so toString() gives the quoted form, e.g. "news" with
     * its quotes, and stripping every quote yields news. A missing ":itemsOrder" gives an empty
     * list, so no section is parsed.
     */
    fun parseItemsOrder(json: JsonElement): List<String> {
        return json.asJsonObject.get(":itemsOrder")?.asJsonArray?.map { it.toString().replace("\"", "") } ?: emptyList<String>()
    }

    /**
     * Reads :items.<sectionName>.:items and parses its children in key order. A missing section is
     * logged and yields an empty list, not an exception.
     */
    fun parseSection(json: JsonElement, sectionName: String): MutableList<T> {
        val list: MutableList<T> = mutableListOf()

        val sectionInfo =
                json.asJsonObject.get(":items")?.asJsonObject?.get(sectionName)?.asJsonObject?.get(":items")?.asJsonObject
        if (sectionInfo == null) {

            Logger.logError(
                    Exception("Section Info was invalid"),
                    AnalyticsParams2.builder().putString("sectionName", sectionName).build()
            )
        } else {
            // now that we have our section we can start parsing through all the cards
            val invalidCardsErrors = mutableListOf<String>()
            sectionInfo.keySet().forEach { key: String? ->
                val cardJsonObject = sectionInfo.get(key).asJsonObject

                // parseCard may read required fields without null checks, so it runs only after
                // isValidCard passes for that card.
                if (isValidCard(cardJsonObject)) {
                    list.add(parseCard(cardJsonObject))
                } else {
                    invalidCardsErrors.add("invalid sectionName=$sectionName, key=$key, cardJson=$cardJsonObject")
                }
            }

            // Invalid cards are skipped, not fatal. They are reported once per section with valid
            // and invalid counts, so a single log carries every bad card.
            if (invalidCardsErrors.isNotEmpty()) {
                Logger.logError(
                        Exception("AEM content error"),
                        AnalyticsParams2.builder()
                                .putInt("validCount", list.size)
                                .putInt("invalidCount", invalidCardsErrors.size)
                                .putString("errors", invalidCardsErrors.joinToString(";"))
                                .build()
                )
            }
        }
        return list
    }
}
