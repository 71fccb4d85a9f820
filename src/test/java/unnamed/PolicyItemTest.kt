/*
 * Checks two values PolicyItem derives, displayNumber and systemCode, on items built by policy(),
 * which fixes the type to AUTO and leaves the other fields null.
 */
package unnamed

import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Test

class PolicyItemTest {
    private fun policy(number: String, system: String?, alternate: PolicyItem? = null) =
        PolicyItem(number, PolicyType.AUTO, null, system, null, null, null, alternate)

    @Test fun theDisplayNumberSplitsAfterThreeCharacters() {
        // A space goes after the third character; AB is shorter than three characters, and its
        // result still ends with the space.
        assertEquals("HUN 1234567", policy("HUN1234567", null).displayNumber)
        assertEquals("AB ", policy("AB", null).displayNumber)
    }

    @Test fun aHuonPolicyWithAGuidewireAlternateIsBothSystems() {
        // huon matches in any letter case; only a GUIDEWIRE alternate adds -gw, PolicyStar gives
        // ps, and an unrecognised system gives null.
        assertEquals("hu-gw", policy("A1", "huon", policy("B2", "GUIDEWIRE")).systemCode)
        assertEquals("hu", policy("A1", "HUON", policy("B2", "POLICYSTAR")).systemCode)
        assertEquals("ps", policy("A1", "PolicyStar").systemCode)
        assertNull(policy("A1", "other").systemCode)
    }
}
