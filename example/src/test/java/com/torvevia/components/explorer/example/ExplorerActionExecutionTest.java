/*
 * Executes the explorer's own actions the way a host would: it takes an action from a node's
 * offered list, runs it, and relists to check the effect. It builds on the base class's explorer,
 * session and helpers, where create makes an object, root builds a node, list reloads children,
 * child finds one by title and param wraps a node. setUp creates a Sales folder, listed as Archive
 * and Q1, before each test. Each call to execute asserts that the action was offered and that it
 * reported success. Copy, move, shortcut and favorites actions take a list of wrapped nodes as
 * their first parameter.
 */
package com.torvevia.components.explorer.example;

import com.torvevia.components.explorer.model.IColumn;
import com.torvevia.components.explorer.model.actions.IUREAction;
import com.torvevia.components.explorer.model.impl.ColumnDefinition;
import com.torvevia.components.explorer.model.impl.NodeFactory;
import com.torvevia.components.explorer.ui.impl.Column;
import com.torvevia.components.explorer.ui.impl.RootNode;
import com.torvevia.components.explorer.ui.impl.UINode;
import com.crystaldecisions.sdk.framework.StandInSession;

import java.util.Arrays;
import java.util.Collections;
import java.util.List;

/**
 * The explorer's own actions, executed as the host does from the actions a listing offers, and
 * what the next listing shows after them.
 */
public class ExplorerActionExecutionTest extends ExplorerTestCase
{
    protected void setUp() throws Exception
    {
        super.setUp();
        // Every test starts from Sales holding Archive and Q1, which the assertions below list.
        createSales();
    }

    /** Executes the action of the type that the list offers, as the host does. */
    private static void execute(List actions, String type, Object[] parameters) throws Exception
    {
        // The cast requires an action the explorer executes itself; a client action of the same
        // type would throw ClassCastException.
        IUREAction action = (IUREAction) ExampleExplorer.findAction(actions, type);
        assertNotNull(type + " not offered", action);
        // execute reports success as a boolean, and the test fails on false as well as on an
        // exception.
        assertTrue(type, action.execute(parameters));
    }

    /** Executes the action of the type offered on the child of the listing, on that child. */
    private static void executeOn(UINode listing, String title, String type, Object[] parameters) throws Exception
    {
        // Uses the child's selection-enabled actions, not the listing's own list, which holds only
        // folder actions such as createfolder.
        execute(child(listing, title).getSelectionEnabledActions(), type, parameters);
    }

    /** The selection of the children of the listing, as the actions take it. */
    private static List selection(UINode listing, String[] titles)
    {
        Object[] nodes = new Object[titles.length];
        for (int i = 0; i < titles.length; i++)
        {
            // Each title is wrapped by param exactly as a single target is, so a selection is just
            // a list of those wrappers.
            nodes[i] = param(child(listing, titles[i]));
        }
        return Arrays.asList(nodes);
    }

    /** The node of a category, not listed. */
    private UINode category(int id, String title) throws Exception
    {
        // Built with the second root flag off, as main does for its category root, and not listed
        // until list is called on it.
        return root(new RootNode(id, "Category", title), false);
    }

    public void testCreateFolder() throws Exception
    {
        UINode listing = list(root(new RootNode(sales), true));
        // The listing's own list is empty until this call adds the folder's actions, including
        // createfolder.
        NodeFactory.addCurrentNodeActions(explorer, listing);
        execute(listing.getActions(), "createfolder", new Object[] { param(listing), "Forecasts" });
        // The new folder sits between Archive and Q1 in the expected order, which is alphabetical.
        assertEquals(Arrays.asList(new String[] { "Archive", "Forecasts", "Q1" }), titles(list(listing)));
        assertEquals("Folder", child(listing, "Forecasts").getKind());
    }

    public void testCreateCategory() throws Exception
    {
        int quarterly = create("Category", "Quarterly", StandInSession.CATEGORIES_FOLDER_ID);
        session.relate("Category-Document", quarterly, q1);
        UINode listing = category(quarterly, "Quarterly");
        NodeFactory.addCurrentNodeActions(explorer, listing);
        execute(listing.getActions(), "createcategory", new Object[] { param(listing), "Monthly" });
        assertEquals(Arrays.asList(new String[] { "Monthly", "Q1" }), titles(list(listing)));
        assertEquals("Category", child(listing, "Monthly").getKind());
        // at the top level, in the Categories root folder
        RootNode rootNode = new RootNode(StandInSession.CATEGORIES_FOLDER_ID);
        // Added last, so the Path column is the one read at the end of the test by taking the last
        // column index.
        rootNode.getListColumns().add(new Column(ColumnDefinition.Path));
        UINode categories = root(rootNode, true);
        assertEquals("Categories", categories.getTitle());
        NodeFactory.addCurrentNodeActions(explorer, categories);
        // The same action also works at the top level, with the Categories root folder as the
        // parent.
        execute(categories.getActions(), "createcategory", new Object[] { param(categories), "Yearly" });
        assertEquals(Arrays.asList(new String[] { "Quarterly", "Yearly" }), titles(list(categories)));
        assertEquals("Category", child(categories, "Yearly").getKind());
        IColumn path = (IColumn) categories.getColumns().get(categories.getColumns().size() - 1);
        // The Path column of a top-level category renders just the name of its parent, Categories.
        assertEquals("Categories", path.render(child(categories, "Yearly")).getValue());
    }

    public void testRename() throws Exception
    {
        UINode listing = list(root(new RootNode(sales), true));
        // The parameters are the object to rename and its new title; the object keeps its place in
        // Sales under the new name.
        executeOn(listing, "Q1", "rename", new Object[] { param(child(listing, "Q1")), "Q1 Final" });
        assertEquals(Arrays.asList(new String[] { "Archive", "Q1 Final" }), titles(list(listing)));
    }

    public void testCopyIntoFolderWithUniqueNames() throws Exception
    {
        int old = create("Folder", "Old", sales);
        create("CrystalReport", "Q0", old);
        UINode listing = list(root(new RootNode(sales), true));
        UINode destination = child(listing, "Archive");
        for (int i = 0; i < 2; i++)
        {
            // The action comes from Q1 but applies to the whole selection, folder included;
            // Boolean.TRUE is passed as the third parameter.
            executeOn(listing, "Q1", "copy",
                new Object[] { selection(listing, new String[] { "Old", "Q1" }), param(destination), Boolean.TRUE });
        }
        // The second round finds Old and Q1 already present, so its copies become "Old (1)" and
        // "Q1 (1)".
        assertEquals(Arrays.asList(new String[] { "Old", "Old (1)", "Q1", "Q1 (1)" }), titles(list(destination)));
        // a folder is copied with its content; the originals stay
        assertEquals(Collections.singletonList("Q0"), titles(list(child(destination, "Old (1)"))));
        assertEquals(Arrays.asList(new String[] { "Archive", "Old", "Q1" }), titles(list(listing)));
    }

    public void testCopyFromCategoryIntoCategory() throws Exception
    {
        int quarterly = create("Category", "Quarterly", 0);
        int yearly = create("Category", "Yearly", 0);
        session.relate("Category-Document", quarterly, q1);
        UINode source = list(category(quarterly, "Quarterly"));
        UINode destination = category(yearly, "Yearly");
        executeOn(source, "Q1", "copy",
            new Object[] { selection(source, new String[] { "Q1" }), param(destination), Boolean.FALSE });
        assertEquals(Collections.singletonList("Q1"), titles(list(destination)));
        assertEquals(Collections.singletonList("Q1"), titles(list(source)));
    }

    public void testMoveIntoFolder() throws Exception
    {
        UINode listing = list(root(new RootNode(sales), true));
        UINode destination = child(listing, "Archive");
        // After the move, Q1 is listed only in Archive and Sales keeps only the folder.
        executeOn(listing, "Q1", "move",
            new Object[] { selection(listing, new String[] { "Q1" }), param(destination), Boolean.FALSE });
        assertEquals(Collections.singletonList("Archive"), titles(list(listing)));
        assertEquals(Collections.singletonList("Q1"), titles(list(destination)));
    }

    public void testMoveBetweenCategories() throws Exception
    {
        int quarterly = create("Category", "Quarterly", 0);
        int yearly = create("Category", "Yearly", 0);
        int other = create("Category", "Other", 0);
        int q2 = create("CrystalReport", "Q2", sales);
        session.relate("Category-Document", quarterly, q1);
        session.relate("Category-Document", quarterly, q2);
        // The relation to Other checks that a move takes Q1 out of its source category only.
        session.relate("Category-Document", other, q1);
        UINode source = list(category(quarterly, "Quarterly"));
        UINode destination = category(yearly, "Yearly");
        executeOn(source, "Q1", "move",
            new Object[] { selection(source, new String[] { "Q1" }), param(destination), Boolean.FALSE });
        assertEquals(Collections.singletonList("Q2"), titles(list(source)));
        assertEquals(Collections.singletonList("Q1"), titles(list(destination)));
        // the report stays in the categories it was not moved out of
        assertEquals(Collections.singletonList("Q1"), titles(list(category(other, "Other"))));
    }

    public void testDeleteFolderWithContentAndShortcut() throws Exception
    {
        int quarterly = create("Category", "Quarterly", 0);
        // The report made in Archive is also in the category, so the category's listing shows
        // whether deleting the folder took the report with it.
        session.relate("Category-Document", quarterly, create("CrystalReport", "Old report", archive));
        session.relate("Category-Document", quarterly, q1);
        int link = create("Shortcut", "Q1 link", sales);
        // The shortcut points at Q1 through SI_ALIAS_TARGETID, so the test can check that deleting
        // it leaves Q1.
        session.setProperty(link, "SI_ALIAS_TARGETID", new Integer(q1));
        UINode listing = list(root(new RootNode(sales), true));
        executeOn(listing, "Archive", "delete",
            new Object[] { selection(listing, new String[] { "Archive", "Q1 link" }) });
        // a shortcut goes, not its target
        assertEquals(Collections.singletonList("Q1"), titles(list(listing)));
        // the folder's report went with it
        assertEquals(Collections.singletonList("Q1"), titles(list(category(quarterly, "Quarterly"))));
    }

    public void testCreateShortcut() throws Exception
    {
        UINode listing = list(root(new RootNode(sales), true));
        UINode destination = child(listing, "Archive");
        executeOn(listing, "Q1", "createshortcut",
            new Object[] { selection(listing, new String[] { "Q1" }), param(destination), Boolean.FALSE });
        assertEquals(Collections.singletonList("Q1"), titles(list(destination)));
        // The new entry takes its target's title and is of kind Shortcut, while getID gives the
        // target's id, q1.
        assertEquals("Shortcut", child(destination, "Q1").getKind());
        assertEquals(q1, child(destination, "Q1").getID());
    }

    public void testAddToFavoritesWithUniqueNames() throws Exception
    {
        UINode listing = list(root(new RootNode(sales), true));
        for (int i = 0; i < 2; i++)
        {
            executeOn(listing, "Q1", "addtomyfavorites",
                new Object[] { selection(listing, new String[] { "Q1" }), Boolean.TRUE });
        }
        // The favorites folder is one of the user's personal objects, looked up through the
        // session's user info.
        int favorites = session.getUserInfo().getPersonalObjectID("FavoritesFolder");
        assertEquals(Arrays.asList(new String[] { "Q1", "Q1 (1)" }),
            titles(list(root(new RootNode(favorites), true))));
    }

    public void testMarkAsReadAndUnread() throws Exception
    {
        int inbox = create("Inbox", "alice", 0);
        create("Pdf", "Unread", inbox);
        session.setProperty(create("Pdf", "Read", inbox), "SI_MARKED_AS_READ", Boolean.TRUE);
        RootNode inboxRoot = new RootNode(inbox, "Inbox", "alice");
        // the listing reads the flag for its column
        inboxRoot.getListColumns().add(new Column(ColumnDefinition.MarkedAsRead));
        UINode listing = list(root(inboxRoot, true));
        // each is offered only the action that changes it
        assertNull(ExampleExplorer.findAction(child(listing, "Unread").getSelectionEnabledActions(), "markasunread"));
        assertNull(ExampleExplorer.findAction(child(listing, "Read").getSelectionEnabledActions(), "markasread"));
        executeOn(listing, "Unread", "markasread", new Object[] { selection(listing, new String[] { "Unread" }) });
        executeOn(listing, "Read", "markasunread", new Object[] { selection(listing, new String[] { "Read" }) });
        // The listing is reloaded so the offered actions reflect the flags just changed.
        list(listing);
        assertNotNull(ExampleExplorer.findAction(child(listing, "Unread").getSelectionEnabledActions(), "markasunread"));
        assertNull(ExampleExplorer.findAction(child(listing, "Unread").getSelectionEnabledActions(), "markasread"));
        assertNotNull(ExampleExplorer.findAction(child(listing, "Read").getSelectionEnabledActions(), "markasread"));
        assertNull(ExampleExplorer.findAction(child(listing, "Read").getSelectionEnabledActions(), "markasunread"));
    }
}
