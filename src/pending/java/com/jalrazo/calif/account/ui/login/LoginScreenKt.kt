/*
 * Builds the login screen from LoginViewModel data and turns each user action into a LoginEvent
 * sent to one onEvent callback. LoginScreen converts several view model properties into dh8 states
 * with nd8.b, remembers a snackbar host and an account-creation launcher, and gives f7.A a top bar
 * lambda and a content lambda. The content lambda reads the states and calls LoginForm, which
 * emits a scrolling column: summary message, username and password fields, forgot-password link,
 * switches, log-in and create-account buttons, ActionButtons and ClubCodeSection. Most composables
 * here fold their changed mask, three bits per parameter, into a dirty value, may skip their body,
 * and register a lambda that calls them again with the same arguments.
 */
@file:JvmName("LoginScreenKt")

package com.jalrazo.calif.account.ui.login

import androidx.compose.foundation.ScrollKt
import androidx.compose.foundation.layout.BoxKt
import androidx.compose.foundation.layout.q
import androidx.compose.foundation.layout.t
import androidx.compose.foundation.layout.u
import androidx.compose.ui.Modifier
import androidx.compose.ui.focus.l
import androidx.compose.ui.platform.AndroidCompositionLocals_androidKt
import androidx.compose.ui.platform.k
import com.valritra.account.ui.create.AccountActivity
import com.common.app.domain.model.Endpoint
import kotlin.NoWhenBranchMatchedException
import kotlin.coroutines.EmptyCoroutineContext
import unnamed.a66
import unnamed.a74
import unnamed.bx8
import unnamed.c23
import unnamed.c97
import unnamed.ck2
import unnamed.d8
import unnamed.df8
import unnamed.dh8
import unnamed.du8
import unnamed.e50
import unnamed.e74
import unnamed.ea
import unnamed.ec8
import unnamed.es
import unnamed.f7
import unnamed.g01
import unnamed.go
import unnamed.hp3
import unnamed.hu1
import unnamed.hu3
import unnamed.i61
import unnamed.iy8
import unnamed.ja
import unnamed.kh7
import unnamed.kk9
import unnamed.m91
import unnamed.md2
import unnamed.n8
import unnamed.nd8
import unnamed.o93
import unnamed.p91
import unnamed.pa
import unnamed.pa7
import unnamed.q13
import unnamed.rf4
import unnamed.si9
import unnamed.sw3
import unnamed.tc
import unnamed.u71
import unnamed.u76
import unnamed.u87
import unnamed.uq3
import unnamed.ut0
import unnamed.v41
import unnamed.v7
import unnamed.v76
import unnamed.va0
import unnamed.vk8
import unnamed.wt8
import unnamed.y4
import unnamed.ya7
import unnamed.ye5
import unnamed.yp0

/**
 * Each read* helper returns the value of a dh8 state built in LoginScreen; they are called only
 * inside LoginScreen's content lambda, so the values are read when that lambda runs, not when
 * LoginScreen's body runs.
 */
private fun readInputFieldMap(state: dh8<HashMap<String, sw3>>): HashMap<String, sw3> {
    return state.value
}

private fun readSummaryMessage(state: dh8<LoginViewModel.SummaryMessageState?>): LoginViewModel.SummaryMessageState? {
    return state.value
}

private fun readPasswordState(state: dh8<v76?>): v76? {
    return state.value
}

private fun readUserNameLabel(state: dh8<String?>): String? {
    return state.value
}

private fun readRememberMe(state: dh8<Boolean>): Boolean {
    return state.value
}

private fun readLoginLoading(state: dh8<Boolean>): Boolean {
    return state.value
}

/**
 * UsernameField builds its field modifier from this value and FocusRequestEffect calls f() on it;
 * both go through this getter, so both use whatever object the state holds at that moment.
 */
internal fun getUsernameFocusRequester(state: ye5<androidx.compose.ui.focus.k>): androidx.compose.ui.focus.k {
    return state.value
}

/**
 * Emits up to four e50.O entries in a column: roadside assistance and become-a-member always,
 * insurance and membership only when their endpoint is non-null. The endpoints are only tested for
 * null; every click becomes a LoginEvent sent to onEvent.
 */
private fun ActionButtons(
    insuranceEndpoint: Endpoint?,
    membershipEndpoint: Endpoint?,
    onWebView: (String) -> Unit,
    onEvent: (LoginEvent) -> Unit,
    parentComposer: androidx.compose.runtime.a,
    changed: Int,
) {
    // dirty starts as changed; for each parameter whose slot in changed is 0 it gains 4 when
    // composer.U or composer.E returns true and 2 otherwise. Slots follow parameter order: 0xe,
    // 0x70, 0x380, 0x1c00.
    var dirty = changed
    val composer = parentComposer.i(948300500)
    if ((changed and 0xe) == 0) {
        dirty = (if (composer.U(insuranceEndpoint)) 4 else 2) or changed
    }
    if ((changed and 0x70) == 0) {
        dirty = dirty or (if (composer.U(membershipEndpoint)) 32 else 16)
    }
    if ((changed and 0x380) == 0) {
        dirty = dirty or (if (composer.E(onWebView)) 256 else 128)
    }
    if ((changed and 0x1c00) == 0) {
        dirty = dirty or (if (composer.E(onEvent)) 2048 else 1024)
    }
    // 0x16db keeps bit 0 plus the lowest and highest bit of each slot; 1170 is 2+16+128+1024,
    // every slot at its 2 mark with bit 0 clear. Example: a 4 mark on insuranceEndpoint gives
    // 1172, masked to 1168, so the body runs.
    if ((dirty and 0x16db) == 1170 && composer.j()) {
        composer.M()
    } else {
        // The cast throws ClassCastException when the value read through composer.n is not a go.
        val activity = composer.n(AndroidCompositionLocals_androidKt.g()) as go
        val modifierCompanion = Modifier.e3
        val columnModifier = t.h(modifierCompanion, 0.0f, 1, null)
        val measurePolicy = androidx.compose.foundation.layout.e.a(
            androidx.compose.foundation.layout.c.a.g(), tc.a_4.k(), composer, 0
        )
        val keyHash = u71.a(composer, 0)
        val localMap = composer.q()
        val materialized = androidx.compose.ui.a.f(composer, columnModifier)
        val node = androidx.compose.ui.node.c.f3
        val factory = node.a()
        // Node emission sequence used for every column and box in this file: the es check on
        // composer.k(), composer.H(), then composer.L(factory) if composer.g() is true or
        // composer.r() otherwise, then policy, local map, key hash and modifier written through
        // the si9 updater; a matching composer.v() follows the children.
        if (composer.k() !is es) {
            u71.c()
        }
        composer.H()
        if (composer.g()) {
            composer.L(factory)
        } else {
            composer.r()
        }
        val updater = si9.a(composer)
        si9.c(updater, measurePolicy, node.e())
        si9.c(updater, localMap, node.g())
        val setKeyHash = node.b()
        // updater.s and updater.o run only when updater.g() is true or updater.C() differs from
        // keyHash, so an equal stored hash is left alone.
        if (updater.g() || updater.C() != keyHash) {
            updater.s(keyHash)
            updater.o(keyHash, setKeyHash)
        }
        si9.c(updater, materialized, node.f())
        hu1.n(null, composer, 0, 1)
        val roadsideLabel = vk8.c(pa7.x1, composer, 0)
        val roadsideModifier = k.a(modifierCompanion, "roadside_assistance_cta")
        // Built anew on every pass, unlike the three stored handlers below. It sends RsoClicked
        // with true; the top bar icon in LoginScreen sends false, so the two entry points differ
        // only in that flag.
        val onRoadsideClick: () -> Unit = { onEvent(LoginEvent.RsoClicked(true, activity)) }
        val endPadding = 16f
        e50.O(
            roadsideLabel, roadsideModifier, onRoadsideClick, null,
            q.m(modifierCompanion, 0.0f, 0.0f, md2.f(endPadding), 0.0f, 11, null), null, composer, 24624, 40
        )
        // Each optional block sits between composer.V with a fixed key and composer.P; the pair
        // runs even when the endpoint is null, so only the content inside depends on the test.
        composer.V(-1930576371)
        if (insuranceEndpoint != null) {
            hu1.n(null, composer, 0, 1)
            val insuranceLabel = vk8.c(ya7.I1, composer, 0)
            val insuranceModifier = k.a(modifierCompanion, "insurance_pwol_cta")
            composer.V(-1246961124)
            // True when onEvent's slot holds 2048 or onWebView's holds 256, the marks set when
            // composer.E returned true for them. Example: dirty with onWebView at 256 forces a new
            // lambda even if one is stored.
            val invalid = ((dirty and 0x1c00) == 2048) or ((dirty and 0x380) == 256)
            var remembered = composer.C()
            // The value from composer.C() is reused unless invalid is true or it is the a_4.a()
            // object; then a new lambda capturing onEvent and onWebView goes to composer.s.
            if (invalid || remembered === androidx.compose.runtime.a.a_4.a()) {
                remembered = { onEvent(LoginEvent.PayInsuranceClicked(onWebView)) }
                composer.s(remembered)
            }
            val onInsuranceClick = remembered as () -> Unit
            composer.P()
            e50.O(
                insuranceLabel, insuranceModifier, onInsuranceClick, null,
                q.m(modifierCompanion, 0.0f, 0.0f, md2.f(endPadding), 0.0f, 11, null), null, composer, 24624, 40
            )
        }
        composer.P()
        composer.V(-1930562000)
        // Same pattern as the insurance block with ya7.J1 and PayMembershipClicked; both blocks
        // can appear together.
        if (membershipEndpoint != null) {
            hu1.n(null, composer, 0, 1)
            val membershipLabel = vk8.c(ya7.J1, composer, 0)
            val membershipModifier = k.a(modifierCompanion, "membership_pwol_cta")
            composer.V(-1246946691)
            val invalid = ((dirty and 0x1c00) == 2048) or ((dirty and 0x380) == 256)
            var remembered = composer.C()
            if (invalid || remembered === androidx.compose.runtime.a.a_4.a()) {
                remembered = { onEvent(LoginEvent.PayMembershipClicked(onWebView)) }
                composer.s(remembered)
            }
            val onMembershipClick = remembered as () -> Unit
            composer.P()
            e50.O(
                membershipLabel, membershipModifier, onMembershipClick, null,
                q.m(modifierCompanion, 0.0f, 0.0f, md2.f(endPadding), 0.0f, 11, null), null, composer, 24624, 40
            )
        }
        composer.P()
        // hu1.n(null, composer, 0, 1) also comes before the first entry and after the last, so
        // five calls surround four entries when both endpoints are set, and three surround two
        // when neither is.
        hu1.n(null, composer, 0, 1)
        val becomeMemberLabel = vk8.c(ya7.x, composer, 0)
        val becomeMemberModifier = k.a(modifierCompanion, "become_a_member_cta")
        composer.V(-1930542163)
        // Same rule as above with the terms swapped. BecomeAMemberClicked gets false here, while
        // the AccountCancelled link in SummaryMessage sends true.
        val invalid = ((dirty and 0x380) == 256) or ((dirty and 0x1c00) == 2048)
        var remembered = composer.C()
        if (invalid || remembered === androidx.compose.runtime.a.a_4.a()) {
            remembered = { onEvent(LoginEvent.BecomeAMemberClicked(false, onWebView)) }
            composer.s(remembered)
        }
        val onBecomeMemberClick = remembered as () -> Unit
        composer.P()
        e50.O(
            becomeMemberLabel, becomeMemberModifier, onBecomeMemberClick, null,
            q.m(modifierCompanion, 0.0f, 0.0f, md2.f(endPadding), 0.0f, 11, null), null, composer, 24624, 40
        )
        hu1.n(null, composer, 0, 1)
        composer.v()
    }
    // Nothing is registered when composer.l() is null; otherwise the lambda calls ActionButtons
    // with the same arguments and changed with bit 0 set, passed through kh7.a.
    composer.l()?.a { restartComposer: androidx.compose.runtime.a, _: Int ->
        ActionButtons(insuranceEndpoint, membershipEndpoint, onWebView, onEvent, restartComposer, kh7.a(changed or 1))
    }
}

/**
 * Computes no dirty value and always runs its body. Emits the stay-logged-in switch through v7.c
 * and, only when the fingerprint field's j() is true, an 8 spacer and a second switch.
 */
private fun StayLoggedInSwitches(
    inputFieldMap: Map<String, sw3>,
    onEvent: (LoginEvent) -> Unit,
    parentComposer: androidx.compose.runtime.a,
    changed: Int,
) {
    val composer = parentComposer.i(-1026758427)
    val activity = composer.n(AndroidCompositionLocals_androidKt.g()) as go
    // Both keys must be present: the !! throws NullPointerException when inputFieldMap lacks
    // stay_logged_in or use_fingerprint_log_in.
    val stayLoggedInField = inputFieldMap["stay_logged_in"]!!.d()
    val fingerprintField = inputFieldMap["use_fingerprint_log_in"]!!.d()
    val modifierCompanion = Modifier.e3
    val columnModifier = t.h(modifierCompanion, 0.0f, 1, null)
    val measurePolicy = androidx.compose.foundation.layout.e.a(
        androidx.compose.foundation.layout.c.a.g(), tc.a_4.k(), composer, 0
    )
    val keyHash = u71.a(composer, 0)
    val localMap = composer.q()
    val materialized = androidx.compose.ui.a.f(composer, columnModifier)
    val node = androidx.compose.ui.node.c.f3
    val factory = node.a()
    if (composer.k() !is es) {
        u71.c()
    }
    composer.H()
    if (composer.g()) {
        composer.L(factory)
    } else {
        composer.r()
    }
    val updater = si9.a(composer)
    si9.c(updater, measurePolicy, node.e())
    si9.c(updater, localMap, node.g())
    val setKeyHash = node.b()
    if (updater.g() || updater.C() != keyHash) {
        updater.s(keyHash)
        updater.o(keyHash, setKeyHash)
    }
    si9.c(updater, materialized, node.f())
    val stayLoggedInLabel = vk8.c(ya7.n2, composer, 0)
    val stayLoggedInModifier = k.a(modifierCompanion, "stay_logged_in_switch")
    val onStayLoggedInChange: (Boolean) -> Unit = { checked ->
        onEvent(LoginEvent.InputFieldUpdated("stay_logged_in", checked, activity))
    }
    val fieldStable = sw3.g
    // The mask puts sw3.g in the second slot, the field's, and 0x180 in the third, the modifier's.
    // Each toggle sends InputFieldUpdated with the same key string it was read under.
    v7.c(stayLoggedInLabel, stayLoggedInField, stayLoggedInModifier, onStayLoggedInChange, composer, (fieldStable shl 3) or 0x180, 0)
    composer.V(933245707)
    if (fingerprintField.j()) {
        u.a(t.i(modifierCompanion, md2.f(8f)), composer, 6)
        v7.c(
            vk8.c(ya7.i1, composer, 0), fingerprintField, k.a(modifierCompanion, "fingerprint_sign_in_switch"),
            { checked: Boolean -> onEvent(LoginEvent.InputFieldUpdated("use_fingerprint_log_in", checked, activity)) },
            composer, (fieldStable shl 3) or 0x180, 0
        )
    }
    composer.P()
    composer.v()
    composer.l()?.a { restartComposer: androidx.compose.runtime.a, _: Int ->
        StayLoggedInSwitches(inputFieldMap, onEvent, restartComposer, kh7.a(changed or 1))
    }
}

/**
 * Entry composable. Gathers state and callbacks, then hands f7.A a top bar lambda,
 * snackbarHostState, viewModel itself and a content lambda that calls LoginForm. Computes no dirty
 * value.
 */
fun LoginScreen(
    viewModel: LoginViewModel,
    onNativeCredentialRecovery: (String) -> Unit,
    onChangeClubCode: () -> Unit,
    onWebView: (String) -> Unit,
    parentComposer: androidx.compose.runtime.a,
    changed: Int,
) {
    val composer = parentComposer.i(537704132)
    // The ec8 is created only when composer.C() yields the a_4.a() object, with no other rebuild
    // condition, so later passes reuse the first one.
    composer.V(1739466125)
    var rememberedHostState = composer.C()
    if (rememberedHostState === androidx.compose.runtime.a.a_4.a()) {
        rememberedHostState = ec8()
        composer.s(rememberedHostState)
    }
    val snackbarHostState = rememberedHostState as ec8
    composer.P()
    val activity = composer.n(AndroidCompositionLocals_androidKt.g()) as go
    // The dh8 states made here are dereferenced only inside the content lambda, through the read*
    // helpers.
    val inputFieldMapState = nd8.b(viewModel.inputFieldMap, null, composer, 8, 1)
    val summaryMessageState = nd8.b(viewModel.summaryMessageState, null, composer, 8, 1)
    // The labels, endpoints and zipCode are plain properties read once per run of LoginScreen and
    // captured by the lambdas below.
    val userNameLabel = viewModel.userNameLabel
    val passwordVisibilityState = nd8.b(viewModel.passwordVisibility, null, composer, 8, 1)
    val forgotPasswordLabel = viewModel.forgotPasswordLabel
    val insuranceEndpoint = viewModel.insuranceEndpoint
    val membershipEndpoint = viewModel.membershipEndpoint
    val clubEndpoint = viewModel.clubEndpoint
    val clubNameState = nd8.b(viewModel.clubName, null, composer, 8, 1)
    val zipCode = viewModel.zipCode
    val rememberMeState = nd8.b(viewModel.rememberMe, null, composer, 8, 1)
    val loginLoadingState = nd8.b(viewModel.isLoginLoading, null, composer, 8, 1)
    // Only when result.b() is -1 and the returned intent has extras with arg_account_exists true
    // does it send ExistingMemberUpdated(AccountExists); a null intent, null extras or false value
    // do nothing.
    val createAccountLauncher = pa.a(ja(), { result: ea ->
        if (result.b() == -1) {
            val intent = result.a()
            if (intent != null) {
                val extras = intent.extras
                if (extras != null && extras.getBoolean("arg_account_exists")) {
                    viewModel.onEvent(LoginEvent.ExistingMemberUpdated(LoginViewModel.SummaryMessageState.AccountExists))
                }
            }
        }
    }, composer, 8)
    // Starts AccountActivity through createAccountLauncher, so its result reaches the callback
    // above; zipCode is the value read in this pass.
    val onCreateAccount: (String) -> Unit = { clubCode ->
        AccountActivity.start(activity, createAccountLauncher, zipCode, clubCode, null)
    }
    // rf4.a gets ON_START and a lambda that sends ScreenStarted with the current activity.
    rf4.a(androidx.lifecycle.h.a.ON_START, null, { viewModel.onEvent(LoginEvent.ScreenStarted(activity)) }, composer, 6, 2)
    f7.A(
        v41.e(1618709152, true, { topBarComposer: androidx.compose.runtime.a, topBarChanged: Int ->
            if ((topBarChanged and 0xb) == 2 && topBarComposer.j()) {
                topBarComposer.M()
            } else {
                val title = vk8.c(ya7.t1, topBarComposer, 0)
                topBarComposer.V(2056225931)
                // A null intent or null extras keeps the icon; only a present
                // ARGS_HIDE_BACK_BUTTON key removes it, whatever its value.
                val intent = activity.intent
                val extras = intent?.extras
                // The back icon is hidden when the launching intent asks for it.
                val navigationIcon = if (intent != null && extras != null && extras.containsKey("ARGS_HIDE_BACK_BUTTON")) {
                    null
                } else {
                    a66.c(c97.D0, topBarComposer, 0)
                }
                topBarComposer.P()
                // The navigation click calls l() on the activity's onBackPressedDispatcher; the
                // action icon sends RsoClicked(false, activity).
                n8.l(
                    title, null, null, navigationIcon, null,
                    { activity.onBackPressedDispatcher.l() },
                    null, a66.c(c97.v0, topBarComposer, 0), null,
                    { viewModel.onEvent(LoginEvent.RsoClicked(false, activity)) },
                    vk8.c(pa7.F2, topBarComposer, 0),
                    k.a(Modifier.e3, "roadside_assistance_icon_cta"), topBarComposer, 16781312,
                    48, 342
                )
            }
        }, composer, 54),
        null, null, false, snackbarHostState, viewModel, false, false, 0L, false, false, false,
        v41.e(-768334215, true, { contentComposer: androidx.compose.runtime.a, contentChanged: Int ->
            if ((contentChanged and 0xb) == 2 && contentComposer.j()) {
                contentComposer.M()
            } else {
                val endpointStable = Endpoint.c
                // The last mask puts Endpoint.c at shifts 15, 18 and 21, which are LoginForm's
                // slots for insuranceEndpoint, membershipEndpoint and clubEndpoint, and 8 in the
                // inputFieldMap slot. Example: if Endpoint.c were 2, that gives 8 + 0x10000 +
                // 0x80000 + 0x400000.
                LoginForm(
                    readInputFieldMap(inputFieldMapState),
                    readSummaryMessage(summaryMessageState),
                    userNameLabel,
                    readPasswordState(passwordVisibilityState),
                    forgotPasswordLabel,
                    insuranceEndpoint,
                    membershipEndpoint,
                    clubEndpoint,
                    readUserNameLabel(clubNameState),
                    zipCode,
                    readRememberMe(rememberMeState),
                    readLoginLoading(loginLoadingState),
                    onNativeCredentialRecovery,
                    onChangeClubCode,
                    onCreateAccount,
                    onWebView,
                    OnEventReference(viewModel),
                    contentComposer,
                    (endpointStable shl 15) or 8 or (endpointStable shl 18) or (endpointStable shl 21),
                    0
                )
            }
        }, composer, 54),
        composer, 1859590, 384, 3982
    )
    // Registers a call to LoginScreen with the same arguments and changed with bit 0 set, when
    // composer.l() is non-null.
    composer.l()?.a { restartComposer: androidx.compose.runtime.a, _: Int ->
        LoginScreen(viewModel, onNativeCredentialRecovery, onChangeClubCode, onWebView, restartComposer, kh7.a(changed or 1))
    }
}

/**
 * Emits the whole form and never skips its body. Two masks describe its seventeen parameters:
 * changed holds inputFieldMap through zipCode in ten slots from bit 1, and changed1 holds
 * rememberMe through onEvent, putting onWebView at 0x70000 and onEvent at 0x380000. Each callee's
 * mask is cut out of these by shifting.
 */
private fun LoginForm(
    inputFieldMap: Map<String, sw3>,
    summaryMessageState: LoginViewModel.SummaryMessageState?,
    userNameLabel: String,
    passwordVisibility: v76?,
    forgotPasswordLabel: String,
    insuranceEndpoint: Endpoint?,
    membershipEndpoint: Endpoint?,
    clubEndpoint: Endpoint?,
    clubName: String?,
    zipCode: String,
    rememberMe: Boolean,
    isLoginLoading: Boolean,
    onNativeCredentialRecovery: (String) -> Unit,
    onChangeClubCode: () -> Unit,
    onCreateAccount: (String) -> Unit,
    onWebView: (String) -> Unit,
    onEvent: (LoginEvent) -> Unit,
    parentComposer: androidx.compose.runtime.a,
    changed: Int,
    changed1: Int,
) {
    val composer = parentComposer.i(201285581)
    val activity = composer.n(AndroidCompositionLocals_androidKt.g()) as go
    // inputFieldMap must hold username and password; the !! throws NullPointerException otherwise.
    val usernameInputField = inputFieldMap["username"]!!.e()
    val passwordInputField = inputFieldMap["password"]!!.e()
    composer.V(1739609210)
    // lastRememberMe is created from the first rememberMe seen and kept across passes, so it holds
    // the value seen by the previous pass.
    var rememberedFlag = composer.C()
    val emptyHolder = androidx.compose.runtime.a.a_4
    if (rememberedFlag === emptyHolder.a()) {
        rememberedFlag = nd8.j(rememberMe, null, 2, null)
        composer.s(rememberedFlag)
    }
    val lastRememberMe = rememberedFlag as ye5<Boolean>
    composer.P()
    val focusManager = composer.n(m91.f()) as q13
    // The ck2.k scope is wrapped in p91 and stored once; later passes unwrap the same scope with
    // a().
    var scopeHolder = composer.C()
    if (scopeHolder === emptyHolder.a()) {
        val coroutineScope = ck2.k(EmptyCoroutineContext, composer)
        val holder = p91(coroutineScope)
        composer.s(holder)
        scopeHolder = holder
    }
    val scope = (scopeHolder as p91).a()
    // scrollState starts at 0 and is shared by the outer modifier and ScrollToStartEffect.
    val scrollState = ScrollKt.c(0, composer, 0, 1)
    composer.V(1739615302)
    // When the flag changes, clear focus and scroll the form back to the top.
    if (lastRememberMe.value != rememberMe) {
        // The stored flag is updated before the side effects, so they run once per change.
        // Example: stored false, rememberMe true: stored becomes true, q13.g runs, ck2.i gets a
        // lambda passing ScrollToStartEffect to va0.d; a next pass with true skips the block.
        lastRememberMe.value = rememberMe
        q13.g(focusManager, false, 1, null)
        ck2.i({ va0.d(scope, null, null, ScrollToStartEffect(scrollState), 3, null) }, composer, 0)
    }
    composer.P()
    composer.V(1739624138)
    // Created once; the username next action calls f() on it and u76.g receives the same object
    // for the password field.
    var rememberedRequester = composer.C()
    if (rememberedRequester === emptyHolder.a()) {
        rememberedRequester = androidx.compose.ui.focus.k()
        composer.s(rememberedRequester)
    }
    val passwordFocusRequester = rememberedRequester as androidx.compose.ui.focus.k
    composer.P()
    val modifierCompanion = Modifier.e3
    // Modifier order: foundation.b.d with the g01.a(u87.r) value, then t.f, then ScrollKt.f with
    // scrollState.
    val outerModifier = ScrollKt.f(
        t.f(androidx.compose.foundation.b.d(modifierCompanion, g01.a(u87.r, composer, 0), null, 2, null), 0.0f, 1, null),
        scrollState, false, null, false, 14, null
    )
    val arrangement = androidx.compose.foundation.layout.c.a
    val top = arrangement.g()
    val alignment = tc.a_4
    val outerPolicy = androidx.compose.foundation.layout.e.a(top, alignment.k(), composer, 0)
    val outerKeyHash = u71.a(composer, 0)
    val outerLocalMap = composer.q()
    val outerMaterialized = androidx.compose.ui.a.f(composer, outerModifier)
    val node = androidx.compose.ui.node.c.f3
    val outerFactory = node.a()
    if (composer.k() !is es) {
        u71.c()
    }
    composer.H()
    if (composer.g()) {
        composer.L(outerFactory)
    } else {
        composer.r()
    }
    val outerUpdater = si9.a(composer)
    si9.c(outerUpdater, outerPolicy, node.e())
    si9.c(outerUpdater, outerLocalMap, node.g())
    val outerSetKeyHash = node.b()
    if (outerUpdater.g() || outerUpdater.C() != outerKeyHash) {
        outerUpdater.s(outerKeyHash)
        outerUpdater.o(outerKeyHash, outerSetKeyHash)
    }
    si9.c(outerUpdater, outerMaterialized, node.f())
    val largeSpacing = 16f
    // The fields column adds md2.f(16) through q.k. Its composer.v() comes right after the
    // password field, so only the summary message and the two text fields get this padding.
    val fieldsModifier = q.k(modifierCompanion, md2.f(largeSpacing), 0.0f, 2, null)
    val fieldsPolicy = androidx.compose.foundation.layout.e.a(arrangement.g(), alignment.k(), composer, 0)
    val fieldsKeyHash = u71.a(composer, 0)
    val fieldsLocalMap = composer.q()
    val fieldsMaterialized = androidx.compose.ui.a.f(composer, fieldsModifier)
    val fieldsFactory = node.a()
    if (composer.k() !is es) {
        u71.c()
    }
    composer.H()
    if (composer.g()) {
        composer.L(fieldsFactory)
    } else {
        composer.r()
    }
    val fieldsUpdater = si9.a(composer)
    si9.c(fieldsUpdater, fieldsPolicy, node.e())
    si9.c(fieldsUpdater, fieldsLocalMap, node.g())
    val fieldsSetKeyHash = node.b()
    if (fieldsUpdater.g() || fieldsUpdater.C() != fieldsKeyHash) {
        fieldsUpdater.s(fieldsKeyHash)
        fieldsUpdater.o(fieldsKeyHash, fieldsSetKeyHash)
    }
    si9.c(fieldsUpdater, fieldsMaterialized, node.f())
    composer.V(-177150889)
    // A null summaryMessageState emits nothing. changed shr 3 moves summaryMessageState from 0x70
    // to 0xe and userNameLabel from 0x380 to 0x70; changed1 shr 9 moves onWebView to 0x380 and
    // onEvent to 0x1c00.
    if (summaryMessageState != null) {
        val shifted = changed shr 3
        val shifted1 = changed1 shr 9
        SummaryMessage(
            summaryMessageState, userNameLabel, onWebView, onEvent, composer,
            (shifted and 0x70) or (shifted and 0xe) or (shifted1 and 0x380) or (shifted1 and 0x1c00)
        )
    }
    composer.P()
    u.a(t.i(modifierCompanion, md2.f(largeSpacing)), composer, 6)
    composer.V(-177133708)
    var rememberedOnNext = composer.C()
    // Stored once with no rebuild condition; it captures only passwordFocusRequester, which is
    // itself created once, so the captured object stays current.
    if (rememberedOnNext === emptyHolder.a()) {
        val onNext: (a74) -> Unit = { passwordFocusRequester.f() }
        rememberedOnNext = onNext
        composer.s(rememberedOnNext)
    }
    val onNextAction = rememberedOnNext as (a74) -> Unit
    composer.P()
    // keyboardActions is rebuilt each pass around the stored onNextAction and replaces
    // UsernameField's default.
    val keyboardActions = androidx.compose.foundation.text.c(null, null, onNextAction, null, null, null, 59, null)
    val fieldStable = sw3.g
    val shiftedChanged1 = changed1 shr 9
    val onEventBits = shiftedChanged1 and 0x1c00
    // The label slot comes from (changed shr 6) and 0xe, sw3.g fills the field slot, and onEvent's
    // bits move to 0x1c00; defaults is 0, so every argument is used as given.
    UsernameField(
        userNameLabel, usernameInputField, keyboardActions, onEvent, composer,
        ((changed shr 6) and 0xe) or (fieldStable shl 3) or onEventBits, 0
    )
    val smallSpacing = 8f
    u.a(t.i(modifierCompanion, md2.f(smallSpacing)), composer, 6)
    val passwordModifier = k.a(modifierCompanion, "password")
    // Not stored: a new lambda each pass, like the mask-click lambda passed to u76.g.
    val onPasswordChange: (String) -> Unit = { value ->
        onEvent(LoginEvent.InputFieldUpdated("password", value, activity))
    }
    composer.V(-177115873)
    // XOR with 0x180000 sorts onEvent's slot. Slot 0 gives 0x180000, above 0x100000, so
    // composer.U(onEvent) decides. A slot of 0x100000 makes the second test true. 0x80000 and
    // 0x180000 give false without calling composer.U.
    val onEventChangedBits = (0x380000 and changed1) xor 0x180000
    // The done lambda is rebuilt when this is true or nothing is stored yet.
    val passwordDoneInvalid = onEventChangedBits > 1048576 && composer.U(onEvent) || (changed1 and 0x180000) == 1048576
    var rememberedOnDone = composer.C()
    if (passwordDoneInvalid || rememberedOnDone === emptyHolder.a()) {
        rememberedOnDone = { onEvent(LoginEvent.InputFieldCompleted("password")) }
        composer.s(rememberedOnDone)
    }
    val onPasswordDone = rememberedOnDone as () -> Unit
    composer.P()
    // u76.g gets passwordFocusRequester, passwordInputField and passwordVisibility. sw3.g goes to
    // shift 21, and passwordVisibility moves from changed's 0x1c00 to 0xe000000 by shl 15. The
    // mask click sends PasswordMaskClicked with the value it receives.
    u76.g(
        passwordModifier, null, 0, null, null, null, passwordFocusRequester, passwordInputField, passwordVisibility,
        onPasswordChange, onPasswordDone,
        { visibility: v76 -> onEvent(LoginEvent.PasswordMaskClicked(visibility, activity)) }, null, false, composer,
        0x180006 or (fieldStable shl 21) or ((changed shl 15) and 0xe000000), 0, 12350
    )
    // Matches the fields column's composer.H(); the forgot link, switches and later entries follow
    // it, before the outer column's final composer.v().
    composer.v()
    u.a(t.i(modifierCompanion, md2.f(smallSpacing)), composer, 6)
    val forgotModifier = k.a(q.k(modifierCompanion, md2.f(4f), 0.0f, 2, null), "forgot_password_cta")
    composer.V(2056386937)
    // Rebuilt when any captured callback tests as changed: onEvent by the rule above,
    // onNativeCredentialRecovery in 0x380 (XOR 0x180, threshold 256) and onWebView in 0x70000 (XOR
    // 0x30000, threshold 131072).
    val forgotInvalidPart =
        (onEventChangedBits > 1048576 && composer.U(onEvent) || (changed1 and 0x180000) == 1048576) or
            (((changed1 and 0x380) xor 0x180) > 256 && composer.U(onNativeCredentialRecovery) || (changed1 and 0x180) == 256)
    val onWebViewChangedBits = (0x70000 and changed1) xor 0x30000
    val forgotInvalid = forgotInvalidPart or
        (onWebViewChangedBits > 131072 && composer.U(onWebView) || (changed1 and 0x30000) == 131072)
    var rememberedOnForgot = composer.C()
    if (forgotInvalid || rememberedOnForgot === emptyHolder.a()) {
        rememberedOnForgot = { onEvent(LoginEvent.ForgotPasswordClicked(onNativeCredentialRecovery, onWebView)) }
        composer.s(rememberedOnForgot)
    }
    val onForgotClick = rememberedOnForgot as () -> Unit
    composer.P()
    // forgotPasswordLabel moves from changed's 0xe000 to 0xe by shr 12; 0x30 fills the modifier
    // slot.
    y4.G(forgotPasswordLabel, forgotModifier, null, onForgotClick, composer, ((changed shr 12) and 0xe) or 0x30, 4)
    u.a(t.i(modifierCompanion, md2.f(smallSpacing)), composer, 6)
    // onEvent moves from changed1's 0x380000 to 0x70 by shr 15; 8 goes in the inputFieldMap slot.
    StayLoggedInSwitches(inputFieldMap, onEvent, composer, ((changed1 shr 15) and 0x70) or 8)
    // The buttons column, padded by q.i with md2.f(16f), holds only the log-in and create-account
    // buttons and closes before ActionButtons.
    val buttonsModifier = q.i(modifierCompanion, md2.f(largeSpacing))
    val buttonsPolicy = androidx.compose.foundation.layout.e.a(arrangement.g(), alignment.k(), composer, 0)
    val buttonsKeyHash = u71.a(composer, 0)
    val buttonsLocalMap = composer.q()
    val buttonsMaterialized = androidx.compose.ui.a.f(composer, buttonsModifier)
    val buttonsFactory = node.a()
    if (composer.k() !is es) {
        u71.c()
    }
    composer.H()
    if (composer.g()) {
        composer.L(buttonsFactory)
    } else {
        composer.r()
    }
    val buttonsUpdater = si9.a(composer)
    si9.c(buttonsUpdater, buttonsPolicy, node.e())
    si9.c(buttonsUpdater, buttonsLocalMap, node.g())
    val buttonsSetKeyHash = node.b()
    if (buttonsUpdater.g() || buttonsUpdater.C() != buttonsKeyHash) {
        buttonsUpdater.s(buttonsKeyHash)
        buttonsUpdater.o(buttonsKeyHash, buttonsSetKeyHash)
    }
    si9.c(buttonsUpdater, buttonsMaterialized, node.f())
    u.a(t.i(modifierCompanion, md2.f(smallSpacing)), composer, 6)
    val logInLabel = vk8.c(ya7.t1, composer, 0)
    // The third argument is false whenever isLoginLoading is true. The click lambda is not stored
    // and sends LogInClicked with the activity.
    y4.s(k.a(modifierCompanion, "log_in_cta"), logInLabel, !isLoginLoading, { onEvent(LoginEvent.LogInClicked(activity)) }, composer, 6, 0)
    u.a(t.i(modifierCompanion, md2.f(smallSpacing)), composer, 6)
    val createAccountLabel = vk8.c(ya7.b0, composer, 0)
    val createAccountModifier = k.a(modifierCompanion, "create_an_account_cta")
    composer.V(-177066152)
    // onCreateAccount's slot is changed1's 0xe000 (XOR 0x6000, threshold 16384); onEvent and
    // onWebView use the rules above.
    val onEventInvalid = onEventChangedBits > 1048576 && composer.U(onEvent) || (0x180000 and changed1) == 1048576
    val createInvalid =
        (((0xe000 and changed1) xor 0x6000) > 16384 && composer.U(onCreateAccount) || (changed1 and 0x6000) == 16384) or
            onEventInvalid or
            (onWebViewChangedBits > 131072 && composer.U(onWebView) || (changed1 and 0x30000) == 131072)
    var rememberedOnCreate = composer.C()
    if (createInvalid || rememberedOnCreate === emptyHolder.a()) {
        rememberedOnCreate = { onEvent(LoginEvent.CreateAnAccountClicked(onCreateAccount, onWebView)) }
        composer.s(rememberedOnCreate)
    }
    val onCreateClick = rememberedOnCreate as () -> Unit
    composer.P()
    y4.w(createAccountModifier, createAccountLabel, null, false, onCreateClick, composer, 6, 12)
    u.a(t.i(modifierCompanion, md2.f(24f)), composer, 6)
    composer.v()
    val endpointStable = Endpoint.c
    val shifted15 = changed shr 15
    // shr 15 moves insuranceEndpoint from 0x70000 to 0xe and membershipEndpoint from 0x380000 to
    // 0x70, with Endpoint.c ORed into both; onWebView arrives at 0x380 and onEvent at 0x1c00.
    ActionButtons(
        insuranceEndpoint, membershipEndpoint, onWebView, onEvent, composer,
        (shifted15 and 0x70) or ((shifted15 and 0xe) or endpointStable or (endpointStable shl 3)) or
            (shiftedChanged1 and 0x380) or onEventBits
    )
    val shifted21 = changed shr 21
    val shifted3 = changed1 shr 3
    // shr 21 moves clubEndpoint, clubName and zipCode from 0x1c00000, 0xe000000 and 0x70000000 to
    // 0xe, 0x70 and 0x380; onChangeClubCode keeps 0x1c00; changed1 shr 3 puts onWebView at 0xe000
    // and onEvent at 0x70000.
    ClubCodeSection(
        clubEndpoint, clubName, zipCode, onChangeClubCode, onWebView, onEvent, composer,
        (shifted21 and 0x380) or ((shifted21 and 0xe) or endpointStable or (shifted21 and 0x70)) or
            (changed1 and 0x1c00) or (0xe000 and shifted3) or (shifted3 and 0x70000)
    )
    u.a(t.i(modifierCompanion, md2.f(64f)), composer, 6)
    composer.v()
    // Only changed gets bit 0; changed1 goes through kh7.a as received.
    composer.l()?.a { restartComposer: androidx.compose.runtime.a, _: Int ->
        LoginForm(
            inputFieldMap, summaryMessageState, userNameLabel, passwordVisibility, forgotPasswordLabel,
            insuranceEndpoint, membershipEndpoint, clubEndpoint, clubName, zipCode, rememberMe, isLoginLoading,
            onNativeCredentialRecovery, onChangeClubCode, onCreateAccount, onWebView, onEvent, restartComposer,
            kh7.a(changed or 1), kh7.a(changed1)
        )
    }
}

/**
 * Emits an o93.b entry for a non-null clubEndpoint, then a box holding yp0.b with club name and
 * zip code; both clicks become LoginEvents. Six slots run from 0xe (clubEndpoint) to 0x70000
 * (onEvent).
 */
private fun ClubCodeSection(
    clubEndpoint: Endpoint?,
    clubName: String?,
    zipCode: String,
    onChangeClubCode: () -> Unit,
    onWebView: (String) -> Unit,
    onEvent: (LoginEvent) -> Unit,
    parentComposer: androidx.compose.runtime.a,
    changed: Int,
) {
    var dirty = changed
    val composer = parentComposer.i(-136310713)
    if ((changed and 0xe) == 0) {
        dirty = (if (composer.U(clubEndpoint)) 4 else 2) or changed
    }
    if ((changed and 0x70) == 0) {
        dirty = dirty or (if (composer.U(clubName)) 32 else 16)
    }
    if ((changed and 0x380) == 0) {
        dirty = dirty or (if (composer.U(zipCode)) 256 else 128)
    }
    if ((changed and 0x1c00) == 0) {
        dirty = dirty or (if (composer.E(onChangeClubCode)) 2048 else 1024)
    }
    if ((changed and 0xe000) == 0) {
        dirty = dirty or (if (composer.E(onWebView)) 16384 else 8192)
    }
    if ((changed and 0x70000) == 0) {
        dirty = dirty or (if (composer.E(onEvent)) 131072 else 65536)
    }
    // 0x5b6db keeps bit 0 and the low and high bit of all six slots; 74898 is
    // 2+16+128+1024+8192+65536, every slot at its 2 mark.
    if ((0x5b6db and dirty) == 74898 && composer.j()) {
        composer.M()
    } else {
        val modifierCompanion = Modifier.e3
        val horizontalPadding = 12f
        val columnModifier = q.k(modifierCompanion, md2.f(horizontalPadding), 0.0f, 2, null)
        val top = androidx.compose.foundation.layout.c.a.g()
        val alignment = tc.a_4
        val columnPolicy = androidx.compose.foundation.layout.e.a(top, alignment.k(), composer, 0)
        val columnKeyHash = u71.a(composer, 0)
        val columnLocalMap = composer.q()
        val columnMaterialized = androidx.compose.ui.a.f(composer, columnModifier)
        val node = androidx.compose.ui.node.c.f3
        val columnFactory = node.a()
        if (composer.k() !is es) {
            u71.c()
        }
        composer.H()
        if (composer.g()) {
            composer.L(columnFactory)
        } else {
            composer.r()
        }
        val columnUpdater = si9.a(composer)
        si9.c(columnUpdater, columnPolicy, node.e())
        si9.c(columnUpdater, columnLocalMap, node.g())
        val columnSetKeyHash = node.b()
        if (columnUpdater.g() || columnUpdater.C() != columnKeyHash) {
            columnUpdater.s(columnKeyHash)
            columnUpdater.o(columnKeyHash, columnSetKeyHash)
        }
        si9.c(columnUpdater, columnMaterialized, node.f())
        composer.V(-679161940)
        if (clubEndpoint != null) {
            composer.V(-981888559)
            // Rebuilt when onWebView's slot holds 16384 or onEvent's holds 131072.
            val invalid = ((0xe000 and dirty) == 16384) or ((dirty and 0x70000) == 131072)
            var remembered = composer.C()
            if (invalid || remembered === androidx.compose.runtime.a.a_4.a()) {
                remembered = { onEvent(LoginEvent.ClubEndpointClicked(onWebView)) }
                composer.s(remembered)
            }
            val onClubClick = remembered as () -> Unit
            composer.P()
            o93.b(onClubClick, composer, 0)
        }
        composer.P()
        val boxModifier = q.k(modifierCompanion, md2.f(horizontalPadding), 0.0f, 2, null)
        // BoxKt.h with alignment.o() and false gives the box's measure policy.
        val boxPolicy = BoxKt.h(alignment.o(), false)
        val boxKeyHash = u71.a(composer, 0)
        val boxLocalMap = composer.q()
        val boxMaterialized = androidx.compose.ui.a.f(composer, boxModifier)
        val boxFactory = node.a()
        if (composer.k() !is es) {
            u71.c()
        }
        composer.H()
        if (composer.g()) {
            composer.L(boxFactory)
        } else {
            composer.r()
        }
        val boxUpdater = si9.a(composer)
        si9.c(boxUpdater, boxPolicy, node.e())
        si9.c(boxUpdater, boxLocalMap, node.g())
        val boxSetKeyHash = node.b()
        if (boxUpdater.g() || boxUpdater.C() != boxKeyHash) {
            boxUpdater.s(boxKeyHash)
            boxUpdater.o(boxKeyHash, boxSetKeyHash)
        }
        si9.c(boxUpdater, boxMaterialized, node.f())
        composer.V(-981879724)
        // Rebuilt when onEvent holds 131072 or onChangeClubCode holds 2048; the event carries the
        // callback itself rather than calling it.
        val invalid = ((0x70000 and dirty) == 131072) or ((dirty and 0x1c00) == 2048)
        var remembered = composer.C()
        if (invalid || remembered === androidx.compose.runtime.a.a_4.a()) {
            remembered = { onEvent(LoginEvent.ChangeClubCodeClicked(onChangeClubCode)) }
            composer.s(remembered)
        }
        val onChangeClick = remembered as () -> Unit
        composer.P()
        // dirty shr 3 moves clubName from 0x70 to 0xe and zipCode from 0x380 to 0x70.
        val shifted = dirty shr 3
        yp0.b(clubName, zipCode, onChangeClick, composer, (shifted and 0x70) or (shifted and 0xe))
        // Two closes, in reverse order of their composer.H() calls: the box, then the column.
        composer.v()
        composer.v()
    }
    composer.l()?.a { restartComposer: androidx.compose.runtime.a, _: Int ->
        ClubCodeSection(clubEndpoint, clubName, zipCode, onChangeClubCode, onWebView, onEvent, restartComposer, kh7.a(changed or 1))
    }
}

/**
 * Emits a title and an optional description, both colored from u87.C when isSpecificCall is true
 * and u87.o otherwise. Callers pass 384, presetting the isSpecificCall slot, or 432, which also
 * presets the description slot for a literal null.
 */
private fun SummaryCard(
    title: String,
    description: String?,
    isSpecificCall: Boolean,
    parentComposer: androidx.compose.runtime.a,
    changed: Int,
) {
    var dirty = changed
    var composer = parentComposer.i(-951072150)
    if ((changed and 0xe) == 0) {
        dirty = (if (composer.U(title)) 4 else 2) or changed
    }
    if ((changed and 0x70) == 0) {
        dirty = dirty or (if (composer.U(description)) 32 else 16)
    }
    if ((changed and 0x380) == 0) {
        dirty = dirty or (if (composer.a(isSpecificCall)) 256 else 128)
    }
    // 0x2db keeps bit 0 and the low and high bit of three slots; 146 is 2+16+128.
    if ((dirty and 0x2db) == 146 && composer.j()) {
        composer.M()
    } else {
        val modifierCompanion = Modifier.e3
        val columnModifier = t.h(modifierCompanion, 0.0f, 1, null)
        val horizontalAlignment = tc.a_4.g()
        val columnPolicy = androidx.compose.foundation.layout.e.a(
            androidx.compose.foundation.layout.c.a.g(), horizontalAlignment, composer, 48
        )
        val keyHash = u71.a(composer, 0)
        val localMap = composer.q()
        val materialized = androidx.compose.ui.a.f(composer, columnModifier)
        val node = androidx.compose.ui.node.c.f3
        val factory = node.a()
        if (composer.k() !is es) {
            u71.c()
        }
        composer.H()
        if (composer.g()) {
            composer.L(factory)
        } else {
            composer.r()
        }
        val updater = si9.a(composer)
        si9.c(updater, columnPolicy, node.e())
        si9.c(updater, localMap, node.g())
        val setKeyHash = node.b()
        if (updater.g() || updater.C() != keyHash) {
            updater.s(keyHash)
            updater.o(keyHash, setKeyHash)
        }
        si9.c(updater, materialized, node.f())
        val textAlignCompanion = wt8.b
        val titleAlign = textAlignCompanion.a()
        val titleStyle = kk9.L(g01.a(if (isSpecificCall) u87.C else u87.o, composer, 0), composer, 0, 0)
        val titleModifier = k.a(modifierCompanion, "summary_title")
        val titleTextAlign = wt8.h(titleAlign)
        bx8.b(
            title, titleModifier, 0L, 0L, null, null, null, 0L, null, titleTextAlign, 0L, 0, false, 0, 0, null, titleStyle,
            composer, (dirty and 0xe) or 0x30, 0, 65020
        )
        composer.V(-1762406831)
        // An empty description counts as none: neither the 16 spacer nor the second text is
        // emitted.
        if (description != null && description.length != 0) {
            u.a(t.i(modifierCompanion, md2.f(16f)), composer, 6)
            val descriptionAlign = textAlignCompanion.a()
            val descriptionStyle = kk9.Q(g01.a(if (isSpecificCall) u87.C else u87.o, composer, 0), 0L, 0, composer, 0, 6)
            bx8.b(
                description, k.a(modifierCompanion, "summary_description"), 0L, 0L, null, null, null, 0L, null,
                wt8.h(descriptionAlign), 0L, 0, false, 0, 0, null, descriptionStyle, composer,
                ((dirty shr 3) and 0xe) or 0x30, 0, 65020
            )
        }
        composer.P()
        composer.v()
    }
    composer.l()?.a { restartComposer: androidx.compose.runtime.a, _: Int ->
        SummaryCard(title, description, isSpecificCall, restartComposer, kh7.a(changed or 1))
    }
}

private fun SummaryMessage(
    summaryMessageState: LoginViewModel.SummaryMessageState,
    userNameLabel: String,
    onWebView: (String) -> Unit,
    onEvent: (LoginEvent) -> Unit,
    parentComposer: androidx.compose.runtime.a,
    changed: Int,
) {
    var dirty = changed
    val composer = parentComposer.i(943580084)
    if ((changed and 0xe) == 0) {
        dirty = (if (composer.U(summaryMessageState)) 4 else 2) or changed
    }
    if ((changed and 0x70) == 0) {
        dirty = dirty or (if (composer.U(userNameLabel)) 32 else 16)
    }
    if ((changed and 0x380) == 0) {
        dirty = dirty or (if (composer.E(onWebView)) 256 else 128)
    }
    if ((changed and 0x1c00) == 0) {
        dirty = dirty or (if (composer.E(onEvent)) 2048 else 1024)
    }
    if ((dirty and 0x16db) == 1170 && composer.j()) {
        composer.M()
    } else {
        val modifierCompanion = Modifier.e3
        val columnModifier = t.h(modifierCompanion, 0.0f, 1, null)
        val columnPolicy = androidx.compose.foundation.layout.e.a(
            androidx.compose.foundation.layout.c.a.g(), tc.a_4.k(), composer, 0
        )
        val keyHash = u71.a(composer, 0)
        val localMap = composer.q()
        val materialized = androidx.compose.ui.a.f(composer, columnModifier)
        val node = androidx.compose.ui.node.c.f3
        val factory = node.a()
        if (composer.k() !is es) {
            u71.c()
        }
        composer.H()
        if (composer.g()) {
            composer.L(factory)
        } else {
            composer.r()
        }
        val updater = si9.a(composer)
        si9.c(updater, columnPolicy, node.e())
        si9.c(updater, localMap, node.g())
        val setKeyHash = node.b()
        if (updater.g() || updater.C() != keyHash) {
            updater.s(keyHash)
            updater.o(keyHash, setKeyHash)
        }
        si9.c(updater, materialized, node.f())
        val spacing = 16f
        u.a(t.i(modifierCompanion, md2.f(spacing)), composer, 6)
        // InvalidCredentials and AccountLocked format their description with userNameLabel through
        // vk8.d. These two and AccountCancelled pass true for isSpecificCall; AccountExists and
        // ProfileDeleted pass false.
        when (summaryMessageState) {
            LoginViewModel.SummaryMessageState.InvalidCredentials -> {
                composer.V(-832412182)
                SummaryCard(
                    vk8.c(ya7.N1, composer, 0), vk8.d(ya7.u1, arrayOf<Any?>(userNameLabel), composer, 64), true,
                    composer, 384
                )
                composer.P()
            }
            LoginViewModel.SummaryMessageState.AccountLocked -> {
                composer.V(-832402628)
                SummaryCard(
                    vk8.c(ya7.W0, composer, 0), vk8.d(ya7.V0, arrayOf<Any?>(userNameLabel), composer, 64), true,
                    composer, 384
                )
                composer.P()
            }
            LoginViewModel.SummaryMessageState.AccountCancelled -> {
                composer.V(-34329963)
                SummaryCard(vk8.c(ya7.g, composer, 0), null, true, composer, 432)
                u.a(t.i(modifierCompanion, md2.f(spacing)), composer, 6)
                val cancelledText = vk8.c(ya7.f, composer, 0)
                val linkResource = ya7.q1
                // fullText joins the cancelled text and the link label with one space; the label
                // read again as linkText marks the part tied to the click.
                val fullText = cancelledText + " " + vk8.c(linkResource, composer, 0)
                val linkText = vk8.c(linkResource, composer, 0)
                composer.V(-832373951)
                // Rebuilt when onEvent holds 2048 or onWebView holds 256.
                val invalid = ((dirty and 0x1c00) == 2048) or ((dirty and 0x380) == 256)
                var remembered = composer.C()
                if (invalid || remembered === androidx.compose.runtime.a.a_4.a()) {
                    remembered = { onEvent(LoginEvent.BecomeAMemberClicked(true, onWebView)) }
                    composer.s(remembered)
                }
                val onLinkClick = remembered as () -> Unit
                composer.P()
                val underline = du8.b.d()
                val linkColor = g01.a(u87.D, composer, 0)
                val linkStyle = df8(
                    linkColor, 0L, null, null, null, null, null, 0L, null, null, null, 0L, underline, null, null,
                    null, 61438, null
                )
                // hp3.d gets fullText, one ut0 with linkText, the click and the g01.a(u87.D) and
                // du8.b.d() style, plus a kk9.Q style merged with an iy8 built around wt8.b.a().
                hp3.d(
                    fullText, listOf(ut0(linkText, onLinkClick, linkStyle)), null,
                    kk9.Q(g01.a(u87.C, composer, 0), 0L, 0, composer, 0, 6)
                        .P(
                            iy8(
                                0L, 0L, null, null, null, null, null, 0L, null, null, null, 0L, null, null,
                                null, wt8.b.a(), 0, 0L, null, null, null, 0, 0, null, 16744447, null
                            )
                        ),
                    composer, ut0.d shl 3, 4
                )
                composer.P()
            }
            LoginViewModel.SummaryMessageState.AccountExists -> {
                composer.V(-832350091)
                SummaryCard(vk8.c(ya7.v, composer, 0), null, false, composer, 432)
                composer.P()
            }
            LoginViewModel.SummaryMessageState.ProfileDeleted -> {
                composer.V(-832342214)
                SummaryCard(vk8.c(ya7.S1, composer, 0), null, false, composer, 432)
                composer.P()
            }
            else -> {
                // Any state besides the five handled ones opens and closes its own group, then
                // throws NoWhenBranchMatchedException.
                composer.V(-832413070)
                composer.P()
                throw NoWhenBranchMatchedException()
            }
        }
        composer.v()
    }
    composer.l()?.a { restartComposer: androidx.compose.runtime.a, _: Int ->
        SummaryMessage(summaryMessageState, userNameLabel, onWebView, onEvent, restartComposer, kh7.a(changed or 1))
    }
}

/**
 * Username field through d8.h with a trailing clear icon; the focus callback sends
 * InputFieldCompleted when c23.a() is false. defaults values 1, 2, 4 and 8 flag the four arguments
 * in order.
 */
private fun UsernameField(
    userNameLabel: String,
    usernameInputField: sw3,
    keyboardActions: androidx.compose.foundation.text.c?,
    onEvent: (LoginEvent) -> Unit,
    parentComposer: androidx.compose.runtime.a,
    changed: Int,
    defaults: Int,
) {
    var dirty = changed
    val composer = parentComposer.i(-694439797)
    // A flagged argument fills its slot's low bits (6, 0x30, 0x180, 0xc00), so no composer check
    // runs for it; only keyboardActions is actually replaced, below.
    if ((defaults and 1) != 0) {
        dirty = changed or 6
    } else if ((changed and 0xe) == 0) {
        dirty = (if (composer.U(userNameLabel)) 4 else 2) or changed
    }
    if ((defaults and 2) != 0) {
        dirty = dirty or 0x30
    } else if ((changed and 0x70) == 0) {
        dirty = dirty or (if (composer.U(usernameInputField)) 32 else 16)
    }
    val actionsDefault = defaults and 4
    var actions = keyboardActions
    if (actionsDefault != 0) {
        dirty = dirty or 0x180
    } else if ((changed and 0x380) == 0) {
        dirty = dirty or (if (composer.U(keyboardActions)) 256 else 128)
    }
    if ((defaults and 8) != 0) {
        dirty = dirty or 0xc00
    } else if ((changed and 0x1c00) == 0) {
        dirty = dirty or (if (composer.E(onEvent)) 2048 else 1024)
    }
    if ((dirty and 0x16db) == 1170 && composer.j()) {
        composer.M()
    } else {
        // actions takes c.g.a() only when defaults has 4; LoginForm passes 0.
        if (actionsDefault != 0) {
            actions = androidx.compose.foundation.text.c.g.a()
        }
        val activity = composer.n(AndroidCompositionLocals_androidKt.g()) as go
        composer.V(1481764720)
        var rememberedRequester = composer.C()
        val emptyHolder = androidx.compose.runtime.a.a_4
        if (rememberedRequester === emptyHolder.a()) {
            // The object sits inside an nd8.j state, so FocusRequestEffect, started from the clear
            // icon, reads it through that same state.
            rememberedRequester = nd8.j(androidx.compose.ui.focus.k(), null, 2, null)
            composer.s(rememberedRequester)
        }
        val usernameFocusRequester = rememberedRequester as ye5<androidx.compose.ui.focus.k>
        composer.P()
        var scopeHolder = composer.C()
        if (scopeHolder === emptyHolder.a()) {
            val coroutineScope = ck2.k(EmptyCoroutineContext, composer)
            val holder = p91(coroutineScope)
            composer.s(holder)
            scopeHolder = holder
        }
        val scope = (scopeHolder as p91).a()
        val imeAction = hu3.b.d()
        val keyboardType = e74.b.c()
        val keyboardOptions = androidx.compose.foundation.text.d(0, null, keyboardType, imeAction, null, null, null, 115, null)
        val fieldModifier = k.a(l.a(Modifier.e3, getUsernameFocusRequester(usernameFocusRequester)), "username")
        val onValueChange: (String) -> Unit = { value ->
            onEvent(LoginEvent.InputFieldUpdated("username", value, activity))
        }
        // Clear button, shown only while the username is not empty.
        val trailingIcon = v41.e(-988582553, true, { iconComposer: androidx.compose.runtime.a, iconChanged: Int ->
            if ((iconChanged and 0xb) == 2 && iconComposer.j()) {
                iconComposer.M()
            } else if ((usernameInputField.h() as CharSequence).length > 0) {
                // The click sends an empty username first, then hands FocusRequestEffect to va0.d
                // in scope.
                uq3.a({
                    onEvent(LoginEvent.InputFieldUpdated("username", "", activity))
                    va0.d(scope, null, null, FocusRequestEffect(usernameFocusRequester), 3, null)
                }, null, false, null, null, i61.a_4.a(), iconComposer, 196608, 30)
            }
        }, composer, 54)
        composer.V(1481806132)
        // Only onEvent is captured, so only its 2048 mark forces a rebuild.
        val invalid = (dirty and 0x1c00) == 2048
        var rememberedOnFocus = composer.C()
        if (invalid || rememberedOnFocus === emptyHolder.a()) {
            val onFocus: (c23) -> Unit = { focusState ->
                if (!focusState.a()) {
                    onEvent(LoginEvent.InputFieldCompleted("username"))
                }
            }
            rememberedOnFocus = onFocus
            composer.s(rememberedOnFocus)
        }
        val onFocusChanged = rememberedOnFocus as (c23) -> Unit
        composer.P()
        // The label slot is dirty and 0xe, sw3.g and the field bits share the second slot, actions
        // moves from 0x380 to 0xe000000 by shl 18, and 0x30000 is preset.
        d8.h(
            userNameLabel, usernameInputField, onValueChange, fieldModifier, false, trailingIcon, null, keyboardOptions,
            actions, false, 0.0f, null, null, null, false, onFocusChanged, null, false, composer,
            0x30000 or (dirty and 0xe) or (sw3.g shl 3) or (dirty and 0x70) or ((dirty shl 18) and 0xe000000), 0, 228944
        )
    }
    // The restart call gets actions as resolved in this run, with the original defaults.
    val restartActions = actions
    composer.l()?.a { restartComposer: androidx.compose.runtime.a, _: Int ->
        UsernameField(userNameLabel, usernameInputField, restartActions, onEvent, restartComposer, kh7.a(changed or 1), defaults)
    }
}
