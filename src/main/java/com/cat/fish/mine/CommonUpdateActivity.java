/*
 * Edits one text value passed in through the "title" and "content" extras and hands it back to the
 * caller as the "content" extra with RESULT_OK. A title equal to "昵称" selects the ClearEditText,
 * with a 15-character counter and a check that the text is not empty. Any other title selects the
 * plain EditText, with a 30-character counter, and empty text is accepted. Text watchers keep the
 * remaining-character counter current. Back finishes without calling setResult, so the caller gets
 * Android's default canceled result.
 */
package com.cat.fish.mine;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.cat.fish.widget.ClearEditText;
import com.framework.base.BaseFragmentActivity;
import com.framework.util.StringUtil;
import com.quaravan.catfloat.R;

/**
 * 类描述：通用的更新文本页面
 */
public class CommonUpdateActivity extends BaseFragmentActivity{

    private ImageView mIvBack;
    private TextView mTvTitle;
    private Button btn_send;
    private ClearEditText et_content;
    private EditText et_content_qm;
    private String title = "";
    private String content = "";
    private TextView tv_num;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_common_update);
        setNeedBackGesture(true);
        initView();
    }

    private void initView() {

        mTvTitle = ((TextView) findViewById(R.id.tv_title));
        mIvBack = ((ImageView) findViewById(R.id.iv_back));
        mIvBack.setOnClickListener(this);
        et_content = (ClearEditText) findViewById(R.id.et_content);
        et_content_qm = (EditText) findViewById(R.id.et_content_qm);
        btn_send = ((Button) findViewById(R.id.btn_send));
        btn_send.setText("确定");
        btn_send.setTextColor(getResources().getColor(R.color.common_green));
        btn_send.setOnClickListener(this);
        // The button starts enabled and green. Only the 昵称 watcher later disables it, and only
        // after an edit.
        btn_send.setVisibility(View.VISIBLE);
        // Precondition: the caller must supply a "title" extra, since the branch below and onClick
        // call equals on it.
        title = getIntent().getStringExtra("title");
        content = getIntent().getStringExtra("content");
        tv_num = (TextView) findViewById(R.id.tv_num);
        if (title.equals("昵称")) {
            et_content.setVisibility(View.VISIBLE);
            et_content_qm.setVisibility(View.GONE);
            mTvTitle.setText(title);
            et_content.setText(content);
            et_content.setHint("填写" + title);
            // The initial count uses trimmed text, while the watcher later counts raw length. For
            // example, content "abc " shows 12 here; after any edit, the trailing space is counted
            // too.
            tv_num.setText(String.valueOf(15 - et_content.getText().toString().trim().length()));
            if (!TextUtils.isEmpty(et_content.getText().toString())) {
                // Puts the cursor at the end of the trimmed text, which is never past the real
                // length.
                et_content.setSelection(et_content.getText().toString().trim().length());
            }
        } else {
            et_content.setVisibility(View.GONE);
            et_content_qm.setVisibility(View.VISIBLE);
            mTvTitle.setText(title);
            et_content_qm.setText(content);
            et_content_qm.setHint("填写" + title);
            tv_num.setText(String.valueOf(30 - et_content_qm.getText().toString().trim().length()));
            if (!TextUtils.isEmpty(et_content_qm.getText().toString())) {
                et_content_qm.setSelection(et_content_qm.getText().toString().trim().length());
            }
        }

        // Watchers are attached after the initial setText, so prefilling does not fire them. An
        // empty prefilled nickname therefore leaves the button enabled, and onClick's empty check
        // covers that case.
        et_content.addTextChangedListener(new TextWatcher() {
            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                // Empty text dims and disables the button. Otherwise it is re-enabled and the
                // counter shows 15 minus the raw length, for example 14 after typing one
                // character.
                if (s.length() == 0) {
                    btn_send.setTextColor(getResources().getColor(R.color.common_green_pre));
                    btn_send.setEnabled(false);
                } else {
                    btn_send.setTextColor(getResources().getColor(R.color.common_green));
                    btn_send.setEnabled(true);
                }
                tv_num.setText(String.valueOf(15 - s.length()));
            }
        });
        // The signature field only updates its counter against 30. It never touches the button,
        // because empty text is allowed on that path.
        et_content_qm.addTextChangedListener(new TextWatcher() {
            @Override
            public void onTextChanged(CharSequence s, int start, int before,
                    int count) {

            }

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count,
                    int after) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                tv_num.setText(String.valueOf(30 - s.length()));

            }
        });

    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
        case R.id.iv_back:
            super.finishAnimationActivity();
            break;
        case R.id.btn_send:
            // This local variable shadows the content field; the field still holds the original
            // extra.
            String content;
            if (title.equals("昵称")) {
                content = et_content.getText().toString();
                // An empty nickname shows a toast and breaks out of the switch, so the screen
                // stays open with no result set.
                if (StringUtil.isEmpty(content)) {
                    showToast("请先填写" + title);
                    break;
                }
            } else {
                content = et_content_qm.getText().toString();
            }
            // setResult must run before finishing so that the caller receives the edited text.
            Intent it = new Intent();
            it.putExtra("content", content);
            setResult(Activity.RESULT_OK, it);
            super.finishAnimationActivity();
            break;
        default:
            break;
        }
    }
}
