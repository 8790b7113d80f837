/*
 * Builds a six-cell password entry in which a zero-width EditText receives all typing. Each text
 * change redraws six TextView cells, showing either the characters or a dot for each filled cell.
 * Tapping the row focuses that EditText and asks the input method to show the soft keyboard.
 * Listener callbacks run from the text watcher after the cells are refreshed, so setPassword and
 * clearPassword reach the listener as well.
 */
package com.nortalin.sdk.ui.gridpass;

import android.content.Context;
import android.graphics.Color;
import android.text.Editable;
import android.text.InputFilter;
import android.text.InputType;
import android.text.TextWatcher;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

/**
 * 格子密码输入框：6 个格子逐位显示输入（默认显示圆点），输入由一个不可见的输入框接收
 */
public class GridPasswordView extends LinearLayout implements PasswordView {

    public interface OnPasswordChangedListener {
        /**
         * 密码每改变一次回调
         */
        void onTextChanged(String psw);

        /**
         * 输满全部格子时回调
         */
        void onInputFinish(String psw);
    }

    private static final int PASSWORD_LENGTH = 6;
    private static final String PASSWORD_DOT = "\u25cf";

    private final EditText inputView;
    private final TextView[] cellViews = new TextView[PASSWORD_LENGTH];
    /**
     * Single listener; setting another replaces it, and null stops callbacks.
     */
    private OnPasswordChangedListener listener;
    private boolean passwordVisible;

    public GridPasswordView(Context context) {
        this(context, null);
    }

    public GridPasswordView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(HORIZONTAL);
        inputView = new EditText(context);
        // The length filter caps the text at six characters, for typed input and for strings given
        // to setPassword alike.
        inputView.setFilters(new InputFilter[]{new InputFilter.LengthFilter(PASSWORD_LENGTH)});
        inputView.setBackgroundColor(Color.TRANSPARENT);
        // Zero width and no weight keep the EditText out of sight while it still holds focus and
        // text; the cells share all the space through weight 1 each.
        addView(inputView, new LayoutParams(0, LayoutParams.MATCH_PARENT));
        for (int i = 0; i < PASSWORD_LENGTH; i++) {
            TextView cell = new TextView(context);
            cell.setGravity(Gravity.CENTER);
            cell.setTextColor(Color.BLACK);
            cell.setBackgroundColor(Color.WHITE);
            LayoutParams params = new LayoutParams(0, LayoutParams.MATCH_PARENT, 1);
            // The one-pixel margins let the gray row background show between the white cells as
            // thin dividers.
            params.setMargins(1, 1, 1, 1);
            addView(cell, params);
            cellViews[i] = cell;
        }
        setBackgroundColor(Color.GRAY);
        // Starts with a numeric password keyboard.
        setPasswordType(PasswordType.NUMBER);
        inputView.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                showCells();
                String password = s.toString();
                if (listener != null) {
                    listener.onTextChanged(password);
                    // onTextChanged fires on every change, including clearing to "", and
                    // onInputFinish fires each time a change leaves exactly six characters, e.g.
                    // once for "123456"; deleting to five and typing again fires it again.
                    if (password.length() == PASSWORD_LENGTH) {
                        listener.onInputFinish(password);
                    }
                }
            }
        });
        setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                inputView.requestFocus();
                InputMethodManager manager = (InputMethodManager) getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
                if (manager != null) {
                    manager.showSoftInput(inputView, InputMethodManager.SHOW_IMPLICIT);
                }
            }
        });
    }

    private void showCells() {
        String password = inputView.getText().toString();
        for (int i = 0; i < PASSWORD_LENGTH; i++) {
            // Cells past the text length get "", e.g. with "12" cells 0 and 1 hold characters and
            // cells 2 to 5 are blank.
            String text = i < password.length() ? String.valueOf(password.charAt(i)) : "";
            // Empty cells stay empty when masked, so dots appear only for entered characters.
            cellViews[i].setText(passwordVisible || text.length() == 0 ? text : PASSWORD_DOT);
        }
    }

    @Override
    public void setOnPasswordChangedListener(OnPasswordChangedListener listener) {
        this.listener = listener;
    }

    @Override
    public void setPassword(String password) {
        // Null becomes "", which blanks the cells and reports an empty password to the listener.
        inputView.setText(password == null ? "" : password);
    }

    @Override
    public String getPassWord() {
        return inputView.getText().toString();
    }

    @Override
    public void setPasswordVisibility(boolean visible) {
        passwordVisible = visible;
        // Redraws here because the text watcher only runs when the text itself changes.
        showCells();
    }

    @Override
    public void togglePasswordVisibility() {
        setPasswordVisibility(!passwordVisible);
    }

    @Override
    public void clearPassword() {
        inputView.setText("");
    }

    @Override
    public void setPasswordType(PasswordType passwordType) {
        // TEXT, TEXTVISIBLE and TEXTWEB pick text password variants, and any other value, NUMBER
        // included, picks a numeric password keyboard; this sets only the keyboard, while cell
        // masking follows passwordVisible.
        switch (passwordType) {
            case TEXT:
                inputView.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_PASSWORD);
                break;
            case TEXTVISIBLE:
                inputView.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_VISIBLE_PASSWORD);
                break;
            case TEXTWEB:
                inputView.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_WEB_PASSWORD);
                break;
            default:
                inputView.setInputType(InputType.TYPE_CLASS_NUMBER | InputType.TYPE_NUMBER_VARIATION_PASSWORD);
                break;
        }
    }
}
