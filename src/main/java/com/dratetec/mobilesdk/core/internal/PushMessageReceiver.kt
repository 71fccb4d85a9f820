/*
 * Decodes push payloads and republishes them as a flow. processPushMessage decodes the message
 * data as URL-safe Base64, reads it as UTF-8, parses it as a JSON object and emits a
 * DecodedPushMessage that keeps the original id. messageFlow exposes those emissions read-only to
 * collectors.
 */
package com.dratetec.mobilesdk.core.internal

import android.util.Base64
import com.dratetec.mobilesdk.core.api.push.PushReceiver
import com.dratetec.mobilesdk.core.api.push.error.InvalidPushMessageError
import com.dratetec.mobilesdk.core.api.push.model.PushMessage
import java.nio.charset.StandardCharsets
import javax.inject.Inject
import javax.inject.Singleton
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.MutableSharedFlow
import kotlinx.coroutines.flow.asSharedFlow
import kotlinx.serialization.json.Json
import kotlinx.serialization.json.JsonObject
import kotlinx.serialization.json.jsonObject

@Singleton
internal class PushMessageReceiver @Inject constructor(
  private val json: Json,
) : PushReceiver, MessageSource {

  /**
   * No replay or buffer: emit suspends until every current subscriber takes the event, and an
   * event sent with no subscriber is dropped.
   */
  private val events = MutableSharedFlow<DecodedPushMessage>()

  override suspend fun processPushMessage(pushMessage: PushMessage) {
    val jsonObject = parsePushData(pushMessage.data) ?: return

    val event = DecodedPushMessage(
      id = pushMessage.id,
      data = jsonObject,
    )

    events.emit(event)
  }

  override val messageFlow: Flow<DecodedPushMessage> get() = events.asSharedFlow()

  /**
   * Any decode or parse failure, including JSON that is not an object, is logged and rethrown as
   * InvalidPushMessageError.
   */
  private fun parsePushData(data: String): JsonObject? = try {
    val decodedData = Base64.decode(data, Base64.URL_SAFE).toString(StandardCharsets.UTF_8)
    json.parseToJsonElement(decodedData).jsonObject
  } catch (e: Exception) {
    AppLogger.logInfo(
      logSource = this::class.java.simpleName,
      message = "Failed to process push data",
      callSiteInfo = mapOf("error" to e.message.toString()),
      throwable = e,
    )
    throw InvalidPushMessageError(e)
  }
}
