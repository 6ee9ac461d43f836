/*
 * Checks the WHERE and ORDER BY text that FolderBranchDataSource and CategoryBranchDataSource
 * produce. Each test first configures a data source through getBranchDataSource, passing the
 * tables, a filter, default and current sort lists, search criteria, an extra clause, a flag and a
 * localization interface. It then compares the clause built for a DataNode against an exact
 * string. Several tests call getBranchDataSource again on the same instance, so each call has to
 * replace the state left by the one before.
 */
package com.torvevia.components.explorer.model.impl;

import com.torvevia.components.explorer.model.ISAPInterface;
import com.torvevia.components.explorer.model.InstanceFilterEnum;
import com.torvevia.components.explorer.model.internal.BranchFilter;
import com.torvevia.components.explorer.model.internal.BranchSearchCriteria;
import com.torvevia.components.explorer.ui.impl.ComponentFactory;
import com.torvevia.components.explorer.ui.impl.RootNode;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import junit.framework.TestCase;

/**
 * The WHERE and ORDER BY clauses that the branch data sources build for a parent node.
 */
public class BranchDataSourceTest extends TestCase {

    private static final String[] TABLES = new String[] {"CI_INFOOBJECTS"};

    /**
     * The expected clauses show what this filter yields: a group of two ORed branches. One branch
     * holds the type lists, the owner and SI_INSTANCE=0, and the other holds the Folder container
     * kind with SI_INSTANCE=0.
     */
    private static BranchFilter reportFilter() {
        BranchFilter filter = new BranchFilter();
        filter.addContainerKind("Folder");
        filter.addTypeFilter("CrystalReport");
        filter.addTypeFilter("Pdf");
        filter.addExcludeTypeFilter("Shortcut");
        filter.setOwnerFilter("bob");
        filter.setInstanceFilter(InstanceFilterEnum.NoInstances);
        return filter;
    }

    /**
     * The assertions show that the value is wrapped in %, that _ and % in it are escaped as [_]
     * and [%], and that a single quote is doubled.
     */
    private static List search(String name) {
        return Collections.singletonList(new BranchSearchCriteria("SI_NAME", name, false, false));
    }

    public void testFolderChildrenOfParent() {
        FolderBranchDataSource ds = new FolderBranchDataSource();
        // With a null filter, no search, no extra clause and a false flag, only the parent
        // restriction is left.
        ds.getBranchDataSource(TABLES, null, new ArrayList(), new ArrayList(), new ArrayList(),
                null, false, null);
        assertEquals(" WHERE SI_PARENTID=23", ds.getSQLWhereClause(new DataNode("Sales", new Integer(23), "Folder")));
        // a node without a repository ID restricts nothing
        assertEquals(" WHERE ", ds.getSQLWhereClause(new DataNode("Custom", new Integer(-1), "Folder")));
    }

    public void testFolderDescendantsWithFiltersAndSearch() {
        FolderBranchDataSource ds = new FolderBranchDataSource();
        ds.getBranchDataSource(TABLES, reportFilter(), new ArrayList(), new ArrayList(),
                search("sa_les%"), "SI_NAME != 'x'", true, null);
        assertEquals(" WHERE SI_ANCESTOR=23 AND ((SI_KIND IN ('CrystalReport','Pdf') AND SI_KIND NOT IN ('Shortcut')"
                + " AND SI_OWNER='bob' AND SI_INSTANCE=0) OR (SI_KIND IN ('Folder') AND SI_INSTANCE=0))"
                + " AND (SI_NAME LIKE '%sa[_]les[%]%') AND (SI_NAME != 'x')",
                ds.getSQLWhereClause(new DataNode("Sales", new Integer(23), "Folder")));
        // a new filter without owner and instance filters drops the old ones
        BranchFilter reports = new BranchFilter();
        reports.addTypeFilter("CrystalReport");
        // The same instance is reconfigured, so the owner, instance and container parts from the
        // earlier call must be gone, and the false flag brings SI_PARENTID back.
        ds.getBranchDataSource(TABLES, reports, new ArrayList(), new ArrayList(), new ArrayList(), null, false, null);
        assertEquals(" WHERE SI_PARENTID=23 AND ((SI_KIND IN ('CrystalReport')))",
                ds.getSQLWhereClause(new DataNode("Sales", new Integer(23), "Folder")));
    }

    public void testFolderInstancesOnlyAndLocalization() {
        BranchFilter filter = new BranchFilter();
        filter.setInstanceFilter(InstanceFilterEnum.OnlyInstances);
        FolderBranchDataSource ds = new FolderBranchDataSource();
        ds.getBranchDataSource(TABLES, filter, new ArrayList(), new ArrayList(), new ArrayList(),
                null, false, new ISAPInterface() {
                    public boolean isSupportLocalizedObjects() {
                        return true;
                    }

                    public String getLanguageCode() {
                        return "en";
                    }
                });
        // OnlyInstances becomes SI_INSTANCE=1, and because no container kind was added there is
        // only one branch.
        assertEquals(" WHERE SI_PARENTID=7 AND ((SI_INSTANCE=1)) AND Orphans(\"SI_NAME='CrystalReport-CrystalReport(Loc)'\")",
                ds.getSQLWhereClause(new DataNode("Sales", new Integer(7), "Folder")));
    }

    public void testCategoryContents() {
        CategoryBranchDataSource ds = new CategoryBranchDataSource();
        ds.getBranchDataSource(TABLES, reportFilter(), new ArrayList(), new ArrayList(),
                search("it's"), null, false, null);
        // A category parent is matched through CHILDREN on its ID 42, and the doubled quote in
        // it''s shows the escaping of the search value.
        assertEquals(" WHERE (CHILDREN(\"SI_NAME='Category-Document' OR SI_NAME='Folder Hierarchy'\",\"SI_ID=42\"))"
                + " AND ((SI_KIND IN ('CrystalReport','Pdf') AND SI_KIND NOT IN ('Shortcut') AND SI_OWNER='bob'"
                + " AND SI_INSTANCE=0) OR (SI_KIND IN ('Folder') AND SI_INSTANCE=0)) AND (SI_NAME LIKE '%it''s%')",
                ds.getSQLWhereClause(new DataNode("Finance", new Integer(42), "Category")));
    }

    public void testCategoryDescendants() {
        CategoryBranchDataSource ds = new CategoryBranchDataSource();
        ds.getBranchDataSource(TABLES, null, new ArrayList(), new ArrayList(), new ArrayList(),
                "SI_INSTANCE=0", true, null);
        // For a category, the true flag widens CHILDREN to SI_ID=42 OR SI_ANCESTOR=42 and adds OR
        // SI_ANCESTOR=42 outside it.
        assertEquals(" WHERE (CHILDREN(\"SI_NAME='Category-Document'\",\"SI_ID=42 OR SI_ANCESTOR=42\") OR SI_ANCESTOR=42)"
                + " AND (SI_INSTANCE=0)",
                ds.getSQLWhereClause(new DataNode("Finance", new Integer(42), "Category")));
    }

    public void testOrderByContainersFirstThenColumn() {
        FolderBranchDataSource ds = new FolderBranchDataSource();
        RootNode root = new RootNode(23);
        root.clearContainerKinds();
        root.addContainerKind("Folder");
        root.setShowContainerTypesFirst(true);
        List defaults = ComponentFactory.createDefaultSortCriteria(ds, root);
        // The root sets containers first, so the default sort begins with the SI_KIND CUSTOM term.
        // The expected SI_ID ASC at the end orders rows whose kind and name are equal.
        ds.getBranchDataSource(TABLES, null, defaults, defaults, new ArrayList(), null, false, null);
        assertEquals(" ORDER BY SI_KIND CUSTOM('Folder'),SI_NAME ASC,SI_ID ASC", ds.getSQLOrderByClause());

        // a column sorted descending leads; the containers stay first and the duplicate name goes
        List byName = Collections.singletonList(new BranchSortCriteria("SI_NAME", false));
        List sort = ComponentFactory.createSortCriteria(ds, byName);
        ds.getBranchDataSource(TABLES, null, defaults, sort, new ArrayList(), null, false, null);
        assertEquals(" ORDER BY SI_KIND CUSTOM('Folder'),SI_NAME DESC,SI_ID ASC", ds.getSQLOrderByClause());

        // An empty current sort list gives an empty ORDER BY clause, even though defaults are
        // passed.
        ds.getBranchDataSource(TABLES, null, defaults, new ArrayList(), new ArrayList(), null, false, null);
        assertEquals("", ds.getSQLOrderByClause());
    }
}
