/*
 * Makes SWT text style ranges serializable. toStyleData swaps each range in an array for a
 * StyleData copy, and the private writeObject and readObject pair writes the inherited range
 * fields by hand. Colors are written as RGB values and turned back into Color objects through
 * StaticRegistry.getColor on reading. Both methods must keep the same field order.
 */
package gui.parts;

import gui.StaticRegistry;

import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.io.Serializable;

import org.eclipse.swt.custom.StyleRange;
import org.eclipse.swt.graphics.RGB;

public class StyleData extends StyleRange implements Serializable {

    private static final long serialVersionUID = 7667821389205452381L;

    /**
     * Replaces each element in place and returns the same array; null or empty input comes back
     * unchanged, and elements that are already StyleData are copied again.
     */
    public static final StyleRange[] toStyleData(StyleRange[] styls) {
        if (styls != null && styls.length > 0) {
            for (int i = 0; i < styls.length; i++) {
                styls[i] = new StyleData(styls[i]);
            }
        }
        return styls;
    }

    public StyleData() {
    }

    /**
     * Copies start, length, both colors, font style, underline and strikeout; every other
     * StyleRange field keeps its default.
     */
    public StyleData(StyleRange style) {
        super(style.start, style.length, style.foreground, style.background, style.fontStyle);
        this.underline = style.underline;
        this.strikeout = style.strikeout;
    }

    private void writeObject(ObjectOutputStream out) throws IOException {
        out.defaultWriteObject();
        out.writeInt(start);
        out.writeInt(length);
        out.writeInt(fontStyle);
        out.writeBoolean(underline);
        out.writeBoolean(strikeout);
        // Each color goes out as its RGB or as null, after the two booleans, and readObject
        // expects it in exactly this position.
        out.writeObject(foreground != null ? foreground.getRGB() : null);
        out.writeObject(background != null ? background.getRGB() : null);
    }

    private void readObject(ObjectInputStream in) throws IOException, ClassNotFoundException {
        in.defaultReadObject();
        start = in.readInt();
        length = in.readInt();
        fontStyle = in.readInt();
        underline = in.readBoolean();
        strikeout = in.readBoolean();
        foreground = StaticRegistry.getColor((RGB) in.readObject());
        background = StaticRegistry.getColor((RGB) in.readObject());
    }
}
