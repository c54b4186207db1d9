/*
 * Checks text from a JFace input dialog, returning null when it is accepted and an error message
 * otherwise.
 */
package util.validator;

import gui.LanguageConstants;

import java.text.MessageFormat;

import org.eclipse.jface.dialogs.IInputValidator;

public class SimpleValidator implements IInputValidator, LanguageConstants {		
	private String old;
	private int maxLength;
	
	public SimpleValidator(String old) {
		// A negative maximum turns the length check off.
		this(old, -1);
	}
	
	public SimpleValidator(String old, int maxLength) {
		this.old = old;
		this.maxLength = maxLength;
	}	
	
	public String isValid(String text) {
		String error = null;
		if (text == null ||
				text.trim().length() == 0) {
			error = MESSAGE.ERROR.NO_STRING;
		} else if (text.equals(old)) {
			// An empty message rejects unchanged text without showing an error.
			error = "";
		} else if (maxLength >= 0 &&
				text.getBytes().length > maxLength) {
			error = MessageFormat.format(
					MESSAGE.ERROR.LENGTH_OVER, 
					new Object[]{String.valueOf(maxLength)});
		}
		return error;
	}
}
