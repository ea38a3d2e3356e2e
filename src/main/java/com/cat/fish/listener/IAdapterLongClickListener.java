/*
 * Callback for long clicks in adapters, reporting position, an index and a type.
 */
package com.cat.fish.listener;

public interface IAdapterLongClickListener {
	public void longAdapterClick(int position,int index,int type);
}
