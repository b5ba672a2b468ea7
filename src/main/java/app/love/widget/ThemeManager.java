/*
 * Reads theme tags from an XML resource and turns each color pair into a top-left to bottom-right
 * gradient drawable. The constructor fills a drawable list in file order and an id-to-index map,
 * which getDrawable and getThemeId then read in both directions. loadThemeAttributes rereads the
 * XML for one id and returns its raw attributes. Any exception is printed and ends the scan, and
 * whatever was loaded before it is kept.
 */
package app.love.widget;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.GradientDrawable;
import android.util.TypedValue;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;
import java.util.Set;

import org.xmlpull.v1.XmlPullParser;

public class ThemeManager
{
	/**
	 * Holds the gradients in the order their tags appear; the values in idToIndex are indexes into
	 * this list.
	 */
	public ArrayList drawables=new ArrayList();
	public HashMap idToIndex=new HashMap();
	
	public ThemeManager(Context context)
	{
		try
		{
			XmlPullParser xpp = context.getResources().getXml(R.xml.themes);

			while (xpp.getEventType() != XmlPullParser.END_DOCUMENT)
			{
				if (xpp.getEventType() == XmlPullParser.START_TAG)
				{
					if (xpp.getName().equals("theme"))
					{
						String color=xpp.getAttributeValue(null, "color");
						String color2=xpp.getAttributeValue(null, "color2");
						
						// Themes with an empty color get no drawable and no id entry. An empty
						// color2 falls back to color, which gives a one-color gradient.
						if(color.length()>0)
						{
							if(color2.length()==0)
								color2=color;
							
							drawables.add(createGradientDrawable(context, color, color2));
							idToIndex.put(xpp.getAttributeValue(null, "id"), drawables.size()-1);
						}
					}
					
				}
				xpp.next();
			}
		}
		catch (Throwable e)
		{
			e.printStackTrace();
		}
	}

	public static Drawable createGradientDrawable(Context context, String colorStart, String colorEnd)
	{
		GradientDrawable drawable=new GradientDrawable(
				GradientDrawable.Orientation.TL_BR,
				new int [] { Color.parseColor(colorStart), Color.parseColor(colorEnd) });
		
		// Corners are rounded by 8 dp only when a context is given, which is 16 px at density 2.
		// createDrawableFromMap passes null, so its drawables keep square corners.
		if(context!=null)
		{
			final float radius=8.0f;
			drawable.setCornerRadius(TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, radius, context.getResources().getDisplayMetrics()));
		}
		
		return drawable;
	}
	
	public static Drawable createDrawableFromMap(HashMap map)
	{
		return createGradientDrawable(null,(String)map.get("color"),(String)map.get("color2"));
	}
	
	public static HashMap loadThemeAttributes(Context context, String theme)
	{
		HashMap result=new HashMap();
		
		try
		{
			XmlPullParser xpp = context.getResources().getXml(R.xml.themes);

			while (xpp.getEventType() != XmlPullParser.END_DOCUMENT)
			{
				if (xpp.getEventType() == XmlPullParser.START_TAG)
				{
					if (xpp.getName().equals("theme"))
					{
						// Copies every attribute of the matching tag. If several tags share the
						// id, later values overwrite earlier ones.
						if(xpp.getAttributeValue(null, "id").equals(theme))
						{
							for(int i=0;i<xpp.getAttributeCount();i++)
								result.put(xpp.getAttributeName(i), xpp.getAttributeValue(i));
						}
					}
					
				}
				xpp.next();
			}
		}
		catch (Throwable e)
		{
			e.printStackTrace();
		}
		
		return result;
	}
	
	public Drawable getDrawable(String theme)
	{
		return (Drawable) drawables.get((Integer)idToIndex.get(theme));
	}
	
	public String getThemeId(int index)
	{
		// Linear reverse lookup over the map; "1" is returned when no id maps to that index.
		for (Map.Entry entry : (Set< Map.Entry >) idToIndex.entrySet())
		{
		     String key=(String)entry.getKey();
		     
		     if(index==(Integer)entry.getValue())
		     	return key;
		}
		
		return "1";
	}
	
	public ArrayList getDrawables()
	{
		return drawables;
	}
}
