/*
 * Paints a widget image of two names, a days-left text and a base text over a themed background
 * bitmap, and can also render a plain-colored bitmap with the same texts. The constructor and
 * update() format the texts through DateTextFormatter and load a theme map, either from a shared
 * WidgetThemes list or straight from the theme XML with per-widget saved values applied. draw()
 * paints the background first and then the texts, through an offscreen bitmap when the theme alpha
 * is below 255. The single shared Paint is reset before each drawing step.
 */
package app.love.widget;

import android.appwidget.AppWidgetManager;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.ColorFilter;
import android.graphics.Paint;
import android.graphics.PixelFormat;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.util.DisplayMetrics;
import android.util.TypedValue;

import java.util.HashMap;

public class WidgetDrawable extends Drawable
{
	
	Context context;
	/**
	 * Theme opacity from 0 to 255, parsed from the theme's hex "alpha" string; 255 draws straight
	 * onto the target canvas.
	 */
	private int alpha;
	
	/**
	 * Pixel size used for the bounds, the background scale and the text layout.
	 */
	int width;
	int height;
	
	
	private WidgetThemes themes;
	
	int themeId;
	/**
	 * Attribute-name to string-value map for the current theme; draw(), drawTexts() and
	 * backgroundResId() read "textcolor", "background" and "alpha" from it.
	 */
	private HashMap theme;
	
	static public int defaultStyle=3;
	
	int provider;
	
	Paint paint;
	
	long date;
	
	String baseText;
	String name1;
	String name2;
	
	String weekdayText;
	String dateText;
	String dayText;
	String defaultText;
	
	
	/**
	 * A width and height of both zero asks computeSize() to pick a size from the provider. When
	 * themes is null, the theme is read from XML, and a valid widgetId then overlays that widget's
	 * saved values. baseText must not be null, because chooseBaseText() calls isEmpty() on it.
	 */
	public WidgetDrawable(Context context,int width,int height,long date,String baseText,String name1,String name2,int themeId,int provider,WidgetThemes themes,int widgetId)
	{
		this.context=context;
		this.paint=new Paint();
		this.paint.setAntiAlias(true);
		this.date=date;
		this.baseText=baseText;
		this.name1=name1;
		this.name2=name2;
		this.themeId=themeId;
		this.provider=provider;
		
		if(width==0&&height==0)
			computeSize();
		else
		{
			this.width=width;
			this.height=height;
			this.setBounds(0,0,width,height);
		}
		
		
		dateText=DateTextFormatter.formatDate(date, context);
		
		weekdayText=DateTextFormatter.formatWeekday(date,context);
		dayText=DateTextFormatter.getDaysLeftText(date,0,context)[0];
			
		defaultText=this.context.getString(R.string.basetext);
		
		chooseBaseText(baseText,defaultText);
		
		
		if(themes!=null)
		{
			this.themes=themes;
			theme=themes.getTheme(themeId);
		}
		else
		{
		
			theme=WidgetThemes.findTheme(context, themeId, provider);
			if(widgetId!=AppWidgetManager.INVALID_APPWIDGET_ID)
			{
				WidgetThemes.restoreTheme(themeId,widgetId,this.context,theme);
				
			}
		}
		// Parsed as hex, so "80" gives 128. A theme without an "alpha" attribute, such as the
		// empty map that findTheme() returns when nothing matches, makes this throw
		// NumberFormatException.
		this.alpha=Integer.parseInt((String) theme.get("alpha"),16);
	}
	
	/**
	 * Slots as fractions of the size, cut down to whole pixels: 0 for name1, 1 for name2, 2 for
	 * the days text and 3 for the base text. With a width of 200, slot 0 runs from 0.022*200=4.4,
	 * cut to 4, up to 0.448*200=89.6, cut to 89.
	 */
	public Rect[] layoutRectsTop(int width,int height)
	{
		Rect[] rect=new Rect[4];
		rect[0]=new Rect((int) (0.022*width),(int) (0.146*height),(int) (0.448*width),(int) (0.32*height));
		rect[1]=new Rect((int) (0.534*width),(int) (0.146*height),(int) (0.965*width),(int) (0.32*height));
		rect[2]=new Rect((int) (0.336*width),(int) (0.267*height),(int) (0.646*width),(int) (0.62*height));
		rect[3]=new Rect((int) (0.258*width),(int) (0.62*height),(int) (0.732*width),(int) (0.690*height));
		return rect;
	}
	
	/**
	 * Same four slots in the same order, placed lower and narrower; renderBitmap() uses these.
	 */
	public Rect[] layoutRectsBottom(int width,int height)
	{
		Rect[] rect=new Rect[4];
		rect[0]=new Rect((int) (0.086*width),(int) (0.252*height),(int) (0.450*width),(int) (0.394*height));
		rect[1]=new Rect((int) (0.536*width),(int) (0.252*height),(int) (0.916*width),(int) (0.394*height));
		rect[2]=new Rect((int) (0.366*width),(int) (0.352*height),(int) (0.632*width),(int) (0.656*height));
		rect[3]=new Rect((int) (0.328*width),(int) (0.658*height),(int) (0.700*width),(int) (0.718*height));
		return rect;
	}
	
	/**
	 * Clears the color filter, shader, alpha and text size left over from earlier steps, then
	 * turns anti-aliasing back on.
	 */
	public void resetPaint()
	{
		paint.reset();
		paint.setColorFilter(null);
		paint.setShader(null);
		paint.setAntiAlias(true);
	}
	
	public void drawBackground(Canvas canvas)
	{
		resetPaint();
		BitmapFactory.Options options=new BitmapFactory.Options();
		options.outHeight=height;
		options.outWidth=width;
		options.inMutable=true;
		Bitmap bm=BitmapFactory.decodeResource(context.getResources(), backgroundResId(),options);
		// Scales the decoded image only when its size differs from the drawable's, so the
		// background always fills the whole width and height.
		if(bm.getWidth()!=width||bm.getHeight()!=height)
			bm=Bitmap.createScaledBitmap(bm, width, height, true);
		canvas.drawBitmap(bm, 0, 0,paint);
		// The bitmap drawn, scaled or as decoded, is recycled right after drawing and is never kept
		// between frames.
		bm.recycle();
	}
	
	/**
	 * fitTextSize() returns the chosen text size in slot 0; slots 1 and 2 are used as the text's
	 * width and height when centering.
	 */
	public void drawText(Canvas canvas,Paint paint,String line,Rect rect)
	{
		int []info=DateTextFormatter.fitTextSize(line, rect);
		paint.setTextSize(info[0]);
		// Center the measured text inside the rect
		int xLeft=Math.max(rect.width()-info[1]>>1,0);
		int yLeft=Math.max(rect.height()-info[2]>>1,0);	
		// The y value is the baseline, so the text sits yLeft above the rect's bottom. A rect 40
		// high holding text 30 high gives (40-30)>>1=5, a baseline 5 pixels above the bottom.
		canvas.drawText(line,rect.left +xLeft, rect.bottom-yLeft, paint);	
	}
	
	/**
	 * Fills the four top-layout slots with the theme's text color.
	 */
	public void drawTexts(Canvas canvas)
	{
		int color=Color.parseColor((String) theme.get("textcolor"));
		resetPaint();
		paint.setColor(color);
		Rect[] rect=layoutRectsTop(width,height);
		drawText(canvas, paint, name1, rect[0]);
		drawText(canvas, paint, name2, rect[1]);
		drawText(canvas, paint, dayText, rect[2]);
		drawText(canvas, paint, baseText, rect[3]);
	}
	
	/**
	 * Base size is 140x70 dp. Provider 0 and any unlisted provider narrow it to 70x70, 21 keeps
	 * 140x70, and 22 and 33 make it 140x140. At a density of 2.0, 140 dp becomes 280 pixels.
	 */
	public void computeSize()
	{
		int minWidth=140;
		int minHeight=70;
		switch(provider)
		{
			case 0:
			{
				minWidth=70;
				break;
			}
			case 21:
			{
				break;
			}
			case 22:
			{
				minHeight=140;
				break;
			}
			case 33:
			{
				minHeight=140;
				break;
			}
			default:
			{
				minWidth=70;
				break;
			}
		}
		DisplayMetrics metrics=context.getResources().getDisplayMetrics();
		width=(int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, minWidth, metrics);
		height=(int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, minHeight, metrics);
		
		setBounds(0,0,width,height);
	}
	
	/**
	 * An empty baseText is replaced by the app's basetext string resource.
	 */
	public void chooseBaseText(String baseText,String defaultText)
	{
		if(!baseText.isEmpty())
		{
			this.baseText=baseText;
		}
		else
		{
			this.baseText=defaultText;
		}
	}

	/**
	 * Re-derives the texts and the theme as the constructor does, but never applies the per-widget
	 * saved values.
	 */
	public void update(long date,String baseText,String name1,String name2,int themeId)
	{
		this.date=date;
		this.baseText=baseText;
		this.name1=name1;
		this.name2=name2;
		this.themeId=themeId;
		
		this.dateText=DateTextFormatter.formatDate(date, context);
		
		this.weekdayText=DateTextFormatter.formatWeekday(date,context);
		this.dayText=DateTextFormatter.getDaysLeftText(date,0,context)[0];
			
		this.defaultText=context.getString(R.string.basetext);
		
		chooseBaseText(baseText,defaultText);
	
		if(themes!=null)
			theme=themes.getTheme(themeId);
		else
		{
			// Empties the old map in place before a fresh one is loaded from XML.
			if(theme!=null)
				theme.clear();
			theme=WidgetThemes.findTheme(context,themeId,provider);
		}
		alpha=Integer.parseInt((String) theme.get("alpha"),16);
	}
	
	/**
	 * Looks up a drawable by the name held in the theme's "background" attribute, within this
	 * app's package.
	 */
	public int backgroundResId()
	{
		String styleName=(String) theme.get("background");
		return context.getResources().getIdentifier(styleName,"drawable",context.getPackageName());
		
	}
	
	/**
	 * Bounds start at 0,0, so right and bottom equal the drawable's width and height.
	 */
	public Bitmap snapshot()
	{
		Rect rect=this.getBounds();
		Bitmap bitmap=Bitmap.createBitmap(rect.right,rect.bottom, Bitmap.Config.ARGB_8888);
		Canvas canvas=new Canvas(bitmap);
		this.draw(canvas);
		
		return bitmap;
	}
	
	@Override
	public void draw(Canvas input) 
	{
		String style=(String) theme.get("wdstyle");
		Bitmap bitmapSource=null;
		Canvas canvas=input;
		// Translucent themes are drawn offscreen first and blended with the theme alpha
		if(this.alpha<255)
		{
			// Texts and background are painted here first so that the alpha blend below covers
			// them as one image.
			bitmapSource=Bitmap.createBitmap(width,height, Bitmap.Config.ARGB_8888);
			canvas=new Canvas(bitmapSource);
		}
		
		drawBackground(canvas);
		drawTexts(canvas);
		
		if(bitmapSource!=null)
		{
			canvas=input;
			resetPaint();
			// At alpha 128 the whole offscreen image lands about half transparent.
			paint.setAlpha(this.alpha);
			canvas.drawBitmap(bitmapSource, 0, 0,paint);
			bitmapSource.recycle();
			bitmapSource=null;
			// Puts the shared paint back to full opacity after the blend.
			paint.setAlpha(255);
		}
	}

	@Override
	public int getOpacity() 
	{
		return PixelFormat.TRANSLUCENT;
	}

	@Override
	public void setAlpha(int alpha) 
	{
		this.alpha=alpha;
	}

	@Override
	public void setColorFilter(ColorFilter cf) 
	{
		paint.setColorFilter(cf);
	}
	
	@Override
	public String toString()
	{
		return baseText;
	}
	
	/**
	 * Ignores the theme: colors[0] fills the background and colors[1] colors the texts, so the
	 * array needs at least two entries.
	 */
	public Bitmap renderBitmap(int width,int height,int [] colors)
	{
		Bitmap bitmap=Bitmap.createBitmap(width,height, Bitmap.Config.ARGB_8888);
		Canvas canvas=new Canvas(bitmap);
		canvas.drawColor(colors[0]);
		
		// A local Paint, so the shared paint's state is left as it was.
		Paint paint=new Paint();
		Rect[] rects=layoutRectsBottom(width, height);
		paint.setColor(colors[1]);
		paint.setAntiAlias(true);
		drawText(canvas, paint, name1, rects[0]);
		drawText(canvas, paint, name2, rects[1]);
		drawText(canvas, paint, dayText, rects[2]);
		drawText(canvas, paint, baseText, rects[3]);
		
		return bitmap;
	}


	
}
