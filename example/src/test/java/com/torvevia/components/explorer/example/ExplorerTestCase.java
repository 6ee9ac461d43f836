package com.torvevia.components.explorer.example;

import com.torvevia.components.explorer.model.actions.UREActionParameter;
import com.torvevia.components.explorer.model.impl.NodeFactory;
import com.torvevia.components.explorer.ui.impl.RootNode;
import com.torvevia.components.explorer.ui.impl.UINode;
import com.crystaldecisions.sdk.framework.StandInSession;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Iterator;
import java.util.List;

import junit.framework.TestCase;

/**
 * An explorer over a fresh stand-in server for each test, and the steps the tests share.
 */
public abstract class ExplorerTestCase extends TestCase
{
    protected static final String INFOOBJECTS = "CI_INFOOBJECTS";

    protected StandInSession session;
    protected ExampleExplorer explorer;

    /** Sales, in the root folder, holds the folder Archive and the report Q1 (see createSales). */
    protected int sales;
    protected int archive;
    protected int q1;

    protected void setUp() throws Exception
    {
        session = new StandInSession("alice");
        explorer = new ExampleExplorer(session);
    }

    /** Creates Sales in the root folder, with the folder Archive and the report Q1. */
    protected void createSales()
    {
        sales = create("Folder", "Sales", StandInSession.ROOT_FOLDER_ID);
        archive = create("Folder", "Archive", sales);
        q1 = create("CrystalReport", "Q1", sales);
    }

    /** Creates an object of the kind under the parent and returns its ID. */
    protected int create(String kind, String title, int parentId)
    {
        return session.createObject(INFOOBJECTS, kind, title, parentId);
    }

    /** Builds the UI node of a root node, as a folder or as a category. */
    protected UINode root(RootNode rootNode, boolean folder) throws Exception
    {
        List nodes = explorer.getNodeFactory().createUINodes(null, Collections.singletonList(rootNode), false, folder, true);
        return (UINode) nodes.get(0);
    }

    /** Lists the node's children (first page) and returns the node. */
    protected UINode list(UINode node) throws Exception
    {
        NodeFactory.refreshNode(explorer, node, false);
        return node;
    }

    /** The titles of the node's children, in order (none when it has no children list). */
    protected static List titles(UINode node)
    {
        List titles = new ArrayList();
        if (node.getChildren() == null)
        {
            return titles;
        }
        for (Iterator it = node.getChildren().iterator(); it.hasNext();)
        {
            titles.add(((UINode) it.next()).getTitle());
        }
        return titles;
    }

    protected static UINode child(UINode node, String title)
    {
        for (Iterator it = node.getChildren().iterator(); it.hasNext();)
        {
            UINode child = (UINode) it.next();
            if (title.equals(child.getTitle()))
            {
                return child;
            }
        }
        fail("no child " + title + " in " + titles(node));
        return null;
    }

    /** A node as the actions take it as a parameter. */
    protected static UREActionParameter.BranchDataSourceDataNode param(UINode node)
    {
        return new UREActionParameter.BranchDataSourceDataNode(node.getDataNode(), node.getBranchDataSource());
    }
}
