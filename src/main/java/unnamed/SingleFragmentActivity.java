/*
 * Base for activities that host one fragment in the content area: subclasses answer four
 * questions, and the base configures the action bar from the answers and adds the fragment once.
 */
package unnamed;

import android.os.Bundle;

import androidx.appcompat.app.ActionBar;
import androidx.appcompat.app.AppCompatActivity;
import androidx.fragment.app.Fragment;

/**
 * A screen that shows one fragment, with the toolbar, title and up navigation that the subclass
 * asks for.
 */
public abstract class SingleFragmentActivity extends AppCompatActivity {

    public abstract boolean isHomeAsUpEnabled();

    public abstract boolean isToolbarVisible();

    public abstract boolean isTitleVisible();

    public abstract Fragment createFragment();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The action bar is null when the theme has none; the subclass's choices about up, title
        // and toolbar then have no effect.
        final ActionBar actionBar = getSupportActionBar();
        if (actionBar != null) {
            actionBar.setDisplayHomeAsUpEnabled(isHomeAsUpEnabled());
            actionBar.setDisplayShowTitleEnabled(isTitleVisible());
            if (!isToolbarVisible()) {
                actionBar.hide();
            }
        }
        // The fragment is added only on first creation. After a configuration change the fragment
        // manager restores the existing one, and adding again would stack a second copy.
        if (savedInstanceState == null) {
            getSupportFragmentManager().beginTransaction().add(android.R.id.content, createFragment()).commit();
        }
    }

    @Override
    public boolean onSupportNavigateUp() {
        // Up simply finishes this activity, returning to the screen below it in the task, rather
        // than navigating to a declared parent.
        finish();
        return true;
    }
}
