/*
 * Supplies JsonConfigParser objects, with each get() constructing a new parser. create() returns
 * the one shared factory kept by JsonConfigParserHolder, which the JVM initializes on first
 * access.
 */
package com.dratetec.mobilesdk.core.internal.sdkconfiguration;

import com.dratetec.mobilesdk.core.internal.JsonConfigParser;

import dagger.internal.Factory;

public final class JsonConfigParserFactory implements Factory {
  @Override
  public Object get() {
    return provideJsonConfigParserInstance();
  }

  public static JsonConfigParserFactory create() {
    return JsonConfigParserHolder.getInstance();
  }

  public static JsonConfigParser provideJsonConfigParser() {
    // Needs no null check, because a constructor cannot return null.
    return new JsonConfigParser();
  }

  public final JsonConfigParser provideJsonConfigParserInstance() {
    return provideJsonConfigParser();
  }

  public static final class JsonConfigParserHolder {
    private static final JsonConfigParserFactory INSTANCE = new JsonConfigParserFactory();

    private JsonConfigParserHolder() {}

    public static JsonConfigParserFactory getInstance() {
      return INSTANCE;
    }
  }
}
