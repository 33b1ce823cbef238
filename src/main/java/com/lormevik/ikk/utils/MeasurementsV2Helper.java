/*
 * Maps view ids of the measurement form to fields on the measurement model objects, so form code
 * can read and write a value knowing only the object and the id of its text field. valueForId and
 * changeValue each test the object's type and then switch on the id, and setValueForId joins them:
 * it reads the current value first and writes only when the new value differs. stringValueForId
 * formats a read value for display. shouldShowId uses the static id arrays to decide which voltage
 * fields apply to a given net system.
 */
package com.lormevik.ikk.utils;

import com.lormevik.ikk.R;

import java.math.BigDecimal;

import lormevik.com.libp.model.ikk.BuildingPartNetSystem;
import lormevik.com.libp.model.ikk.MeasurementsV2.EffectMeasures;
import lormevik.com.libp.model.ikk.MeasurementsV2.GroundFaultMeasurement;
import lormevik.com.libp.model.ikk.MeasurementsV2.InsulationResistance;
import lormevik.com.libp.model.ikk.MeasurementsV2.PowerMeasures;
import lormevik.com.libp.model.ikk.MeasurementsV2.ReactiveEffectMeasures;
import lormevik.com.libp.model.ikk.MeasurementsV2.ShortCircuitValues;
import lormevik.com.libp.model.ikk.MeasurementsV2.VoltageMeasures;

public class MeasurementsV2Helper {
    /**
     * Voltage fields shown for an IT net system: the line-to-line and line-to-PE pairs, with no
     * neutral.
     */
    private static int[] idsIt = {
            R.id.editText_l1_l2, R.id.editText_l1_l3, R.id.editText_l2_l3,
            R.id.editText_l1_pe, R.id.editText_l2_pe, R.id.editText_l3_pe,
    };

    /**
     * Voltage fields for TN-S: line-to-line, line-to-neutral and neutral-to-PE, but no line-to-PE.
     */
    private static int[] idsTns = {
            R.id.editText_l1_l2, R.id.editText_l1_l3, R.id.editText_l2_l3,
            R.id.editText_l1_n, R.id.editText_l2_n, R.id.editText_l3_n,
            R.id.editText_n_pe,
    };

    /**
     * Every voltage field. shouldShowId returns true for TN-C-S before any id check, so it never
     * reads this array.
     */
    private static int[] idsTncs = {
            R.id.editText_l1_l2, R.id.editText_l1_l3, R.id.editText_l2_l3,
            R.id.editText_l1_n, R.id.editText_l2_n, R.id.editText_l3_n,
            R.id.editText_l1_pe, R.id.editText_l2_pe, R.id.editText_l3_pe,
            R.id.editText_n_pe,
    };

    /**
     * TT shows only the line-to-PE voltages.
     */
    private static int[] idsTt = {
            R.id.editText_l1_pe, R.id.editText_l2_pe, R.id.editText_l3_pe,
    };

    /**
     * Linear scan; an empty array gives false.
     */
    private static boolean contains(int id, int[] ids) {
        for (int id1 : ids) if (id == id1) return true;
        return false;
    }

    private static boolean idForNetSystemIT(int id) {
        return contains(id, idsIt);
    }
    private static boolean idForNetSystemTNS(int id) {
        return contains(id, idsTns);
    }
    private static boolean idForNetSystemTT(int id) {
        return contains(id, idsTt);
    }

    /**
     * Null becomes an empty string so a text field can be filled straight from a possibly unset
     * field, e.g. a BigDecimal 230.5 gives "230.5".
     */
    public static String emptyOr(Object value){
        if(value != null){
            return value.toString()    ;
        }
        return "";
    }

    /**
     * Set an value for an object using the view id of corresponding text value.
     * Returns true if the value was changed.
     */
    public static boolean setValueForId(Object object, Object value, int id){

        // A missing model object counts as no change, so callers can pass an unset section without
        // checking it.
        if(object == null){
            return false;
        }

        // The old value is read through the same id mapping, so the comparison and the write
        // always hit the same field.
        Object previous = valueForId(object, id);

        // Null to null is no change, while null to a value, or a value to null, falls through to
        // the write.
        if(value == null){
            if(previous == null){
                return false;
            }
        } else if(value.equals(previous)){
            return false;
        }

        // BigDecimal.equals also compares scale, so "230" replacing "230.0" counts as a change and
        // is written.
        changeValue(object, value, id);
        return true;
    }


    /**
     * The value must already have the field's type: BigDecimal for numeric ids and String for the
     * short-circuit description ids, or the cast throws ClassCastException. An id that matches no
     * case for the object's type leaves the object unchanged.
     */
    private static void changeValue(Object object, Object value, int id){

        if(object instanceof InsulationResistance){
            InsulationResistance i = ((InsulationResistance) object);
            switch (id){
                case R.id.editText_i_l1_pe: i.l1_pe = (BigDecimal)value; break;
                case R.id.editText_i_l2_pe: i.l2_pe = (BigDecimal)value; break;
                case R.id.editText_i_l3_pe: i.l3_pe = (BigDecimal)value; break;
                case R.id.editText_i_n_pe: i.n_pe = (BigDecimal)value; break;
            }
        } else if(object instanceof VoltageMeasures){
            VoltageMeasures v = ((VoltageMeasures) object);
            switch (id){
                case R.id.editText_l1_l2: v.l1_l2 = (BigDecimal)value; break;
                case R.id.editText_l1_l3: v.l1_l3 = (BigDecimal)value; break;
                case R.id.editText_l1_n:  v.l1_n = (BigDecimal)value; break;
                case R.id.editText_l1_pe: v.l1_pe = (BigDecimal)value; break;
                case R.id.editText_l2_l3: v.l2_l3 = (BigDecimal)value; break;
                case R.id.editText_l2_n:  v.l2_n = (BigDecimal)value; break;
                case R.id.editText_l2_pe: v.l2_pe = (BigDecimal)value; break;
                case R.id.editText_l3_n:  v.l3_n = (BigDecimal)value; break;
                case R.id.editText_l3_pe: v.l3_pe = (BigDecimal)value; break;
                case R.id.editText_n_pe:  v.n_pe = (BigDecimal)value; break;
            }
        } else if(object instanceof PowerMeasures){
            PowerMeasures p = ((PowerMeasures) object);
            switch (id){
                case R.id.editText_l1_power: p.l1 = (BigDecimal)value; break;
                case R.id.editText_l2_power: p.l2 = (BigDecimal)value; break;
                case R.id.editText_l3_power: p.l3 = (BigDecimal)value; break;
                case R.id.editText_n_power:  p.n = (BigDecimal)value; break;
                case R.id.editText_pe_power: p.pe = (BigDecimal)value; break;
            }
        } else if(object instanceof EffectMeasures){
            EffectMeasures e = ((EffectMeasures) object);
            switch (id){
                case R.id.editText_l1_effect: e.l1 = (BigDecimal)value; break;
                case R.id.editText_l2_effect: e.l2 = (BigDecimal)value; break;
                case R.id.editText_l3_effect: e.l3 = (BigDecimal)value; break;
                case R.id.editText_p_tot_effect: e.p_total = (BigDecimal)value; break;
            }
        } else if(object instanceof ReactiveEffectMeasures){
            ReactiveEffectMeasures e = ((ReactiveEffectMeasures) object);
            switch (id){
                case R.id.editText_cos_phi_reactive: e.cos_phi = (BigDecimal)value; break;
                case R.id.editText_s_reactive: e.s = (BigDecimal)value; break;
            }

        } else if(object instanceof ShortCircuitValues){
            ShortCircuitValues s = ((ShortCircuitValues) object);
            switch (id){
                case R.id.editText_pol_min:  s.pol_min = (BigDecimal)value; break;
                case R.id.editText_pol_max:  s.pol_max = (BigDecimal)value; break;
                case R.id.pol_min_description: s.pol_minDescription = (String)value; break;
                case R.id.pol_max_description: s.pol_maxDescription = (String)value; break;
            }
        }
    }

    /**
     * Returns the field behind the id for the object's type, or null when the type or the id is
     * not matched, which callers cannot tell apart from a field that is unset.
     */
    private static Object valueForId(Object object, int id){

        if(object instanceof InsulationResistance){
            InsulationResistance i = ((InsulationResistance) object);
            switch (id){
                case R.id.editText_i_l1_pe: return i.l1_pe;
                case R.id.editText_i_l2_pe: return i.l2_pe;
                case R.id.editText_i_l3_pe: return i.l3_pe;
                case R.id.editText_i_n_pe: return i.n_pe;
            }
        } else if(object instanceof VoltageMeasures){
            VoltageMeasures v = ((VoltageMeasures) object);
            switch (id){
                case R.id.editText_l1_l2: return v.l1_l2;
                case R.id.editText_l1_l3: return v.l1_l3;
                case R.id.editText_l1_n:  return v.l1_n;
                case R.id.editText_l1_pe: return v.l1_pe;
                case R.id.editText_l2_l3: return v.l2_l3;
                case R.id.editText_l2_n:  return v.l2_n;
                case R.id.editText_l2_pe: return v.l2_pe;
                case R.id.editText_l3_n:  return v.l3_n;
                case R.id.editText_l3_pe: return v.l3_pe;
                case R.id.editText_n_pe:  return v.n_pe;
            }
        } else if(object instanceof PowerMeasures){
            PowerMeasures p = ((PowerMeasures) object);
            switch (id){
                case R.id.editText_l1_power: return p.l1;
                case R.id.editText_l2_power: return p.l2;
                case R.id.editText_l3_power: return p.l3;
                case R.id.editText_n_power:  return p.n;
                case R.id.editText_pe_power: return p.pe;
            }
        } else if(object instanceof EffectMeasures){
            EffectMeasures e = ((EffectMeasures) object);
            switch (id){
                case R.id.editText_l1_effect: return e.l1;
                case R.id.editText_l2_effect: return e.l2;
                case R.id.editText_l3_effect: return e.l3;
                case R.id.editText_p_tot_effect: return e.p_total;
            }
        } else if(object instanceof ReactiveEffectMeasures){
            ReactiveEffectMeasures e = ((ReactiveEffectMeasures) object);
            // Uses if/else instead of a switch, but gives the same mapping as the reactive branch
            // in changeValue.
            if(id == R.id.editText_cos_phi_reactive){
                return e.cos_phi;
            } else if(id == R.id.editText_s_reactive){
                return e.s;
            }

        } else if(object instanceof GroundFaultMeasurement){
            // The ground-fault ids come from MeasurementsViewIds.PGroundViewIds; these fields can
            // be read here, but changeValue has no branch for this type.
            GroundFaultMeasurement g = ((GroundFaultMeasurement) object);
            switch (id){
                case R.id.ground_circuit_nr: return g.circuitNr;
                case R.id.ground_fault: return g.groundFault;
                case R.id.ground_test: return g.testButton;
                case R.id.ground_type: return g.type;
                case R.id.ground_trigger_current: return g.triggerCurrent;
                case R.id.ground_release_time: return g.releaseTime;
                case R.id.ground_comment: return g.comment;
            }
        } else if(object instanceof ShortCircuitValues){
            ShortCircuitValues s = ((ShortCircuitValues) object);
            switch (id){
                case R.id.editText_pol_min: return s.pol_min;
                case R.id.editText_pol_max: return s.pol_max;
                case R.id.pol_min_description: return s.pol_minDescription;
                case R.id.pol_max_description: return s.pol_maxDescription;
            }
        }
        return null;
    }

    /**
     * Text for a field, for display: null becomes "" and Booleans become "Ja" for true and "Nei"
     * for false; anything else uses toString.
     */
    public static String stringValueForId(Object object, int id){
        Object value = valueForId(object, id);
        if(value == null) return "";
        if(value instanceof Boolean){
            return ((Boolean)value) ? "Ja" : "Nei";
        }
        return value.toString();
    }

    /**
     * With no net system known, every field is shown. IT, TN-S and TT show only ids in their own
     * array, so an id absent from all of them, such as a power field, is hidden under those three
     * systems. TN-C-S shows everything, and any other value returns false. Example: editText_l1_n
     * under IT is not in idsIt, so it is hidden.
     */
    public static boolean shouldShowId(int id, BuildingPartNetSystem netSystem){

        if(netSystem == null) return true;
        if(netSystem.equals(BuildingPartNetSystem.IT)  && idForNetSystemIT(id))  return true;
        if(netSystem.equals(BuildingPartNetSystem.TN_S) && idForNetSystemTNS(id)) return true;
        if(netSystem.equals(BuildingPartNetSystem.TT) && idForNetSystemTT(id)) return true;
        if(netSystem.equals(BuildingPartNetSystem.TN_C_S)) return true;

        return false;
    }
}
