package unnamed;

/**
 * Returns values unchanged so that call sites can retype them with a cast.
 */
public final class Casts {
   private Casts() {
   }

   /**
    * Returns its argument as it is, and null passes through unchanged.
    */
   public static Object identity(Object value) {
      return value;
   }
}
