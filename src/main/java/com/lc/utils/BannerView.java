/*
 * Supplies the item pages and indicator styling for a carousel of BannerBean items by overriding
 * methods of CarouselChild. Each page is inflated from item_advert, and its image is loaded
 * through the application's shared UtilAsyncBitmap from HttpStatic.picurl plus the bean's own
 * picurl. The indicator row and its dots are positioned and sized through ScaleScreenHelper. The
 * kkk and jjj drawables are the off and on dot images.
 */
package com.lc.utils;

import android.content.Context;
import android.util.AttributeSet;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.lc.app.MyApplication;
import com.lc.bean.BannerBean;
import com.lc.http.HttpStatic;
import com.lc.longyin.R;
import com.fenrilio.helper.pager.CarouselChild;

public class BannerView extends CarouselChild<BannerBean> {

    private LayoutInflater layoutInflater;

    public BannerView(Context context, AttributeSet attrs) {
        super(context, attrs);
        // The inflater is built once from the constructor's context and reused for every item
        // page.
        layoutInflater = LayoutInflater.from(context);
    }

    @Override
    protected boolean isPlay() {
        return true;
    }

    @Override
    protected View getView(BannerBean data) {
        // Inflated with a null parent, so no parent layout params are applied to the item root
        // here.
        View view = layoutInflater.inflate(R.layout.item_advert, null);
        Log.d("banner", "+++++++++++++++++++++++++++++++++++++++++++++++++++++++++" + HttpStatic.picurl + data.picurl);
        // The image view is resized through ScaleScreenHelper with width 0 and height 555 before
        // loading, so the bitmap goes into a view that already has its size.
        ImageView iv = (ImageView) MyApplication.ScaleScreenHelper.loadViewWidthHeight(view.findViewById(R.id.item_advert_image), 0, 555);
        // The two-argument get uses the loader's default placeholder drawable until the image
        // arrives.
        MyApplication.UtilAsyncBitmap.get(HttpStatic.picurl + data.picurl, iv);
        return view;
    }

    @Override
    protected View indicatorLayout(LinearLayout indicatorLayout) {
        indicatorLayout.setGravity(Gravity.CENTER_HORIZONTAL | Gravity.BOTTOM);
        indicatorLayout.setPadding(10, 10, 10, 20);
        return indicatorLayout;
    }

    @Override
    protected View indicator(View indicator) {
        LinearLayout.LayoutParams params2 = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
        // Both horizontal margins use the same scaled 8, so two adjacent dots are separated by
        // twice that value.
        params2.leftMargin = params2.rightMargin = MyApplication.ScaleScreenHelper.getWidthHeight(8);
        indicator.setLayoutParams(params2);
        return MyApplication.ScaleScreenHelper.loadViewWidthHeight(indicator, 15, 15);
    }

    @Override
    protected int indicatorOff() {
        return R.drawable.kkk;
    }

    @Override
    protected int indicatorOn() {
        return R.drawable.jjj;
    }
}
