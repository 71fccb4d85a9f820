package com.common.app.data.remote

import com.common.app.data.remote.dto.AaaBranchDto
import com.common.app.data.remote.dto.AddressDto
import com.common.app.data.remote.dto.OperatingDayDto
import com.common.app.data.remote.dto.PhoneDto
import com.google.gson.JsonArray
import com.google.gson.JsonDeserializationContext
import com.google.gson.JsonDeserializer
import com.google.gson.JsonElement
import com.google.gson.JsonObject
import java.lang.reflect.Type
import javax.inject.Inject
import javax.inject.Singleton
import okhttp3.ResponseBody.Companion.toResponseBody
import retrofit2.HttpException
import retrofit2.Response

@Singleton
class AaaBranchDeserializer @Inject constructor() : JsonDeserializer<AaaBranchDto> {

    /**
     * The branch sits at aaa.services.travelItems.travelItem, which arrives either as one object
     * or as an array. For an array only the first element is parsed, and an empty array throws
     * from first().
     */
    override fun deserialize(json: JsonElement, typeOfT: Type?, context: JsonDeserializationContext?): AaaBranchDto {
        json.asJsonObject["aaa"]?.asJsonObject?.get("services")?.asJsonObject?.get("travelItems")?.asJsonObject?.get("travelItem")?.also {
            if (it is JsonArray) {
                return parseBranch(it.asJsonArray.first().asJsonObject)
            } else {
                return parseBranch(it.asJsonObject)
            }
        }
        // Reached only when a level of that path is absent. The failure is raised as an HTTP 400
        // with an empty body, so callers handle it like a rejected request.
        throw HttpException(Response.error<AaaBranchDto>(400, "".toResponseBody(null)))
    }

    /**
     * Each list field accepts a single object or an array and always yields a list. A missing
     * wrapper leaves the field null rather than empty.
     */
    private fun parseBranch(json: JsonObject): AaaBranchDto {
        return AaaBranchDto(
            itemName = json["itemName"]?.asString,
            addresses = json["addresses"]?.asJsonObject?.get("address")?.let { addresses ->
                when (addresses) {
                    is JsonArray -> addresses.map { parseAddress(it.asJsonObject) }
                    else -> listOf(parseAddress(addresses.asJsonObject))
                }
            },
            operatingDays = json["operatingDays"]?.asJsonObject?.get("operatingDay")?.let { operatingDays ->
                when (operatingDays) {
                    is JsonArray -> operatingDays.map { parseOperatingDay(it.asJsonObject) }
                    else -> listOf(parseOperatingDay(operatingDays.asJsonObject))
                }
            },
            phones = json["phones"]?.asJsonObject?.get("phone")?.let { phones ->
                when (phones) {
                    is JsonArray -> phones.map { parsePhone(it.asJsonObject) }
                    else -> listOf(parsePhone(phones.asJsonObject))
                }
            }
        )
    }

    /**
     * addressLine is required here: an address without it throws, unlike the other fields, which
     * fall back to null.
     */
    private fun parseAddress(json: JsonObject): AddressDto {
        return AddressDto(
            addressLine = json["addressLine"].asString,
            cityName = json["cityName"]?.asString,
            stateCode = json["stateProv"]?.asJsonObject?.get("code")?.asString,
            postalCode = json["postalCode"]?.asString
        )
    }

    private fun parsePhone(json: JsonObject): PhoneDto {
        return PhoneDto(
            type = json["type"]?.asString,
            content = json["content"]?.asString
        )
    }

    private fun parseOperatingDay(json: JsonObject): OperatingDayDto {
        return OperatingDayDto(
            days = json["days"]?.asString,
            open = json["close"]?.asString,
            close = json["open"]?.asString
        )
    }
}
