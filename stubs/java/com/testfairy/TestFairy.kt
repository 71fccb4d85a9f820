/*
 * Stand-in for the TestFairy test-distribution SDK (not served by Maven Central): keeps the user
 * id that sessions are reported under.
 */
package com.testfairy

object TestFairy {
    @Volatile
    private var userId: String? = null

    @JvmStatic
    fun setUserId(id: String?) {
        userId = id
    }

    @JvmStatic
    fun getUserId(): String? = userId
}
