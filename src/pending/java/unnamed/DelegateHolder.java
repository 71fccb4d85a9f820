/*
 * Immutable holder exposing a single FocusFocus delegate as an Interaction.
 */
package unnamed;

public final class DelegateHolder implements Interaction {
   public final FocusFocus delegate;

  public DelegateHolder(FocusFocus delegate) {
     this.delegate = delegate;
  }

   public final FocusFocus getDelegate() {
     return this.delegate;
  }
}
