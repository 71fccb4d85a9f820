/*
 * Supplies a CoroutineScope that AppModule.provideScope creates from a ProductSource. get()
 * resolves the ProductSource on each call and delegates to provideEventSink, whose null check
 * turns a null scope into a NullPointerException.
 */
package com.dratetec.mobilesdk.core.internal;

import javax.inject.Provider;

import kotlinx.coroutines.CoroutineScope;
import dagger.internal.Factory;
import dagger.internal.Preconditions;
import unnamed.ProductSource;

public final class EventSinkFactory implements Factory {
  private final Provider<ProductSource> sourceProvider;

  public EventSinkFactory(Provider<ProductSource> sourceProvider) {
    this.sourceProvider = sourceProvider;
  }

  @Override
  public CoroutineScope get() {
    return provideEventSink(sourceProvider.get());
  }

  public static EventSinkFactory create(Provider<ProductSource> sourceProvider) {
    return new EventSinkFactory(sourceProvider);
  }

  /**
   * Static, so the scope can be built from a ready ProductSource without a factory.
   */
  public static CoroutineScope provideEventSink(ProductSource source) {
    return Preconditions.checkNotNullFromProvides(AppModule.INSTANCE.provideScope(source));
  }
}
