/*
 * Stand-in for the SlidingMenu library, written for this project from HomeActivity's calls
 * (SlidingMenu is served by no registry here). It has no drag gestures: toggle opens and closes the menu.
 */
package com.jeremyfeinstein.slidingmenu.lib;

import android.app.Activity;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.drawable.Drawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

/**
 * Holds the activity's content above a menu. The menu starts hidden; when shown, the content slides right
 * by the menu's width (this view's width less the behind offset), with the shadow drawn at its edge.
 */
public class SlidingMenu extends FrameLayout {

    /** The menu is on the left (the only mode here). */
    public static final int LEFT = 0;
    /** Touch mode; this stand-in has no drag gestures, so it is accepted and not used. */
    public static final int TOUCHMODE_FULLSCREEN = 1;
    /** attachToActivity takes the content below the title bar. */
    public static final int SLIDING_CONTENT = 1;

    private final FrameLayout behind;
    private final FrameLayout above;
    private Drawable shadow;
    private int shadowWidth;
    private int behindOffset;
    private float fadeDegree;

    public SlidingMenu(Context context) {
        super(context);
        behind = new FrameLayout(context);
        behind.setVisibility(GONE);
        above = new FrameLayout(context);
        addView(behind, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        addView(above, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
    }

    /** Only LEFT exists here. */
    public void setMode(int mode) {
    }

    public void setTouchModeAbove(int mode) {
    }

    public void setShadowWidthRes(int resId) {
        shadowWidth = getResources().getDimensionPixelSize(resId);
    }

    public void setShadowDrawable(int resId) {
        shadow = getContext().getDrawable(resId);
    }

    /** How much of the content stays in view while the menu is shown. */
    public void setBehindOffsetRes(int resId) {
        behindOffset = getResources().getDimensionPixelSize(resId);
    }

    /** The menu fades in from 1 - degree to full opacity as it opens. */
    public void setFadeDegree(float degree) {
        fadeDegree = degree;
    }

    /** Moves the children of the activity's content view into this view and puts this view in their place. */
    public void attachToActivity(Activity activity, int slideStyle) {
        ViewGroup content = (ViewGroup) activity.findViewById(android.R.id.content);
        while (content.getChildCount() > 0) {
            View child = content.getChildAt(0);
            content.removeViewAt(0);
            above.addView(child);
        }
        content.addView(this, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
    }

    /** Inflates the menu layout; it stays in the window, so activity.findViewById finds its views. */
    public void setMenu(int layoutResId) {
        LayoutInflater.from(getContext()).inflate(layoutResId, behind, true);
    }

    /** Shows the menu when it is hidden and hides it when it is shown; animate slides over 250 ms. */
    public void toggle(boolean animate) {
        boolean show = behind.getVisibility() != VISIBLE;
        int menuWidth = getWidth() - behindOffset;
        behind.getLayoutParams().width = menuWidth;
        behind.setVisibility(VISIBLE);
        behind.setAlpha(show ? 1 - fadeDegree : 1);
        behind.animate().alpha(show ? 1 : 1 - fadeDegree).setDuration(animate ? 250 : 0);
        above.animate().translationX(show ? menuWidth : 0).setDuration(animate ? 250 : 0)
                .setUpdateListener(a -> invalidate())
                .withEndAction(() -> {
                    if (!show) behind.setVisibility(GONE);
                });
    }

    @Override
    protected void dispatchDraw(Canvas canvas) {
        super.dispatchDraw(canvas);
        if (shadow != null && behind.getVisibility() == VISIBLE) {
            int edge = (int) above.getTranslationX();
            shadow.setBounds(edge - shadowWidth, 0, edge, getHeight());
            shadow.draw(canvas);
        }
    }
}
