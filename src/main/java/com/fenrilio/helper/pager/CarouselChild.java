/*
 * Shows one page per item with a row of dots on top. setItemList rebuilds both from the list,
 * showing only the first page and lighting only the first dot. When isPlay() is true and there are
 * at least two pages, a self-reposting runnable on the handler moves to the next page and dot
 * every 3000 ms. play() starts it; attaching to a window restarts it and detaching stops it.
 */
package com.fenrilio.helper.pager;

import android.content.Context;
import android.os.Handler;
import android.util.AttributeSet;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;

import java.util.ArrayList;
import java.util.List;

/**
 * One page per item, one shown at a time, with a row of dots over them. When isPlay() the pages
 * turn by themselves every few seconds; a tap on a page reports its item to the listener.
 */
public abstract class CarouselChild<T> extends FrameLayout {
	private List<View>								pages	= new ArrayList<View>();
	private List<ImageView>							dots	= new ArrayList<ImageView>();
	private int										current;
	private Carousel.OnCarouselItemListener<T>		listener;
	/**
	 * Bound to the thread that creates the view; the page turns run there.
	 */
	private Handler									handler	= new Handler();
	private Runnable								turn	= new Runnable() {
		@Override
		public void run() {
			// Wraps back to the first page; with 3 pages and current at 2, (2 + 1) % 3 gives 0.
			show((current + 1) % pages.size());
			handler.postDelayed(this, 3000);
		}
	};

	public CarouselChild(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	protected abstract boolean isPlay();

	protected abstract View getView(T data);

	protected abstract View indicatorLayout(LinearLayout indicatorLayout);

	protected abstract View indicator(View indicator);

	protected abstract int indicatorOff();

	protected abstract int indicatorOn();

	public void setItemList(List<T> list) {
		removeAllViews();
		pages.clear();
		dots.clear();
		current = 0;
		LinearLayout indicatorLayout = new LinearLayout(getContext());
		for (final T item : list) {
			View page = getView(item);
			page.setOnClickListener(new OnClickListener() {
				@Override
				public void onClick(View v) {
					if (listener != null) listener.onCarouselItemClick(item);
				}
			});
			// Only the first page starts visible; show() later swaps visibility one page at a
			// time.
			page.setVisibility(pages.isEmpty() ? VISIBLE : GONE);
			addView(page);
			pages.add(page);
			ImageView dot = new ImageView(getContext());
			dot.setImageResource(dots.isEmpty() ? indicatorOn() : indicatorOff());
			indicatorLayout.addView(indicator(dot));
			dots.add(dot);
		}
		// The dot row covers the whole carousel so its gravity can place the dots.
		addView(indicatorLayout(indicatorLayout), new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
		play();
	}

	public void setOnCarouselItemListener(Carousel.OnCarouselItemListener<T> listener) {
		this.listener = listener;
	}

	@Override
	protected void onAttachedToWindow() {
		super.onAttachedToWindow();
		play();
	}

	@Override
	protected void onDetachedFromWindow() {
		super.onDetachedFromWindow();
		handler.removeCallbacks(turn);
	}

	private void play() {
		// Clearing first keeps a second chain from starting when both setItemList and
		// onAttachedToWindow call play.
		handler.removeCallbacks(turn);
		// With zero or one page nothing is posted, so turn never runs its modulo on an empty list.
		if (isPlay() && pages.size() > 1) handler.postDelayed(turn, 3000);
	}

	private void show(int index) {
		// current must still index the old page, so it is updated only after that page and its dot
		// are switched off.
		pages.get(current).setVisibility(GONE);
		dots.get(current).setImageResource(indicatorOff());
		current = index;
		pages.get(current).setVisibility(VISIBLE);
		dots.get(current).setImageResource(indicatorOn());
	}
}
