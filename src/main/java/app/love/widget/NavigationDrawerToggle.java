/*
 * Passes drawer open and close events on to the owning fragment's activity so its options menu is
 * rebuilt, after the base toggle has handled them.
 */
package app.love.widget;

import android.app.Activity;
import android.support.v4.app.ActionBarDrawerToggle;
import android.support.v4.widget.DrawerLayout;
import android.view.View;

/**
 * Drawer toggle that, after the base handling of opening and closing, rebuilds the fragment's options
 * menu.
 */
class NavigationDrawerToggle extends ActionBarDrawerToggle
{
	/**
	 * Fragment whose activity menu is refreshed; it is set once in the constructor.
	 */
	final NavigationDrawerFragment fragment;

	NavigationDrawerToggle(NavigationDrawerFragment fragment, Activity activity,
			DrawerLayout drawerLayout, int iconRes, int openDescRes, int closeDescRes)
	{
		super(activity, drawerLayout, iconRes, openDescRes, closeDescRes);
		this.fragment=fragment;
	}

	@Override
	public void onDrawerOpened(View drawerView)
	{
		super.onDrawerOpened(drawerView);
		// Only runs while the fragment is attached, since a detached fragment has no activity.
		if (fragment.isAdded())
		{
			fragment.getActivity().invalidateOptionsMenu();
		}
	}

	@Override
	public void onDrawerClosed(View drawerView)
	{
		super.onDrawerClosed(drawerView);
		if (fragment.isAdded())
		{
			fragment.getActivity().invalidateOptionsMenu();
		}
	}
}
