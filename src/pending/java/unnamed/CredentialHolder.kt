/*
 * Wraps one Credential in a holder exposing it read-only.
 */
package unnamed

internal class CredentialHolder(val credential: Credential)
