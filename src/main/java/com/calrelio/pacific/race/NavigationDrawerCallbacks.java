package com.calrelio.pacific.race;

/**
 * Callback interface for item selections in the navigation drawer.
 */
interface NavigationDrawerCallbacks {
	
    /**
     * Called when an item in the navigation drawer is selected.
     */
    void onNavigationDrawerItemSelected(int position);
    
}
