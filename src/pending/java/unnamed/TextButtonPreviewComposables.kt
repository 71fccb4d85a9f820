/*
 * Wraps the action-label content as one shared composable lambda.
 */
package unnamed

object TextButtonPreviewComposables {
    val textButtonLambda = composableLambdaInstance(1093390203, false, TextButtonLabelLambda)
}
