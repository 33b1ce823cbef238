/*
 * Holds three selection positions, a main category, a sub-category and a routine index, for saving
 * and restoring a tab's state.
 */
package lormevik.com.libp.model.routine;

public class RoutineTabState {
    public int mainCategoryIndex;
    public int subCategoryIndex;
    public int routineIndex;
}
