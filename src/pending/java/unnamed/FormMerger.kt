package unnamed

/**
 * Copies a previously fetched form's field values into this form when both
 * forms have the same id and the same shape.
 *
 * Fields that accept a previous value take the value of the matching field
 * of the previous form; nested sections are merged the same way.
 */
fun FormNode.mergeForms(previous: FormNode) {
    if (this.id() != previous.id()) return
    mergeSections(this.rootSection(), previous.rootSection())
}

private fun mergeSections(section: FormNode.FormSection, previousSection: FormNode.FormSection?) {
    // Mismatching fields indicate that the forms are different, and we shouldn't merge them
    if (previousSection == null) return
    if (section.fields().size != previousSection.fields().size) return

    section.fields().forEachIndexed { index, field ->
        val previousField = previousSection.fields()[index]

        // A bare return here exits mergeSections entirely. Fields before the mismatch stay merged,
        // and later ones are left untouched.
        if (field.key() != previousField.key()) return
        if (field.type() != previousField.type()) return

        if (field.acceptsPreviousValue()) {
            field.setValue(previousField.value())
        }

        // Sub-sections are merged whether or not the field itself accepts a previous value.
        field.subSection()?.let { subSection ->
            mergeSections(subSection, previousField.subSection())
        }
    }
}
