/*
 * Checks model rules that the screens rely on. Each test fills public fields of the models
 * directly and calls one or two of their methods, with no server involved. Deleted issues must
 * count neither as open nor as closed, and checklist items must sort by number with unnumbered
 * ones first. Procedure search and counting must pass over categories whose lists are null, and a
 * procedure copied twice must list each document once. When external storage is unmounted, a
 * storage lookup must give null and deletion must do nothing.
 */
package lormevik.com.libp;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.os.Environment;

import com.lormevik.ikk.StandInTest;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowEnvironment;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;

import lormevik.com.libp.model.avvik.PFProcedure;
import lormevik.com.libp.model.avvik.ProcedureCheckItemModel;
import lormevik.com.libp.model.avvik.ProcedureChecklist;
import lormevik.com.libp.model.avvik.ProcedureDocument;
import lormevik.com.libp.model.avvik.ProcedureMainCategoryModel;
import lormevik.com.libp.model.avvik.ProcedureModel;
import lormevik.com.libp.model.avvik.ProcedureReadState;
import lormevik.com.libp.model.avvik.ProcedureStructureResponse;
import lormevik.com.libp.model.avvik.ProcedureSubCategoryModel;
import lormevik.com.libp.model.ikk.BuildingPart;
import lormevik.com.libp.model.ikk.CheckItem;
import lormevik.com.libp.model.ikk.Control;
import lormevik.com.libp.model.ikk.IssueModel;
import lormevik.com.libp.model.ikk.NewClosedIssueCommand;
import lormevik.com.libp.utils.PFStorage;

/** The library's model rules that the screens count, sort and search with. */
public class ModelRulesTest extends StandInTest {

    /**
     * Closed is modelled as a non-null closedIssue command and open as null; only the closed and
     * deleted fields are set.
     */
    private static IssueModel issue(boolean closed, boolean deleted) {
        IssueModel issue = new IssueModel();
        issue.closedIssue = closed ? new NewClosedIssueCommand() : null;
        issue.deleted = deleted;
        return issue;
    }

    @Test
    public void deletedIssuesCountNeitherAsOpenNorAsClosed() {
        BuildingPart part = new BuildingPart();
        // One issue is open but deleted and the other is closed, so areAllIssuesClosed can only be
        // true if the deleted open issue is skipped.
        part.issues = new ArrayList<>(Arrays.asList(issue(false, true), issue(true, false)));
        assertTrue(part.areAllIssuesClosed());

        CheckItem item = new CheckItem();
        // Here the closed issue is the deleted one, so it must not be counted (0), and the live
        // open issue makes areAllIssuesClosed false.
        item.issues = new ArrayList<>(Arrays.asList(issue(true, true), issue(false, false)));
        assertEquals(0, item.closedIssueCount());
        assertFalse(item.areAllIssuesClosed());

        // A Control with no checklists assigned at all: computeCaption is expected to run through
        // and leave numberOfChecklists at 0.
        Control control = new Control();
        control.computeCaption();
        assertEquals(0, control.numberOfChecklists);
    }

    /**
     * The number is an Integer, so null can stand for an item without a number.
     */
    private static ProcedureCheckItemModel numbered(Integer number, String name) {
        ProcedureCheckItemModel item = new ProcedureCheckItemModel();
        item.number = number;
        item.name = name;
        return item;
    }

    @Test
    public void checklistItemsOrderByNumberAndUnnumberedFirst() {
        ProcedureCheckItemModel three = numbered(3, "a");
        ProcedureCheckItemModel five = numbered(5, "b");
        ProcedureCheckItemModel none = numbered(null, "c");
        // The checklist's comparator must order 5 after 3, giving a positive result.
        assertTrue(new ProcedureChecklist.CheckItemsComparable().compare(five, three) > 0);

        List<ProcedureCheckItemModel> items = new ArrayList<>(Arrays.asList(five, none, three));
        // Collections.sort uses the items' own natural order. That order must agree with the
        // comparator and also place the null-numbered item before 3 and 5.
        Collections.sort(items);
        assertEquals(Arrays.asList(none, three, five), items);
    }

    private static ProcedureModel procedure(String name) {
        ProcedureModel procedure = new ProcedureModel();
        procedure.name = name;
        return procedure;
    }

    @Test
    public void searchAndCountsPassCategoriesWithoutLists() {
        ProcedureStructureResponse structure = new ProcedureStructureResponse();
        // "Bygg" has a null subcategory list and "Rør" a null procedure list. Only "Elektro" holds
        // a procedure, so the count comes to 1 only if the null lists count as empty.
        structure.mainCategories = new ArrayList<>(Arrays.asList(
                new ProcedureMainCategoryModel(null, "Bygg"),
                new ProcedureMainCategoryModel(new ArrayList<>(Arrays.asList(
                        new ProcedureSubCategoryModel(null, "Rør"),
                        new ProcedureSubCategoryModel(new ArrayList<>(Arrays.asList(procedure("Tavlekontroll"))), "Elektro"))),
                        "Drift")));
        assertEquals(1, structure.numberOfProcedures());

        // "tavle" matches "Tavlekontroll" only if case is ignored, since no category name contains
        // it. The search prunes mainCategories in place, leaving "Drift" alone with "Elektro" as
        // its first subcategory.
        structure.prepareForSearch();
        structure.search("tavle");
        assertEquals(1, structure.mainCategories.size());
        assertEquals("Elektro", structure.mainCategories.get(0).subCategories.get(0).name);
    }

    @Test
    public void aCopiedProcedureListsEachDocumentOnce() {
        // Every string field gets a value and every list a non-null list, so the copy works on a
        // fully filled model.
        ProcedureModel model = procedure("Tavlekontroll");
        model.approvedBy = model.author = model.definition = model.description = model.documentation = "";
        model.implementation = model.purpose = model.reference = model.responsibility = model.scope = "";
        model.supportingMaterials = model.when = "";
        model.recognitionStatus = ProcedureReadState.NOT_READ;
        model.documents = new ArrayList<>(Arrays.asList(new ProcedureDocument("Sjekkliste", "sjekkliste.pdf", 1)));
        model.projectDocuments = new ArrayList<>(Arrays.asList(new ProcedureDocument("Tegning", "tegning.pdf", 2)));
        model.externalLinks = new ArrayList<>();
        model.systemExternalLinks = new ArrayList<>();

        // The model is turned into a PFProcedure, and that is copied again. One document plus one
        // project document must give exactly 2, so neither step may add the documents twice.
        PFProcedure copy = new PFProcedure(new PFProcedure(model));
        assertEquals(2, copy.getDocuments().size());
    }

    @Test
    public void deletingADirectoryWithoutStorageLeavesItBe() {
        // With external storage reported unmounted, getLormevikDir must give null and
        // deleteDirectory must return without throwing.
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_UNMOUNTED);
        assertNull(PFStorage.getLormevikDir(RuntimeEnvironment.getApplication(), "/ikk", "bilder"));
        PFStorage.deleteDirectory(RuntimeEnvironment.getApplication(), "/ikk", "bilder");
    }
}
