package unnamed;

import dagger.internal.Factory;
import kotlinx.coroutines.CoroutineScope;
import kotlinx.coroutines.GlobalScope;

/**
 * Provides the {@link MainScopeQualifier} scope of AppModule.provideMainScope: the process-wide
 * GlobalScope, so shared flows outlive any caller.
 */
public final class SettingsSourceFactory implements Factory<CoroutineScope> {
  private static final SettingsSourceFactory INSTANCE = new SettingsSourceFactory();

  @Override
  public CoroutineScope get() {
    return provideMainScope();
  }

  public static SettingsSourceFactory create() {
    return INSTANCE;
  }

  public static CoroutineScope provideMainScope() {
    return GlobalScope.INSTANCE;
  }
}
