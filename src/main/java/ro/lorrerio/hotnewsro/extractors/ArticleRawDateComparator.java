package ro.lorrerio.hotnewsro.extractors;

import java.util.Comparator;

import ro.lorrerio.hotnewsro.datamodel.Article;

/**
 * Sort by publication date descending.
 *
 */
public class ArticleRawDateComparator implements Comparator<Article>  {

	@Override
	public int compare(Article obj1, Article obj2) {
		Article r = obj1;
		Article s = obj2;
		// Treating a missing date as equal to everything breaks transitivity, so sorts may order
		// dated articles inconsistently when some dates are null.
		if(r.getRawDate() == null || s.getRawDate() == null)
			return 0;
		// Arguments are swapped to sort newest first.
		return s.getRawDate().compareTo(r.getRawDate());
	}
}
