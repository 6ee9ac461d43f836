/*
 * Tests that the explorer's copy, move, shortcut, rename, delete and favorites actions refuse bad
 * requests with specific messages and leave listings unchanged, and how copies get unique names.
 * Each test lists the Sales folder or a category, finds an action among a child's
 * selection-enabled actions and executes it with an Object[] of parameters. For the drag-style
 * actions the array holds the list of selected node parameters, then the destination parameter,
 * then a Boolean.
 */
package com.torvevia.components.explorer.example;

import com.torvevia.components.explorer.model.actions.IUREAction;
import com.torvevia.components.explorer.model.impl.UREActionExecutionException;
import com.torvevia.components.explorer.ui.impl.RootNode;
import com.torvevia.components.explorer.ui.impl.UINode;

import java.util.Arrays;
import java.util.Collections;

/**
 * The rules the explorer's actions check before they change anything, with the messages they
 * refuse with, and the names they give copies.
 */
public class ExplorerActionRulesTest extends ExplorerTestCase
{
    /**
     * Each test starts from the shared Sales fixture, whose folder listing holds Archive and Q1.
     */
    protected void setUp() throws Exception
    {
        super.setUp();
        createSales();
    }

    /**
     * Executes the action of the type offered on the child of the listing and returns the
     * message it is refused with.
     */
    private static String refusal(UINode listing, String title, String type, Object[] parameters) throws Exception
    {
        // Any refusal surfaces as UREActionExecutionException, whose message is returned for
        // comparison.
        try
        {
            ((IUREAction) ExampleExplorer.findAction(child(listing, title).getSelectionEnabledActions(), type)).execute(parameters);
        }
        catch (UREActionExecutionException e)
        {
            return e.getMessage();
        }
        // fail throws, so the following return is unreachable; it is there only because the
        // compiler requires one.
        fail(type + " was not refused");
        return null;
    }

    /**
     * A folder-side node sent into a category, or a category-side node sent into a folder, is
     * refused by each of the three actions, and both listings keep their contents afterwards.
     */
    public void testCopyMoveAndShortcutRefuseDestinationsOfTheOtherHierarchy() throws Exception
    {
        int quarterly = create("Category", "Quarterly", 0);
        int q2 = create("CrystalReport", "Q2", sales);
        session.relate("Category-Document", quarterly, q2);
        // The boolean asks root to list the node as a folder (true) or as a category (false).
        UINode listing = list(root(new RootNode(sales), true));
        UINode category = list(root(new RootNode(quarterly, "Category", "Quarterly"), false));
        Object[] toCategory = new Object[] { Collections.singletonList(param(child(listing, "Q1"))), param(category),
            Boolean.FALSE };
        assertEquals("A folder cannot be copied into a category.", refusal(listing, "Q1", "copy", toCategory));
        assertEquals("A folder cannot be moved into a category.", refusal(listing, "Q1", "move", toCategory));
        assertEquals("Shortcuts can only be created in a folder.",
            refusal(listing, "Q1", "createshortcut", toCategory));
        assertEquals("A category cannot be copied into a folder.", refusal(category, "Q2", "copy",
            new Object[] { Collections.singletonList(param(child(category, "Q2"))), param(listing), Boolean.FALSE }));
        // Q2 still sits in the category only by relation and in Sales as created, so none of the
        // four refusals copied or moved anything.
        assertEquals(Collections.singletonList("Q2"), titles(list(category)));
        assertEquals(Arrays.asList(new String[] { "Archive", "Q1", "Q2" }), titles(list(listing)));
    }

    public void testWrongParameterCountRefused() throws Exception
    {
        UINode listing = list(root(new RootNode(sales), true));
        // Rename expects the node and the new name, so a single parameter gives a count of 1
        // against 2.
        assertEquals("The action was given 1 parameters; it expects 2.",
            refusal(listing, "Q1", "rename", new Object[] { param(child(listing, "Q1")) }));
        // adding to favorites takes no destination
        assertEquals("The action was given 3 parameters; it expects 2.", refusal(listing, "Q1", "addtomyfavorites",
            new Object[] { Collections.singletonList(param(child(listing, "Q1"))), param(listing), Boolean.FALSE }));
    }

    /**
     * Removing the two rights disables rename and delete for Q1, so execution is refused before
     * any change. The final listing proves that Q1 was neither renamed nor deleted.
     */
    public void testActionsDisabledByRightsRefusedAndNothingChanges() throws Exception
    {
        session.setRight(q1, 6, false); // edit
        session.setRight(q1, 22, false); // delete
        UINode listing = list(root(new RootNode(sales), true));
        String disabled = "This action is not enabled for the selection.";
        assertEquals(disabled, refusal(listing, "Q1", "rename", new Object[] { param(child(listing, "Q1")), "Q9" }));
        assertEquals(disabled,
            refusal(listing, "Q1", "delete", new Object[] { Collections.singletonList(param(child(listing, "Q1"))) }));
        assertEquals(Arrays.asList(new String[] { "Archive", "Q1" }), titles(list(listing)));
    }

    public void testUniqueNamesSkipTakenSuffixesAndMatchNamesLiterally() throws Exception
    {
        String odd = "Bob's [1] 50%_";
        create("CrystalReport", odd, sales);
        create("CrystalReport", "Q1", archive);
        create("CrystalReport", "Q1 (1)", archive);
        create("CrystalReport", odd, archive);
        UINode listing = list(root(new RootNode(sales), true));
        // Archive already holds Q1, Q1 (1) and the odd name, so the copies become Q1 (2) and the
        // odd name with (1). The list sorts the odd name first because it starts with B.
        UINode destination = child(listing, "Archive");
        ((IUREAction) ExampleExplorer.findAction(child(listing, "Q1").getSelectionEnabledActions(), "copy")).execute(new Object[] {
            Arrays.asList(new Object[] { param(child(listing, "Q1")), param(child(listing, odd)) }),
            param(destination), Boolean.TRUE });
        // a suffix already taken is skipped; quote, brackets and wildcards match only themselves
        assertEquals(Arrays.asList(new String[] { odd, odd + " (1)", "Q1", "Q1 (1)", "Q1 (2)" }),
            titles(list(destination)));
    }
}
