/*
 * A composite text field that inflates a layout holding an optional left icon, an EditText and a
 * clear button, and configures them from the InputView styleable attributes. updateClearVisibility
 * recomputes the clear button's visibility whenever the text changes (through ClearTextWatcher),
 * focus moves (onFocusChange), or text or an error is set from code, so the button shows only
 * while the trimmed text is non-empty and the EditText has focus. Focus requests and clears on the
 * container are passed on to the inner views, and tapping the clear button empties the field while
 * keeping focus in it.
 */
package com.briteto.parent.common.view;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.text.Editable;
import android.text.InputType;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.briteto.parent.R;

public class InputView extends LinearLayout implements View.OnClickListener, View.OnFocusChangeListener {
    /**
     * When false, updateClearVisibility does nothing, so the clear button keeps whatever
     * visibility the layout gave it; read from show_delete, default true.
     */
    public boolean showDelete;
    public EditText editText;
    public ImageView clearButton;

    public InputView(Context context) {
        super(context);
        initView(context, null);
    }

    public InputView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView(context, attrs);
    }

    public InputView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView(context, attrs);
    }

    /**
     * Inflates the layout into this view, then applies the InputView styleable attributes. Every
     * constructor calls it; without an AttributeSet the attribute defaults apply.
     */
    public final void initView(Context context, AttributeSet attrs) {
        LayoutInflater.from(context).inflate(R.layout.layout_input_view, this);
        editText = findViewById(R.id.edt_input);
        ImageView left = findViewById(R.id.iv_icon);
        clearButton = findViewById(R.id.iv_clear);

        TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.InputView);
        boolean showLeft = a.getBoolean(R.styleable.InputView_show_left, false);
        left.setVisibility(showLeft ? View.VISIBLE : View.GONE);
        Drawable leftDrawable = a.getDrawable(R.styleable.InputView_ic_left);
        if (leftDrawable != null) {
            left.setImageDrawable(leftDrawable);
        }

        showDelete = a.getBoolean(R.styleable.InputView_show_delete, true);

        // The input_type attribute maps 0 to plain text, 1 to digits and 2 to masked password
        // text; any other value leaves the layout's input type unchanged, and an absent attribute
        // gives 0.
        int inputType = a.getInt(R.styleable.InputView_input_type, 0);
        switch (inputType) {
            case 0:
                editText.setInputType(InputType.TYPE_CLASS_TEXT);
                break;
            case 1:
                editText.setInputType(InputType.TYPE_CLASS_NUMBER);
                break;
            case 2:
                editText.setInputType(InputType.TYPE_TEXT_VARIATION_PASSWORD | InputType.TYPE_CLASS_TEXT);
                break;
        }
        // Read before recycle because the TypedArray must not be touched afterwards; applied
        // further down, where a missing attribute gives null and so no hint.
        String hint = a.getString(R.styleable.InputView_hint);

        a.recycle();

        // Sets the initial state before any listener exists; with empty text the button starts
        // hidden.
        updateClearVisibility();

        editText.addTextChangedListener(new ClearTextWatcher());
        editText.setOnFocusChangeListener(this);

        editText.setHint(hint);
        // Keeps the soft keyboard from switching to a full-screen extract editor, for example in
        // landscape.
        editText.setImeOptions(EditorInfo.IME_FLAG_NO_EXTRACT_UI | EditorInfo.IME_FLAG_NO_FULLSCREEN);
        clearButton.setOnClickListener(this);
    }

    public final void updateClearVisibility() {
        if (showDelete) {
            // Trimming makes whitespace-only text count as empty: "  " hides the button, while "
            // a" shows it if the field is focused.
            String text = editText.getText().toString().trim();
            boolean isInputEmpty = TextUtils.isEmpty(text);
            boolean isFocused = editText.hasFocus();
            clearButton.setVisibility(!isInputEmpty && isFocused ? VISIBLE : GONE);
        }
    }

    public EditText getEditText() {
        return editText;
    }

    @Override
    public void setEnabled(boolean enabled) {
        super.setEnabled(enabled);
        editText.setEnabled(enabled);
    }

    public void setOnClearCallback(OnClearCallback onClearCallback) {
    }

    public void setTextChangeListener(TextChangeListener listener) {
    }

    /**
     * Returns the untrimmed text, or "" when there is no EditText.
     */
    public String getText() {
        String text = "";
        if (editText != null) {
            text = editText.getText().toString();
        }
        return text;
    }

    public void setText(String text) {
        if (editText == null) {
            return;
        }
        // null becomes "" so setSelection gets a valid length; the cursor goes to the end, e.g.
        // index 3 after "abc".
        if (text == null) {
            text = "";
        }
        editText.setText(text);
        editText.setSelection(text.length());
        // Focus is taken before the visibility update because the button only shows while the
        // field is focused.
        editText.requestFocus();
        updateClearVisibility();
    }

    public void setError(String errorText) {
        if (editText == null) {
            return;
        }
        // Only a non-null error pulls focus into the field; passing null removes the error without
        // moving focus.
        if(errorText != null) {
            editText.requestFocus();
        }
        editText.setError(errorText);
        updateClearVisibility();
    }

    @Override
    public void onFocusChange(View v, boolean hasFocus) {
        updateClearVisibility();
    }

    @Override
    public boolean requestFocus(int direction, Rect previouslyFocusedRect) {
        return editText.requestFocus();
    }

    @Override
    public void clearFocus() {
        // Clears focus on the container and both children so none of them keeps it.
        super.clearFocus();
        editText.clearFocus();
        clearButton.clearFocus();
    }

    @Override
    public void onClick(View v) {
        // Only the clear button is handled; setText("") already requests focus and hides the
        // button, since the text is then empty.
        int vid = v.getId();
        if (vid == R.id.iv_clear) {
            setText("");
            editText.requestFocus();
        }
    }

    public interface OnClearCallback {}

    public interface TextChangeListener {}

    /**
     * Only afterTextChanged acts, so visibility follows the final edited text.
     */
    public class ClearTextWatcher implements TextWatcher {
        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {}

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {}

        @Override
        public void afterTextChanged(Editable s) {
            updateClearVisibility();
        }
    }
}
