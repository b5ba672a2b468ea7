/*
 * Navigation drawer fragment that tracks the selected position and reports selections to its host
 * activity. The host must implement OnItemSelectedListener and be an ActionBarActivity. onCreate
 * restores the position and reports it at once, before the drawer exists. The host must then call
 * setUp with the drawer's container id and DrawerLayout, which wires the action bar toggle.
 * Configuration and options-menu events are forwarded to that toggle, so they require setUp to
 * have run.
 */
package app.love.widget;

import android.app.Activity;
import android.app.Fragment;
import android.content.SharedPreferences;
import android.content.res.Configuration;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.support.v4.app.ActionBarDrawerToggle;
import android.support.v4.widget.DrawerLayout;
import android.support.v7.app.ActionBarActivity;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;

import java.util.ArrayList;

/**
 * Fragment used for managing interactions for and presentation of a navigation drawer.
 */
public class NavigationDrawerFragment extends Fragment {


    /**
     * A pointer to the current callbacks instance (the Activity).
     */
    private OnItemSelectedListener callbacks;

    /**
     * Helper component that ties the action bar to the navigation drawer.
     */
   ActionBarDrawerToggle drawerToggle;

    /**
     * Null until setUp, which is why selectItem checks it before closing the drawer.
     */
    private DrawerLayout drawerLayout;
    /**
     * The drawer's container view found in the activity layout during setUp. closeDrawer uses it
     * to pick the drawer.
     */
    private View fragmentContainerView;

    /**
     * Survives recreation through onSaveInstanceState and is read back in onCreate.
     */
    private int currentPosition = 0;
    /**
     * Set true when the position came from a saved bundle.
     */
    private boolean fromSavedInstanceState;

    private SharedPreferences prefs; 

    public ArrayList navigationItems = new ArrayList();
    public ArrayList navigationSections= new ArrayList();

    public NavigationDrawerFragment() {
    }

   
    /**
     * Throws ClassCastException unless the host activity is an ActionBarActivity.
     */
    private android.support.v7.app.ActionBar  getSupportActionBar()
    {
        return (( ActionBarActivity)getActivity()).getSupportActionBar();
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // Opting into the options menu is what routes the home/drawer icon press to
        // onOptionsItemSelected.
        setHasOptionsMenu(true);
    }

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        try {
            // The cast fails fast when the host is attached, and the error is rethrown with a
            // clearer message.
            callbacks = (OnItemSelectedListener) activity;
        } catch (ClassCastException e) {
            throw new ClassCastException("Activity must implement NavigationDrawerCallbacks.");
        }
    }


    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        // Keeps the toggle's icon state in step after rotation. Relies on setUp having created
        // drawerToggle.
        drawerToggle.onConfigurationChanged(newConfig);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        
        prefs = PreferenceManager.getDefaultSharedPreferences(getActivity());
        if (savedInstanceState != null) {
            // The key must match the one written in onSaveInstanceState.
            currentPosition = savedInstanceState.getInt("selected_navigation_drawer_position");
            fromSavedInstanceState = true;
        }
        
		// onAttach runs before onCreate, so the host is told the initial or restored position
		// here. drawerLayout is still null, so no drawer is closed.
		selectItem(currentPosition);
    }

    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
        super.onCreateOptionsMenu(menu, inflater);
    }


    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_navigation_drawer_custom, container, false);
    }

    @Override
    public void onDetach() {
        super.onDetach();
        // Cleared so a selection after detach is not sent to an activity that is gone.
        callbacks = null;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // The toggle gets the first chance to handle the home icon. Other items fall through to
        // the default.
        return drawerToggle.onOptionsItemSelected(item) || super.onOptionsItemSelected(item);
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        outState.putInt("selected_navigation_drawer_position", currentPosition);
    }




    /**
     * Records the position, closes the drawer if one is set up, and tells the host, in that order.
     */
    private void selectItem(int position) {
        currentPosition = position;
        if (drawerLayout != null) {
        	drawerLayout.closeDrawer(fragmentContainerView);
        }
        if (callbacks != null) {
            callbacks.onItemSelected(position);
        }
    }

    
    /**
     * Called by the host after its layout is inflated. fragmentId must name a view in the activity
     * layout, because the lookup goes through getActivity.
     */
    public void setUp(int fragmentId, DrawerLayout drawerLayout) {
        fragmentContainerView = getActivity().findViewById(fragmentId);
        this.drawerLayout = drawerLayout;

        // set a custom shadow that overlays the main content when the drawer opens
        this.drawerLayout.setDrawerShadow(R.drawable.drawer_shadow, Gravity.START);

        // ActionBarDrawerToggle ties together the proper interactions
        // between the navigation drawer and the action bar app icon.
        android.support.v7.app.ActionBar ab = getSupportActionBar();
        // These two calls make the action bar's home button clickable, so the toggle can open and
        // close the drawer.
        ab.setDisplayHomeAsUpEnabled(true);
        ab.setHomeButtonEnabled(true);
        drawerToggle = new NavigationDrawerToggle(
                this,                    /* host Fragment */
                getActivity(),                    /* host Activity */
                this.drawerLayout,           /* DrawerLayout object */
                R.drawable.ic_drawer,     /* nav drawer image to replace 'Up' caret */
                R.string.navigation_drawer_open,  /* "open drawer" description for accessibility */
                R.string.navigation_drawer_close  /* "close drawer" description for accessibility */
        );

        // Defer code dependent on restoration of previous instance state.
         this.drawerLayout.post(new DrawerCloseRunnable(this));

        // Registering the toggle as drawer listener lets it animate its icon as the drawer opens
        // and closes.
        this.drawerLayout.setDrawerListener(drawerToggle);
    }

   
    

}
