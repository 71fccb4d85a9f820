package unnamed;

import dagger.internal.Factory;

/** Provides the {@link Crypto} that the API-logging policy manager hashes driver ids with. */
public final class PolicyDependencyFactory implements Factory<Crypto> {
  private static final PolicyDependencyFactory INSTANCE = new PolicyDependencyFactory();

  @Override
  public Crypto get() {
    return new CryptoFactory();
  }

  public static PolicyDependencyFactory create() {
    return INSTANCE;
  }
}
