/*
 * Static helpers that turn epoch-millisecond timestamps into date, weekday and time strings, size
 * text to fill a rectangle, and split a day difference into a padded number plus a label from one
 * of three string resources. The date and time methods follow the user's format settings through
 * the passed Context. No state is shared; each call builds its own Date, Calendar or Paint.
 */
package app.love.widget;

import android.content.Context;
import android.graphics.Paint;
import android.graphics.Rect;
import android.text.format.DateFormat;
import android.text.format.DateUtils;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;

public class DateTextFormatter {
	public static String formatDate(Long date, Context context)
	{
		Date  d=new Date(date);
		
		// Uses the device's short date pattern from the user's settings rather than a fixed
		// pattern.
		return DateFormat.getDateFormat(context).format(d);
	}
	
	public static String formatWeekday(Long date, Context context)
	{
		Date  d=new Date(date);
		// Gives the full weekday name in the default locale, since no locale is passed.
		SimpleDateFormat simpleDateformat = new SimpleDateFormat("EEEE");  
		return simpleDateformat.format(d);
	}
	
	public static String formatWeekdayAndDate(Long date, Context context)
	{	
		Date  d=new Date(date);
		
		SimpleDateFormat simpleDateformat = new SimpleDateFormat("EEEE",Locale.getDefault());  
		String weekDay=simpleDateformat.format(d);
		String dateStr=DateFormat.getDateFormat(context).format(d);
		
		// Joins the full weekday name and the settings-based short date with a comma and a space.
		return weekDay+", "+dateStr;
	}
	
	public static String formatTime(Long date, Context context)
	{
		Date  d=new Date(date);
		
		// Follows the user's 12- or 24-hour setting, read through the context.
		return DateFormat.getTimeFormat(context).format(d);
	}
	
    public static int[] fitTextSize(String text, Rect targetRect)
    {
    	int textSize=0;
    	
    	// Empty text becomes one space so the per-character estimate below never divides by zero.
    	if(text.length()==0)
    		text=" ";
    	
    	// The first estimate shares the width equally per character. For example, 200 px across
    	// "12" gives 100, which the loops below then correct against the measured width.
    	textSize=targetRect.width()/(text.length());
    	
    	//There are corner cases, do a double check
    	Paint pt = new Paint();
    	pt.setTextSize(textSize);
    	
    	//didn't reach target dimension
    	while (pt.measureText(text) < targetRect.width())
    	{
    		textSize++;
    		pt.setTextSize(textSize);
    	}
    	
    	//exceed target dimension
    	while (pt.measureText(text) > targetRect.width())
    	{
    		// Shrinking runs after growing, so the result is the largest size whose text width
    		// does not exceed the target.
    		textSize--;
    		pt.setTextSize(textSize);
    	}
    	
    	Rect bounds = new Rect();
    	// Height is checked against a capital A's bounds, not against the text itself, and this
    	// loop can only lower the size further.
    	pt.getTextBounds("A", 0, 1, bounds);
    	
    	//exceed target height
    	while (bounds.height() > targetRect.height())
    	{
    		textSize--;
    		pt.setTextSize(textSize);
    		pt.getTextBounds("A", 0, 1, bounds);
    	}
    	
    	// Returns the size, the measured text width in pixels and the A height, in that order.
    	return new int [] { textSize, (int)pt.measureText(text), bounds.height() };
    }
    
    public static String[] getDaysLeftText(long objDate, long nowDate, Context context)
    {
    	String unitText;
    	int day=0;
    	
		/* Get current date */
    	Calendar c = Calendar.getInstance();
    	/*Apply selected date */
    	if(nowDate!=0)//present date
    		c.setTimeInMillis(nowDate);
    	/* Clear the hour, minute, second and millisecond */
    	c.set(Calendar.HOUR_OF_DAY, 0);
    	c.set(Calendar.MINUTE, 0);
    	c.set(Calendar.SECOND, 0);
    	c.set(Calendar.MILLISECOND, 0);
    	// Both timestamps are cut to local midnight so that only the calendar day counts; a
    	// nowDate of 0 keeps the current moment.
    	long nowDateMil= c.getTimeInMillis();
		
		c = Calendar.getInstance();
		c.setTimeInMillis(objDate);
    	/*Apply user choosed date */
    	/* Clear the hour, minute, second and millisecond */
    	c.set(Calendar.HOUR_OF_DAY, 0);
    	c.set(Calendar.MINUTE, 0);
    	c.set(Calendar.SECOND, 0);
    	c.set(Calendar.MILLISECOND, 0);
    	long objDateMil= c.getTimeInMillis();
    
    	//caculate days
    	day=(int)(nowDateMil/DateUtils.DAY_IN_MILLIS)-(int)(objDateMil/DateUtils.DAY_IN_MILLIS);
		
		//date selected(past)
		if(day>0)
		{
			unitText=context.getString(R.string.basetextsince);
		}
    	else if(day<0)//future
    	{
    		unitText=context.getString(R.string.basetextleft);
    	}
    	else//today
    	{
    		unitText=context.getString(R.string.basetextoday);
    	}
		
		//show number
		day=Math.abs(day);
		
		String numText;
		// Counts under 10 get a space on each side, so 7 becomes " 7 " while 12 stays "12". The
		// sign is already removed, so past and future counts look the same.
		if(day<10)
		{
			numText=" "+Integer.toString(day)+" ";
		}
		else
			numText=Integer.toString(day);
		
		return new String[]{numText, unitText};
    }
}
