package app.love.widget;

import android.text.Editable;
import android.text.TextWatcher;
import android.widget.EditText;

/**
 * Hands every change of the field's text to the listener, with the field it came from.
 */
public class TextEnteredWatcher implements TextWatcher
{
	private final EditText textEdit;
	private final OnTextEnteredListener listener;

	public TextEnteredWatcher(EditText textEdit, OnTextEnteredListener listener)
	{
		this.textEdit=textEdit;
		this.listener=listener;
	}

	@Override
	public void beforeTextChanged(CharSequence s, int start, int count, int after)
	{
	}

	@Override
	public void onTextChanged(CharSequence s, int start, int before, int count)
	{
	}

	@Override
	public void afterTextChanged(Editable s)
	{
		listener.onTextEntered(textEdit, s.toString());
	}
}
