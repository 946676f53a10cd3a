/*
 * Folder tree pane of the custom scanner, kept as a flat list of FolderNode entries ordered so
 * that each node's descendants follow it directly with greater depth. Expanding inserts child
 * directories after the parent and records the folder in expandedFolders. Collapsing removes the
 * following deeper nodes. navigateTo walks a path from the root, expanding each ancestor, and
 * toggles the target. ScanFilesFragment.showDirectory calls navigateTo, and this fragment calls
 * showDirectory on item clicks, so both panes stay on the same folder.
 */
package com.cyrovik.antivirus.lib.activities.scaner;

import android.app.ListFragment;
import android.content.res.Resources;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;

import com.cyrovik.antivirus.lib.Drawables;
import com.cyrovik.antivirus.lib.Ids;
import com.cyrovik.antivirus.lib.Layouts;
import com.cyrovik.antivirus.lib.util.CommonUtils;
import com.cyrovik.antivirus.lib.util.CyroVikEngine;
import unnamed.Logger;

import java.io.File;
import java.util.ArrayList;
import java.util.Collections;

public class FoldersFragment extends ListFragment
{


	/**
	 * Before the adapter exists this holds a pending target that onActivityCreated replays through
	 * navigateTo.
	 */
	FolderNode selectedNode = null;
	FolderListAdapter adapter = null;
	boolean selectionMode = false;
	/**
	 * collapseNode removes only the collapsed folder itself, so descendants stay listed here and
	 * expandChildren reopens them when their parent is expanded again.
	 */
	ArrayList<File> expandedFolders = new ArrayList<File>();


	private void expandNode(FolderNode node)
	{
		if (node != null)
		{
			// Skips folders already expanded, because expanding twice would insert their children
			// a second time.
			if (!expandedFolders.contains(node.file))
			{
				expandChildren(adapter.nodes, adapter.nodes.indexOf(node));
			}
		}
	}


	public final void navigateTo(File file)
	{
		if (adapter != null)
		{
			selectedNode = null;
			// For "/sdcard/Download" the tokens are "", "sdcard" and "Download". The empty token
			// is skipped, "/sdcard" is found and selected, and the next token first expands
			// "/sdcard" so that "/sdcard/Download" exists in the list to be found.
			String[] pathTokens = file.getPath().split("/");
			String navPath = "";
			for (String token : pathTokens)
			{
				if (!token.isEmpty())
				{
					if (selectedNode != null)
					{
						if (file.getPath().equals(selectedNode.file.getPath()))
						{
							break;
						}

						expandNode(selectedNode);
					}

					navPath = navPath + "/" + token;

					// Linear search by path; if no node matches, selectedNode stays on the last
					// ancestor found.
					for (int ii = 0; ii < adapter.nodes.size(); ii++)
					{
						FolderNode node = adapter.nodes.get(ii);
						if (node.file.getPath().equals(navPath))
						{
							selectedNode = node;
							break;
						}
					}
				}
			}

			// Toggles the target: a folder not yet expanded is expanded, and one already expanded
			// is collapsed. Because a list click reaches here through showDirectory, clicking a
			// folder opens or closes it.
			if (selectedNode == null || !expandedFolders.contains(selectedNode.file))
			{
				expandNode(selectedNode);
			}
			else
			{
				collapseNode(adapter.nodes, adapter.nodes.indexOf(selectedNode));
			}

			adapter.notifyDataSetChanged();

			try
			{
				// getListView throws IllegalStateException when the fragment has no content view
				// yet, so the scroll is logged and dropped.
				getListView().post(new ScrollToSelectionRunnable(this));
			}
			catch (IllegalStateException iex)
			{
				Logger.log(iex.getMessage());
			}
		}
		else
		{
			selectedNode = new FolderNode(this);
			selectedNode.file = file;
		}
	}


	public FoldersFragment()
	{
	}


	public final void collapseNode(ArrayList<FolderNode> nodes, int nodeIndex)
	{
		FolderNode parentNode = nodes.get(nodeIndex);
		int depthNode = parentNode.depth;
		ArrayList<FolderNode> nodesToRemove = new ArrayList<FolderNode>();
		// Removes the run of deeper nodes right after the parent and stops at the first node of
		// the same or smaller depth. For a parent of depth 1 followed by depths 2, 3, 2, 1, three
		// nodes are removed.
		for (int ii = nodeIndex + 1; ii < nodes.size(); ii++)
		{
			FolderNode node = nodes.get(ii);
			if (node.depth > depthNode)
			{
				nodesToRemove.add(node);
			}
			else
			{
				break;
			}
		}

		nodes.removeAll(nodesToRemove);

		// If the selection sat inside the removed subtree, it moves to the collapsed folder and
		// the file pane switches to that folder.
		if (!(selectedNode == null || nodes.contains(selectedNode)))
		{
			selectedNode = parentNode;

			ScanFilesFragment fragment = (ScanFilesFragment) getFragmentManager().findFragmentById(
						Ids.scanFilesFragment);
			fragment.showDirectory(selectedNode.file);
		}

		expandedFolders.remove(parentNode.file);
	}


	public final void setSelectionMode(boolean isOn)
	{
		selectionMode = isOn;
		adapter.notifyDataSetChanged();
	}


	public final void expandChildren(ArrayList<FolderNode> nodes, int nodeIndex)
	{
		FolderNode parentNode = nodes.get(nodeIndex);
		int depth = parentNode.depth;

		// A null listing, for example from an unreadable folder, adds no children but still marks
		// the folder as expanded.
		File[] files = CyroVikEngine.getInstance().ListFilesNoLinks(parentNode.file.getAbsolutePath());
		if (files != null)
		{
			for (File file : files)
			{
				if (file.isDirectory())
				{
					FolderNode dirNode = new FolderNode(this);
					dirNode.file = file;
					dirNode.depth = depth + 1;
					dirNode.state = CommonUtils.getFolderState(file);

					// Each child goes directly after the parent, so siblings arrive in reverse
					// order. A child already in expandedFolders gets its own subtree inserted
					// right behind it before the next sibling is added.
					nodes.add(nodeIndex + 1, dirNode);
					if (expandedFolders.contains(file))
					{
						expandChildren(nodes, nodeIndex + 1);
					}
				}
			}
		}

		// The adapter doubles as the comparator. The sort must keep every subtree directly after
		// its parent, because collapseNode depends on that order, and it needs the adapter to
		// exist.
		Collections.sort(nodes, adapter);
		if (!expandedFolders.contains(parentNode.file))
		{
			expandedFolders.add(parentNode.file);
		}
	}


	@Override
	public void onActivityCreated(Bundle savedInstanceState)
	{
		super.onActivityCreated(savedInstanceState);

		// The fragment is retained, so the adapter and its expanded tree survive activity
		// re-creation and are built only once, rooted at "/".
		if (adapter == null)
		{
			adapter = new FolderListAdapter(this, getActivity(), new File("/"));
		}

		ListView lv = getListView();
		Resources resources = getResources();
		lv.setDivider(resources.getDrawable(Drawables.listDivider));
		lv.setDividerHeight(1);
		lv.setSelector(resources.getDrawable(Drawables.listSelector));

		setListAdapter(adapter);
		// Replays a navigation requested while the adapter was missing, or restores the selection
		// after re-creation.
		if (selectedNode != null)
		{
			navigateTo(selectedNode.file);
		}
	}


	@Override
	public void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		setRetainInstance(true);
	}


	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState)
	{
		View rootView = inflater.inflate(Layouts.folders, null);

		return rootView;
	}


	@Override
	public void onListItemClick(ListView listView, View view, int position, long id)
	{
		// The file pane's showDirectory calls navigateTo back on this fragment, which performs the
		// expand or collapse.
		selectedNode = (FolderNode) listView.getItemAtPosition(position);
		ScanFilesFragment fragment = (ScanFilesFragment) getFragmentManager().findFragmentById(
					Ids.scanFilesFragment);
		fragment.showDirectory(selectedNode.file);

		adapter.notifyDataSetChanged();
	}


}
