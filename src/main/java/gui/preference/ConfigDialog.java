/*
 * A JFace preference dialog whose page tree is built by ConfigManager from the application
 * manager, with every tree node expanded.
 */
package gui.preference;

import gui.preference.parts.DummyPreferenceStore;

import manager.ApplicationManager;

import org.eclipse.jface.preference.PreferenceDialog;
import org.eclipse.jface.viewers.TreeViewer;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Shell;

public class ConfigDialog extends PreferenceDialog {

    public ConfigDialog(Shell parent, ApplicationManager manager) {
        super(parent, new ConfigManager(manager));
        // All pages share the single DummyPreferenceStore instance as the dialog's preference
        // store.
        super.setPreferenceStore(DummyPreferenceStore.getInstance());
    }

    @Override
    protected void configureShell(Shell shell) {
        super.configureShell(shell);
    }

    @Override
    protected TreeViewer createTreeViewer(Composite parent) {
        TreeViewer tree = super.createTreeViewer(parent);
        // ALL_LEVELS expands every node once input is set, so nested pages such as the file
        // receive page show at once.
        tree.setAutoExpandLevel(TreeViewer.ALL_LEVELS);
        return tree;
    }
}
