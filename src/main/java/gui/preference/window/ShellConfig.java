/*
 * Holds one window's placement and behaviour settings (position, size, snap, always-on-top and a
 * remember choice), starting from the DEFAULT_ constants. Each of these settings has an int or
 * boolean setter plus a String setter that parses through StringUtil, passing the matching default
 * as the fallback. The shell given to setShell is used only by setOnTop(boolean), which pushes the
 * flag to the live window through WIN32.SetWindowTopJ.
 */
package gui.preference.window;

import org.eclipse.swt.graphics.Rectangle;
import org.eclipse.swt.widgets.Shell;

import util.StringUtil;
import util.win32.WIN32;

public class ShellConfig {
    public static final int DEFAULT_POS = 0;
    public static final int DEFAULT_SIZE = 400;
    public static final int DEFAULT_SNAP = 0;
    public static final boolean DEFAULT_ONTOP = false;
    /**
     * Assigned null in the static block, so remember is a three-state Boolean: null, TRUE or
     * FALSE.
     */
    public static final Boolean DEFAULT_REMEMBER;
    private int top;
    private int left;
    private int width;
    private int height;
    private boolean onTop;
    private Boolean remember;
    private int snap;
    /**
     * Bounds are stored and returned exactly as given; nothing here derives them from top, left,
     * width or height.
     */
    private Rectangle bounds;
    private Shell shell;
    
    public ShellConfig() {
        this.top = DEFAULT_POS;
        this.left = DEFAULT_POS;
        this.height = DEFAULT_SIZE;
        this.width = DEFAULT_SIZE;
        this.onTop = DEFAULT_ONTOP;
        this.snap = DEFAULT_SNAP;
        this.remember = ShellConfig.DEFAULT_REMEMBER;
    }

    public final Rectangle getBounds() {
        return this.bounds;
    }
    
    public final void setBounds(final Rectangle bounds) {
        this.bounds = bounds;
    }
    
    public final int getHeight() {
        return this.height;
    }
    
    public final void setHeight(final int height) {
        this.height = height;
    }
    
    public final void setHeight(final String height) {
        this.height = StringUtil.toInt(height, DEFAULT_SIZE);
    }
    
    public final int getLeft() {
        return this.left;
    }
    
    public final void setLeft(final int left) {
        this.left = left;
    }
    
    public final void setLeft(final String left) {
        this.left = StringUtil.toInt(left, DEFAULT_POS);
    }
    
    public final boolean isOnTop() {
        return this.onTop;
    }
    
    /**
     * The native call runs only while a shell is attached and not disposed. Before setShell, or
     * after disposal, only the field changes.
     */
    public final void setOnTop(final boolean onTop) {
        this.onTop = onTop;
        if (this.shell != null && !this.shell.isDisposed()) {
            WIN32.SetWindowTopJ(this.shell.handle, onTop);
        }
    }
    
    /**
     * Unlike the boolean overload, this one only records the flag and never calls into WIN32, even
     * when a shell is attached.
     */
    public final void setOnTop(final String onTop) {
        this.onTop = StringUtil.toBoolean(onTop, false);
    }
    
    public final int getTop() {
        return this.top;
    }
    
    public final void setTop(final int top) {
        this.top = top;
    }
    
    public final void setTop(final String top) {
        this.top = StringUtil.toInt(top, DEFAULT_POS);
    }
    
    public final int getWidth() {
        return this.width;
    }
    
    public final void setWidth(final int width) {
        this.width = width;
    }
    
    public final void setWidth(final String width) {
        this.width = StringUtil.toInt(width, DEFAULT_SIZE);
    }
    
    public final Boolean getRemember() {
        return this.remember;
    }
    
    public final void setRemember(final Boolean remember) {
        this.remember = remember;
    }
    
    /**
     * Passes false as the fallback rather than DEFAULT_REMEMBER, which is null.
     */
    public final void setRemember(final String remember) {
        this.remember = StringUtil.toBooleanObj(remember, false);
    }
    
    public final int getSnap() {
        return this.snap;
    }
    
    public final void setSnap(final int snap) {
        this.snap = snap;
    }
    
    public final void setSnap(final String snap) {
        this.snap = StringUtil.toInt(snap, DEFAULT_SNAP);
    }
    
    /**
     * The shell is kept only for setOnTop(boolean). Pass the shell whose on-top state should
     * follow this config.
     */
    public final void setShell(final Shell shell) {
        this.shell = shell;
    }
    
    static {
        DEFAULT_REMEMBER = null;
    }
}
