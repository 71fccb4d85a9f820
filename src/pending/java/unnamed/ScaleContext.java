/*
 * Coroutine context element carrying an animatable scale; getScale and setScale read and write the
 * one state object, and every CoroutineContext operation is delegated to the element's default
 * implementations.
 */
package unnamed;

import kotlin.coroutines.CoroutineContext;
import kotlin.jvm.functions.Function2;

public final class ScaleContext implements ScaleContextElement {
    /**
     * Starts at 1.0 and is the only storage shared by the getter and setter, so a value set here
     * is what getScale returns next.
     */
    public final AnimatableFloat scaleState = AnimatedFloatFactory.create(1.0f);

    @Override // kotlin.coroutines.CoroutineContext
    public Object fold(Object obj, Function2 function) {
        return ScaleContextElement.DefaultImpls.fold(this, obj, function);
    }

    @Override // unnamed.ScaleContextElement
    public float getScale() {
        return this.scaleState.getValue();
    }

    public void setScale(float scale) {
        this.scaleState.setValue(scale);
    }

    @Override // kotlin.coroutines.CoroutineContext
    public CoroutineContext.Element get(CoroutineContext.Key key) {
        return ScaleContextElement.DefaultImpls.get(this, key);
    }

    @Override // kotlin.coroutines.CoroutineContext
    public CoroutineContext minusKey(CoroutineContext.Key key) {
        return ScaleContextElement.DefaultImpls.minusKey(this, key);
    }

    @Override // kotlin.coroutines.CoroutineContext
    public CoroutineContext plus(CoroutineContext coroutineContext) {
        return ScaleContextElement.DefaultImpls.plus(this, coroutineContext);
    }
}
