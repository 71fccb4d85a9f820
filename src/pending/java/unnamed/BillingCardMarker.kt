/*
 * Marker interface that extends BaseUiModel and declares no members of its own.
 */
package unnamed

interface BillingCardMarker : BaseUiModel
