package app.love.widget;

/**
 * When run, calls a() on the given fragment's drawerToggle.
 */
class DrawerCloseRunnable implements Runnable
{
	final NavigationDrawerFragment fragment;

	DrawerCloseRunnable( NavigationDrawerFragment fragment )
	{
		this.fragment = fragment;
	}
	@Override
	public void run()
	{
		fragment.drawerToggle.a();
	}
}
