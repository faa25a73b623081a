package ro.lorrerio.hotnewsro;

/**
 * Per-source parsing and sharing settings.
 */
public interface ICharset {
	/**
	 * @return the charset used for parsing the article content
	 */
	String getCharset();

	/**
	 * @return whether the page may be shared on Facebook
	 */
	boolean allowsFacebook();
}
