package ro.lorrerio.hotnewsro.datamodel;

/**
 * Describes a news source: names, URL, category, contact, a numeric type, and flags for default
 * display and scraping. All three constructors delegate to init. The two shorter ones reuse name
 * as longName and set type 12. Only the six-argument one lets the caller choose scrape; the others
 * set it true.
 */
public class Feed {
  private int type;
  private String name, longName, url, contact, categ;
  private boolean defaultDisplay, scrape;
  public boolean isScrape() {
    return scrape;
  }
  public void setScrape(boolean scrape) {
    this.scrape = scrape;
  }
  public boolean isDefaultDisplay() {
    return defaultDisplay;
  }
  /**
   * The argument order differs from the constructors: contact comes before type here.
   */
  private void init(String name, String url, String longName, String categ, String contact, int type, boolean defaultDisplay, boolean scrape) {
    this.name=name;
    this.longName = longName;
    this.type=type;
    this.url=url;
    this.defaultDisplay = defaultDisplay;
    this.categ=categ;
    this.scrape=scrape;
    this.contact=contact;
  }
  public Feed(String name, String url, String longName, String categ, int type, String contact, boolean defaultDisplay) {
    init (name, url, longName, categ, contact, type, defaultDisplay, true);
  }
  public Feed(String name, String url, String categ, String contact, boolean defaultDisplay) {
    init (name, url, name, categ, contact, 12, defaultDisplay, true);
  }
  public Feed(String name, String url, String categ, String contact, boolean defaultDisplay, boolean scrape) {
    init (name, url, name, categ, contact, 12, defaultDisplay, scrape);
  }
  public String getName() {
    return name;
  }
  public String getLongName() {
    return longName;
  }
  public int getType() {
    return type;
  }  
  public String getUrl() {
    return url;
  }
  public String getContact() {
    return contact;
  }
  public String getCateg() {
    return categ;
  }
}
