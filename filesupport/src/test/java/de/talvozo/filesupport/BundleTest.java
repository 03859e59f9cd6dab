/*
 * Checks that the generated Bundle accessor returns the file template's display name text.
 */
package de.talvozo.filesupport;

import static org.junit.Assert.assertEquals;

import org.junit.Test;

public class BundleTest {

    @Test
    public void displayNameComesFromTheBundle() {
        assertEquals("talvoZo File", Bundle.talvoZoFiletemplate_displayName());
    }

}
