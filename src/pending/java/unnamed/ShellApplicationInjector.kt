/*
 * Injectable no-op: inject accepts the application and does nothing.
 */
package unnamed

import com.vallenix.shell.ShellApplication
import javax.inject.Inject

class ShellApplicationInjector @Inject constructor() {
  fun inject(application: ShellApplication) = Unit
}
