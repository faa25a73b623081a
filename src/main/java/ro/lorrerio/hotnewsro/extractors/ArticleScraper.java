package ro.lorrerio.hotnewsro.extractors;

import com.google.firebase.perf.network.FirebasePerfUrlConnection;

import java.io.BufferedInputStream;
import java.io.ByteArrayOutputStream;
import java.io.EOFException;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.MalformedURLException;
import java.net.SocketException;
import java.net.URL;
import java.net.URLConnection;
import java.net.UnknownHostException;

import ro.lorrerio.hotnewsro.behaviors.base.ABehavior;
import ro.lorrerio.hotnewsro.behaviors.base.IBehavior;
import ro.lorrerio.hotnewsro.datamodel.Article;
import ro.lorrerio.hotnewsro.datamodel.MainPhoto;
import ro.lorrerio.hotnewsro.hygiene.GlobalFactory;
import ro.lorrerio.hotnewsro.parsers.AbstractParser;

/**
 * In charge of scraping and parsing an article html page, from internet.
 * Any other source or "online sources" should be added to this branch.
 *
 */
public class ArticleScraper extends AbstractParser {

	/**
	 * Download an image into a local file.
	 * @param url url of image
	 * @param dest path of the local file
	 */
	public static void retrieveImageIntoLocalCache(String url, String dest) throws IOException, MalformedURLException{
		URLConnection ucon;

		// The connection is wrapped for Firebase Performance network monitoring.
		ucon = (URLConnection) FirebasePerfUrlConnection.instrument(new URL(url).openConnection());
		// Host, missing-file, socket and EOF errors are swallowed, leaving no file or a partial
		// one; other IOExceptions reach the caller. Streams are not closed when an exception is
		// thrown.
		try {
			InputStream is = ucon.getInputStream();
			BufferedInputStream bis = new BufferedInputStream(is, 4096);
			ByteArrayOutputStream baos = new ByteArrayOutputStream(10*1024);
			byte[] bytes = new byte[4096];
			int read = 0;
			while ((read = bis.read(bytes)) != -1)  {
				baos.write(bytes, 0, read);
			}
			baos.flush();
			baos.close();
			// The whole image is buffered in memory before the file is opened, so a failed
			// download never creates or truncates dest.
			bytes = baos.toByteArray();
			FileOutputStream fos = new FileOutputStream(dest);
			fos.write(bytes);
			fos.flush();
			fos.close();
		} catch (UnknownHostException e) {
			// ignore
		} catch (FileNotFoundException e) {
			// ignore
		} catch (SocketException e) {
			// ignore
		} catch (EOFException e) {
			// ignore
		}
	}

	/**
	 * About to see the contents of an article. Articles come with an URL, which we fetch
	 * and hand to the behavior of the article's feed for parsing.
	 * 
	 * In order to extract the content of the article, the right Feed/News source needs to be an argument.
	 * 
	 * @param article
	 * @param isLazy
	 * @param charset
	 */
	public void parse(Article article, boolean isLazy, String charset) {

		int feedType = article.getFeedType();

		// parse through reflection
		try {
			// The behavior class name comes from the feed type; a feed type with no entry gives a
			// name ending in "null" and a RuntimeException below.
			Class c = Class.forName("ro.lorrerio.hotnewsro.behaviors." + ABehavior.BEHAVIOR_CLASS.get(feedType));
			IBehavior behavior = (IBehavior) c.newInstance();
			String url = behavior.getScraperUrl(article.getUrl());

			String content = null;
			try {
				// One retry on IOException; a second failure reaches the outer catch and is only
				// recorded, leaving the article unparsed.
				content = retrieveContent(ABehavior.USERAGENT_ARTICLE.get(feedType), url, null, false,
						ABehavior.REDIRECT_ARTICLE.get(feedType));
			} catch(IOException ioex) {
				// try again. Sometimes i get some unknownHostException or something.
				content = retrieveContent(ABehavior.USERAGENT_ARTICLE.get(feedType), url, null, false,
						ABehavior.REDIRECT_ARTICLE.get(feedType));
			}
			behavior.parseArticle(article, content, isLazy);
		} catch (ClassNotFoundException e) {
			throw new RuntimeException("ClassNotFoundException: can't instantiate behavior for feed " + ABehavior.BEHAVIOR_CLASS.get(feedType), e);
		} catch (InstantiationException e) {
			throw new RuntimeException("InstantiationException: can't instantiate behavior for feed " + ABehavior.BEHAVIOR_CLASS.get(feedType), e);
		} catch (IllegalAccessException e) {
			throw new RuntimeException("IllegalAccessException: can't instantiate behavior for feed " + ABehavior.BEHAVIOR_CLASS.get(feedType), e);
		} catch (IOException e) {
			String url = "?null?";
			if (article.getUrl() != null)
				url = article.getUrl();
			GlobalFactory.getCrashes().recordException("ArticleScraper.parse.url", 
					url, e);
		}
	}

	/**
	 * Find a mainphoto from the article, if there isn't one currently;
	 * This allows lazy parsing of images, instead of eagerly downloading them when not needed.
	 * @param article
	 */
	public void extractMainPhoto(Article article, String charset) {
		// Skipped when the article already has a valid main photo.
		if (article.getMainPhoto() == null || ! article.getMainPhoto().isValid()) {
			try {
				String firstPart = "<link rel=\"image_src\" href=\"http://media.hotnews.ro/media_server";
				// Passing firstPart and true presumably asks retrieveContent to return from that
				// marker onward; the substring below assumes content starts with firstPart.
				String content = retrieveContent("Mozilla/5.0 (compatible; Googlebot/2.1; +http://www.google.com/bot.html)", 
						article.getFullUrl(), firstPart, true, true);

				// Responses of 32 characters or fewer, or without the marker, give an empty
				// MainPhoto rather than null.
				if (content == null || content.length() <= 32 || !content.contains(firstPart)) {
					MainPhoto mainPhoto = new MainPhoto();
					article.setMainPhoto(mainPhoto);
				} else {
					content = content.substring(firstPart.length());
					// If no closing quote follows, indexOf gives -1, substring throws, and the
					// catch sets an empty MainPhoto.
					int iend = content.indexOf('"');
					content = "http://media.hotnews.ro/media_server" + content.substring(0, iend); 
					// The site logo is rejected, and in that case the article's main photo is left
					// as it was.
					if(content.contains("sigla-hotnews")){ return;}
					MainPhoto mainPhoto = new MainPhoto();
					mainPhoto.setMainPhotoUrl(content);
					article.setMainPhoto(mainPhoto);
				}
			} catch (Exception e) {
				MainPhoto mainPhoto = new MainPhoto();
				article.setMainPhoto(mainPhoto);
			}
		}
	}
}
