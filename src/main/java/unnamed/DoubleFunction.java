/*
 * Functional interface mapping one double to another double.
 */
package unnamed;

public interface DoubleFunction {
    double apply(double value);
}
