/*
 * Turns a downloaded feed string into Article objects in the list the caller passes in, and
 * supplies the per-article hooks of ABehavior. parseFeed sends error text to a single placeholder
 * article and RDF text to parseRdf. Everything else goes through one loop over RSS items or Atom
 * entries that resolves each item's URL, title, brief, date and media. processFullUrl fills the
 * two URL fields, and isValidArticle plus title and URL filters decide what is kept. Later,
 * parseArticle fills in the body through parseReadab and parseVideoGallery, and getScraperUrl
 * builds the encrypted request URL for that fetch.
 */
package ro.lorrerio.hotnewsro.behaviors;

import android.content.ContentResolver;
import android.content.Context;

import java.io.IOException;
import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Date;

import org.jsoup.Jsoup;
import org.jsoup.nodes.Document;
import org.jsoup.nodes.Element;
import org.jsoup.parser.Parser;
import org.jsoup.select.Elements;

import ro.lorrerio.hotnewsro.behaviors.base.ABehavior;
import ro.lorrerio.hotnewsro.datamodel.Article;
import ro.lorrerio.hotnewsro.datamodel.Comment;
import ro.lorrerio.hotnewsro.datamodel.IArticleConstants;
import ro.lorrerio.hotnewsro.datamodel.MainPhoto;
import ro.lorrerio.hotnewsro.datamodel.PhotoInfo;
import ro.lorrerio.hotnewsro.datamodel.VideoInfo;
import ro.lorrerio.hotnewsro.hygiene.GlobalFactory;

public class Scraper extends ABehavior {

    @Override
    public void parseFeed(
            final ArrayList<Article> articleList,
            final String xmlAsString,
            final int feedType,
            final ContentResolver contentResolver,
            final boolean expand,
            final Context context) throws IOException {
        // Text starting with "Error:" is not parsed: it becomes one article whose title and
        // content are the error text and whose link is a fixed store URL. The list is not cleared
        // on this path, so earlier entries stay and the new one is appended after them.
        if (xmlAsString.startsWith("Error:")) {
            Article a = new Article();
            a.setFeedType(feedType);
            a.setTitle(xmlAsString);
            a.setContent(xmlAsString);
            a.setUrl("https://play.google.com/store");
            articleList.add(a);
        } else if (xmlAsString.contains("rdf:RDF")) {// RDF feed
            parseRdf(articleList, xmlAsString, feedType, contentResolver, expand, context);
        } else {
            Document doc = Jsoup.parse(xmlAsString, "http://google.com",
                    Parser.xmlParser());
            articleList.clear();

            // RSS puts items under <channel>; when there is none, the Atom root <feed> is used
            // instead. Only the first match is read.
            Elements channels = doc.getElementsByTag("channel");
            if (channels.size() == 0) {
                channels = doc.getElementsByTag("feed");
            }

            if (channels != null && channels.size() > 0) {
                // Items are RSS <item> elements, falling back to Atom <entry> elements when the
                // container has none.
                Elements items = channels.get(0).select("item");
                if (items.size() == 0) {
                    items = channels.get(0).select("entry");
                }

                for (Element item : items) {

                    // The placeholder "..." only matters for the category check below; it never
                    // reaches the article.
                    String category = "...";

                    Elements cats = item.getElementsByTag("category");
                    if (cats.size() > 0) {
                        category = cats.get(0).text().replace("<![CDATA[", "").replace("]]>", "").trim();
                    }

                    Article a;
                    // Items whose first category is "Stiri capital", ignoring case, are dropped: a
                    // stays null and the check after this branch skips it.
                    if (category.equalsIgnoreCase("Stiri capital")) {
                        a = null;
                    } else {

                        a = new Article();
                        a.setFeedType(feedType);
                        // The URL comes from the first <link> text, else from the <guid> text. If
                        // that is empty, the second <link> text is used, and if it is still empty,
                        // the first <link>'s href attribute, which is where Atom stores it.
                        String fullUrl;
                        if (item.getElementsByTag("link").size() > 0) {
                            fullUrl = item.getElementsByTag("link").get(0).text().trim();
                        } else {
                            fullUrl = item.getElementsByTag("guid").get(0).text();

                        }
                        if (fullUrl.length() == 0 && item.getElementsByTag("link").size() > 1) {
                            fullUrl = item.getElementsByTag("link").get(1).text().trim();

                        }
                        if (fullUrl.length() == 0) {
                            fullUrl = item.getElementsByTag("link").get(0).attr("href");

                        }
                        if (fullUrl.startsWith("//")) {
                            fullUrl = "http:".concat(fullUrl);

                        }
                        // A path starting with "/" is prefixed with the text of the document's
                        // first <link>, cut at the index Article.nthOccurrence returns for '/' and
                        // 2. A non-positive index leaves the path unchanged.
                        if (fullUrl.startsWith("/")) {
                            int index = Article.nthOccurrence(doc.getElementsByTag("link").get(0).text(), '/', 2);
                            if (index > 0) {
                                fullUrl = doc.getElementsByTag("link").get(0).text().substring(0, index).concat(fullUrl);
                            }

                        }

                        // processFullUrl returns false only for a null URL, which sends the item
                        // to the else branch at the end, where it is discarded.
                        if (processFullUrl(a, fullUrl)) {

                            Elements titles = item.getElementsByTag("title");
                            String title;
                            if (titles.size() > 0) {
                                title = titles.get(0).text().replace("<![CDATA[", "").replace("]]>", "").trim();
                            } else {
                                title = "...";
                            }

                            // For the listed host the title is encoded as ISO-8859-15 and decoded
                            // again with the platform default charset, which changes how non-ASCII
                            // letters come out. getBytes with a charset name can throw
                            // UnsupportedEncodingException, which parseFeed lets propagate as its
                            // declared IOException.
                            if (fullUrl.contains("elperiodico.com") || fullUrl.contains("elperiodico.com")) {
                                title = new String(title.getBytes("ISO-8859-15"));
                            }

                            // For this host the title is encoded as UTF-8 and then decoded with
                            // the platform default charset.
                            if (fullUrl.contains("noen.at")) {
                                title = new String(title.getBytes(StandardCharsets.UTF_8));
                            }

                            // The brief is the RSS <description>, replaced by the Atom <summary>
                            // when both exist, and "-" when neither does. Its text can carry HTML
                            // markup as plain characters, which the <img> fallback further down
                            // parses.
                            String briefContent;
                            if (item.getElementsByTag("description").size() > 0) {
                                briefContent = item.getElementsByTag("description").get(0).text();
                            } else {
                                briefContent = "-";
                            }

                            if (item.getElementsByTag("summary").size() > 0) {
                                briefContent = item.getElementsByTag("summary").get(0).text();
                            }

                            a.setTitle(title);
                            a.setBriefContent(briefContent);

                            // Date fallback order: pubDate with some zone text removed, then
                            // Atom's updated, then the current time as Date.toString.
                            String date = item.getElementsByTag("pubDate").size() > 0 ? item.getElementsByTag("pubDate").get(0).text()
                                    .replace("GMT+00:00", "").replace("Europe/Bucharest", "").trim()
                                    : (item.getElementsByTag("updated").size() > 0 ? item.getElementsByTag("updated").get(0).text() : new Date().toString());
                            a.setDate(date);

                            // Media RSS: both the main image and the videos come from the
                            // <media:content> elements.
                            if (item.getElementsByTag("media:content").size() > 0) {
                                Elements mc = item.getElementsByTag("media:content");

                                //MEDIA CONTENT PHOTO
                                String mcImg = "";
                                // Every element is checked, and the last one whose URL has an
                                // extension accepted by hasAllowedPostfix wins; "//data" in that
                                // URL is collapsed to "/data".
                                for (Element e : mc) {
                                    if (a.hasAllowedPostfix(e.attr("url"))) {
                                        mcImg = e.attr("url").replace("//data", "/data");
                                    }
                                }


                                if (mcImg != null && mcImg.length() > 16) {
                                    MainPhoto mainImage = new MainPhoto();
                                    mainImage.setMainPhotoUrl(mcImg.replace("_s_", "_xl_"));
                                    a.setMainPhoto(mainImage);
                                }


                                //MEDIA CONTENT VIDEO

                                ArrayList<String> videoUrls = new ArrayList<>();
                                ArrayList<String> thumbUrls = new ArrayList<>();
                                // Only entries typed video/mp4 with a URL longer than 5 characters
                                // count, and those from the listed host count only when their URL
                                // contains "android". Each accepted video adds one thumbnail,
                                // either the main photo just set or a fixed icon URL, so thumbUrls
                                // and videoUrls stay the same length and pair by index.
                                for (Element e : mc) {

                                    if (e.attr("type").equals("video/mp4")) {
                                        String videoUrl = e.attr("url");
                                        if (videoUrl != null && videoUrl.length() > 5) {
                                            if (!videoUrl.contains("digi24.ro") || videoUrl.contains("android")) {

                                                videoUrls.add(videoUrl);
                                                if (a.getMainPhoto() != null && a.getMainPhoto().getMainPhotoUrl() != null) {
                                                    thumbUrls.add(a.getMainPhoto().getMainPhotoUrl());
                                                } else {
                                                    thumbUrls.add("http://files.softicons.com/download/android-icons/flat-icons-by-martz90/png/256x256/google%20play.png");
                                                }
                                            }
                                        }
                                    }
                                }
                                // Video info is attached only when at least one video passed the
                                // checks above.
                                if (videoUrls.size() > 0) {
                                    VideoInfo videoInfo = new VideoInfo();
                                    videoInfo.setVideoUrls(videoUrls);
                                    videoInfo.setThumbUrls(thumbUrls);
                                    a.setVideoInfo(videoInfo);
                                }


                            }// END media:content -- STILL IN ITEM LOOP


                            // Only the first of these sources present on the item is tried:
                            // enclosure, then <image>, then a second <link>, then <url>, then an
                            // <img> inside the brief. A photo found here replaces one set from
                            // media:content, while a branch that finds nothing usable leaves that
                            // earlier photo in place.
                            if (item.getElementsByTag("enclosure").size() > 0) {
                                String photoUrl = "";
                                Elements mainImgs = item.getElementsByTag("enclosure");
                                // As with media:content, the last enclosure with an allowed
                                // extension is used. With none, photoUrl stays empty and fails the
                                // length check below.
                                for (Element e : mainImgs) {
                                    if (a.hasAllowedPostfix(e.attr("url"))) {
                                        photoUrl = e.attr("url");
                                    }
                                }

                                // Unwraps one host's image-proxy link: the proxy prefix and the
                                // size query are removed, and %3A and %2F are decoded back to ':'
                                // and '/'.
                                if (photoUrl.contains("digitalag.ro")) {
                                    photoUrl = photoUrl.replace("https://img.digitalag.ro/?u=", "")
                                            .replace("%3A", ":").replace("%2F", "/").replace("&w=330&h=231&c=1", "");
                                }
                                // Fills an empty path segment for this host: "///" becomes
                                // "/640/480/".
                                if (photoUrl.contains("romanialibera.ro")) {
                                    photoUrl = photoUrl.replace("///", "/640/480/");
                                }
                                if (photoUrl != null && photoUrl.length() > 16) {
                                    MainPhoto mainImage = new MainPhoto();
                                    // URLs from this host, found at an index above 0, are kept
                                    // exactly. All others go through a chain of text swaps, each
                                    // applied to every occurrence and in this order. The swaps
                                    // turn size markers into larger ones, for example "_M.jpg" to
                                    // "_XL.jpg", and percent-escape '$', '~' and '+'.
                                    if (photoUrl.indexOf("thestar.com.my") > 0) {
                                        mainImage.setMainPhotoUrl(photoUrl);
                                    } else {
                                        mainImage.setMainPhotoUrl(photoUrl
                                                .replace("/left/", "/big/")
                                                .replace("!0", "")
                                                .replace("/w100/", "/w335/")
                                                .replace("_landscape-small.jpg", "_landscape-large.jpg")
                                                .replace("_M.jpg", "_XL.jpg")
                                                .replace("/thumbnails2/", "/images2/")
                                                .replace("$", "%24")
                                                .replace("-thumbsmall-", "-breitwandaufmacher-")
                                                .replace("/media_thumbnail/", "/landscape/")
                                                .replace("_thumb.jpg", ".jpg")
                                                .replace("_75_50.jpg", "_150_100.jpg")
                                                .replace("-format3.jpg", "-format1.jpg")
                                                .replace("~", "%7E")
                                                .replace("+", "%2B")
                                                .replace("//arhiva/../arhiva/", "/arhiva/"));
                                    }
                                    a.setMainPhoto(mainImage);
                                }

                            } else if (item.getElementsByTag("image").size() > 0) {

                                //if enclosure is not present, then "image"
                                String mainPhoto;
                                // Takes the <url> child of the first <image> when there is one,
                                // else the whole text of that <image>.
                                if (item.getElementsByTag("image").get(0).getElementsByTag("url").size() > 0) {
                                    mainPhoto = item.getElementsByTag("image").get(0).getElementsByTag("url").get(0).text();
                                } else {
                                    mainPhoto = item.getElementsByTag("image").get(0).text();
                                }

                                if (mainPhoto != null && mainPhoto.length() > 16) {
                                    MainPhoto mainImage = new MainPhoto();
                                    mainImage.setMainPhotoUrl(mainPhoto);
                                    a.setMainPhoto(mainImage);
                                }

                            } else if (item.getElementsByTag("link").size() > 1) {

                                //second link used as a jpeg enclosure
                                Element image = item.getElementsByTag("link").get(1);
                                // The second <link> counts only when it is marked rel="enclosure"
                                // with type image/jpeg; its href is then the photo.
                                if (image.attr("rel").equals("enclosure") && image.attr("type").equals("image/jpeg")) {
                                    String mainPhoto = image.attr("href");
                                    if (mainPhoto != null && mainPhoto.length() > 16) {
                                        MainPhoto mainImage = new MainPhoto();
                                        mainImage.setMainPhotoUrl(mainPhoto);
                                        a.setMainPhoto(mainImage);
                                    }
                                }

                            } else if (item.getElementsByTag("url").size() > 0) {

                                //plain "url" element
                                final String mainPhotoUrl = item.getElementsByTag("url").get(0).text();
                                if (mainPhotoUrl != null && mainPhotoUrl.length() > 16) {
                                    MainPhoto mainPhoto = new MainPhoto();
                                    mainPhoto.setMainPhotoUrl(mainPhotoUrl);
                                    a.setMainPhoto(mainPhoto);
                                }

                            } else if (briefContent.contains("<img")) {

                                //otherwise take the first image from the description
                                String mainPhoto;
                                // The brief is parsed as HTML and the src of its first <img> is
                                // taken. A source that contains any of the listed fragments,
                                // contains '~' or ends in "xml" is rejected, and this branch then
                                // sets no photo.
                                Document descDoc = Jsoup.parse(briefContent, "http://google.ro/", Parser.htmlParser());
                                Elements imgs = descDoc.select("img");

                                if (!imgs.isEmpty()) {
                                    mainPhoto = imgs.first().attr("src");
                                    if (!mainPhoto.contains("/a2.img")
                                            && !mainPhoto.contains("/a2t.img")
                                            && !mainPhoto.contains("/rc.img")
                                            && !mainPhoto.contains("/linkedin.png")
                                            && !mainPhoto.contains("/twitter.png")
                                            && !mainPhoto.contains("/email.png")
                                            && !mainPhoto.contains("/facebook.png")
                                            && !mainPhoto.contains("/googleplus.png")
                                            && !mainPhoto.contains("/mf.gif")
                                            && !mainPhoto.contains("tinypic.com")
                                            && !mainPhoto.contains("~")
                                            && !mainPhoto.contains("/googleplus.png")
                                            && !mainPhoto.contains("/mf.gif")
                                            && !mainPhoto.contains("/emailthis_ru.gif")
                                            && !mainPhoto.contains("/bookmark_ru.gif")
                                            && !mainPhoto.contains("ico-tag.png")
                                            && !mainPhoto.contains("tweet.png")
                                            && !mainPhoto.contains("facebook_icon.png")
                                            && !mainPhoto.contains("tick.png")
                                            && !mainPhoto.endsWith("xml")) {

                                        // Relative sources are resolved the same way as the item
                                        // URL above.
                                        if (mainPhoto.startsWith("//")) {
                                            mainPhoto = "http:".concat(mainPhoto);
                                        }

                                        if (mainPhoto.startsWith("/")) {
                                            int index = Article.nthOccurrence(doc.getElementsByTag("link").get(0).text(), '/', 2);
                                            if (index > 0) {
                                                mainPhoto = doc.getElementsByTag("link").get(0).text().substring(0, index).concat(mainPhoto);

                                            }
                                        }

                                        MainPhoto mImg = new MainPhoto();
                                        // Size suffixes are swapped per host: for two hosts
                                        // "_size3.jpg" becomes "_size1.jpg" or "_size7.jpg". For
                                        // every other source a chain of thumbnail-to-larger swaps
                                        // runs and '!' is escaped as %21.
                                        if (mainPhoto.indexOf("audvoci") > 0) {
                                            mImg.setMainPhotoUrl(mainPhoto.replace("_size3.jpg", "_size1.jpg"));
                                            a.setMainPhoto(mImg);
                                        } else if (mainPhoto.indexOf("incont") > 0) {
                                            mImg.setMainPhotoUrl(mainPhoto.replace("_size3.jpg", "_size7.jpg"));
                                            a.setMainPhoto(mImg);
                                        } else {

                                            mImg.setMainPhotoUrl(mainPhoto
                                                    .replace("_size4.jpg", "_size1.jpg")
                                                    .replace("_XS.jpg", "_XL.jpg")
                                                    .replace("/article_thumb_nocrop/", "/article_full_610x343/")
                                                    .replace("/thumbnail/", "/foto/")
                                                    .replace("/135x135/", "/300x300/")
                                                    .replace("-format3.jpg", "-format1.jpg")
                                                    .replace("format7", "format1")
                                                    .replace("!", "%21")
                                            );

                                            a.setMainPhoto(mImg);
                                        }
                                    }
                                }
                            }
                        } else {
                            a = null;
                        }
                    }

                    // a is null when the category filter or processFullUrl rejected the item.
                    if (a != null) {
                        if (isValidArticle(a)) {

                            boolean unique = true;
                            String title = a.getTitle();


                            // When the feed text contains this host's address, titles containing
                            // any of the listed phrases are dropped. Titles with the fixed phrase
                            // below are dropped for every feed.
                            if (xmlAsString.contains("www.digi24.ro")
                                    && (title.contains("Starea Natiei") || title.contains("Jurnalul")
                                    || title.contains("Business Club") || title.contains("Jurnal ora") || title.contains("Da-te la o carte")
                                    || title.contains("Jurnal economic"))) {
                                unique = false;
                            }

                            if (title.contains("Video România în Direct") || title.contains("Video România în Direct")) {
                                unique = false;
                            }


                            // Duplicates are detected by full URL, not by the mobile-rewritten
                            // url, and the first article with a given full URL is kept.
                            for (Article art : articleList) {
                                if (art.getFullUrl().equals(a.getFullUrl())) {
                                    unique = false;
                                }
                            }


                            if (unique) {
                                articleList.add(a);
                            }


                            // The size is checked after every valid item, kept or not, and the
                            // loop stops once the list exceeds 30. So at most 31 articles are
                            // returned: the item that makes the list 31 long ends the parse.
                            if (articleList.size() > 30) {
                                break;
                            }
                        }
                    }
                }
            }
        }
    }


    /**
     * Fills the body through parseReadab. The video info from the feed is replaced only when
     * parseVideoGallery finds one, so videos from media:content survive a page that has no
     * gallery.
     */
    @Override
    public void parseArticle(
            Article article,
            String rawHtml,
            boolean readItMode) {

        parseReadab(article, rawHtml);
        VideoInfo videoInfo = parseVideoGallery(rawHtml);
        if (videoInfo != null) {
            article.setVideoInfo(videoInfo);
        }

    }


    /**
     * Builds the URL for the article fetch: the scraper base, a fixed path, and the encrypted
     * article URL, URL-encoded as UTF-8 so it fits in the query. Any failure, including a null
     * url, is recorded with the crash reporter, and null is returned.
     */
    @Override
    public String getScraperUrl(final String url) {
        try {
            final String cleanUrl = url.replaceAll("[^\\x20-\\x7e]", "");
            return (scraperUrl() + "/art/stiri?id=").concat(URLEncoder.encode(mcrypt.encrypt(cleanUrl), "UTF-8"));
        } catch (Exception e) {
            GlobalFactory.getCrashes().recordException("Scraper.getScraperUrl", url == null ? "?null?" : url, e);
            return null;
        }
    }

    /**
     * Comments are never parsed from the raw text: the list is only emptied, and a null list is
     * left alone.
     */
    @Override
    public void parseComments(final ArrayList<Comment> commentList, final String rawComments) {
        if (commentList != null) {
            commentList.clear();
        }
    }

    /**
     * Title and full URL must be non-null and longer than 3 characters: "abc" is rejected, "abcd"
     * is accepted.
     */
    @Override
    public boolean isValidArticle(Article a) {
        return !(a.getTitle() == null || a.getFullUrl() == null || a.getTitle().length() <= 3 || a.getFullUrl().length() <= 3);
    }


    @Override
    public boolean processFullUrl(
            final Article a,
            final String urlFull) {
        if (urlFull != null) {
            a.setFullUrl(urlFull);
            a.setUrl(urlFull
                    .replace("www.ziare.com", "m.ziare.com")
                    .replace("www.sport.ro", "m.sport.ro")
                    .replace("www.kapanlagi.com", "m.kapanlagi.com")
                    .replace("musik.kapanlagi.com/berita", "m.kapanlagi.com/musik/berita")
                    .replace("www.bola.net", "m.bola.net")
                    .replace("www.antaranews.com", "m.antaranews.com")
                    .replace("www.tempo.co", "m.tempo.co")
            );
            return true;
        } else {
            return false;
        }
    }

    /**
     * No photo gallery is extracted for these articles.
     */
    @Override
    public PhotoInfo parsePhotoGallery(String rawHtml) {
        return null;
    }


    /**
     * A simpler parse for RDF feeds. Every <item> becomes an article with its first <title> and
     * <link> texts, a "..." brief, and the same link as url and full URL. There is no category,
     * title or duplicate filtering and no size cap. The feed type is fixed at 12, whatever the
     * argument.
     */
    private void parseRdf(
            final ArrayList<Article> articleList,
            final String xmlAsString,
            final int feedType,
            final ContentResolver contentResolver,
            final boolean expand,
            final Context context) {
        Document doc = Jsoup.parse(xmlAsString, "http://google.com", Parser.xmlParser());
        articleList.clear();

        Elements items = doc.getElementsByTag("item");
        if (items != null && items.size() > 0) {
            for (final Element item : items) {
                Article a = new Article();
                a.setTitle(item.getElementsByTag("title").get(0).text());
                a.setBriefContent("...");
                a.setUrl(item.getElementsByTag("link").get(0).text());
                a.setFullUrl(a.getUrl());
                a.setFeedType(12);
                try {
                    // A missing <pubDate> makes get(0) throw IndexOutOfBoundsException, and the
                    // current time formatted with SQLITE_FORMATTER is used instead.
                    a.setDate(item.getElementsByTag("pubDate").get(0).text());
                } catch (IndexOutOfBoundsException ioob) {
                    a.setDate(IArticleConstants.SQLITE_FORMATTER.format(new Date()));
                }
                if (isValidArticle(a)) {
                    articleList.add(a);
                }
            }
        }
    }

}
