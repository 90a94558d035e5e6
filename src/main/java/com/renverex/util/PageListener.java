package com.renverex.util;

/**
 * Page events. Each callback receives a page position index.
 */
public interface PageListener {
	
    public void onPageSelected(int position);
    public void onPageChanged(int position);
    public void onPageScrolled(int position);
    public void onPageReset(int position);

}
