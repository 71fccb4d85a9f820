// Stand-in for CameraX (androidx.camera, served only from Google's repository): the members the
// membership card scanner calls. The device's back camera is stubs.camera.CameraFeed: frames
// shown to it reach the image analyses bound to a started lifecycle.
package androidx.camera.core

/** A camera use case that a camera provider binds to a lifecycle. */
abstract class UseCase
