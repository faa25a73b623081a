package ro.lorrerio.hotnewsro;

import ro.lorrerio.hotnewsro.datamodel.Article;

/**
 * Told when the comments of an article are asked for.
 */
public interface OnCommentsSelectedListener {
	/**
	 * Gets the whole article, so its comments address travels with it.
	 */
	void onCommentsSelected(Article article);
}
