/*
 * Shows each Checklist as a row with title, description, a done checkmark and a stats line
 * counting issues and blank items. Rows are recycled, and a ChecklistHolder stored in the row tag
 * avoids repeated view lookups. Tapping the checkmark toggles it and writes done back to the
 * checklist at the tagged position. The edit button forwards to the handler installed with
 * setActionHandler, if there is one.
 */
package com.lormevik.ikk.adapters;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.CheckedTextView;
import android.widget.ImageButton;
import android.widget.TextView;

import com.lormevik.ikk.R;

import java.util.List;

import lormevik.com.libp.model.ikk.CheckItem;
import lormevik.com.libp.model.ikk.Checklist;

public class ChecklistAdapter extends ArrayAdapter<Checklist> {
	static class ChecklistHolder {
        TextView txtTitle;
		TextView txtDescription;
		TextView statsTxt;
        CheckedTextView checkedTextViewDone;
		ImageButton editChecklist;

	}

    /**
     * Receiver for edit taps; when no handler is set, edit taps do nothing.
     */
    public interface ChecklistAdapterActionHandler {
        void editChecklist(Checklist checklist);
    }

	private List<Checklist> _checklists;
	private final Activity _activity;
	private final int _drawable_resource;
    private ChecklistAdapterActionHandler actionHandler;

    private static final int resource  = R.layout.list_item_checklist;


    public void setActionHandler(ChecklistAdapterActionHandler handler) {
        actionHandler = handler;
    }

	public ChecklistAdapter(Activity activity, List<Checklist> checklists) {
		super(activity, R.layout.list_item_checklist, checklists);
		this._activity = activity;
		this._checklists = checklists;
		this._drawable_resource = resource;
	}

	Checklist getChecklistAt(int index) {
		return _checklists.get(index);

	}

	@Override
	public View getView(int position, View row, ViewGroup root) {
		ChecklistHolder holder = null;

		// A new row is inflated and its holder attached only when nothing is recycled; recycled
		// rows supply the holder from their tag.
		if (row == null) {
			LayoutInflater inflater = _activity.getLayoutInflater();
			row = inflater
                    .inflate(_drawable_resource, root, false);

			if (row != null) {
				holder = new ChecklistHolder();
				holder.txtTitle = (TextView) row
                        .findViewById(R.id.list_checklist_title);
				holder.txtDescription = (TextView) row
                        .findViewById(R.id.list_checklist_desc);
                holder.checkedTextViewDone = (CheckedTextView) row
                        .findViewById(R.id.list_checklist_done);
				holder.statsTxt = (TextView) row
                        .findViewById(R.id.number_of_issues_and_blanks);
				holder.editChecklist = (ImageButton) row
                        .findViewById(R.id.edit_checklist_button);
				row.setTag(holder);
			}

		} else {
			holder = (ChecklistHolder) row.getTag();
		}
        final Checklist checklist = _checklists.get(position);
		// If inflation returned null, holder stays null and the row is returned unbound.
		if (holder != null && checklist != null) {
            holder.checkedTextViewDone.setChecked(checklist.done);

			holder.txtTitle.setText(checklist.name);
			holder.txtDescription.setText(checklist.description);
			holder.statsTxt.setText(getStatsFromChecklist(checklist));

            // Position goes in the tag because listeners are re-attached on every bind; the click
            // reads it to look up the current checklist.
            holder.checkedTextViewDone.setTag(position);
            holder.checkedTextViewDone.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    CheckedTextView mark = (CheckedTextView)v;
                    mark.toggle();
                    int tag = (int)v.getTag();
                    Checklist checklist = getChecklistAt(tag);
                    checklist.done = mark.isChecked();
                }
            });
            // Captures this bind's checklist; rebinding a recycled row replaces the listener, so
            // the captured checklist stays in step with the row.
            holder.editChecklist.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {

                    if(actionHandler != null) {
                        actionHandler.editChecklist(checklist);
                    }
                }
            });

		}

		return row;

	}

    /**
     * Builds the stats line: a blank item with no issues counts as one blank, and any item with
     * issues adds its issueCount(). For example, one blank item and one item with two issues gives
     * 2 issues and 1 blank. A null or empty item list gives 0 and 0.
     */
    private String getStatsFromChecklist(Checklist checklist) {

        int numberOfBlanks = 0;
        int numberOfIssues = 0;

        if (checklist.items != null && checklist.items.size() > 0) {
            for (CheckItem item : checklist.items) {
                if (item.isBlank() && (item.issues == null || item.issues.size() == 0)) {
                    numberOfBlanks++;
                    continue;
                }

                if(item.issues != null && item.issues.size() > 0) {
                    numberOfIssues += item.issueCount();
                }
            }

        }

		return _activity.getString(R.string.number_of_issues_and_blank_message,numberOfIssues,
				numberOfBlanks);
	}

}
