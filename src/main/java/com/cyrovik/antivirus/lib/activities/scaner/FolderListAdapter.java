/*
 * Shows the folder tree of FoldersFragment as one flat list of rows. The constructor puts the root
 * node in nodes, registers itself as the fragment's adapter and has the fragment expand the root's
 * children into the same list. compare defines the tree order for nodes. getView draws each row
 * from state the fragment owns: expandedFolders decides the open or closed mark and selectedNode
 * decides the highlight.
 */
package com.cyrovik.antivirus.lib.activities.scaner;

import android.content.Context;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.cyrovik.antivirus.lib.util.CommonUtils;

import java.io.File;
import java.util.ArrayList;
import java.util.Comparator;

/**
 * The folder tree as a list in tree order (each folder followed by its open subtree), indented
 * by depth, the root open; + marks a closed folder that holds folders, - an open one.
 */
public class FolderListAdapter extends BaseAdapter implements Comparator<FolderNode> {

    /**
     * The rows in display order, and a row's position here is also its item id. The list is
     * changed from outside: expandChildren fills it, and ScrollToSelectionRunnable looks up
     * indices in it.
     */
    public final ArrayList<FolderNode> nodes = new ArrayList<>();
    private final FoldersFragment fragment;
    private final Context context;

    public FolderListAdapter(FoldersFragment fragment, Context context, File root) {
        this.fragment = fragment;
        this.context = context;
        final FolderNode node = new FolderNode(fragment);
        node.file = root;
        // The root gets its state from CommonUtils.getFolderState, the same way as every other
        // node. Its depth stays 0.
        node.state = CommonUtils.getFolderState(root);
        nodes.add(node);
        // the root starts open, so that a path can be followed from its first level
        fragment.adapter = this;
        fragment.expandChildren(nodes, 0);
    }

    /**
     * Tree order: the path's names compared one by one, a folder before what it holds.
     */
    @Override
    public int compare(FolderNode a, FolderNode b) {
        // Splitting an absolute path on "/" gives a leading empty name, so "/sdcard/Music" becomes
        // ["", "sdcard", "Music"]. That empty first name is equal for every pair.
        final String[] left = a.file.getAbsolutePath().split("/");
        final String[] right = b.file.getAbsolutePath().split("/");
        for (int i = 0; i < Math.min(left.length, right.length); i++) {
            // Names are compared without regard to case. The first name that differs decides:
            // "/sdcard/a/z" sorts before "/sdcard/b" because "a" < "b", whatever the lengths.
            final int result = left[i].compareToIgnoreCase(right[i]);
            if (result != 0) {
                return result;
            }
        }
        // When one path is a prefix of the other, the shorter one comes first. For "/sdcard"
        // against "/sdcard/Music", 3 - 4 = -1, so a folder sorts before its contents.
        return left.length - right.length;
    }

    @Override
    public int getCount() {
        return nodes.size();
    }

    @Override
    public Object getItem(int position) {
        return nodes.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View row, ViewGroup parent) {
        if (row == null) {
            row = LayoutInflater.from(context).inflate(android.R.layout.simple_list_item_1, parent, false);
        }
        final FolderNode node = nodes.get(position);
        // Only state 1, a folder that holds folders, gets a mark: "- " when it is in
        // expandedFolders, "+ " otherwise. Any other state gets two spaces, so the names still
        // line up.
        final String mark = node.state != 1 ? "  " : fragment.expandedFolders.contains(node.file) ? "- " : "+ ";
        // The root "/" has an empty getName(), so its path is shown instead.
        final String name = node.file.getName().isEmpty() ? node.file.getPath() : node.file.getName();
        final TextView text = (TextView) row;
        // The left padding grows 24 px per level. Depth 0 gives 16 and depth 2 gives 64; the other
        // paddings are kept.
        text.setPadding(16 + 24 * node.depth, text.getPaddingTop(), text.getPaddingRight(), text.getPaddingBottom());
        text.setText(mark + name);
        // The node is compared to selectedNode by identity. Both branches set a colour because a
        // recycled row may still carry the highlight of another node.
        row.setBackgroundColor(node == fragment.selectedNode ? Color.rgb(0xBB, 0xDE, 0xFB) : Color.TRANSPARENT);
        return row;
    }
}
