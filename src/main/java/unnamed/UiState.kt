/*
 * Models UI states: idle, pending, done, failure with cause, or progress code.
 */
package unnamed

sealed class UiState {
  object Idle: UiState()

  object Pending: UiState()

  object Done: UiState()

  class Failed(val cause: Throwable): UiState()

  class Progress(val code: Int): UiState()
}
