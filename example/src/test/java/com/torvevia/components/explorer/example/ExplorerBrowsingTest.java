package com.torvevia.components.explorer.example;

import com.torvevia.components.explorer.model.IBranchDataSource;
import com.torvevia.components.explorer.model.IColumn;
import com.torvevia.components.explorer.model.IPagingResult;
import com.torvevia.components.explorer.model.InstanceFilterEnum;
import com.torvevia.components.explorer.model.SortDirection;
import com.torvevia.components.explorer.model.impl.ColumnDefinition;
import com.torvevia.components.explorer.model.impl.ColumnInfo;
import com.torvevia.components.explorer.model.impl.DataNode;
import com.torvevia.components.explorer.model.impl.ModelUtil;
import com.torvevia.components.explorer.model.impl.NodeFactory;
import com.torvevia.components.explorer.model.impl.UREActionExecutionException;
import com.torvevia.components.explorer.model.internal.BranchSearchCriteria;
import com.torvevia.components.explorer.model.resource.ModelResourceUtil;
import com.torvevia.components.explorer.ui.CachingMode;
import com.torvevia.components.explorer.ui.impl.Column;
import com.torvevia.components.explorer.ui.impl.ComponentFactory;
import com.torvevia.components.explorer.ui.impl.RootNode;
import com.torvevia.components.explorer.ui.impl.UINode;
import com.crystaldecisions.sdk.framework.StandInSession;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.Iterator;
import java.util.List;
import java.util.concurrent.TimeUnit;

import org.junit.internal.runners.statements.FailOnTimeout;
import org.junit.runners.model.Statement;

/**
 * Browsing as a host does it: attaching a session, building the root nodes, listing folders and
 * categories page by page, the tree, sorting, filtering, searching and the cache of pages.
 */
public class ExplorerBrowsingTest extends ExplorerTestCase
{
    private static final int ROOT = StandInSession.ROOT_FOLDER_ID;

    private int prices;

    /**
     * Sales: the folder Archive (holding the folder Old), Q1 (bob's report), Q2 (an instance of
     * alice's) and Prices (ann's PDF).
     */
    protected void createSales()
    {
        super.createSales();
        create("Folder", "Old", archive);
        session.setProperty(q1, "SI_OWNER", "bob");
        session.setProperty(create("CrystalReport", "Q2", sales), "SI_INSTANCE", Boolean.TRUE);
        prices = create("Pdf", "Prices", sales);
        session.setProperty(prices, "SI_OWNER", "ann");
    }

    /** The titles of the nodes, in order. */
    private static String names(List nodes)
    {
        List titles = new ArrayList();
        for (Iterator it = nodes.iterator(); it.hasNext();)
        {
            titles.add(((UINode) it.next()).getTitle());
        }
        return titles.toString();
    }

    /** The titles of the first page of a root node's listing, as a folder. */
    private String listing(RootNode rootNode) throws Exception
    {
        return titles(list(root(rootNode, true))).toString();
    }

    /** Shows the page the node's paging result moved to, as a host does, and gives its titles. */
    private String page(UINode node, boolean moved) throws Exception
    {
        assertTrue(moved);
        NodeFactory.addChildren(node, node.getPagingResult(), explorer, false, true);
        return titles(node).toString();
    }

    /**
     * Lists the node again through a copy of its branch data source with other sort or search
     * criteria (null keeps them), searching the descendants too when deep is set.
     */
    private String relist(UINode node, List sortCriteria, List searchCriteria, boolean deep) throws Exception
    {
        IBranchDataSource bds = node.getBranchDataSource();
        node.setBranchDataSource(bds.createBranchDataSource(ComponentFactory.createTables(bds),
            ComponentFactory.createBranchFilter(bds, node.getColumns()), bds.getDefaultSortCriteria(),
            sortCriteria == null ? bds.getSortCriteria() : sortCriteria,
            searchCriteria == null ? bds.getSearchCriteria() : searchCriteria,
            bds.getAdditionalWhereClause(), deep, explorer));
        return titles(list(node)).toString();
    }

    /** Sorts a listing by one of its columns, as a host does on a click on the header. */
    private String sort(UINode node, int column, boolean ascending) throws Exception
    {
        IColumn c = (IColumn) node.getColumns().get(column);
        return relist(node, ComponentFactory.createSortCriteria(node.getBranchDataSource(), c.getSortCriteria(ascending)),
            null, false);
    }

    public void testSessionIsAttachedAndOtherTypesAreRefused() throws Exception
    {
        create("Folder", "Alice's", ROOT);
        StandInSession bob = new StandInSession("bob");
        bob.createObject(INFOOBJECTS, "Folder", "Bob's", ROOT);
        try
        {
            explorer.getDataSource().setEnterpriseSession("a session");
            fail();
        }
        catch (UREActionExecutionException e)
        {
            assertEquals(explorer.getBundle(ModelResourceUtil.BUNDLE_NAME)
                .getString("ure_exception.model.invalid.session.type"), e.getMessage());
        }
        // the refused session leaves the explorer on the one it had
        assertEquals("[Alice's]", listing(new RootNode(ROOT)));
        explorer.getDataSource().setEnterpriseSession(bob);
        assertEquals("[Bob's]", listing(new RootNode(ROOT)));
    }

    public void testRootNodesByIdByCuidAndCustom() throws Exception
    {
        createSales();
        // a node by ID with custom children is custom and keeps its start location marker
        RootNode mySales = new RootNode(sales);
        mySales.addCustomChild(new RootNode("Recent", "Folder"));
        mySales.setStartLocationMarker(1);
        assertEquals(1, mySales.getStartLocationMarker());
        RootNode shortcuts = new RootNode("Shortcuts", "Folder");
        shortcuts.addCustomChild(new RootNode("Recent", "Folder"));
        List nodes = explorer.getNodeFactory().createUINodes(null, Arrays.asList(new RootNode[] {
            new RootNode(sales), new RootNode("CUID" + archive), new RootNode(999),
            new RootNode(sales, "Folder", "My Sales"), shortcuts }), false, true, true);
        // an ID that is not on the server gives no node
        assertEquals("[Sales, Archive, My Sales, Shortcuts]", names(nodes));
        UINode custom = (UINode) nodes.get(3);
        assertEquals("[Recent]", titles(custom).toString());
        assertTrue(custom.getID() < 0 && child(custom, "Recent").getID() < 0);
        // a unique ID gives the node's own ID and index, not its parent's
        UINode recent = child(custom, "Recent");
        custom.setIndex(4);
        assertEquals(recent.getID(), ModelUtil.getNodeId(ModelUtil.getUniqueID(recent)));
        recent.setIndex(1);
        assertEquals(1, ModelUtil.getNodeIndex(ModelUtil.getUniqueID(recent)));
        // a custom node needs a kind: refused when halting on errors, else left out
        List nameless = Collections.singletonList(new RootNode("Nameless", null));
        try
        {
            explorer.getNodeFactory().createUINodes(null, nameless, false, true, true);
            fail();
        }
        catch (IllegalArgumentException e)
        {
            assertEquals("Custom node must have a kind", e.getMessage());
        }
        assertTrue(explorer.getNodeFactory().createUINodes(null, nameless, false, true, false).isEmpty());
    }

    public void testListsAFolderPageByPage() throws Exception
    {
        int big = create("Folder", "Big", ROOT);
        for (int i = 0; i < 19; i++)
        {
            create("Pdf", "Doc " + (char) ('a' + i), big);
        }
        create("Folder", "Zeta", big);
        create("Folder", "Alpha", big);
        create("Folder", "Mid", big);
        UINode node = list(root(new RootNode(big), true));
        IPagingResult pages = node.getPagingResult();
        assertEquals(22, pages.getResultSize());
        assertEquals(3, pages.getPageCount());
        // pages of 10, the folders first, each group by title
        assertEquals("[Alpha, Mid, Zeta, Doc a, Doc b, Doc c, Doc d, Doc e, Doc f, Doc g]", titles(node).toString());
        assertEquals("[Doc h, Doc i, Doc j, Doc k, Doc l, Doc m, Doc n, Doc o, Doc p, Doc q]",
            page(node, pages.moveToNextPage()));
        assertEquals("[Doc r, Doc s]", page(node, pages.moveToLastPage()));
        assertFalse(pages.hasNextPage());
        assertTrue(page(node, pages.moveToPreviousPage()).startsWith("[Doc h"));
        assertEquals(1, pages.getCurrentPageNumber());
        assertTrue(page(node, pages.moveToFirstPage()).startsWith("[Alpha"));
        NodeFactory.refreshNode(explorer, node, 2, false);
        assertEquals("[Doc r, Doc s]", titles(node).toString());
        // a page past the end is the last page, before and after the last page was reached
        node = list(root(new RootNode(big), true));
        pages = node.getPagingResult();
        assertEquals("[Doc r, Doc s]", page(node, pages.moveToPage(9)));
        assertEquals("[Doc r, Doc s]", page(node, pages.moveToNextPage()));
        assertEquals(2, pages.getCurrentPageNumber());
        // an empty folder lists no children, on one page, and still gets its own actions
        UINode empty = list(root(new RootNode(create("Folder", "Empty", ROOT)), true));
        assertNull(empty.getChildren());
        assertEquals(1, empty.getPagingResult().getPageCount());
        assertNotNull(ExampleExplorer.findAction(empty.getActions(), "createfolder"));
    }

    public void testTreeShowsFoldersWithHasChildrenThenAPlaceholder() throws Exception
    {
        // the tree's columns are the host's; its children have titles only with a Name column
        explorer.getFolderTreeColumns().add(new Column(ColumnDefinition.Name));
        int top = create("Folder", "Top", ROOT);
        create("Folder", "Inner", create("Folder", "Full", top));
        create("Folder", "Bare", top);
        create("Pdf", "Doc", create("Folder", "Documents", top));
        create("Pdf", "Loose", top);
        UINode tree = (UINode) explorer.getNodeFactory().createUINodes(null,
            Collections.singletonList(new RootNode(top)), true, true, true).get(0);
        NodeFactory.refreshNode(explorer, tree, true);
        // only folders, and has-children counts folders only
        assertEquals("[Bare, Documents, Full]", titles(tree).toString());
        assertTrue(child(tree, "Full").getHasContainerKindChildren());
        assertEquals(Boolean.FALSE, child(tree, "Documents").getProperty(DataNode.SI_HAS_CHILDREN));
        assertFalse(child(tree, "Bare").getHasContainerKindChildren());
        // up to the tree threshold (25) the children are shown; above it a placeholder comes first
        for (int i = 0; i < 22; i++)
        {
            create("Folder", "More " + i, top);
        }
        NodeFactory.refreshNode(explorer, tree, true);
        assertEquals(25, tree.getChildren().size());
        create("Folder", "One more", top);
        NodeFactory.refreshNode(explorer, tree, true);
        assertEquals(26, tree.getChildren().size());
        assertTrue(tree.hasTooManyChildrenNode());
        assertEquals("More objects...", ((UINode) tree.getChildren().get(0)).getTitle());
        assertTrue(child(tree, "Full").getHasContainerKindChildren());
    }

    public void testListsACategorysDocumentsAndSubcategories() throws Exception
    {
        createSales();
        int quarterly = create("Category", "Quarterly", 0);
        session.relate("Category-Document", quarterly, q1);
        session.relate("Category-Document", quarterly, prices);
        create("Category", "Monthly", quarterly);
        create("Category", "Yearly", 0);
        assertEquals("[Monthly, Prices, Q1]", titles(list(root(new RootNode(quarterly), false))).toString());
    }

    public void testListsAShortcutWithItsTargetsCategories() throws Throwable
    {
        int report = create("CrystalReport", "Quarterly KPI", ROOT);
        session.relate("Category-Document", create("Category", "Finance", 0), report);
        session.relate("Category-Document", create("PersonalCategory", "My Picks", 0), report);
        int links = create("Folder", "Links", ROOT);
        session.setProperty(create("Shortcut", "KPI link", links), "SI_ALIAS_TARGETID", new Integer(report));
        RootNode rootNode = new RootNode(links);
        rootNode.getListColumns().add(new Column(ColumnDefinition.Category));
        final UINode node = root(rootNode, true);
        // the target asks for its categories once, so the listing returns
        FailOnTimeout.builder().withTimeout(10, TimeUnit.SECONDS).build(new Statement()
        {
            public void evaluate() throws Throwable
            {
                list(node);
            }
        }).evaluate();
        assertEquals("[KPI link]", titles(node).toString());
        IColumn categories = (IColumn) node.getColumns().get(node.getColumns().size() - 1);
        assertEquals("Finance, My Picks", categories.render(child(node, "KPI link")).getValue());
    }

    public void testSortsByAColumnBothWays() throws Exception
    {
        createSales();
        RootNode rootNode = new RootNode(sales);
        // sortable as its ColumnInfo says (a Column made without one is not)
        Column owner = new Column(new ColumnInfo(), ColumnDefinition.Owner);
        rootNode.getListColumns().add(owner);
        rootNode.getListColumns().setInitialSortedColumn(owner);
        rootNode.getListColumns().setSortDirection(SortDirection.Descending);
        UINode node = list(root(rootNode, true));
        // owners alice (Q2), ann (Prices), bob (Q1); the folders stay first
        assertEquals("[Archive, Q1, Prices, Q2]", titles(node).toString());
        assertEquals("[Archive, Q2, Prices, Q1]", sort(node, 2, true));
        assertEquals("[Archive, Q2, Q1, Prices]", sort(node, 1, false));
    }

    public void testFiltersByKindOwnerAndInstances() throws Exception
    {
        createSales();
        RootNode reports = new RootNode(sales);
        reports.addIncludeKind("CrystalReport");
        RootNode noReports = new RootNode(sales);
        noReports.addExcludeKind("CrystalReport");
        RootNode bobs = new RootNode(sales);
        bobs.setOwnerFilter("bob");
        RootNode instances = new RootNode(sales);
        instances.setInstanceFilter(InstanceFilterEnum.OnlyInstances);
        RootNode noInstances = new RootNode(sales);
        noInstances.setInstanceFilter(InstanceFilterEnum.NoInstances);
        // the folders pass every filter
        assertEquals("[Archive, Q1, Q2]", listing(reports));
        assertEquals("[Archive, Prices]", listing(noReports));
        assertEquals("[Archive, Q1]", listing(bobs));
        assertEquals("[Archive, Q2]", listing(instances));
        assertEquals("[Archive, Prices, Q1]", listing(noInstances));
        // the kind column offers the included kinds; picking one also hides the folders
        RootNode documents = new RootNode(sales);
        documents.addIncludeKind("CrystalReport");
        documents.addIncludeKind("Pdf");
        documents.getListColumns().add(new Column(ColumnDefinition.Kind));
        UINode node = list(root(documents, true));
        assertEquals("[Archive, Prices, Q1, Q2]", titles(node).toString());
        IColumn kind = (IColumn) node.getColumns().get(2);
        kind.getFilter().setFilteredBy(Collections.singleton(kind.getFilter().getFilterOptions().get(1)));
        assertEquals("[Prices]", relist(node, null, null, false));
    }

    public void testSearchesABranchByName() throws Exception
    {
        createSales();
        create("Pdf", "Q3 draft", archive);
        create("Pdf", "Q9", ROOT);
        UINode base = root(new RootNode(sales), true);
        IBranchDataSource bds = base.getBranchDataSource();
        List byName = Collections.singletonList(new BranchSearchCriteria("SI_NAME", "q", false, false));
        for (int i = 0; i < 2; i++)
        {
            boolean deep = i == 1;
            // the search node's data node gives the branch to search
            UINode search = NodeFactory.createSearchNode(base, base,
                new DataNode("Search", new Integer(sales), ModelUtil.KIND_SEARCH), bds, base.getContainerDataSource(),
                base.getColumns(), base.getContainerKinds(), base.getNodeFactory(), explorer.getUniqueCustomNodeId());
            assertEquals(deep ? "[Q1, Q2, Q3 draft]" : "[Q1, Q2]", relist(search, null, byName, deep));
            // the results act in the base node's branch
            assertSame(bds, ((UINode) search.getChildren().get(0)).getBranchDataSource());
        }
    }

    public void testCachesPagesAndTrimsTheOldestListing() throws Exception
    {
        explorer.setCachingMode(CachingMode.All);
        int big = create("Folder", "Big", ROOT);
        for (int i = 0; i < 12; i++)
        {
            create("Pdf", "Doc " + (char) ('a' + i), big);
        }
        UINode node = list(root(new RootNode(big), true));
        page(node, node.getPagingResult().moveToNextPage());
        assertEquals("[Doc k, Doc l]", names((List) node.getCachedPagedChildren().get(new Integer(1))));
        assertEquals(10, ((List) node.getCachedPagedChildren().get(new Integer(0))).size());
        // the cache holds 1000 nodes, each listing of 10 counting twice (shown and cached): the
        // 50th listing of 10 trims the oldest listing, and only that one
        UINode[] folders = new UINode[50];
        for (int i = 0; i < folders.length; i++)
        {
            int folder = create("Folder", "F" + i, ROOT);
            for (int j = 0; j < 10; j++)
            {
                create("Pdf", "Doc", folder);
            }
            folders[i] = list(root(new RootNode(folder), true));
        }
        assertNull(node.getChildren());
        assertTrue(node.getCachedPagedChildren().isEmpty());
        assertEquals(20, folders[0].getCacheCount());
        assertEquals(folders[49].getChildren(), folders[49].getCachedPagedChildren().get(new Integer(0)));
    }
}
