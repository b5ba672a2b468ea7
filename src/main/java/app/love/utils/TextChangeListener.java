/*
 * Callback that receives an EditText together with its current text as a String.
 */
package app.love.utils;

import android.widget.EditText;

public interface TextChangeListener{
	void onTextChanged(EditText v, String textValue);
}
