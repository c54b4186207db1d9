/*
 * Shows a user's picture, a small drop-down triangle, name and state in one row. Pressing any of
 * these labels opens the user info menu below the picture. updateUserName and updateUserState
 * change the labels and lay the row out again.
 */
package gui.member;

import gui.StaticRegistry;
import gui.menu.member.UserInfoMenuManager;

import org.eclipse.swt.SWT;
import org.eclipse.swt.custom.CLabel;
import org.eclipse.swt.events.MouseAdapter;
import org.eclipse.swt.events.MouseEvent;
import org.eclipse.swt.events.MouseListener;
import org.eclipse.swt.events.PaintEvent;
import org.eclipse.swt.events.PaintListener;
import org.eclipse.swt.graphics.Color;
import org.eclipse.swt.graphics.Image;
import org.eclipse.swt.graphics.Rectangle;
import org.eclipse.swt.layout.GridData;
import org.eclipse.swt.layout.GridLayout;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Label;
import org.eclipse.swt.widgets.Menu;

public class UserComposite extends Composite implements UserHolder {

    /**
     * Three x,y points, (0,5), (7,5) and (3,9), form a downward-pointing triangle 7 pixels wide
     * that fits the 7-pixel button column.
     */
    protected static final int[] PORY_TRIANGLE =
{0, 5,
 7, 5,
 3, 9};

    Label lblImage;
    private CLabel lblName;
    private Label lblState;
    private Label lblButton;

    public UserComposite(final Composite parent, final UserInfoMenuManager userInfoMenuManager) {
        super(parent, SWT.NONE);

        // Four columns, one per label in creation order: image, button, name, state; with no
        // vertical margin the row stays tight.
        GridLayout layout = new GridLayout(4, false);
        layout.marginHeight = 0;
        setLayout(layout);

        Color color = StaticRegistry.getColor(SWT.COLOR_LIST_BACKGROUND);
        setBackground(color);
        setCursor(StaticRegistry.getCursor(SWT.CURSOR_HAND));

        // createControls must run before the addMouseListener call below, because the overridden
        // addMouseListener registers on the labels, which must already exist.
        createControls(color);

        addMouseListener(new MouseAdapter() {
            public void mouseDown(MouseEvent e) {
                // A new context menu is built on every press.
                Menu menu = userInfoMenuManager.createContextMenu(parent.getShell());
                Rectangle rect = lblImage.getBounds();
                // The menu's top edge sits at the image label's bottom edge, rect.height in the
                // label's own coordinates.
                menu.setLocation(lblImage.toDisplay(0, rect.height));
                menu.setVisible(true);
            }
        });
    }

    private void createControls(Color color) {
        lblImage = new Label(this, SWT.SHADOW_NONE);
        lblImage.setLayoutData(new GridData(GridData.VERTICAL_ALIGN_CENTER));
        lblImage.setBackground(color);

        lblButton = new Label(this, SWT.SHADOW_NONE);
        GridData gdButton = new GridData(GridData.VERTICAL_ALIGN_CENTER);
        gdButton.minimumWidth = 7;
        gdButton.widthHint = 7;
        lblButton.setLayoutData(gdButton);
        lblButton.setBackground(color);
        lblButton.addPaintListener(new PaintListener() {
            public void paintControl(PaintEvent e) {
                e.gc.setBackground(StaticRegistry.getColor(SWT.COLOR_WIDGET_DARK_SHADOW));
                e.gc.fillPolygon(PORY_TRIANGLE);
            }
        });

        lblName = new CLabel(this, SWT.LEFT);
        // The name label takes the spare width, which pushes the state label to the right edge.
        lblName.setLayoutData(new GridData(GridData.VERTICAL_ALIGN_CENTER | GridData.FILL_HORIZONTAL));
        lblName.setBackground(color);

        lblState = new Label(this, SWT.LEFT);
        lblState.setLayoutData(new GridData(GridData.VERTICAL_ALIGN_CENTER | GridData.HORIZONTAL_ALIGN_END));
        lblState.setBackground(color);
    }

    /**
     * Listeners go to the four labels, not to the composite itself, so presses reach the menu code
     * wherever a label covers the row.
     */
    public void addMouseListener(MouseListener listener) {
        lblImage.addMouseListener(listener);
        lblName.addMouseListener(listener);
        lblState.addMouseListener(listener);
        lblButton.addMouseListener(listener);
    }

    public void removeMouseListener(MouseListener listener) {
        lblImage.removeMouseListener(listener);
        lblName.removeMouseListener(listener);
        lblState.removeMouseListener(listener);
        lblButton.removeMouseListener(listener);
    }

    public void updateUserName(String name) {
        lblName.setText(name);
        // Lays the row out again so the labels resize to fit the new text.
        layout(true);
    }

    public void updateUserState(String detail, Image image) {
        lblState.setText(detail);
        lblImage.setImage(image);
        layout(true);
    }
}
