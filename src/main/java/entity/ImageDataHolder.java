/*
 * Base for serializable objects that carry an image as raw bytes read from a subfolder of the
 * shared BASE_PATH, with each subclass naming its own subfolder. loadImageData resolves
 * BASE_PATH/folder/fileName, sizes a byte array from the file length and copies the file into it.
 * getAvailableImages lists the same folder. The file name is transient, so only the bytes survive
 * serialization.
 */
package entity;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.Serializable;

import org.eclipse.swt.SWTException;

import util.Releaser;

public abstract class ImageDataHolder implements Serializable {
    /**
     * Static and shared by every subclass. While it is null, the folder resolves against the
     * working directory.
     */
    public static String     BASE_PATH;

    protected transient String imageFileName;
    protected byte[]         imageData;

    public abstract String getImageFolderName();

    public byte[] getImageData() {
	return this.imageData;
    }

    public void loadImageData(final String fileName) {
	this.imageFileName = fileName;
	// Cleared before the null check, so passing null unloads the current image.
	this.imageData = null;

	if (fileName != null) {
	    InputStream is = null;
	    final File file = new File(new File(ImageDataHolder.BASE_PATH, this.getImageFolderName()), fileName);

	    try {
		// The array is sized before the stream opens. A missing file reports length 0, so it gets
		// an empty array, and then opening the stream fails.
		this.imageData = new byte[(int) file.length()];

		is = new FileInputStream(file);

		int i = 0;
		// Stops at end of stream or when the array is full. A file that grew after sizing is
		// truncated, and one that shrank leaves trailing zero bytes.
		for (int c = is.read(); c != -1 && i < this.imageData.length; c = is.read(), i++) {
		    this.imageData[i] = (byte) c;
		}
	    } catch (final IOException e) {
		e.printStackTrace();
		// The IOException is printed and rethrown as an unchecked SWTException carrying the same
		// message.
		throw new SWTException(e.getMessage());
	    } finally {
		Releaser.release(is);
	    }
	}
    }

    public String getImageFileName() {
	return this.imageFileName;
    }

    public String[] getAvailableImages() {
	final File file = new File(ImageDataHolder.BASE_PATH, this.getImageFolderName());

	// File.list returns null if the folder is missing or is not a directory.
	return file.list();
    }

}
