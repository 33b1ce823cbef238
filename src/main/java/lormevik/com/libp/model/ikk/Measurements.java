/*
 * Flat record of one set of electrical measurements: Boolean flags, a BigDecimal for each
 * conductor pair reading, a method text, and start, person and comment as plain strings. Every
 * flag starts as false, so a new object has no null flags, while the numeric readings stay null
 * until they are set. toString prints every field.
 */
package lormevik.com.libp.model.ikk;

import java.math.BigDecimal;

public class Measurements {


    /**
     * These are boxed Booleans, so later assignments can still make them null even though each one
     * starts as false.
     */
    public Boolean changed = false;        // Ändrad
    public Boolean rte_measures  = false;  // Nollmätning RTE/Savdl
    /**
     * BigDecimal keeps decimal readings exact, and the value is left null until it is set.
     */
    public BigDecimal to_earth;            // Mätvärde
    public String method; // Metod
    public Boolean curr_measures = false;  // Nollmätning ström/last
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
    public Boolean res_measures  = false;  // Nollmätning ledn. respektive isol.motst
    public BigDecimal i_l1_pe;             // Mätvärde L1-PE
    public BigDecimal i_l2_pe;             // Mätvärde L2-PE
    public BigDecimal i_l3_pe;             // Mätvärde L3-PE
    public BigDecimal i_n_pe;              // Mätvärde N-PE
    public Boolean shortcut_ik = false;    // Nollmätning kortslutningsström
    public BigDecimal pol_max;             // Mätvärde max
    public BigDecimal pol_min;             // Mätvärde min
    public BigDecimal max_val;             // Kontinuitetsmätning resistans vid max(V)
    public Boolean tn_pol  = false;        // Nollmätning TN/PP-systemet
    public Boolean rcd_measures  = false;  // Nollmätning, DDFB
    public Boolean rcd  = false;           // Mätvärde Nollmätning, DDFB
    public Boolean rcd_ok  = false;


    /**
     * start is a string rather than a Date, so its format is whatever the caller stores.
     */
    public String start;
    public String person;
    public String comment;

    @Override
    public String toString() {
        return "Measurements{" +
                "changed=" + changed +
                ", rte_measures=" + rte_measures +
                ", to_earth=" + to_earth +
                ", method='" + method + '\'' +
                ", curr_measures=" + curr_measures +
                ", l1_l2=" + l1_l2 +
                ", l1_l3=" + l1_l3 +
                ", l2_l3=" + l2_l3 +
                ", l1_pe=" + l1_pe +
                ", l2_pe=" + l2_pe +
                ", l3_pe=" + l3_pe +
                ", l1_n=" + l1_n +
                ", l2_n=" + l2_n +
                ", l3_n=" + l3_n +
                ", n_pe=" + n_pe +
                ", res_measures=" + res_measures +
                ", i_l1_pe=" + i_l1_pe +
                ", i_l2_pe=" + i_l2_pe +
                ", i_l3_pe=" + i_l3_pe +
                ", i_n_pe=" + i_n_pe +
                ", shortcut_ik=" + shortcut_ik +
                ", pol_max=" + pol_max +
                ", pol_min=" + pol_min +
                ", max_val=" + max_val +
                ", tn_pol=" + tn_pol +
                ", rcd_measures=" + rcd_measures +
                ", rcd=" + rcd +
                ", rcd_ok=" + rcd_ok +


                ", start='" + start + '\'' +
                ", person='" + person + '\'' +
                ", comment='" + comment + '\'' +
                '}';
    }




}
