/*
 * Checked exception that carries an optional message and no wrapped cause.
 */
package exception;

public class StartupException extends Exception {

	private static final long serialVersionUID = -2134703320171975965L;

	public StartupException() {

	}

	public StartupException(String message) {
		super(message);
	}
}
