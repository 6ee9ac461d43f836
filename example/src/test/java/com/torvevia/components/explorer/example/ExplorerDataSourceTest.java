package com.torvevia.components.explorer.example;

import com.torvevia.components.explorer.model.IColumn;
import com.torvevia.components.explorer.model.ILocalizable;
import com.torvevia.components.explorer.model.ISAPInterface;
import com.torvevia.components.explorer.model.StateInfo;
import com.torvevia.components.explorer.model.impl.ColumnDefinition;
import com.torvevia.components.explorer.model.impl.DataNode;
import com.torvevia.components.explorer.model.impl.IUniversalExplorerDataSource;
import com.torvevia.components.explorer.ui.impl.Column;
import com.torvevia.components.explorer.ui.impl.RootNode;
import com.torvevia.components.explorer.ui.impl.UINode;
import com.crystaldecisions.sdk.framework.StandInSession;

import java.text.DateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.Date;
import java.util.Hashtable;
import java.util.Iterator;
import java.util.List;
import java.util.ListResourceBundle;
import java.util.Locale;
import java.util.ResourceBundle;
import java.util.TimeZone;

/**
 * What the SDK data source computes for a host: the cells of its columns, objects found by ID
 * and CUID with their paths, the icons and names of plugins, and the state restored after the
 * explorer's references were lost.
 */
public class ExplorerDataSourceTest extends ExplorerTestCase
{
    private static final int ROOT = StandInSession.ROOT_FOLDER_ID;

    /** The values of a listed node's cells, one per column of its parent. */
    private static List cells(UINode parent, UINode node)
    {
        // Values come out in the parent's column order, so an index into this list names a column,
        // for example 11 for Availability in the report test.
        List values = new ArrayList();
        for (Iterator it = parent.getColumns().iterator(); it.hasNext();)
        {
            values.add(((IColumn) it.next()).render(node).getValue());
        }
        return values;
    }

    /** The names of the data nodes, in order. */
    private static String names(List dataNodes)
    {
        // Lookups return DataNodes rather than UINodes, so their names are collected directly.
        List names = new ArrayList();
        for (Iterator it = dataNodes.iterator(); it.hasNext();)
        {
            names.add(((DataNode) it.next()).getName());
        }
        return names.toString();
    }

    public void testRendersTheCellsOfAReport() throws Exception
    {
        int sales = create("Folder", "Sales", ROOT);
        int archive = create("Folder", "Archive", sales);
        int report = create("CrystalReport", "Q1", archive);
        // One fixed instant serves both timestamps, so a single formatted string is expected for
        // both date cells.
        Date date = new Date(1700000000000L);
        session.setProperty(report, "SI_OWNER", "bob");
        // The newline is rendered as a space, giving the Description cell Revenue by region.
        session.setProperty(report, "SI_DESCRIPTION", "Revenue\nby region");
        session.setProperty(report, "SI_CREATION_TIME", date);
        session.setProperty(report, "SI_UPDATE_TS", date);
        session.setProperty(report, "SI_IS_SCHEDULABLE", Boolean.TRUE);
        // The InstanceCount cell renders this count as the string 5.
        session.setProperty(report, "SI_CHILDREN", new Integer(5));
        session.setProperty(report, "SI_KEYWORD", "sales, q1");
        session.setProperty(report, "SI_MARKED_AS_READ", Boolean.TRUE);
        // With the schedule type below these give the Success and Daily cells asserted later.
        session.setProperty(report, "SI_SCHEDULE_STATUS", new Integer(1));
        session.setProperty(report, "SI_SCHEDULEINFO.SI_SCHEDULE_TYPE", new Integer(2));
        session.setProperty(report, "SI_SCHEDULEINFO.SI_SUBMITTER", "carol");
        session.relate("Category-Document", create("Category", "Quarterly", 0), report);
        session.relate("Category-Document", create("Category", "Finance", 0), report);
        // The registered plugin name becomes the Kind cell, Crystal Report; no icons are needed
        // here.
        session.registerPlugin("CrystalReport", "Crystal Report", null, null);
        ColumnDefinition[] columns = { ColumnDefinition.Name, ColumnDefinition.Kind, ColumnDefinition.Owner,
            ColumnDefinition.Description, ColumnDefinition.CreationTime, ColumnDefinition.UpdateTime,
            ColumnDefinition.InstanceCount, ColumnDefinition.Category, ColumnDefinition.Keyword,
            ColumnDefinition.MarkedAsRead, ColumnDefinition.ScheduleStatus, ColumnDefinition.Availability,
            ColumnDefinition.Path, ColumnDefinition.Submitter };
        RootNode rootNode = new RootNode(archive);
        // Clearing the defaults makes the listing's columns exactly these fourteen, in this order,
        // matching the expected list one for one.
        rootNode.getListColumns().clear();
        for (int i = 0; i < columns.length; i++)
        {
            rootNode.getListColumns().add(new Column(columns[i]));
        }
        UINode folder = list(root(rootNode, true));
        // dates in the user's time zone (UTC on the stand-in)
        DateFormat format = DateFormat.getDateTimeInstance(DateFormat.MEDIUM, DateFormat.SHORT, Locale.ENGLISH);
        format.setTimeZone(TimeZone.getTimeZone("UTC"));
        String time = format.format(date);
        // Categories appear in the order they were related, and the path starts from Folders above
        // Sales.
        assertEquals(Arrays.asList(new String[] { "Q1", "Crystal Report", "bob", "Revenue by region", time, time, "5",
            "Quarterly, Finance", "sales, q1", "true", "Success", "Daily", "Folders/Sales/Archive", "carol" }),
            cells(folder, child(folder, "Q1")));

        // a calendar schedule (type 8 without run days, or 9) shows the title of its calendar template
        int calendar = session.createObject("CI_SYSTEMOBJECTS", "Calendar", "Month ends", 0);
        session.setProperty(report, "SI_SCHEDULEINFO.SI_SCHEDULE_TYPE", new Integer(8));
        session.setProperty(report, "SI_SCHEDULEINFO.SI_RUN_ON_TEMPLATE", new Integer(calendar));
        // Listing again makes the cells read the changed schedule properties; index 11 is
        // Availability.
        list(folder);
        assertEquals("Month ends", cells(folder, child(folder, "Q1")).get(11));
        // The run-on template property is still set from before, so type 9 reuses the same
        // calendar.
        session.setProperty(report, "SI_SCHEDULEINFO.SI_SCHEDULE_TYPE", new Integer(9));
        list(folder);
        assertEquals("Month ends", cells(folder, child(folder, "Q1")).get(11));
    }

    public void testFindsObjectsByIdAndCuidAndTheirPaths() throws Exception
    {
        int sales = create("Folder", "Sales", ROOT);
        int archive = create("Folder", "Archive", sales);
        int report = create("CrystalReport", "Q1", archive);
        // A folder under the session user's favorites; its path further down starts with the
        // user's name, alice.
        int mine = create("Folder", "Mine", session.getUserInfo().getPersonalObjectID("FavoritesFolder"));
        IUniversalExplorerDataSource ds = explorer.getDataSource();
        // Columns are built from a root node's default list columns with no parent node.
        List columns = explorer.getNodeFactory().createColumns(null, new RootNode(sales).getListColumns(), false);
        // in the order asked for; what is not on the server is left out
        assertEquals("[Q1, Sales]", names(ds.getDataNodesFromID(Arrays.asList(new Integer[] {
            new Integer(report), new Integer(999), new Integer(sales) }), columns, null, false)));
        // The unknown CUID nothing is skipped rather than failing the lookup.
        assertEquals("[Archive]", names(ds.getDataNodesFromCUID(Arrays.asList(new String[] { "nothing", "CUID" + archive }),
            columns, null, false)));
        Hashtable both = ds.getDataNodesFromIDAndCUID(Collections.singletonList(new Integer(report)),
            Collections.singletonList("CUID" + sales), columns, Collections.singleton("Folder"), true);
        // each under its ID and its CUID, with whether it holds folders
        assertEquals(4, both.size());
        // The same DataNode instance is stored under both keys, not an equal copy.
        assertSame(both.get(new Integer(sales)), both.get("CUID" + sales));
        // Sales holds the folder Archive, which is of the requested Folder kind, so its flag is
        // TRUE; the report holds no folder, so its flag is FALSE.
        assertEquals(Boolean.TRUE, ((DataNode) both.get(new Integer(sales))).getProperty(DataNode.SI_HAS_CHILDREN));
        assertEquals(Boolean.FALSE, ((DataNode) both.get("CUID" + report)).getProperty(DataNode.SI_HAS_CHILDREN));
        // the path runs from the top, below the root folder, to the object
        assertEquals("[Sales, Archive, Q1]", names(ds.getFullPathByID(new Integer(report), columns)));
        assertEquals("[Sales, Archive, Q1]", names(ds.getFullPathByCUID("CUID" + report, columns)));
        assertEquals("[alice, Mine]", names(ds.getFullPathByCUID("CUID" + mine, columns)));
        // An unknown ID gives an empty path, not null or an exception.
        assertTrue(ds.getFullPathByID(new Integer(999), columns).isEmpty());
    }

    public void testGivesPluginIconsAndNames() throws Exception
    {
        // The first array is the plain icon and the second the expanded one, as the two lookups
        // below show; kinds are asked for with a CrystalEnterprise prefix.
        session.registerPlugin("CrystalReport", "Crystal Report", new byte[] { 1, 2 }, new byte[] { 3 });
        // No expanded icon is given for Pdf, which the fallback assertion below relies on.
        session.registerPlugin("Pdf", "Adobe PDF", new byte[] { 4 }, null);
        IUniversalExplorerDataSource ds = explorer.getDataSource();
        assertTrue(Arrays.equals(new byte[] { 1, 2 }, ds.getImage("CrystalEnterprise.CrystalReport", false)));
        assertTrue(Arrays.equals(new byte[] { 3 }, ds.getImage("CrystalEnterprise.CrystalReport", true)));
        // an expanded node without a picture of its own takes the plain one
        assertTrue(Arrays.equals(new byte[] { 4 }, ds.getImage("CrystalEnterprise.Pdf", true)));
        assertEquals("Adobe PDF", ds.getPluginName("CrystalEnterprise.Pdf"));
    }

    public void testRestoresTheStateOfDataSourcesAndColumns() throws Exception
    {
        int folder = create("Folder", "Reports", ROOT);
        int report = create("CrystalReport", "Report", folder);
        // Bericht is related to Report as its localized copy; until localization is enabled both
        // are listed.
        session.relate("CrystalReport-CrystalReport(Loc)", report, create("CrystalReport", "Bericht", folder));
        RootNode rootNode = new RootNode(folder);
        rootNode.getListColumns().add(new Column(ColumnDefinition.Kind));
        UINode node = list(root(rootNode, true));
        assertEquals("[Bericht, Report]", titles(node).toString());
        // a data source that lost the explorer works again once restored
        IUniversalExplorerDataSource ds = explorer.getDataSource();
        // Clearing both references leaves the data source without the explorer it needs to render
        // cells.
        ds.setLocalizable(null);
        ds.setSapInterface(null);
        // The explorer supplies both the localizable and the SAP interface.
        ds.restoreState(new StateInfo(explorer, explorer));
        // Index 2 is the added Kind column, which renders again after the restore.
        assertEquals("CrystalReport", cells(list(node), child(node, "Report")).get(2));
        // a branch data source with localized objects leaves out the localized copies
        ISAPInterface localized = new ISAPInterface()
        {
            public boolean isSupportLocalizedObjects()
            {
                return true;
            }

            public String getLanguageCode()
            {
                return "de";
            }
        };
        // With localized objects supported, the branch drops the localized copy Bericht and keeps
        // Report.
        node.getBranchDataSource().restoreState(new StateInfo(explorer, localized));
        assertEquals("[Report]", titles(list(node)).toString());
        // a column takes its texts from the restored localizable
        final ResourceBundle german = new ListResourceBundle()
        {
            // The German bundle defines only the Name column's header key.
            protected Object[][] getContents()
            {
                return new Object[][] { { "column.name.header", "Titel" } };
            }
        };
        ILocalizable localizable = new ILocalizable()
        {
            public Locale getPreferredViewingLocale()
            {
                return Locale.GERMAN;
            }

            public Locale getProductLocale()
            {
                return Locale.GERMAN;
            }

            public ResourceBundle getBundle(String name)
            {
                // Every bundle name resolves to the German bundle.
                return german;
            }
        };
        // The Name column sits at index 1, as its Title header shows.
        IColumn name = (IColumn) node.getColumns().get(1);
        assertEquals("Title", name.renderHeader().getValue());
        name.restoreState(new StateInfo(localizable, explorer));
        assertEquals("Titel", name.renderHeader().getValue());
        // Cell values come from the object itself, so restoring the localizable changes the header
        // but not the title.
        assertEquals("Report", name.render(child(node, "Report")).getValue());
    }
}
