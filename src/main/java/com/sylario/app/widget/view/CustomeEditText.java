package com.sylario.app.widget.view;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.EditText;

/**
 * The app's input field (phone number, code, search, name); used as a plain EditText.
 */
public class CustomeEditText extends EditText {

    /**
     * Only the inflation constructor exists; it passes through to EditText.
     */
    public CustomeEditText(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
