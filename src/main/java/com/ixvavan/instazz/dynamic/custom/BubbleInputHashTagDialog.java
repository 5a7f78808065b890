/*
 * Full-screen translucent dialog for entering hashtag text, built like the plain bubble input
 * dialog but with no length limit and no paste button, and with a back button that closes it.
 * done() closes the dialog first. Then, if a CompleteCallBack is set, it passes it the pos given
 * to setText and the raw input, which may be empty. Prefilling happens through setBubbleTextView
 * or setText after construction.
 */
package com.ixvavan.instazz.dynamic.custom;

import android.app.Dialog;
import android.content.Context;
import android.os.Handler;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.TextView;

import com.ixvavan.instazz.CommonUtils;
import com.ixvavan.instazz.R;

public class BubbleInputHashTagDialog extends Dialog {
    private TextView tv_action_done;
    private TextView imageBackButton;
    private EditText et_bubble_input;
    private CompleteCallBack mCompleteCallBack;
    private String text;
    private final String defaultStr;

    private int pos;

    /**
     * Copies the bubble's text into the input with the cursor at the end, or clears the input when
     * the bubble still shows the placeholder; unlike the other dialog, it keeps no reference to
     * the view.
     */
    public void setBubbleTextView(TextView bubbleTextView) {
        if (defaultStr.equals(bubbleTextView.getText().toString())) {
            et_bubble_input.setText("");
        } else {
            et_bubble_input.setText(bubbleTextView.getText().toString());
            et_bubble_input.setSelection(bubbleTextView.getText().toString().length());
        }
    }

    public BubbleInputHashTagDialog(Context context) {
        super(context, android.R.style.Theme_Translucent_NoTitleBar);
        defaultStr = context.getString(R.string.double_click_input_text);
        initView();
    }

    public BubbleInputHashTagDialog(Context context, TextView bubbleTextView) {
        super(context, android.R.style.Theme_Translucent_NoTitleBar);
        defaultStr = context.getString(R.string.double_click_input_text);
        initView();
    }


    /**
     * setContentView must come first so the findViewById lookups resolve against this layout.
     */
    private void initView() {
        setContentView(R.layout.view_input_dialog_hashtag);
        tv_action_done = findViewById(R.id.tv_action_done);
        imageBackButton = findViewById(R.id.imageBackButton);
        et_bubble_input = findViewById(R.id.et_bubble_input);
        et_bubble_input.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                CommonUtils.calculateLength(s);
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });

        // The keyboard's done action and the done button both finish through done(); returning
        // true consumes the action.
        et_bubble_input.setOnEditorActionListener((v, actionId, event) -> {
            if (actionId == EditorInfo.IME_ACTION_DONE) {
                done();
                return true;
            }
            return false;
        });

        tv_action_done.setOnClickListener(view -> done());


        // Back closes the dialog without calling the callback, so the caller gets no result.
        imageBackButton.setOnClickListener(view -> dismiss());
    }

    @Override
    public void show() {
        super.show();
        // Toggles rather than forces the keyboard, 500 ms after showing; if the keyboard is
        // already up, this hides it.
        new Handler().postDelayed(new Runnable() {
            public void run() {
                InputMethodManager inputMethodManager = (InputMethodManager) et_bubble_input.getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
                inputMethodManager.toggleSoftInput(0, InputMethodManager.HIDE_NOT_ALWAYS);
            }
        }, 500);

    }

    @Override
    public void dismiss() {
        super.dismiss();
        // The keyboard is hidden with the input's window token once the dialog is gone.
        InputMethodManager im = (InputMethodManager) et_bubble_input.getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
        im.hideSoftInputFromWindow(et_bubble_input.getWindowToken(), 0);
    }

    public void setCompleteCallBack(CompleteCallBack completeCallBack) {
        mCompleteCallBack = completeCallBack;

    }

    /**
     * Same prefill rules as the plain dialog: null, empty or "Write here" in any case clears the
     * box, and any other text is shown with the cursor at its end.
     */
    public void setText(String text, int pos) {
        this.text = text;
        this.pos = pos;
        if (et_bubble_input != null) {
            if (text != null && !text.isEmpty()) {
                if (text.equalsIgnoreCase("Write here")) {
                    et_bubble_input.setText("");
                } else {
                    et_bubble_input.setText(text);
                    et_bubble_input.setSelection(text.length());
                }
                et_bubble_input.setEnabled(true);
                et_bubble_input.requestFocus();
            } else {
                et_bubble_input.setText("");
                et_bubble_input.setEnabled(true);
                et_bubble_input.requestFocus();
            }

        }
    }

    private void done() {
        // Dismisses before reading the input, so the dialog closes even when no callback is set;
        // dismiss does not clear the EditText, so the read below still sees the typed text.
        dismiss();
        if (mCompleteCallBack != null) {
            if (TextUtils.isEmpty((et_bubble_input.getText()))) {
                text = "";
            } else {
                // Neither trimmed nor checked: for example, "  #tag " is passed with its spaces,
                // and empty input is passed as "".
                text = et_bubble_input.getText().toString();
            }
            mCompleteCallBack.onComplete(pos, text);
        }
    }

    public interface CompleteCallBack {
        void onComplete(int pos, String text);
    }
}
