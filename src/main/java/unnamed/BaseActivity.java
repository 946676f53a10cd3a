package unnamed;

import android.os.Bundle;

import androidx.appcompat.app.AppCompatActivity;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;

import com.cyrovik.R;

/**
 * A screen of stacked fragments in one container, with a footer whose OK and Cancel buttons
 * report as dialog buttons; the title follows the fragment on top.
 */
public abstract class BaseActivity extends AppCompatActivity
        implements FragmentManager.OnBackStackChangedListener, DialogListener {

    /**
     * The first fragment; by default the screen's fragment (createFragment). A screen overrides one
     * of the two.
     */
    public Fragment createPermissionFragment() {
        return createFragment();
    }

    public int getContentLayout() {
        return R.layout.permission_activity;
    }

    /**
     * The OK and Cancel footer.
     */
    public int getFooterLayout() {
        return R.layout.permission_footer;
    }

    /**
     * The screen's label.
     */
    public String getScreenTitle() {
        return String.valueOf(getTitle());
    }

    /**
     * A file screen's footer: OK confirms the fragment's choice, Cancel closes the screen.
     */
    @Override
    public void onDialogInteraction(String buttonName) {
        if ("ok".equals(buttonName)) {
            ((ScanFragment) getCurrentFragment()).onConfirm();
        } else {
            finish();
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(getContentLayout());
        getLayoutInflater().inflate(getFooterLayout(), findViewById(R.id.permission_footer), true);
        findViewById(R.id.permission_ok).setOnClickListener(v -> onDialogInteraction("ok"));
        findViewById(R.id.permission_cancel).setOnClickListener(v -> onDialogInteraction("cancel"));
        getSupportFragmentManager().addOnBackStackChangedListener(this);
        if (savedInstanceState == null) {
            getSupportFragmentManager().beginTransaction()
                    .add(MenuIds.CONTAINER, createPermissionFragment())
                    .commitNow();
        }
        updateToolbarTitle();
    }

    /**
     * The fragment on top of the container.
     */
    public Fragment getCurrentFragment() {
        return getSupportFragmentManager().findFragmentById(MenuIds.CONTAINER);
    }

    public void updateToolbarTitle() {
        setTitle(getScreenTitle());
    }

    @Override
    public void onBackStackChanged() {
        updateToolbarTitle();
    }


    /**
     * The fragment of a screen that shows one; such screens return it as their first fragment too.
     */
    public Fragment createFragment() {
        return createPermissionFragment();
    }

    public FragmentManager getFragmentManagerCompat() {
        return getSupportFragmentManager();
    }
}
