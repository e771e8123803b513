package android.support.v7.app;

import android.app.Activity;

/**
 * Stand-in for the support library's compat activity, under the name the app calls: a small
 * working replacement on the platform's Activity. a(toolbar) makes the toolbar the action bar, and
 * g() hands out that action bar.
 */
public class c extends Activity {
    public void a(android.support.v7.widget.Toolbar toolbar) {
        setActionBar(toolbar);
    }

    public a g() {
        return new a(getActionBar());
    }
}
