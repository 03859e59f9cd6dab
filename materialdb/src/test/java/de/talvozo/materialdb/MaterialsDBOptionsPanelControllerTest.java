/*
 * Tests the Materials DB options page through its layer registration, calling the controller in
 * the order the Options dialog uses: getComponent(), update(), edits through the Swing widgets,
 * then applyChanges() or cancel(). Each test starts from cleared module preferences. The checkbox,
 * path field and open button are read by their child index on the page, so the tests depend on the
 * panel's component order.
 */
package de.talvozo.materialdb;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import java.io.File;
import java.util.ArrayList;
import java.util.List;
import java.util.prefs.Preferences;

import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JComponent;
import javax.swing.JTextField;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.netbeans.spi.options.OptionsPanelController;
import org.openide.filesystems.FileObject;
import org.openide.filesystems.FileUtil;
import org.openide.util.Lookup;
import org.openide.util.NbPreferences;

/**
 * Drives the registered controller as the Options dialog does: getComponent(), update(), edits,
 * applyChanges().
 */
public class MaterialsDBOptionsPanelControllerTest {
    @Rule
    public TemporaryFolder tmp = new TemporaryFolder();

    /**
     * Taking the controller from this registration entry tests the SubRegistration annotation, not
     * just a directly constructed instance.
     */
    private final FileObject registration = FileUtil.getConfigFile("OptionsDialog/Advanced/MaterialsDB.instance");
    /**
     * This is the same preferences node the panel's module maps to, so the tests can seed and
     * clear the stored values.
     */
    private final Preferences prefs = NbPreferences.forModule(MaterialsDBOptionsPanel.class);
    private MaterialsDBOptionsPanelController controller;
    private JCheckBox useFile;
    private JTextField path;
    private JButton openFile;

    @Before
    public void openPage() throws Exception {
        // Clearing first makes every test start from the defaults: an unchecked box and an empty
        // path.
        prefs.clear();
        open();
    }

    private void open() {
        controller = (MaterialsDBOptionsPanelController) registration.getAttribute("controller");
        JComponent page = controller.getComponent(Lookup.EMPTY);
        // update() runs after getComponent(), as in the dialog, so the widgets show the stored
        // values before they are read.
        controller.update();
        // Children 0, 1 and 2 must be the checkbox, field and button; reordering the panel's
        // layout makes these casts fail.
        useFile = (JCheckBox) page.getComponent(0);
        path = (JTextField) page.getComponent(1);
        openFile = (JButton) page.getComponent(2);
    }

    @Test
    public void updateShowsTheStoredValues() {
        assertEquals("Materials DB", registration.getAttribute("displayName"));
        assertFalse(useFile.isSelected());
        assertEquals("", path.getText());
        assertFalse(path.isEnabled());
        assertFalse(openFile.isEnabled());

        // Seeding the values after the page is open shows that a second update() re-reads storage
        // instead of keeping the first load.
        prefs.putBoolean("MaterialsDBOptions.useFile", true);
        prefs.put("MaterialsDBOptions.path", "/some/db.talvozo");
        controller.update();
        assertTrue(useFile.isSelected());
        assertEquals("/some/db.talvozo", path.getText());
        assertTrue(path.isEnabled());
        assertTrue(openFile.isEnabled());
        // The text change made by load() must not count as an edit.
        assertFalse(controller.isChanged());
    }

    @Test
    public void checkboxClickTogglesTheFieldAndMarksTheChange() {
        List<String> fired = new ArrayList<>();
        controller.addPropertyChangeListener(e -> fired.add(e.getPropertyName()));

        // doClick() runs the checkbox's listeners as a real click would, so it must both enable
        // the widgets and mark the page changed.
        useFile.doClick();
        assertTrue(path.isEnabled());
        assertTrue(openFile.isEnabled());
        assertTrue(controller.isChanged());
        assertTrue(fired.contains(OptionsPanelController.PROP_CHANGED));
        assertTrue(fired.contains(OptionsPanelController.PROP_VALID));

        useFile.doClick();
        assertFalse(path.isEnabled());
        assertFalse(openFile.isEnabled());
    }

    @Test
    public void pathMustBeAnExistingFileOnlyWhileInUse() throws Exception {
        File db = tmp.newFile("db.talvozo");
        useFile.doClick();
        // While the file is in use, an empty path, a missing file and a directory are all invalid;
        // only an existing regular file passes.
        assertFalse(controller.isValid());
        path.setText(new File(tmp.getRoot(), "missing.talvozo").getPath());
        assertFalse(controller.isValid());
        path.setText(tmp.getRoot().getPath());
        assertFalse(controller.isValid());
        path.setText(db.getPath());
        assertTrue(controller.isValid());

        // Once the box is unchecked the path is ignored, so even a missing relative name is valid.
        path.setText("missing.talvozo");
        useFile.doClick();
        assertTrue(controller.isValid());
    }

    @Test
    public void appliedValuesComeBackAndCancelKeepsThem() {
        useFile.doClick();
        path.setText("/some/db.talvozo");
        controller.applyChanges();
        assertFalse(controller.isChanged());

        useFile.doClick();
        path.setText("/other.talvozo");
        // cancel() stores nothing, so reopening the page shows the applied values and not these
        // later, unapplied edits.
        controller.cancel();

        open();
        assertTrue(useFile.isSelected());
        assertEquals("/some/db.talvozo", path.getText());
    }

}
