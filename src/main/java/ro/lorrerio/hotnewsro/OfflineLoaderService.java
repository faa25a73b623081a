package ro.lorrerio.hotnewsro;

import android.app.NotificationManager;
import android.app.PendingIntent;
import android.app.Service;
import android.content.ContentResolver;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.ConnectivityManager;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.os.IBinder;
import android.os.Message;
import android.os.Messenger;
import android.preference.PreferenceManager;
import android.util.Log;

import androidx.core.app.NotificationCompat;

import com.google.firebase.analytics.FirebaseAnalytics;
import com.squareup.picasso.Picasso;

import java.util.ArrayList;
import java.util.ConcurrentModificationException;
import java.util.List;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;

import ro.lorrerio.hotnewsro.behaviors.base.ABehavior;
import ro.lorrerio.hotnewsro.datamodel.Article;
import ro.lorrerio.hotnewsro.datamodel.CacheInfo;
import ro.lorrerio.hotnewsro.datamodel.Comment;
import ro.lorrerio.hotnewsro.datamodel.Feed;
import ro.lorrerio.hotnewsro.extractors.ArticleExtractor;
import ro.lorrerio.hotnewsro.extractors.CommentExtractor;
import ro.lorrerio.hotnewsro.extractors.FeedExtractor;
import ro.lorrerio.hotnewsro.hygiene.IProgressListener;
import ro.lorrerio.hotnewsro.providers.ArticleDao;

public class OfflineLoaderService extends Service
{
	public static final String NOTIFICATION_NAME = "ro.lorrerio.hotnewsro.notification";
	public static boolean STOP_REQUESTED = false;
	public static final int NOTIFICATION_ID = 1;
	
	// Messenger through which clients talk to this service
	private final Messenger mMessenger = new Messenger(new IncomingHandler());
	
	public static final int MSG_START_LOADING = 1;
	
	private NotificationManager mNotifyManager;
	private NotificationCompat.Builder mBuilder;
	
	private ThreadPoolExecutor concurrentExecutor;
	private List<ArticleExtractionTask> artTasks = new ArrayList<ArticleExtractionTask>();
	private float progressIncrement = 0f;
	private int oldval = 0;
	private FirebaseAnalytics mTracker;
	private long startTime;
	 
    class IncomingHandler extends Handler { // Handler of incoming messages from clients. 
        @Override 
        public void handleMessage (Message msg) 
        { 
            switch (msg.what) 
            { 
                case MSG_START_LOADING: 
                // A start request is ignored while feed tasks are still running, so repeated binds
                // do not launch parallel downloads.
                if (!executorIsRunning ())
                {
                	startTime = System.currentTimeMillis ();
                	oldval = 0;
                	STOP_REQUESTED = false;
					// run the content retriever
					mBuilder
							.setContentText (getResources ().getString (R.string.downloading))
							.setSmallIcon (R.drawable.ic_launcher);
					// The initial notification is posted before the progress bar is set, so it
					// first appears as text only. Notification id 0 is used throughout, not
					// NOTIFICATION_ID.
					mNotifyManager.notify (0, mBuilder.build ());
					
					// This progress is shown on the next notify call, made by the first progress
					// update.
					mBuilder.setProgress (100, 0, false);
					
					new RetrieveContentTask ().execute ();
                }
                break; 
                default: 
                super.handleMessage (msg); 
            } 
        } 
    }
	
	@Override
	public void onDestroy ()
	{
		super.onDestroy ();
		try {
			// Setting oldval to -1 stops updateProgressNotification from re-posting the
			// notification after cancelAll.
			oldval = -1;
			mNotifyManager.cancelAll ();
		}catch (Exception e){}
		cleanUpExecutor ();
	}
	@Override
	public void onCreate ()
	{
		super.onCreate ();
		// This only shuts down an executor that has active threads; a newly created service has
		// none yet.
		cleanUpExecutor ();
		mNotifyManager = (NotificationManager) getSystemService (Context.NOTIFICATION_SERVICE);
		mBuilder = new NotificationCompat.Builder(this)
		.setContentTitle(getResources().getString (R.string.app_name))
		.setDeleteIntent (createOnDismissedIntent(this, NOTIFICATION_ID))
		.setAutoCancel (true);
	}
	private PendingIntent createOnDismissedIntent(Context context, int notificationId) {
	    Intent intent = new Intent(context, OfflineBroadcastReceiver.class);
	    intent.putExtra("ro.lorrerio.hotnewsro.notification", notificationId);

	    PendingIntent pendingIntent =
	            PendingIntent.getBroadcast(context.getApplicationContext(), 
	                    notificationId, intent, 0);
	    return pendingIntent;
	}

    /** 
     * When binding to the service, we return the Messenger binder object created by the Handler 
     * This binder allows the client to send messages to service 
     */ 
	@Override
	public IBinder onBind (Intent intent)
	{
	    return mMessenger.getBinder();
	}
	private boolean executorIsRunning ()
	{
		// A pool that exists but has no active threads counts as idle, so a new start message is
		// accepted once every feed task has finished.
		return (concurrentExecutor == null ? false : concurrentExecutor.getActiveCount () > 0);
	}
	private void cleanUpExecutor ()
	{
		if (concurrentExecutor != null)
		{
			if (concurrentExecutor.getActiveCount () > 0)
				concurrentExecutor.shutdownNow ();
		}
	}
	// The AsyncTask class that will retrieve new RSS news from the main feed.
	private class RetrieveContentTask extends AsyncTask<Void, Bundle, Void> implements IProgressListener
	{
		@Override
		protected void onProgressUpdate (Bundle... values)
		{
			Bundle b = values[0];
			updateProgressNotification (b);
		}
		@Override
		public void listenForProgress (Bundle data)
		{
			publishProgress (data);
		}

		@Override
		protected Void doInBackground (Void... params)
		{
			// First, collect the displayed feeds and create a task for each.
			artTasks.clear ();
			SharedPreferences prefsManager =PreferenceManager.getDefaultSharedPreferences(getBaseContext ());
    		// Count all feeds that are marked as 'displayed'
    		int subfeedscount = 0;
        	Object[] feedNames = ((IMainFeed)getApplication ()).getFeedList ().keySet ().toArray ();
        	for (int i = 0; i < feedNames.length; i++)
			{
				String feedName = (String) feedNames [i];
				if (prefsManager.getBoolean (feedName, ((IMainFeed)getApplication ()).getFeedList ().get (feedName).isDefaultDisplay()))
				{
					subfeedscount++;
				}
			}
			// With no displayed feed there is nothing to load, and the run is done at once.
			if (subfeedscount == 0)
			{
				Bundle done = new Bundle();
				done.putInt("prog_value", 100);
				done.putString("prog_text", getResources().getString (R.string.done));
				publishProgress (done);
				return null;
			}
			// Integer division by the number of displayed feeds. The result is truncated before
			// the float assignment, so 3 feeds give 33, not 33.33, and a full run tops out at 99.
			progressIncrement = 100 / subfeedscount;
			
    		for (int i = 0; i < feedNames.length; i++)
			{
				String feedName = (String) feedNames [i];
				if (prefsManager.getBoolean (feedName, ((IMainFeed)getApplication ()).getFeedList ().get (feedName).isDefaultDisplay()))
				{
					if (Thread.currentThread ().isInterrupted ())
					{
						return null;
					}
					ArticleExtractionTask atask = new ArticleExtractionTask ();
					// Load articles from feed i
					atask.setTitle (feedName);
					artTasks.add (atask);
				}
			}
    		// The executor is replaced on every run and shut down once it has all the tasks, so its
    		// threads end when they are done.
    		concurrentExecutor =
                    new ThreadPoolExecutor (2, 8, 15, TimeUnit.SECONDS, new LinkedBlockingQueue<Runnable> ());
    		for (ArticleExtractionTask atask : artTasks)
			{
    			if (Thread.currentThread ().isInterrupted ())
				{
					return null;
				}
    			atask.executeOnExecutor (concurrentExecutor);
			}
    		concurrentExecutor.shutdown ();
    		
			return null;
		}
	}
	// The AsyncTask that manages downloading linked comments and article
	private class ArticleExtractionTask extends AsyncTask<Void, Bundle, Void> implements IProgressListener
	{
		private String title;
		private void setTitle (String title)
		{
			this.title = title;
		}
		@Override
		protected void onProgressUpdate (Bundle... values)
		{
			Bundle b = values[0];
			updateProgressNotification (b);
		}
		@Override
		public void listenForProgress (Bundle data)
		{
			publishProgress (data);
		}
		@Override
		protected Void doInBackground (Void... params)
		{
			// Load a RSS feed
			Feed feed = ((IMainFeed)getApplication()).getFeedList ().get (title);
			// Feeds not marked for scraping finish immediately. They still count as finished tasks
			// in the progress math.
			if (!feed.isScrape ())
				return null;
			// Get the feed data from the URL
			String feedUrl = feed.getUrl ();
			int feedType = feed.getType ();
			SharedPreferences prefsManager =PreferenceManager.getDefaultSharedPreferences(getBaseContext ());
			
			// Start the task and indicate the progress
			Bundle pdata = new Bundle();
			// The opening progress of a feed is the slots of all feeds already finished.
			pdata.putInt("prog_value", (int)(getFinishedArticleTasks() *progressIncrement));
			pdata.putString("prog_text", "Descarc " + title +".");
			publishProgress (pdata);

			ContentResolver myCr = getContentResolver ();
			FeedExtractor extractor = new FeedExtractor (myCr);
			CacheInfo ci = new CacheInfo ();
			ArrayList<Article> articles = new ArrayList<Article>();
			if (Thread.currentThread ().isInterrupted ())
			{
				return null;
			}
			extractor.extractOrRetrieve (feedUrl, feedType, articles, true, ci, this, false, false, false, false, getApplication(), ((ICharset)getApplication ()).getCharset ());
			
			if (articles.size () > 0)
			{
				// progressIncrement is divided evenly across this feed's articles, so each feed
				// fills exactly one slot of the bar.
				float articleIncrement = Float.valueOf (progressIncrement) / articles.size ();
				int index = 0;
				for (Article article : articles)
				{
					// For feed type 3 the article itself is stored or refreshed in the database
					// instead of being extracted.
					if (feedType == 3)
					{
						// Store the raw content instead
						ArticleDao dao = new ArticleDao (getBaseContext ());
						if (dao.isArticleStored (article, myCr))
						{
							// "Refresh" the cached data / content of the article
							dao.updateArticleRawContent (article, myCr);
						}
						else // Otherwise store it
							dao.insertArticle (article, myCr);
					}
					else
					{
						ArticleExtractor aExt = new ArticleExtractor (myCr);
						
						// Check for internet connectivity
				        ConnectivityManager cm = 
				                (ConnectivityManager)getSystemService (Context.CONNECTIVITY_SERVICE);

						// The network is rechecked for every article, so a lost connection skips
						// extraction and image preloading for the remaining articles while the
						// loop continues.
						if (cm.getActiveNetworkInfo () !=null && cm.getActiveNetworkInfo ().isConnected ())
						{
							// Extract and cache the article
							aExt.extractOrRetrieve (article, true, true, false, this, false, false, getApplication(), ((ICharset)getApplication ()).getCharset ());
							// If the article has a main photo, pre-load it
							if (article.getMainPhoto () != null && article.getMainPhoto ().hasPhoto ())
							{
								String imageUrl;
								try
								{
									imageUrl = article.getMainPhoto ().getMainPhotoUrl ();
									
									// Feed type 7 URLs carry a [SIZE] placeholder, which is filled
									// with the 97x60 thumbnail size.
									if (article.getFeedType () == 7)
									{
										imageUrl = imageUrl.replace ("[SIZE]", "97x60");
									}
									else if (imageUrl.contains ("focus.de")) // focus.de
									{
										imageUrl = imageUrl.replace ("Ax80,120x80", "Ax60,97x60").replace ("120xA,120x80", "97xA,97x60");
									}
									else if (!imageUrl.contains ("https://1077149830.rsc.cdn77.org/thumbs/"))
									{
										// If there is not cdn for it, use the default cdn for thumbnails
										imageUrl = ABehavior.getSignedThumb ("97x60", imageUrl);
									}
									Picasso.get().load (imageUrl).fetch ();
									Log.e ("imageUrl", imageUrl);
								}
								catch (Exception ex){}
							}
						}
					}
					// Also, if the article has a comment url, pre-load the comments
					String cmURL = article.getCommentsUrl ();
					// Comment preloading is opt-in: the offlineComments preference defaults to
					// false. Each article with a comments URL starts its own task on the default
					// AsyncTask executor.
					if (cmURL != null && prefsManager.getBoolean ("offlineComments", false))
					{
						CommentExtractionTask cetask = new CommentExtractionTask ();
						cetask.execute (new String[] {article.getUrl (), cmURL, String.valueOf (feedType)});
					}
					Bundle pdata2 = new Bundle();
					// The progress value is the slots of finished feeds plus this feed's share per
					// article. For example, with progressIncrement 25, one finished feed and
					// article 2 of 5, this gives 25 + 2*5 = 35.
					pdata2.putInt("prog_value", (int)(getFinishedArticleTasks() *progressIncrement + index*articleIncrement));
					pdata2.putString("prog_text", article.getTitle ());
					publishProgress (pdata2);
					index++;
				}
			}
			return null;
		}
		@Override
	    protected void onPostExecute(Void result) 
		{
			// On the main thread this check normally sees no interrupt, so shutdownNow does not
			// suppress the final update.
			if (Thread.currentThread ().isInterrupted ())
				return;
	        super.onPostExecute(result);
	        // This task is already FINISHED when onPostExecute runs, so it is included in this
	        // count.
	        int finishedTasks = getFinishedArticleTasks ();
	        int notFinishedTasks = artTasks.size () - finishedTasks; // from this one
			Bundle pdata = new Bundle();
			// The last task to finish sees at most one unfinished task (itself) and forces the bar
			// to 100; otherwise the bar advances one feed slot past the finished count.
			pdata.putInt("prog_value", notFinishedTasks <= 1 ? 100 : (int)(finishedTasks*progressIncrement + progressIncrement));
			pdata.putString("prog_text", getResources().getString (R.string.done));
			publishProgress (pdata);

			try
			{
				// Obtain the analytics instance.
				mTracker = FirebaseAnalytics.getInstance(getApplicationContext ());
				
				mTracker.setAnalyticsCollectionEnabled (true);

				// Set the session timeout
				mTracker.setSessionTimeoutDuration (300);
			}catch (ClassCastException ex) {}
			// The analytics event is sent only by the task that completes the run, with the total
			// duration since the start message.
			if (notFinishedTasks == 1 && mTracker != null)
			{
				// Related to this task, send a tracking event.
				Bundle bundle = new Bundle();
				bundle.putLong ("quantity", System.currentTimeMillis () - startTime);
				bundle.putString (FirebaseAnalytics.Param.ITEM_ID, "offline");
				bundle.putString (FirebaseAnalytics.Param.ITEM_NAME, "offline_load");
				mTracker.logEvent (FirebaseAnalytics.Event.VIEW_ITEM, bundle);
			}
	    }
	}
	private class CommentExtractionTask extends AsyncTask<String, Bundle, Void> implements IProgressListener
	{
		@Override
		protected void onProgressUpdate (Bundle... values)
		{
			Bundle b = values[0];
			updateProgressNotification (b);
		}
		@Override
		public void listenForProgress (Bundle data)
		{
			publishProgress (data);
		}
		@Override
		protected Void doInBackground (String... params)
		{
			String articleUrl = params[0];
			String linkedPage = params[1];
			Integer feedType = Integer.decode (params[2]);
			// Load linked comments
			CommentExtractor cextractor = new CommentExtractor (getContentResolver ());
			ArrayList<Comment> comments = new ArrayList<Comment>();
			if (Thread.currentThread ().isInterrupted ())
			{
				return null;
			}
			SharedPreferences prefsManager =PreferenceManager.getDefaultSharedPreferences(getBaseContext ());
			cextractor.extractOrRetrieve (articleUrl, linkedPage, feedType, comments, true, this, false, prefsManager.getBoolean("sendLog", true), false, getApplication(), ((ICharset)getApplication ()).getCharset ());
			return null;
		}
	}
	/**
	 * artTasks can be cleared and refilled by a new retrieval while worker tasks iterate. On
	 * ConcurrentModificationException the list is counted again from zero.
	 */
	private int getFinishedArticleTasks ()
	{
		int finished = 0;
		// Wrap in try catch because of java.util.ConcurrentModificationException
		try
		{
			for (ArticleExtractionTask atask : artTasks)
			{
				if (atask.getStatus () == AsyncTask.Status.FINISHED)
					finished++;
			}
		}
		catch (ConcurrentModificationException ex)
		{
			finished = 0;
			for (ArticleExtractionTask atask : artTasks)
			{
				if (atask.getStatus () == AsyncTask.Status.FINISHED)
					finished++;
			}
		}
		
		return finished;
	}
	private void updateProgressNotification (Bundle b)
	{
		// A stop request cancels notifications and the executor on the next progress update, then
		// resets the flag. A new load clears it too, so a dismissal after the end does not stop it.
		if (STOP_REQUESTED == true)
		{
			// Stop updating and cancel all ongoing tasks.
			cleanUpNotification ();
			return;
		}
		int val = (Integer) b.get ("prog_value");
		String txt = (String) b.get ("prog_text");
		// A text of "-" or null leaves the current notification text unchanged.
		if (!"-".equals (txt) && txt != null)
			mBuilder.setContentText (txt);
		// The bar only moves forward. Out-of-order updates from parallel tasks with lower values
		// are dropped, and -1 in either value freezes it.
		if (oldval != -1 && val != -1 && val > oldval)
		{
			oldval = val;
			mBuilder.setProgress (100, val, false);
			mNotifyManager.notify (0, mBuilder.build ());
		}
		// The first value of 99 or more, unless stopped, is completion. The bar is switched to the tick icon
		// and made dismissable, and oldval is set to -1 so later updates no longer move the bar.
		if (val >= 99 && oldval != -1)
		{
			// Building the final notification may throw IllegalArgumentException; ignore it.
			try
			{
				oldval = -1;
				mBuilder.setProgress (100, val, false)
				            .setSmallIcon (R.drawable.ic_action_tick)
				            .setOngoing (false)
				            .setAutoCancel (true);
				mNotifyManager.notify (0, mBuilder.build ());
			} catch (IllegalArgumentException ex) {}
		} 
	}
	private void cleanUpNotification ()
	{
		try
		{
			oldval = -1;
			mNotifyManager.cancelAll ();
			STOP_REQUESTED = false;
		} catch (Exception ex) {}
		cleanUpExecutor ();
	}
}
