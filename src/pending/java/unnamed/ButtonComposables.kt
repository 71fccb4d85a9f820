/*
 * Wraps three label and spacer content objects as shared composable lambdas, each under its own
 * fixed key.
 */
package unnamed

object ButtonComposables {
    val itemContent = composableLambdaInstance(-750509982, false, SpacerItemLambda)
    val buttonContent = composableLambdaInstance(-834962791, false, ButtonLambda)
    val textButtonContent = composableLambdaInstance(-844541044, false, TextButtonLambda)
}
