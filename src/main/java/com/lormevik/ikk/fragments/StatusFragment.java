/*
 * Shows a summary of the currently open control and three buttons that act on it through the host
 * activity. onAttach takes the activity as a StatusFragmentActionHandler. configureView then wires
 * send, back and delete to that handler and fills project name, order number, start date and
 * description from it. Any of these values that comes back null has both its header and its value
 * hidden. When no control is open, nothing is wired or filled.
 */
package com.lormevik.ikk.fragments;

import android.app.Activity;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import com.bugsnag.android.Bugsnag;
import com.lormevik.ikk.R;

import java.util.Date;

import lormevik.com.libp.model.ikk.ControlResponse;
import lormevik.com.libp.utils.DateUtils;
import lormevik.com.libp.utils.PLog;

public class StatusFragment extends Fragment {
    private static final String TAG = "StatusFragment";
    private StatusFragmentActionHandler actionHandler;
    @Override
    public void onResume() {
        super.onResume();
        Bugsnag.setContext(TAG);
    }

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        try {
            // Throws ClassCastException with a breadcrumb when the host does not implement the
            // handler, so configureView can rely on actionHandler being set.
            actionHandler = (StatusFragmentActionHandler) activity;
        } catch (ClassCastException e) {
            PLog.leaveBreadcrumb(TAG, activity.toString()
                    + " must implement StatusFragmentActionHandler");
            throw new ClassCastException(activity.toString()
                    + " must implement StatusFragmentActionHandlers");
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_status, container, false);
        configureView(view);
        return view;
    }

    private void configureView(View view) {
        // Without an open control the view is returned as inflated. Its buttons then have no
        // listeners and its text views keep their layout defaults.
        if (!ControlResponse.hasOpenControl()) {
            PLog.leaveBreadcrumb(TAG, "No open control, bailing out");
            return;
        }
        Button deleteButton = view.findViewById(R.id.deleteBut);
        Button backButton = view.findViewById(R.id.backButton);
        Button sendButton = view.findViewById(R.id.deliverBut);

        // Each button only forwards to the handler; sending, navigating back and confirming
        // deletion all happen in the activity.
        sendButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                actionHandler.updateCurrentControl();
            }
        });

        backButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                actionHandler.backToProjectList();
            }
        });

        deleteButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                actionHandler.displayDeleteDialog();
            }
        });

        TextView projectTitle = view.findViewById(R.id.projectTitle);
        String project = actionHandler.projectName();
        // A null project name hides both the prefix label and the value, so no empty heading is
        // left. The same pattern repeats for the three fields below.
        if (project == null) {
            TextView projectTitleHeader = view.findViewById(R.id.projectTitlePrefix);
            projectTitleHeader.setVisibility(View.GONE);
            projectTitle.setVisibility(View.GONE);
        } else {
            projectTitle.setText(project);
        }

        TextView controlOrderNumber = view.findViewById(R.id.controlOrderNumberTitle);
        String orderNumber = actionHandler.orderNumber();

        if (orderNumber == null) {
            TextView controlOrderNumberHeader = view.findViewById(R.id.controlOrderNumberTitleHeader);
            controlOrderNumberHeader.setVisibility(View.GONE);
            controlOrderNumber.setVisibility(View.GONE);
        } else {
            controlOrderNumber.setText(orderNumber);
        }

        TextView controlOrderDate = view.findViewById(R.id.controlOrderDate);
        Date orderDate = actionHandler.startDate();

        // A non-null date is formatted by DateUtils.dateString. A null date hides its header and
        // value like the text fields.
        if (orderDate == null) {
            TextView controlOrderDateHeader = view.findViewById(R.id.controlOrderDateHeader);
            controlOrderDate.setVisibility(View.GONE);
            controlOrderDateHeader.setVisibility(View.GONE);
        } else {
            controlOrderDate.setText(DateUtils.dateString(orderDate));
        }

        TextView controlDescription = view.findViewById(R.id.control_description);
        String descriptionText = actionHandler.controlDescription();


        // A null description hides its header and text. An empty but non-null string is still set
        // and stays visible.
        if (descriptionText == null) {
            TextView controlDescriptionHeader = view.findViewById(R.id.control_description_header);
            controlDescriptionHeader.setVisibility(View.GONE);
            controlDescription.setVisibility(View.GONE);
        } else {
            controlDescription.setText(descriptionText);
        }

    }

    /**
     * Implemented by the host activity: the first three methods run the button actions, and the
     * rest supply the values shown, each of which may be null to hide its row.
     */
    public interface StatusFragmentActionHandler {
        void updateCurrentControl();

        void backToProjectList();

        void displayDeleteDialog();

        String projectName();

        String orderNumber();

        Date startDate();

        String controlDescription();

    }
}
