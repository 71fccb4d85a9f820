package unnamed

import android.app.Activity
import android.content.Intent
import androidx.activity.result.ActivityResultLauncher
import androidx.appcompat.app.AlertDialog
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.text.KeyboardActions
import androidx.compose.foundation.text.KeyboardOptions
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.Clear
import androidx.compose.material.icons.filled.CameraAlt
import androidx.compose.material3.ExperimentalMaterial3Api
import androidx.compose.material3.Icon
import androidx.compose.material3.OutlinedTextField
import androidx.compose.material3.Switch
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.focus.FocusState
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.painter.Painter
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.AnnotatedString
import androidx.compose.ui.text.TextStyle
import androidx.compose.ui.text.input.OffsetMapping
import androidx.compose.ui.text.input.TransformedText
import androidx.compose.ui.text.input.VisualTransformation
import androidx.compose.ui.unit.TextUnit
import androidx.compose.ui.unit.dp

/*
 * Kit pieces the feedback and contact-me forms name: their scaffold and bars, fields, switch,
 * buttons, the display mask, the form checks, and the result launcher they start activities with.
 */

/** Starts an activity for its result. */
typealias ResultLauncher = ActivityResultLauncher<Intent>

/** Whether a form field takes input (a verified member's details are shown read-only). */
val PaymentMethodField.isEditable: Boolean get() = isEnabled

/** The field as it is now, to hand to a text field. */
fun PaymentMethodField.snapshot(): PaymentMethodField = copy()

/** The field's value as text. */
val PaymentMethodField.text: String get() = value?.toString().orEmpty()

/** The field as a switch shows it. */
fun PaymentMethodField.asBooleanField(): InputField<Boolean> =
    InputField(value as Boolean, isValid || !isTouched, isEnabled, isRequired)

/** The field as a text row shows it. */
fun PaymentMethodField.asTextField(): InputField<String> = current()

/** True when every enabled, required field of the form passed its rules. */
fun isFormValid(fields: Map<String, PaymentMethodField>): Boolean = areAllFieldsValid(fields)

/** True when no enabled, required field of the form has an error in its summary. */
fun hasSummaryEnabled(fields: Map<String, Any>): Boolean =
    fields.values.filterIsInstance<PaymentMethodField>().all { !it.isEnabled || !it.isRequired || !it.summary.hasError() }

/**
 * Shows digits in the slots ('#') of [mask], with the mask's other characters between them:
 * "4155550123" through "(###) ###-####" shows as "(415) 555-0123".
 */
class MaskFormatter(private val mask: String) : VisualTransformation {
    override fun filter(text: AnnotatedString): TransformedText {
        val raw = text.text
        val out = StringBuilder()
        // original offset -> transformed offset, one entry per raw character and one for the end
        val toTransformed = IntArray(raw.length + 1)
        var rawIndex = 0
        for (slot in mask) {
            if (rawIndex >= raw.length) break
            if (slot == '#') {
                toTransformed[rawIndex] = out.length
                out.append(raw[rawIndex++])
            } else {
                out.append(slot)
            }
        }
        while (rawIndex < raw.length) {
            toTransformed[rawIndex] = out.length
            out.append(raw[rawIndex++])
        }
        toTransformed[raw.length] = out.length
        val mapping = object : OffsetMapping {
            override fun originalToTransformed(offset: Int): Int = toTransformed[offset.coerceIn(0, raw.length)]
            override fun transformedToOriginal(offset: Int): Int =
                (0..raw.length).lastOrNull { toTransformed[it] <= offset } ?: 0
        }
        return TransformedText(AnnotatedString(out.toString()), mapping)
    }
}

/** A view model's screen under [topBar] (the account forms' scaffold). */
@Composable
fun AaaAccountScreenComponent(
    topBar: @Composable () -> Unit,
    baseViewModel: BaseViewModel,
    content: @Composable () -> Unit,
) {
    DebugScreen(topBar = topBar, viewModel = baseViewModel, scrollable = false, content = content)
}

/** A view model's screen under [titleBar] showing [screenContent]. */
@Composable
fun DebugScreen(
    titleBar: @Composable () -> Unit,
    viewModel: BaseViewModel,
    screenContent: @Composable () -> Unit,
) {
    DebugScreen(topBar = titleBar, viewModel = viewModel, scrollable = false, content = screenContent)
}

/** The account forms' top bar: [title] and a back button. */
@Composable
fun AccountTopAppBar(title: String, defaultBackNavigationAction: () -> Unit) {
    TitleBar(title = title, onBack = defaultBackNavigationAction)
}

/** A top bar with [title], a back button and, when given, an action icon. */
@Composable
fun TitleBar(title: String, onBackClicked: () -> Unit, actionIcon: Painter?) {
    TitleBar(title = title, onBack = onBackClicked, moreButtonIcon = actionIcon)
}

/** A form's text field for [inputField], showing its error once the field was left. */
@Composable
fun FormInputField(
    label: String,
    inputField: PaymentMethodField,
    onValueChange: (String) -> Unit,
    visualTransformation: VisualTransformation = VisualTransformation.None,
    keyboardOptions: KeyboardOptions = KeyboardOptions.Default,
    keyboardActions: KeyboardActions = KeyboardActions.Default,
    maxLength: Int? = null,
    onFocusChanged: ((FocusState) -> Unit)? = null,
) {
    TextFieldDecorationBox(
        label = label,
        inputField = inputField,
        onValueChange = onValueChange,
        modifier = Modifier.fillMaxWidth(),
        visualTransformation = visualTransformation,
        keyboardOptions = keyboardOptions,
        keyboardActions = keyboardActions,
        maxLength = maxLength,
        onFocusChanged = onFocusChanged,
    )
}

/** A labelled multi-line text field. */
@Composable
fun TextFieldRow(
    label: String,
    text: InputField<String>,
    modifier: Modifier = Modifier,
    onValueChange: (String) -> Unit,
) {
    OutlinedTextField(
        value = text.value,
        onValueChange = onValueChange,
        modifier = modifier.fillMaxWidth(),
        label = { Text(label) },
        enabled = text.isEnabled,
        isError = !text.isValid,
        minLines = 4,
    )
}

/** A full-width row with [label] and a switch showing [state]. */
@Composable
fun SwitchRow(
    label: String,
    state: InputField<Boolean>,
    modifier: Modifier = Modifier,
    onValueChange: (Boolean) -> Unit,
) {
    Row(
        modifier = modifier.fillMaxWidth().padding(horizontal = 16.dp, vertical = 8.dp),
        verticalAlignment = Alignment.CenterVertically,
    ) {
        Text(label, modifier = Modifier.weight(1f))
        Switch(checked = state.value, onCheckedChange = onValueChange, enabled = state.isEnabled)
    }
}

/** A selectable row showing [text]. */
@Composable
fun SelectableRow(isSelected: Boolean, text: String, onClick: () -> Unit) {
    SelectableRow(selected = isSelected, onClick = onClick) { Text(text) }
}

/** The form's submit button, enabled while [isEnabled]. */
@Composable
fun PrimaryButton(title: String, isEnabled: Boolean, onClick: () -> Unit) {
    PrimaryButton(text = title, enabled = isEnabled, onClick = onClick)
}

/** A filled button, enabled while the form's summary has no error ([hasSummary]). */
@Composable
fun BaseButton(
    modifier: Modifier = Modifier,
    hasSummary: Boolean,
    text: String,
    onClick: () -> Unit,
) {
    PrimaryButton(modifier = modifier, text = text, enabled = hasSummary, onClick = onClick)
}

/** Body text in [color] with [lineHeight]. */
@Composable
fun bodyTextStyle(color: Color, lineHeight: TextUnit): TextStyle = TextStyles.createFootnoteStyle(color, lineHeight)

/** The icon of a field's clear button. */
val CancelIcon: @Composable () -> Unit = {
    Icon(imageVector = Icons.Filled.Clear, contentDescription = stringResource(R.string.clear_zip_code))
}

/** The icon of the membership number field's scan button. */
@Composable
fun ScanCardIcon() {
    Icon(imageVector = Icons.Filled.CameraAlt, contentDescription = stringResource(R.string.title_membership_number_screen))
}

/** Shows a dialog with [titleRes], [messageRes] and one button ([buttonRes]) that closes it. */
fun Activity.showInfoDialog(titleRes: Int, messageRes: Int, buttonRes: Int) {
    AlertDialog.Builder(this)
        .setTitle(titleRes)
        .setMessage(messageRes)
        .setPositiveButton(buttonRes) { dialog, _ -> dialog.dismiss() }
        .show()
}

/** The feedback graph's page titles, named through the shared string holder. */
val StringResources.FeedbackS1_Feedback: Int get() = R.string.main_menu_item_feedback
val StringResources.Contact_Me: Int get() = R.string.contact_me
