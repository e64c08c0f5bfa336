/*
 * Feeds an ExpandableListView from two collections the caller owns. The header list fixes the
 * group order and positions. Each header string is the key to its child list in the map. Row views
 * are inflated once and then reused through convertView, so only the label text changes on each
 * bind. The adapter keeps the references it is given, so the collections must be filled before the
 * list reads them.
 */
package uz.virtualdars.bilimdon;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseExpandableListAdapter;
import android.widget.TextView;

import java.util.HashMap;
import java.util.List;

/**
 * Shows the lesson menu: one row per header, and under it the parts that the header keys in the
 * children map.
 */
public class ExpandableListAdapter extends BaseExpandableListAdapter {

	private Context context;
	private List<String> listDataHeader;
	private HashMap<String, List<String>> listDataChild;

	public ExpandableListAdapter(Context context, List<String> listDataHeader,
			HashMap<String, List<String>> listDataChild) {
		this.context = context;
		this.listDataHeader = listDataHeader;
		this.listDataChild = listDataChild;
	}

	@Override
	public Object getChild(int groupPosition, int childPosition) {
		// Every header must be a key in the map. A header without one makes map.get return null,
		// and this call, like getChildrenCount, throws a NullPointerException. Equal headers share
		// one child list.
		return listDataChild.get(listDataHeader.get(groupPosition))
				.get(childPosition);
	}

	@Override
	public long getChildId(int groupPosition, int childPosition) {
		// Ids are plain positions, which is why hasStableIds reports false.
		return childPosition;
	}

	@Override
	public View getChildView(int groupPosition, int childPosition,
			boolean isLastChild, View convertView, ViewGroup parent) {
		if (convertView == null) {
			// Passing false keeps the parent's layout params without attaching the row; the list
			// attaches it itself.
			convertView = LayoutInflater.from(context).inflate(R.layout.list_item, parent, false);
		}

		TextView lblListItem = (TextView) convertView.findViewById(R.id.lblListItem);
		lblListItem.setText((String) getChild(groupPosition, childPosition));
		return convertView;
	}

	@Override
	public int getChildrenCount(int groupPosition) {
		return listDataChild.get(listDataHeader.get(groupPosition))
				.size();
	}

	@Override
	public Object getGroup(int groupPosition) {
		return listDataHeader.get(groupPosition);
	}

	@Override
	public int getGroupCount() {
		return listDataHeader.size();
	}

	@Override
	public long getGroupId(int groupPosition) {
		return groupPosition;
	}

	@Override
	public View getGroupView(int groupPosition, boolean isExpanded,
			View convertView, ViewGroup parent) {
		if (convertView == null) {
			convertView = LayoutInflater.from(context).inflate(R.layout.list_group, parent, false);
		}

		TextView lblheader = (TextView) convertView.findViewById(R.id.lblheader);
		lblheader.setText((String) getGroup(groupPosition));
		return convertView;
	}

	@Override
	public boolean hasStableIds() {
		return false;
	}

	// Parts must be selectable, or a tap never reaches LessonsActivity's OnChildClickListener.
	@Override
	public boolean isChildSelectable(int groupPosition, int childPosition) {
		return true;
	}
}
