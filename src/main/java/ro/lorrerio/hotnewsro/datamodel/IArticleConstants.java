package ro.lorrerio.hotnewsro.datamodel;

import java.text.DateFormat;
import java.text.FieldPosition;
import java.text.ParsePosition;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

/**
 * Date formats shared by the data model, the parsers and the provider. The offline loaders use
 * them from several threads at once, so each is a SharedFormat: its parse and format take turns.
 */
public interface IArticleConstants {

  /** Full date, RFC 822 style, read back by DATE_FORMATS (e.g. a Comment restored from JSON). */
  SimpleDateFormat FORMATTER = new SharedFormat("EEE, dd MMM yyyy HH:mm:ss Z");

  /** Shown after "published at" in lists and comments. */
  SimpleDateFormat BRIEF_FORMATTER = new SharedFormat("dd.MM.yyyy HH:mm");

  /**
   * Date only, with no time of day.
   */
  SimpleDateFormat SHORT_FORMATTER = new SharedFormat("dd.MM.yyyy");

  /** Stored date column; sorts as text, the articles are ordered by it. */
  SimpleDateFormat SQLITE_FORMATTER = new SharedFormat("yyyy-MM-dd HH:mm:ss");

  /** ISO 8601 with offset, handed to setDate for feeds giving epoch times (Biziday). */
  SimpleDateFormat STIRIPESURSE_FORMATTER = new SharedFormat("yyyy-MM-dd'T'HH:mm:ssXXX");

  /** Last update of a cached comment list. */
  DateFormat LIST_FORMATTER = new SharedFormat("yyyy-MM-dd HH:mm:ss");

  /**
   * Tried in turn by setDate (after it drops "+0300", "+01:00" and rewrites ISO "T" as a space)
   * and by the feed cache check. parse(String) accepts trailing text, so a form that is a prefix
   * of another comes after it. Left lenient so an RFC 822 date with a wrong weekday still reads.
   */
  SimpleDateFormat[] DATE_FORMATS = {
      // RFC 822 pubDate: "+0200", "GMT", "EET"
      new SharedFormat("EEE, dd MMM yyyy HH:mm:ss zzz"),
      // RFC 822 with the zone stripped
      new SharedFormat("EEE, dd MMM yyyy HH:mm:ss"),
      // Date.toString()
      new SharedFormat("EEE MMM dd HH:mm:ss zzz yyyy"),
      // ISO 8601 with offset or Z, STIRIPESURSE_FORMATTER
      new SharedFormat("yyyy-MM-dd HH:mm:ssXXX"),
      new SharedFormat("yyyy-MM-dd HH:mm:ss.SSSXXX"),
      // SQLITE_FORMATTER, ISO 8601 without zone
      new SharedFormat("yyyy-MM-dd HH:mm:ss"),
      // Romanian dates once setDate has turned month names into numbers
      new SharedFormat("dd MM yyyy, HH:mm"),
      new SharedFormat("dd MM yyyy HH:mm")
  };

  /** A SimpleDateFormat that one thread at a time parses or formats with. */
  class SharedFormat extends SimpleDateFormat {

    SharedFormat(String pattern) {
      // English locale, so day and month names parse and format the same whatever the device's
      // locale is.
      super(pattern, Locale.ENGLISH);
    }

    @Override
    public synchronized StringBuffer format(Date date, StringBuffer toAppendTo, FieldPosition pos) {
      return super.format(date, toAppendTo, pos);
    }

    @Override
    public synchronized Date parse(String text, ParsePosition pos) {
      return super.parse(text, pos);
    }
  }
}
