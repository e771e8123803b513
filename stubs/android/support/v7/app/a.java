package android.support.v7.app;

import android.app.ActionBar;

/**
 * Stand-in for the support library's action bar, under the name the app calls: it switches the
 * platform action bar's home and up display, so that the toolbar's arrow reaches
 * onOptionsItemSelected with android.R.id.home.
 */
public class a {
    private final ActionBar actionBar;

    a(ActionBar actionBar) {
        this.actionBar = actionBar;
    }

    /** Shows the home part of the bar. */
    public void a(boolean show) {
        actionBar.setDisplayShowHomeEnabled(show);
    }

    /** Shows the up arrow. */
    public void b(boolean show) {
        actionBar.setDisplayHomeAsUpEnabled(show);
    }

    /** Makes the home part clickable. */
    public void c(boolean enabled) {
        actionBar.setHomeButtonEnabled(enabled);
    }
}
