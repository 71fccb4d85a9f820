package unnamed;

import dagger.internal.Factory;

/** Provides the {@link BitmapEncoder} of AppModule.provideNetworkClient; a new one each time. */
public final class ThirdPartyFactory implements Factory<BitmapEncoder> {
  private static final ThirdPartyFactory INSTANCE = new ThirdPartyFactory();

  @Override
  public BitmapEncoder get() {
    return createInstance();
  }

  public static ThirdPartyFactory create() {
    return INSTANCE;
  }

  public static BitmapEncoder createInstance() {
    return new BitmapEncoder();
  }
}
