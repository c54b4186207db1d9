/*
 * Checkbox editor that keeps its parent composite so the underlying Button can be fetched again
 * later. It fixes the load and store order around three abstract hooks that each subclass
 * supplies.
 */
package gui.preference.parts;

import org.eclipse.jface.preference.BooleanFieldEditor;
import org.eclipse.swt.events.SelectionListener;
import org.eclipse.swt.widgets.Button;
import org.eclipse.swt.widgets.Composite;

public abstract class CheckFieldEditor extends BooleanFieldEditor
{

  protected Composite parent;

  public CheckFieldEditor(String labelText, int style, Composite parent)
  {
    // The label text also serves as the preference name.
    super(labelText, labelText, style, parent);
    this.parent = parent;
  }

  public CheckFieldEditor(String label, Composite parent)
  {
    super(label, label, parent);
    this.parent = parent;
  }

  public void setBooleanValue(boolean selected)
  {
    // In SWT, setting the selection from code sends no selection event, so listeners added through
    // addSelectionListener are not told of it.
    getChangeControl(parent).setSelection(selected);
  }

  
  public void addSelectionListener(SelectionListener listener)
  {
    getChangeControl(parent).addSelectionListener(listener);
  }

  public Button getChangeControl()
  {
    return getChangeControl(parent);
  }

  protected abstract void doStore();
  protected abstract void doLoad();
  protected abstract void doLoadDefault();

  public final void store()
  {
    doStore();
  }

  public final void load()
  {
    setPresentsDefaultValue(false);
    doLoad();
    refreshValidState();
  }

  public final void loadDefault()
  {
    setPresentsDefaultValue(true);
    doLoadDefault();
    refreshValidState();
  }
  
}
