package app.love.widget;

/**
 * When run, syncs the given fragment's drawerToggle with the drawer's state.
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
		fragment.drawerToggle.syncState();
	}
}
