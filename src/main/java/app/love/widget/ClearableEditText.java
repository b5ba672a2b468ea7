/*
 * EditText that shows a clear icon as its right compound drawable while it has focus and holds
 * text. Tapping the icon empties the field and notifies an optional OnClearListener. The view
 * registers itself as its own touch and focus listener and as a text watcher. Listeners set from
 * outside are stored and called after its own handling, so they never replace it. The icon is
 * added and removed by swapping only the right compound drawable.
 */
package app.love.widget;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.widget.EditText;

public class ClearableEditText extends EditText 
								implements View.OnFocusChangeListener, 
								View.OnTouchListener,
								OnTextEnteredListener {
	
    /**
     * Kept even while hidden, so setClearIconVisible can put it back.
     */
    private Drawable clearIcon;
    private OnClearListener clearListener;
    /**
     * Stored, not registered: onFocusChange forwards each event here after updating the icon.
     */
    private View.OnFocusChangeListener focusListener;
    /**
     * Stored, not registered: onTouch forwards events that fall outside the icon.
     */
    private View.OnTouchListener touchListener;
	
    public ClearableEditText(Context context) {
        super(context);
        init();
    }

    public ClearableEditText(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public ClearableEditText(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        init();
    }

    private void init() {
        // get our clear icon
        clearIcon = getCompoundDrawables()[2];
        if (clearIcon == null) {
            clearIcon = getResources().getDrawable(android.R.drawable.presence_offline);
        }
        // setCompoundDrawables uses the drawable's own bounds, so they must be set, or the icon
        // would draw at zero size.
        clearIcon.setBounds(0, 0, clearIcon.getIntrinsicWidth(), clearIcon.getIntrinsicHeight());

        // hide it at first
        setClearIconVisible(false);

        // our private listeners to this
        super.setOnTouchListener(this);
        // Calling super bypasses the overrides below, which would only store this view as an
        // external listener.
        super.setOnFocusChangeListener(this);
        this.addTextChangedListener(new TextEnteredWatcher(this, this));
    }
	
    /**
     * various ways to hook into this component
     */
    @Override
    public void setOnFocusChangeListener(View.OnFocusChangeListener onFocusChangeListener) {
        // Overridden so outside code cannot remove the view's own focus handling. The listener is
        // chained from onFocusChange.
        focusListener = onFocusChangeListener;
    }

    public void setListener(OnClearListener onClearListener) {
        clearListener = onClearListener;
    }

    public void setOnTouchListener(View.OnTouchListener onTouchListener) {
        touchListener = onTouchListener;
    }
    
    @Override
	public void onTextEntered(EditText v, String textValue) {
    	// Text changes while unfocused, such as a programmatic setText, do not show the icon.
    	if (this.isFocused()) {
    		setClearIconVisible(hasText(textValue));
    	}
	}
    
    /**
     * check if we have some text
     */
	public boolean hasText(CharSequence text) { return !this.isEmpty(text); } public boolean isEmpty(CharSequence text) { return text == null || text.length() == 0; }

    /**
     * this gets fired by this view, which registers itself as its own focus listener
     */
	@Override
	public void onFocusChange(View v, boolean hasFocus) {
		 // Gaining focus shows the icon only if text is present. Losing focus always hides it.
		 if (hasFocus) {
	            setClearIconVisible(hasText(getText()));
	     
	     } else {
	            setClearIconVisible(false);
	     }

	        // pass focus event to whomever it was registered to
	        if (focusListener != null) {
	            focusListener.onFocusChange(v, hasFocus);
	        }
	}

	/**
     * somebody has touched us!
     */
	@Override
	public boolean onTouch(View v, MotionEvent event) {
        // A right drawable is present only while the icon is shown. The hit area is the strip
        // right of width minus right padding minus icon width. With width 400, padding 10 and icon
        // 40, taps past x=350 count.
        if (getCompoundDrawables()[2] != null) {
            boolean clearClicked = event.getX() > (getWidth() - getPaddingRight() - clearIcon
                    .getIntrinsicWidth());
            if (clearClicked) {
                // Only ACTION_UP clears the field. Returning true for every event in the strip
                // keeps down and move events from reaching the outside listener or the text
                // cursor.
                if (event.getAction() == MotionEvent.ACTION_UP) {
                    setText("");

                    // also notify the clear listener, in case it is interested
                    if (clearListener != null) {
                        clearListener.onClear();
                    }
                }

                return true;
            }
        }
        boolean consumed = false;
        if (touchListener != null) {
            consumed = touchListener.onTouch(v, event);
        }
        
        // Events outside the icon are consumed only if the outside listener says so; false when
        // none is set.
        return consumed;
	}
	
	
	
    /**
     * let's hide/show our clear button
     */
    protected void setClearIconVisible(boolean visible) {
        // The left, top and bottom drawables are re-read and passed back unchanged, so only the
        // right slot changes.
        Drawable icon = (visible ? clearIcon : null);

        setCompoundDrawables(
                getCompoundDrawables()[0],
                getCompoundDrawables()[1],
                icon,
                getCompoundDrawables()[3]
        );
    }

	
	
}
