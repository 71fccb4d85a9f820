/*
 * Forwards a JsonElement to the given JsonFieldWriter, passing null as the second argument.
 */
package com.dratetec.mobilesdk.sensorengine.internal;

import com.google.gson.JsonElement;

import java.io.IOException;

public abstract class JsonElementWriter {
    public static void writeJsonElement(JsonFieldWriter writer, JsonElement value) throws IOException {
        writer.write(value, null);
    }
}
