/*
 * A TextWatcher that reports the trimmed length of an EditText's text to an EditListener after
 * every change. beforeTextChanged and afterTextChanged only log or store values.
 */
package com.sylario.app.widget.view;

import android.content.Context;
import android.text.Editable;
import android.text.TextWatcher;
import android.widget.EditText;

import com.sylario.app.widget.L;

/*
* 输入监听
* */
public class EditChangedListener implements TextWatcher {

    public Context context;
    public EditText editText;
    public EditListener listener;
    private CharSequence temp;
    private int editStart;
    private int editEnd;

    public EditChangedListener(Context context, EditText editText, EditListener listener) {
        this.context = context;
        this.editText = editText;
        this.listener = listener;
    }

    /**
     * 输入文本之前的状态
     */
    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {
        L.i("输入文本之前的状态");
        // Keeps the text as it was before the edit; nothing else here reads it.
        temp = s;
    }

    /**
     * 输入文字中的状态
     */
    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
        L.i("输入文字中的状态=" + editText.getText().length());
        // Reads the watched editText rather than s and trims it, so "  ab " reports 2 and
        // all-space text reports 0. The listener must not be null.
        listener.onChange(editText.getText().toString().trim().length());
    }

    /**
     * 输入文字后的状态
     */
    @Override
    public void afterTextChanged(Editable s) {
        L.i("输入文字后的状态");
        int length = s.toString().length();
    }

    public interface EditListener {
        void onChange(int length);
    }
}
