/*
 * Lets the user type a redemption code and submit it through VipModel.useVipCode, with the
 * introduction text taken from SessionUtil.getExchangeNote(). A TextWatcher on the code field
 * keeps the confirm control in step with the input: it is greyed out and unclickable while the
 * field is empty, and coloured and clickable once any text is present. A click on confirm sends
 * the current text. Whether the request completes or fails, the field is cleared, which returns
 * the confirm control to its disabled state.
 */
package com.sylario.app.huhumjb.activity;

import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.sylario.app.base.BaseActivity;
import com.sylario.app.base.Bean.TestEvent;
import com.sylario.app.base.Utils.SessionUtil;
import com.sylario.app.huhumjb.R;
import com.sylario.app.huhumjb.mvp.AppPostListener;
import com.sylario.app.huhumjb.mvp.model.VipModel;

public class VIPUseCodeActivity extends BaseActivity {

    @BindView(R.id.header_title)
    public TextView header_title;

    @BindView(R.id.vip_introduce_tv)
    public TextView vip_introduce_tv;

    @BindView(R.id.vip_use_code_edt)
    public TextView vip_use_code_edt;

    @BindView(R.id.vip_use_code_ok)
    public TextView vip_use_code_ok;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // initView reads the bound view fields, so it must run after super.onCreate has set them.
        initView();
    }

    private void initView() {
        header_title.setText("使用兑换码");

        vip_introduce_tv.setText(SessionUtil.getExchangeNote());

        // The field is empty when the screen opens, and the watcher only reacts to later edits, so
        // the disabled state has to be set here first.
        vip_use_code_ok.setClickable(false);

        vip_use_code_edt.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable editable) {
                // A null getText() is treated as "", so the empty branch also covers a field that
                // reports no text.
                String code = vip_use_code_edt.getText() == null ? "" : vip_use_code_edt.getText().toString();
                // isEmpty does not trim, so a code of a single space counts as present and enables
                // confirm. Typing "A" enables the control, and deleting back to "" disables it
                // again.
                if (code.isEmpty()) {
                    vip_use_code_ok.setTextColor(getResources().getColor(R.color.text_color_black2));
                    vip_use_code_ok.setClickable(false);
                } else {
                    vip_use_code_ok.setTextColor(getResources().getColor(R.color.vip_text_color_ok));
                    vip_use_code_ok.setClickable(true);
                }
            }
        });
    }

    @Override
    public int getLayoutResId() {
        return R.layout.vip_use_code_layout;
    }

    @OnClick({R.id.header_back, R.id.vip_use_code_ok})
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.header_back:
                finish();
                break;
            case R.id.vip_use_code_ok:
                initData();
                break;
        }
    }

    private void initData() {
        // The text is sent exactly as typed, untrimmed, using the same null-to-empty rule as the
        // watcher.
        String code = vip_use_code_edt.getText() == null ? "" : vip_use_code_edt.getText().toString();
        new VipModel(this).useVipCode(code, new AppPostListener() {
            @Override
            public void onCompletion(TestEvent event) {
                // Clearing the field fires afterTextChanged with an empty string, which disables
                // confirm until a new code is typed.
                vip_use_code_edt.setText("");
            }

            @Override
            public void onException(String msg) {
                // The field is cleared on failure too, so the user must retype the code to try
                // again.
                vip_use_code_edt.setText("");
            }
        });
    }
}
