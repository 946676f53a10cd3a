/*
 * Declares the two callbacks a row uses to report a click or a selection toggle, by position.
 */
package com.cyrovik.antivirus.lib.ui.recycler;

/**
 * The events that a list's rows send to its BeautifulRecyclerView.
 */
public class ItemEvents {

    public interface NormalModeListener {

        void onItemClick(int position);

        boolean toggleSelection(int position);
    }
}
