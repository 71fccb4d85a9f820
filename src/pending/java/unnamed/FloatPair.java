package unnamed;

/**
 * Packs two floats into a single long: the first in the high 32 bits, the second in the low 32 bits.
 */
public abstract class FloatPair {
   public static final long pack(float first, float second) {
      long high = Float.floatToRawIntBits(first);
      // The mask keeps the second float's bits in the low word, so sign extension cannot overwrite
      // the high word.
      return PackedFloatPair.fromBits(Float.floatToRawIntBits(second) & 0xFFFFFFFFL | high << 32);
   }

   // Default-argument entry point: when bit 2 of mask is set, the second value defaults to the first.
   public static long pack$default(float first, float second, int mask, Object marker) {
      return pack(first, (mask & 2) != 0 ? first : second);
   }
}
