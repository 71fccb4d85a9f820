/*
 * Produces a BoundsSource from a long size, a layout direction and a density.
 */
package unnamed;

public interface Measurer {
    BoundsSource measure(long size, LayoutDirection layoutDirection, Density density);
}
