/*
 * Lets the user turn on a materials database file and pick its path, and saves both settings as
 * module preferences. The checkbox and path field are read from and written to the preferences
 * "MaterialsDBOptions.useFile" and "MaterialsDBOptions.path" by load() and store(). Every checkbox
 * click and every change to the field's document, whether typed, chosen in the file dialog or set
 * by load(), calls controller.changed(). valid() checks the path only while the checkbox is
 * selected, and the field and browse button are enabled only then.
 */
package de.talvozo.materialdb;

import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.io.File;

import javax.swing.GroupLayout;
import javax.swing.ImageIcon;
import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JPanel;
import javax.swing.JTextField;
import javax.swing.LayoutStyle;
import javax.swing.event.DocumentEvent;
import javax.swing.event.DocumentListener;
import javax.swing.filechooser.FileFilter;

import org.openide.awt.Mnemonics;
import org.openide.filesystems.FileChooserBuilder;
import org.openide.util.NbBundle;
import org.openide.util.NbPreferences;

/**
 * Options panel for choosing an .talvozo file as the materials database; any edit is reported to the
 * controller.
 */
final class MaterialsDBOptionsPanel extends JPanel implements DocumentListener {
    /**
     * Gets a changed() call on every edit so it can track unsaved state and recheck valid().
     */
    private final MaterialsDBOptionsPanelController controller;
    private JTextField filenameTextField;
    private JButton openFileButton;
    private JCheckBox useFileCheckBox;

    MaterialsDBOptionsPanel(MaterialsDBOptionsPanelController controller) {
        this.controller = controller;
        initComponents();
        // The listener is added after initComponents(), so the bundle's initial text does not
        // notify the controller, but each later setText() does, including the one in load().
        filenameTextField.getDocument().addDocumentListener(this);
    }

    private void initComponents() {
        useFileCheckBox = new JCheckBox();
        filenameTextField = new JTextField();
        openFileButton = new JButton();
        Mnemonics.setLocalizedText(useFileCheckBox, NbBundle.getMessage(MaterialsDBOptionsPanel.class, "MaterialsDBOptionsPanel.useFileCheckBox.text")); // NOI18N
        useFileCheckBox.setToolTipText(NbBundle.getMessage(MaterialsDBOptionsPanel.class, "MaterialsDBOptionsPanel.useFileCheckBox.toolTipText")); // NOI18N
        useFileCheckBox.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent evt) {
                useFileCheckBoxActionPerformed(evt);
            }
        });

        // Placeholder text only; load() replaces it with the stored path.
        filenameTextField.setText(NbBundle.getMessage(MaterialsDBOptionsPanel.class, "MaterialsDBOptionsPanel.filenameTextField.text")); // NOI18N
        openFileButton.setIcon(new ImageIcon(getClass().getResource("/de/talvozo/materialdb/resources/fileopen.png"))); // NOI18N
        Mnemonics.setLocalizedText(openFileButton, NbBundle.getMessage(MaterialsDBOptionsPanel.class, "MaterialsDBOptionsPanel.openFileButton.text")); // NOI18N
        // Zero margin keeps the icon button no taller than the text field beside it.
        openFileButton.setMargin(new Insets(0, 0, 0, 0));
        openFileButton.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent evt) {
                openFileButtonActionPerformed(evt);
            }
        });

        // Horizontally the text field takes all spare width while the button keeps its preferred
        // size. Vertically the field stays at preferred height and the last growable gap takes
        // extra space, so the controls stay at the top.
        GroupLayout layout = new GroupLayout(this);
        this.setLayout(layout);
        layout.setHorizontalGroup(
            layout.createParallelGroup(GroupLayout.Alignment.LEADING)
            .addGroup(layout.createSequentialGroup()
                .addContainerGap()
                .addGroup(layout.createParallelGroup(GroupLayout.Alignment.LEADING)
                    .addComponent(useFileCheckBox, GroupLayout.DEFAULT_SIZE, 549, Short.MAX_VALUE)
                    .addGroup(layout.createSequentialGroup()
                        .addComponent(filenameTextField)
                        .addPreferredGap(LayoutStyle.ComponentPlacement.RELATED)
                        .addComponent(openFileButton)))
                .addContainerGap())
        );
        layout.setVerticalGroup(
            layout.createParallelGroup(GroupLayout.Alignment.LEADING)
            .addGroup(layout.createSequentialGroup()
                .addContainerGap()
                .addComponent(useFileCheckBox)
                .addPreferredGap(LayoutStyle.ComponentPlacement.RELATED)
                .addGroup(layout.createParallelGroup(GroupLayout.Alignment.LEADING)
                    .addComponent(openFileButton)
                    .addComponent(filenameTextField, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE))
                .addContainerGap(GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE))
        );
    }

    /**
     * Selection is part of the stored state, so the controller is told even though no text
     * changed.
     */
    private void useFileCheckBoxActionPerformed(ActionEvent evt) {
        filenameTextField.setEnabled(useFileCheckBox.isSelected());
        openFileButton.setEnabled(useFileCheckBox.isSelected());
        controller.changed();
    }

    private void openFileButtonActionPerformed(ActionEvent evt) {
        // The dialog opens in the user's home directory. The "materialdb-dir" key identifies this
        // chooser to the platform's file chooser builder.
        File basePath = new File(System.getProperty("user.home"));
        File file = new FileChooserBuilder("materialdb-dir")
            .setTitle(NbBundle.getMessage(MaterialsDBOptionsPanel.class, "OpenFileDialog.Title"))
            .setDefaultWorkingDirectory(basePath)
            .setFileFilter(new FileFilter() {
            @Override
            public boolean accept(File f) {
                String name = f.getName().toLowerCase();
                // && binds tighter than ||, so .talvozo files always show while directories show
                // only if not hidden; the extension check ignores case, so "DB.TALVOZO" also
                // matches.
                return name.endsWith(".talvozo") || f.isDirectory() && !f.isHidden();
            }

            @Override
            public String getDescription() {
                return NbBundle.getMessage(MaterialsDBOptionsPanel.class, "OpenFileDialog.Description");
            }
        })
            .setSelectionApprover(new FileChooserBuilder.SelectionApprover() {
            @Override
            public boolean approve(File[] selection) {
                // Only a single selection can be approved, and its name must end in .talvozo.
                if (selection.length > 1) {
                    return false;
                } else {
                    return selection[0].getName().toLowerCase().endsWith(".talvozo");
                }
            }
        })
            .setApproveText(NbBundle.getMessage(MaterialsDBOptionsPanel.class, "OpenFileDialog.ApproveText"))
            .setFileHiding(true)
            .showOpenDialog();
        // A cancelled dialog gives null and leaves the field as it was. A chosen file's absolute
        // path replaces the text, which fires document events and so notifies the controller.
        if (file != null) {
            filenameTextField.setText(file.getAbsolutePath());
        }
    }

    void load() {
        // With nothing stored, the checkbox is off and the path is empty.
        useFileCheckBox.setSelected(NbPreferences.forModule(MaterialsDBOptionsPanel.class).getBoolean("MaterialsDBOptions.useFile", false));
        // setSelected() does not fire the action listener, so the enabled state is set here rather
        // than in useFileCheckBoxActionPerformed().
        openFileButton.setEnabled(useFileCheckBox.isSelected());
        filenameTextField.setEnabled(useFileCheckBox.isSelected());
        filenameTextField.setText(NbPreferences.forModule(MaterialsDBOptionsPanel.class).get("MaterialsDBOptions.path", ""));
    }

    void store() {
        // The path is written as it is even when the checkbox is off, so a disabled path is kept
        // for the next time it is turned on.
        NbPreferences.forModule(MaterialsDBOptionsPanel.class).putBoolean("MaterialsDBOptions.useFile", useFileCheckBox.isSelected());
        NbPreferences.forModule(MaterialsDBOptionsPanel.class).put("MaterialsDBOptions.path", filenameTextField.getText());
    }

    boolean valid() {
        // The path only has to point to an existing file when it is in use
        File file = new File(filenameTextField.getText());
        // Unchecked gives true whatever the text. When checked, an empty field or a directory path
        // gives false, because exists() or isFile() fails. An existing regular file gives true.
        return !useFileCheckBox.isSelected() || (file.exists() && file.isFile());
    }

    @Override
    public void insertUpdate(DocumentEvent e) {
        // Insert, remove and attribute changes all count as edits, so one text change may call
        // changed() more than once, as setText() does when it replaces non-empty text.
        controller.changed();
    }

    @Override
    public void removeUpdate(DocumentEvent e) {
        controller.changed();
    }

    @Override
    public void changedUpdate(DocumentEvent e) {
        controller.changed();
    }

}
