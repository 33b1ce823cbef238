/*
 * Drives the measurement screens of a control. Each test logs in, opens a control's structure tab,
 * sends the register-measurements intent, and fills in fields and table dialogs. It then leaves
 * the screen with back and checks what was written into the building part held by
 * ControlResponse.shared. Both the version 1 and version 2 screens are covered, along with the
 * net-system rules for which voltage rows show and the parsing of measured values. The static
 * helpers find views in an activity or a dialog, tap table heads and row edit buttons, and read
 * row texts; each helper that clicks lets AppHost idle afterwards so dialogs and table changes
 * exist before the next step.
 */
package com.lormevik.ikk;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.app.DatePickerDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.view.View;
import android.widget.EditText;
import android.widget.TableLayout;
import android.widget.TableRow;

import com.lormevik.ikk.activity.ControlActivity;
import com.lormevik.ikk.activity.IssueActivity;
import com.lormevik.ikk.activity.RegisterMeasurementActivity;
import com.lormevik.ikk.activity.RegisterMeasurementV2Activity;
import com.lormevik.ikk.utils.MeasurementsV2Helper;
import com.lormevik.ikk.views.PFTableRow;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import lormevik.com.libp.model.ikk.BuildingPart;
import lormevik.com.libp.model.ikk.BuildingPartNetSystem;
import lormevik.com.libp.model.ikk.ControlResponse;
import lormevik.com.libp.model.ikk.Measurements;
import lormevik.com.libp.model.ikk.MeasurementsV2;
import lormevik.com.libp.utils.BigDecimalUtil;

public class MeasurementsTest extends StandInTest {

    /** Taps the row of the control with this order number in the project list; confirms the download if asked. */
    static ControlActivity openControl(Activity projects, String orderNumber) {
        // Navigation item 2 is the structure tab that the other helpers expect; the idle lets its
        // views appear before register_measurements_button is looked up.
        ControlActivity control = ControlTest.open(projects, orderNumber);
        control.getSupportActionBar().setSelectedNavigationItem(2);
        AppHost.idle();
        return control;
    }

    /** Logs in and opens the control's structure tab. */
    static ControlActivity openControl(String orderNumber) {
        // Logs in with a fixed test user and password, then opens the control by order number.
        return openControl(loggedIn("ola", "ola12345"), orderNumber);
    }

    /** The intent the structure tab's register-measurements button sends. */
    static Intent measurementsIntent(ControlActivity control) {
        // The intent is only recorded here, and callers start it themselves, which lets the v2
        // test build its own ActivityController from it.
        control.findViewById(R.id.register_measurements_button).performClick();
        return AppHost.nextStarted(control);
    }

    static void type(Object where, int id, String text) {
        // Any object that is not an Activity is cast to Dialog and fails with ClassCastException
        // there; a missing view or one that is not an EditText fails at the cast below.
        View view = where instanceof Activity ? ((Activity) where).findViewById(id) : ((Dialog) where).findViewById(id);
        ((EditText) view).setText(text);
    }

    /** Taps a table's head and returns the dialog it opens. */
    static Dialog tapHead(Activity screen, int headId) {
        screen.findViewById(headId).performClick();
        AppHost.idle();
        // Returns whichever dialog was shown last, so if the tap opens nothing an older dialog
        // comes back.
        return ShadowDialog.getLatestDialog();
    }

    static void done(Dialog dialog) {
        // The tests read a new or edited row only after this click; the idle lets the table redraw
        // before rows reads it.
        dialog.findViewById(R.id.done_button).performClick();
        AppHost.idle();
    }

    /** The texts of a table's rows, head left out. */
    static List<List<String>> rows(Activity screen, int tableId) {
        TableLayout table = screen.findViewById(tableId);
        List<List<String>> rows = new ArrayList<>();
        for (int i = 0; i < table.getChildCount(); i++) {
            // Filtering on PFTableRow leaves out the head and any other child, so index 0 is the
            // first data row.
            if (table.getChildAt(i) instanceof PFTableRow) {
                rows.add(AppHost.texts(table.getChildAt(i)));
            }
        }
        return rows;
    }

    /** Taps the edit button of a table's row and returns the dialog it opens. */
    static Dialog editRow(Activity screen, int tableId, int row) {
        TableLayout table = screen.findViewById(tableId);
        List<TableRow> rows = new ArrayList<>();
        for (int i = 0; i < table.getChildCount(); i++) {
            if (table.getChildAt(i) instanceof PFTableRow) {
                rows.add((TableRow) table.getChildAt(i));
            }
        }
        // Counts only PFTableRow children, as rows does, so the same index points to the same row
        // in both helpers.
        TableRow tr = rows.get(row);
        // The row's edit button is taken to be its last child.
        tr.getChildAt(tr.getChildCount() - 1).performClick();
        AppHost.idle();
        return ShadowDialog.getLatestDialog();
    }

    static String startedClass(Activity activity) {
        Intent next = AppHost.nextStarted(activity);
        // Returns null when nothing was started; otherwise it returns the target class name, which
        // the tests compare with getName of the expected activity.
        return next == null ? null : next.getComponent().getClassName();
    }

    @Test
    public void v1MeasurementsAreSavedOnLeavingIntoAPartThatHadNone() {
        ControlActivity control = openControl("PK-2024-02");
        Activity screen = AppHost.start(measurementsIntent(control));
        assertEquals(RegisterMeasurementActivity.class, screen.getClass());
        // Part 1003 of this control starts with no v1 measurements, so the test checks that they
        // are created when the screen is left.
        BuildingPart part = ControlResponse.shared.buildingPartById(1003L);
        assertNull(part.measurements);

        // Tapping rte_measures and curr_measures sets the two flags checked at the end;
        // res_measures is never tapped, so it must stay false.
        screen.findViewById(R.id.rte_measures).performClick();
        // Typed with a decimal comma, so 1,5 must come back as BigDecimal 1.5.
        type(screen, R.id.editText_to_earth, "1,5");
        screen.findViewById(R.id.curr_measures).performClick();
        type(screen, R.id.editText_l1_n, "231");
        type(screen, R.id.editText_comment, "Alt i orden");
        // The other-continuity field is saved into max_val, as the assertion below requires.
        type(screen, R.id.editText_other_continuity, "0,2");
        screen.findViewById(R.id.register_new_issue_measurements).performClick();
        assertEquals(IssueActivity.class.getName(), startedClass(screen));
        screen.findViewById(R.id.register_measurements_open_issues).performClick();
        // The values are read only after back, which is where the test expects them to be stored.
        screen.onBackPressed();
        AppHost.idle();

        Measurements saved = part.measurements;
        assertEquals(new BigDecimal("1.5"), saved.to_earth);
        assertEquals(new BigDecimal("231"), saved.l1_n);
        assertEquals(new BigDecimal("0.2"), saved.max_val);
        assertEquals("Alt i orden", saved.comment);
        assertTrue(saved.rte_measures && saved.curr_measures && !saved.res_measures && saved.changed);
    }

    @Test
    public void v2MeasurementsAreSavedIntoThePartAndMarkedChanged() {
        ControlActivity control = openControl("PK-2024-01");
        // Built with its own ActivityController instead of AppHost.start, so the screen can be
        // paused and resumed later.
        ActivityController<RegisterMeasurementV2Activity> controller =
                Robolectric.buildActivity(RegisterMeasurementV2Activity.class, measurementsIntent(control)).setup();
        Activity screen = controller.get();
        BuildingPart part = ControlResponse.shared.buildingPartById(1001L);

        type(screen, R.id.measurment_condition, "Tørt, 20 °C");
        screen.findViewById(R.id.voltage_measures_head).performClick();
        type(screen, R.id.editText_l1_l2, "398");
        // The thermography checkbox is tapped once, so thermography must end up true.
        screen.findViewById(R.id.termografi_checkbox).performClick();
        type(screen, R.id.editText_comment, "Målt under drift");

        Dialog instrument = tapHead(screen, R.id.used_instruments_head);
        type(instrument, R.id.instrument_type, "Fluke 1664");
        type(instrument, R.id.instrument_kat, "CAT III");
        instrument.findViewById(R.id.instrument_calibrated).performClick();
        AppHost.idle();
        // Tapping the calibrated field opens this picker; updateDate takes a zero-based month, so
        // 4 here is saved as month 5 in the calibrated int array.
        DatePickerDialog picker = (DatePickerDialog) ShadowDialog.getLatestDialog();
        picker.updateDate(2023, 4, 15);
        picker.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        AppHost.idle();
        // Only the instrument dialog's done button adds the row, with type, category and the
        // calibration date in dd.MM.yyyy form.
        done(instrument);
        assertEquals(Arrays.asList(Arrays.asList("Fluke 1664", "CAT III", "15.05.2023")), rows(screen, R.id.used_instruments_table));

        Dialog ground = tapHead(screen, R.id.ground_fault_head);
        type(ground, R.id.circuit_nr, "3");
        type(ground, R.id.ground_trigger_current, "30");
        done(ground);
        // A leakage-current dialog closed with no input still adds a row, numbered 1.
        done(tapHead(screen, R.id.leakage_current_head));
        Dialog temperature = tapHead(screen, R.id.temperature_head);
        // A comma-typed 41,5 shows as 41.5 in the table and is stored as BigDecimal 41.5.
        type(temperature, R.id.temperature_temp, "41,5");
        done(temperature);
        assertEquals(1, rows(screen, R.id.ground_fault_table).size());
        assertEquals("1", rows(screen, R.id.leakage_current_table).get(0).get(0));
        assertEquals(Arrays.asList("1", "41.5"), rows(screen, R.id.temperature_table).get(0));

        screen.findViewById(R.id.register_new_issue_measurements).performClick();
        assertEquals(IssueActivity.class.getName(), startedClass(screen));
        screen.findViewById(R.id.register_measurements_open_issues).performClick();
        // Starts the activity that open-issues sent and checks that its short description is
        // already filled.
        Activity issue = AppHost.start(AppHost.nextStarted(screen));
        assertEquals("Manglende merking av kurser", ((EditText) issue.findViewById(R.id.issue_short_desc)).getText().toString());
        // A pause and resume, as when returning from an issue, must not finish the screen, and the
        // values checked after back must survive it.
        controller.pause().resume();
        AppHost.idle();
        assertFalse(screen.isFinishing());

        screen.onBackPressed();
        AppHost.idle();
        // Each section filled above is checked in part.measurementsV2, and measurementsV2IsChanged
        // must be set.
        MeasurementsV2 saved = part.measurementsV2;
        assertEquals("Tørt, 20 °C", saved.condition);
        assertEquals(new BigDecimal("398"), saved.voltageMeasures.l1_l2);
        assertTrue(saved.thermography);
        assertEquals("Målt under drift", saved.comment);
        assertArrayEquals(new int[]{2023, 5, 15}, saved.usedInstruments.get(0).calibrated);
        assertEquals(1, saved.groundFaultMeasurements.size());
        assertEquals(1, saved.leakageCurrentList.size());
        assertEquals(new BigDecimal("41.5"), saved.temperatureList.get(0).temp);
        assertTrue(part.measurementsV2IsChanged);
    }

    @Test
    public void v2TableRowsKeepTheirNumbersAndEditsMarkThePartChanged() {
        ControlActivity control = openControl("PK-2024-01");
        Activity screen = AppHost.start(measurementsIntent(control));
        BuildingPart part = ControlResponse.shared.buildingPartById(1001L);

        // Adds three leakage rows with the values 0,1, 0,2 and 0,3.
        for (String value : new String[]{"0,1", "0,2", "0,3"}) {
            Dialog leakage = tapHead(screen, R.id.leakage_current_head);
            type(leakage, R.id.leakage_measurment, value);
            done(leakage);
        }
        Dialog edit = editRow(screen, R.id.leakage_current_table, 0);
        type(edit, R.id.leakage_comment, "Etter retting");
        done(edit);
        // Row 2's dialog is used only for its delete button, which leaves rows 1 and 2.
        editRow(screen, R.id.leakage_current_table, 2).findViewById(R.id.delete_button).performClick();
        AppHost.idle();
        // An empty dialog then adds a row; the numbers must read 1, 2, 3, so after the third row
        // is deleted the new row takes number 3 rather than 4.
        done(tapHead(screen, R.id.leakage_current_head));
        List<String> numbers = new ArrayList<>();
        for (List<String> row : rows(screen, R.id.leakage_current_table)) {
            numbers.add(row.get(0));
        }
        assertEquals(Arrays.asList("1", "2", "3"), numbers);
        assertEquals(Arrays.asList("1", "0.1", "Etter retting"), rows(screen, R.id.leakage_current_table).get(0));
        // The part's list follows the table: three entries after three adds, one delete and one
        // add.
        assertEquals(3, part.measurementsV2.leakageCurrentList.size());

        // Adds two empty temperature rows; editing the first to 55 must keep its number 1.
        for (int i = 0; i < 2; i++) {
            done(tapHead(screen, R.id.temperature_head));
        }
        Dialog temperature = editRow(screen, R.id.temperature_table, 0);
        type(temperature, R.id.temperature_temp, "55");
        done(temperature);
        assertEquals(Arrays.asList("1", "55"), rows(screen, R.id.temperature_table).get(0));

        Dialog instrument = tapHead(screen, R.id.used_instruments_head);
        type(instrument, R.id.instrument_type, "Megger");
        done(instrument);
        // The flag is cleared by hand so the assertion below shows that editing only an existing
        // instrument's category sets it again.
        part.measurementsV2IsChanged = false;
        Dialog kat = editRow(screen, R.id.used_instruments_table, 0);
        type(kat, R.id.instrument_kat, "CAT IV");
        done(kat);
        assertEquals("CAT IV", rows(screen, R.id.used_instruments_table).get(0).get(1));
        assertTrue(part.measurementsV2IsChanged);
    }

    @Test
    public void voltageRowsShownPerNetSystem() {
        // Expected lists follow this order of ids: L1-L2, L1-N, N-PE, L1-PE.
        int[] rows = {R.id.editText_l1_l2, R.id.editText_l1_n, R.id.editText_n_pe, R.id.editText_l1_pe};
        assertEquals(Arrays.asList(true, false, false, true), shown(rows, BuildingPartNetSystem.IT));
        assertEquals(Arrays.asList(true, true, true, false), shown(rows, BuildingPartNetSystem.TN_S));
        assertEquals(Arrays.asList(false, false, false, true), shown(rows, BuildingPartNetSystem.TT));
        assertEquals(Arrays.asList(true, true, true, true), shown(rows, BuildingPartNetSystem.TN_C_S));
        // With no net system every row shows.
        assertEquals(Arrays.asList(true, true, true, true), shown(rows, null));

        // V1 on a TN-S part (control 202) keeps only the L-N and N-PE rows.
        ControlActivity control = openControl("PK-2024-02");
        Activity screen = AppHost.start(measurementsIntent(control));
        assertEquals(View.GONE, screen.findViewById(R.id.l1_l2_layout).getVisibility());
        assertEquals(View.GONE, screen.findViewById(R.id.l1_pe_layout).getVisibility());
        assertEquals(View.VISIBLE, screen.findViewById(R.id.l1_n_layout).getVisibility());
        assertEquals(View.VISIBLE, screen.findViewById(R.id.n_pe_layout).getVisibility());
        // tn_pol is also visible on this TN-S part.
        assertEquals(View.VISIBLE, screen.findViewById(R.id.tn_pol).getVisibility());
    }

    /**
     * Keeps the order of ids, so the expected lists compare position by position.
     */
    static List<Boolean> shown(int[] ids, BuildingPartNetSystem netSystem) {
        List<Boolean> shown = new ArrayList<>();
        for (int id : ids) {
            shown.add(MeasurementsV2Helper.shouldShowId(id, netSystem));
        }
        return shown;
    }

    @Test
    public void measuredValuesAreParsedWithACommaOrPoint() {
        // Surrounding spaces are trimmed and a comma is accepted as the decimal separator.
        assertEquals(new BigDecimal("1.5"), BigDecimalUtil.stringToBigDecimal(" 1,5 "));
        assertEquals(new BigDecimal("230.25"), BigDecimalUtil.stringToBigDecimal("230.25"));
        // Empty and null input give null, whereas text that does not parse, such as ca. 3, gives
        // zero.
        assertNull(BigDecimalUtil.stringToBigDecimal(""));
        assertNull(BigDecimalUtil.stringToBigDecimal(null));
        assertEquals(BigDecimal.ZERO, BigDecimalUtil.stringToBigDecimal("ca. 3"));
        // safeEquals treats 1.0 and 1.00 as different, so scale counts, as it does with
        // BigDecimal.equals.
        assertFalse(BigDecimalUtil.safeEquals(new BigDecimal("1.0"), new BigDecimal("1.00")));
    }
}
