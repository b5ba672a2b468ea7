package dalmelix.love.dialogs;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

/**
 * Slider view for the value (brightness) component of an HSV color
 */
public class HSVValueSlider extends View {

	private OnHsvChangedListener listener;
	private Rect srcRect;
	private Rect dstRect;
	private Bitmap bitmap;
	private int[] pixels;

	/**
	 * Hue in degrees, saturation, value (brightness)
	 */
	float color[] = new float[] { 0, 0, 1 };

	public HSVValueSlider(Context context) {
		super(context);
	}

	public HSVValueSlider(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public HSVValueSlider(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
	}

	/**
	 * Render color gradient bitmap
	 */
	private void rebuildGradient() {
		if (bitmap != null) {
			final int length = getWidth();

			float[] hsv = new float[] { color[0], color[1], 1 };

			// Thumb covers pixels mark-1..mark+1; value 0.5 on width 200 marks 99 to 101.
			final int mark = (int) (color[2] * length); // thumb position
			final float step = 1.0f / length;
			float value = 0;

			int gray;

			// generate colors array
			for (int i=0; i<length; i++) {
				// Incremented before use, so the first pixel gets 1/length and the last gets 1.0.
				value += step;

				// draw thumb mark where value should go
				if (i >= mark - 1 && i <= mark + 1) {
					// Thumb gray is the inverse of the local brightness so it contrasts with the
					// gradient.
					gray = 255 - (int) (value * 255);
					// Multiplying by 0x010101 copies the gray byte into R, G and B; 0x80 becomes
					// 0xff808080.
					this.pixels[i] = 0xff000000 | (gray * 0x010101);
				} else {
					hsv[2] = value;
					this.pixels[i] = Color.HSVToColor(hsv);
				}
			}

			bitmap.setPixels(pixels, 0, length, 0, 0, length, 1);
			invalidate();
		}
	}

	/**
	 * Applies a new color and notifies the listener
	 * 
	 * @param newColor
	 *            hue, saturation and value
	 * @param preserveValue
	 *            keep the current value component
	 */
	public void applyColor(float[] newColor, boolean preserveValue) {
		float oldValue = color[2];

		// apply
		color = newColor;

		if (preserveValue)
			color[2] = oldValue;

		if (listener != null) {
			listener.onHsvChanged(color);
		}

		rebuildGradient();
	}

	@Override
	protected void onDraw(Canvas canvas) {
		if (bitmap != null) {
			canvas.drawBitmap(bitmap, srcRect, dstRect, null);
		}
	}

	@Override
	protected void onSizeChanged(int w, int h, int oldw, int oldh) {
		super.onSizeChanged(w, h, oldw, oldh);

		srcRect = new Rect(0, 0, w, 1);
		dstRect = new Rect(0, 0, w, h);
		// One pixel row, stretched to full height by dstRect; a zero width makes createBitmap
		// throw.
		bitmap = Bitmap.createBitmap(w, 1, Bitmap.Config.ARGB_8888);
		pixels = new int[w];
		rebuildGradient();
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		boolean retval = false;

		switch (event.getActionMasked()) {
		case MotionEvent.ACTION_DOWN:
		case MotionEvent.ACTION_MOVE:
			// clamp touch position to the bitmap width
			float x = (float) Math.max(0, Math.min(
					bitmap.getWidth() - 1, (int) event.getX()))
					/ bitmap.getWidth();

			// Unchanged values neither notify nor rebuild.
			if (color[2] != x) {
				color[2] = x;

				if (listener != null) {
					listener.onHsvChanged(color);
				}

				rebuildGradient();

				invalidate();
			}
			retval = true;
			break;
		default:
			retval = super.onTouchEvent(event);
			break;
		}
		return retval;
	}

	public void setListener(OnHsvChangedListener listener) {
		this.listener = listener;
	}
}
