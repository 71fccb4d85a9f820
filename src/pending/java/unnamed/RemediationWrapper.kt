/*
 * Carries a vr3 value as a jr3.a implementation and adds no behaviour of its own.
 */
package unnamed

class RemediationWrapper(
    val remediation: vr3
) : jr3.a
