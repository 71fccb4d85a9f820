/*
 * Wraps one Android DragEvent in a final field, returned again by component1.
 */
package unnamed;

import android.view.DragEvent;

public final class DragEventHolder {
   public final DragEvent event;

   public DragEventHolder(DragEvent event) {
      this.event = event;
   }

   public final DragEvent component1() {
      return this.event;
   }
}
