/*
 * Implements the explorer's host interface with fixed defaults and English texts, and holds the
 * state the explorer reads back: the data source, node factory, cache, requested action kinds,
 * root nodes, column lists, caching and view mode. The constructor hands this object and the
 * session to the data source, so every later query runs in that session. The static main builds a
 * small repository in a StandInSession, turns root nodes into UI nodes and prints them. It then
 * refreshes one folder, prints its cells and the actions of one report, executes createfolder and
 * refreshes again to show the new folder.
 */
package com.torvevia.components.explorer.example;

import com.torvevia.components.explorer.model.IColumn;
import com.torvevia.components.explorer.model.IRepositoryExplorer;
import com.torvevia.components.explorer.model.actions.ClientActionKind;
import com.torvevia.components.explorer.model.actions.IAction;
import com.torvevia.components.explorer.model.actions.IUREAction;
import com.torvevia.components.explorer.model.actions.UREActionParameter;
import com.torvevia.components.explorer.model.impl.ColumnDefinition;
import com.torvevia.components.explorer.model.impl.IUniversalExplorerDataSource;
import com.torvevia.components.explorer.model.impl.NodeFactory;
import com.torvevia.components.explorer.model.impl.UREActionExecutionException;
import com.torvevia.components.explorer.model.internal.CacheManager;
import com.torvevia.components.explorer.model.resource.ModelResourceUtil;
import com.torvevia.components.explorer.model.sdk.SDKUniversalExplorerDataSource;
import com.torvevia.components.explorer.ui.CachingMode;
import com.torvevia.components.explorer.ui.CommunicationModeEnum;
import com.torvevia.components.explorer.ui.UINodeFactory;
import com.torvevia.components.explorer.ui.ViewModeEnum;
import com.torvevia.components.explorer.ui.impl.Column;
import com.torvevia.components.explorer.ui.impl.ColumnList;
import com.torvevia.components.explorer.ui.impl.DefaultUINodeFactory;
import com.torvevia.components.explorer.ui.impl.RootNode;
import com.torvevia.components.explorer.ui.impl.UINode;
import com.crystaldecisions.sdk.framework.StandInSession;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Date;
import java.util.Iterator;
import java.util.List;
import java.util.logging.Level;
import java.util.logging.Logger;
import java.util.Locale;
import java.util.ResourceBundle;

/**
 * The host's part: a plain explorer over an enterprise session, with the interface's default
 * settings, English texts and its own cache. Its main puts a small repository on the SDK stand-in,
 * shows it through the explorer and runs one action.
 */
public class ExampleExplorer implements IRepositoryExplorer, Serializable
{
    private static final long serialVersionUID = 1L;

    /**
     * Every query, action lookup and action execution of the explorer goes through this data
     * source; getEnterpriseSession reads the session back from it rather than keeping a copy here.
     */
    private final SDKUniversalExplorerDataSource m_dataSource = new SDKUniversalExplorerDataSource();
    private final UINodeFactory m_nodeFactory = new DefaultUINodeFactory(this);
    /**
     * Sized by the same DEFAULT_CACHE_SIZE that getCacheSize reports, so both agree.
     */
    private final CacheManager m_cacheManager = new CacheManager(DEFAULT_CACHE_SIZE);
    /**
     * Raw list of ClientActionKind entries; getActions returns this live list, and callers such as
     * main add the usages to ask for directly to it.
     */
    private final List m_actions = new ArrayList();
    /**
     * Live list filled by the host through getRootNodes; main adds Sales, Shortcuts and Quarterly
     * in that order.
     */
    private final List m_rootNodes = new ArrayList();
    private final ColumnList m_listColumns = new ColumnList();
    private final ColumnList m_folderTreeColumns = new ColumnList();
    private final ColumnList m_categoryTreeColumns = new ColumnList();
    /**
     * Starts at None; isCacheQueryResults derives its answer from this mode's numeric value.
     */
    private CachingMode m_cachingMode = CachingMode.None;
    private ViewModeEnum m_viewMode = ViewModeEnum.TreeList;
    private String m_applicationKind = null;
    private String m_startLocation = null;
    /**
     * Counts down from INITIAL_CUSTOM_NODE_ID, one step per getUniqueCustomNodeId call.
     */
    private int m_nextCustomNodeId = INITIAL_CUSTOM_NODE_ID;

    /**
     * @param session the enterprise session the explorer works in
     */
    public ExampleExplorer(Object session) throws UREActionExecutionException
    {
        // The data source reads its locale and resource bundles through this object, so the
        // English settings below apply to every text it produces.
        m_dataSource.setLocalizable(this);
        m_dataSource.setSapInterface(this);
        m_dataSource.setEnterpriseSession(session);
    }

    /**
     * Client actions are looked up for this application kind; null looks up none.
     */
    public void setCafApplicationKind(String applicationKind)
    {
        m_applicationKind = applicationKind;
        // The value is kept twice: here for getCafApplicationKind, and in the actions provider,
        // which uses it to pick the client actions it lists.
        m_dataSource.getActionsProvider().setApplicationForClientActions(applicationKind);
    }

    public void setCachingMode(CachingMode cachingMode)
    {
        m_cachingMode = cachingMode;
    }

    public Locale getPreferredViewingLocale() { return Locale.ENGLISH; }
    public Locale getProductLocale() { return Locale.ENGLISH; }
    /**
     * Always loads the bundle for English, because getProductLocale is fixed; a missing bundle
     * makes ResourceBundle throw MissingResourceException.
     */
    public ResourceBundle getBundle(String name) { return ResourceBundle.getBundle(name, getProductLocale()); }
    public boolean isSupportLocalizedObjects() { return false; }
    public String getLanguageCode() { return getProductLocale().getLanguage(); }

    public UINodeFactory getNodeFactory() { return m_nodeFactory; }
    /** The client action kinds (model.actions.ClientActionKind) the explorer asks for. */
    public List getActions() { return m_actions; }
    public IUniversalExplorerDataSource getDataSource() { return m_dataSource; }
    public Object getEnterpriseSession() { return m_dataSource.getEnterpriseSession(); }
    public CacheManager getCacheManager() { return m_cacheManager; }
    public List getRootNodes() { return m_rootNodes; }
    public ColumnList getListColumns() { return m_listColumns; }
    public ColumnList getFolderTreeColumns() { return m_folderTreeColumns; }
    public ColumnList getCategoryTreeColumns() { return m_categoryTreeColumns; }
    public CachingMode getCachingMode() { return m_cachingMode; }
    /**
     * True for any caching mode whose value() is nonzero, so only the mode numbered zero turns
     * query caching off.
     */
    public boolean isCacheQueryResults() { return m_cachingMode.value() != 0; }
    public String getCafApplicationKind() { return m_applicationKind; }
    public ViewModeEnum getViewMode() { return m_viewMode; }
    public void setViewMode(ViewModeEnum viewMode) { m_viewMode = viewMode; }
    public String getStartLocation() { return m_startLocation; }
    public void setStartLocation(String startLocation) { m_startLocation = startLocation; }

    public int getUniqueCustomNodeId()
    {
        // Post-decrement returns the current value and then lowers the counter, so consecutive
        // calls give N, N-1, N-2 and each id differs within one explorer.
        return m_nextCustomNodeId--;
    }

    public int getItemsPerPage() { return DEFAULT_ITEMS_PER_PAGE; }
    public int getTreeChildrenThreshold() { return DEFAULT_TREE_CHILDREN_THRESHOLD; }
    public int getTreeTooManyChildrenThreshold() { return DEFAULT_TREE_TOO_MANY_CHILDREN_THRESHOLD; }
    public int getCacheSize() { return DEFAULT_CACHE_SIZE; }
    public boolean isUseViewState() { return DEFAULT_USE_VIEW_STATE; }
    public boolean isAllowMultipleSelection() { return DEFAULT_ALLOW_MULTIPLE_SELECTION; }
    public boolean isRetainSelection() { return DEFAULT_RETAIN_SELECTION; }
    public boolean isShowOnlyContainerKindsInTree() { return true; }
    public boolean isRetrievingAllActionsDelayed() { return false; }
    public boolean isShowSuperRootNode() { return false; }
    public boolean isShowToolbar() { return true; }
    public boolean isContextMenuEnabled() { return true; }
    public CommunicationModeEnum getCommunicationMode() { return CommunicationModeEnum.EnterpriseSDK; }
    public RootNode.ViewTagEnum getInitialViewType() { return RootNode.ViewTagEnum.Folder; }
    /**
     * Each call returns a new empty list, so anything a caller adds to it is not kept.
     */
    public List getPreSelectedNodes() { return new ArrayList(); }
    public List getToolbars() { return new ArrayList(); }
    /**
     * The null strings and the zero width below leave these settings unset.
     */
    public String getImagesURL() { return null; }
    public String getOnCafInvocation() { return null; }
    public String getOnSelect() { return null; }
    public String getSuperRootIcon() { return null; }
    public String getSuperRootTitle() { return null; }
    public int getTreePaneWidth() { return 0; }

    /**
     * Puts a small repository on a stand-in session, prints the root nodes, a folder's listing
     * with its cell values and the actions of one report, creates a folder and prints the
     * listing again.
     */
    public static void main(String[] args) throws Exception
    {
        // the query log of the data source is left out of the output
        Logger.getLogger("").setLevel(Level.WARNING);

        // The session user is alice; objects created without an owner, such as the folder made by
        // createfolder, show her in the Owner column.
        StandInSession session = new StandInSession("alice");
        // The returned id identifies the Sales folder from here on, both as the parent of the
        // objects below and as the root node's id.
        int sales = session.createObject(INFOOBJECTS, "Folder", "Sales", StandInSession.ROOT_FOLDER_ID);
        session.createObject(INFOOBJECTS, "Folder", "Archive", sales);
        int q1 = createDocument(session, "CrystalReport", "Q1 Revenue", sales, "bob", "Revenue by region");
        int q2 = createDocument(session, "CrystalReport", "Q2 Revenue", sales, "carol", "Revenue by product");
        createDocument(session, "Pdf", "Price List", sales, "alice", "Prices of the year");
        // The category goes under the categories folder, not under Sales, so it is reached only
        // through its own root node.
        int quarterly = session.createObject(INFOOBJECTS, "Category", "Quarterly", StandInSession.CATEGORIES_FOLDER_ID);
        // These relations put Q1 and Q2 into the category's listing and make the Category column
        // of their rows read Quarterly.
        session.relate("Category-Document", quarterly, q1);
        session.relate("Category-Document", quarterly, q2);
        // Registered for the application ExampleApp, usage OBJ.LIST and the kind CrystalReport
        // only, so the two reports are offered it and the Pdf is not.
        int view = session.registerClientAction(APPLICATION_KIND, "OBJ.LIST", "viewAction", "view",
            "/viewer.jsp", new String[] { "CrystalReport" });
        // The display name is printed beside the type, giving the line "view (View)".
        session.setProperty(view, "SI_DISPLAY_NAME", "View");

        ExampleExplorer explorer = new ExampleExplorer(session);
        // Without the application kind the provider would look up client actions for none, and the
        // view action would not be listed.
        explorer.setCafApplicationKind(APPLICATION_KIND);
        // The explorer collects client actions of the usage OBJ.LIST for listed objects.
        explorer.getActions().add(new ClientActionKind("OBJ.LIST", ClientActionKind.USAGE_KIND));

        // The listing shows the title first and then these four columns in the order added, so
        // Q1's row reads "Q1 Revenue | CrystalReport | bob | Revenue by region | Quarterly".
        RootNode salesRoot = new RootNode(sales);
        salesRoot.getListColumns().add(new Column(ColumnDefinition.Kind));
        salesRoot.getListColumns().add(new Column(ColumnDefinition.Owner));
        salesRoot.getListColumns().add(new Column(ColumnDefinition.Description));
        salesRoot.getListColumns().add(new Column(ColumnDefinition.Category));
        // A custom node with a title and a kind but no repository id; its custom child Recent is
        // printed beneath it in the tree.
        RootNode shortcuts = new RootNode("Shortcuts", "Folder");
        shortcuts.addCustomChild(new RootNode("Recent", "Folder"));
        RootNode quarterlyRoot = new RootNode(quarterly, "Category", "Quarterly");
        explorer.getRootNodes().addAll(Arrays.asList(new RootNode[] { salesRoot, shortcuts, quarterlyRoot }));

        // The category root is built by a separate call with its second flag off, the same way the
        // tests build category nodes; both results are appended so Sales stays at index 0.
        List roots = new ArrayList(explorer.getNodeFactory().createUINodes(null,
            Arrays.asList(new RootNode[] { salesRoot, shortcuts }), false, true, true));
        roots.addAll(explorer.getNodeFactory().createUINodes(null,
            Arrays.asList(new RootNode[] { quarterlyRoot }), false, false, true));
        System.out.println("Tree:");
        printTree(roots, "  ");

        // Index 0 is Sales because it was the first node passed to the first createUINodes call.
        UINode salesNode = (UINode) roots.get(0);
        // Fills the node's children, columns and paging result, all of which printListing reads.
        NodeFactory.refreshNode(explorer, salesNode, false);
        printListing(salesNode);

        // Returns null if no child has this title, and the next line would then throw a
        // NullPointerException.
        UINode report = findChild(salesNode, "Q1 Revenue");
        System.out.println("Actions of " + report.getTitle() + ":");
        for (Iterator it = report.getActions().iterator(); it.hasNext();)
        {
            IAction action = (IAction) it.next();
            // Explorer-owned actions carry a resource key as their display name, which
            // getDisplayName resolves; client actions print their own name.
            System.out.println("  " + action.getType() + " (" + explorer.getDisplayName(action) + ")"
                + (action.isEnabledByRights() ? "" : ", not permitted"));
        }

        // Puts the folder's own actions, such as createfolder, into salesNode.getActions();
        // without this call findAction finds nothing and execute throws on null.
        NodeFactory.addCurrentNodeActions(explorer, salesNode);
        IUREAction createFolder = (IUREAction) findAction(salesNode.getActions(), "createfolder");
        // The parameters are the target folder, wrapped with its data node and branch data source,
        // followed by the new folder's title.
        createFolder.execute(new Object[] {
            new UREActionParameter.BranchDataSourceDataNode(salesNode.getDataNode(), salesNode.getBranchDataSource()),
            "Forecasts" });
        System.out.println("Created the folder Forecasts.");
        // A second refresh re-reads the folder, so the listing printed next includes Forecasts.
        NodeFactory.refreshNode(explorer, salesNode, false);
        printListing(salesNode);
    }

    private static final String INFOOBJECTS = "CI_INFOOBJECTS";
    private static final String APPLICATION_KIND = "ExampleApp";

    /**
     * Creates the object and sets the owner, description and creation time that the Owner and
     * Description columns of the listing read.
     */
    private static int createDocument(StandInSession session, String kind, String title, int parentId,
        String owner, String description)
    {
        int id = session.createObject(INFOOBJECTS, kind, title, parentId);
        session.setProperty(id, "SI_OWNER", owner);
        session.setProperty(id, "SI_DESCRIPTION", description);
        session.setProperty(id, "SI_CREATION_TIME", new Date());
        return id;
    }

    /**
     * Depth first, adding two spaces of indent per level; a node whose children are null has not
     * been expanded and is printed without descendants.
     */
    private static void printTree(List nodes, String indent)
    {
        for (Iterator it = nodes.iterator(); it.hasNext();)
        {
            UINode node = (UINode) it.next();
            System.out.println(indent + node.getTitle() + " [" + node.getKind() + ", ID " + node.getID() + "]");
            if (node.getChildren() != null)
            {
                printTree(node.getChildren(), indent + "  ");
            }
        }
    }

    private static void printListing(UINode folder)
    {
        // One is added to the current page number, which the code treats as zero-based, so the
        // first page prints as "page 1 of N".
        System.out.println("Listing of " + folder.getTitle() + " (page "
            + (folder.getPagingResult().getCurrentPageNumber() + 1) + " of "
            + folder.getPagingResult().getPageCount() + "):");
        StringBuffer header = new StringBuffer();
        for (Iterator it = folder.getColumns().iterator(); it.hasNext();)
        {
            String value = ((IColumn) it.next()).renderHeader().getValue();
            // A column without a header text prints as an empty cell, so the header stays aligned
            // with the rows.
            header.append(" | ").append(value == null ? "" : value);
        }
        System.out.println(" " + header);
        for (Iterator it = folder.getChildren().iterator(); it.hasNext();)
        {
            UINode child = (UINode) it.next();
            StringBuffer row = new StringBuffer();
            for (Iterator c = folder.getColumns().iterator(); c.hasNext();)
            {
                // Cell values are appended without a null check; StringBuffer writes a null value
                // as the text "null".
                row.append(" | ").append(((IColumn) c.next()).render(child).getValue());
            }
            System.out.println(" " + row);
        }
    }

    /**
     * The display name of an action: the text of its resource key for the explorer's own actions.
     */
    private String getDisplayName(IAction action)
    {
        // Only actions from the explorer itself are treated as holding a resource key; a key
        // missing from the English bundle makes getString throw MissingResourceException.
        if (action.getSource() == IAction.SOURCE_URE)
        {
            return getBundle(ModelResourceUtil.BUNDLE_NAME).getString(action.getDisplayName());
        }
        return action.getDisplayName();
    }

    /**
     * Returns the first child whose title matches exactly, or null; the folder must already have
     * children loaded.
     */
    private static UINode findChild(UINode folder, String title)
    {
        for (Iterator it = folder.getChildren().iterator(); it.hasNext();)
        {
            UINode child = (UINode) it.next();
            if (title.equals(child.getTitle()))
            {
                return child;
            }
        }
        return null;
    }

    /** The action of the type in the list, or null. */
    static IAction findAction(List actions, String type)
    {
        for (Iterator it = actions.iterator(); it.hasNext();)
        {
            IAction action = (IAction) it.next();
            if (type.equals(action.getType()))
            {
                return action;
            }
        }
        return null;
    }
}
