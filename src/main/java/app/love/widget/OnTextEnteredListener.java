package app.love.widget;

import android.widget.EditText;

/** Callback receiving an edit field and its text. */
public interface OnTextEnteredListener
{
	/**
	 * text is passed alongside the field it came from.
	 */
	void onTextEntered(EditText textEdit, String text);
}
