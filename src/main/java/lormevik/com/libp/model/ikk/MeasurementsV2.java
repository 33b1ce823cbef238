/*
 * Second measurement format that groups readings into nested value classes, such as voltage,
 * power, insulation and short circuit. It also keeps an instrument list plus three lists of
 * UUID-keyed entries for fault-current tests, leakage currents and temperatures. Each list entry
 * gets a random UUID when it is constructed, and the four lookup methods scan their list in order
 * for an equal id, returning the first match or null. The grouped value objects start null, while
 * every list starts empty.
 */
package lormevik.com.libp.model.ikk;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.List;
import java.util.UUID;

import org.joda.time.LocalDate;

import lormevik.com.libp.utils.BigDecimalUtil;
import lormevik.com.libp.utils.StringUtils;

public class MeasurementsV2 {

    public static class Instrument {
        public UUID id = UUID.randomUUID();
        public String type = "";
        public String kat = "";
        public int[] calibrated;

        /**
         * calibrated holds the year, month and day of today's local date; Joda-Time months run
         * from 1, so March is stored as 3.
         */
        public Instrument() {
            LocalDate now = new LocalDate();
            calibrated = new int[3];
            calibrated[0] = now.getYear();
            calibrated[1] = now.getMonthOfYear();
            calibrated[2] = now.getDayOfMonth();

        }

    }

    public String condition;
    public Boolean thermography;
    public List<Instrument> usedInstruments = new ArrayList<>();

    public static class ShortCircuitValues {
        public BigDecimal pol_max;
        public String pol_maxDescription;
        public BigDecimal pol_min;
        public String pol_minDescription;
    }
    /**
     * description starts as an empty string rather than null.
     */
    public static class Continuity {
        public String description = "";
        public BigDecimal max_val;
    }

    public List<GroundFaultMeasurement> groundFaultMeasurements = new ArrayList<>();
    public List<LeakageCurrent> leakageCurrentList = new ArrayList<>();
    public List<Temperature> temperatureList = new ArrayList<>();

    /**
     * Linear scan in list order; each entry's id must be non-null because equals is called on it,
     * and a null argument simply matches nothing.
     */
    public Instrument instrumentByUuid(UUID id) {
        for (Instrument ins : this.usedInstruments) {
               if ( ins.id.equals( id)) {
                       return ins;
               }
        }
        return null;
    }

    /**
     * Same first-match scan as instrumentByUuid, applied to groundFaultMeasurements.
     */
    public GroundFaultMeasurement groundByUuid(UUID id) {
        for (GroundFaultMeasurement groundFaultMeasurement : this.groundFaultMeasurements) {
              if ( groundFaultMeasurement.id.equals( id)) {
                      return groundFaultMeasurement;
              }
        }
        return null;
    }

    /**
     * Same first-match scan, applied to leakageCurrentList.
     */
    public LeakageCurrent leakByUuid(UUID id) {
        for (LeakageCurrent leakageCurrent: this.leakageCurrentList) {
              if ( leakageCurrent.id.equals( id)) {
                      return leakageCurrent;
              }
        }
        return null;
    }

    /**
     * Same first-match scan, applied to temperatureList.
     */
    public Temperature temperatureByUuid(UUID id) {
        for (Temperature temperature: this.temperatureList) {
              if ( temperature.id.equals( id)) {
                  return temperature;
              }
        }
        return null;
    }

    public static class TransitionResistance {
        public BigDecimal to_earth;            // Mätvärde
        /**
         * method starts as an empty string, so a new reading never has a null method.
         */
        public String method = ""; // Metod
    }


    public static class Temperature {
        public UUID id = UUID.randomUUID();
        public BigDecimal temp;
        public String comment;
    }

    public static class PowerMeasures {
        public BigDecimal l1;               // Mätvärde L1
        public BigDecimal l2;               // Mätvärde L2
        public BigDecimal l3;               // Mätvärde L3
        public BigDecimal pe;               // Mätvärde PE
        public BigDecimal n;                // Mätvärde N
    }

    public static class LeakageCurrent {
        public UUID id = UUID.randomUUID();
        public BigDecimal measurement;
        public String comment;

        public LeakageCurrent() {
        }

        /**
         * Returns three display strings: the given position as text, the measurement, and the
         * comment, with both of the latter passed through the not-null helpers; for example,
         * position 2 gives "2" as the first element.
         */
        public String[] valuesForViewId( int position) {
            return new String[]{String.valueOf( position), BigDecimalUtil.notNullString(measurement), StringUtils.notNull( comment) };
        }
    }

    public static class ReactiveEffectMeasures {
        public BigDecimal cos_phi;
        public BigDecimal s;
    }

    public static class InsulationResistance {
        public BigDecimal l1_pe;               // Mätvärde L1-PE
        public BigDecimal l2_pe;               // Mätvärde L2-PE
        public BigDecimal l3_pe;               // Mätvärde L3-PE
        public BigDecimal n_pe;                // Mätvärde N-PE
    }


    public static class EffectMeasures {
        public BigDecimal l1;
        public BigDecimal l2;
        public BigDecimal l3;
        public BigDecimal p_total;
    }
    public static class VoltageMeasures {
        public BigDecimal l1_l2;               // Mätvärde L1-L2
        public BigDecimal l1_l3;               // Mätvärde L1-L3
        public BigDecimal l2_l3;               // Mätvärde L2-L3
        public BigDecimal l1_pe;               // Mätvärde L1-PE
        public BigDecimal l2_pe;               // Mätvärde L2-PE
        public BigDecimal l3_pe;               // Mätvärde L3-PE
        public BigDecimal l1_n;                // Mätvärde L1-N
        public BigDecimal l2_n;                // Mätvärde L2-N
        public BigDecimal l3_n;                // Mätvärde L3-N
        public BigDecimal n_pe;                // Mätvärde N-PE
    }


    public ShortCircuitValues shortCircuitValues;
    public Continuity continuity;
    public TransitionResistance transitionResistance;
    public InsulationResistance insulationResistance;
    public EffectMeasures effectMeasures;
    public PowerMeasures powerMeasures;
    public VoltageMeasures voltageMeasures;
    public ReactiveEffectMeasures reactiveEffectMeasures;
    public String comment;


    /**
     * One fault-current test row; its boxed fields let each reading stay null until it is entered.
     */
    public static class GroundFaultMeasurement {
        public UUID id = UUID.randomUUID();
        public String circuitNr;
        public String type;
        public Integer releaseTime;
        public BigDecimal groundFault;
        public BigDecimal triggerCurrent;
        public Boolean testButton;
        public String comment;

    }

}
