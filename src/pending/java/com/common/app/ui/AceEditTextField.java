/*
 * A labelled text input assembled in code: a label, an edit box with a right icon laid over it,
 * and a bottom row that holds a hint/validation view and a character counter. The constructor
 * reads the XML attributes and then builds and configures every child view. Attaching to a window
 * adds those views to this layout, so they are fully set up before they are shown. The field's
 * status sets its look: applyStatus switches between the editable, disabled, non-editable and
 * validation styles and tells a status watcher when the status changes. Focus changes run the
 * validator, set the status and show or hide the soft keyboard.
 */
package com.common.app.ui;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Typeface;
import android.graphics.drawable.Drawable;
import android.text.Editable;
import android.text.InputFilter;
import android.text.InputType;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.google.android.material.textfield.TextInputEditText;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashSet;
import java.util.List;

import unnamed.Colors;
import unnamed.ContextColors;
import unnamed.DecimalInputFilter;
import unnamed.Dimens;
import unnamed.DrawableResources;
import unnamed.FieldStatus;
import unnamed.ResourceIds;
import unnamed.StatusWatcher;
import unnamed.Strings;
import unnamed.StyleableResources;
import unnamed.Styles;
import unnamed.ValidatableField;
import unnamed.ValidationError;
import unnamed.ValidationResult;
import unnamed.Validator;

public class AceEditTextField extends LinearLayout implements ValidatableField {
    /**
     * Statuses in which the user cannot type; isEditable and the return to NORMAL in applyStatus
     * both test against this set.
     */
    public static final HashSet<FieldStatus> UNEDITABLE_STATUSES =
        new HashSet<>(Arrays.asList(FieldStatus.NON_EDITABLE, FieldStatus.DISABLED));

    /**
     * The attribute's own keyboard code (see setKeyboardInputType), not an InputType constant; 7
     * by default, which falls to plain text.
     */
    public int keyboardInputType;
    public int maxLength;
    public int rightIconActiveResId;
    /**
     * Only NORMAL, DISABLED and NON_EDITABLE change the editable layout; the verification statuses
     * only restyle the background and message.
     */
    public FieldStatus status = FieldStatus.NORMAL;

    public boolean multiline;
    public boolean actionIconOnText;
    public boolean lengthFilterDisabled;
    public boolean showCharCount;
    public boolean optional;
    public boolean persistentHint;
    public boolean hasActionIcon;
    public int rightIconResId;
    public int imeOptions;

    /**
     * An optional dimension resource for the edit box height; -1 means none was given, so the
     * height comes from multiline and inputHeight.
     */
    public int heightResId;

    public String labelText;
    public String hint;

    /**
     * Receives icon taps through onIconClicked; when hasActionIcon is set, setupEditText installs
     * a listener that clears the text.
     */
    public IconClickListener actionIconClickListener;
    /**
     * Set through the overridden setOnFocusChangeListener and called by FocusChangeHandler after
     * it has done its own handling.
     */
    public View.OnFocusChangeListener focusChangeListener;
    public TextWatcher textWatcher;
    public Validator validator;
    public StatusWatcher statusWatcher;
    public TextChangedListener simpleTextChangedWatcher;

    public TextInputEditText editText;
    public TextView labelView;
    public ImageView iconView;

    /**
     * Shows the hint and validation text below the box; refreshHintLayout resets it and
     * applyValidationResult can show a pass or fail result.
     */
    public HintView inputLayout;
    public String validationMessage;
    public String hintMessage;

    public TextView charCountView;
    public LinearLayout bottomLayout;
    public FrameLayout contentLayout;

    /**
     * All child views are built and configured here through readAttributes; they are added to this
     * layout only when it is attached.
     */
    public AceEditTextField(Context context, AttributeSet attrs) {
        super(context, attrs);
        readAttributes(attrs);
    }

    /**
     * Runs on each attach; margins go through getMarginParams, so this view must already carry
     * margin-capable layout params from its parent.
     */
    public void setupRootLayout() {
        setOrientation(VERTICAL);
        setMinimumWidth(getDimensionPx(Dimens.fieldMinWidth));
        setBackgroundColor(getResources().getColor(android.R.color.transparent, null));
        setMargins(this, 0, 0, 0, getDimensionPx(Dimens.spacingSmall));
        addChildViews();
    }

    public void addChildViews() {
        // The guard keeps a second attach from adding the same children again.
        if (getChildCount() == 0) {
            addView(labelView);
            addView(contentLayout);
            addView(bottomLayout);
        }
    }

    /**
     * The hint view has weight 1 and the counter wraps its content, so the counter sits at the end
     * of the row and the hint takes the rest.
     */
    public void setupBottomRow() {
        setupHintLayout();
        setupCharCountView();
        bottomLayout.setOrientation(HORIZONTAL);
        setLinearLayoutParams(bottomLayout, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT, 0f);
        bottomLayout.addView(inputLayout);
        bottomLayout.addView(charCountView);
    }

    /**
     * The FrameLayout lets the icon overlap the edit box at its top end; updateEditTextPadding
     * keeps the text clear of it.
     */
    public void setupContentLayout() {
        setupIcon();
        setupEditText();
        setLinearLayoutParams(contentLayout, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT, 0f);
        contentLayout.addView(editText);
        contentLayout.addView(iconView);
    }

    /**
     * Layout params are set before setMargins because setMargins casts the existing params to
     * MarginLayoutParams.
     */
    public void setupLabel() {
        labelView.setTextAppearance(Styles.textAppearanceLabel);
        labelView.setTextAlignment(View.TEXT_ALIGNMENT_TEXT_START);
        setLinearLayoutParams(labelView, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT, 0f);
        setMargins(labelView, 0, 0, 0, getDimensionPx(Dimens.spacingSmall));
        // The label wraps to at most 3 lines.
        setMultiLine(labelView, 3);
        setLabel(labelText);
    }

    public void setupCharCountView() {
        charCountView.setTextAppearance(Styles.textAppearanceCharCount);
        charCountView.setGravity(Gravity.END);
        setLinearLayoutParams(charCountView, ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT, 0f);
        setMargins(
            charCountView,
            getDimensionPx(Dimens.charCountMarginStart),
            getDimensionPx(Dimens.spacingSmall),
            0,
            getDimensionPx(Dimens.spacingSmall));
        // Shows the initial count, or hides the counter when there is no maxLength or counting is
        // off.
        setCharCountStatus(editText.getText() == null ? 0 : editText.getText().length());
    }

    /**
     * Both messages are passed to the hint view before it is reset, and its params are set before
     * the margins for the same reason as in setupLabel.
     */
    public void setupHintLayout() {
        inputLayout.setPersistentHint(persistentHint);
        setHintMessage(hintMessage);
        setValidationMessage(validationMessage);
        setLinearLayoutParams(inputLayout, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT, 1f);
        setMargins(inputLayout, 0, getDimensionPx(Dimens.spacingSmall), 0, getDimensionPx(Dimens.spacingSmall));
        refreshHintLayout();
    }

    /**
     * The icon is placed at the top end of the content frame and starts with the resting right
     * icon.
     */
    public void setupIcon() {
        iconView.setOnClickListener(getIconOnClickListener());
        setLayoutParamsWithGravity(iconView, ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT, Gravity.TOP | Gravity.END);
        setInputFieldRightIcon(rightIconResId);
    }

    /**
     * Height rule: an explicit heightResId wins; otherwise multiline fields wrap their content and
     * single-line fields use the fixed inputHeight.
     */
    public void setupEditText() {
        if (heightResId == -1) {
            setLayoutParamsWithGravity(editText, ViewGroup.LayoutParams.MATCH_PARENT, multiline ? ViewGroup.LayoutParams.WRAP_CONTENT : getDimensionPx(Dimens.inputHeight), null);
        } else {
            setLayoutParamsWithGravity(editText, ViewGroup.LayoutParams.MATCH_PARENT, getDimensionPx(heightResId), null);
        }
        editText.setTextAppearance(Styles.textAppearanceInput);
        editText.setTextAlignment(TEXT_ALIGNMENT_TEXT_START);
        editText.setGravity(multiline ? (Gravity.START | Gravity.TOP) : Gravity.CENTER_VERTICAL);
        editText.setOnFocusChangeListener(new FocusChangeHandler());
        editText.addTextChangedListener(textWatcher);
        applyEnabledStyle(); // Start with an enabled style by default
        if (hasActionIcon) {
            // An action icon with no resource given falls back to the clear icon, and its click
            // clears the text and focuses the field.
            rightIconActiveResId = rightIconActiveResId == 0 ? ResourceIds.icClear : rightIconActiveResId;
            setActionIconClickListener(createClearIconListener());
        }
        // Passing false picks the resting icon because the field has no focus yet, unless it
        // already holds text.
        setActionIcon(false);
        // Multiline fields grow up to 20 lines but keep a minimum height of one input row.
        if (multiline) {
            setMinimumHeight(getDimensionPx(Dimens.inputHeight));
            setMultiLine(editText, 20);
        } else {
            setSingleLineMode(editText, true);
        }
        // Applying the input type here also sets the IME options and may swap in a phone text
        // watcher.
        setKeyboardInputType(keyboardInputType);
        updateFilters();
        setPlaceHolder(hint);
    }

    /**
     * Builds FrameLayout params, so this only suits children of contentLayout; a null gravity
     * keeps the FrameLayout default.
     */
    public void setLayoutParamsWithGravity(View view, int width, int height, Integer gravity) {
        FrameLayout.LayoutParams layoutParams = new FrameLayout.LayoutParams(width, height);
        if (gravity != null) {
            layoutParams.gravity = gravity;
        }
        view.setLayoutParams(layoutParams);
    }

    public void setLinearLayoutParams(View view, int width, int height, float weight) {
        view.setLayoutParams(new LinearLayout.LayoutParams(width, height, weight));
    }

    /**
     * Rebuilds the whole filter list each time, so calling it again replaces the earlier filters
     * rather than adding to them.
     */
    public void updateFilters() {
        List<InputFilter> filters = new ArrayList<>();
        // A maxLength of 0 means no limit; lengthFilterDisabled lets the counter show a maximum
        // without cutting input at it.
        if (!lengthFilterDisabled && maxLength > 0) {
            filters.add(new InputFilter.LengthFilter(maxLength));
        }
        // Keyboard type 9 is the decimal number keyboard
        if (keyboardInputType == 9) {
            filters.add(new DecimalInputFilter());
        }
        editText.setFilters(filters.toArray((new InputFilter[filters.size()])));
    }

    /**
     * Disabled keeps the normal padding and the bottom row, but greys out the label and text.
     */
    public void applyDisabledStyle() {
        applyBaseStyle();
        editText.setBackground(loadDrawable(ResourceIds.bgDisabled));
        updateEditTextPadding();
        labelView.setEnabled(false);
        setTextColorRes(editText, getStatusTextColor(FieldStatus.DISABLED));
    }

    /**
     * Resets everything the disabled and non-editable styles changed except layout size and line
     * mode, which restoreEditableLayout puts back.
     */
    public final void applyEnabledStyle() {
        editText.setEnabled(true);
        editText.setBackgroundColor(getResources().getColor(Colors.inputBackground, null));
        editText.setBackground(DrawableResources.getDrawable(getResources(), ResourceIds.bgNormal, null));
        setTextColorRes(editText, getStatusTextColor(FieldStatus.NORMAL));
        updateEditTextPadding();
    }

    /**
     * Non-editable shows the value as plain read-only text: no padding at the start, the label
     * kept active and the bottom row hidden.
     */
    public void applyNonEditableStyle() {
        applyBaseStyle();
        editText.setBackground(loadDrawable(ResourceIds.bgNonEditable));
        int padding = getDimensionPx(Dimens.inputPadding);
        // Room for an icon is its drawable width plus padding on both sides, or nothing at all.
        int rightPadding = hasRightIcon() ? padding + padding + iconView.getDrawable().getIntrinsicWidth() : 0;
        setPaddingValues(editText, 0, 0, rightPadding, getDimensionPx(Dimens.spacingSmall));
        setTextColorRes(editText, getStatusTextColor(FieldStatus.NON_EDITABLE));
        setPaddingValues(labelView, 0, getDimensionPx(Dimens.spacingSmall), 0, 0);
        enableLabel();
        // GONE rather than INVISIBLE, so the hint row takes no space while the field is read-only.
        bottomLayout.setVisibility(GONE);
        // Single-line read-only fields use the shorter nonEditableHeight and align their text to
        // the top.
        setLayoutParamsWithGravity(editText, ViewGroup.LayoutParams.MATCH_PARENT, multiline
            ? ViewGroup.LayoutParams.WRAP_CONTENT : getDimensionPx(Dimens.nonEditableHeight), Gravity.TOP);
    }

    /**
     * Shared by the disabled and non-editable states. It hides the icon and count and shows
     * read-only text wrapped to at most 3 lines without suggestions; a password stays masked.
     */
    public final void applyBaseStyle() {
        iconView.setVisibility(GONE);
        editText.setInputType(InputType.TYPE_CLASS_TEXT
            | InputType.TYPE_TEXT_FLAG_MULTI_LINE
            | InputType.TYPE_TEXT_FLAG_NO_SUGGESTIONS);
        editText.setEnabled(false);
        charCountView.setVisibility(GONE);
        refreshHintLayout();
        setMultiLine(editText, 3);
        // The generic text type set above would unmask a password, so code 5 reapplies the
        // password input type.
        if (keyboardInputType == 5) {
            setKeyboardInputType(keyboardInputType);
        }
        // Resource 0 hides the icon and recomputes the edit box padding without it.
        setInputFieldRightIcon(0);
    }

    /**
     * Puts back the height, line mode, input type, bottom row, counter and icon that the disabled
     * and non-editable styles changed.
     */
    private void restoreEditableLayout() {
        if (heightResId == -1) {
            setLayoutParamsWithGravity(editText, ViewGroup.LayoutParams.MATCH_PARENT, multiline ? ViewGroup.LayoutParams.WRAP_CONTENT : getDimensionPx(Dimens.inputHeight), null);
        } else {
            setLayoutParamsWithGravity(editText, ViewGroup.LayoutParams.MATCH_PARENT, getDimensionPx(heightResId), null);
        }
        if (multiline) {
            setMultiLine(editText, 20);
        } else {
            setSingleLineMode(editText, true);
        }
        setKeyboardInputType(keyboardInputType);
        bottomLayout.setVisibility(VISIBLE);
        setCharCountStatus(editText.length());
        setActionIcon(false);
    }

    public void applyStatus(FieldStatus newStatus, ValidationError causingException) {
        // The old status is kept so the change check and the return from an uneditable status can
        // compare against it.
        FieldStatus prevStatus = status;
        status = newStatus;
        switch (newStatus) {
            case DISABLED:
                applyDisabledStyle();
                break;
            case NON_EDITABLE:
                applyNonEditableStyle();
                break;
            case NORMAL:
                applyEnabledStyle();
                enableLabel();
                refreshHintLayout();
                // Restores the editable layout only when coming from DISABLED or NON_EDITABLE;
                // NORMAL after a validation status needs only the restyle above.
                if (UNEDITABLE_STATUSES.contains(prevStatus)) {
                    restoreEditableLayout();
                }
                break;
            // Both error sources look the same: error background, and the fail result shown in the
            // hint view.
            case VERIFICATION_ERROR_CLIENT:
            case VERIFICATION_ERROR_SERVER:
                setValidationResult(false);
                break;
            // Success restyles the field without asking the hint view to show a result.
            case VERIFICATION_SUCCESS:
                applyValidationResult(true, false);
                break;
            // Any other status is only stored.
            default:
                break;
        }
        // The watcher hears only real changes, so setting the same status twice notifies once;
        // restyling still happens each time.
        if (prevStatus != newStatus && statusWatcher != null) {
            statusWatcher.onStatusChanged(newStatus, causingException);
        }
    }

    /**
     * The status parameter hides the field of the same name: true means valid. setInputFieldStatus
     * decides whether the hint view also shows the result.
     */
    public void applyValidationResult(boolean status, boolean setInputFieldStatus) {
        if (setInputFieldStatus) {
            inputLayout.showValidationResult(status);
        }
        if (!status) {
            editText.setBackground((loadDrawable(ResourceIds.bgError)));
        } else {
            refreshHintLayout();
            editText.setBackground((loadDrawable(ResourceIds.bgNormal)));
        }
        updateEditTextPadding();
        enableLabel();
        // Text colour goes back to normal for both outcomes; only the background marks an error.
        setTextColorRes(editText, getStatusTextColor(FieldStatus.NORMAL));
    }

    public void setMultiLine(TextView view, int numLines) {
        setSingleLineMode(view, false);
        view.setMaxLines(numLines);
    }

    public void setTextColorRes(TextView view, int colorResId) {
        view.setTextColor(ContextColors.getColor(getContext(), colorResId));
    }

    public final void enableLabel() {
        labelView.setEnabled(true);
    }

    /**
     * Only DISABLED gets its own text colour; every other status, NON_EDITABLE included, uses the
     * normal colour.
     */
    public final int getStatusTextColor(FieldStatus status) {
        switch (status) {
            case DISABLED:
                return Colors.textDisabled;
            default:
                return Colors.textNormal;
        }
    }

    public void hideKeyboard() {
        InputMethodManager imm = (InputMethodManager)getContext().
            getSystemService(Context.INPUT_METHOD_SERVICE);
        imm.hideSoftInputFromWindow(editText.getWindowToken(), 0);
    }

    public void showKeyboard() {
        InputMethodManager imm = (InputMethodManager)getContext().
            getSystemService(Context.INPUT_METHOD_SERVICE);
        imm.showSoftInput(editText, InputMethodManager.SHOW_IMPLICIT);
    }

    public void setPaddingValues(View v, int left, int top, int right, int bottom) {
        v.setPadding(left, top, right, bottom);
    }

    public void setSingleLineMode(TextView v, boolean singleLine) {
        v.setSingleLine(singleLine);
    }

    /**
     * Casts the view's current layout params, so they must already be MarginLayoutParams before
     * this is called.
     */
    public void setMargins(View view, int start, int top, int end, int bottom) {
        ViewGroup.MarginLayoutParams layoutParams = getMarginParams(view);
        layoutParams.setMargins(start, top, end, bottom);
        view.setLayoutParams(layoutParams);
    }

    /**
     * Fills the format string with the current count and maxLength, for example 12 and 50; while
     * the counter is hidden the text is left unchanged.
     */
    public void updateCharCount(int currChars) {
        if (charCountView.getVisibility() == VISIBLE) {
            String chars = String.format(getResources().getString(Strings.charCountFormat), currChars, maxLength);
            charCountView.setText(chars);
        }
    }

    /**
     * With inputPadding p and a visible icon of width w, the right padding is 2p + w; for example
     * p = 16 and w = 24 give 56. Without an icon every side is p.
     */
    public void updateEditTextPadding() {
        int defaultMargin = getDimensionPx(Dimens.inputPadding);
        int rightMargin = defaultMargin;
        if (hasRightIcon()) {
            rightMargin = defaultMargin + defaultMargin + iconView.getDrawable().getIntrinsicWidth();
        }
        setPaddingValues(editText, defaultMargin, defaultMargin, rightMargin, defaultMargin);
    }

    public Drawable loadDrawable(int drawableResId) {
        return DrawableResources.getDrawable(getResources(), drawableResId, null);
    }

    public int getDimensionPx(int dimResId) {
        return getResources().getDimensionPixelSize(dimResId);
    }

    public MarginLayoutParams getMarginParams(View v) {
        return (MarginLayoutParams)v.getLayoutParams();
    }

    /**
     * Both conditions are needed: a GONE icon, or one without a drawable, takes no room.
     */
    public boolean hasRightIcon() {
        return iconView.getVisibility() == VISIBLE && iconView.getDrawable() != null;
    }

    public View.OnClickListener getIconOnClickListener() {
        return this::onIconClicked;
    }

    /**
     * Chooses the resting icon when the field is empty, or when it has no focus and the argument
     * is false; otherwise the active icon. For example, setText("abc") passes true, so with 3
     * characters the active icon shows even without focus.
     */
    public void setActionIcon(boolean returnToOriginalIcon) {
        boolean condition = !returnToOriginalIcon && !editText.hasFocus();
        setInputFieldRightIcon(condition || editText.length() == 0
            ? rightIconResId : rightIconActiveResId);
    }

    /**
     * Focus is turned off so the icon never takes focus from the edit box.
     */
    public void setInputFieldRightIcon(int drawableResId) {
        iconView.setFocusable(false);
        setPadding(iconView);
        // A resource of 0 means no icon; only a shown icon gets the tint.
        if (drawableResId != 0) {
            iconView.setImageResource(drawableResId);
            iconView.setVisibility(VISIBLE);
            iconView.setColorFilter(ContextColors.getColor(getContext(), Colors.iconTint));
        } else {
            iconView.setVisibility(GONE);
        }
        // Padding follows the icon every time it changes, so text never runs under it.
        updateEditTextPadding();
    }

    public void setPadding(View view) {
        int defaultMargin = getDimensionPx(Dimens.inputPadding);
        setPaddingValues(view, defaultMargin, defaultMargin, defaultMargin, defaultMargin);
    }

    public final void refreshHintLayout() {
        inputLayout.reset();
    }

    public void setCharCountStatus(int currChars) {
        // The counter is shown only when maxLength is above 0 and showCharCount is on, which it is
        // by default.
        charCountView.setVisibility((maxLength == 0 || !showCharCount) ? GONE : VISIBLE);
        updateCharCount(currChars);
    }

    /**
     * Every attribute value is copied into a field before the TypedArray is recycled; the child
     * views are built after, then set up as label, content row and bottom row.
     */
    public void readAttributes(AttributeSet attrs) {
        TypedArray typedArray = obtainAttributes(attrs);
        this.keyboardInputType = typedArray.getInt(StyleableResources.AceEditTextField_keyboardType, 7);
        this.heightResId = typedArray.getResourceId(StyleableResources.AceEditTextField_inputHeight, -1);
        this.multiline = typedArray.getBoolean(StyleableResources.AceEditTextField_multiline, false);
        this.maxLength = typedArray.getInt(StyleableResources.AceEditTextField_maxLength, 0);
        this.lengthFilterDisabled = typedArray.getBoolean(StyleableResources.AceEditTextField_lengthFilterDisabled, false);
        this.showCharCount = typedArray.getBoolean(StyleableResources.AceEditTextField_showCharCount, true);
        this.hintMessage = typedArray.getString(StyleableResources.AceEditTextField_hintMessage);
        this.hint = typedArray.getString(StyleableResources.AceEditTextField_placeholder);
        this.rightIconActiveResId = typedArray.getResourceId(StyleableResources.AceEditTextField_actionIcon, 0);
        this.hasActionIcon = typedArray.getBoolean(StyleableResources.AceEditTextField_hasActionIcon, false);
        this.rightIconResId = typedArray.getResourceId(StyleableResources.AceEditTextField_rightIcon, 0);
        this.actionIconOnText = typedArray.getBoolean(StyleableResources.AceEditTextField_actionIconOnText, true);
        this.validationMessage = typedArray.getString(StyleableResources.AceEditTextField_validationMessage);
        this.labelText = typedArray.getString(StyleableResources.AceEditTextField_label);
        this.persistentHint = typedArray.getBoolean(StyleableResources.AceEditTextField_persistentHint, false);
        this.imeOptions = typedArray.getInt(StyleableResources.AceEditTextField_imeOptions, 0);

        typedArray.recycle();

        Context context = getContext();
        textWatcher = new AceTextWatcher(this);
        labelView = new TextView(context);
        iconView = new ImageView(context);
        editText = new TextInputEditText(context);
        charCountView = new TextView(context);
        inputLayout = new HintView(context, null);
        contentLayout = new FrameLayout(context);
        bottomLayout = new LinearLayout(context);
        // The order matters: setupContentLayout creates the text watcher's editText listener and
        // icon, and setupBottomRow then reads the text length for the counter.
        setupLabel();
        setupContentLayout();
        setupBottomRow();
    }

    public TypedArray obtainAttributes(AttributeSet attrs) {
        return getContext().obtainStyledAttributes(attrs, StyleableResources.AceEditTextField);
    }

    /**
     * Each attach runs setupRootLayout, which adds the children only the first time.
     */
    @Override
    public void onAttachedToWindow() {
        super.onAttachedToWindow();
        setupRootLayout();
    }

    /**
     * True for every status except DISABLED and NON_EDITABLE, the verification statuses included.
     */
    public final boolean isEditable() {
        return !UNEDITABLE_STATUSES.contains(getStatus());
    }

    /**
     * Taps are ignored without a listener; otherwise non-empty text gets the clear callback and
     * empty text the empty callback.
     */
    public final void onIconClicked(View v) {
        if (actionIconClickListener == null) {
            return;
        }
        if (!TextUtils.isEmpty(editText.getText())) {
            actionIconClickListener.onIconClickClear(v);
        } else {
            actionIconClickListener.onIconClickEmpty(v);
        }
    }

    /**
     * Taps on an empty field do nothing; with text, the field is cleared and then focused.
     */
    public IconClickListener createClearIconListener() {
        return new IconClickListener() {
            @Override
            public void onIconClickEmpty(View v) {
            }

            @Override
            public void onIconClickClear(View v) {
                clearText();
                requestFocus();
            }
        };
    }


//region :: Public methods
    @Override
    public boolean hasText() {
        return editText.getText() != null && (editText.getText().length() > 0);
    }

    public void clearText() {
        Editable text = editText.getText();
        if (text != null) {
            text.clear();
        }
    }

    @Override
    public void validate() {
        // A null Editable counts as empty text.
        String inputFieldText = editText.getText() == null ? "" : editText.getText().toString();
        // Fields without a validator, or in an uneditable status, keep their current status.
        if (validator != null && isEditable()) {
            ValidationResult validationResult = validator.validate(inputFieldText);
            if (validationResult.isValid()) {
                setStatus(FieldStatus.VERIFICATION_SUCCESS);
            } else {
                // The message is stored before the status change, so the error display shows the
                // new text.
                setValidationMessage(validationResult.getMessage());
                applyStatus(FieldStatus.VERIFICATION_ERROR_CLIENT, validationResult.getError());
            }
        }
    }

    public TextInputEditText getInputFieldEditText() {
        return editText;
    }

    public void setAceKeyListener(View.OnKeyListener listener) {
        editText.setOnKeyListener(listener);
    }

    public void setAceEditorActionListener(TextView.OnEditorActionListener listener) {
        editText.setOnEditorActionListener(listener);
    }

    public void setActionIconClickListener(IconClickListener listener) {
        this.actionIconClickListener = listener;
    }

    /**
     * The old watcher is removed first so the edit box never calls two field watchers at once.
     */
    public void setAceTextFieldTextWatcher(AceTextWatcher watcher) {
        if (textWatcher != null) {
            editText.removeTextChangedListener(textWatcher);
        }
        this.textWatcher = watcher;
        editText.addTextChangedListener(this.textWatcher);
    }

    public void setHintMessage(String msg) {
        hintMessage = msg;
        inputLayout.setHintMessage(msg);
    }

    /**
     * Code 7, the default, is not listed and falls to the plain text case, as does any unknown
     * code.
     */
    public void setKeyboardInputType(int inputType) {
        // Cursor and selection are saved here and restored after the input type change.
        int selectionStart = editText.getSelectionStart();
        int selectionEnd = editText.getSelectionEnd();
        // The keyboard types are the attribute's own codes, not InputType constants
        switch (inputType) {
            case 0:
                editText.setInputType(InputType.TYPE_CLASS_DATETIME);
                break;
            case 1:
                editText.setInputType(InputType.TYPE_CLASS_NUMBER);
                break;
            case 2:
                editText.setInputType(InputType.TYPE_CLASS_PHONE
                    | InputType.TYPE_TEXT_FLAG_NO_SUGGESTIONS);
                // The phone type replaces the current text watcher with a phone watcher made for
                // this field.
                setAceTextFieldTextWatcher(PhoneTextWatchers.create(this, null));
                break;
            case 3:
                editText.setInputType(multiline
                    ? InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_EMAIL_ADDRESS | InputType.TYPE_TEXT_FLAG_MULTI_LINE
                    : InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_EMAIL_ADDRESS);
                break;
            case 4:
                editText.setInputType(InputType.TYPE_MASK_CLASS);
                break;
            case 5:
                editText.setInputType(InputType.TYPE_CLASS_TEXT
                    | InputType.TYPE_TEXT_VARIATION_PASSWORD);
                // Password variations switch the box to a monospace typeface, so the default
                // typeface is set back.
                editText.setTypeface(Typeface.DEFAULT);
                break;
            case 6:
                editText.setInputType(multiline
                    ? InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_POSTAL_ADDRESS | InputType.TYPE_TEXT_FLAG_MULTI_LINE
                    : InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_POSTAL_ADDRESS);
                break;
            case 8:
                editText.setInputType(InputType.TYPE_CLASS_TEXT
                    | InputType.TYPE_TEXT_VARIATION_VISIBLE_PASSWORD);
                editText.setTypeface(Typeface.DEFAULT);
                break;
            case 9:
                editText.setInputType(InputType.TYPE_CLASS_NUMBER
                    | InputType.TYPE_NUMBER_FLAG_DECIMAL);
                break;
            default:
                editText.setInputType(multiline
                    ? InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_FLAG_MULTI_LINE
                    : InputType.TYPE_CLASS_TEXT);
                break;
        }
        editText.setImeOptions(imeOptions);
        // Restores the saved cursor or selection after the input type change.
        editText.setSelection(selectionStart, selectionEnd);
    }

    @Override
    public void setOnFocusChangeListener(View.OnFocusChangeListener listener) {
        focusChangeListener = listener;
    }

    public void setOptional(boolean optional) {
        this.optional = optional;
    }

    public void setPlaceHolder(CharSequence placeHolder) {
        editText.setHint(placeHolder);
    }

    public void setSimpleTextChangedWatcher(TextChangedListener listener) {
        this.simpleTextChangedWatcher = listener;
    }

    public void setLabel(CharSequence label) {
        labelView.setText(label);
    }

    /**
     * With actionIconOnText on (the default), new text also updates the right icon through
     * setActionIcon(true).
     */
    public void setText(CharSequence text) {
        editText.setText(text);
        if (actionIconOnText) {
            setActionIcon(true);
        }
    }

    public void setText(int resId) {
        editText.setText(resId);
        if (actionIconOnText) {
            setActionIcon(true);
        }
    }

    public void setValidationMessage(int resId) {
        setValidationMessage(getResources().getString(resId));
    }

    public void setValidationMessage(String message) {
        inputLayout.setValidationMessage(message);
    }

    /**
     * Same as applyStatus with no cause, so the watcher receives null as the error.
     */
    public void setStatus(FieldStatus status) {
        applyStatus(status, null);
    }

    @Override
    public void setStatusWatcher(StatusWatcher watcher) {
        statusWatcher = watcher;
    }

    /**
     * Also shows the result in the hint view, unlike the path VERIFICATION_SUCCESS takes.
     */
    public void setValidationResult(boolean result) {
        applyValidationResult(result, true);
    }

    public void setValidator(Validator v) {
        validator = v;
    }

    /**
     * Returns an empty string rather than null when the box has no Editable.
     */
    public String getText() {
        return editText.getText() != null
            ? editText.getText().toString() : "";
    }

    @Override
    public FieldStatus getStatus() {
        return status;
    }

    @Override
    public boolean isOptional() {
        return optional;
    }

//endregion
    public class FocusChangeHandler implements View.OnFocusChangeListener {

        /**
         * Listens on the edit box, set in setupEditText.
         */
        @Override
        public void onFocusChange(View v, boolean hasFocus) {
            // Read-only fields skip validation and keyboard handling and do not forward the event
            // to the outer listener.
            if (!isEditable()) {
                return;
            }
            if (hasFocus) {
                String inputFieldText = editText.getText() == null ?
                    "" : editText.getText().toString();
                // On focus, text that already passes shows success; any other text, or no
                // validator, goes back to NORMAL.
                if (validator != null && validator.validate(inputFieldText).isValid()) {
                    setStatus(FieldStatus.VERIFICATION_SUCCESS);
                } else {
                    setStatus(FieldStatus.NORMAL);
                }
                showKeyboard();
            } else {
                // On losing focus the field runs full validation, which can set an error status
                // and message.
                validate();
                hideKeyboard();
            }
            // The outer listener runs last, after the status has changed.
            if (focusChangeListener != null) {
                focusChangeListener.onFocusChange(v, hasFocus);
            }
        }
    }

//region :: Helper interfaces

    public interface IconClickListener {
        /**
         * Called by onIconClicked when the icon is tapped while the field is empty.
         */
        void onIconClickEmpty(View v);

        /**
         * Called by onIconClicked when the icon is tapped while the field holds text.
         */
        void onIconClickClear(View v);
    }

    /**
     * Stored by setSimpleTextChangedWatcher for callers that want the new text only.
     */
    public interface TextChangedListener {
        void onTextChanged(CharSequence charSequence);
    }
}
//endregion
