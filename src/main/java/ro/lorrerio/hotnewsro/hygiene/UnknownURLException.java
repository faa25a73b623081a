package ro.lorrerio.hotnewsro.hygiene;

/**
 * An address that no parser knows how to handle.
 */
public class UnknownURLException extends RuntimeException {

	/**
	 * Unchecked, so parsers can throw it without declaring it.
	 */
	public UnknownURLException() {
		super();
	}

	public UnknownURLException(String message) {
		super(message);
	}
}
