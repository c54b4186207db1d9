/*
 * Folder variant of the JFace file field: the browse button opens a directory dialog seeded with
 * the current text. Validation reports an error for a path that does not exist or that names a
 * regular file, and for an empty one unless empty is allowed. Loading and storing follow the same
 * fixed order and abstract hooks as the other editors here.
 */
package gui.preference.parts;

import gui.LanguageConstants;

import java.io.File;
import java.text.MessageFormat;

import org.eclipse.jface.preference.FileFieldEditor;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.DirectoryDialog;

public abstract class FolderFieldEditor 
  extends FileFieldEditor
{

  public FolderFieldEditor(String labelText, Composite parent)
  {
    this(labelText, false, parent);
  }

  public FolderFieldEditor(String labelText, boolean enforceAbsolute, Composite parent)
  {
    super(labelText, labelText, enforceAbsolute, parent);
  }

  protected String changePressed()
  {
    String file = getTextControl().getText();
    File path = new File(file);
    if (!path.exists()) 
    {
      // A path that does not exist is not passed to the dialog, so the dialog opens at its default
      // location.
      file = null;
      path = null;
    }

    File d = getFile(file);
    if (d == null)
    {
      // Returning null on cancel tells the parent editor to keep the current text.
      return null;
    }

    return d.getAbsolutePath();
  }

  private File getFile(String file)
  {
    DirectoryDialog dialog = new DirectoryDialog(getShell());
    dialog.setText(getLabelText());
    dialog.setFilterPath(file);
    String path = dialog.open();
    return (path != null) ? new File(path) : null;
  }

  protected boolean checkState()
  {
    String msg = null;

    String path = getTextControl().getText();
    if (path != null)
    {
      path = path.trim();
    }
    else
    {
      path = "";
    }
    if (path.length() == 0)
    {
      if (!isEmptyStringAllowed())
      {
        msg = getErrorMessage();
      }
    }
    else
    {
      // For example, an existing file gives the MUST_BE message and a missing path gives
      // FILE_NOT_EXISTS; an existing folder passes.
      File file = new File(path);
      if (file.exists())
      {
        if (file.isFile())
        {
          msg = MessageFormat.format(LanguageConstants.MESSAGE.ERROR.MUST_BE, getLabelText(),
            LanguageConstants.FOLDER);
        }
      }
      else
      {
        msg = MessageFormat.format(LanguageConstants.MESSAGE.ERROR.FILE_NOT_EXISTS, path);
      }
    }

    if (msg != null)
    {
      showErrorMessage(msg);
      return false;
    }

    clearErrorMessage();
    return true;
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
