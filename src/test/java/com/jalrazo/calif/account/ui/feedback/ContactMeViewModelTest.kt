/*
 * Builds ContactMeViewModel from the account graph without a server and drives it through onEvent.
 * It reads form state from observeForm's value, a map keyed by field name whose entries carry
 * value, isEnabled and isValid. The type helper waits for each event to be applied, so every
 * assertion sees the state after the event.
 */
package com.jalrazo.calif.account.ui.feedback

import androidx.test.core.app.ApplicationProvider
import com.jalrazo.calif.account.AccountTestGraph
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import unnamed.ContactMeMethod
import unnamed.ContactMeModel
import unnamed.User
import unnamed.ValidationEngine

/** The contact-me form: which details it asks for and which it refuses. */
@RunWith(RobolectricTestRunner::class)
class ContactMeViewModelTest {
    private lateinit var graph: AccountTestGraph

    @Before
    fun setUp() {
        graph = AccountTestGraph(ApplicationProvider.getApplicationContext())
    }

    private fun viewModel() =
        ContactMeViewModel(graph.analytics, graph.clubSettingsResolver, ValidationEngine(), graph.accountManagerHelper, graph.app)

    private fun ContactMeViewModel.type(field: String, value: Any?) {
        // The wait compares by identity (!==), so it ends once a different form object is
        // published, even if that object's contents equal the old one.
        val before = observeForm().value
        onEvent(FeedbackUiEvent.InputFieldUpdateEvent(field, value))
        graph.idleUntil { observeForm().value !== before }
    }

    @Test
    fun callMeAsksForAPhoneNumberAndRefusesAShortOne() {
        val viewModel = viewModel()
        val form = viewModel.observeForm()
        assertTrue(form.value["email"]!!.isEnabled)
        assertFalse(form.value["phone"]!!.isEnabled)

        // Choosing CallMe swaps the enabled contact field from email to phone.
        viewModel.type("contact_method", ContactMeMethod.CallMe)
        assertTrue(form.value["phone"]!!.isEnabled)
        assertFalse(form.value["email"]!!.isEnabled)

        // Nine digits are refused and ten are accepted, e.g. "555123456" fails while "5551234567"
        // passes.
        viewModel.type("phone", "555123456")
        assertFalse(form.value["phone"]!!.isValid)
        viewModel.type("phone", "5551234567")
        assertTrue(form.value["phone"]!!.isValid)

        viewModel.type("membership_number", "4290123456789012")
        viewModel.type("first_name", "Ann")
        viewModel.type("last_name", "Lee")
        var submitted: ContactMeModel? = null
        viewModel.onEvent(FeedbackUiEvent.SubmitEvent { submitted = it })
        // The model holds the typed number, names and phone, with an empty string where no email
        // was entered.
        assertEquals(ContactMeModel("4290123456789012", "Ann", "Lee", "", "5551234567"), submitted)
    }

    @Test
    fun aMemberOnFileKeepsNameAndNumber() {
        // Set before the view model is built, so its number and names fill the form and those
        // fields stay disabled.
        graph.accountManagerHelper.setCurrentUser(
            User("ann", "4290123456789012", "94105", "004", "c-1").apply { firstName = "Ann"; lastName = "Lee" }
        )
        val form = viewModel().observeForm().value
        assertEquals("4290123456789012", form["membership_number"]!!.value)
        assertEquals("Ann", form["first_name"]!!.value)
        assertFalse(form["membership_number"]!!.isEnabled)
        assertFalse(form["last_name"]!!.isEnabled)
    }

    @Test
    fun aMembershipNumberWithLettersIsRefused() {
        val viewModel = viewModel()
        // The value mixes spaces and a trailing letter with digits, and validation refuses it.
        viewModel.type("membership_number", "4290 1234 5678 901A")
        assertFalse(viewModel.observeForm().value["membership_number"]!!.isValid)
    }
}
