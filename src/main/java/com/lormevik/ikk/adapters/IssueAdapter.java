/*
 * Binds IssueHolderWithParent entries from IssuesFragment to rows showing the server business id,
 * the short description and an open or closed state button. Recycled rows are reused, but the
 * holder is rebuilt on every bind rather than stored on the row.
 */
package com.lormevik.ikk.adapters;

import android.app.Activity;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.TextView;

import com.lormevik.ikk.R;
import com.lormevik.ikk.fragments.IssuesFragment;

import java.util.List;

import lormevik.com.libp.model.ikk.IssueModel;

public class IssueAdapter extends ArrayAdapter<IssuesFragment.IssueHolderWithParent>{

	private static final int resource = R.layout.list_item_issue;
	/**
	 * Kept for string lookups when labelling the state button.
	 */
	private final Context _context;

	static class IssueHolder {
		TextView id;
		TextView shortDescription;
		Button stateButton;
	}


	public IssueAdapter( Activity context, List<IssuesFragment.IssueHolderWithParent> objects) {
		super(context, resource, objects);
		this._context = context;

	}
	@Override
	public View getView(int position, View convertView, ViewGroup parent) {

        View row = convertView;
        if(row == null)
        {
            LayoutInflater inflater = LayoutInflater.from(getContext());
            row = inflater.inflate(resource, parent, false);
        }

		// A fresh holder is built each call and never attached to the row, so the three views are
		// looked up on every bind.
		IssueHolder holder = new IssueHolder();
		holder.shortDescription = (TextView) row
				.findViewById(R.id.list_shortdescription);
		holder.id = row.findViewById(R.id.list_id);
		holder.stateButton = row.findViewById(R.id.issueStateButton);

        IssuesFragment.IssueHolderWithParent item = getItem(position);
        IssueModel issue = item.issue;
        // The business id is only shown for issues that have a server counterpart; a recycled
        // row is cleared for the others.
        if (issue.fromServer != null) {
            holder.id.setText(issue.fromServer.businessId);
        } else {
            holder.id.setText("");
        }
        holder.shortDescription.setText(issue.shortDescription);
        // Defaults to the closed label and color, which are replaced below when the issue is still
        // open.
        holder.stateButton.setText(this._context
                .getString(R.string.issue_closed_string));
        int defcolor = 0xFF99CF7A;
        if (!issue.isClosed()) {
            defcolor = 0xFFF16B6B;
            holder.stateButton.setText(this._context
                    .getString(R.string.issue_open_string));
        }
        // The color is set only when the button has a background drawable.
        if (holder.stateButton.getBackground() != null) {
            holder.stateButton.setBackgroundColor(defcolor);
        }
		return row;
	}

}
