/*
 * Lists the two units an estimate can be measured in: time or money.
 */
package lormevik.com.libp.model.routine.changerequest;

public enum EstimateMeasure {
    TIME,MONEY
}
