/*
 * Callback for clicks inside list adapters, plus a reply action keyed by two id strings.
 */
package com.cat.fish.listener;

import android.view.View;

public interface IAdapterClickListener {
	public void adapterClick(int position,int type,View v,View view);
	public void adapterClick_repaly(String publisherId,String mComment_original_id);
}
