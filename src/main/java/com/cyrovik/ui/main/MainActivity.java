/*
 * Main navigation screen that adds five help-friend fragment tags on top of
 * BaseNavigationActivity. showFragment, getFragmentLevel and createFragment each intercept those
 * tags and pass every other tag to the base class, so a new tag must be added to each switch to be
 * handled consistently. handleIntent intercepts only the two profile tags. An intent carrying one
 * of them opens that profile directly, with the friend's address as arguments.
 */
package com.cyrovik.ui.main;

import android.content.Intent;
import android.os.Bundle;
import android.widget.Toast;

import androidx.fragment.app.Fragment;

import com.cyrovik.R;

import unnamed.BaseNavigationActivity;
import unnamed.BundleFactory;
import unnamed.DateFormatter;
import unnamed.DisableFragments;
import unnamed.EnableFragments;
import unnamed.MainNavigator;
import unnamed.Navigator;
import unnamed.ProfileBlockedFragments;
import unnamed.ProfileFragments;
import unnamed.RegistrationFragments;

public class MainActivity extends BaseNavigationActivity {

    @Override
    public Navigator getNavigator() {
        // Created lazily on the first call and reused afterwards.
        if (navigator == null) {
            navigator = new MainNavigator(this);
        }
        return navigator;
    }

    @Override
    public void showFragment(String fragmentTag, int fragmentId, Bundle arguments) {
        switch (fragmentTag) {
            case "HelpFriendEnableFragment":
            case "HelpFriendDisableFragment":
            case "HelpFriendRegistrationFragment":
                // The three plain tags open at the position of the selected bottom item and drop
                // their arguments, while the two profile tags keep theirs.
                openFragment(toPosition(bottomNavigation.getSelectedItemId()), fragmentTag);
                break;
            case "HelpFriendProfileFragment":
            case "HelpFriendProfileBlockedFragment":
                openProfileFragment(toPosition(bottomNavigation.getSelectedItemId()), fragmentTag, arguments);
                break;
            default:
                super.showFragment(fragmentTag, fragmentId, arguments);
                break;
        }
    }

    @Override
    public int getFragmentLevel(String fragmentTag) {
        switch (fragmentTag) {
            case "HelpFriendEnableFragment":
            case "HelpFriendDisableFragment":
            case "HelpFriendRegistrationFragment":
            case "HelpFriendProfileFragment":
            case "HelpFriendProfileBlockedFragment":
                // Every help-friend tag gets level 2, and handleIntent uses this value as the page
                // to open.
                return 2;
            default:
                return super.getFragmentLevel(fragmentTag);
        }
    }

    @Override
    public boolean handleIntent(Intent intent) {
        if (intent != null && intent.getExtras() != null && intent.hasExtra("fragment_tag")) {
            String fragmentTag = intent.getStringExtra("fragment_tag");
            // Only profile tags are handled here; other tags, including the other help-friend
            // tags, go to super.handleIntent.
            if ("HelpFriendProfileFragment".equals(fragmentTag) || "HelpFriendProfileBlockedFragment".equals(fragmentTag)) {
                openPage(getFragmentLevel(fragmentTag));
                openProfileFragment(getFragmentLevel(fragmentTag), fragmentTag,
                        BundleFactory.forEmail(intent.getStringExtra("friend_email")));
                // Removing these extras stops a later pass over the same intent from reopening the
                // profile, because it then falls through to the base handling.
                intent.removeExtra("friend_email");
                intent.removeExtra("fragment_tag");
                return true;
            }
        }
        return super.handleIntent(intent);
    }

    @Override
    public Fragment createFragment(String fragmentTag) {
        switch (fragmentTag) {
            case "HelpFriendProfileFragment":
                return ProfileFragments.create();
            case "HelpFriendEnableFragment":
                return EnableFragments.create();
            case "HelpFriendDisableFragment":
                return DisableFragments.create();
            case "HelpFriendRegistrationFragment":
                return RegistrationFragments.create();
            case "HelpFriendProfileBlockedFragment":
                // The selected friend is passed only while DateFormatter.isActive() is true;
                // otherwise the fragment is created with null.
                return ProfileBlockedFragments.createWithFriend(DateFormatter.isActive() ? getSelectedFriend() : null);
            default:
                return super.createFragment(fragmentTag);
        }
    }

    @Override
    public void showNotSupported() {
        Toast.makeText(this, R.string.tv_not_supported, Toast.LENGTH_LONG).show();
    }
}
