package dalmelix.love.dialogs;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Point;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

/**
 * Widget for picking hue and saturation. Value needs to be set using another
 * widget; {@link #setHSV(Integer)} sets the value component.
 */
public class HSVColorWheel extends View {

	private Paint paint = new Paint();
	private int padding;
	private int cellSize;
	private int crosshairSize;
	private Rect bounds;
	private Bitmap bitmap;
	private float halfSize;
	private float saturationRadius;
	private float outerRadius;
	private float fadeWidth;
	private float wheelRadius;

	/**
	 * Hue in degrees, saturation, value (brightness); hue component is used to
	 * position thumb on the color wheel
	 */
	float color[] = new float[] { 0, 0, 1 };

	/** Actual thumb position */
	private Point thumbPos = new Point();
	private final Context context;
	private int rows;
	private int columns;
	private OnHsvChangedListener listener;
	private int[] colors;
	private int[] pixels;

	public HSVColorWheel(Context context) {
		super(context);
		this.context = context;
		init();
	}

	public HSVColorWheel(Context context, AttributeSet attrs) {
		super(context, attrs);
		this.context = context;
		init();
	}

	public HSVColorWheel(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		this.context = context;
		init();
	}

	private void init() {
		float density = context.getResources().getDisplayMetrics().density;

		// Cells are 2dp square; colors are computed per cell, not per pixel. cellSize must stay at
		// least 1, since onSizeChanged divides by it.
		cellSize = (int) (2 * density);
		crosshairSize = (int) (10 * density);
		paint.setStrokeWidth((int) (2 * density));
		paint.setAntiAlias(true);

		// leave room for the crosshair at the edges
		padding = crosshairSize / 2;
	}

	/**
	 * Render color wheel bitmap. This is executed when the view size changes
	 */
	private void rebuildBitmap() {
		int w = bounds.width();
		int h = bounds.height();
		float[] hsv = new float[] { 0, 0, 1 };

		// generate colors array
		int ix = (int) -outerRadius, iy = (int) -outerRadius;
		// colors is row-major with columns per row. iy increments at index 0, so the first row is
		// -outerRadius + 1; e.g. outerRadius 50 gives i=0 at (-50,-49).
		for (int i = 0; i < colors.length; i++) {
			if (i % columns == 0) {
				iy++;
				ix = (int) -outerRadius;
			} else {
				ix++;
			}
			double r = Math.sqrt(ix * ix + iy * iy);

			if (r <= outerRadius) {
				// atan2 spans -180..180; adding 180 maps hue to 0..360 but opposite the point's
				// angle, which onDraw undoes with negated cos and sin.
				hsv[0] = (float) (Math.atan2(iy, ix) / Math.PI * 180) + 180;
				hsv[1] = (float) (r / saturationRadius);

				// generate fade effect between saturation and alpha rings
				int alpha = 255;
				if (r > saturationRadius) {
					// Alpha falls linearly from 255 at saturationRadius to 0 at outerRadius.
					// Example: outerRadius 100, fadeWidth 3, r 98.5 gives 255 - 127 = 128.
					alpha = 255 - (int) ((r - saturationRadius) / fadeWidth * 255.0);
				}
				colors[i] = Color.HSVToColor(alpha, hsv);
			} else {
				colors[i] = 0;
			}
		}

		// colors to pixels
		for (int x = 0; x < w; x++) {
			// Index math assumes a square view (w == h, rows == columns), as onMeasure requests;
			// then pixel row x takes color row x / cellSize.
			int c = x / cellSize;
			// Leftover pixels when width is not a multiple of cellSize repeat the last cell: width
			// 101, cell 2 gives 50 columns and x=100 clamps to 49.
			if (c >= columns)
				c = columns - 1;
			for (int y = 0; y < h; y++) {
				int r = y / cellSize;
				if (r >= rows)
					r = rows - 1;

				// each cell covers cellSize x cellSize pixels
				pixels[x * h + y] = colors[r + rows * c];
			}
		}

		bitmap.setPixels(pixels, 0, w, 0, 0, w, h);
		invalidate();
	}

	/**
	 * @param x
	 *            coordinate on canvas
	 * @param y
	 *            coordinate on canvas
	 * @return float[] hue and saturation
	 */
	public float[] hsvAt(int x, int y, float[] hsv) {

		// point relative to center of the wheel, which is drawn inside the padding
		int tx = (int) (x - bounds.left - halfSize);
		int ty = (int) (y - bounds.top - halfSize);

		double distance = Math.sqrt(tx * tx + ty * ty);

		// wheelRadius is slightly smaller than actual
		hsv[0] = (float) (Math.atan2(ty, tx) / Math.PI * 180) + 180;
		// Saturation is clamped to 0..1, so touches past wheelRadius give full saturation; hue
		// uses the same convention as rebuildBitmap.
		hsv[1] = Math.max(0, Math.min(1, (float) (distance / wheelRadius)));
		return hsv;
	}

	@Override
	protected void onDraw(Canvas canvas) {
		if (bitmap != null) {
			canvas.drawBitmap(bitmap, null, bounds, null);

			// crosshair
			float angle = (color[0] / 180) * (float) Math.PI;

			// absolute
			thumbPos.x = bounds.left
					+ (int) (-Math.cos(angle) * color[1] * wheelRadius + halfSize);
			thumbPos.y = bounds.top
					+ (int) (-Math.sin(angle) * color[1] * wheelRadius + halfSize);
			canvas.drawLine(thumbPos.x - crosshairSize, thumbPos.y, thumbPos.x
					+ crosshairSize, thumbPos.y, paint);
			canvas.drawLine(thumbPos.x, thumbPos.y - crosshairSize, thumbPos.x,
					thumbPos.y + crosshairSize, paint);
		}
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		// Square using the smaller side; rebuildBitmap relies on this.
		final int suggestedSize = Math.min(MeasureSpec.getSize(widthMeasureSpec),
				MeasureSpec.getSize(heightMeasureSpec));
		setMeasuredDimension(suggestedSize, suggestedSize);
	}

	@Override
	protected void onSizeChanged(int w, int h, int oldw, int oldh) {
		super.onSizeChanged(w, h, oldw, oldh);

		// bounds of widget
		bounds = new Rect(padding, padding, w - padding, h - padding);

		// bitmap inside the padding
		bitmap = Bitmap.createBitmap(w - padding * 2, h - padding * 2,
				Bitmap.Config.ARGB_8888);

		// draw region
		halfSize = (float) (Math.min(bounds.width(), bounds.height()) / 2);

		// make color wheel fit slightly inside of the view bounds
		wheelRadius = halfSize * 0.97f;

		// Both sides must exceed 2 * padding, or createBitmap above gets a non-positive size and
		// throws.
		columns = bounds.width() / cellSize;
		rows = bounds.height() / cellSize;
		// Integer division before widening: 101 cells give 50.
		outerRadius = Math.min(columns, rows) / 2;
		// Outer 3% of the radius is the alpha fade ring.
		saturationRadius = outerRadius * 0.97f;
		fadeWidth = outerRadius - saturationRadius;

		colors = new int[rows * columns];
		pixels = new int[bounds.width() * bounds.height()];

		rebuildBitmap();
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		boolean retval = false;
		switch (event.getActionMasked()) {
		case MotionEvent.ACTION_DOWN:
		case MotionEvent.ACTION_MOVE:
			if (listener != null) {
				// Writes hue and saturation into color in place, keeping value, and hands that
				// same array to the listener. Without a listener the touch is consumed but color
				// is not updated.
				listener.onHsvChanged(hsvAt((int) event.getX(), (int) event
						.getY(), color));
			}

			invalidate();
			retval = true;
			break;
		default:
			retval = super.onTouchEvent(event);
			break;
		}
		return retval;
	}

	/**
	 * WARNING: this method does not make a defensive copy
	 * 
	 * @param color
	 */
	public void setColor(float[] color) {
		this.color = color;
		invalidate();
	}

	/**
	 * Change value used to render colors
	 */
	public void setHSV(Integer color) {
		float[] hsv = new float[] { 0, 0, 1 };
		// Null throws on unboxing.
		Color.colorToHSV(color, hsv); // preserve hue and saturation
		this.color[2] = hsv[2];
		invalidate();
	}

	public void setListener(OnHsvChangedListener listener) {
		this.listener = listener;
	}
}
