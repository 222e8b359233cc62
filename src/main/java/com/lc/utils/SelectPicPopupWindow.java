/*
 * Builds a full-width bottom popup from pop_layout with take-photo, pick-photo and cancel buttons.
 */
package com.lc.utils;

import android.app.Activity;
import android.graphics.drawable.ColorDrawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.PopupWindow;

import com.lc.longyin.R;

/**
 * 拍照 / 从相册选择 / 取消 的底部弹出框；前两个按钮交给调用者的监听
 */
public class SelectPicPopupWindow extends PopupWindow {

    public SelectPicPopupWindow(Activity context, View.OnClickListener itemsOnClick) {
        super(context);
        View view = LayoutInflater.from(context).inflate(R.layout.pop_layout, null);
        // Both buttons share the caller's listener, which tells them apart by view id; neither
        // button closes the popup here.
        view.findViewById(R.id.btn_take_photo).setOnClickListener(itemsOnClick);
        view.findViewById(R.id.btn_pick_photo).setOnClickListener(itemsOnClick);
        view.findViewById(R.id.btn_cancel).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });
        setContentView(view);
        setWidth(ViewGroup.LayoutParams.MATCH_PARENT);
        setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
        // Being focusable lets the popup take key input, such as back.
        setFocusable(true);
        // Black at alpha 0xb0, about 69% opaque, drawn behind the popup content.
        setBackgroundDrawable(new ColorDrawable(0xb0000000));
    }
}
