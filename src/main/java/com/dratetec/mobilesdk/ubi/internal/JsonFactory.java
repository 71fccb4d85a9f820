/*
 * Hands Dagger the module's Json through one shared, stateless factory instance that holds no Json
 * of its own.
 */
package com.dratetec.mobilesdk.ubi.internal;

import dagger.internal.Factory;
import dagger.internal.Preconditions;
import kotlinx.serialization.json.Json;

/** The ubi network's Json of NetworkModule2.provideJson. */
public final class JsonFactory implements Factory<Json> {
  private static final JsonFactory INSTANCE = new JsonFactory();

  @Override
  public Json get() {
    // Asks the module again on every get(); a null result throws NullPointerException rather than
    // being injected.
    return Preconditions.checkNotNullFromProvides(NetworkModule2.INSTANCE.provideJson());
  }

  public static JsonFactory create() {
    return INSTANCE;
  }
}
