package gui.preference.parts;

import org.eclipse.jface.dialogs.IDialogConstants;
import org.eclipse.jface.resource.JFaceResources;
import org.eclipse.core.runtime.Assert;
import org.eclipse.jface.viewers.IStructuredSelection;
import org.eclipse.jface.viewers.TableViewer;
import org.eclipse.swt.SWT;
import org.eclipse.swt.events.DisposeEvent;
import org.eclipse.swt.events.DisposeListener;
import org.eclipse.swt.events.SelectionAdapter;
import org.eclipse.swt.events.SelectionEvent;
import org.eclipse.swt.events.SelectionListener;
import org.eclipse.swt.layout.GridData;
import org.eclipse.swt.layout.GridLayout;
import org.eclipse.swt.widgets.Button;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Control;
import org.eclipse.swt.widgets.Shell;
import org.eclipse.swt.widgets.Table;
import org.eclipse.swt.widgets.Widget;

/**
 * Field editor for a list of objects implemented by a StructuredViewer. The
 * list can be augmented with Add, Remove Up, and Down buttons.
 */
public abstract class TableFieldEditor extends AbstractFieldEditor {

	/**
	 * The FieldEditorList's table widget viewer.
	 */
	protected TableViewer tableViewer;

	/**
	 * The composite containing the field editor's buttons. 
	 */
	private Composite buttonBox;

	/**
	 * The button used to add an item to the list.
	 */
	private Button addButton;

	/**
	 * The button used to remove an item from the list.
	 */
	private Button removeButton;

	/**
	 * The button used to move the item up in the list.
	 */
	private Button upButton;

	/**
	 * The button used to move the item down in the list.
	 */
	private Button downButton;

	/**
	 * Selection listener
	 */
	private SelectionListener selectionListener;
	
	/** Validation Flag. */
	protected boolean valid = true;

	public TableFieldEditor(String name, String labelText, Composite parent) {
		super(name, labelText, parent);
		// init is called again after the super constructor, before any controls are created.
		init(name, labelText);
		createControl(parent);
	}

	/**
	 * Notifies that the Add button has been pressed.
	 */
	final void addPressed() {
		setPresentsDefaultValue(false);
		Object input = getNewInputObject();
		if (input != null) {
			// A new row is inserted just after the selected row, or appended when nothing is
			// selected.
			int index = tableViewer.getTable().getSelectionIndex();
			if (index >= 0)
				tableViewer.insert(input, index + 1);
			else
				tableViewer.add(input);
			selectionChanged();
		}
	}

	/**
	 * Creates the SelectionListener
	 */
	public void createSelectionListener() {
		selectionListener = new SelectionAdapter() {
			public void widgetSelected(SelectionEvent event) {
				Widget widget = event.widget;
				if (widget == addButton) {
					addPressed();
				} else if (widget == removeButton) {
					removePressed();
				} else if (widget == upButton) {
					upPressed();
				} else if (widget == downButton) {
					downPressed();
				} else if (widget == tableViewer.getTable()) {
					selectionChanged();
				}
			}
		};
	}

	/**
	 * {@inheritDoc}
	 */
	protected void adjustForNumColumns(int numColumns) {
		Control control = getLabelControl();
		((GridData) control.getLayoutData()).horizontalSpan = numColumns;
		
		((GridData) tableViewer.getControl().getLayoutData()).horizontalSpan = isStructureChangable() ? numColumns - 1
				: numColumns;
	}

	/**
	 * Creates the Add, Remove, Up, and Down button in the given button box.
	 * 
	 * @param box
	 *            the box for the buttons
	 */
	private void createButtons(Composite box) {
		if (isStructureChangable()) {
			addButton = createPushButton(box, "ListEditor.add"); //$NON-NLS-1$
			removeButton = createPushButton(box, "ListEditor.remove"); //$NON-NLS-1$
			upButton = createPushButton(box, "ListEditor.up"); //$NON-NLS-1$
			downButton = createPushButton(box, "ListEditor.down"); //$NON-NLS-1$
		}
	}

	/**
	 * Helper method to create a push button.
	 * 
	 * @param parent
	 *            the parent control
	 * @param key
	 *            the resource name used to supply the button's label text
	 */
	private Button createPushButton(Composite parent, String key) {
		Button button = new Button(parent, SWT.PUSH);
		button.setText(JFaceResources.getString(key));
		button.setFont(parent.getFont());
		GridData data = new GridData(GridData.FILL_HORIZONTAL);
		int widthHint = convertHorizontalDLUsToPixels(button,
				IDialogConstants.BUTTON_WIDTH);
		data.widthHint = Math.max(widthHint, button.computeSize(SWT.DEFAULT,
				SWT.DEFAULT, true).x);
		button.setLayoutData(data);
		button.addSelectionListener(getSelectionListener());
		return button;
	}

	/**
	 * {@inheritDoc}
	 */
	protected final void doFillIntoGrid(Composite parent, int numColumns) {
		Control control = getLabelControl(parent);
		GridData gd = new GridData();
		gd.horizontalSpan = numColumns;
		control.setLayoutData(gd);

		tableViewer = getTableViewer(parent);

		gd = new GridData(GridData.FILL_BOTH);
		// One column is left for the button box. When the structure can't change,
		// adjustForNumColumns later widens the table to the full span.
		gd.horizontalSpan = numColumns - 1;
		gd.grabExcessVerticalSpace = true;
		gd.grabExcessHorizontalSpace = true;
		tableViewer.getControl().setLayoutData(gd);

		if (isStructureChangable()) {
			buttonBox = getButtonBoxControl(parent);
			buttonBox.setLayoutData(new GridData(GridData.VERTICAL_ALIGN_BEGINNING));
		}
	}

	protected abstract void doLoad();
	
	protected abstract void doLoadDefault();
	
	protected abstract void doStore();

	/**
	 * Notifies that the Down button has been pressed.
	 */
	final void downPressed() {
		swap(false);
	}

	/**
	 * Returns this field editor's button box containing the Add, Remove, Up,
	 * and Down button.
	 * 
	 * @param parent
	 *            the parent control
	 * @return the button box
	 */
	public Composite getButtonBoxControl(Composite parent) {
		if (buttonBox == null) {
			buttonBox = new Composite(parent, SWT.NULL);
			GridLayout layout = new GridLayout();
			layout.marginWidth = 0;
			buttonBox.setLayout(layout);
			createButtons(buttonBox);
			buttonBox.addDisposeListener(new DisposeListener() {
				public void widgetDisposed(DisposeEvent event) {
					addButton = null;
					removeButton = null;
					upButton = null;
					downButton = null;
					buttonBox = null;
				}
			});

		} else {
			checkParent(buttonBox, parent);
		}

		// Button enablement depends on the table, so tableViewer must exist before the button box
		// is built; doFillIntoGrid keeps this order.
		selectionChanged();
		return buttonBox;
	}

	/**
	 * Returns this field editor's table viewer.
	 * 
	 * @param parent
	 *            the parent control
	 * @return the table viewer
	 */
	protected final TableViewer getTableViewer(Composite parent) {
		if (tableViewer == null) {
			tableViewer = new TableViewer(parent, SWT.SINGLE | SWT.H_SCROLL
					| SWT.V_SCROLL | SWT.BORDER | SWT.FULL_SELECTION);
			Table table = tableViewer.getTable();
			
			// The table is passed as the parent argument because the viewer's own table is the
			// composite to configure.
			configureTableViewer(tableViewer, table);
			configureTable(table);
			table.setFont(parent.getFont());
			// The same listener serves both the buttons and the table, and tells them apart by
			// event.widget.
			table.addSelectionListener(getSelectionListener());
			tableViewer.getControl().addDisposeListener(
					new DisposeListener() {
						public void widgetDisposed(DisposeEvent e) {
							tableViewer = null;
						}
					});
		} else {
			checkParent(tableViewer.getControl(), parent);
		}
		return tableViewer;
	}

	public final TableViewer getTableViewer() {
		return tableViewer;
	}
	
	protected abstract void configureTableViewer(TableViewer viewer,
			Composite parent);

	protected abstract void configureTable(Table table);

	// overwrite this for different type of data
	protected Object getNewInputObject() {
		return null;
	}
	
	/**
	 * {@inheritDoc}
	 */
	public int getNumberOfControls() {
		return isStructureChangable() ? 2 : 1;
	}
	protected void doCheckState() {
	}
	/**
	 * Returns this field editor's selection listener. The listener is created
	 * if necessary.
	 * 
	 * @return the selection listener
	 */
	private final SelectionListener getSelectionListener() {
		if (selectionListener == null)
			createSelectionListener();
		return selectionListener;
	}

	/**
	 * Returns this field editor's shell.
	 * <p>
	 * This method is internal to the framework; subclassers should not call
	 * this method.
	 * </p>
	 * 
	 * @return the shell
	 */
	protected final Shell getShell() {
		if (tableViewer == null)
			return null;
		return tableViewer.getControl().getShell();
	}

	/**
	 * Notifies that the Remove button has been pressed.
	 */
	final void removePressed() {
		setPresentsDefaultValue(false);
		IStructuredSelection selection = (IStructuredSelection) tableViewer
				.getSelection();
		// With nothing selected, nothing is removed, but validity is still refreshed.
		if (selection != null && !selection.isEmpty()) {
			tableViewer.remove(selection.toArray());
			selectionChanged();
		} else {
			refreshValidState();	
		}
	}

	/**
	 * Notifies that the table selection has changed.
	 */
	final void selectionChanged() {
		Table table = tableViewer.getTable();
		int index = table.getSelectionIndex();
		int size = table.getItemCount();
		
		if (isStructureChangable()) {
			removeButton.setEnabled(index >= 0);
			// Up needs a row above the selection, and down needs a row below it. For example, with
			// 3 rows and index 2, down is disabled.
			upButton.setEnabled(size > 1 && index > 0);
			downButton.setEnabled(size > 1 && index >= 0 && index < size - 1);	
		}
		
		refreshValidState();
	}

	/**
	 * {@inheritDoc}
	 */
	public final void setFocus() {
		if (tableViewer != null) {
			tableViewer.getTable().setFocus();
		}
	}

	private void swap(boolean up) {
		setPresentsDefaultValue(false);
		IStructuredSelection selection = (IStructuredSelection) tableViewer
				.getSelection();
		if (selection != null && !selection.isEmpty()) {
			// The table is created with SWT.SINGLE, so there can be at most one selected element.
			Assert.isTrue(selection.size() == 1);
			Table table = tableViewer.getTable();
			int index = table.getSelectionIndex();
			int target = up ? index - 1 : index + 1;

			Object selectedItem = selection.getFirstElement();
			// The item is removed and inserted again at the target to move it. The buttons are
			// only enabled when the target is in range.
			tableViewer.remove(selectedItem);
			tableViewer.insert(selectedItem, target);
			table.setSelection(target);
		}
		selectionChanged();
		
	}

	/**
	 * Notifies that the Up button has been pressed.
	 */
	final void upPressed() {
		swap(true);
	}

	/**
	 * {@inheritDoc}
	 */
	public final void setEnabled(boolean enabled, Composite parent) {
		super.setEnabled(enabled, parent);
		getTableViewer(parent).getTable().setEnabled(enabled);
		if (isStructureChangable()) {
			// The buttons exist only when the structure can be changed; otherwise these fields
			// stay null.
			addButton.setEnabled(enabled);
			removeButton.setEnabled(enabled);
			upButton.setEnabled(enabled);
			downButton.setEnabled(enabled);	
		}		
	}
	
	protected boolean isStructureChangable() {
		return true;
	}
	
	/**
	 * Set valid (internal usage).
	 *
	 * @param valid the valid
	 */
	public final void setValid(boolean valid) {
		this.valid = valid;
	}
	
	/**
	 * Checks if is valid.
	 *
	 * @return true, if is valid
	 */
	public final boolean isValid() {
		return valid;
	}
	
	/**
	 * raise property change event and set valid state to true if contents is valid
	 */
	public final void refreshValidState() {
		boolean oldState = isValid();
		doCheckState();
		// IS_VALID is fired only on a real transition, but VALUE is fired on every refresh with
		// the same old and new object.
		if (oldState != valid) {
			fireStateChanged(IS_VALID, oldState, valid);
		}	
		
		Object obj = tableViewer.getInput();
		fireValueChanged(VALUE, obj, obj);
	}
}
