/*
 * Resizable dialog for adding or editing one key/value pair. With an existing entry, the key field
 * is filled and disabled so only the value can change; without one, both fields start empty. Each
 * edit runs the validator, which fills the error label and enables OK only when there is no
 * message. OK writes the trimmed key and right-trimmed value into the entry, creating one if
 * needed, and getResult returns it.
 */
package gui.preference.parts;

import gui.LanguageConstants;

import java.text.MessageFormat;

import org.eclipse.jface.dialogs.Dialog;
import org.eclipse.jface.dialogs.IDialogConstants;
import org.eclipse.swt.SWT;
import org.eclipse.swt.events.ModifyEvent;
import org.eclipse.swt.events.ModifyListener;
import org.eclipse.swt.layout.GridData;
import org.eclipse.swt.layout.GridLayout;
import org.eclipse.swt.widgets.Button;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Control;
import org.eclipse.swt.widgets.Label;
import org.eclipse.swt.widgets.Shell;
import org.eclipse.swt.widgets.Text;

import util.StringUtil;

public class MapEntryEditDialog
  extends Dialog
{

  /**
   * Null when adding; on OK it is set to a new MapEntry, and when editing, the same object is
   * updated in place.
   */
  private MapEntry entry;

  private String title;

  private Text txtKey;

  private Text txtValue;
  private Button okButton;

  private Label errorMessageText;
  private MapEntryValidator validator;
  private String keyName;
  private String valueName;

  /**
   * Create the dialog.
   * @param shell
   */
  public MapEntryEditDialog(Shell shell, MapEntry entry, String title,
    String keyName, String valueName)
  {
    super(shell);
    this.entry = entry;
    this.title = title; 
    this.keyName = keyName;
    this.valueName = valueName;
    // Built here so it exists before createDialogArea attaches it to both text fields.
    this.validator = new MapEntryValidator();
  }

  /**
   * Create contents of the dialog.
   * @param parent
   */
  @Override
  protected Control createDialogArea(Composite parent)
  {
    Composite c = (Composite) super.createDialogArea(parent);
    GridLayout layout = (GridLayout) c.getLayout();
    // Two columns: names on the left, fields on the right; the error label spans both.
    layout.numColumns = 2;
    
    //### Key
    {
      Label lblKey = new Label(c, SWT.NONE);
      lblKey.setText(keyName);
      
      
      txtKey = new Text(c, SWT.BORDER);
      txtKey.addModifyListener(validator);
      txtKey.setLayoutData(new GridData(SWT.FILL, SWT.BEGINNING, true, false));
    }
    
    //### Value
    {
      Label lblValue = new Label(c, SWT.NONE);
      lblValue.setText(valueName);
      
            txtValue = new Text(c, SWT.MULTI | SWT.H_SCROLL | SWT.V_SCROLL | SWT.BORDER);
            txtValue.addModifyListener(validator);
            GridData gdValue = new GridData(GridData.FILL_BOTH);
            gdValue.heightHint = 100;
            
      txtValue.setLayoutData(gdValue);
      
      if(entry != null)
      {
        // Key and value are cast to String, so an entry holding other types fails here.
        txtKey.setText(entry.getKey() != null ? (String)entry.getKey() : "");
        txtValue.setText(entry.getValue() != null ? (String)entry.getValue() : "");
        txtKey.setEnabled(false);
      }
    }
    
    errorMessageText = new Label(c, SWT.NONE);
    GridData gdErr = new GridData(SWT.BEGINNING, SWT.BEGINNING, true, false, 2, 1);
    // A width of 300 dialog units keeps room for the error text.
    gdErr.widthHint = convertHorizontalDLUsToPixels(300);
    errorMessageText.setLayoutData(gdErr);
    
    return c;
  }

  @Override
  protected void configureShell(Shell shell)
  {
    super.configureShell(shell);
    shell.setText(this.title);
    shell.setMinimumSize(300, 200);
  }
  
  @Override
  protected void setShellStyle(int newShellStyle)
  {
    super.setShellStyle(newShellStyle | SWT.RESIZE);
  }
  
  @Override
  protected void createButtonsForButtonBar(Composite parent)
  {
    okButton = createButton(parent, IDialogConstants.OK_ID,
      IDialogConstants.OK_LABEL, true);
    // Once both buttons exist, focus goes to the key when adding or to the value when editing, and
    // a first validation runs. A new entry therefore opens with OK disabled and the NO_VALUE
    // message for the key.
    createButton(parent, IDialogConstants.CANCEL_ID,
      IDialogConstants.CANCEL_LABEL, false);
    (txtKey.isEnabled() ? txtKey : txtValue).setFocus();
    validateInput();
  }
  
  protected void validateInput()
  {
    // Filling in an edited entry runs this before the error label and OK button exist.
    if (okButton == null)
    {
      return;
    }
    String errorMessage = null;
    if (validator != null)
    {
      // The key is trimmed on both sides but the value only on the right, matching what OK stores,
      // so leading spaces in the value count.
      errorMessage = validator.isValid(
        txtKey.getText().trim(), StringUtil.rTrim(txtValue.getText()));
    }
    setErrorMessage(errorMessage);
  }
  
  public void setErrorMessage(String errorMessage)
  {
    errorMessageText.setText(errorMessage != null ? errorMessage
      : "");
    // An empty message also disables OK, while the label shows nothing.
    okButton.setEnabled(errorMessage == null);
    errorMessageText.getParent().update();
  }
  
  @Override
  protected void buttonPressed(int buttonId)
  {
    if (buttonId == IDialogConstants.OK_ID)
    {
      if (entry == null)
      {
        entry = new MapEntry();
      }
      
      entry.setKey(txtKey.getText().trim());
      entry.setValue(StringUtil.rTrim(txtValue.getText()));
    }
    super.buttonPressed(buttonId);
  }
  
  public final MapEntry getResult()
  {
    return entry;
  }
  
  protected class MapEntryValidator
    implements ModifyListener
  {
  
    public void modifyText(ModifyEvent e)
    {
      validateInput();
    }
    
    public String isValid(String key, String value)
    {
      String error = null;
      // An unchanged edit returns "" rather than null, so OK stays disabled without showing any
      // text until the key or value differs.
      if (entry != null && key.equals(entry.getKey())
        && value.equals(entry.getValue()))
      {
        error = "";
      }
      else if (key.length() == 0)
      {
        error = MessageFormat.format(LanguageConstants.MESSAGE.ERROR.NO_VALUE, keyName);
      }
      else if (value.length() == 0)
      {
        error = MessageFormat.format(LanguageConstants.MESSAGE.ERROR.NO_VALUE, valueName);
      }
      return error;
    }
  }
}
