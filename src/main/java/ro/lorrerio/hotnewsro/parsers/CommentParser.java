/*
 * Fetches the comment page for one URL and hands it to a behavior class chosen by feed type, then
 * sorts the filled list by Comment's natural order before returning it. The behavior class, user
 * agent and redirect setting all come from ABehavior tables indexed by the type given to the
 * constructor.
 */
package ro.lorrerio.hotnewsro.parsers;

import java.io.IOException;
import java.net.MalformedURLException;
import java.util.ArrayList;
import java.util.Collections;

import org.xmlpull.v1.XmlPullParserException;

import ro.lorrerio.hotnewsro.behaviors.base.ABehavior;
import ro.lorrerio.hotnewsro.behaviors.base.IBehavior;
import ro.lorrerio.hotnewsro.datamodel.Comment;

public class CommentParser extends AbstractParser {

	private int mType;
	private String mUrl;
	private String charset;

	public CommentParser(final String url, final int type, final String charset)
		throws MalformedURLException {
		mType = type;
		mUrl = url;
		this.charset = charset;
	}

	public ArrayList<Comment> parse(final ArrayList<Comment> comments) throws IOException,
		XmlPullParserException {

		String content;
		try {
			// The behavior class is looked up by name under ro.lorrerio.hotnewsro.behaviors, using
			// the entry for mType; a missing entry or class surfaces as a RuntimeException below.
			final IBehavior behavior = (IBehavior) Class.forName("ro.lorrerio.hotnewsro.behaviors.".concat(ABehavior.BEHAVIOR_CLASS.get(this.mType))).newInstance();
			try {
				// No filter marker is passed, so the whole page reaches the behavior; on
				// IOException the identical request is made once more.
				content = retrieveContent(ABehavior.USERAGENT_COMMENTS.get(this.mType), this.mUrl.toString(), null, false, ABehavior.REDIRECT_COMMENTS.get(this.mType));
			} catch (final IOException e) {
				content = retrieveContent(ABehavior.USERAGENT_COMMENTS.get(this.mType), this.mUrl.toString(), null, false, ABehavior.REDIRECT_COMMENTS.get(this.mType));
			}

			behavior.parseComments(comments, content);
		} catch (
			final ClassNotFoundException e) {
			// Reflection failures are wrapped in unchecked exceptions that name the behavior class
			// looked up for mType.
			throw new RuntimeException("ClassNotFoundException: can't instantiate behavior for feed "
				.concat(ABehavior.BEHAVIOR_CLASS.get(this.mType)), e);
		} catch (
			final InstantiationException e) {
			throw new RuntimeException("InstantiationException: can't instantiate behavior for feed "
				.concat(ABehavior.BEHAVIOR_CLASS.get(this.mType)), e);
		} catch (
			final IllegalAccessException e) {
			throw new RuntimeException("IllegalAccessException: can't instantiate behavior for feed "
				.concat(ABehavior.BEHAVIOR_CLASS.get(this.mType)), e);
		}
		// Sorting happens after parsing, so comments the list already held are ordered together
		// with the new ones.
		Collections.sort(comments);
		return comments;
	}
}
