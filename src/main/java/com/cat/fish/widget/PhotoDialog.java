/*
 * A dialog anchored to the bottom of the screen, stretched to the screen width, with three buttons
 * for picking a photo, taking one, or cancelling. Each button closes the dialog and then forwards
 * the clicked view to the one listener given in the constructor, so the caller tells the choices
 * apart by the view's id. The content and window layout are built in the constructor rather than
 * in onCreate.
 */
package com.cat.fish.widget;

import android.app.Dialog;
import android.content.Context;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;

import com.framework.util.ScreenUtil;
import com.quaravan.catfloat.R;

public class PhotoDialog extends Dialog {

    private Context mContext;

    private Button mBtnPhoto;

    private Button mBtnCancel;

    private Button mBtnTake;

    private View.OnClickListener mListener;

    public PhotoDialog(Context context, View.OnClickListener listener) {
        super(context, R.style.popup_dialog_anim);
        this.mListener = listener;
        this.mContext = context;

        init(context);
        // This runs after init, so it overrides the false set there, and a touch outside the
        // dialog closes it.
        setCanceledOnTouchOutside(true);
    }

    private void init(Context context) {
        setCanceledOnTouchOutside(false);
        View view = View.inflate(context, R.layout.widget_dialog_select_photo, null);
        setContentView(view);
        init(view);
    }

    private void init(View view) {
        this.mBtnPhoto = (Button) view.findViewById(R.id.dialog_btn_photo);
        this.mBtnCancel = (Button) view.findViewById(R.id.dialog_btn_cancel);
        this.mBtnTake = (Button) view.findViewById(R.id.dialog_btn_take);

        // dismiss() runs before the callback, so the dialog is already closing whatever the
        // listener does next.
        mBtnPhoto.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
                if (mListener != null){
                    mListener.onClick(v);
                }
            }
        });

        mBtnCancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
                if (mListener != null){
                    mListener.onClick(v);
                }
            }
        });

        mBtnTake.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
                if (mListener != null){
                    mListener.onClick(v);
                }
            }
        });

        // The window parameters are applied after setContentView has attached content. Bottom
        // gravity plus a width from ScreenUtil give a full-width sheet along the bottom edge.
        Window window = this.getWindow();
        WindowManager.LayoutParams params = window.getAttributes();
        params.gravity = Gravity.BOTTOM;
        params.alpha = 1f;
        params.width = ScreenUtil.getScreenWidth();
        window.setAttributes(params);
    }
}
