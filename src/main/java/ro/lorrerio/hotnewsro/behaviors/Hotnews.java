/*
 * Turns one news source's XML feed, article and comment documents into the app's Article and
 * Comment objects, parsing each with jsoup's XML parser. parseFeed builds one Article per article
 * element, lets processFullUrl derive the article, comments and web URLs from the element id, and
 * keeps only articles that pass isValidArticle. parseArticle later fills in the body and comment
 * count of a listed article and, when loadMedia is false, calls parsePhotoGallery, which downloads
 * the gallery page over the network. parseComments rebuilds a comment list, and getScraperUrl
 * returns its input unchanged.
 */
package ro.lorrerio.hotnewsro.behaviors;

import android.content.ContentResolver;
import android.content.Context;

import java.io.IOException;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.jsoup.Jsoup;
import org.jsoup.nodes.Document;
import org.jsoup.nodes.Element;
import org.jsoup.parser.Parser;
import org.jsoup.select.Elements;

import ro.lorrerio.hotnewsro.behaviors.base.ABehavior;
import ro.lorrerio.hotnewsro.datamodel.Article;
import ro.lorrerio.hotnewsro.datamodel.Comment;
import ro.lorrerio.hotnewsro.datamodel.MainPhoto;
import ro.lorrerio.hotnewsro.datamodel.PhotoInfo;
import ro.lorrerio.hotnewsro.datamodel.VideoInfo;
import ro.lorrerio.hotnewsro.parsers.AbstractParser;

public class Hotnews extends ABehavior {

    /**
     * Group 1 captures the image path after the media host and group 2 the alt text; the
     * attributes must appear in exactly this order and spacing, and DOTALL lets the lazy groups
     * span line breaks.
     */
    private final static Pattern PHOTO_PATTERN = Pattern.compile("<img src=\"http://media.hotnews.ro/(.+?)\" style=\"border:0\" alt=\"(.+?)\"/>",
            Pattern.DOTALL);

    @Override
    public void parseFeed(ArrayList<Article> articles, String feedBody, int feedType, ContentResolver cr, boolean isBrief, Context ctx)
            throws IOException {
        Document doc;
        // An ExceptionInInitializerError gets one more parse attempt; if that also fails, the
        // error propagates to the caller.
        try {
            doc = Jsoup.parse(feedBody, "http://m.hotnews.ro/", Parser.xmlParser());
        } catch (ExceptionInInitializerError eiie) {
            // Ignored, we try to parse it again. If it fails we throw it to the outside
            doc = Jsoup.parse(feedBody, "http://m.hotnews.ro/", Parser.xmlParser());
        }

        // The list is emptied first, so a document without an articles element leaves the caller
        // with an empty list.
        articles.clear();

        if (doc != null) {
            Elements list = doc.getElementsByTag("articles");

            if (list != null && list.size() > 0) {
                // Only the first articles element is read; select also matches article elements
                // nested at any depth below it.
                Element master = list.get(0);
                for (Element  el : master.select("article")) {
                    Article article = new Article();
                    article.setFeedType(feedType);
                    // The element's id attribute is the article id; processFullUrl recovers it
                    // from this URL.
                    String full_url = "http://www.hotnews.ro/iphone-articol.xml?articleId=" + el.id();
                    if (processFullUrl(article, full_url)) {
                        String title;
                        Elements titleList = el.getElementsByTag("title");

                        if (titleList.size() > 0) {
                            // CDATA markers and the two entities are stripped by hand in case they
                            // survive as literal text.
                            title = titleList.get(0).text().replace("<![CDATA[", "").replace("]]>", "")
                                    .replace("&nbsp;", " ").replace("&rsquo;", "'").trim();
                        } else {
                            title = "...";
                        }
                        String content;
                        Elements contentList = el.getElementsByTag("lead");
                        if (contentList.size() > 0) {
                            content = contentList.get(0).text();
                        } else {
                            // A fixed fallback text is shown to the user when the item has no
                            // lead.
                            content = "Ooops! Sursa de date nu a furnizat continut. Aveti probleme de retea?";
                        }
                        article.setTitle(title);
                        article.setBriefContent(content);
                        // Each article element needs a date tag: get(0) on an empty list throws
                        // IndexOutOfBoundsException, which ends the whole feed parse.
                        article.setDate(el.getElementsByTag("date").get(0).text());

                        // A commentRss tag, when present, replaces the comments URL that
                        // processFullUrl set.
                        Elements commentRssList = el.getElementsByTag("commentRss");
                        if (commentRssList.size() > 0) {
                            article.setCommentsUrl(commentRssList.get(0).text());
                        }

                        Elements img = el.getElementsByTag("image");
                        // Only image URLs starting with "http" are kept, and every "-47-" in them
                        // becomes "-41-".
                        if (img.size() > 0 && img.get(0).text().startsWith("http")) {
                            MainPhoto mainPhoto = new MainPhoto();
                            mainPhoto.setMainPhotoUrl(img.get(0).text().replace("-47-", "-41-"));
                            article.setMainPhoto(mainPhoto);
                        }
                    } else {
                        article = null;
                    }
                    if (article != null && isValidArticle(article)) {
                        articles.add(article);
                    }
                }
            }
        }
    }

    @Override
    public void parseArticle(Article article, String content, boolean loadMedia) {
        Document doc = Jsoup.parse(content, article.getUrl(), Parser.xmlParser());
        String htmlContent;
        try {
            // The HTML sits in the first content tag between "</table>" and "]]>", and its first 8
            // characters are cut off. A missing content tag, or a result shorter than 8
            // characters, throws IndexOutOfBoundsException, and the plain text of
            // content_without_html is used instead.
            htmlContent = extractBetween(doc.getElementsByTag("content").get(0).text() ,
                                                    "</table>", "]]>").substring(8);
        } catch (IndexOutOfBoundsException ioob) {
            htmlContent = doc.getElementsByTag("content_without_html").text();
        }
        article.setRawContent(htmlContent);
        // A missing numComments tag gives an empty string and leaves the count unchanged; a
        // non-numeric value is ignored the same way.
        String commentNo = doc.getElementsByTag("numComments").text();

        if (commentNo != null && commentNo.length() > 0) {
            try {
                article.setCommentCount(Integer.parseInt(commentNo));
            } catch (Exception ignored) {}
        }

        // Galleries are parsed only when loadMedia is false; parsePhotoGallery downloads the
        // gallery page to do so.
        if (!loadMedia) {
            PhotoInfo photoInfo = parsePhotoGallery(htmlContent);
            if (photoInfo != null) {
                article.setPhotoInfo(photoInfo);
            }
            VideoInfo videoInfo = parseVideoGallery(htmlContent);
            if (videoInfo != null) {
                article.setVideoInfo(videoInfo);
            }
        }
        article.getMainPhoto().setInsertable(true);
    }

    @Override
    public PhotoInfo parsePhotoGallery(String htmlContent) {
        try {
            // Input of 15 characters or fewer yields an empty PhotoInfo. Any exception does too,
            // for example on input of 16 to 30 characters, where substring(30) throws.
            if (htmlContent != null && htmlContent.length() > 15) {
                String fromLink = htmlContent.substring(30);
                String photoGalleryUrl = "http://hotnews.ro" + fromLink.substring(0, fromLink.indexOf('\''));
                String fromImgSrc = fromLink.substring(fromLink.indexOf("<img src=\"") + 10);
                String mainPhotoUrl = fromImgSrc.substring(0, fromImgSrc.indexOf("\""));
                // The gallery page is fetched with this crawler user-agent string.
                String photoResult = AbstractParser.retrieveContent("Mozilla/5.0 (compatible; Googlebot/2.1; +http://www.google.com/bot.html)",
                        photoGalleryUrl, null, false, true);

                // null is returned only when the downloaded page is null or at most 15 characters
                // long.
                if (photoResult != null && photoResult.length() > 15) {
                    PhotoInfo photoInfo = new PhotoInfo();

                    Matcher matcher = PHOTO_PATTERN.matcher(photoResult);
                    while (matcher.find()) {

                        String fullPhotoUrl = matcher.group(1);
                        String caption = matcher.group(2);

                        // "-42-" images are skipped, "-43-" ones are switched to the "-42-" size
                        if (!fullPhotoUrl.contains("-42-")) {
                            // The media host removed by the pattern's group 1 is put back in front
                            // of the path.
                            photoInfo.addPhoto("http://media.hotnews.ro/" + fullPhotoUrl.replaceFirst("-43-", "-42-"), caption);
                        }
                    }
                    return photoInfo;
                }
            } else {
                return new PhotoInfo();
            }
        } catch (Exception ex) {
            return new PhotoInfo();
        }
        return null;
    }

    @Override
    public boolean isValidArticle(Article article) {
        String url = article.getUrl();
        String title = article.getTitle();
        // processFullUrl makes the URL end with the article id, so a last character that is not a
        // digit means the id was not numeric.
        char last = url.charAt(url.length() - 1);
        String full_url = article.getFullUrl();

        // Articles are also dropped when they have no title, when the title contains either marker
        // string, or when the web URL contains "smartwoman".
        boolean ignore =        !(last >= '0' && last <= '9') ||
                null == title ||
                        title.contains("AUDIO") ||
                        title.contains("Bancul Zilei") ||
                        title.contains("Bancul Zilei") ||
                        full_url.contains("smartwoman");
        return !ignore;
    }

    /**
     * @Override {@link ABehavior#processFullUrl(Article, String)}
     */
    @Override
    public boolean processFullUrl(Article article, String full_url) {
        // When the URL splits on "-" into three or more pieces, the third piece is taken as the
        // id; otherwise the id is the text after the first "=", with "&" removed.
        // "...iphone-articol.xml?articleId=123" splits into two pieces, so the id is "123". A URL
        // with no "=" throws ArrayIndexOutOfBoundsException.
        String[] params = full_url.split("-");
        String id;
        if (params.length > 2) {
            id = params[2];
        } else {
            String[] adParams = full_url.split("=");
            id = adParams[1].replace("&","").trim();
        }
        // The same id-based address serves as both article URL and comments URL; the full URL is
        // the web page built from that id.
        article.setUrl("http://www.hotnews.ro/iphone-articol.xml?articleId=" + id);
        article.setCommentsUrl("http://www.hotnews.ro/iphone-articol.xml?articleId=" + id);
        article.setFullUrl("http://www.hotnews.ro/stiri-esential-" + id + "-a.htm");

        return true;
    }

    /**
     * @Override {@link ABehavior#parseComments(ArrayList<Comment>, String)}
     */
    @Override
    public void parseComments(ArrayList<Comment> comments, String commentsBody) {
        Document doc = Jsoup.parse(commentsBody, "http://m.hotnews.ro/", Parser.xmlParser());

        String title;
        // The caller's list is emptied first, so the result holds only the comments of this body.
        comments.clear();

        if (doc != null) {
            Elements list = doc.select("comment");

            for (Element master : list) {
                Elements titleList = master.getElementsByTag("title");
                if (titleList.size() > 0) {
                    title = titleList.get(0).text().replace("<![CDATA[", "")
                                                   .replace("]]>", "").trim();
                } else {
                    title = "...";
                }
                // Each comment element must have content and date tags; otherwise get(0) throws
                // and no further comments are added.
                String content = master.getElementsByTag("content").get(0).text();
                String date = master.getElementsByTag("date").get(0).text();
                Comment com = new Comment();
                com.setTitle(title);
                com.setContent(content);
                com.setDate(date);

                comments.add(com);
            }
        }
    }

    @Override
    public String getScraperUrl(String url) {
        // This source needs no scraper, so the URL is returned as it is.
        return url;
    }
}
