package com.fenrilio.helper.pager;

public class Carousel {

	/**
	 * Told which item's page was tapped.
	 */
	public interface OnCarouselItemListener<T> {
		void onCarouselItemClick(T item);
	}
}
