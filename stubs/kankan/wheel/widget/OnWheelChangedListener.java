/*
 * Stand-in for kankan.wheel.widget.OnWheelChangedListener (android-wheel library, not available as
 * a jar). Written from the app's callers only.
 */
package kankan.wheel.widget;

public interface OnWheelChangedListener {

	/** Called when the user has moved the wheel to another item. */
	void onChanged(WheelView wheel, int oldValue, int newValue);
}
