package ro.lorrerio.hotnewsro.extractors;

import java.util.Comparator;

import ro.lorrerio.hotnewsro.datamodel.Article;

/**
 * Sort by publication date descending.
 *
 */
public class ArticleRawDateComparator implements Comparator<Article>  {

	@Override
	public int compare(Article r, Article s) {
		// Articles without a date go after the dated ones.
		if(r.getRawDate() == null || s.getRawDate() == null)
			return r.getRawDate() == null ? (s.getRawDate() == null ? 0 : 1) : -1;
		// Arguments are swapped to sort newest first.
		return s.getRawDate().compareTo(r.getRawDate());
	}
}
