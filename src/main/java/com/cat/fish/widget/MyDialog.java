/*
 * A dialog with one text field whose input is capped by its UTF-8 byte length: 15 bytes with the
 * renaming layout, 6 with the other layout. A TextWatcher checks each change. Text within the cap
 * is kept in save. Text over the cap posts message 1 to mHandler, which writes save back into the
 * field. The OK button hands the trimmed text to the registered MyOnClickListener, and Cancel
 * cancels the dialog. isRenaming is fixed by the constructor and read in onCreate, where it picks
 * both the layout and the cap.
 */
package com.cat.fish.widget;

import android.app.Dialog;
import android.content.Context;
import android.content.res.Resources;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import com.quaravan.catfloat.R;

import java.io.UnsupportedEncodingException;

public class MyDialog extends Dialog {

    public Context mContext;
    public String save = "";
    /**
     * The restore is posted through this Handler rather than done inside onTextChanged, so setText
     * runs after the watcher callback returns instead of re-entering it. Returning false lets
     * Handler fall through to its own handleMessage, which does nothing here.
     */
    public Handler mHandler = new Handler(new Handler.Callback() {

        @Override
        public boolean handleMessage(Message msg) {

            // Restore the last text that fit within len bytes
            if (msg.what == 1) {
                et_resetname.setText(save);
                et_resetname.setSelection(save.length());
                // Only the renaming mode explains the rollback with a toast; the six-byte mode
                // restores the text silently.
                if (isRenaming)
                    Toast.makeText(mContext, mResources.getString(R.string.name_toolong), Toast.LENGTH_SHORT).show();
            }

            return false;
        }
    });
    public Resources mResources;
    public EditText et_resetname;
    public Button btn_ok, btn_cancel;
    public boolean isRenaming = true;
    private MyOnClickListener myOnClickListener;
    TextWatcher mTextWatcher = new TextWatcher() {

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {

            // Worked case with len 6: typing "abcdefg" gives 7 bytes, which is more than 6, so
            // message 1 restores the last accepted "abcdef". A CJK character takes 3 UTF-8 bytes,
            // so two such characters already fill the six-byte cap.
            String str = s.toString();
            try {
                byte[] datas = str.getBytes("utf-8");
                byte[] sav = new byte[len];
                if (datas.length > len) {
                    for (int i = 0; i < len; i++) {
                        sav[i] = datas[i];
                    }
                    mHandler.sendEmptyMessage(1);
                } else {
                    // Text within the cap becomes the new rollback point for the handler.
                    save = new String(datas);
                }
            } catch (UnsupportedEncodingException e) {
                e.printStackTrace();
            }
        }

        @Override
        public void beforeTextChanged(CharSequence s, int start, int count,
                                      int after) {

        }

        @Override
        public void afterTextChanged(Editable s) {
            // In the six-byte mode, tv_num shows how many characters remain, counted in chars
            // rather than bytes. For example, 4 characters typed shows "2".
            if (len == 6)
                tv_name.setText("" + (len - s.length()));

        }
    };
    /**
     * The initial value is replaced in onCreate, so the mode alone decides the cap.
     */
    public int len = 15;
    private TextView tv_name;

    public MyDialog(Context context, boolean isRenaming) {
        super(context);
        this.mContext = context;
        mResources = mContext.getResources();
        this.isRenaming = isRenaming;
    }

    public MyDialog(Context context, int theme, boolean isRenaming) {

        super(context, theme);
        this.mContext = context;
        mResources = mContext.getResources();
        this.isRenaming = isRenaming;
    }

    /**
     * Returns this so it can be chained after construction. With no listener set, OK does nothing.
     */
    public MyDialog setOnClickListener(MyOnClickListener myOnClickListener) {
        this.myOnClickListener = myOnClickListener;
        return this;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {

        super.onCreate(savedInstanceState);
        if (isRenaming) {
            setContentView(R.layout.activity_resetname);
            len = 15;
        } else {
            setContentView(R.layout.activity_pasword);
            len = 6;
        }
        tv_name = (TextView) findViewById(R.id.tv_num);
        et_resetname = (EditText) findViewById(R.id.et_resetname);
        // The watcher is attached only after the field is looked up, and the handler later relies
        // on et_resetname being set.
        et_resetname.addTextChangedListener(mTextWatcher);
        btn_ok = (Button) findViewById(R.id.btn_ok);
        btn_cancel = (Button) findViewById(R.id.btn_cancel);
        // Must run after both buttons are found, or the listener setup fails on null buttons.
        setClickListener();
    }

    public interface MyOnClickListener {

        /**
         * Receives the trimmed field text. The OK handler does not dismiss the dialog, so closing
         * it is left to the listener.
         */
        public void OnClick(String str);
    }

    public void setClickListener() {

        btn_ok.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View arg0) {

                if (myOnClickListener != null)
                    myOnClickListener.OnClick(et_resetname.getText().toString().trim());
            }
        });
        btn_cancel.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View arg0) {

                // cancel() fires any registered cancel listener and then dismisses the dialog.
                cancel();
            }
        });
    }

}
