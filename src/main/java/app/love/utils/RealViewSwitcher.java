/*
 * Each child is measured at this view's full width and laid out at i * width, so screen i shows
 * when scrollX is i * width. Touches are intercepted once a horizontal move passes the touch slop.
 * onTouchEvent then drags scrollX across the screens and, on release, picks a target by fling
 * velocity or by the nearest screen. snapToScreen starts the Scroller and sets nextScreen;
 * computeScroll steps the animation and, when it ends, makes nextScreen current and tells the
 * listener. setCurrentScreen clears nextScreen, so no report follows a jump.
 */
package app.love.utils;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.VelocityTracker;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;
import android.widget.Scroller;

/**
 * Horizontal pager: each child is a screen as wide as this view, laid out side by side. A swipe
 * or snapToScreen scrolls to a screen; when the scroll ends the listener gets that screen's
 * index.
 */
public class RealViewSwitcher extends ViewGroup {

	/** Pixels per second above which a fling moves to the neighbouring screen. */
	private static final int SNAP_VELOCITY = 1000;

	private final Scroller scroller;
	private final int touchSlop;
	/**
	 * Obtained on the first touch event of a gesture and recycled at its up or cancel.
	 */
	private VelocityTracker velocityTracker;
	private IntCallback listener;
	private int currentScreen;
	/** The screen being scrolled to, or -1 when no scroll is under way. */
	private int nextScreen = -1;
	private float lastMotionX;
	private boolean dragging;

	public RealViewSwitcher(Context context) {
		this(context, null);
	}

	public RealViewSwitcher(Context context, AttributeSet attrs) {
		super(context, attrs);
		scroller = new Scroller(context);
		touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
	}

	public void setOnScreenSwitchListener(IntCallback listener) {
		this.listener = listener;
	}

	private int clampScreen(int screen) {
		// With no children the upper bound is -1, and the max turns it into 0.
		return Math.max(0, Math.min(screen, getChildCount() - 1));
	}

	/** Jumps to the screen without scrolling and without telling the listener. */
	public void setCurrentScreen(int screen) {
		currentScreen = clampScreen(screen);
		nextScreen = -1;
		scroller.forceFinished(true);
		// Before the first layout the width is 0; onLayout scrolls to currentScreen * width again
		// once it knows the width.
		scrollTo(currentScreen * getWidth(), 0);
		invalidate();
	}

	public void snapToScreen(int screen) {
		nextScreen = clampScreen(screen);
		int dx = nextScreen * getWidth() - getScrollX();
		// The duration is twice the distance in milliseconds: 480 px takes 960 ms.
		scroller.startScroll(getScrollX(), 0, dx, 0, Math.abs(dx) * 2);
		invalidate();
	}

	@Override
	public void computeScroll() {
		if (scroller.computeScrollOffset()) {
			scrollTo(scroller.getCurrX(), scroller.getCurrY());
			// Asks for another frame, so computeScroll runs again until the scroller finishes.
			postInvalidate();
		} else if (nextScreen != -1) {
			// Runs once per snap, because nextScreen is reset to -1 right after.
			currentScreen = nextScreen;
			nextScreen = -1;
			if (listener != null) {
				listener.onResult(currentScreen);
			}
		}
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		int width = MeasureSpec.getSize(widthMeasureSpec);
		int height = 0;
		for (int i = 0; i < getChildCount(); i++) {
			View child = getChildAt(i);
			child.measure(MeasureSpec.makeMeasureSpec(width, MeasureSpec.EXACTLY), heightMeasureSpec);
			height = Math.max(height, child.getMeasuredHeight());
		}
		// The height is the tallest child's, held within what the parent's spec allows.
		setMeasuredDimension(width, resolveSize(height, heightMeasureSpec));
	}

	@Override
	protected void onLayout(boolean changed, int l, int t, int r, int b) {
		int width = r - l;
		for (int i = 0; i < getChildCount(); i++) {
			View child = getChildAt(i);
			child.layout(i * width, 0, (i + 1) * width, child.getMeasuredHeight());
		}
		// Skipped mid-animation, so a layout pass does not cut a running scroll short.
		if (scroller.isFinished()) {
			scrollTo(currentScreen * width, 0);
		}
	}

	@Override
	public boolean onInterceptTouchEvent(MotionEvent event) {
		switch (event.getActionMasked()) {
		case MotionEvent.ACTION_DOWN:
			lastMotionX = event.getX();
			// A down while a scroll still runs is taken at once, so the finger catches the moving
			// page.
			dragging = !scroller.isFinished();
			break;
		case MotionEvent.ACTION_MOVE:
			if (Math.abs(event.getX() - lastMotionX) > touchSlop) {
				dragging = true;
			}
			break;
		default:
			// Up, cancel and other actions end interception.
			dragging = false;
			break;
		}
		return dragging;
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		if (velocityTracker == null) {
			velocityTracker = VelocityTracker.obtain();
		}
		velocityTracker.addMovement(event);

		switch (event.getActionMasked()) {
		case MotionEvent.ACTION_DOWN:
			scroller.abortAnimation();
			lastMotionX = event.getX();
			break;
		case MotionEvent.ACTION_MOVE:
			// The left edge of the last screen: three screens 400 wide allow scrollX 0 to 800.
			int maxScroll = (getChildCount() - 1) * getWidth();
			// The finger moving left lowers x and so raises scrollX.
			int scrollX = getScrollX() + (int) (lastMotionX - event.getX());
			scrollTo(Math.max(0, Math.min(scrollX, maxScroll)), 0);
			lastMotionX = event.getX();
			break;
		case MotionEvent.ACTION_UP:
			// 1000 gives pixels per second, the unit of SNAP_VELOCITY.
			velocityTracker.computeCurrentVelocity(1000);
			float velocity = velocityTracker.getXVelocity();
			// Positive velocity means the finger moved right, which brings in the previous screen;
			// clampScreen keeps the index in range.
			if (velocity > SNAP_VELOCITY) {
				snapToScreen(currentScreen - 1);
			} else if (velocity < -SNAP_VELOCITY) {
				snapToScreen(currentScreen + 1);
			} else {
				// Nearest screen: width 400 with scrollX 250 gives (250 + 200) / 400 = 1, scrollX
				// 150 gives 0; the max keeps a zero width from dividing by zero.
				snapToScreen((getScrollX() + getWidth() / 2) / Math.max(getWidth(), 1));
			}
			// fall through: the gesture is over
		case MotionEvent.ACTION_CANCEL:
			velocityTracker.recycle();
			velocityTracker = null;
			dragging = false;
			break;
		default:
			break;
		}
		// Taking every event keeps the rest of the gesture coming here.
		return true;
	}
}
