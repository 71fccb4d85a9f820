package unnamed

import io.realm.kotlin.internal.interop.f

/**
 * An object counts as managed when it has a platform reference.
 */
fun BaseUiModel.isManaged(): Boolean =
  RealmObjectUtils.referenceOf(this) != null

fun BaseUiModel.isValid(): Boolean {
  // Without a platform reference the object counts as valid; otherwise its pointer must not be
  // released and the object behind it must still be valid.
  val platformObject: PlatformObjectReference? = RealmObjectUtils.referenceOf(this)
  return platformObject == null || !(platformObject.pointer.isReleased()) && f.a_4.y0(platformObject.pointer)
}
