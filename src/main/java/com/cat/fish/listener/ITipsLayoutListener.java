/*
 * Callback fired when a tips layout is clicked, passing the id of that tip.
 */
package com.cat.fish.listener;

public interface ITipsLayoutListener {

	 void onTipLayoutClick(int TIPS_ID);
}
