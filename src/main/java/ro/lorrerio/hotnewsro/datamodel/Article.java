/*
 * Represents one news item: its title, URLs, media, comment data and content, held in three tiers
 * (rawContent, content, briefContent). getContent chooses among these tiers.
 * processContentForDisplay and getDecoratedContent turn the result into themed HTML, rewriting
 * image sources and adding a centred title and an optional leading photo. Image URLs are checked
 * with hasAllowedPostfix, may be passed through ABehavior.getSignedThumb, and relative ones are
 * resolved against fullUrl.
 */
package ro.lorrerio.hotnewsro.datamodel;

import android.content.Context;
import android.graphics.Typeface;
import android.text.SpannableStringBuilder;
import android.text.style.StyleSpan;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;

import org.jsoup.Jsoup;
import org.jsoup.nodes.Document;
import org.jsoup.nodes.Element;
import org.jsoup.select.Elements;

import ro.lorrerio.hotnewsro.HRApplication;
import ro.lorrerio.hotnewsro.NewsActivity;
import ro.lorrerio.hotnewsro.R;
import ro.lorrerio.hotnewsro.behaviors.base.ABehavior;
import ro.lorrerio.hotnewsro.behaviors.base.ThemeManager;
import ro.lorrerio.hotnewsro.hygiene.IPreferences;

@JsonIgnoreProperties(ignoreUnknown = true)
public class Article extends ABaseContent implements Comparable<Article> {

  private String url;
  private String fullUrl;
  private PhotoInfo photoInfo;
  private VideoInfo videoInfo;
  private String briefContent;
  private boolean read = false;
  private String rawContent;

  private boolean isFullContent = false;

  public boolean isFullyRetrieved() {
    return isFullyRetrieved;
  }

  private MainPhoto mainPhoto = new MainPhoto();
  private String commentsUrl;
  private int commentCount = -1;

  private int feedType;
  public int getFeedType() {
    return feedType;
  }

  public void setFeedType(int feedType) {
    this.feedType = feedType;
  }

  public String getUrl() {
    return url;
  }

  public void setUrl(String link) {
    url = link;
  }


  private boolean isFullyRetrieved = false;

  public void setFullyRetrieved(boolean isFullyRetrieved) {
    this.isFullyRetrieved = isFullyRetrieved;
  }

  /**
   * Orders by url alone, so both articles need a non-null url.
   */
  public int compareTo(Article b) {

    return url.compareTo(b.getUrl());
  }

  public boolean isRead() {
    return read;
  }

  public void setRead(boolean read) {
    this.read = read;
  }

  public String getBriefContent() {
    return briefContent;
  }

  public void setBriefContent(String briefContent) {
    this.briefContent = briefContent;
  }

  /**
   * Cache for getBriefTitle, rebuilt only when it is empty or the bold flag differs from the last
   * call.
   */
  private CharSequence mStyledTitle;
  private boolean isLastStyleBold = true;

  public CharSequence getBriefTitle(boolean styleBold) {
    // Builds the title ("?" when null), optionally bold over its full length; when a date is set,
    // a new line follows with the localized published-at label and the brief date.
    if (mStyledTitle == null || isLastStyleBold != styleBold) {

      SpannableStringBuilder str = new SpannableStringBuilder(
          (title == null) ? "?" : title);
      if (styleBold)
        str.setSpan(new StyleSpan(Typeface.BOLD), 0, (title == null) ? 1
            : title.length(), 256);
      if (date != null) {
        str.append("\n"
            + HRApplication.getmApp()
                .getApplicationContext().getResources().getString(R.string.published_at));
        str.append(" ");
        str.append(getBriefDate());
      }
      mStyledTitle = str;
      isLastStyleBold = styleBold;
    }
    return mStyledTitle;
  }

  public int getCommentCount() {
    return commentCount;
  }

  public void setCommentCount(int commentCount) {
    this.commentCount = commentCount;
  }

  public String getCommentsUrl() {
    return commentsUrl;
  }

  public void setCommentsUrl(String commentsUrl) {
    this.commentsUrl = commentsUrl;
  }

  public String getContent() {
    // Prefers raw content and stores it into content. Otherwise, when content is missing or too
    // short, falls back to briefContent and then to the R.string.prefs text. Complete content is
    // returned as is.
    if (this.missesContent() || this.hasRawContent()) {
      if (this.hasRawContent())
        return this.content = getRawContent();
      return getBriefContent() != null ? getBriefContent() : HRApplication.getmApp()
          .getApplicationContext().getResources()
          .getString(R.string.prefs);
    }
    return content;
  }

  public void setContent(String content) {
    this.content = content;
  }

  public String getFullUrl() {
    return fullUrl;
  }

  public void setFullUrl(String fullUrl) {
    this.fullUrl = fullUrl;
  }

  public MainPhoto getMainPhoto() {
    // Never returns null: a fresh empty MainPhoto stands in when the field is null.
    return this.mainPhoto == null ? new MainPhoto() : mainPhoto;
  }

  public void setMainPhoto(MainPhoto mainPhoto) {
    this.mainPhoto = mainPhoto;
  }

  public String getRawContent() { 
    // Raw content must be longer than 16 characters; briefContent replaces it only when
    // isFullContent is set.
    if (rawContent != null && rawContent.length() > 16) {
      return rawContent;
    } 
    if (isFullContent && briefContent != null && briefContent.length() > 16) {
      return briefContent;
    }
    return null;
  }

  public void setRawContent(String content) {
    // Discards text shorter than 16 characters or containing "Content moved". It then turns two
    // specific view-recording image tags into span openings, so the id that follows becomes a
    // class value instead of an image request.
    if (content != null && 16 > content.length() || content != null && content.contains("Content moved") )
      content = null; 
    this.rawContent = content;
    if (rawContent != null)
      this.rawContent = this.rawContent
          .replace("<img src=\"http://smartwoman.hotnews.ro/?ak_action=api_record_view&id=", "<span class=\"")
          .replace("<img src=\"http://think.hotnews.ro/?ak_action=api_record_view&id=", "<span class=\"")
          ;
  }

  public String getTitle() {
    return title;
  }

  public void setTitle(String title) {
    // Decodes a fixed set of numeric and named HTML entities into plain quotes and a dash; a null
    // title is stored as "???".
    this.title = (title != null) 
        ? title.replace("&#8216;", "'").replace("&#8217;", "'").replace("&#39;", "'").replace("&#8222;", "\"")
            .replace("&#039;", "'").replace("&#8220;", "\"").replace("&#8211;", "-").replace("&quot;", "'")
        : "???";
  }

  public VideoInfo getVideoInfo() {
    return videoInfo;
  }

  public void setVideoInfo(VideoInfo videoInfo) {
    this.videoInfo = videoInfo;
  }

  public PhotoInfo getPhotoInfo() {
    return photoInfo;
  }

  public void setPhotoInfo(PhotoInfo photoInfo) {
    this.photoInfo = photoInfo;
  }

  public boolean hasRawContent() {
    // Mirrors getRawContent, except that a briefContent equal to the cannot_load message does not
    // count.
    return this.rawContent != null && 
        this.rawContent.length() >
    16 ?
         true :
         (isFullContent && briefContent != null 
         && !briefContent.equals(
                 HRApplication.getmApp()
                      .getApplicationContext().getResources().getString(R.string.cannot_load)) && 
               briefContent.length() > 
                 16);
  }
  
  public boolean isEphemeral() {
    return title == null || title.contains("LIVE") || 
        title.contains("Se actualizeaza");
  }

  public boolean missesContent() {
    // True when content is null, equals the cannot_load message, or is shorter than 16 characters.
    return this.content == null || content.equals(HRApplication.getmApp()
        .getApplicationContext().getResources()
        .getString(R.string.cannot_load))
        || this.content.length() < 16;
  }
  
  public boolean hasAllowedPostfix(String url) {
    // Accepts a URL longer than four characters whose last two, three or four characters are in
    // IPreferences.IMG_ALLOWED_TERMINATIONS, or which contains one of several fixed host strings;
    // e.g. "a/b.jpg" passes if the set holds "jpg" or ".jpg".
    return url.length() > 4 && 
        (IPreferences.IMG_ALLOWED_TERMINATIONS.contains(
          url.substring(url.length()-2)) || 
          IPreferences.IMG_ALLOWED_TERMINATIONS.contains(
              url.substring(url.length()-3)) || 
              IPreferences.IMG_ALLOWED_TERMINATIONS.contains(
                  url.substring(url.length()-4)) || 
                  url.contains("digi24.ro") ||
                  url.contains("mpinteractiv.ro") || 
                  url.contains("zougla.gr") || 
                  url.contains("1616.ro") || 
                  url.contains("http://s.iw.ro/thumb") ||  
                  url.contains("img.digitalag.ro") ||
                  url.contains("agerpres.ro"));
  }

  public String getDecoratedContent(String text, String decoratedTitle,
      Context c, boolean isSpanish, String bunnyCdnSecret) {

    // Centred bold heading in the theme's foreground colour; both return paths put it at the top
    // of the body.
    String t = "<h3 style=\"text-align: center; color: " +
    ThemeManager.getHtmlFgColor(c) + ";"
        + "font-weight: bold; text-rendering: optimizeLegibility;\">"
        + decoratedTitle + "</h3>";

    // A leading photo is added only when reading online with isSpanish set, and when the main
    // photo exists and is insertable or forced for this feedType by ABehavior.PHOTO_FORCE_INSERT.
    if (NewsActivity.READ_ONLINE && (isSpanish)) {

      if (mainPhoto != null && mainPhoto.hasPhoto() && 
          (mainPhoto.isInsertable() || 
              ABehavior.PHOTO_FORCE_INSERT.get(feedType))) {
        String mainPhotoUrl = mainPhoto.getMainPhotoUrl();
        boolean allowedPostfix = hasAllowedPostfix(mainPhotoUrl);

        // One host's thumbnails are enlarged by rewriting size tokens. URLs under the thumbs-cdn
        // prefix are left unsigned. Others are signed with the secret parameter only when
        // hasAllowedPostfix accepts them.
        if (mainPhotoUrl.contains("focus.de")) {
          mainPhotoUrl = mainPhotoUrl.replace("Ax80,120x80", "Ax200,300x200")
              .replace("120xA,120x80", "300xA,300x200");
        } else {
          if (mainPhoto.getMainPhotoUrl()
              .contains("https://thumbs-cdn.example/thumbs/")) {
            // do nothing - do not sign
          } else {
            if (allowedPostfix) {
              mainPhotoUrl = ABehavior.getSignedThumb(bunnyCdnSecret,
                  mainPhoto.getMainPhotoUrl());
            } 
          }
        }
        // Drops the opening html and body tags so they are not duplicated by the new wrapper;
        // closing tags stay in text.
        text = text.replace("<html>", "").replace("<body>", "");
        String unescapedPhotoUrl = mainPhotoUrl.replace("&amp;", "&");
        
        // Feed type 7 uses the signed URL with size placeholders set to 300x200; other feeds use
        // it with &amp; turned into &. attrValue keeps quotes from ending the src attribute.
        text = ("<html><body>" + t
            + "<p><img style=\"display: block; width: 90%; margin-left: auto; margin-right: auto;\" border=\"0\" src=\"")
            + attrValue((feedType == 7) ? 
                mainPhotoUrl.replace("[SIZE]", "300x200").replace("150xX", "300x200")
              : unescapedPhotoUrl) + "\"/></p> ".concat(text);
        return text;
      }
    }

    // Without a photo, the heading goes right after an existing body tag, or a body tag plus
    // heading is prepended.
    if (text.indexOf("<body>") >= 0)
      return text.replace("<body>", "<body>" + t);
    else
      return "<body>" + t + text;
  }

  /**
   * Appends one centred img per gallery entry. The loop runs over the title list, so the URL list
   * must be at least as long.
   */
  private String updatePhotoGallery(String t) {
    if (photoInfo != null && photoInfo.hasPhotos()) { 
      int l = photoInfo.getPhotoTitles().size();
      for (int i = 0; i < l; i++) {
        String photoUrl = photoInfo.getPhotoUrls().get(i);
        String title = photoInfo.getPhotoTitles().get(i);
        t = t.concat("<center><img src=\"".concat(attrValue(photoUrl)).concat(
            "\" alt=\"").concat(attrValue(title)).concat("\"/></center><br>"));
      }

    }
    return t;
  }

  /**
   * Escapes double quotes for use inside a quoted HTML attribute; null passes through.
   */
  private static String attrValue(String s) {
    return s == null ? null : s.replace("\"", "&quot;");
  }

  public static final String DATA_SRC = "data-src";


  public static int nthOccurrence(String str, char c, int n) {
    int pos = str.indexOf(c, 0);
    while (n-- > 0 && pos != -1)
      pos = str.indexOf(c, pos + 1);
    return pos;
  }

  public String processContentForDisplay(Context c, String desiredWidth) {
    String t = getContent();
    t = updatePhotoGallery(t);
    // Content of 16 characters or fewer skips all styling; the gallery is appended before this
    // check.
    if (t != null && t.length() > 16) {

      t = t.replace("src=\"image", "src=\"http://capital.ro/image");
      String color = ThemeManager.getHtmlFgColor(c);
      // Wraps everything in a font tag of the theme colour and gives every link the same colour.
      t = "<font color=\"".concat(color).concat("\">").concat(t)
          .concat("</font>").replace("<a ", "<a style=\"color:".concat(color).concat("\" "));
      Document d = null;
      // Content already pointing at the thumbs-cdn prefix skips image rewriting and keeps only the
      // colour wrapping.
      if (!t.contains("https://thumbs-cdn.example/thumbs/")) {
        d = Jsoup.parse(t);
        Elements el_imgs = d.getElementsByTag("img");
        if (el_imgs != null && el_imgs.size() > 0) {
          for (Element img : el_imgs) {
            String src = img.attr("src")
                .replace("/UserFiles/image/",
                    "http://www.deondernemer.nl/beeld/w335/")
                .replace(" ", "%20").replace("/FrontPage-Thumb/",
                    "/NewsFullNode/")
                .replace("?width=100&height=100", "")
                .replace("mopo.feedsportal.com", "www.mopo.de")
                .replace("berliner-zeitung.feedsportal.com", "www.berliner-zeitung.de")
                .replace("+", "%2B");

            // keep only an absolute URL embedded after the first characters
            int pos = src.length() > 16 ? src.substring(5)
                .indexOf("http://") : 0;
            if (pos > 0)
              src = src.substring(5 + pos);
            if (src.startsWith("//"))
              src = "http:".concat(src);

            // Root-relative sources, and ones starting with "assets", get the scheme and host of
            // fullUrl, cut at its third slash by nthOccurrence.
            if (src.indexOf('/') == 0) {
              pos = nthOccurrence(getFullUrl(), '/', 2);
              if (pos != -1)
                src = getFullUrl().substring(0, pos).concat(src);
            } else if (src.indexOf("assets") == 0) {
              pos = nthOccurrence(getFullUrl(), '/', 2);
              if (pos != -1)
                src = getFullUrl().substring(0, pos).concat("/").concat(src);
            }

            // An empty src is replaced by the data-src value, which is then removed.
            if (src.length() == 0 && img.attr(DATA_SRC) != null) {
              src = img.attr(DATA_SRC);
              img.removeAttr(DATA_SRC);
            }

            if (src.length() > 4) {
              boolean allowedPostfix = hasAllowedPostfix(src);
              // Picks one rewrite. Feed type 7 or one host get size placeholders replaced;
              // thumbs-cdn URLs are unescaped; another host gets its size tokens changed. Accepted
              // image endings are signed via getSignedThumb with desiredWidth as its first
              // argument. Anything else becomes a fixed placeholder image.
              if (feedType == 7 || 
                  src.contains("stirileprotv.ro")) {
                img.attr("src",
                    src.replace("[SIZE]", "300x200")
                    .replace("150xX", "300x200")
                    .replace("680xX", "320x200"));
              } else {
                if (src.contains("https://thumbs-cdn.example/thumbs/")) {
                  img.attr("src", 
                      src.replace("&amp;", "&")); 
                } else if (src.contains("focus.de")) {
                  img.attr(
                      "src",
                      src.replace("Ax80,120x80", "Ax200,300x200")
                      .replace("120xA,120x80", "300xA,300x200"));
                } else if (allowedPostfix) {
                  img.attr("src",
                      ABehavior.getSignedThumb(desiredWidth, src).replace("&amp;", "&"));
                } 
                else
                {
                  img.attr("src",
                      "http://images.example/images/one.png");
                }
              }
              // Drops fixed dimensions and centres the image at desiredWidth minus its last two
              // characters; e.g. "320px" gives width:320px, so desiredWidth needs at least two
              // characters.
              img.removeAttr("width");
              img.removeAttr("height");
              img.attr("style", "display: block; width:".concat(
                  desiredWidth.substring(0, desiredWidth.length() - 2))
                  .concat("px; margin-left: auto; margin-right: auto;")
                  );
            }
          }
        }
        // Serialises the whole parsed document, so t gains html, head and body wrappers; any fixed
        // 300px width becomes desiredWidth.
        t = d.outerHtml().replace("width:300px;",
            "width:".concat(desiredWidth.substring(0, desiredWidth.length() - 2)).concat("px;"));
      }
    }

    return t;
  }

  public String getFullUrlForDisplay() {
    // Falls back to a fixed URL when fullUrl is null. Maps several section subdomains to the www
    // host and appends ?nomobile for three hosts matched by substring.
    String u = getFullUrl();
    if (u == null)
      u = "https://www.google.com";
    u = u.replace("life.hotnews.ro", "www.hotnews.ro").replace(
        "revistapresei.hotnews.ro", "www.hotnews.ro").replace(
        "economie.hotnews.ro", "www.hotnews.ro").replace(
        "sport.hotnews.ro", "www.hotnews.ro");

    if (u.contains("mediafax") || u.contains("gandul") || u.contains("prosport"))
      u = u.concat("?nomobile");

    return u;
  }

  public boolean hasVideo() {
    return videoInfo != null && videoInfo.isValid();
  }

}
