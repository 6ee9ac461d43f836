package com.torvevia.components.explorer.model.internal;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import junit.framework.TestCase;

/**
 * How the path columns render a path whose top folders are the repository's own.
 */
public class PathFormatterTest extends TestCase {

    public void testRootFolderAtTheTopReadsFolders() {
        // nearest parent first, as the path columns build it
        List path = new ArrayList(Arrays.asList(new PathFormatter.SIPath[] {
            new PathFormatter.SIPath(1002, "Archive", 1), new PathFormatter.SIPath(1001, "Sales", 1),
            new PathFormatter.SIPath(23, "Root Folder", 1) }));
        assertEquals("Folders/Sales/Archive", PathFormatter.renderSIPath(null, null, path));
    }
}
