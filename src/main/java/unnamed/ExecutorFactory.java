package unnamed;

import dagger.internal.Factory;

/** Provides the {@link Clocks} the ubi repositories take; a new one each time. */
public final class ExecutorFactory implements Factory<Clocks> {
  private static final ExecutorFactory INSTANCE = new ExecutorFactory();

  @Override
  public Clocks get() {
    return new Clocks();
  }

  public static ExecutorFactory create() {
    return INSTANCE;
  }
}
