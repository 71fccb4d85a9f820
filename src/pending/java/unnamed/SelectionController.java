/*
 * Contract to apply, hit-test and measure a handle drawn with a BlendPaint.
 */
package unnamed;

public interface SelectionController {
    void applyHandle(BlendPaint blendPaint, boolean enabled);

    boolean hitTest(float x, float y, BlendPaint blendPaint, boolean enabled);

    float getLength();
}
