/*
 * Registers a new account by posting a RegistrationBodyDto to an endpoint looked up at call time,
 * then maps a failed response's numeric error code to a specific exception. createAccountIfNew
 * first asks the lookup repository whether the membership is already registered and calls
 * createAccount only when it is not, returning which path was taken. Nothing is returned on
 * success, so failure surfaces only as a thrown exception.
 */
package com.jalrazo.calif.account.domain.useCase

import com.jalrazo.calif.account.data.remote.dto.RegistrationBodyDto
import com.jalrazo.calif.account.data.remote.dto.RegistrationResponseDto
import com.jalrazo.calif.account.domain.model.MembershipNumberNotFoundException
import com.common.app.domain.model.error.UserFaultException
import javax.inject.Inject
import unnamed.AccountLookupRepository
import unnamed.ApiHelper
import unnamed.DateUtils
import unnamed.GetEndpointUseCase
import unnamed.QueueSource

class CreateAccountUseCase @Inject constructor(
    private val awsCreateAccountService: QueueSource,
    private val isUserRegisteredUseCase: AccountLookupRepository,
    private val getEndpointUseCase: GetEndpointUseCase,
    private val apiHelper: ApiHelper
) {
    companion object

    class EmailInUseException : UserFaultException()
    class NoMatchException : UserFaultException()
    class MissingInfoException : UserFaultException()
    class PasswordException : UserFaultException()

    suspend fun createAccount(
        email: String,
        dateOfBirth: String,
        membershipNumber: String,
        firstName: String,
        lastName: String,
        password: String? = null,
        zipCode: String? = null,
    ) {

        val body = RegistrationBodyDto(
            membershipNumber = membershipNumber,
            firstName = firstName,
            email = email,
            dateOfBirth = dateOfBirth,
            lastName = lastName,
            password = password,
            zipCode = zipCode,
        )

        val verifyResponse = apiHelper.request(RegistrationResponseDto::class.java) {
            // The !! turns a missing endpoint into a NullPointerException inside the request
            // block.
            val endpoint = getEndpointUseCase.execute("AwsAccountCreateUrl", true)!!
            val url = endpoint.endPointUrl
            awsCreateAccountService.register(url, body)
        }

        if (!verifyResponse.isSuccessful) {
            // Codes 100 to 102 all collapse into NoMatchException, and a null error or an unlisted
            // code falls to the generic Exception that names the code.
            throw when (verifyResponse.error?.errorCode) {
                100 -> NoMatchException()
                101 -> NoMatchException()
                102 -> NoMatchException()
                // Only this branch passes the server's message along.
                104 -> MembershipNumberNotFoundException(verifyResponse.error?.message)
                106 -> MissingInfoException()
                108 -> EmailInUseException()
                111 -> PasswordException()
                else -> {
                    Exception(
                        "Failed to create account errorCode=${verifyResponse.error?.errorCode}"
                    )
                }
            }
        }
    }

    suspend fun createAccountIfNew(
        username: String,
        dateOfBirth: String,
        membershipNumber: String,
        firstName: String,
        lastName: String
    ): Boolean {
        // A true verification result returns false without creating anything.
        return if (isUserRegisteredUseCase.verifyMembership(
                membershipNumber,
                lastName,
                throwOnError = false
            )
        ) {
            false
        } else {
            // On this path the date goes through DateUtils.compactToSlashDate and the membership
            // number is trimmed, while password and zipCode stay null.
            createAccount(
                username,
                DateUtils.compactToSlashDate(dateOfBirth),
                membershipNumber.trim(),
                firstName,
                lastName
            )
            // Reached only when createAccount did not throw.
            true
        }
    }
}
