/*
 * Feeds the full version ad pager. The page count follows the activity's page buttons, and each
 * page is a text view inflated on demand, added to the pager's container and used as its own key.
 */
package com.cyrovik.activities;

import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.viewpager.widget.PagerAdapter;

import com.cyrovik.R;

/**
 * The pager's pages: one a page button, each the text of the full version's advantages of its
 * index.
 */
public class FullVersionPagerAdapter extends PagerAdapter {

    private final FullVersionAd activity;

    public FullVersionPagerAdapter(FullVersionAd activity) {
        this.activity = activity;
    }

    @Override
    public int getCount() {
        // The string array fullversion_ad_pages needs at least this many entries, or the index in
        // instantiateItem goes out of bounds.
        return activity.pageSelectGroup.getChildCount();
    }

    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        final TextView page = (TextView) activity.getLayoutInflater().inflate(R.layout.fullversion_ad_page, container, false);
        page.setText(activity.getResources().getStringArray(R.array.fullversion_ad_pages)[position]);
        container.addView(page);
        return page;
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        container.removeView((View) object);
    }

    @Override
    public boolean isViewFromObject(View view, Object object) {
        // True only for the same instance, because instantiateItem returns the page view itself.
        return view == object;
    }
}
