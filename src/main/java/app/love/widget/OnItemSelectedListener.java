/*
 * Single callback that reports a chosen item by its integer position.
 */
package app.love.widget;

public interface OnItemSelectedListener
{
	void onItemSelected(int position);
}
