/*
 * A modal tip dialog that shows the given message with one confirm text that dismisses it. The
 * one-argument constructor builds a plain Dialog with no content.
 */
package com.cat.fish.widget;

import android.app.Dialog;
import android.content.Context;
import android.view.View;
import android.view.Window;
import android.widget.TextView;

import com.quaravan.catfloat.R;

public class TipDailog extends Dialog {

    private TextView tv_select_title, tips_sure;
    private Context context;

    public TipDailog(Context context) {

        super(context);
    }

    public TipDailog(Context context, String s) {

        super(context);
        // Android requires requestWindowFeature before setContentView; calling it after the
        // content is added throws.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        getWindow().setBackgroundDrawableResource(R.color.ctransparent);
        setContentView(R.layout.dailog_tips);
        // Outside touches are ignored, so the confirm text is the only touch that closes the
        // dialog.
        setCanceledOnTouchOutside(false);
        tv_select_title = (TextView) this.findViewById(R.id.tv_select_title);
        tv_select_title.setText(s);
        tips_sure = (TextView) this.findViewById(R.id.tips_sure);
        tips_sure.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View arg0) {

                dismiss();
            }
        });
        this.context = context;
    }

}
