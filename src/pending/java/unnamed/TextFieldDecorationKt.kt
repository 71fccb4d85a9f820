/*
 * Renders a labeled text input for an InputField: a label, a styled Material3 TextField, and a row
 * below it that shows either a validation error (icon plus message) or supporting text, optionally
 * followed by a character counter. Each edit goes through filterDigitsAndLimit before it reaches
 * the caller's onValueChange. Focus changes go through onFocusChangedState, which uses a
 * remembered flag to drop the first focus event. The flag is set back to true whenever the field
 * is hidden, so the field drops its first event again each time it reappears.
 */
package unnamed

import androidx.compose.foundation.Image
import androidx.compose.foundation.border
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.defaultMinSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.foundation.text.KeyboardActions
import androidx.compose.foundation.text.KeyboardOptions
import androidx.compose.material3.Text
import androidx.compose.material3.TextField
import androidx.compose.material3.TextFieldDefaults
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.focus.FocusState
import androidx.compose.ui.focus.onFocusChanged
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.res.colorResource
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.pluralStringResource
import androidx.compose.ui.semantics.SemanticsPropertyReceiver
import androidx.compose.ui.semantics.clearAndSetSemantics
import androidx.compose.ui.semantics.contentDescription
import androidx.compose.ui.semantics.semantics
import androidx.compose.ui.text.TextStyle
import androidx.compose.ui.text.input.KeyboardType
import androidx.compose.ui.text.input.VisualTransformation
import androidx.compose.ui.unit.Dp
import androidx.compose.ui.unit.dp

@Composable
fun LabeledTextField(
    label: String,
    inputField: InputField<String>,
    onValueChange: (String) -> Unit,
    modifier: Modifier = Modifier,
    enabled: Boolean = true,
    trailingIcon: (@Composable () -> Unit)? = null,
    visualTransformation: VisualTransformation = VisualTransformation.None,
    keyboardOptions: KeyboardOptions = KeyboardOptions.Default,
    keyboardActions: KeyboardActions = KeyboardActions.Default,
    singleLine: Boolean = true,
    height: Dp = 48.dp,
    supportingText: String? = null,
    supportingTextStyle: TextStyle = regularTextStyle(colorResource(R.color.input_supporting_text)),
    maxLength: Int? = null,
    showCounter: Boolean = false,
    onFocusChanged: ((FocusState) -> Unit)? = null,
    placeholder: (@Composable () -> Unit)? = null,
    isError: Boolean = false,
) {
  // Kept across recompositions; true means the next focus callback is dropped. It starts true so
  // the focus event fired when the field first composes is not passed to the caller.
  val isFirstFocusEvent = remember { mutableStateOf(true) }
  if (inputField.isVisible) {
    Column(modifier = Modifier.fillMaxWidth(), verticalArrangement = Arrangement.Top, horizontalAlignment = Alignment.Start) {
      // The label's semantics are cleared to nothing, and the same text becomes the TextField's
      // contentDescription, so screen readers announce the label once, as part of the field.
      Text(
          text = label,
          modifier = Modifier.clearAndSetSemantics { emptyClearSemantics(this) },
          style = mediumTextStyle(colorResource(if (isError) R.color.input_accent else R.color.input_label)),
      )
      Spacer(modifier = Modifier.height(4.dp))
      // The shown text always comes from inputField.value, so an edit that filterDigitsAndLimit
      // rejects leaves the displayed text unchanged.
      TextField(
          value = inputField.value,
          onValueChange = { value -> filterDigitsAndLimit(keyboardOptions, maxLength, onValueChange, value) },
          modifier = modifier
              .defaultMinSize(minHeight = TextFieldDefaults.MinHeight)
              .height(height)
              .fillMaxWidth()
              .onFocusChanged { onFocusChangedState(onFocusChanged, isFirstFocusEvent, it) }
              .semantics { applySemanticsLabel(label, this) }
              .then(
                  if (isError) {
                    // In the error state the field is outlined with a 6dp-rounded border around
                    // the TextField's own 4dp shape.
                    Modifier.border(1.dp, colorResource(R.color.input_error_border), RoundedCornerShape(6.dp))
                  } else {
                    Modifier
                  }
              ),
          enabled = enabled,
          textStyle = if (isError) {
            mediumTextStyle(colorResource(R.color.input_accent))
          } else {
            semiBoldTextStyle(colorResource(R.color.input_text))
          },
          placeholder = placeholder,
          trailingIcon = trailingIcon,
          visualTransformation = visualTransformation,
          keyboardOptions = keyboardOptions,
          keyboardActions = keyboardActions,
          singleLine = singleLine,
          shape = RoundedCornerShape(4.dp),
          colors = if (isError) {
            // In the error state the container is transparent, so only the border marks the field.
            // Indicator lines are hidden in both states.
            TextFieldDefaults.colors(
                focusedContainerColor = Color.Transparent,
                unfocusedContainerColor = Color.Transparent,
                disabledContainerColor = Color.Transparent,
                cursorColor = colorResource(R.color.input_cursor),
                focusedIndicatorColor = Color.Transparent,
                unfocusedIndicatorColor = Color.Transparent,
                disabledIndicatorColor = Color.Transparent,
            )
          } else {
            TextFieldDefaults.colors(
                focusedContainerColor = colorResource(R.color.input_container),
                unfocusedContainerColor = colorResource(R.color.input_container),
                disabledContainerColor = colorResource(R.color.input_container),
                cursorColor = colorResource(R.color.input_cursor),
                focusedIndicatorColor = Color.Transparent,
                unfocusedIndicatorColor = Color.Transparent,
                disabledIndicatorColor = Color.Transparent,
            )
          },
      )
      // The gap below the field shrinks in the error state.
      Spacer(modifier = Modifier.height(if (isError) 4.dp else 12.dp))
      // Merged semantics make the icon, the message and the counter a single accessibility node.
      Row(
          modifier = Modifier.fillMaxWidth().semantics(mergeDescendants = true) { emptySemantics(this) },
          horizontalArrangement = Arrangement.Start,
          verticalAlignment = Alignment.Top,
      ) {
        // The error needs a validation object, an explicit false for isValid and a non-empty
        // message, and it takes the place of supportingText. It does not depend on isError: an
        // invalid validation with isError false still shows the message, in the validation-message
        // colour.
        if (inputField.validation?.isValid == false && !inputField.validation?.errorMessage.isNullOrEmpty()) {
          Image(
              painter = painterResource(R.drawable.ic_input_error),
              contentDescription = null,
              modifier = Modifier.padding(top = 4.dp),
          )
          Spacer(modifier = Modifier.width(6.dp))
          Text(
              text = inputField.validation?.errorMessage ?: "",
              modifier = Modifier.weight(1f),
              style = if (isError) {
                semiBoldTextStyle(colorResource(R.color.input_error_message))
              } else {
                regularTextStyle(colorResource(R.color.input_validation_message))
              },
          )
        } else if (supportingText != null && supportingText.length > 0) {
          Text(text = supportingText, modifier = Modifier.weight(1f), style = supportingTextStyle)
        }
        if (showCounter && maxLength != null) {
          // The plural form is picked by maxLength, and the current length and maxLength are the
          // format arguments. For "abc" with maxLength 10, those arguments are 3 and 10.
          val semanticsDescription = pluralStringResource(
              R.plurals.input_character_count,
              maxLength,
              inputField.value.length,
              maxLength,
          )
          // The visible counter reads "3/10" for that same case. It counts the stored value, which
          // is already digit-filtered.
          Text(
              text = inputField.value.length.toString() + "/" + maxLength,
              modifier = Modifier.semantics { applySemanticsDescription(semanticsDescription, this) },
              style = regularTextStyle(colorResource(R.color.input_accent)),
          )
        }
      }
    }
  } else {
    // While the field is hidden the flag is set back to true, so the first focus event after it
    // reappears is dropped again.
    setFirstFocusedState(isFirstFocusEvent, true)
  }
}

/**
 * True while the next focus event is still due to be dropped.
 */
fun isFirstFocused(state: MutableState<Boolean>): Boolean {
    return state.value
}

/**
 * Sets no properties, so the merged row exposes only what its children contribute.
 */
private fun emptySemantics(scope: SemanticsPropertyReceiver) {
}

/**
 * Sets no properties, so the cleared label has no semantics of its own.
 */
private fun emptyClearSemantics(scope: SemanticsPropertyReceiver) {
}

fun setFirstFocusedState(state: MutableState<Boolean>, value: Boolean) {
    state.value = value
}

// Number keyboards accept digits only; input longer than maxLength is rejected.
fun filterDigitsAndLimit(inputState: KeyboardOptions, maxLength: Int?, onValueChange: (String) -> Unit, value: String): Unit {
  // Only KeyboardType.Number filters, so "12a3" becomes "123". Every other keyboard type passes
  // the text through unchanged.
  val filteredValue: String = if (inputState . keyboardType == KeyboardType.Number) { value.filter { it.isDigit() } } else { value }
  // The check runs after filtering and drops the whole edit rather than cutting it. With a Number
  // keyboard and maxLength 3, pasting "1a2b3c4" filters to "1234" and is dropped, while "1a2b3"
  // becomes "123" and is passed on. A null maxLength means no limit.
  if ((maxLength == null) || (filteredValue . length <= maxLength)) {
    onValueChange(filteredValue)
  }
}

// The first focus event after the field appears is swallowed; later ones are forwarded.
fun onFocusChangedState(onFocused: ((FocusState) -> Unit)?, isFirstFocusEvent: MutableState<Boolean>, it: FocusState): Unit {
  // The first call only flips the flag to false. When onFocused is null, later events are ignored
  // too.
  if (isFirstFocused(isFirstFocusEvent)) {
    setFirstFocusedState(isFirstFocusEvent, false)
  } else if (onFocused != null) {
    onFocused(it)
  }
}

private fun applySemanticsLabel(label: String, scope: SemanticsPropertyReceiver) {
    // Makes the field announce its label, standing in for the label Text whose semantics were
    // cleared.
    scope.contentDescription = label
}

private fun applySemanticsDescription(description: String, scope: SemanticsPropertyReceiver) {
    // Replaces the raw "n/max" text with the plural description when the counter is announced.
    scope.contentDescription = description
}
