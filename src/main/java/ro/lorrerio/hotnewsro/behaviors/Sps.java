/*
 * Reads a JSON feed in place of RSS: a featured story under "ultima_stire", then the stories of
 * every category in "categorii". extractArticle maps one story object to an Article. Its url and
 * comments URL point at a web service by story id, and its full URL points at the story's HTML
 * page. addArticleToList drops repeats by url. Because getScraperUrl returns the url unchanged,
 * the later article fetch goes to that web service, and parseArticle reads its JSON reply for the
 * body and the comment count.
 */
package ro.lorrerio.hotnewsro.behaviors;

import android.content.ContentResolver;
import android.content.Context;
import android.util.Log;

import java.io.IOException;
import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import ro.lorrerio.hotnewsro.behaviors.base.ABehavior;
import ro.lorrerio.hotnewsro.datamodel.Article;
import ro.lorrerio.hotnewsro.datamodel.Comment;
import ro.lorrerio.hotnewsro.datamodel.MainPhoto;
import ro.lorrerio.hotnewsro.datamodel.PhotoInfo;
import ro.lorrerio.hotnewsro.hygiene.UnknownURLException;

public class Sps extends ABehavior {
    @Override
    public void parseFeed(
            final  ArrayList<Article> articleList,
            final String artsAsJsonObject,
            final int feedType,
            final ContentResolver contentResolver,
            final boolean expand,
            final Context context
    ) throws IOException {

        // A JSONException anywhere stops the parse but keeps the stories added before it. For
        // example, a malformed third category leaves the featured story and the first two
        // categories.
        articleList.clear();

        try {
            JSONObject feed = new JSONObject(artsAsJsonObject);
            // The featured story is added first, so a category copy with the same url is dropped.
            Article ziua = extractArticle(feedType, feed.getJSONObject("ultima_stire"));
            if (ziua != null && isValidArticle(ziua)) {
                addArticleToList(articleList, ziua);
            }

            JSONArray categories = feed.getJSONArray("categorii");
            for (int i = 0; i < categories.length(); i++) {
                JSONObject categorieCurenta = (JSONObject) categories.get(i);
                JSONArray stiri = categorieCurenta.getJSONArray("stiri");
                for (int j = 0; j < stiri.length(); j++) {
                    Article a = extractArticle(feedType, stiri.getJSONObject(j));
                    if (a != null && isValidArticle(a)) {
                        addArticleToList(articleList,a);
                    }
                }
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * A linear scan by url in which the first article with a given url wins. Since url is a fixed
     * prefix plus the id, this is the same as comparing ids.
     */
    private void addArticleToList(ArrayList<Article> articleList, Article a) {
        boolean addArticle = true;
        for (Article art : articleList) {
            if (art.getUrl().equals(a.getUrl())) {
                addArticle = false;
            }
        }
        if (addArticle) {
            articleList.add(a);
        }
    }

    private Article extractArticle(final int feedType, final JSONObject jso) throws JSONException {

        Article article = new Article();
        article.setFeedType(feedType);

        try {
            // A missing "id", "titlu" or "data" key throws a JSONException out of this method,
            // which ends the whole feed parse in parseFeed.
            final String articleId = jso.getString("id");

            final String urlFull = "http://stiripesurse.ro/webservice/webservice.php?article_id=".concat(articleId);
            article.setFullUrl("https://1868349841.rsc.cdn77.org/articol_"
                    .concat(articleId).concat(".html"));
            article.setUrl(urlFull);
            article.setCommentsUrl(urlFull);

            final String title = jso.getString("titlu");
            String brief;
            // The brief falls back from "preview" to "description" and then to the title itself.
            try {
                brief = jso.getString("preview");
            } catch (JSONException e) {
                try {
                    brief = jso.getString("description");
                } catch (JSONException e2) {
                    brief = title;
                }
            }
            article.setTitle(title);
            article.setBriefContent(brief);
            article.setDate(jso.getString("data"));

            // The image is optional, and values of 16 characters or fewer are ignored.
            if (jso.has("image")) {
                final String mainPhotoUrl = jso.getString("image");
                if (mainPhotoUrl != null && mainPhotoUrl.length() > 16) {
                    MainPhoto mainPhoto = new MainPhoto();
                    mainPhoto.setMainPhotoUrl(mainPhotoUrl);
                    article.setMainPhoto(mainPhoto);
                }
            }

        } catch (UnknownURLException uue) {
            article = null;
        }
        return article;
    }

    /**
     * rawHtml here is the web service's JSON reply, not HTML.
     */
    @Override
    public void parseArticle(Article article, final String rawHtml, boolean readityMode) {
        try {
            JSONObject jso = new JSONObject(rawHtml);
            String content = jso.getString("content");
            // Content shorter than 32 characters is stored as null.
            if (content.length() < 32) {
                content = null;
            }
            article.setRawContent(content);

            // The comment count is the number of entries in "comments"; the comments themselves
            // are not kept.
            if (jso.has("comments")) {
                final JSONArray comments = jso.getJSONArray("comments");
                if (comments != null) {
                    article.setCommentCount(comments.length());
                }
            }
            // The feed photo is marked insertable only when the content has no "img" text; content
            // with an <img> tag leaves it not insertable.
            if (article.getMainPhoto() != null && content != null) {
                article.getMainPhoto().setInsertable(!content.contains("img"));
            }
        } catch (JSONException jje) {
            // A failed parse is only logged. Fields set before the failure stay, and a missing
            // "content" key leaves the article unchanged.
            Log.v("ArticleScraper.parseSps", jje.getMessage());
        }
    }


    /**
     * Only empties a non-null list; parseArticle counts the comments, but none are built here.
     */
    @Override
    public void parseComments(final ArrayList<Comment> commentList, final String rawComments) {
        if (commentList != null) {
            commentList.clear();
        } else {
            new ArrayList<>();
        }
    }

    /**
     * Requires a title, a full URL and a comments URL to be non-null.
     */
    @Override
    public boolean isValidArticle(Article a) {
        return !(a.getTitle() == null || a.getFullUrl() == null
                || a.getCommentsUrl() == null);
    }

    /**
     * Sets only the full URL; the url and comments URL stay as extractArticle built them.
     */
    @Override
    public boolean processFullUrl(
            final Article a,
            final String fullUrl) {
        a.setFullUrl(fullUrl);
        return true;
    }

    /**
     * The article url is already the web-service address, so it is fetched as is.
     */
    @Override
    public String getScraperUrl(final String url) {
        return url;
    }

    @Override
    public PhotoInfo parsePhotoGallery(String rawHtml) {
        return null;
    }

}
