package unnamed;

public interface DragTarget {
   /**
    * Calls {@link #dragTo(float, float)}, using 0 for {@code y} when bit 2 of {@code mask} is set.
    */
   static void dragTo$default(DragTarget target, float x, float y, int mask, Object marker) {
      // A non-null marker means a super call with default arguments, which is rejected.
      if (marker != null) {
         throw new UnsupportedOperationException("Super calls with default arguments not supported in this target, function: dragTo");
      } else {
         // Bit 2 marks y as omitted, so it falls back to 0.
         if ((mask & 2) != 0) {
            y = 0.0F;
         }

         target.dragTo(x, y);
      }
   }

   void dragTo(float x, float y);
}
