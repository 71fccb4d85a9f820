package com.dratetec.mobilesdk.core.internal;

import javax.inject.Provider;

import unnamed.Factory;

/**
 * Each get() builds a new SessionStore around the SessionManager from sourceProvider. Nothing is
 * cached.
 */
public final class SnapshotFactory implements Factory {
  private final Provider<SessionManager> sourceProvider;

  public SnapshotFactory(Provider<SessionManager> sourceProvider) {
    this.sourceProvider = sourceProvider;
  }

  @Override
  public SessionStore get() {
    return newSnapshot(sourceProvider.get());
  }

  public static SnapshotFactory create(Provider<SessionManager> sourceProvider) {
    return new SnapshotFactory(sourceProvider);
  }

  public static SessionStore newSnapshot(SessionManager source) {
    return new SessionStore(source);
  }
}
