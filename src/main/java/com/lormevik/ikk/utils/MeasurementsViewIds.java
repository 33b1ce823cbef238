/*
 * Holds the view ids of the measurement form, grouped by form section, so other code can walk a
 * section's fields in a fixed order. The editText ids here are the same ids that
 * MeasurementsV2Helper maps to model fields.
 */
package com.lormevik.ikk.utils;

import com.lormevik.ikk.R;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public class MeasurementsViewIds {

    /////////////////////
    //Lists of view ids//
    /////////////////////
    // Info
    public static int[] PInstrumentViewIds = {
            R.id.type_or_mark, R.id.iec_kat, R.id.calibrated_date};

    // In (Insulation)
    public static int[] PInsulationViewIds = {
            R.id.editText_i_l1_pe, R.id.editText_i_l2_pe, R.id.editText_i_l3_pe, R.id.editText_i_n_pe
    };

    // Uo (Voltage)
    public static int[] PVoltageViewIds = {
            R.id.editText_l1_l2, R.id.editText_l1_l3, R.id.editText_l2_l3,
            R.id.editText_l1_n,  R.id.editText_l2_n,  R.id.editText_l3_n,  R.id.editText_n_pe,
            R.id.editText_l1_pe, R.id.editText_l2_pe, R.id.editText_l3_pe,
    };

    /**
     * Same order as PVoltageViewIds, so index i gives the layout that holds voltage field i, e.g.
     * index 6 pairs editText_n_pe with n_pe_layout.
     */
    public static int[] PVoltageLinearLayoutIds = {
        R.id.l1_l2_layout, R.id.l1_l3_layout, R.id.l2_l3_layout,
        R.id.l1_n_layout, R.id.l2_n_layout, R.id.l3_n_layout, R.id.n_pe_layout,
        R.id.l1_pe_layout, R.id.l2_pe_layout, R.id.l3_pe_layout
    };

    // P (Power)
    public static int[] PPowerViewIds = {
            R.id.editText_l1_power, R.id.editText_l2_power, R.id.editText_l3_power, R.id.editText_n_power, R.id.editText_pe_power
    };

    // P (Effect)
    public static int[] PEffectViewIds = {
            R.id.editText_l1_effect, R.id.editText_l2_effect, R.id.editText_l3_effect, R.id.editText_p_tot_effect
    };

    // P (Reactive effect)
    public static int[] PReactiveViewIds = {
            R.id.editText_cos_phi_reactive, R.id.editText_s_reactive
    };

    // PSc (Short Circuit)
    public static List<Integer> PShortCircuitDecimalViewIds = Arrays.asList(
            R.id.editText_pol_min, R.id.editText_pol_max
    );

    /**
     * Anonymous ArrayList subclass filled in its initializer: first the two decimal ids, then max
     * and min descriptions. It relies on PShortCircuitDecimalViewIds being declared above, since
     * static fields are set in source order and addAll would get null otherwise.
     */
    public static List<Integer> PShortCircuitViewIds = new ArrayList<Integer>(){{
            addAll(PShortCircuitDecimalViewIds);
            add(R.id.pol_max_description);
            add(R.id.pol_min_description);
    }};


    // Ground fault
    public static int[] PGroundViewIds = {
            R.id.ground_circuit_nr, R.id.ground_fault, R.id.ground_test, R.id.ground_type,
            R.id.ground_trigger_current, R.id.ground_release_time, R.id.ground_comment,
    };

    // Leakage current
    public static int[] PLeakageViewIds = {
            R.id.leakage_current_number, R.id.leakage_current_measurment, R.id.leakage_current_comment,
    };

    // Temperature
    public static int[] PTemperatureViewIds = {
            R.id.temperature_number, R.id.temperature_temp, R.id.temperature_comment,
    };

}
