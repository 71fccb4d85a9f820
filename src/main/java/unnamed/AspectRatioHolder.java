/*
 * Abstract base holding a public mutable aspect ratio, left null by the no-argument constructor.
 */
package unnamed;

import android.util.Rational;

public abstract class AspectRatioHolder {

    public Rational aspectRatio;

    public AspectRatioHolder() {
        this(null);
    }

    public AspectRatioHolder(Rational rational) {
        this.aspectRatio = rational;
    }
}
