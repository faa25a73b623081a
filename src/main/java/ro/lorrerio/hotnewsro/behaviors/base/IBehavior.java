package ro.lorrerio.hotnewsro.behaviors.base;

import android.content.ContentResolver;
import android.content.Context;

import java.io.IOException;
import java.util.ArrayList;

import ro.lorrerio.hotnewsro.datamodel.Article;
import ro.lorrerio.hotnewsro.datamodel.Comment;

/**
 * What a news source knows about its own pages: how to read its feed, its articles and its
 * comments, and where its articles are fetched from.
 */
public interface IBehavior {

    /**
     * Fills the given list in place from the feed text, as commonBasicRss does for plain RSS.
     */
    void parseFeed(ArrayList<Article> articles, String feedBody, int feedType, ContentResolver cr, boolean isBrief, Context ctx)
            throws IOException;

    void parseArticle(Article article, String content, boolean loadMedia);

    void parseComments(ArrayList<Comment> comments, String commentsBody);

    /**
     * Maps an article address to the address it is fetched from.
     */
    String getScraperUrl(String url);
}
