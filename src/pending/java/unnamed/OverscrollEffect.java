package unnamed;

import android.content.Context;
import android.widget.EdgeEffect;

/**
 * An {@link EdgeEffect} that keeps track of the pull added through {@link #accumulatePull(float)}
 * and releases itself once that total exceeds {@link #minimumReleaseDistance}.
 */
public final class OverscrollEffect extends EdgeEffect {
   public float accumulatedPull;
   public final float minimumReleaseDistance;

   public OverscrollEffect(Context context) {
      super(context);
      // The release threshold is one dp converted to pixels, so it scales with screen density.
      this.minimumReleaseDistance = Densities.of(context).toPx(Dimensions.dp(1));
   }

   // Adds a pull delta and releases the effect once the total passes the threshold in either direction.
   public final void accumulatePull(float delta) {
      // The running total is signed, so opposite deltas cancel out; for example +0.8 then -0.5
      // leaves 0.3.
      if (Math.abs(this.accumulatedPull += delta) > this.minimumReleaseDistance) {
         this.onRelease();
      }
   }

   @Override
   public void onAbsorb(int velocity) {
      this.accumulatedPull = 0.0F;
      super.onAbsorb(velocity);
   }

   @Override
   public void onPull(float deltaDistance) {
      // A direct pull starts a fresh total, whatever was accumulated before.
      this.accumulatedPull = 0.0F;
      super.onPull(deltaDistance);
   }

   @Override
   public void onPull(float deltaDistance, float displacement) {
      this.accumulatedPull = 0.0F;
      super.onPull(deltaDistance, displacement);
   }

   @Override
   public void onRelease() {
      // Also clears the total when accumulatePull triggers the release itself.
      this.accumulatedPull = 0.0F;
      super.onRelease();
   }
}
