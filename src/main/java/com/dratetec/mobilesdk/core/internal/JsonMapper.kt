/*
 * Converts between JSON text and maps using org.json; a null input string yields null.
 */
package com.dratetec.mobilesdk.core.internal

import org.json.JSONObject

public class JsonMapper {

  public fun parseJsonMap(value: String?): Map<String, Any?>? {
    return value?.let { JSONObject(it).jsonToMap() }
  }

  public fun toJsonString(map: Map<String, Any?>): String =
    JSONObject(map).toString()
}
