/*
 * Full-screen translucent dialog where the user types or pastes the text for one item and confirms
 * it. A watcher measures the text on every edit and writes the remaining count, MAX_COUNT minus
 * that length, into a counter view. done() later parses that counter to enforce the limit. On
 * confirm, through the done button or the keyboard's done action, the trimmed text and the pos
 * given to setText go to the CompleteCallBack and the dialog closes; empty text or an over-limit
 * count keeps it open with a toast.
 */
package com.ixvavan.instazz.dynamic.custom;

import android.app.Dialog;
import android.content.ClipboardManager;
import android.content.Context;
import android.os.Handler;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import com.ixvavan.instazz.CommonUtils;
import com.ixvavan.instazz.R;

import java.util.Objects;

public class BubbleInputDialog extends Dialog {
    private TextView tv_action_done;
    private EditText et_bubble_input;
    private CompleteCallBack mCompleteCallBack;
    private String text;
    private TextView tv_show_count;
    private Context mContext;
    /**
     * The limit is compared against CommonUtils.calculateLength. For example, a length of 103
     * shows -3 in red, and done() then refuses to finish.
     */
    private static final int MAX_COUNT = 100;
    /**
     * Placeholder string loaded from resources; a bubble showing exactly this text is treated as
     * empty when prefilling.
     */
    private final String defaultStr;

    /**
     * Caller-supplied index, set only by setText and handed back unchanged in onComplete; it stays
     * 0 if setText is never called.
     */
    private int pos;

    private TextView bubbleTextView;

    /**
     * Relies on initView having run, which both constructors do. If the view still shows the
     * placeholder the input is cleared; otherwise its text is copied in and the cursor put at the
     * end.
     */
    public void setBubbleTextView(TextView bubbleTextView) {
        this.bubbleTextView = bubbleTextView;
        if (defaultStr.equals(bubbleTextView.getText().toString())) {
            et_bubble_input.setText("");
        } else {
            et_bubble_input.setText(bubbleTextView.getText().toString());
            et_bubble_input.setSelection(bubbleTextView.getText().toString().length());
        }
    }

    public BubbleInputDialog(Context context) {
        super(context, android.R.style.Theme_Translucent_NoTitleBar);
        mContext = context;
        defaultStr = context.getString(R.string.double_click_input_text);
        initView();
    }

    public BubbleInputDialog(Context context, TextView bubbleTextView) {
        super(context, android.R.style.Theme_Translucent_NoTitleBar);
        mContext = context;
        defaultStr = context.getString(R.string.double_click_input_text);
        // Only keeps the view; the input box is not prefilled until setBubbleTextView or setText
        // is called.
        this.bubbleTextView = bubbleTextView;
        initView();
    }


    private void initView() {
        // The layout must be set before the findViewById calls below, or they return null.
        setContentView(R.layout.view_input_dialog);
        tv_action_done = findViewById(R.id.tv_action_done);
        et_bubble_input = findViewById(R.id.et_bubble_input);
        tv_show_count = findViewById(R.id.tv_show_count);

        findViewById(R.id.ivPaste).setOnClickListener(view1 -> pasteText());
        et_bubble_input.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                long ll = CommonUtils.calculateLength(s);
                // Rewritten on every change, so it can go negative; done() reads this text back as
                // its limit check.
                tv_show_count.setText(String.valueOf(MAX_COUNT - ll));
                if (ll > MAX_COUNT) {
                    tv_show_count.setTextColor(mContext.getResources().getColor(R.color.red_e73a3d));
                } else {
                    tv_show_count.setTextColor(mContext.getResources().getColor(R.color.grey_8b8b8b));
                }
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });
        // The keyboard's done action and the done button share done(); returning true marks the
        // action as handled.
        et_bubble_input.setOnEditorActionListener((v, actionId, event) -> {
            if (actionId == EditorInfo.IME_ACTION_DONE) {
                done();
                return true;
            }
            return false;
        });

        tv_action_done.setOnClickListener(view -> done());
    }

    @Override
    public void show() {
        super.show();
        // The keyboard is toggled 500 ms after the dialog shows rather than at once;
        // toggleSoftInput flips the current state, so it hides the keyboard if it is already
        // visible.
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
        // Hides the keyboard with the input's window token once the dialog is dismissed, so it
        // does not stay over the caller's screen.
        InputMethodManager im = (InputMethodManager) et_bubble_input.getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
        im.hideSoftInputFromWindow(et_bubble_input.getWindowToken(), 0);
    }

    public void setCompleteCallBack(CompleteCallBack completeCallBack) {
        mCompleteCallBack = completeCallBack;
    }

    /**
     * Stores text and pos, then prefills. Null, empty or "Write here" in any case clears the box;
     * any other text is shown with the cursor at its end. The box is enabled and focused either
     * way.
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
        // A negative counter means the watcher measured more than MAX_COUNT, so the dialog stays
        // open for the user to shorten the text.
        if (Integer.valueOf(tv_show_count.getText().toString()) < 0) {
            Toast.makeText(mContext, mContext.getString(R.string.over_text_limit), Toast.LENGTH_SHORT).show();
            return;
        }
        // With no callback set, nothing happens and the dialog stays open.
        if (mCompleteCallBack != null) {
            if (TextUtils.isEmpty((et_bubble_input.getText()))) {
                text = "";
                Toast.makeText(mContext, "Enter Text", Toast.LENGTH_SHORT).show();
            } else {
                // Trimmed before use, so input of only spaces, such as "   ", becomes empty and is
                // rejected with the same toast.
                text = et_bubble_input.getText().toString().trim();
                if (text == null | text.isEmpty()) {
                    Toast.makeText(mContext, "Enter Text", Toast.LENGTH_SHORT).show();
                } else {
                    // The callback runs before dismiss, while the dialog is still showing.
                    mCompleteCallBack.onComplete(pos, text);
                    dismiss();
                }
            }

        }
    }


    /**
     * Replaces the whole input with the first clipboard item's text. When that item holds no text,
     * getText returns null and the input is left as it was.
     */
    private void pasteText() {
        ClipboardManager clipboard = (ClipboardManager) mContext.getSystemService(Context.CLIPBOARD_SERVICE);

        if (clipboard.hasPrimaryClip()) {
            CharSequence pastedText = Objects.requireNonNull(clipboard.getPrimaryClip()).getItemAt(0).getText();
            if (pastedText != null) {
                et_bubble_input.setText(pastedText);
                et_bubble_input.setSelection(pastedText.length());
                et_bubble_input.setEnabled(true);
                et_bubble_input.requestFocus();
            }
        }
    }

    public interface CompleteCallBack {
        void onComplete(int pos, String text);
    }
}
