/*
 * Reads widget themes from the widgetthemes XML resource, where each theme element's attributes
 * become a string map, and keeps per-widget copies of those values in the "leftday_widget_pref"
 * preferences. An instance holds the themes for one provider, indexed by list position; its
 * getters and setters edit those maps in place. The static methods read a single theme by its id
 * attribute, or copy saved preference values into a map or remove them. Preference keys are the
 * attribute name followed by the widget id.
 */
package app.love.widget;

import android.content.Context;
import android.content.SharedPreferences;
import android.content.res.XmlResourceParser;
import android.graphics.Color;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Set;

import org.xmlpull.v1.XmlPullParser;

public class WidgetThemes
{
	/**
	 * HashMap entries in document order, holding only themes open to this provider.
	 */
	ArrayList themeList;
	int providerId;
	
	public int getCount()
	{
		return themeList.size();
	}
	
	public WidgetThemes(Context context,int providerId)
	{
		this.providerId=providerId;
		themeList=loadThemes(context);
	}
	

	/**
	 * Keeps each theme element whose wdprovider is empty or equal to the provider id. On any error
	 * the stack trace is printed and the themes read so far are returned.
	 */
	private ArrayList loadThemes(Context context)
	{
		String providerIdString=Integer.toString(this.providerId);
		
		ArrayList output=new ArrayList();
		HashMap theme=null;
		
		XmlResourceParser parser=null;
		
		try
		{
			parser=context.getResources().getXml(R.xml.widgetthemes);
			// Pull loop: each pass looks at the current event, then next() moves on, until
			// END_DOCUMENT.
			while(parser.getEventType()!=XmlPullParser.END_DOCUMENT)
			{
				int eventType=parser.getEventType();
				
				if(eventType==XmlPullParser.START_TAG)
				{
					String name=parser.getName();
					
					if(name.equals("theme"))
					{
						String wdProvider=parser.getAttributeValue(null,"wdprovider");
						if(wdProvider.isEmpty()||wdProvider.equals(providerIdString))
						{
							theme=new HashMap();
							for(int i=0;i<parser.getAttributeCount();++i)
							{
								theme.put(parser.getAttributeName(i), parser.getAttributeValue(i));
							}
							output.add(theme);
						}
					}
				}

				parser.next();
			}
					
			
		}
		catch(Throwable t)
		{
			t.printStackTrace();
		}
		if(parser!=null)
			parser.close();
		return output;
	}
	
	/**
	 * Returns the attributes of the first theme whose id and provider both match, or an empty map
	 * when none does.
	 */
	public static HashMap findTheme(Context context,int themeId,int providerId)
	{
		HashMap output=new HashMap();
		XmlResourceParser parser=null;
		
		String themeIdString=Integer.toString(themeId);
		String providerIdString=Integer.toString(providerId);
		try
		{
			parser=context.getResources().getXml(R.xml.widgetthemes);
			while(parser.getEventType()!=XmlPullParser.END_DOCUMENT)
			{
				int eventType=parser.getEventType();
				
				if(eventType==XmlPullParser.START_TAG)
				{
					String name=parser.getName();
					
					if(name.equals("theme"))
					{
						String id=parser.getAttributeValue(null, "id");
						
						String wdProvider=parser.getAttributeValue(null,"wdprovider");
						
						if(id.equals(themeIdString)&&(wdProvider.isEmpty()||wdProvider.equals(providerIdString)))
						{
							for(int i=0;i<parser.getAttributeCount();++i)
							{
								output.put(parser.getAttributeName(i), parser.getAttributeValue(i));
							}
							// Stops at the first match, so later themes with the same id are never
							// read.
							break;
						}
						
					}
					
				}

				parser.next();
			}
					
			
		}
		catch(Throwable t)
		{
			t.printStackTrace();
		}
		if(parser!=null)
			parser.close();
		return output;
		
	}

	
	/**
	 * Overwrites each attribute in the given map with the value saved for this widget. For widget
	 * 7, "alpha" is read from key "alpha7"; a key that was never saved keeps the XML value.
	 */
	public static void restoreTheme(int themeId,int widgetId,Context context,HashMap theme)
	{
		SharedPreferences sp=context.getSharedPreferences("leftday_widget_pref", Context.MODE_PRIVATE);
		
		Set set=theme.keySet();
		Iterator it=set.iterator();
		while(it.hasNext())
		{
			String attrib=(String) it.next();
			String value=(String) theme.get(attrib);
			
			String newValue=sp.getString(attrib+widgetId, value);
			theme.put(attrib, newValue);
			
		}
	}
	

	/**
	 * The keys to remove come from the attribute names of theme id 1 for provider 21. Nothing is
	 * committed here; the caller must commit or apply the editor.
	 */
	public static void clearPrefs(Context context,int widgetId,SharedPreferences.Editor editor)
	{
		
		HashMap theme=		findTheme(context, 1, 21);
		
		
		Set set=theme.keySet();
		Iterator it=set.iterator();
		while(it.hasNext())
		{
			String attrib=(String) it.next();
			
			editor.remove(attrib+widgetId);
			

		}

		
		
	}

	/**
	 * The argument is a list position, not a theme's id attribute; every instance method below
	 * uses it the same way.
	 */
	public HashMap getTheme(int position)
	{
		return (HashMap) themeList.get(position);
	}
	
	public void setAlpha(int themeId,int alpha)
	{
		HashMap map=getTheme(themeId);
		// Stored as lowercase hex without padding: 128 becomes "80" and 5 becomes "5", and both
		// parse back to the same values.
		map.put("alpha", Integer.toHexString(alpha));
	}
	
	/**
	 * Writes every attribute under its name plus widgetId; the caller commits the editor.
	 */
	public void savePrefs(int themeId,int widgetId,SharedPreferences.Editor editor)
	{
		HashMap theme=getTheme(themeId);
		
		
		Set set=theme.keySet();
		Iterator it=set.iterator();
		while(it.hasNext())
		{
			String attrib=(String) it.next();
			String value=(String) theme.get(attrib);
			
			editor.putString(attrib+widgetId, value);
		}
		
	}
	
	/**
	 * Same overlay as restoreTheme(), applied to the cached map at this position.
	 */
	public void loadPrefs(int themeId,int widgetId,SharedPreferences pref)
	{
		HashMap theme=getTheme(themeId);
		
		
		Set set=theme.keySet();
		Iterator it=set.iterator();
		while(it.hasNext())
		{
			String attrib=(String) it.next();
			String value=(String) theme.get(attrib);
			
			String newValue=pref.getString(attrib+widgetId, value);
			theme.put(attrib, newValue);
			
		}
	}
	
	public void setTextColor(int themeId,int [] colors)
	{
		HashMap theme=getTheme(themeId);
		// The alpha byte is masked off, so 0xFF336699 is stored as "#336699".
		theme.put("textcolor",String.format("#%06X",(0xFFFFFF&colors[0])));
		
	}
	
	/**
	 * Only slot 0 is filled, with the parsed text color; slots 1 to 4 stay 0.
	 */
	public int[] getStyleColors(int themeId)
	{
		int [] outputColors=new int[5];
		HashMap theme=getTheme(themeId);
		
		String style=(String) theme.get("wdstyle");
		
		outputColors[0]=Color.parseColor((String) theme.get("textcolor"));
		outputColors[1]=0;
		outputColors[2]=0;
		outputColors[3]=0;
		outputColors[4]=0;
		
		return outputColors;
	}

	public int getAlphaValue(int themeId)
	{
		HashMap theme=getTheme(themeId);
		
		
		return Integer.parseInt((String) theme.get("alpha"),16);
	}

}
