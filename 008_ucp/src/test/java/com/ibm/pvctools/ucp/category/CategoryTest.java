/*
 * Exercises category lists. Repository loads a CategoryList from the categories file named in the
 * configuration and saves it back, and the lists are matched against device profiles taken from
 * the classpath device index through UAProfAdapter. The first test points the configuration at a
 * writable copy of the categories file, so that save and reload can be checked. The second builds
 * a list from inline XML to show how invalid predicates and patterns behave.
 */
package com.ibm.pvctools.ucp.category;

import static com.ibm.pvctools.ucp.UcpTestSupport.*;
import static org.junit.Assert.*;

import com.ibm.pvctools.ucp.Profile;
import com.ibm.pvctools.ucp.Workspace;
import com.ibm.pvctools.ucp.engine.UAProfAdapter;

import java.io.File;
import java.util.Arrays;
import java.util.Collections;
import java.util.HashMap;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

/**
 * J8: categories of profiles, loaded from and saved to the configured repository.
 */
public class CategoryTest
{
    @Rule
    public TemporaryFolder tmp = new TemporaryFolder();

    /**
     * Each call builds a fresh adapter over the classpath device index and returns the profile
     * under key. The singleton map is copied into a mutable HashMap.
     */
    private static Profile device(Workspace ws, String key)
    {
        return new UAProfAdapter(ws, new HashMap<String, String>(
            Collections.singletonMap("repository_index", "classpath:///ucp/devices.xml")), "a").getProfile(key);
    }

    @Test
    public void categorizesProfilesAndSavesTheRepository() throws Exception
    {
        // The copy in the temporary folder gives save a writable target. The configuration's
        // classpath reference to the categories file is then replaced by the copy's file URI.
        File file = write(tmp.newFile("categories.xml"), read("classpath:///ucp/categories.xml"));
        Workspace ws = workspace(tmp.getRoot(), "classpath:///ucp/categories.xml", file.toURI().toString());
        Repository repository = new Repository(ws);
        CategoryList list = repository.load();
        Profile a = device(ws, "PhoneA");
        Profile b = device(ws, "PhoneB");

        // Categories nest. On the top list findFirstMatch stops at colour, and inside colour it
        // reaches the child colour-large. findAllMatches lists the child before its parent, then
        // mozilla.
        assertEquals("colour", list.findFirstMatch(a).getKey());
        assertEquals("colour-large", list.get("colour").findFirstMatch(a).getKey());
        assertEquals(Arrays.asList("colour-large", "colour", "mozilla"), list.findAllMatches(a).getKeys());
        assertEquals("monochrome", list.findFirstMatch(b).getKey());
        assertEquals(Arrays.asList("monochrome"), list.findAllMatches(b).getKeys());
        // getPath gives the keys from the top category down to this child.
        assertArrayEquals(new String[] { "colour", "colour-large" }, list.get("colour").get(0).getPath());

        // Removing mozilla and inserting wide at index 0 changes both the order of the list and
        // which category matches a first.
        list.remove("mozilla");
        list.add(0, new Category(ws, "<category key=\"wide\"><predicate schema=\"" + U + "\" component=\"HardwarePlatform\">"
            + "<greater-than><property name=\"ScreenSize\"/><simple-value type=\"dimension\">100x100</simple-value>"
            + "</greater-than></predicate></category>"));
        repository.save(list);

        // A new Repository reads the saved file, so these checks see only what save wrote. The
        // colour category still holds its single child.
        CategoryList reloaded = new Repository(ws).load();
        assertEquals(Arrays.asList("wide", "colour", "monochrome"), reloaded.getKeys());
        assertEquals("wide", reloaded.findFirstMatch(a).getKey());
        assertEquals(Arrays.asList("monochrome"), reloaded.findAllMatches(b).getKeys());
        assertEquals(1, reloaded.get("colour").size());
    }

    @Test
    public void badCategoriesAreSkippedAndBadExpressionsThrow() throws Exception
    {
        Workspace ws = workspace();
        // The typo category compares the text property Vendor with a number through less-than. The
        // any category has a predicate with neither schema nor component.
        CategoryList list = new CategoryList(ws, "<categories><category key=\"typo\"><predicate schema=\"" + U
            + "\" component=\"HardwarePlatform\"><less-than><property name=\"Vendor\"/><simple-value type=\"number\">3"
            + "</simple-value></less-than></predicate></category><category key=\"any\"><predicate><exists>"
            + "<property name=\"Model\"/></exists></predicate></category></categories>");
        Profile a = device(ws, "PhoneA");
        // findFirstMatch passes over the failing typo category and returns any, whereas evaluating
        // typo on its own throws CategoryException.
        assertEquals("any", list.findFirstMatch(a).getKey());
        try
        {
            list.get("typo").evaluate(a);
            fail();
        }
        catch (CategoryException expected)
        {
        }
        try
        {
            // The unbalanced pattern "(" makes building or evaluating the predicate throw
            // CategoryException.
            new Predicate(ws, "<predicate><match pattern=\"(\"><property name=\"Model\"/></match></predicate>").evaluate(a);
            fail();
        }
        catch (CategoryException expected)
        {
        }
    }
}
