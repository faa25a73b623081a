/*
 * Reads one source's feed, a JSON array of article objects, into Article objects with a main image
 * and a video list, and prepares that source's pages for readability parsing. Image URLs in the
 * feed carry a "[SIZE]" placeholder that is filled from the class's size constants. parseArticle
 * decides whether the main photo may be inserted, rewrites an image size in the page and hands the
 * page to parseReadab; getScraperUrl builds an encrypted scraper request for a page. Comments and
 * photo galleries are not parsed: parseComments only empties the list, and parsePhotoGallery
 * returns null.
 */
package ro.lorrerio.hotnewsro.behaviors;

import android.content.ContentResolver;
import android.content.Context;
import android.util.Log;

import java.io.IOException;
import java.net.URLEncoder;
import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import ro.lorrerio.hotnewsro.behaviors.base.ABehavior;
import ro.lorrerio.hotnewsro.datamodel.Article;
import ro.lorrerio.hotnewsro.datamodel.Comment;
import ro.lorrerio.hotnewsro.datamodel.MainPhoto;
import ro.lorrerio.hotnewsro.datamodel.PhotoInfo;
import ro.lorrerio.hotnewsro.datamodel.VideoInfo;
import ro.lorrerio.hotnewsro.hygiene.GlobalFactory;
import ro.lorrerio.hotnewsro.hygiene.UnknownURLException;

public class Protv extends ABehavior {

    private static final String PROTV_EXTRA_IMAGE_SIZE = "480x360";
    public static final String IMAGE_SIZE_BODY  = "150xX";   // width * height
    public static final String PROTV_CANCAN_NEWSIZE = "320x200";
    /**
     * Token inside image URLs that is replaced with a concrete size before the URL is used.
     */
    public static final String IMAGE_SIZE_PLACEHOLDER = "[SIZE]";
    /**
     * Fills the placeholder in main-image URLs, and replaces PROTV_CANCAN_SIZE in article pages.
     */
    public static final String PROTV_MAIN_IMAGE_SIZE = "300x200";
    public static final String PROTV_CANCAN_SIZE = "680xX";

    @Override
    public void parseFeed(ArrayList<Article> array, String body, int feedType, ContentResolver cr, boolean allParams, Context ctx)
            throws IOException {
        array.clear();
        try {
            // A body that is not a JSON array throws here; the outer catch records it, and the
            // cleared list stays empty.
            JSONArray jarray = new JSONArray(body);

            for (int i = 0; i < jarray.length(); i++) {
                JSONObject object = (JSONObject) jarray.get(i);

                Article article = new Article();
                article.setFeedType(feedType);
                try {
                    String full_url = "https:" + object.getString("web_url");
                    processFullUrl(article, full_url);

                    full_url = full_url.replace("http//", "http://");
                    full_url = full_url.replace("https://https//", "https://");
                    // These calls replace the full URL that processFullUrl set from the unrepaired
                    // string; one URL then serves as article, full and comments URL.
                    article.setFullUrl(full_url);
                    article.setUrl(full_url);
                    article.setCommentsUrl(full_url);

                    // title, summary and pub_date are required; getString throws JSONException
                    // when any of them is missing, and the article is dropped.
                    String title = object.getString("title");
                    String content = object.getString("summary");
                    String date = object.getString("pub_date");

                    article.setTitle(title);
                    article.setBriefContent(content);
                    article.setDate(date);

                    if(object.has("large_image")) {
                        JSONObject jo = object.getJSONObject("large_image");
                        // A large_image without image_url throws JSONException, which drops this
                        // article.
                        String img = jo.getString("image_url").replace(IMAGE_SIZE_PLACEHOLDER, PROTV_MAIN_IMAGE_SIZE);

                        // Main-image URLs of 16 characters or fewer are treated as absent.
                        if(img != null && img.length() > 16) {
                            MainPhoto mainPhoto = new MainPhoto();
                            mainPhoto.setMainPhotoUrl(img);
                            article.setMainPhoto(mainPhoto);
                        }
                    }

                    if(object.has("videos")) {
                        JSONArray videos = object.getJSONArray("videos");
                        int l= videos.length();

                        // Both lists are filled in step, so index i of each refers to the same
                        // video.
                        ArrayList<String> videoUrlList = new ArrayList<>(l);
                        ArrayList<String> videoImgUrlList = new ArrayList<>(l);

                        for (int idx = 0; idx < l; idx++) {
                            JSONObject vidObject = (JSONObject) videos.get(idx);

                            videoUrlList.add(vidObject.getString("video_url"));
                            // Thumbnails get an "https:" prefix and the 97x60 size, while video
                            // URLs are stored as given.
                            videoImgUrlList.add("https:" + vidObject.getString("image_url")
                                                .replace(IMAGE_SIZE_PLACEHOLDER, "97x60"));
                        }

                        VideoInfo vi = new VideoInfo();
                        vi.setThumbUrls(videoImgUrlList);
                        vi.setVideoUrls(videoUrlList);

                        article.setVideoInfo(vi);
                    }

                } catch (UnknownURLException | JSONException e) {
                    // An unknown URL or a missing field drops this article only.
                    GlobalFactory.getCrashes().recordException(e);
                    article = null;
                }

                if(article != null && isValidArticle(article)) {
                    array.add(article);
                }

            }
        } catch (JSONException e) {
            // The exception is both recorded and written to the debug log under the parser's tag.
            GlobalFactory.getCrashes().recordException("action", "FeedParser.parseProtv", e);
            Log.d("FeedParser.parseProtv", e.getMessage());
        }
    }

    @Override
    public void parseArticle(Article article, String content, boolean isReadability) {
        // The main photo may be inserted only if the page contains no "img" substring anywhere, so
        // any <img tag turns it off. Without a main photo or without content, the flag is left
        // untouched.
        if (article.getMainPhoto() != null && content != null) {
            // remove main photo from articles that already have an image
            article.getMainPhoto().setInsertable(!content.contains("img"));
        }
        // The large image size in the page is rewritten to the main image size before readability
        // parsing; without a page there is nothing to parse.
        if (content != null)
            parseReadab(article, content.replace(PROTV_CANCAN_SIZE, PROTV_MAIN_IMAGE_SIZE));

        /*** try to get VIDEOS   */
        VideoInfo videoInfo = parseVideoGallery(content);
        // Videos found in the page replace any VideoInfo that parseFeed set from the feed.
        if (videoInfo != null) {
            article.setVideoInfo(videoInfo);
        }
    }

    @Override
    public void parseComments(ArrayList<Comment> comments, String commentBody) {
        // No comments are parsed for this source, and commentBody is not read; a non-null list is
        // left empty.
        if (comments != null) {
            comments.clear();
        } else {
            comments = new ArrayList<>();
        }
    }

    /**
     * @Override {@link ABehavior#getScraperUrl(String)}
     */
    @Override
    public String getScraperUrl(String url) {
        try{
            // keep only printable ASCII before encrypting
            String cleanUrl = url.replaceAll("[^\\x20-\\x7e]", "");
            String scrapperUrl = scraperUrl() + "/art/stiri";

            // The encrypted URL is encoded explicitly as UTF-8 and appended as the id parameter
            // after the scraper base and "/art/stiri".
            scrapperUrl += "?id=" + URLEncoder.encode(mcrypt.encrypt(cleanUrl),"UTF-8");

            return scrapperUrl;
        } catch (Exception ex) {
            // A null url throws in replaceAll, is recorded as "?null?", and the method returns
            // null.
            GlobalFactory.getCrashes().recordException("Scraper.getScraperUrl", url == null? "?null?":url, ex);
            return null;
        }
    }

    /**
     * @Override {@link ABehavior#isValidArticle(Article)}
     */
    @Override
    public boolean isValidArticle(Article article) {
        // All three URLs are required; parseFeed sets them from the same repaired URL.
        return article.getTitle() != null && article.getFullUrl() != null && article.getCommentsUrl() != null;
    }

    /**
     * @Override {@link ABehavior#processFullUrl(Article, String)}
     */
    @Override
    public boolean processFullUrl(Article article, String full_url) {
        article.setFullUrl(full_url);
        return true;
    }

    @Override
    public PhotoInfo parsePhotoGallery(String content) {
        return null;
    }
}
