/*
 * Integer text field whose label doubles as the preference name. The text box spans the remaining
 * columns and grabs spare width, and loading and storing follow the same fixed order around
 * abstract hooks as the other editors.
 */
package gui.preference.parts;

import org.eclipse.jface.preference.IntegerFieldEditor;
import org.eclipse.swt.layout.GridData;
import org.eclipse.swt.widgets.Composite;

public abstract class IntFieldEditor extends IntegerFieldEditor
{
    public IntFieldEditor(String labelText, Composite parent)
    {
      super(labelText, labelText, parent);
    }

    public IntFieldEditor(String labelText, Composite parent,
      int textLimit)
    {
      super(labelText, labelText, parent, textLimit);
    }

    @Override
    protected void adjustForNumColumns(int numColumns)
    {
      GridData gd = (GridData) getTextControl().getLayoutData();
      gd.grabExcessHorizontalSpace = true;
      // One column is left for the label.
      gd.horizontalSpan = numColumns - 1;
    }

    public void setIntValue(int value)
    {
      // Goes through the text setter, so 2 becomes "2" in the text control.
      setStringValue(String.valueOf(value));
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
