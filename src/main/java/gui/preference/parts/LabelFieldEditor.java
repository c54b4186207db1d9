/*
 * Row that shows only a label spanning all grid columns; it has an empty preference name, and its
 * load, default and store hooks do nothing.
 */
package gui.preference.parts;

import org.eclipse.swt.layout.GridData;
import org.eclipse.swt.widgets.Composite;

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
    // Fills horizontally, sits at the bottom of its cell and grabs spare space both ways.
    getLabelControl(composite).setLayoutData(new GridData(GridData.HORIZONTAL_ALIGN_FILL, 
      GridData.VERTICAL_ALIGN_END, true, true, numColumns, 1));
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
