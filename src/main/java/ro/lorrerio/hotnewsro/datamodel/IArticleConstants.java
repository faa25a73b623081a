package ro.lorrerio.hotnewsro.datamodel;

import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.Locale;

/**
 * Date formats shared by the data model, the parsers and the provider. SimpleDateFormat is not
 * thread safe; ABaseContent.setDate already catches the ArrayIndexOutOfBoundsException that
 * concurrent use can cause.
 */
public interface IArticleConstants {

  /** Full date, RFC 822 style, read back by DATE_FORMATS (e.g. a Comment restored from JSON). */
  SimpleDateFormat FORMATTER = new SimpleDateFormat("EEE, dd MMM yyyy HH:mm:ss Z", Locale.ENGLISH);

  /** Shown after "published at" in lists and comments. */
  SimpleDateFormat BRIEF_FORMATTER = new SimpleDateFormat("dd.MM.yyyy HH:mm", Locale.ENGLISH);

  SimpleDateFormat SHORT_FORMATTER = new SimpleDateFormat("dd.MM.yyyy", Locale.ENGLISH);

  /** Stored date column; sorts as text, the articles are ordered by it. */
  SimpleDateFormat SQLITE_FORMATTER = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.ENGLISH);

  /** ISO 8601 with offset, handed to setDate for feeds giving epoch times (Biziday). */
  SimpleDateFormat STIRIPESURSE_FORMATTER = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ssXXX", Locale.ENGLISH);

  /** Last update of a cached comment list. */
  DateFormat LIST_FORMATTER = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.ENGLISH);

  /**
   * Tried in turn by setDate (after it drops "+0300", "+01:00" and rewrites ISO "T" as a space)
   * and by the feed cache check. parse(String) accepts trailing text, so a form that is a prefix
   * of another comes after it. Left lenient so an RFC 822 date with a wrong weekday still reads.
   */
  SimpleDateFormat[] DATE_FORMATS = {
      // RFC 822 pubDate: "+0200", "GMT", "EET"
      new SimpleDateFormat("EEE, dd MMM yyyy HH:mm:ss zzz", Locale.ENGLISH),
      // RFC 822 with the zone stripped
      new SimpleDateFormat("EEE, dd MMM yyyy HH:mm:ss", Locale.ENGLISH),
      // Date.toString()
      new SimpleDateFormat("EEE MMM dd HH:mm:ss zzz yyyy", Locale.ENGLISH),
      // ISO 8601 with offset or Z, STIRIPESURSE_FORMATTER
      new SimpleDateFormat("yyyy-MM-dd HH:mm:ssXXX", Locale.ENGLISH),
      new SimpleDateFormat("yyyy-MM-dd HH:mm:ss.SSSXXX", Locale.ENGLISH),
      // SQLITE_FORMATTER, ISO 8601 without zone
      new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.ENGLISH),
      // Romanian dates once setDate has turned month names into numbers
      new SimpleDateFormat("dd MM yyyy, HH:mm", Locale.ENGLISH),
      new SimpleDateFormat("dd MM yyyy HH:mm", Locale.ENGLISH)
  };
}
