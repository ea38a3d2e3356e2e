/*
 * Stand-in for kankan.wheel.widget.adapters.ArrayWheelAdapter (android-wheel library, not
 * available as a jar). Written from the app's callers only: supplies the item texts of a WheelView
 * from an array.
 */
package kankan.wheel.widget.adapters;

import android.content.Context;

public class ArrayWheelAdapter<T> {

	private final T[] items;

	public ArrayWheelAdapter(Context context, T[] items) {
		this.items = items;
	}

	public int getItemsCount() {
		return items.length;
	}

	public CharSequence getItemText(int index) {
		// An out-of-range index throws here, whereas the library's adapter returns null.
		T item = items[index];
		return item == null ? "" : item.toString();
	}
}
