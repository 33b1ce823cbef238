/*
 * Renders CheckItem objects as list rows, choosing a group-header layout or a detail layout per
 * item. The list is sorted once in the constructor with CheckItemsComparable. Detail rows show a
 * state button and an issue button. Tapping the state button cycles its state and writes the
 * result back onto the CheckItem in the shared data list. Tapping the issue button hands the item
 * to the hosting CheckListActivity. The context must be an Activity for inflation, and a
 * CheckListActivity once issue taps occur.
 */
package com.lormevik.ikk.adapters;

import android.app.Activity;
import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.TextView;

import com.lormevik.ikk.R;
import com.lormevik.ikk.activity.CheckListActivity;

import java.util.List;

import lormevik.com.libp.model.ikk.CheckItem;
import lormevik.com.libp.model.ikk.CheckItemsComparable;

public class CheckItemAdapter extends
		ArrayAdapter<CheckItem> {
	/**
	 * Same list object handed to ArrayAdapter, so the sort in the constructor reorders it too and
	 * adapter positions index directly into it.
	 */
	private List<CheckItem> data;
	private final Context context;
	private final int layoutResourceId;
    /**
     * State codes are stored both in the holder and in the state button's tag; the click cycle
     * wraps back to STATE_NONE after STATE_N_A.
     */
    private static final int STATE_NONE = 0;
    private static final int STATE_CHECKED = 1;
    private static final int STATE_N_A = 2;
    private static final int STATE_ISSUE = 3;

    public CheckItemAdapter(Context context, List<CheckItem> data) {
		super(context, R.layout.list_item_checkitem, data);
		this.layoutResourceId = R.layout.list_item_checkitem;
		this.context = context;
		this.data = data;
		// Sorting happens only here; items added to the list later are not re-sorted by this
		// class.
		sort(new CheckItemsComparable());
	}

	/**
	 * Index is in the sorted order, matching the positions passed to getView.
	 */
	public CheckItem getCheckItemAt(int index) {
		return data.get(index);
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		CheckItem checkItem = data.get(position);
		// Header items get a separate layout with only a title and description, so they never
		// carry state or issue buttons.
		if (checkItem.header) {
			return checkItemHeaderView(checkItem,parent);

		} else {
			return checkItemView(checkItem, parent, position);
		}

	}

	private View checkItemView(CheckItem item, ViewGroup root, int position) {
		// convertView is never reused, so every call builds and wires a fresh row and its
		// listeners.
		View row = ((Activity)context).getLayoutInflater().inflate(layoutResourceId, root, false);

		if (row != null) {
			CheckItemHolder holder = (CheckItemHolder) row.getTag();
			if (holder == null) {
				holder = new CheckItemHolder();
				row.setTag(holder);
			}

            holder.txtTitle = row.findViewById(R.id.checkItemTitle);
            holder.description = row.findViewById(R.id.checkItemDescription);
            holder.comment = row.findViewById(R.id.checkItemComment);
            holder.stateBut = row.findViewById(R.id.checkItemStateButton);
            holder.issueBut = row.findViewById(R.id.checkItemIssuesButton);

            // The issue button stays unclickable unless the item has a non-empty issue list that
            // is not entirely deleted.
            holder.issueBut.setClickable(false);
            // Checked wins over header, n/a and deleted; those three share the default color, and
            // only a non-deleted n/a item gets the not-applicable label here.
            if (item.checked) {
                holder.state = STATE_CHECKED;
                holder.stateBut.setText(context.getString(R.string.check_item_state_ok));
                holder.stateBut.setBackgroundColor(0xFF99CF7A);
            } else if (item.header || item.n_a || item.deleted){
                holder.stateBut.setBackgroundColor(0xFF4986E7);
                if(item.n_a && !item.deleted) {
                    holder.state = STATE_ISSUE;
                    holder.stateBut.setText(context.getString(R.string.check_item_state_not_applicable));
                }


            } else {
                holder.state = STATE_NONE;
                holder.stateBut.setText(context.getString(R.string.check_item_state_none));
                holder.stateBut.setBackgroundColor(0xFF4986E7);
            }
            // The issue button is filled in only when at least one issue is not deleted; otherwise
            // it keeps whatever the layout defines.
            if (item.issues != null && !item.areAllIssuesDeleted()) {
                if (item.issues.size() > 0) {
                    holder.issueBut.setTag(position);
                    holder.issueBut.setOnClickListener(new View.OnClickListener() {
                        public void onClick(View v) {
                            CheckListActivity context = (CheckListActivity) CheckItemAdapter.this.context;
                            int position = (int) v.getTag();
                            CheckItem item = data.get(position);
                            context.issueButtonPressed(item);
                        }
                    });
                    holder.issueBut.setClickable(true);
                    holder.issueBut.setBackgroundColor(0xFFF16B6B);
                } else {
                    holder.issueBut.setBackgroundColor(0xFFEDE7E3);
                }
                int closedNumberOfIssues = item.closedIssueCount();
                int numberOfIssues = item.issueCount();

                // When every issue is closed, this color replaces the one chosen above.
                if (item.areAllIssuesClosed()) {
                    holder.issueBut.setBackgroundColor(0xFF99CF7A);
                }
                // The label is the count followed by the issue string; with closed issues a second
                // line is added, e.g. 3 issues with 1 closed gives "3<issue>\n1<closed>".
                holder.issueBut
                    .setText(numberOfIssues + context.getString(R.string.issue));
                if (closedNumberOfIssues > 0) {
                    holder.issueBut
                        .setText(numberOfIssues + context.getString(R.string.issue) +
                            "\n" + closedNumberOfIssues + context.getString(R.string.closed));
                }
            }

            holder.txtTitle.setText(item.name);
            if (item.description != null && item.description.length() > 0) {
                holder.description.setVisibility(View.VISIBLE);
                holder.description.setText(item.description);
            } else {
                holder.description.setVisibility(View.GONE);
            }


			if (item.comment != null && item.comment.length() > 0) {
				holder.comment.setVisibility(View.VISIBLE);
				holder.comment.setText(context.getString(R.string.comment_prefix, item.comment));
			} else {
				holder.comment.setVisibility(View.GONE);
			}

            // The state travels in the button tag so the click listener can read and advance it
            // without the holder.
            holder.stateBut.setTag(holder.state);
			// The row position is stashed as the background drawable's level so the listener can
			// find the item later; without a background the click updates the button but not the
			// item.
			if (holder.stateBut.getBackground() != null) {
				holder.stateBut.getBackground().setLevel(position);
			}
            holder.stateBut.setOnClickListener(new View.OnClickListener() {
                public void onClick(View v) {
                    // Cycle traced: 0 none becomes 1 checked, 1 becomes 2 n/a, and 2 becomes 3,
                    // which exceeds STATE_N_A and wraps to 0.
                    int tag = (int)v.getTag();
                    tag++;
                    if (tag > STATE_N_A) {
                        tag=STATE_NONE;
                    }
                    v.setTag(tag);
                    updateButtonState(v, tag);

                    if (v.getBackground() != null) {
                        int position = v.getBackground().getLevel();
                        CheckItem item = data.get(position);
                        // Both flags are overwritten, so returning to STATE_NONE clears checked
                        // and n_a together.
                        boolean na = tag == STATE_N_A;
                        item.checked = tag == STATE_CHECKED;
                        item.n_a = na;
                    }

                }
            });

		}

		return row;

	}

	private View checkItemHeaderView(CheckItem item, ViewGroup root) {
		// Builds a fresh header row each call and tags it with a holder that fills only the title
		// and description.
		View row = ((Activity)context).getLayoutInflater().inflate(com.pelravia.checklist.R.layout.checkpoint_group_view, root, false);

		if (row != null) {
			CheckItemHolder holder = new CheckItemHolder();

			holder.txtTitle = row.findViewById(com.pelravia.checklist.R.id.checkpointName);
            holder.txtTitle.setText(item.name);
            holder.description = row.findViewById(com.pelravia.checklist.R.id.checkpointDescription);
            if (item.description != null && item.description.length() > 0) {
                holder.description.setVisibility(View.VISIBLE);
                holder.description.setText(item.description);
            } else {
                holder.description.setVisibility(View.GONE);
            }

			row.setTag(holder);
		}

		return row;

	}

    /**
     * Sets the button's text, tag and color for a state code; for non-issue codes v is the state
     * button itself, and findViewById returns the view itself when its own id matches. The color
     * is applied only when the button has a background.
     */
    void updateButtonState(View v, int tag) {
        Button button;
        if(tag == STATE_ISSUE) {
            button = v.findViewById(R.id.checkItemIssuesButton);
        }
        else {
            button = v.findViewById(R.id.checkItemStateButton);
        }
        button.setTag(tag);
        int stateColor = 0xFF4986E7;
        if (tag == STATE_ISSUE) {
            button.setText(context.getString(R.string.number_of_issues, 0));
            stateColor = 0xFFF16B6B;
        } else if (tag == STATE_CHECKED) {
            button.setText(context.getString(R.string.check_item_state_ok));
            stateColor = 0xFF99CF7A;
        } else if (tag == STATE_N_A) {
            button.setText(context.getString(R.string.check_item_state_not_applicable));
            stateColor = 0xFF4986E7;
        } else if (tag == STATE_NONE) {
            button.setText(context.getString(R.string.check_item_state_none));
            stateColor = 0xFF4986E7;
        }

        if (button.getBackground() != null) {
            button.setBackgroundColor(stateColor);
        }
    }

	/**
	 * Per-row view references plus the state code the row was bound with.
	 */
	static class CheckItemHolder {
		TextView txtTitle;
		TextView description;
        TextView comment;
		Button stateBut;
        int state;
		Button issueBut;
	}
}
