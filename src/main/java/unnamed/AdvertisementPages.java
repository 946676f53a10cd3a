/*
 * Factory and Fragment for the advert pager. createPage stores the page index in the arguments
 * bundle. Page reads that index back in onCreateView, picks a text from the string array, and
 * wires a button that opens the full version's address in any app that can view it.
 */
package unnamed;

import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import com.cyrovik.R;

/**
 * The pages of the full-version advert: page N shows the N-th advantage of the full version
 * (array fullversion_ad_pages; an index out of range shows the first) and a button that opens
 * the full version's store address.
 */
public class AdvertisementPages {

    private static final String ARG_PAGE = "page";

    public static Fragment createPage(int page) {
        // Arguments go through a Bundle, so the page index survives the system recreating the
        // fragment.
        final Fragment fragment = new Page();
        final Bundle args = new Bundle();
        args.putInt(ARG_PAGE, page);
        fragment.setArguments(args);
        return fragment;
    }

    public static class Page extends Fragment {

        @Override
        public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
            final View view = inflater.inflate(R.layout.fullversion_page, container, false);
            final String[] pages = getResources().getStringArray(R.array.fullversion_ad_pages);
            // requireArguments throws for a Page made without createPage. An out-of-range index
            // falls back to 0, e.g. page 5 or -1 with three texts shows text 0.
            final int page = requireArguments().getInt(ARG_PAGE);
            ((TextView) view.findViewById(R.id.fullversion_page_text)).setText(pages[page >= 0 && page < pages.length ? page : 0]);
            view.findViewById(R.id.fullversion_page_button).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View button) {
                    try {
                        // The address comes from UrlProvider and opens with ACTION_VIEW.
                        startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(UrlProvider.getUrl(UrlProvider.FULL_VERSION))));
                    } catch (ActivityNotFoundException e) {
                        // With no app able to open the address, the error is only logged and the
                        // click does nothing else.
                        DateFormatter.logException(e);
                    }
                }
            });
            return view;
        }
    }
}
