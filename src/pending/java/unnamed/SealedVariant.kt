/*
 * Nine singleton states of ChipStateBase; because the class is sealed, a when over SealedVariant
 * can cover them all without an else branch.
 */
package unnamed

sealed class SealedVariant : ChipStateBase() {

    object VariantA : SealedVariant()
    object VariantB : SealedVariant()
    object VariantC : SealedVariant()
    object VariantD : SealedVariant()
    object VariantE : SealedVariant()
    object VariantF : SealedVariant()
    object VariantG : SealedVariant()
    object VariantH : SealedVariant()
    object VariantI : SealedVariant()
}
