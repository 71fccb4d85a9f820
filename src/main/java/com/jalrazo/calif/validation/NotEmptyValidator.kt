package com.jalrazo.calif.validation

import unnamed.ValidationRuleResult
import unnamed.Validator

/** Fails for no value, an unchecked box (false) and a blank text. */
class NotEmptyValidator(private val failMessage: String) : Validator<Any?> {
    override fun validate(value: Any?): ValidationRuleResult =
        ValidationRuleResult(value == null || value == false || (value is String && value.isBlank()), failMessage)
}
