/*
 * Combo editor that shows labels but reports value objects: labels[i] is displayed for values[i],
 * and the selection is mapped by index in both directions. When built editable, text typed into
 * the combo with no item selected comes back from getSelectedValue as a String.
 */
package gui.preference.parts;

import java.util.ArrayList;
import java.util.List;

import org.eclipse.core.runtime.Assert;
import org.eclipse.swt.SWT;
import org.eclipse.swt.layout.GridData;
import org.eclipse.swt.widgets.Combo;
import org.eclipse.swt.widgets.Composite;

public abstract class ComboFieldEditor extends AbstractFieldEditor
{

  protected Combo combo;

  private String[] labels;

  private List listValues;

  private boolean readOnly;

  public ComboFieldEditor(String labelText, Composite parent,
    String[] labels, Object[] values)
  {
    this(labelText, parent, labels, values, true);
  }

  public ComboFieldEditor(String labelText, Composite parent,
    String[] labels, Object[] values, boolean readOnly)
  {
    // The no-argument super constructor is used so readOnly and the label list are set before
    // createControl, which builds the combo from them.
    super();
    init(labelText, labelText);

    this.readOnly = readOnly;

    Assert.isNotNull(labels);
    Assert.isNotNull(values);
    // One value per label; the shared index links the two.
    Assert.isTrue(labels.length == values.length);
    this.labels = labels;
    this.listValues = new ArrayList(values.length);
    for (int i = 0; i < values.length; i++)
    {
      listValues.add(values[i]);
    }
    createControl(parent);
  }

  protected void adjustForNumColumns(int numColumns)
  {
    GridData gd = (GridData) combo.getLayoutData();
    gd.horizontalSpan = (numColumns - 1);
    // We only grab excess space if we have to
    // If another field editor has more columns then we assume it is setting
    // the width.
    gd.grabExcessHorizontalSpace = (gd.horizontalSpan >= 1);
  }

  protected void doFillIntoGrid(Composite parent, int numColumns)
  {
    getLabelControl(parent);

    combo = getComboBox(parent);
    GridData gd = new GridData(GridData.FILL_HORIZONTAL);
    gd.horizontalSpan = numColumns - 1;
    combo.setLayoutData(gd);
  }

  protected Combo getComboBox(Composite parent)
  {
    // Created once; later calls return the same combo, whatever parent is passed.
    if (combo == null)
    {
      combo = new Combo(parent, SWT.BORDER
        | (readOnly ? SWT.READ_ONLY : 0));
      for (int i = 0; i < labels.length; i++)
      {
        combo.add(labels[i]);
      }
    }
    return combo;
  }
  
  public Combo getComboBox()
  {
    return combo;
  }

  public void setSelectedValue(Object value)
  {
    Object oldValue = getSelectedValue();
    // A value not in the list gives index -1, which Combo.select ignores, so the old selection
    // stays.
    combo.select(listValues.indexOf(value));
    // Fires only when old and new differ, with null handled: old null and new "a" fires, while old
    // "a" and new "a" does not.
    if (((oldValue == null) && (value != null))
      || ((oldValue != null) && (!oldValue.equals(value))))
    {
      fireValueChanged(VALUE, oldValue, value);
    }
  }

  public Object getSelectedValue()
  {
    int sel = combo.getSelectionIndex();
    // With no item selected, as when text is typed into an editable combo, the raw text String is
    // returned instead of a value object, so callers can get either type.
    return (sel < 0) ? combo.getText() : listValues.get(combo.getSelectionIndex());
  }

  public int getNumberOfControls()
  {
    return 2;
  }

  public void setFocus()
  {
    combo.setFocus();
  }
}
