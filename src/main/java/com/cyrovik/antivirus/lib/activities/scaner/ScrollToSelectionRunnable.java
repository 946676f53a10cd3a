/*
 * Runnable that scrolls the folder list to the selected node. It finds the node's row with indexOf
 * over adapter.nodes.
 */
package com.cyrovik.antivirus.lib.activities.scaner;

/**
 * Scrolls the folder tree to the selected folder.
 */
public class ScrollToSelectionRunnable implements Runnable {

    private final FoldersFragment fragment;

    public ScrollToSelectionRunnable(FoldersFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void run() {
        final int index = fragment.adapter.nodes.indexOf(fragment.selectedNode);
        // Does nothing when the node is not in the list, for example inside a closed folder, or
        // when the fragment has no view yet for getListView.
        if (index >= 0 && fragment.getView() != null) {
            fragment.getListView().setSelection(index);
        }
    }
}
