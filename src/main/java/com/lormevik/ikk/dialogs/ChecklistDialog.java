/*
 * Dialog for starting a new checklist. The user picks a template and, when no building part was
 * given, also a building part. configure must be called after construction: it inflates the
 * layout, finds the spinners, fills them and sizes the window. Both spinners report selections to
 * the same ChecklistListener, which tells them apart with isSpinnerBuildingParts and
 * isSpinnerChecklists.
 */
package com.lormevik.ikk.dialogs;

import android.app.Activity;
import android.app.Dialog;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Spinner;
import android.widget.TextView;

import com.lormevik.ikk.R;
import com.lormevik.ikk.listeners.ChecklistListener;

import java.util.ArrayList;
import java.util.Collection;

import lormevik.com.libp.model.ikk.BuildingPart;
import lormevik.com.libp.model.ikk.ChecklistTemplateModel;

public class ChecklistDialog extends Dialog {

    ChecklistListener listener;
    private Spinner spinnerChecklists;
    private Spinner spinnerBuildingParts;

    public ChecklistDialog(ChecklistListener listener) {
        // The listener also supplies the dialog's host activity, so it must not be null.
        super(listener.getActivity());
        this.listener = listener;
    }

    public void configure(Activity activity,
                          ArrayList<BuildingPart> buildingParts,
                          BuildingPart bPart,
                          Collection<ChecklistTemplateModel> templates) {
        // The layout must be set before setFields, because findViewById needs the inflated views.
        setContentView(R.layout.custom_dialog_checklist);
        setFields(activity);
        setupBuildingPartSpinner(bPart,buildingParts,activity);
        setupChecklistSpinner(activity, templates);
        setupWindow(activity);
    }

    private void setupBuildingPartSpinner(final BuildingPart bPart,
                                          Collection<BuildingPart> buildingParts,
                                          Activity activity) {
        // Without a fixed part, the user chooses one from the list. With a fixed part, the title
        // and spinner are hidden, and that spinner gets no adapter or listener.
        if (bPart == null) {
            ArrayList<String> array = new ArrayList<>();
            // Names are added in the collection's iteration order, so spinner position i is the
            // i-th building part.
            for (BuildingPart building : buildingParts) {
                array.add(building.name);
            }
            ArrayAdapter<String> adapter = new ArrayAdapter<>(activity, android.R.layout.simple_spinner_dropdown_item, array);

            spinnerBuildingParts.setAdapter(adapter);
            spinnerBuildingParts.setOnItemSelectedListener(listener);
        } else {

            ((TextView) findViewById(R.id.buildingpart_title)).setVisibility(View.GONE);
            spinnerBuildingParts.setVisibility(View.GONE);
        }
    }

    private void setupChecklistSpinner(Activity activity, Collection<ChecklistTemplateModel> templates) {
        ArrayList<String> array = new ArrayList<>();
        // A prompt string takes position 0, so the template at position i in the collection
        // appears at spinner position i + 1.
        array.add(activity.getString(R.string.choose_checklist));
        for (ChecklistTemplateModel model : templates) {
            array.add(model.name);
        }
        ArrayAdapter<String> adapter = new ArrayAdapter<>(activity, android.R.layout.simple_spinner_dropdown_item, array);

        spinnerChecklists.setAdapter(adapter);
        spinnerChecklists.setOnItemSelectedListener(listener);
    }

    private void setFields(Activity activity) {
        this.setTitle(activity.getString(R.string.new_checklist_title));
        spinnerBuildingParts = findViewById(R.id.buildingpart_spinner);
        spinnerChecklists = findViewById(R.id.checklist_spinner);
    }

    private void setupWindow(Activity activity) {
        int width = activity.getResources().getDisplayMetrics().widthPixels;
        Window window = this.getWindow();
        if (window != null) {
            // Sets the width to six sevenths of the screen using integer division. For example,
            // 1080 px gives 6480 / 7 = 925 px.
            window.setLayout(width * 6 / 7, ViewGroup.LayoutParams.WRAP_CONTENT);
        }
    }

    /**
     * Reference comparison tells the shared listener which spinner fired.
     */
    public boolean isSpinnerBuildingParts(AdapterView<?> parent) {
        return spinnerBuildingParts == parent;
    }

    public boolean isSpinnerChecklists(AdapterView<?> parent){
        return spinnerChecklists == parent;
    }
}
