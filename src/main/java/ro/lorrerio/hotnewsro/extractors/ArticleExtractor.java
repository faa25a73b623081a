package ro.lorrerio.hotnewsro.extractors;

import android.content.ContentResolver;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDiskIOException;
import android.os.Bundle;

import java.io.IOException;
import java.io.StreamCorruptedException;

import ro.lorrerio.hotnewsro.HRApplication;
import ro.lorrerio.hotnewsro.R;
import ro.lorrerio.hotnewsro.behaviors.Hotnews;
import ro.lorrerio.hotnewsro.datamodel.Article;
import ro.lorrerio.hotnewsro.datamodel.MainPhoto;
import ro.lorrerio.hotnewsro.datamodel.PhotoInfo;
import ro.lorrerio.hotnewsro.datamodel.VideoInfo;
import ro.lorrerio.hotnewsro.hygiene.GlobalFactory;
import ro.lorrerio.hotnewsro.hygiene.IProgressListener;
import ro.lorrerio.hotnewsro.providers.ArticleDao;

/**
 * Now that the article has been remembered in the cache database, we need to extract it when it's time to display it.
 */
public class ArticleExtractor {

	private ContentResolver mCr;

	public ArticleExtractor(ContentResolver contentr) {
		mCr = contentr;
	}

	/**
	 * Methode used everytime we need an article, to display it. If forceOnline is true, content missing
	 * from the local cache is read from the Internet.
	 * @param article
	 * @param forceOnline
	 * @param skipGalleries
	 * @param fetchMainPhoto
	 * @param progressListener
	 * @param withProgress
	 * @param isLazy skip the local cache
	 * @param context
	 * @param charset
	 */
	public void extractOrRetrieve(Article article, boolean forceOnline, boolean skipGalleries, boolean fetchMainPhoto, 
			IProgressListener progressListener, boolean withProgress, boolean isLazy, Context context, String charset) {
		// 1. extragem din cache baza de date local, daca avem
		// 2. daca nu avem in local, luam de pe Internet
		//    - in functie de gradul de progress, nu luam galerii.
		if(article == null)
			return;
		
		// Progress is reported in three stages: 90 after extraction (even on IO or disk failure),
		// then always 100. A value of -1 means no progress bar.
		try {
			Cursor cu = null;
			boolean storedContentOk = false;
			ArticleDao dao = new ArticleDao(context);
			// The cache is bypassed for lazy calls, for an ephemeral article when forceOnline is
			// set, and when no ContentResolver was given; cu stays null and only the online branch
			// can fill the article.
			if (isLazy || ((article!=null && article.isEphemeral()) && forceOnline) || (this.mCr == null))
				cu = null;
			else
				cu = dao.getArticleCursor(article.getUrl(), mCr);

			if(cu != null && cu.moveToFirst()) {
				// extractFromStore overwrites title, URLs, date and read flag from the row, so
				// fields set on the passed article before this call are replaced by stored values.
				extractFromStore(article, skipGalleries, fetchMainPhoto, withProgress, cu, charset);
				// Also go and query the raw content
				if (article.getRawContent() != null && article.getRawContent().length() > 1 
						&& ! article.getRawContent().contains(HRApplication.getmApp().getApplicationContext().getResources().getString(R.string.cannot_load))) {
					updateRawContent(article, progressListener, withProgress, dao, charset);
					storedContentOk = true;
				} 
			} // end if I could move to next, in the cursor
			

			// Scraping needs a title; an article without one is left with whatever the cache gave
			// it, even with forceOnline set.
			if (! storedContentOk &&
				forceOnline && article != null && article.getTitle() != null) {
				new ArticleScraper().parse(article, skipGalleries, charset);
				if (fetchMainPhoto)
					new ArticleScraper().extractMainPhoto(article, charset);

				// Without a ContentResolver the scraped article is shown but never cached.
				if (mCr != null) {
					// optimizam storage-ul:
					if(dao.isArticleStored(article, mCr)){
						// inlocuiesc continutul
						dao.updateArticleRawContent(article, this.mCr);
					} else 
						// nu exista articolul deloc
						dao.insertArticle(article, mCr);
				}
			}

			// The cursor is closed only on the normal path; an IOException or
			// SQLiteDiskIOException thrown after the query skips this line.
			if(cu != null){ cu.deactivate(); cu.close(); }

			Bundle b = new Bundle();
			b.putInt("prog_value", (withProgress ? 90 : -1));
			b.putString("prog_text", HRApplication.getmApp().getApplicationContext().getResources().getString(R.string.article_ready).toString());
			progressListener.listenForProgress(b);
		} catch (IOException e) {
			Bundle b = new Bundle();
			b.putInt("prog_value", (withProgress ? 90 : -1));
			b.putString("prog_text", "OoO");
			progressListener.listenForProgress(b);
			GlobalFactory.getCrashes().recordException(e);
		} catch (SQLiteDiskIOException e) {
			Bundle b = new Bundle();
			b.putInt("prog_value", (withProgress ? 90 : -1));
			b.putString("prog_text", "OoO");
			progressListener.listenForProgress(b);
			GlobalFactory.getCrashes().recordException(e);
		}
		Bundle b = new Bundle();
		b.putInt("prog_value", (withProgress ? 100 : -1));
		b.putString("prog_text", HRApplication.getmApp().getApplicationContext().getResources().getString(R.string.done_feed).toString());
		progressListener.listenForProgress(b);
	}

	/**
	 * Reads one cache row by fixed column index, so the indexes below must match the column order
	 * of the article table. Expects the cursor already positioned on a row.
	 */
	public void extractFromStore(Article article, boolean skipGalleries, boolean fetchMainPhoto, boolean withProgress, Cursor cursoras, String charset) throws StreamCorruptedException, IOException {
		// Constants of value. Don't change them!
		//DATE - 2
		//_ID = 0;
		//FEEDTYPE - 1
		//COMMENT: 11
		//FULL_URL = 6;
		//URL - 5
		//TITLE - 3
		//RAW_CONTENT = 4;
		//MAIN_PHOTO - 9
		//PHOTO_GAL - 7
		//VIDEO_GAL = 8;
		//READ - 10

		int commentCount = cursoras.getInt(11);
		String rawContent = cursoras.getString(4);
		String mps = cursoras.getString(9);
		String title = cursoras.getString(3);
		String date = cursoras.getString(2);
		String url = cursoras.getString(5);
		String fullUrl = cursoras.getString(6);
		int feedType = cursoras.getInt(1);
		// since android has no sql boolean, we store this as 0 or 1.
		boolean isRead = (cursoras.getInt(10) == 1);

		// Set them all in the article object.
		article.setCommentCount(commentCount);
		article.setTitle(title);
		article.setFeedType(feedType);
		// Main photo is processed before the raw content is set on the article, so the scrape
		// fallback in processMainPhoto works from the article's full URL, not its content.
		if (fetchMainPhoto)
			processMainPhoto(article, mps, charset);

		article.setDate(date);
		article.setFullUrl(fullUrl);
		article.setUrl(url);
		article.setRead(isRead);

		// send the raw content
		article.setRawContent(rawContent);
		// Galleries are parsed from the stored raw content when the stored value is short.
		if(!skipGalleries) {
			String photoGallery = cursoras.getString(7);
			String videoGallery = cursoras.getString(8);
			processPhotoGallery(article, photoGallery);
			processVideoGallery(article, videoGallery);
		}
		
	}

	/**
	 * Use the stored raw content as the article content, or scrape it again from the Internet when it's missing.
	 */
	private void updateRawContent(Article article, IProgressListener progressListener, boolean withProgress,  ArticleDao dao, String charset) {
		// Reached only when the caller already checked the content is longer than one character,
		// so the else branch here covers a caller that skips that check.
		String rawContent = article.getRawContent();

		// allready have the raw content, so yey
		if (rawContent != null && !rawContent.equals("")) {
			article.setContent(rawContent);
		} else { 	 // not stored some reason, so we immediately retrieve it from the internet
			Bundle b = new Bundle();
			b.putInt("prog_value", (withProgress ? 30 : -1));
			b.putString("prog_text", "Continut lipsa, incerc sa-l iau de pe Internet.");
			progressListener.listenForProgress(b);
			new ArticleScraper().parse(article, false, charset);
			dao.updateArticleRawContent(article, mCr);
		}
	}

	/**
	 * Try to use the information we already have, or extract it on the fly.
	 */
	private void processMainPhoto(Article article, String mps, String charset) throws StreamCorruptedException, IOException {
		// try to get the already parsed MainPhoto.
		MainPhoto mainPhoto = null;

		// Stored values of four characters or fewer count as never parsed and trigger a fresh
		// scrape; a value that fails to deserialize leaves an empty MainPhoto instead of
		// rescraping.
		if (mps != null && mps.length() > 4) {
			try {
				mainPhoto = MainPhoto.fromString( mps);
			} catch (ClassNotFoundException ex) {
				// not logging this
			}
		} else {
			new ArticleScraper().extractMainPhoto(article, charset);
			mainPhoto = article.getMainPhoto();
		}

		// The article always ends with a non-null main photo, an empty one when nothing was found.
		if (mainPhoto != null)
			article.setMainPhoto(mainPhoto);
		else
			article.setMainPhoto(new MainPhoto());

	}

	private void processVideoGallery(Article article, String vgs) throws StreamCorruptedException, IOException {
		VideoInfo videoInfo = null;

		// Same four-character rule as the main photo; a null result leaves any existing video info
		// untouched.
		if (vgs != null && vgs.length() > 4) {
			try {
				videoInfo = VideoInfo.fromString( vgs);
			} catch (ClassNotFoundException ex) {
				// not logging this
			}
		} else  {
			videoInfo = new Hotnews().parseVideoGallery(article.getRawContent());
		}
		if (videoInfo != null)
			article.setVideoInfo(videoInfo);

	}

	/**
	 * Same four-character rule; a null result keeps the article's current photo info.
	 */
	private void processPhotoGallery(Article article, String pgs) throws IOException {
		// try to get the already parsed PhotoGallery.
		PhotoInfo photoInfo = null;
		if (pgs != null && pgs.length() > 4) {
			try {
				photoInfo = PhotoInfo.fromString( pgs);
			} catch (ClassNotFoundException ex) {
				// not logging this
			}
		} else {
			photoInfo = new Hotnews().parsePhotoGallery(article.getRawContent());
		}
		if (photoInfo != null)
			article.setPhotoInfo(photoInfo);
	}
}
