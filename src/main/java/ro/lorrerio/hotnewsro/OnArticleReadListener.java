package ro.lorrerio.hotnewsro;

import ro.lorrerio.hotnewsro.datamodel.Article;

/**
 * Told when an article has been read, and when the article view goes away.
 */
public interface OnArticleReadListener {
	void onArticleRead(Article article);

	/**
	 * Called when the article view goes away, with no article given.
	 */
	void forceUpdate();
}
