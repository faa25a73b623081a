/*
 * Holds the title, content and publication date shared by articles and comments. setDate
 * normalises a textual date, keeps that text in strDate, and parses it into date using the formats
 * in IArticleConstants.DATE_FORMATS. The formatting getters then render that Date in several
 * styles, using the current time when no date is set.
 */
package ro.lorrerio.hotnewsro.datamodel;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;

public abstract class ABaseContent {

  protected String title;
  protected String content;

  protected String strDate;

  public String getDate() {
    return IArticleConstants.FORMATTER.format(date != null ? date : new Date());
  }

  public String getStrDate() {
    return strDate;
  }

  public void setStrDate(String strDate) {
    this.strDate = strDate;
  }

  public String getBriefDate() {
    return IArticleConstants.BRIEF_FORMATTER
        .format(date != null ? date : new Date());
  }

  public String getShortDate() {
    return IArticleConstants.SHORT_FORMATTER
        .format(date != null ? date : new Date());
  }

  public Date getRawDate() {
    return date;
  }

  public void setRawDate(Date rawDate) {
    this.date = rawDate;
  }

  protected Date date;

  public String getSQLiteDate() {
    return IArticleConstants.SQLITE_FORMATTER.format(date != null ? date
        : new Date());
  }

  public void setDate(String date) {
    // Strips a Romanian weekday prefix and turns Romanian month names into two-digit numbers, so
    // "Luni, 5 ianuarie 2015" becomes "5 01 2015"; strDate keeps this intermediate text.
    if (date != null)
      date = date.replace("Luni,", "").replace("Mar\u0163i,", "")
        .replace("Miercuri,", "").replace("Joi,", "").replace("Vineri,", "")
        .replace("S\u00e2mb\u0103t\u0103,", "").replace("Duminic\u0103,", "").trim()
        .replace("ianuarie", "01").replace("februarie", "02")
        .replace("martie", "03").replace("aprilie", "04").replace("mai", "05")
        .replace("iunie", "06").replace("iulie", "07").replace("august", "08")
        .replace("septembrie", "09").replace("octombrie", "10")
        .replace("noiembrie", "11").replace("decembrie", "12");
    strDate = date;
    if (date != null) {

      // Removes quotes and two fixed offsets and turns the 'T' before the hour into a space, e.g.
      // "2015-01-05T10:20:00+01:00" becomes "2015-01-05 10:20:00".
      date = date.replace("\"", "").replace("+01:00", "").replace("+0300", "")
          .replace("T0", " 0").replace("T1", " 1").replace("T2", " 2").trim();

      Date dt = null;
      // The first format that parses wins; failing formats are skipped.
      for (SimpleDateFormat sdf : IArticleConstants.DATE_FORMATS) {
        try {
          dt = sdf.parse(date);
          break;
        } catch (ParseException e) {
        } catch (ArrayIndexOutOfBoundsException e) {
        }
      }
      // Retries in lower case; if nothing parses, or the input was null, date becomes the current
      // time rather than staying null.
      if (dt == null) {
        date = date.toLowerCase();
        for (SimpleDateFormat sdf : IArticleConstants.DATE_FORMATS) {
          try {
            dt = sdf.parse(date);
            break;
          } catch (ParseException e) {
          }
        }
      }
      this.date = dt == null ? new Date() : dt;
    } else
      this.date = new Date();
  }

  public String getTitle() {
    return title;
  }

  public void setTitle(String title) {
    // Decodes only &quot; here; Article overrides this with a null-safe, wider decoding.
    this.title = title.replace("&quot;", "'");

  }

  public String getContent() {
    return content;
  }

  public void setContent(String content) {
    this.content = content;
  }

}
