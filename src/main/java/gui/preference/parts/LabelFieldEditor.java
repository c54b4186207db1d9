package gui.preference.parts;

import org.eclipse.swt.layout.GridData;
import org.eclipse.swt.widgets.Composite;

/**
 * A line of static text across the whole row. Its empty preference name means that load and store
 * do nothing.
 */
public class LabelFieldEditor extends AbstractFieldEditor
{

  public LabelFieldEditor(String labelText, Composite parent)
  {
    super("", labelText, parent);
  }
  
  protected void adjustForNumColumns(int numColumns)
  {
    ((GridData) getLabelControl().getLayoutData()).horizontalSpan = numColumns;
  }
  
  protected void doFillIntoGrid(Composite composite, int numColumns)
  {
    // 256 and 8 are the numeric values of SWT.FILL and SWT.CENTER, which leaves the label filling
    // its cell horizontally and centred vertically.
    getLabelControl(composite).setLayoutData(new GridData(256, 
      8, true, true, numColumns, 1));
  }

  protected void doLoad()
  {
  }
  
  protected void doLoadDefault()
  {
  }
  
  protected void doStore()
  {
  }
  
  public int getNumberOfControls()
  {
    return 1;
  }

}
