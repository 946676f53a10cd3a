package unnamed;

import android.os.Bundle;
import android.view.MenuItem;

import androidx.appcompat.app.ActionBar;
import androidx.appcompat.app.AppCompatActivity;
import androidx.fragment.app.Fragment;

import com.cyrovik.R;

/**
 * A screen that shows one fragment, with an action bar whose title and close (up) button the
 * subclass turns on or off.
 */
public abstract class BaseFragmentActivity extends AppCompatActivity {

    public abstract boolean isCloseEnabled();

    public abstract Fragment getFragment();

    public abstract boolean isTitleShown();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.base_fragment_activity);
        final ActionBar actionBar = getSupportActionBar();
        if (actionBar != null) {
            actionBar.setDisplayHomeAsUpEnabled(isCloseEnabled());
            actionBar.setDisplayShowTitleEnabled(isTitleShown());
        }
        if (savedInstanceState == null) {
            getSupportFragmentManager().beginTransaction()
                    .add(R.id.base_fragment_container, getFragment())
                    .commitNow();
        }
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == android.R.id.home && isCloseEnabled()) {
            finish();
            return true;
        }
        return super.onOptionsItemSelected(item);
    }
}
