/*
 * Ad listener bound to a MainActivity whose one override just defers to the base AdListener.
 */
package app.love.widget;

class MainAdListener extends com.google.android.gms.ads.AdListener {
    final MainActivity activity;

    MainAdListener(MainActivity mainactivity)
    {
        super();
        activity = mainactivity;
    }

	@Override
	public void c() {
		super.c();
	}
    
    
   
    
}
