/*
 * Base for this package's JFace field editors that fixes the loading order. load and loadDefault
 * set the default flag before the subclass hook and refresh validity after it, while store only
 * delegates.
 */
package gui.preference.parts;

import org.eclipse.jface.preference.FieldEditor;
import org.eclipse.swt.widgets.Composite;

abstract class AbstractFieldEditor
  extends FieldEditor
{

  public AbstractFieldEditor()
  {
  }

  public AbstractFieldEditor(String name, String labelText, Composite parent)
  {
    super(name, labelText, parent);
  }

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
