package ro.lorrerio.hotnewsro.behaviors.base;

import android.util.SparseArray;
import android.util.SparseBooleanArray;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.ArrayList;

import net.dankito.readability4j.Readability4J;

import org.jsoup.Jsoup;
import org.jsoup.nodes.Document;
import org.jsoup.nodes.Element;
import org.jsoup.parser.Parser;
import org.jsoup.select.Elements;

import ro.lorrerio.hotnewsro.datamodel.Article;
import ro.lorrerio.hotnewsro.datamodel.PhotoInfo;
import ro.lorrerio.hotnewsro.datamodel.VideoInfo;
import ro.lorrerio.hotnewsro.hygiene.MCrypt;

/**
 * Base of the behaviors in ro.lorrerio.hotnewsro.behaviors, with the per feed type tables the
 * parsers read and the helpers the behaviors share.
 */
public abstract class ABehavior implements IBehavior {

    /**
     * One mobile user agent for every feed type and every kind of request.
     */
    public static final String MOBILE_USERAGENT = "Mozilla/5.0 (Linux; Android 10; K) AppleWebKit/537.36 (KHTML, like Gecko) Chrome/120.0.0.0 Mobile Safari/537.36";

    public static final String THUMBS_URL = "https://thumbs-cdn.example/thumbs/";

    /** Video thumbnail used when a page gives no poster (the one Scraper uses). */
    public static final String VIDEO_THUMB_PLACEHOLDER = "http://files.softicons.com/download/android-icons/flat-icons-by-martz90/png/256x256/google%20play.png";

    /** Simple class name of the behavior of each feed type. */
    public static final SparseArray<String> BEHAVIOR_CLASS = new SparseArray<>();
    /**
     * Looked up by feed type; the loop below gives an entry to each type in BEHAVIOR_CLASS.
     */
    public static final SparseArray<String> USERAGENT_FEED = new SparseArray<>();
    public static final SparseArray<String> USERAGENT_ARTICLE = new SparseArray<>();
    public static final SparseArray<String> USERAGENT_COMMENTS = new SparseArray<>();
    public static final SparseBooleanArray REDIRECT_ARTICLE = new SparseBooleanArray();
    public static final SparseBooleanArray REDIRECT_COMMENTS = new SparseBooleanArray();
    public static final SparseBooleanArray PHOTO_FORCE_INSERT = new SparseBooleanArray();

    static {
        BEHAVIOR_CLASS.put(1, "Hotnews");
        BEHAVIOR_CLASS.put(2, "Contributors");
        BEHAVIOR_CLASS.put(4, "Sps");
        BEHAVIOR_CLASS.put(5, "Kathimerini");
        BEHAVIOR_CLASS.put(7, "Protv");
        BEHAVIOR_CLASS.put(8, "Adevarul");
        BEHAVIOR_CLASS.put(10, "Tnr");
        BEHAVIOR_CLASS.put(12, "Scraper");
        BEHAVIOR_CLASS.put(13, "Biziday");

        // Only types in BEHAVIOR_CLASS get entries. For any other type SparseArray.get returns
        // null and SparseBooleanArray.get returns false, so a new type must be added to
        // BEHAVIOR_CLASS first.
        for (int i = 0; i < BEHAVIOR_CLASS.size(); i++) {
            int type = BEHAVIOR_CLASS.keyAt(i);
            USERAGENT_FEED.put(type, MOBILE_USERAGENT);
            USERAGENT_ARTICLE.put(type, MOBILE_USERAGENT);
            USERAGENT_COMMENTS.put(type, MOBILE_USERAGENT);
            REDIRECT_ARTICLE.put(type, true);
            REDIRECT_COMMENTS.put(type, true);
            // Scraper never marks its main photo insertable and the readable text drops the
            // lead picture, so it is always put back.
            PHOTO_FORCE_INSERT.put(type, type == 12);
        }
    }

    /** Base address of the scraper server (system property "scraper.url"). */
    public static String scraperUrl() {
        // Read on every call, so a property set at runtime applies to the next address built.
        return System.getProperty("scraper.url", "https://scraper.example");
    }

    /** Base address of the scraper server's CDN (system property "scraper.cdn.url"). */
    public static String scraperCdnUrl() {
        return System.getProperty("scraper.cdn.url", "https://scraper-cdn.example");
    }

    /**
     * One per behavior instance; encrypt makes a fresh Cipher each time.
     */
    protected MCrypt mcrypt = new MCrypt();

    public abstract boolean isValidArticle(Article article);

    public abstract boolean processFullUrl(Article article, String fullUrl);

    public abstract PhotoInfo parsePhotoGallery(String content);

    /**
     * Address of the thumbnail service for the image at url, at size (e.g. "97x60", "300x0").
     */
    public static String getSignedThumb(String size, String url) {
        try {
            // For example, size "97x60" and url "a b/c.jpg" give THUMBS_URL + "97x60/a+b%2Fc.jpg".
            // URLEncoder turns spaces into "+" and "/" into "%2F".
            return THUMBS_URL + size + "/" + URLEncoder.encode(url, "UTF-8");
        } catch (UnsupportedEncodingException e) {
            // Every Java runtime supports UTF-8, so this is not reached in practice.
            throw new RuntimeException(e);
        }
    }

    /**
     * Keeps the readable part of the fetched page as the article's raw content.
     */
    protected void parseReadab(Article article, String html) {
        // The article's address is the base that relative links in the page resolve against.
        article.setRawContent(new Readability4J(article.getUrl(), html).parse().getContent());
    }

    /**
     * The mp4 videos of the page (video elements and their sources), or null when it has none.
     */
    public VideoInfo parseVideoGallery(String html) {
        if (html == null) {
            return null;
        }
        ArrayList<String> videoUrls = new ArrayList<>();
        ArrayList<String> thumbUrls = new ArrayList<>();
        for (Element video : Jsoup.parse(html).getElementsByTag("video")) {
            String thumb = video.attr("poster").trim();
            if (thumb.isEmpty()) {
                thumb = VIDEO_THUMB_PLACEHOLDER;
            }
            Elements sources = video.getElementsByTag("source");
            // The video element goes first because its own src counts as a source, just like its
            // source children.
            sources.add(0, video);
            for (Element source : sources) {
                String src = source.attr("src").trim();
                // A source is kept when its address contains ".mp4" in any case, or when its type
                // is video/mp4. An address already seen in an earlier video is dropped, so it
                // keeps the first poster.
                if (!src.isEmpty() && (src.toLowerCase().contains(".mp4") || source.attr("type").equalsIgnoreCase("video/mp4"))
                        && !videoUrls.contains(src)) {
                    videoUrls.add(src);
                    // The two lists grow together, so thumbUrls[i] is always the poster of
                    // videoUrls[i].
                    thumbUrls.add(thumb);
                }
            }
        }
        // Null rather than an empty VideoInfo, the same as for null html.
        if (videoUrls.isEmpty()) {
            return null;
        }
        VideoInfo videoInfo = new VideoInfo();
        videoInfo.setVideoUrls(videoUrls);
        videoInfo.setThumbUrls(thumbUrls);
        return videoInfo;
    }

    /**
     * The text between the first start marker and the next end marker; throws
     * IndexOutOfBoundsException when either is missing.
     */
    protected String extractBetween(String text, String start, String end) {
        int from = text.indexOf(start);
        if (from < 0) {
            throw new IndexOutOfBoundsException("missing " + start);
        }
        from += start.length();
        // The end marker is searched for only after the start marker. For example, ("a[x]b", "[",
        // "]") gives "x", and a start marker equal to the end marker still works.
        int to = text.indexOf(end, from);
        if (to < 0) {
            throw new IndexOutOfBoundsException("missing " + end);
        }
        return text.substring(from, to);
    }

    /**
     * Refills articles with the valid items of a plain RSS feed.
     */
    protected void commonBasicRss(ArrayList<Article> articles, String rss, int feedType) {
        Document doc = Jsoup.parse(rss, "", Parser.xmlParser());
        // Cleared only after parsing, so an exception from the parse leaves the caller's list
        // unchanged.
        articles.clear();

        for (Element item : doc.getElementsByTag("item")) {
            Elements links = item.getElementsByTag("link");
            if (links.size() == 0) {
                continue;
            }
            Article article = new Article();
            article.setFeedType(feedType);
            // processFullUrl decides whether the link belongs to this behavior; when it returns
            // false the item is dropped.
            if (!processFullUrl(article, links.get(0).text().trim())) {
                continue;
            }
            Elements titles = item.getElementsByTag("title");
            // CDATA markers are removed in case they survive as text. An item with no title shows
            // "...".
            article.setTitle(titles.size() > 0 ? titles.get(0).text().replace("<![CDATA[", "").replace("]]>", "").trim() : "...");

            Elements descriptions = item.getElementsByTag("description");
            if (descriptions.size() > 0) {
                article.setBriefContent(descriptions.get(0).text());
            }
            Elements dates = item.getElementsByTag("pubDate");
            if (dates.size() > 0) {
                article.setDate(dates.get(0).text());
            }
            // Only the comment feed: the comments link is a web page, not something parseComments reads.
            Elements commentRss = item.getElementsByTag("wfw:commentRss");
            if (commentRss.size() > 0) {
                article.setCommentsUrl(commentRss.get(0).text().trim());
            }
            // This is the last filter, applied after every field has been filled.
            if (isValidArticle(article)) {
                articles.add(article);
            }
        }
    }
}
