/*
 * Static factory that wraps an integer index in a new DefaultLazyKey.
 */
package unnamed;

public abstract class ObjectFactory {
   public static final Object create(int index) {
      return new DefaultLazyKey(index);
   }
}
