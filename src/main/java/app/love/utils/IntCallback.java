/*
 * Callback that hands one int result back to whoever requested it.
 */
package app.love.utils;

public interface IntCallback {
	public void onResult(int inputResult);
}
