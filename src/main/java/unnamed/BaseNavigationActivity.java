package unnamed;

import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AppCompatActivity;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;

import com.cyrovik.R;
import com.cyrovik.settings.FriendInfo;
import com.google.android.material.bottomnavigation.BottomNavigationView;

/**
 * The main screen: a bottom navigation over pages (scanner, update, help a friend, statistics,
 * settings), each a container whose root fragment is created on first opening; deeper fragments
 * go onto the back stack, the first of them under the name "back_to_root".
 */
public abstract class BaseNavigationActivity extends AppCompatActivity {

    public static final String EXTRA_FRAGMENT_TAG = "fragment_tag";
    public static final String BACK_TO_ROOT = "back_to_root";

    /**
     * The root fragment of each page, in the order of the bottom navigation.
     */
    private static final String[] PAGE_ROOTS = {
            "ScannerFragment", "UpdateFragment", "HelpFriendEnableFragment", "StatisticsFragment", "SettingsFragment"
    };
    private static final int[] PAGE_IDS = {R.id.page_scanner, R.id.page_update, R.id.page_help_friend,
            R.id.page_statistics, R.id.page_settings};

    protected Navigator navigator;
    protected BottomNavigationView bottomNavigation;
    private FriendInfo selectedFriend;

    public abstract Navigator getNavigator();

    public abstract void showNotSupported();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);
        bottomNavigation = findViewById(R.id.bottom_navigation);
        bottomNavigation.setOnNavigationItemSelectedListener(new BottomNavigationView.OnNavigationItemSelectedListener() {
            @Override
            public boolean onNavigationItemSelected(@NonNull MenuItem item) {
                showPage(toPosition(item.getItemId()));
                return true;
            }
        });
        if (getPackageManager().hasSystemFeature(PackageManager.FEATURE_LEANBACK)) {
            showNotSupported();
        }
        if (savedInstanceState == null && !handleIntent(getIntent())) {
            openPage(0);
        }
    }

    /**
     * A recreated screen shows the page that its restored bottom navigation marks.
     */
    @Override
    protected void onRestoreInstanceState(Bundle savedInstanceState) {
        super.onRestoreInstanceState(savedInstanceState);
        showPage(toPosition(bottomNavigation.getSelectedItemId()));
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        setIntent(intent);
        handleIntent(intent);
    }

    /**
     * The position of a bottom navigation item, -1 when the menu has no such item.
     */
    public int toPosition(int menuItemId) {
        final Menu menu = bottomNavigation.getMenu();
        for (int i = 0; i < menu.size(); i++) {
            if (menu.getItem(i).getItemId() == menuItemId) {
                return i;
            }
        }
        return -1;
    }

    public void openPage(int position) {
        final int itemId = bottomNavigation.getMenu().getItem(position).getItemId();
        if (bottomNavigation.getSelectedItemId() == itemId) {
            showPage(position);
        } else {
            bottomNavigation.setSelectedItemId(itemId);
        }
    }

    /**
     * Opens the page and puts the fragment of the tag on it.
     */
    public void openFragment(int position, String fragmentTag) {
        openProfileFragment(position, fragmentTag, null);
    }

    public void openProfileFragment(int position, String fragmentTag, Bundle arguments) {
        openPage(position);
        final Fragment fragment = createFragment(fragmentTag);
        if (arguments != null) {
            fragment.setArguments(arguments);
        }
        final FragmentManager manager = getSupportFragmentManager();
        manager.beginTransaction()
                .replace(PAGE_IDS[position], fragment, fragmentTag)
                .addToBackStack(manager.getBackStackEntryCount() == 0 ? BACK_TO_ROOT : fragmentTag)
                .commit();
        manager.executePendingTransactions();
    }

    /**
     * Shows the fragment of the tag on its page: a page's root is shown as it is, any other
     * fragment goes onto the back stack.
     */
    public void showFragment(String fragmentTag, int fragmentId, Bundle arguments) {
        final int position = pageOf(fragmentTag);
        if (fragmentTag.equals(PAGE_ROOTS[position])) {
            openPage(position);
        } else {
            openProfileFragment(position, fragmentTag, arguments);
        }
    }

    /**
     * 1 for the root of a page, 2 for a fragment opened from it.
     */
    public int getFragmentLevel(String fragmentTag) {
        for (String root : PAGE_ROOTS) {
            if (root.equals(fragmentTag)) {
                return 1;
            }
        }
        return 2;
    }

    /**
     * Shows the fragment named by the "fragment_tag" extra; true when the intent named one.
     */
    public boolean handleIntent(Intent intent) {
        if (intent == null || !intent.hasExtra(EXTRA_FRAGMENT_TAG)) {
            return false;
        }
        final String fragmentTag = intent.getStringExtra(EXTRA_FRAGMENT_TAG);
        intent.removeExtra(EXTRA_FRAGMENT_TAG);
        showFragment(fragmentTag, 0, intent.getExtras());
        return true;
    }

    /**
     * The page that shows the fragment of the tag.
     */
    public int pageOf(String fragmentTag) {
        switch (fragmentTag) {
            case "ScannerFragment":
            case "ScanningFragment":
            case "ThreatsFragment":
                return 0;
            case "UpdateFragment":
                return 1;
            case "StatisticsFragment":
            case "QuarantineFragment":
                return 3;
            case "SettingsFragment":
                return 4;
            default:
                return fragmentTag.startsWith("HelpFriend") ? 2 : 4;
        }
    }

    public Fragment createFragment(String fragmentTag) {
        switch (fragmentTag) {
            case "ScannerFragment":
                return com.cyrovik.antivirus.lib.ui.scanner.ScannerFragment.newInstance();
            case "ScanningFragment":
                return com.cyrovik.antivirus.lib.ui.scanner.scanning.ScanningFragment.newInstance();
            case "ThreatsFragment":
                return com.cyrovik.antivirus.lib.ui.threats.view.ThreatsFragment.newInstance();
            case "UpdateFragment":
                return new com.cyrovik.antivirus.lib.ui.main.fragments.UpdateFragment();
            case "StatisticsFragment":
                return new com.cyrovik.antivirus.lib.ui.statistics.view.StatisticsFragment();
            case "QuarantineFragment":
                return new com.cyrovik.antivirus.lib.ui.quarantine.view.QuarantineFragment();
            case "SettingsFragment":
                return new com.cyrovik.antivirus.lib.ui.settings.SettingsFragment();
            case "GeneralSettingsFragment":
                return com.cyrovik.antivirus.lib.ui.settings.GeneralSettingsFragment.newInstance();
            case "MonitorSettingsFragment":
                return new com.cyrovik.antivirus.lib.ui.settings.MonitorSettingsFragment();
            case "ScannerSettingsFragment":
                return new com.cyrovik.antivirus.lib.ui.settings.ScannerSettingsFragment();
            case "UpdateSettingsFragment":
                return com.cyrovik.antivirus.lib.ui.settings.UpdateSettingsFragment.newInstance();
            case "ResetSettingsFragment":
                return com.cyrovik.antivirus.lib.ui.settings.ResetSettingsFragment.newInstance();
            default:
                return new Fragment();
        }
    }

    public FriendInfo getSelectedFriend() {
        return selectedFriend;
    }

    public void setSelectedFriend(FriendInfo friend) {
        selectedFriend = friend;
    }

    private void showPage(int position) {
        for (int i = 0; i < PAGE_IDS.length; i++) {
            findViewById(PAGE_IDS[i]).setVisibility(i == position ? View.VISIBLE : View.GONE);
        }
        final ViewGroup page = findViewById(PAGE_IDS[position]);
        final FragmentManager manager = getSupportFragmentManager();
        if (page.getChildCount() == 0 && manager.findFragmentByTag(PAGE_ROOTS[position]) == null) {
            manager.beginTransaction()
                    .add(PAGE_IDS[position], createFragment(PAGE_ROOTS[position]), PAGE_ROOTS[position])
                    .commitNow();
        }
    }
}
