/*
 * Shows an editable field prefilled from the "number" argument and lets the user clear or edit it.
 * When the header's right action is pressed, it hands the text back through NumberCallback.
 * Lifecycle order matters here: onCreate reads the argument, onCreateView inflates the layout, and
 * onViewReady finds the views and sets the input mode. Only then does onActivityCreated run
 * onSetup, which needs all of these. Two static nested listeners hold the fragment through
 * WeakReference: one keeps the clear button's visibility in step with the text, and the other
 * handles back and confirm.
 */
package com.evnetix.gywo.partnership.fragment;

import android.os.Bundle;
import android.text.Editable;
import android.text.InputType;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.text.method.DigitsKeyListener;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;

import com.evnetix.gywo.R;
import com.evnetix.gywo.util.AppUtils;
import com.evnetix.gywo.merchant.fragment.BaseFragment;
import com.evnetix.gywo.view.HeadView;

import java.lang.ref.WeakReference;

public class RedactNumberFragment extends BaseFragment {
    private HeadView headView;
    ImageView cleanButton;
    EditText numberEdit;
    /**
     * Null when the fragment is built with the no-argument constructor; onRightClick then skips
     * the callback and only goes back.
     */
    NumberCallback listener;
    private String number;
    /**
     * A value of 0 selects number-only input, 1 selects digits with a decimal point, and any other
     * value selects plain text. The no-argument constructor leaves it at 0.
     */
    private int inputType;

    public RedactNumberFragment() {
    }

    public RedactNumberFragment(NumberCallback listener, int inputType) {
        this.listener = listener;
        this.inputType = inputType;
    }

    @Override
    protected void onSetup() {
        super.onSetup();
        headView.setHeadText(getString(R.string.actionbar_back), HeadView.LEFT_BACK, "编辑", getString(R.string.main_ok), HeadView.LEFT_GONE, new HeadConfirmListener(this));
        // Needs number from onCreate and numberEdit from onViewReady. A null number shows as an
        // empty field.
        numberEdit.setText(number);
        cleanButton.setOnClickListener(this);
        // The watcher is added after setText, so the initial fill does not pass through it; the
        // visibility check below covers the starting text instead.
        numberEdit.addTextChangedListener(textWatcher);
        numberEdit.requestFocus();
        AppUtils.showKeyboard(activityContext, numberEdit);
        if (TextUtils.isEmpty(number)) {
            // INVISIBLE rather than GONE keeps the button's space, so the layout does not shift
            // when text appears.
            cleanButton.setVisibility(View.INVISIBLE);
        } else {
            cleanButton.setVisibility(View.VISIBLE);
        }
    }

    @Override
    protected void onViewReady(View rootView) {
        super.onViewReady(rootView);
        headView = (HeadView) rootView.findViewById(R.id.redact_number_head);
        cleanButton = (ImageView) rootView.findViewById(R.id.redact_number_clean);
        numberEdit = (EditText) rootView.findViewById(R.id.redact_number_number);
        if (inputType == 0) {//纯数字
            numberEdit.setInputType(InputType.TYPE_CLASS_NUMBER);
        } else if (inputType == 1) {
            // 只允许输入数字和小数点
            DigitsKeyListener digitsKeyListener = new DigitsKeyListener(false, true);
            numberEdit.setKeyListener(digitsKeyListener);
        } else {//文本
            numberEdit.setInputType(InputType.TYPE_CLASS_TEXT);
        }

    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        onSetup();
    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
        switch (v.getId()) {
            case R.id.redact_number_clean:
                // Clearing fires afterTextChanged, which hides the clean button, so no visibility
                // change is needed here.
                numberEdit.setText("");
                break;
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Bundle bundle = getArguments();
        // getArguments() must be non-null here. A missing "number" key yields null, which onSetup
        // treats as empty.
        number = bundle.getString("number");
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View mView = inflater.inflate(R.layout.fragment_redact_number, container, false);
        onViewReady(mView);
        return mView;
    }

    public interface NumberCallback {
        void onNumberResult(String number);
    }

    /**
     * Initialized with the instance, before any constructor body runs, so it exists by the time
     * onSetup registers it.
     */
    private TextWatcher textWatcher = new NumberTextWatcher(this);
    private static class NumberTextWatcher implements TextWatcher {
        private WeakReference<RedactNumberFragment> weakReference;

        public NumberTextWatcher(RedactNumberFragment redactNumberFragment) {
            weakReference = new WeakReference<>(redactNumberFragment);
        }


        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {

        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {

        }

        @Override
        public void afterTextChanged(Editable s) {
            // Returns null once the fragment has been collected; in that case the change is
            // ignored.
            RedactNumberFragment redactNumberFragment = weakReference.get();
            if (redactNumberFragment != null) {
                if (TextUtils.isEmpty(s.toString())) {
                    redactNumberFragment.cleanButton.setVisibility(View.INVISIBLE);
                } else {
                    redactNumberFragment.cleanButton.setVisibility(View.VISIBLE);
                }
            }

        }
    }

    public static class HeadConfirmListener implements HeadView.OnTVClickListener {
        private WeakReference<RedactNumberFragment> weakReference;

        public HeadConfirmListener(RedactNumberFragment redactNumberFragment) {
            weakReference = new WeakReference<>(redactNumberFragment);
        }


        @Override
        public void onLeftClick() {
            if (weakReference.get() != null) {
                weakReference.get().getActivity().onBackPressed();
            }
        }

        @Override
        public void onRightClick() {
            RedactNumberFragment redactNumberFragment = weakReference.get();
            if (redactNumberFragment != null) {
                if (redactNumberFragment.listener != null) {
                    // Sends the current text, an empty string included, before going back.
                    redactNumberFragment.listener.onNumberResult(redactNumberFragment.numberEdit.getText().toString());
                }
                redactNumberFragment.getActivity().onBackPressed();
            }
        }
    }
}
