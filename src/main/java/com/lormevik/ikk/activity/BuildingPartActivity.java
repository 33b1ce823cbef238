/*
 * Edits one building part, either an existing one picked by an index passed in the Intent or a new
 * blank one. onCreate loads the part first and then wires views, listeners and field values in
 * that order. Taps on the type, parent and net-system fields open pick-lists that write straight
 * into the part or into selectedComponentId. save copies the text fields back, records whether
 * anything changed, re-inserts the part into ControlResponse.shared at top level or under the
 * chosen parent, and publishes it as app.currentBuildingpart before finishing. Both the back key
 * and the home arrow go through save.
 */
package com.lormevik.ikk.activity;

import android.app.AlertDialog;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.ContextThemeWrapper;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import com.lormevik.ikk.Constants;
import com.lormevik.ikk.R;
import com.lormevik.ikk.utils.IKK;
import com.lormevik.ikk.utils.MeasurementsV2Helper;
import com.lormevik.ikk.utils.SessionUtil;

import java.util.ArrayList;
import java.util.Objects;

import lormevik.com.libp.activity.PFBaseActivity;
import lormevik.com.libp.model.ikk.BuildingPart;
import lormevik.com.libp.model.ikk.BuildingPartNetSystem;
import lormevik.com.libp.model.ikk.BuildingPartType;
import lormevik.com.libp.model.ikk.ControlResponse;
import lormevik.com.libp.utils.PFUUID;

public class BuildingPartActivity extends PFBaseActivity implements View.OnClickListener {
    private IKK app;
    private ContextThemeWrapper ctxWrapper;

    /**
     * The part being edited: pick-list choices are written here at once, while text fields are
     * copied in only by save.
     */
    private BuildingPart data;
    private TextView typeTextView, partsTextView, systemTextView;
    private TextView systemTextViewHeader, inTextViewHeader, vTypeTextViewHeader, iValueTextViewHeader;
    private EditText nameEditTextView, commentEditTextView, locationEditTextView, h_inEditTextView, v_typeEditTextView, i_valueEditTextView;
    /**
     * Id of the chosen parent part, where null means the part sits at top level. It is seeded from
     * the current parent in configureFields, changed by the parts dialog, and read by save.
     */
    private Long selectedComponentId;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_new_building_part);
        setTitle(getString(R.string.new_building_part_title));

        setBuildingPart();
        configureActivity();
    }

    @Override
    protected void onStop() {
        super.onStop();
    }

    private void setBuildingPart() {
        app = (IKK) getApplicationContext();

        Intent i = getIntent();
        // A missing extra yields -1, which means a new part; any other value indexes
        // app.allBuildingParts().
        int index = i.getIntExtra(Constants.EDIT_BUILDINGPART_IDX, -1);

        if (index != -1) {
            // The list entry itself is edited, so the changes land on the object the rest of the
            // app already holds.
            data = app.allBuildingParts().get(index);
            setTitle("Rediger " + data.name);
        } else {
            data = new BuildingPart();
        }
    }

    private void configureActivity() {
        ctxWrapper = new ContextThemeWrapper(BuildingPartActivity.this, R.style.AlertDialogTheme);
        initViews();
        setListeners();
        // Must run after initViews, because it writes into the views found there.
        configureFields();
    }

    private void configureFields() {
        // forValue can return null for an unknown stored value; the label is then left as is and
        // updateViewBasedOnType is skipped, so the board-only fields keep their layout visibility.
        BuildingPartType type = BuildingPartType.Companion.forValue(data.buildingPartType);
        if (type != null) {
            typeTextView.setText(type.getTypeName());
            updateViewBasedOnType();
        }

        String netName = "";
        if (data.isNetSystemSet()) {
            netName = data.netSystem.name();
        }
        systemTextView.setText(netName);
        nameEditTextView.setText(data.name);
        commentEditTextView.setText(data.comment);
        locationEditTextView.setText(data.location);
        h_inEditTextView.setText(MeasurementsV2Helper.emptyOr(data.h_in));
        v_typeEditTextView.setText(MeasurementsV2Helper.emptyOr(data.v_type));
        i_valueEditTextView.setText(MeasurementsV2Helper.emptyOr(data.i_value));
        // lock the name field if the part was not made locally
        nameEditTextView.setEnabled(data.madeLocally());

        // Preselecting the current parent's id makes save re-attach the part under the same parent
        // unless the user picks another.
        BuildingPart parent = ControlResponse.getParent(data);
        if (parent != null) {
            partsTextView.setText(parent.name);
            selectedComponentId = parent.id;
        } else {
            partsTextView.setText(getString(R.string.no_default_buildingpart));
        }
    }

    private void setListeners() {
        typeTextView.setOnClickListener(this);
        partsTextView.setOnClickListener(this);
        systemTextView.setOnClickListener(this);
    }

    private void initViews() {
        typeTextView = findViewById(R.id.buildingpart_type_spinner);
        nameEditTextView = findViewById(R.id.buildingpart_name);
        commentEditTextView = findViewById(R.id.buildingpart_comment);
        locationEditTextView = findViewById(R.id.buildingpart_location);
        partsTextView = findViewById(R.id.buildingpart_parts_spinner);
        systemTextView = findViewById(R.id.buildingpart_system_spinner);
        h_inEditTextView = findViewById(R.id.buildingpart_h_in);
        v_typeEditTextView = findViewById(R.id.buildingpart_v_type);
        i_valueEditTextView = findViewById(R.id.buildingpart_i_value);

        systemTextViewHeader = findViewById(R.id.buildingpart_system_spinner_header);
        inTextViewHeader = findViewById(R.id.buildingpart_h_in_header);
        vTypeTextViewHeader = findViewById(R.id.buildingpart_v_type_header);
        iValueTextViewHeader = findViewById(R.id.buildingpart_i_value_header);
    }

    @Override
    public void onBackPressed() {
        // With an empty name, save only shows the missing-name dialog and isValid is false, so the
        // activity stays open; otherwise save has already called finish.
        save();
        if (isValid()) {
            finish();
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        SessionUtil.resume(BuildingPartActivity.this, "BuildingPartActivity", app);
    }

    private void save() {
        // An empty name stops save before any field of data is touched.
        if (TextUtils.isEmpty(nameEditTextView.getText())) {
            showDialogMissingName();
            return;
        }

        // Set when any compared field differs from the stored value, then kept as
        // measurementsV2IsChanged. For example, an empty comment field gives "" and
        // "".equals(null) is false, so a part whose comment is null counts as changed even when
        // nothing was typed.
        boolean measurementPropsChanged = false;
        {
            String comp = String.valueOf(nameEditTextView.getText());
            if (!comp.equals(data.name)) {
                measurementPropsChanged = true;
                data.name = comp;
            }
        }

        {
            String comp = String.valueOf(commentEditTextView.getText());
            if (!comp.equals(data.comment)) {
                measurementPropsChanged = true;
                data.comment = comp;
            }
        }

        {
            String comp = String.valueOf(locationEditTextView.getText());
            if (!comp.equals(data.location)) {
                measurementPropsChanged = true;
                data.location = comp;
            }
        }

        {
            String comp = String.valueOf(v_typeEditTextView.getText());
            if (!comp.equals(data.v_type)) {
                measurementPropsChanged = true;
                data.v_type = comp;
            }
        }

        // Only main-board and board types keep h_in and i_value; for any other type the net system
        // and the measurement fields are cleared, including the v_type just copied above.
        if (BuildingPartType.buildingPartTypeMainBoard.integerValue() == data.buildingPartType ||
            BuildingPartType.buildingPartTypeBoard.integerValue() == data.buildingPartType
        ) {
            // An empty field leaves the stored number unchanged rather than clearing it;
            // Integer.parseInt needs a whole decimal number and throws on other text.
            if (!TextUtils.isEmpty(h_inEditTextView.getText())) {
                Integer value = Integer.parseInt(String.valueOf(h_inEditTextView.getText()));
                if (!value.equals(data.h_in)) {
                    measurementPropsChanged = true;
                    data.h_in = value;
                }
            }

            if (!TextUtils.isEmpty(i_valueEditTextView.getText())) {
                Integer value = Integer.parseInt(String.valueOf(i_valueEditTextView.getText()));
                if (!value.equals(data.i_value)) {
                    measurementPropsChanged = true;
                    data.i_value = value;
                }
            }

        }
        else {
            data.netSystem = null;
            data.h_in = null;
            data.v_type = null;
            data.i_value = null;
        }
        // New parts get a generated id before insertion, because parent lookups and the exclusion
        // walk in onClick compare ids.
        if (!data.hasId()) {
            data.id = PFUUID.genId();
        }

        // The part is taken out through removePart before being added again below, at top level or
        // under the selected parent.
        ControlResponse.removePart(data);

        if (selectedComponentId == null) {
            ControlResponse.shared.buildingParts.add(data);
        } else {
            BuildingPart part = ControlResponse.getPart(selectedComponentId);
            // A part that is not yet a parent gets a fresh children list before the add; if
            // getPart finds nothing, data is not re-added anywhere.
            if (part != null && !part.isParent()) {
                 part.children = new ArrayList<>();
            }
            if (part != null) {
                part.children.add(data);
            }
        }

        String message = getString(R.string.x_is_saved, data.name);
        Toast.makeText(this, message, Toast.LENGTH_LONG).show();

        // The change flag travels with the part handed over through app.currentBuildingpart.
        data.measurementsV2IsChanged = measurementPropsChanged;
        app.currentBuildingpart = data;
        finish();
    }

    private void updateViewBasedOnType() {
        // One visibility value drives all four board-only fields and their headers: VISIBLE for
        // the two board types, GONE otherwise.
        int visibility = View.GONE;

        if (BuildingPartType.buildingPartTypeMainBoard.integerValue() == data.buildingPartType ||
            BuildingPartType.buildingPartTypeBoard.integerValue() == data.buildingPartType
        ) {
            visibility = View.VISIBLE;
        }

        systemTextView.setVisibility(visibility);
        h_inEditTextView.setVisibility(visibility);
        v_typeEditTextView.setVisibility(visibility);
        i_valueEditTextView.setVisibility(visibility);

        systemTextViewHeader.setVisibility(visibility);
        inTextViewHeader.setVisibility(visibility);
        vTypeTextViewHeader.setVisibility(visibility);
        iValueTextViewHeader.setVisibility(visibility);
    }

    private void showDialogMissingName() {
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        // The positive button leaves without saving; the negative one keeps the screen open so a
        // name can be entered.
        builder.setPositiveButton(getString(R.string.delete_buildingpart_ok), (dialog, which) -> finish());
        builder.setNegativeButton(getString(R.string.choose_building_part_name), (dialog, which) -> {
            nameEditTextView.setFocusable(true);
            dialog.dismiss();
        });
        builder.setMessage(getString(R.string.missing_name_message));
        builder.setTitle(getString(R.string.missing_name_title));
        AlertDialog infoAlert = builder.create();
        infoAlert.show();
    }

    @Override
    public void onClick(View v) {
        if (v == typeTextView) {
            AlertDialog.Builder builder = new AlertDialog.Builder(ctxWrapper);
            builder.setTitle(getString(R.string.choose_building_part_type));
            ArrayAdapter<BuildingPartType> adapter = new ArrayAdapter<BuildingPartType>(this,
                R.layout.small_dialog);
            adapter.addAll(BuildingPartType.values());
            builder.setAdapter(adapter, (dialog, i) -> {
                BuildingPartType item = adapter.getItem(i);
                typeTextView.setText(item.toString());
                data.buildingPartType = item.integerValue();
                updateViewBasedOnType();
                dialog.dismiss();
            });
            builder.create().show();
        }
        else if (v == partsTextView) {
            AlertDialog.Builder builder = new AlertDialog.Builder(ctxWrapper);
            builder.setTitle(getString(R.string.choose_building_part_part));
            // Resource id 0 gives the adapter no layout of its own, so getView inflates
            // small_dialog itself and can render the null entry as the no-parent label.
            ArrayAdapter<BuildingPart> adapter = new ArrayAdapter<BuildingPart>(this, 0) {
                @Override
                public View getView(int position, View convertView, ViewGroup parent) {
                    View view = LayoutInflater.from(getContext()).inflate(R.layout.small_dialog, parent, false);
                    TextView text = (TextView)view;
                    BuildingPart item = getItem(position);
                    if (item == null) {
                        text.setText(getString(R.string.no_default_buildingpart));
                    } else {
                        text.setText(item.name);
                    }
                    return view;
                }
            };
            // The null entry at position 0 stands for "no parent"; picking it clears
            // selectedComponentId.
            adapter.add(null);
            for (BuildingPart part : ControlResponse.shared.getAllBuildingParts()) {
                // The part being edited and its descendants are left out, so none of them can be
                // chosen as its parent.
                BuildingPart above = part;
                // Walks up from each candidate until reaching the edited part or the root. For
                // example, when editing B, candidate C with the chain C→B→A stops at B and is left
                // out, while A walks up to null and is listed.
                while (above != null && !Objects.equals(above.id, data.id)) {
                    above = ControlResponse.getParent(above);
                }
                if (above == null) {
                    adapter.add(part);
                }
            }
            builder.setAdapter(adapter, (dialog, i) -> {
                BuildingPart item = adapter.getItem(i);
                if (item == null) {
                    partsTextView.setText(getString(R.string.no_default_buildingpart));
                    selectedComponentId = null;
                } else {
                    selectedComponentId = item.id;
                    partsTextView.setText(item.name);
                }
                dialog.dismiss();
            });
            builder.create().show();
        }
        else if (v == systemTextView) {
            AlertDialog.Builder builder = new AlertDialog.Builder(ctxWrapper);
            builder.setTitle(getString(R.string.choose_building_system_type));
            ArrayAdapter<String> adapter = new ArrayAdapter<>(this, R.layout.small_dialog);
            adapter.addAll(BuildingPartNetSystem.allValues());
            builder.setAdapter(adapter, (dialog, i) -> {
                // The position is mapped back through values(), which relies on allValues()
                // listing names in the same order.
                BuildingPartNetSystem item = BuildingPartNetSystem.values()[i];
                systemTextView.setText(item.displayName());
                data.netSystem = item;
                dialog.dismiss();
            });
            builder.create().show();
        }
    }

    /**
     * This checks the text currently in the name field, the name save stores.
     */
    public boolean isValid() {
        // The trim makes a name of only spaces count as empty here, while save's TextUtils.isEmpty
        // check does not trim.
        return String.valueOf(nameEditTextView.getText()).trim().length() > 0;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int id = item.getItemId();
        // The home arrow takes the same save-and-finish path as the back key.
        if (id == android.R.id.home) {
            onBackPressed();
        }
        return super.onOptionsItemSelected(item);
    }
}
