/*
 * Runs the example's main with System.out redirected into a buffer, then checks the printed text
 * for the custom tree node, a full listing row, the view action line, and the created folder
 * appearing after the creation message.
 */
package com.torvevia.components.explorer.example;

import java.io.ByteArrayOutputStream;
import java.io.PrintStream;

import junit.framework.TestCase;

/**
 * The example's main runs through and shows the repository it made.
 */
public class ExampleExplorerTest extends TestCase
{
    public void testMainPrintsTreeListingAndActions() throws Exception
    {
        PrintStream out = System.out;
        ByteArrayOutputStream buffer = new ByteArrayOutputStream();
        // Autoflush makes each println reach the buffer before it is read.
        System.setOut(new PrintStream(buffer, true));
        try
        {
            ExampleExplorer.main(new String[0]);
        }
        finally
        {
            // Restored in finally, so a failure inside main does not leave later tests writing
            // into the buffer.
            System.setOut(out);
        }
        String printed = buffer.toString();
        // A result greater than zero also rules out -1; the text cannot start at index 0 because a
        // heading and indent come first.
        assertTrue(printed, printed.indexOf("Recent [Folder") > 0);
        assertTrue(printed, printed.indexOf("| Q1 Revenue | CrystalReport | bob | Revenue by region | Quarterly") > 0);
        assertTrue(printed, printed.indexOf("view (View)") > 0);
        // Fails both when the row is missing, since -1 is smaller than any found index, and when
        // it appears only in the listing printed before the folder was created.
        assertTrue(printed, printed.indexOf("| Forecasts | Folder | alice") > printed.indexOf("Created the folder"));
    }
}
