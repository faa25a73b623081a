/*
 * Downloads web pages over HTTP for the feed and comment parsers through one static OkHttp client
 * builder, which each call to retrieveContent reconfigures before building a client. The body is
 * read as a string, optionally cut to start at the last occurrence of a marker, and flattened to
 * one line. Most failures are caught and turned into an empty string, so callers usually see ""
 * rather than an exception.
 */
package ro.lorrerio.hotnewsro.parsers;

import com.google.firebase.perf.network.FirebasePerfOkHttpClient;

import java.io.IOException;
import java.util.ConcurrentModificationException;
import java.util.concurrent.TimeUnit;

import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

public abstract class AbstractParser {

	protected static final String MAINPHOTO_MATCHER = "<link rel=\"image_src\" href=\"http://media.hotnews.ro/media_server";
	protected static final char MAINPHOTO_FINISHER = '"';
	protected static final String MAINPHOTO_URL = "http://media.hotnews.ro/media_server";

	public static final String PHOTO_MATCHER = "javascript:openCenteredPopup('";
	public static final char PHOTO_FINISHER = '\'';
	public static final String PHOTO_IMG_STARTER = "<img src=\"";
	public static final String PHOTO_IMG_FINISHER = "\"";

	public static final String PHOTO_URL = "http://hotnews.ro";

	/**
	 * Shared by every call and never reset, so the timeouts and redirect flags set by one call
	 * stay until the next call overwrites them.
	 */
	private static final OkHttpClient.Builder clientBuilder = new OkHttpClient.Builder();

	static {
		clientBuilder.connectTimeout(3, TimeUnit.SECONDS);
		clientBuilder.readTimeout(6, TimeUnit.SECONDS);
	}

	/**
	 * Downloads the raw web content at amURL, optionally keeping only the part
	 * starting at the last occurrence of filterStart.
	 */
	public static String retrieveContent(
			final String userAgent,
			final String amURL,
			final String filterStart,
			final boolean useFilter,
			final boolean autoRedirect) throws IOException {

		String content = null;
		try {
			if (amURL == null) {
				return "";
			}

			// URLs containing this host get 10-second timeouts; all others go back to the 3 and 6
			// seconds set in the static block.
			if(amURL.contains("timesnewroman.ro")) {
				clientBuilder.connectTimeout(10, TimeUnit.SECONDS);
				clientBuilder.readTimeout(10, TimeUnit.SECONDS);
			} else {
				clientBuilder.connectTimeout(3, TimeUnit.SECONDS);
				clientBuilder.readTimeout(6, TimeUnit.SECONDS);
			}
			clientBuilder.followRedirects(autoRedirect);
			clientBuilder.followSslRedirects(autoRedirect);
			final OkHttpClient client = clientBuilder.build();
			final Request request = new Request.Builder()
					.url(amURL)
					.header("User-Agent", userAgent == null ? "Mozilla/5.0 (compatible; Googlebot/2.1; +http://www.google.com/bot.html)" : userAgent)
					.build();

			Response response = null;
			try {
				// A second client is built here from the shared builder. If that throws
				// ConcurrentModificationException, the client built above is used instead; any
				// other runtime exception ends the call with an empty string.
				response = FirebasePerfOkHttpClient.execute(clientBuilder.build().newCall(request));
			} catch (final ConcurrentModificationException cme) {
				response = FirebasePerfOkHttpClient.execute(client.newCall(request));
			} catch (final RuntimeException re) {
				return "";
			}

			// The IOException thrown for a non-2xx status is caught by the IOException handler
			// below, so the caller receives an empty string.
			if (!response.isSuccessful()) {
				response.close();
				throw new IOException("Unexpected code " + response);
			}

			content = response.body().string();

			// Extract only the relevant part of the HTML
			int startIndex = -1;
			if (filterStart != null) {
				startIndex = content.lastIndexOf(filterStart);
			}

			// Trace: for content "aXbX" and filterStart "X", lastIndexOf gives 3 and the result is
			// "X"; a match at index 0 or none at all leaves content whole.
			if (startIndex > 0 && useFilter) {
				content = content.substring(startIndex);
			}

			// Remove newline
			content = content.replace("\n", " ");
			content = content.replace("\r", " ");

		} catch (final IllegalArgumentException iae) {
			return content != null ? content : "";
		} catch (final java.net.SocketException se) {
			return content != null ? content : "";
		} catch (final java.net.MalformedURLException mue) {
			return content != null ? content : "";
		} catch (final javax.net.ssl.SSLHandshakeException ssle) {
			return content != null ? content : "Error: SSL Handshake Exception - please upgrade Android to a newer version";
		} catch (final IOException ioe) {
			return content != null ? content : "";
		}

		return content != null ? content : "";
	}


}
