/*
 * A member status entry: display text, a numeric type, a string id and an icon loaded from the
 * StateIcons folder under the shared image base path. The type can also be set from text by
 * matching it against XmlConstants.VALUE.STATE. equals compares detail, type, image file name and
 * id. clone copies those fields and the image bytes into a new instance.
 */
package entity.member;

import entity.ImageDataHolder;

import io.xml.XmlConstants;

import util.StringUtil;

public class MemberState extends ImageDataHolder implements
        MemberStateConstants, Cloneable {

    private static final long serialVersionUID = -6942410449541817999L;

    private static final String FOLDER_NAME = "StateIcons"; 

    private String              detail;

    private int                 type;

    private String              id;

    public final String getId() {
	return this.id;
    }

    public final void setId(final long id) {
	// Prefixes the number with "id", e.g. 3 becomes "id3".
	this.id = new StringBuffer().append("id").append(id).toString();
    }

    public final void setId(final String id) {
	this.id = id;
    }

    public final String getDetail() {
	return this.detail;
    }

    public final void setDetail(final String detail) {
	this.detail = detail;
    }

    public final int getType() {
	return this.type;
    }

    public final void setType(final int type) {
	this.type = type;
    }

    public final void setType(final String type) {
	// Reset to 0 first, so null or unmatched text leaves type 0. A match stores its index, e.g.
	// the second entry gives 1.
	this.type = 0;
	if (type != null) {
	    for (int i = 0; i < XmlConstants.VALUE.STATE.length; i++) {
		if (type.equals(XmlConstants.VALUE.STATE[i])) {
		    this.setType(i);
		    return;
		}
	    }
	}
    }

    @Override
    public String toString() {
	return this.detail + "[" + this.imageFileName + "](" + this.type + ")";
    }

    @Override
    public String getImageFolderName() {
	return MemberState.FOLDER_NAME;
    }

    @Override
    public boolean equals(final Object obj) {
	if ((obj == null) || !(obj instanceof MemberState)) {
	    return false;
	}

	final MemberState memberState = (MemberState) obj;
	// The image file name is compared although it is transient, so a deserialized state carries a
	// null name.
	if (!StringUtil.equal(memberState.detail, this.detail)
	        || (memberState.type != this.type)
	        || !StringUtil.equal(memberState.imageFileName,
	                this.imageFileName) || !StringUtil.equal(memberState.id, this.id)) {
	    return false;
	}

	return true;
    }

    public Object clone() {
	final MemberState memberState = new MemberState();

	memberState.detail = this.detail;
	memberState.type = this.type;

	// The byte array is shared rather than copied, so writes into it show in both objects until
	// one of them loads a new image.
	memberState.imageData = this.imageData;
	memberState.imageFileName = this.imageFileName;

	memberState.id = this.id;

	return memberState;
    }
}
