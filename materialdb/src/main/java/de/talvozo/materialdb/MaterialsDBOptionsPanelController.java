/*
 * Backs the Materials DB options page by creating one MaterialsDBOptionsPanel on first use and
 * asking it to load, store and validate its values. The panel calls changed() on each edit, which
 * sets a dirty flag and notifies the Options dialog's listeners. update() and applyChanges() clear
 * that flag after loading or storing, so isChanged() covers only edits made since the last load or
 * apply.
 */
package de.talvozo.materialdb;

import java.beans.PropertyChangeListener;
import java.beans.PropertyChangeSupport;

import javax.swing.JComponent;

import org.netbeans.spi.options.OptionsPanelController;
import org.openide.util.HelpCtx;
import org.openide.util.Lookup;

/**
 * The Materials DB page under Tools > Options > Miscellaneous; it hands out the panel and tells the
 * Options dialog when the panel has been edited.
 */
@OptionsPanelController.SubRegistration(
        id = "MaterialsDB",
        displayName = "#AdvancedOption_DisplayName_MaterialsDB")
public final class MaterialsDBOptionsPanelController extends OptionsPanelController {
    private final PropertyChangeSupport pcs = new PropertyChangeSupport(this);
    /**
     * Created by the first getPanel() call and reused after that, so every dialog callback works
     * on the same panel.
     */
    private MaterialsDBOptionsPanel panel;
    private boolean changed;

    @Override
    public void update() {
        getPanel().load();
        // load() reports its own text change, which is not an edit.
        changed = false;
    }

    @Override
    public void applyChanges() {
        getPanel().store();
        changed = false;
    }

    @Override
    public void cancel() {
        // Nothing is stored before applyChanges(), so there is nothing to undo.
    }

    @Override
    public boolean isValid() {
        return getPanel().valid();
    }

    @Override
    public boolean isChanged() {
        return changed;
    }

    @Override
    public HelpCtx getHelpCtx() {
        return null;
    }

    @Override
    public JComponent getComponent(Lookup masterLookup) {
        return getPanel();
    }

    @Override
    public void addPropertyChangeListener(PropertyChangeListener l) {
        pcs.addPropertyChangeListener(l);
    }

    @Override
    public void removePropertyChangeListener(PropertyChangeListener l) {
        pcs.removePropertyChangeListener(l);
    }

    private MaterialsDBOptionsPanel getPanel() {
        if (panel == null) {
            panel = new MaterialsDBOptionsPanel(this);
        }
        return panel;
    }

    /**
     * Called by the panel on every edit.
     */
    void changed() {
        // PROP_CHANGED fires only on the first edit after an update() or applyChanges(), because
        // later edits find the flag already set.
        if (!changed) {
            changed = true;
            pcs.firePropertyChange(OptionsPanelController.PROP_CHANGED, false, true);
        }
        // This fires on every edit with null old and new values, which PropertyChangeSupport never
        // treats as equal. The dialog therefore re-checks isValid() after each keystroke or click.
        pcs.firePropertyChange(OptionsPanelController.PROP_VALID, null, null);
    }

}
