package ro.lorrerio.hotnewsro;

import ro.lorrerio.hotnewsro.datamodel.Article;

/**
 * Told when an article is picked in the list; the flag says whether the article can be scraped.
 */
public interface OnArticleSelectedListener {
	/**
	 * isScrape is decided by the caller, not read from the article.
	 */
	void onArticleSelected(Article article, boolean isScrape);
}
