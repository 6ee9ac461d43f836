/*
 * Checks which actions the explorer offers: its own actions for each listed object and for a
 * folder or category itself, following the user's rights, and the client actions and generic
 * actions registered for the application. The helper types turns an action list into a string, so
 * each expectation pins both the set and the order. Client actions are checked with and without an
 * action grouping set on the provider, and the results must match.
 */
package com.torvevia.components.explorer.example;

import com.torvevia.components.explorer.model.actions.ClientActionKind;
import com.torvevia.components.explorer.model.actions.IAction;
import com.torvevia.components.explorer.model.actions.IActionsProvider;
import com.torvevia.components.explorer.model.impl.NodeFactory;
import com.torvevia.components.explorer.ui.impl.RootNode;
import com.torvevia.components.explorer.ui.impl.UINode;
import com.crystaldecisions.sdk.framework.StandInSession;

import java.util.Arrays;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

/**
 * The actions the explorer lists for the objects of a listing and for a folder itself: its own
 * actions by the user's rights, and the client actions and generic actions of the server.
 */
public class ExplorerActionListTest extends ExplorerTestCase
{
    private static final String APP = "ExampleApp";

    /** The types of the actions in order, those the rights disable marked with "-". */
    private static String types(List actions)
    {
        StringBuffer types = new StringBuffer();
        for (Iterator it = actions.iterator(); it.hasNext();)
        {
            IAction action = (IAction) it.next();
            // Space-separated with no leading space; for example, copy enabled and move disabled
            // give "copy -move".
            types.append(types.length() == 0 ? "" : " ").append(action.isEnabledByRights() ? "" : "-")
                .append(action.getType());
        }
        return types.toString();
    }

    public void testStaticActionsFollowTheRightsOfEachObject() throws Exception
    {
        int sales = create("Folder", "Sales", StandInSession.ROOT_FOLDER_ID);
        create("Folder", "Archive", sales);
        create("CrystalReport", "Q1", sales);
        int q2 = create("CrystalReport", "Q2", sales);
        // Only Q2 loses the edit right, so the difference between the Q1 and Q2 lines below comes
        // from that right alone.
        session.setRight(q2, 6, false); // edit
        UINode listing = list(root(new RootNode(sales), true));
        assertEquals("addtomyfavorites createshortcut copy move rename delete",
            types(child(listing, "Q1").getSelectionEnabledActions()));
        // moving and renaming need the edit right, on Q2 only
        assertEquals("addtomyfavorites createshortcut copy -move -rename delete",
            types(child(listing, "Q2").getSelectionEnabledActions()));
        // A subfolder is not offered addtomyfavorites or createshortcut, only the four actions
        // that also apply to reports.
        assertEquals("copy move rename delete", types(child(listing, "Archive").getSelectionEnabledActions()));
    }

    public void testOwnCreateActionsOfFolderAndCategory() throws Exception
    {
        int sales = create("Folder", "Sales", StandInSession.ROOT_FOLDER_ID);
        int locked = create("Folder", "Locked", StandInSession.ROOT_FOLDER_ID);
        // Without the add right the locked folder gets no createfolder at all, rather than a
        // disabled one.
        session.setRight(locked, 1, false); // add
        int quarterly = create("Category", "Quarterly", 0);
        UINode salesNode = root(new RootNode(sales), true);
        NodeFactory.addCurrentNodeActions(explorer, salesNode);
        assertEquals("createfolder", types(salesNode.getActions()));
        // without a node list, the folder's own actions alone
        IActionsProvider provider = explorer.getDataSource().getActionsProvider();
        // The result maps each object's id, as an Integer, to its action list; the true flag gives
        // the folder's own actions.
        Map own = provider.getActions(null, salesNode.getDataNode(), true, explorer.getActions());
        assertEquals("createfolder", types((List) own.get(new Integer(sales))));
        // an action taken off and given back is listed again
        assertTrue(provider.removeUREAction(IActionsProvider.URE_ACTION_CREATE_FOLDER));
        NodeFactory.addCurrentNodeActions(explorer, salesNode);
        assertEquals("", types(salesNode.getActions()));
        provider.addUREAction(IActionsProvider.URE_ACTION_CREATE_FOLDER);
        NodeFactory.addCurrentNodeActions(explorer, salesNode);
        assertEquals("createfolder", types(salesNode.getActions()));
        UINode lockedNode = root(new RootNode(locked), true);
        NodeFactory.addCurrentNodeActions(explorer, lockedNode);
        assertEquals("", types(lockedNode.getActions()));
        UINode category = root(new RootNode(quarterly, "Category", "Quarterly"), false);
        NodeFactory.addCurrentNodeActions(explorer, category);
        assertEquals("createcategory", types(category.getActions()));
    }

    /**
     * A folder with a report and a subfolder; the application's client actions View for reports
     * and Open for folders in OBJ.LIST, another application's action for every kind in OBJ.LIST
     * and a usage OBJ.NONE without actions. The explorer asks for both usages.
     */
    private int clientActionFixture()
    {
        int sales = create("Folder", "Sales", StandInSession.ROOT_FOLDER_ID);
        create("Folder", "Archive", sales);
        create("CrystalReport", "Q1", sales);
        int view = session.registerClientAction(APP, "OBJ.LIST", "viewAction", "view", "/viewer.jsp",
            new String[] { "CrystalReport" });
        session.setProperty(view, "SI_DISPLAY_NAME", "View");
        session.registerClientAction(APP, "OBJ.LIST", "openAction", "open", "/open.jsp", new String[] { "Folder" });
        session.registerClientAction("OtherApp", "OBJ.LIST", "editAction", "edit", "/edit.jsp", null);
        // A usage registered with null name, type and URL, which the expected action strings show
        // adds no action.
        session.registerClientAction(APP, "OBJ.NONE", null, null, null, null);
        explorer.setCafApplicationKind(APP);
        explorer.getActions().add(new ClientActionKind("OBJ.LIST", ClientActionKind.USAGE_KIND));
        explorer.getActions().add(new ClientActionKind("OBJ.NONE", ClientActionKind.USAGE_KIND));
        return sales;
    }

    /**
     * The report gets View before the explorer's own actions, the subfolder Open; the listed
     * folder itself gets Open too.
     */
    private void assertClientActions(int sales) throws Exception
    {
        UINode listing = list(root(new RootNode(sales), true));
        List actions = child(listing, "Q1").getSelectionEnabledActions();
        // The client action View comes before the explorer's own actions, while OtherApp's edit
        // action is missing because it belongs to another application.
        assertEquals("view addtomyfavorites createshortcut copy move rename delete", types(actions));
        IAction view = ExampleExplorer.findAction(actions, "view");
        assertEquals("View", view.getDisplayName());
        assertEquals("OBJ.LIST", view.getUsage());
        assertEquals("/viewer.jsp", view.getActionUrl());
        assertEquals("open copy move rename delete", types(child(listing, "Archive").getSelectionEnabledActions()));
        NodeFactory.addCurrentNodeActions(explorer, listing);
        // The listed folder itself gets Open after its own createfolder.
        assertEquals("createfolder open", types(listing.getActions()));
    }

    public void testClientActionsOneUsageAtATime() throws Exception
    {
        assertClientActions(clientActionFixture());
    }

    public void testClientActionsWithActionGrouping() throws Exception
    {
        int sales = clientActionFixture();
        IActionsProvider provider = explorer.getDataSource().getActionsProvider();
        // With a grouping taken from the session, the provider must still give the same actions,
        // which assertClientActions checks.
        provider.setActionGrouping(provider.createActionGroupingManager().getActionGrouping(session));
        assertClientActions(sales);
    }

    public void testGenericActionsAndUsages() throws Exception
    {
        int help = session.registerClientAction(APP, "GEN.TOOLS", "helpAction", "help", "/help.jsp", null);
        session.setProperty(help, "SI_DISPLAY_NAME", "Help");
        session.setProperty(session.registerClientAction(APP, "GEN.TOOLS", null, null, null, null),
            "SI_DISPLAY_NAME", "Tools");
        session.registerClientAction(APP, "GEN.ACTIONTYPE", "printAction", "print", null, null);
        session.registerClientAction("OtherApp", "GEN.TOOLS", "aboutAction", "about", "/about.jsp", null);
        explorer.setCafApplicationKind(APP);
        IActionsProvider provider = explorer.getDataSource().getActionsProvider();

        ClientActionKind tools = new ClientActionKind("GEN.TOOLS", ClientActionKind.USAGE_KIND);
        ClientActionKind print = new ClientActionKind("print", ClientActionKind.ACTIONTYPE_KIND);
        ClientActionKind named = new ClientActionKind("helpAction", ClientActionKind.ACTIONNAME_KIND);
        ClientActionKind none = new ClientActionKind("GEN.NONE", ClientActionKind.USAGE_KIND);
        // The result is keyed by the asked ClientActionKind, and a kind with nothing registered,
        // GEN.NONE here, gets no entry at all.
        Map generic = provider.getGenericActionsAndUsage(Arrays.asList(new Object[] { tools, print, named, none }));
        // The usage kind yields the entry registered without a name, whose display name is Tools.
        assertEquals("Tools", ((IAction) generic.get(tools)).getDisplayName());
        assertEquals("print", ((IAction) generic.get(print)).getType());
        // The action-name kind finds helpAction and carries its display name and URL.
        assertEquals("Help", ((IAction) generic.get(named)).getDisplayName());
        assertEquals("/help.jsp", ((IAction) generic.get(named)).getActionUrl());
        assertFalse(generic.containsKey(none));

        // the actions of a generic usage, of this application only
        List actions = provider.getClientActionsByGenUsage("GEN.TOOLS");
        assertEquals("help", types(actions));
        assertEquals("GEN.TOOLS", ((IAction) actions.get(0)).getUsage());
    }

    /** The actions of each generic usage, queried one by one or, with a grouping, in one batch. */
    public void testGenClientActionsByUsage() throws Exception
    {
        session.registerClientAction(APP, "GEN.TOOLS", "helpAction", "help", "/help.jsp", null);
        session.registerClientAction(APP, "GEN.FILE", "printAction", "print", "/print.jsp", null);
        explorer.setCafApplicationKind(APP);
        IActionsProvider provider = explorer.getDataSource().getActionsProvider();
        List usages = Arrays.asList(new Object[] { new ClientActionKind("GEN.TOOLS", ClientActionKind.USAGE_KIND),
            new ClientActionKind("GEN.FILE", ClientActionKind.USAGE_KIND) });

        // Keyed by usage string, each usage with its own action list.
        Map byUsage = provider.getGenClientActions(usages);
        assertEquals("help", types((List) byUsage.get("GEN.TOOLS")));
        assertEquals("print", types((List) byUsage.get("GEN.FILE")));
        provider.setActionGrouping(provider.createActionGroupingManager().getActionGrouping(session));
        // Setting a grouping must give the same usages and the same actions as querying one usage
        // at a time.
        assertEquals(byUsage.keySet(), provider.getGenClientActions(usages).keySet());
        assertEquals("print", types((List) provider.getGenClientActions(usages).get("GEN.FILE")));
    }
}
