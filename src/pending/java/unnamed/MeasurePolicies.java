/*
 * Wraps a ContentMeasurePolicy in a new MultiContentMeasurePolicyImpl on every call.
 */
package unnamed;

import androidx.compose.ui.layout.MultiContentMeasurePolicyImpl;

public abstract class MeasurePolicies {
    public static final MeasurePolicy multiContentMeasurePolicy(ContentMeasurePolicy policy) {
        return new MultiContentMeasurePolicyImpl(policy);
    }
}
