package ro.lorrerio.hotnewsro.datamodel;

import java.util.Date;

/**
 * Filled by FeedExtractor: whether the articles came from the stored feed, and that feed's date.
 */
public class CacheInfo {

  private boolean fromCache = false;
  /**
   * Null until setCacheDate is called, including when fromCache is false.
   */
  private Date cacheDate;

  public boolean getFromCache() {
    return fromCache;
  }

  public void setFromCache(boolean fromCache) {
    this.fromCache = fromCache;
  }

  public void setCacheDate(Date cacheDate) {
    this.cacheDate = cacheDate;
  }
}
