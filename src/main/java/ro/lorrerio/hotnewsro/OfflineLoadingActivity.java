/*
 * Downloads the enabled feeds, their articles and thumbnails, and optionally their comments, for
 * offline reading, while a circle and a bar show overall progress. onCreate starts
 * RetrieveContentTask, which on a background thread picks the feeds enabled in preferences,
 * creates one ArticleExtractionTask per feed and hands them to a thread pool. Each article task
 * may start a CommentExtractionTask per article. Every task reports through listenForProgress,
 * which publishes a Bundle holding prog_value (0–100) and prog_text, and onProgressUpdate passes
 * it on the UI thread to updateProgressNotification. Overall progress is the count of finished
 * feed tasks times progressIncrement, plus a share within the running feed.
 */
package ro.lorrerio.hotnewsro;

import android.app.Activity;
import android.content.ContentResolver;
import android.content.Context;
import android.content.SharedPreferences;
import android.net.ConnectivityManager;
import android.os.AsyncTask;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.view.View;
import android.widget.TextView;

import com.google.firebase.analytics.FirebaseAnalytics;
import com.squareup.picasso.Picasso;

import java.util.ArrayList;
import java.util.ConcurrentModificationException;
import java.util.List;
import java.util.Random;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;

import ro.lorrerio.hotnewsro.behaviors.base.ABehavior;
import ro.lorrerio.hotnewsro.customviews.ProgressCircle;
import ro.lorrerio.hotnewsro.customviews.SecondaryProgressBar;
import ro.lorrerio.hotnewsro.datamodel.Article;
import ro.lorrerio.hotnewsro.datamodel.CacheInfo;
import ro.lorrerio.hotnewsro.datamodel.Comment;
import ro.lorrerio.hotnewsro.datamodel.Feed;
import ro.lorrerio.hotnewsro.extractors.ArticleExtractor;
import ro.lorrerio.hotnewsro.extractors.CommentExtractor;
import ro.lorrerio.hotnewsro.extractors.FeedExtractor;
import ro.lorrerio.hotnewsro.hygiene.IProgressListener;
import ro.lorrerio.hotnewsro.providers.ArticleDao;

public class OfflineLoadingActivity extends Activity {

	/**
	 * Share of the 0–100 progress range given to each enabled feed, set by RetrieveContentTask
	 * before any feed task starts.
	 */
	private float progressIncrement=0;
	
	private ProgressCircle progressCircle;
	private SecondaryProgressBar progressBar;
	
	/**
	 * Filled on the background thread of RetrieveContentTask and read from the UI thread through
	 * getFinishedArticleTasks, which is why that method handles ConcurrentModificationException.
	 */
	private List<ArticleExtractionTask> artTasks = new ArrayList<ArticleExtractionTask>();
	private ThreadPoolExecutor concurrentExecutor;
	private FirebaseAnalytics mTracker;
	private long startTime;
	
	/**
	 * Static, so it is shared by every instance; while it is true, updateProgressNotification
	 * ignores all progress.
	 */
	public static boolean STOP_REQUESTED=false;
	
	/**
	 * Highest progress value shown so far; it becomes -1 once 99 or more is reached, after which
	 * only the full-progress redraw still runs.
	 */
	private int oldval=0;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_offline_loader);
		
		// init progress bars
		progressCircle= (ProgressCircle) findViewById(R.id.progress_circle);
		progressBar= (SecondaryProgressBar) findViewById(R.id.progress_bar);
		
		progressCircle.setProgress(0);
		progressBar.setProgress(0);
		
		progressCircle.startAnimation();
		progressBar.startAnimation();

		// Calls shutdownNow only when the pool has running threads; that interrupts them, and the
		// isInterrupted checks in the tasks then end their work early.
		cleanUpExecutor();
		
		startTime = System.currentTimeMillis();
		// startTime is measured from here, and the last ArticleExtractionTask logs the elapsed
		// time as the load time.
		new RetrieveContentTask().execute();
	}
	
	
	/**
	 * Moves both indicators to a random point in [0, 1) and restarts their animations; it does not
	 * touch the download state.
	 */
	public void animateRandom( View target ) {
		final Random gen = new Random();
		final float nextRandom = gen.nextFloat();		 
		setProgress(nextRandom);
		startAnimation();
	}

	private void setProgress(float progress) {
		progressBar.setProgress(progress);
		progressCircle.setProgress(progress);
	}
	
	private void startAnimation() {
		progressCircle.startAnimation();
		progressBar.startAnimation();
	}
	
	
	/**
	 * True only when a pool exists and reports at least one active thread; a pool with queued
	 * tasks but no active thread counts as not running.
	 */
	private boolean executorIsRunning()
	{
		if (concurrentExecutor==null)
			return false;
		else if (-1==concurrentExecutor.getActiveCount())
			return false;
		else if (0==concurrentExecutor.getActiveCount())
			return false;
		else
			return true;
	}
	
	
	private void cleanUpExecutor()
	{
		if ((concurrentExecutor!=null)&&(concurrentExecutor.getActiveCount()>0))
			concurrentExecutor.shutdownNow();
	}

	
	
	
	
	
	private class RetrieveContentTask extends AsyncTask<Void, Bundle, Void> implements IProgressListener {

		@Override
		protected void onProgressUpdate(Bundle... values) {
			updateProgressNotification(values[0]);
		}

		@Override
		public void listenForProgress(Bundle data) {
			publishProgress(data);
		}
		
	    @Override
	    protected Void doInBackground(Void... params) 
	    {
	    	artTasks.clear();
			SharedPreferences settings = PreferenceManager.getDefaultSharedPreferences(getBaseContext());
			// Feed names are the keys of the application's feed map, and each name is also the
			// preference key that enables the feed, defaulting to the feed's isDefaultDisplay.
			Object[] keys = ((IMainFeed) getApplication()).getFeedList().keySet().toArray();
			
			// How many are to be sent off?
			int feedCount=0;
			// This first pass only counts the enabled feeds, so that progressIncrement is known
			// before any task is built.
			for (int i=0; i<keys.length; i++) {
				String feedName=(String) keys[i];
				if (settings.getBoolean(feedName, ((IMainFeed)getApplication()).getFeedList().get(feedName).isDefaultDisplay())==true)
					feedCount++;
			}
			// With no enabled feed there is nothing to load, and the run is done at once.
			if (feedCount==0) {
				Bundle b=new Bundle();
				b.putInt("prog_value", 100);
				b.putString("prog_text", getResources().getString(R.string.done));
				listenForProgress(b);
				return null;
			}
			// This is integer division: 3 feeds give 33, so with every feed done the sum is 99,
			// and the val>=99 rule in updateProgressNotification still shows full progress.
			progressIncrement=(100/feedCount);
			
			for (int i=0; i<keys.length; i++) {
				String feedName=(String)keys[i];
				if (settings.getBoolean(feedName, ((IMainFeed)getApplication()).getFeedList().get(feedName).isDefaultDisplay())==true)
				{	
					// Stops building tasks if this thread has been interrupted.
					if (Thread.currentThread().isInterrupted()) {
						return null;
					}
					ArticleExtractionTask t=new ArticleExtractionTask();
					t.setTitle(feedName);
					artTasks.add(t);					
				}
			}
			
			// Two core threads and up to eight in total. Because the queue is unbounded, the pool
			// never grows past the two core threads, and extra feeds wait in the queue. The pool is
			// shut down once it has all the tasks, so its threads end when they are done.
			concurrentExecutor = new ThreadPoolExecutor(2,8,15, TimeUnit.SECONDS, new LinkedBlockingQueue<>());
			for (final ArticleExtractionTask t : artTasks) {
				if (Thread.currentThread().isInterrupted()) {
					return null;
				}
				// executeOnExecutor with the pool lets feeds download side by side instead of on
				// AsyncTask's default executor.
				t.executeOnExecutor(concurrentExecutor);
			}
			concurrentExecutor.shutdown();
			
			return null;
	    }
	    
	}
	
	/**
	 * Counts the article tasks that have finished. If artTasks changes during the loop, the count
	 * is started again once, from zero.
	 */
	private int getFinishedArticleTasks() {
		int count=0;
		
		try {
			for (ArticleExtractionTask t : artTasks) {
				if (t.getStatus()== AsyncTask.Status.FINISHED)
				{	
					++count;
				}
			}
		} catch (ConcurrentModificationException e) {
			// This second pass runs after a concurrent change; a second
			// ConcurrentModificationException here is not caught and goes to the caller.
			count=0;
			for (ArticleExtractionTask t : artTasks) {
				if (t.getStatus()== AsyncTask.Status.FINISHED)
				{	
					++count;
				}
			}
		}
		
		return count;
	}
	
	/**
	 * One task per enabled feed: it loads the feed, stores or fetches each article, prefetches
	 * thumbnails and starts comment tasks, reporting progress after each article.
	 */
	private class ArticleExtractionTask extends AsyncTask<Void, Bundle, Void> implements IProgressListener {
		
		/**
		 * Feed name, used both as the key into the feed map and in the progress text; it must be
		 * set before the task runs.
		 */
		private String title;
		
		private void setTitle(final String title) {
			this.title=title;
		}
		
		@Override
		protected void onProgressUpdate(Bundle... values) {
			updateProgressNotification(values[0]);
		}

		@Override
		public void listenForProgress(Bundle b) {
			publishProgress(b);
		}
		
		@SuppressWarnings("deprecation")
		@Override
	    protected Void doInBackground(Void... params) 
	    {
			Feed f=((IMainFeed)getApplication()).getFeedList().get(title);
			// Feeds not marked for scraping are skipped at once, and the task still counts as
			// finished in the progress sum.
			if (!f.isScrape()) {
				return null;
			}
			String feedUrl=f.getUrl();
			int feedType=f.getType();
			SharedPreferences settings = PreferenceManager.getDefaultSharedPreferences(getBaseContext());
			
			Bundle b0=new Bundle();
			// Starts at the share of finished feeds: with an increment of 25 and 2 feeds done this
			// reports 50.
			b0.putInt("prog_value", (int)(getFinishedArticleTasks()*progressIncrement));
			b0.putString("prog_text", "Descarc "+title+".");
			this.listenForProgress(b0);
	    	
	    	ContentResolver cr=getContentResolver();
	    	FeedExtractor extractor=new FeedExtractor(cr);
	    	CacheInfo ci= new CacheInfo();
	    	ArrayList<Article> articles=new ArrayList<Article>();
	    	
			// Skips the network work when shutdownNow has interrupted this pool thread.
			if (Thread.currentThread().isInterrupted()) {
				return null;
			}
	    	
	    	extractor.extractOrRetrieve(feedUrl, feedType, articles, true, ci,
	    			this, false, false, false, false,
	    			getApplication(), ((ICharset)getApplication()).getCharset());	    	
			
	    	// Now we have articles loaded from the feed
	    	if (articles.size()>0)
	    	{
	    		int n=0;
	    		// Each article's share of this feed's slice: an increment of 25 with 10 articles
	    		// gives 2.5 each.
	    		float proportion=Float.valueOf(progressIncrement)/(float)articles.size();
	    		for (Article a : articles) {
	    			// Articles of feed type 3 are written to the store as they come from the feed,
	    			// updated if already stored and inserted otherwise, without fetching full
	    			// content.
	    			if (feedType==3) {
	    				ArticleDao dao=new ArticleDao(getBaseContext());
	    				if (dao.isArticleStored(a, cr)) {
	    					dao.updateArticleRawContent(a, cr);
	    				}
	    				else {
	    					dao.insertArticle(a, cr);
	    				}
	    					
	    			}
	    			else {
	    			// Other feed types fetch each article's full content and thumbnail, but only
	    			// when an active network is connected.
	    			ArticleExtractor ae= new ArticleExtractor(cr);
	    			
	    			/// Only try to get content if there is a connection
					ConnectivityManager cm = (ConnectivityManager) getSystemService(Context.CONNECTIVITY_SERVICE);        
					if (cm.getActiveNetworkInfo()!=null) {
						if (cm.getActiveNetworkInfo().isConnected()) {
		
							ae.extractOrRetrieve(a, true, true, false,
									this, false, false, getApplication(), ((ICharset)getApplication()).getCharset());
							
				    		
				    		
				    		if ((a.getMainPhoto()!=null)&&(a.getMainPhoto().hasPhoto())) {
				    			try {
					    			String mmurl = a.getMainPhoto().getMainPhotoUrl();
				    				// URLs of feed type 7 carry a [SIZE] placeholder, which is
				    				// filled with the thumbnail size.
				    				if (a.getFeedType()==7) {
										mmurl=mmurl.replace("[SIZE]", "97x60");
				    				}
				    				/// focus.de images get the smaller size variant
				    				else if (mmurl.contains("focus.de")) {				    					
				    					mmurl=mmurl.replace("Ax80,120x80", "Ax60,97x60");
				    					mmurl=mmurl.replace("120xA,120x80", "97xA,97x60");
				    				}
				    				// thumbnails from this host are left as they are
				    				else if (mmurl.contains("https://1077149830.rsc.cdn77.org/thumbs/")){
				    					// do nothing
				    				}
				    				else {
										// All other URLs get a thumbnail URL built by
										// ABehavior.getSignedThumb for the same size.
										mmurl=ABehavior.getSignedThumb("97x60", mmurl);
				    				}
				    				// pre-load the thumbnail
				    				Picasso.get().load(mmurl).fetch();
				    			} catch (Exception e) {
				    				// no thumbnails in this case
				    			}
				    		}	
						}
					}
	    			}
				
    				// Comments are queued for every article with a comments URL when the
    				// offlineComments setting is on, whatever the feed type or connection state.
    				String commentsUrl=a.getCommentsUrl();
    				if ((commentsUrl!=null)&&(settings.getBoolean("offlineComments", false))) {
    					CommentExtractionTask c=new CommentExtractionTask();
    					// Plain execute runs on AsyncTask's default executor, not on the feed
    					// pool; the arguments are the article URL, the comments URL and the feed
    					// type as text.
    					c.execute(a.getUrl(), commentsUrl, String.valueOf(feedType));
    				}
    				
    				Bundle b=new Bundle();
	    			// Reported before n is increased, so the first article adds 0: with an
	    			// increment of 25, 1 feed done and n=4, this gives 25+10=35.
	    			b.putInt("prog_value", (int)(getFinishedArticleTasks()*progressIncrement+proportion*n));
	    			b.putString("prog_text", a.getTitle());
	    			this.listenForProgress(b);
	    			++n;
	    		} // for over articles
	    	} // if articles
	    	    	
			return null;
	    }

		@Override
	    protected void onPostExecute(Void result) {
			// onPostExecute runs on the main thread, so this checks the main thread's interrupt
			// flag.
			if (Thread.currentThread().isInterrupted()) {
				return;
			}
			super.onPostExecute(result);
	         
				// This task's status becomes FINISHED only after its onPostExecute returns, so
				// nLeft includes it, and an nLeft of 1 means it is the last one.
				int done=getFinishedArticleTasks();      	    	
				int nLeft=artTasks.size()-done;	         
	            Bundle b=new Bundle();
	            // Example: with 4 feeds (increment 25), 1 done and 3 left, this shows 25+25=50;
	            // with one task or none left it shows 100.
	            if (nLeft<=1)
	            	b.putInt("prog_value", 100);
	            else
	            	b.putInt("prog_value", (int)(progressIncrement+done*progressIncrement));
				b.putString("prog_text", getResources().getString(R.string.done));
				listenForProgress(b);
				// The analytics instance is fetched again on each completion; a ClassCastException
				// leaves mTracker as it was.
				try{
					mTracker=FirebaseAnalytics.getInstance(getApplicationContext());
					mTracker.setAnalyticsCollectionEnabled(true);
					mTracker.setSessionTimeoutDuration(300);
				} catch (ClassCastException cce) {	
				}
				
				// Logs the total load time, since the activity was created, only for the last feed.
				if ((nLeft==1)&&(mTracker!=null)) {
					Bundle bundle = new Bundle();
					bundle.putLong(FirebaseAnalytics.Param.QUANTITY, (System.currentTimeMillis()-startTime));
					bundle.putString(FirebaseAnalytics.Param.ITEM_ID, "offline");
					bundle.putString(FirebaseAnalytics.Param.ITEM_NAME, "offline_load");
					mTracker.logEvent(FirebaseAnalytics.Event.VIEW_ITEM, bundle);
				}
	    }
	}
	
	/**
	 * Loads one article's comments in the background, using the crash-log setting from
	 * preferences; its progress goes through the same updateProgressNotification.
	 */
	private class CommentExtractionTask extends AsyncTask<String, Bundle, Void> implements IProgressListener {
		
		@Override
		protected void onProgressUpdate(Bundle... values) {
			updateProgressNotification(values[0]);
		}

		@Override
		public void listenForProgress(Bundle b) {
			publishProgress(b);
		}
			
		@SuppressWarnings("deprecation")
		@Override
	    protected Void doInBackground(String... params) 
	    {
			final String articleUrl=params[0];
			final String commentsUrl=params[1];
			// Integer.decode reads the decimal text made by String.valueOf(feedType).
			final Integer feedType=Integer.decode(params[2]);
			
	    	ContentResolver cr=getContentResolver();
	    	CommentExtractor cExtractor=new CommentExtractor(cr);
	    	ArrayList<Comment> comments=new ArrayList<Comment>();
	    	
			if (Thread.currentThread().isInterrupted()) {
				return null;
			}
	    	
	    	SharedPreferences settings=PreferenceManager.getDefaultSharedPreferences(getBaseContext()); 
	    	// sendLog defaults to true when the preference was never set.
	    	boolean sendLog = settings.getBoolean("sendLog", true);
			
	    	cExtractor.extractOrRetrieve(articleUrl, commentsUrl, feedType, comments, true, this,
	    			false, sendLog, false, getApplication(), ((ICharset)getApplication()).getCharset());
	    	
			return null;
	    }
		
	}
	
	
	/**
	 * Runs on the UI thread through onProgressUpdate, and prog_value must be present as an Integer
	 * or the unboxing fails. A prog_text of null or "-" keeps the current text. Only increases
	 * move the indicators, so a slower task reporting a lower value does not pull them back, and
	 * -1 in either oldval or val skips that step.
	 */
	private void updateProgressNotification(Bundle b) {
		
		if (STOP_REQUESTED)
			return;

        int val=(Integer)(b.get("prog_value"));
        String progText=(String) b.get("prog_text");

        if (!("-".equals((String)b.get("prog_text"))) && progText!=null)
        {
        	TextView progTextView=(TextView) findViewById(R.id.progressText);
        	progTextView.setText(progText);
        }

		if ((oldval!=-1)&&(val!=-1)) {
			if (val>oldval) {
				oldval=val;
				setProgress(Float.valueOf(val)/100);
				startAnimation();
			}
		}

		// A value of 99 or more counts as complete, which also covers 3 feeds summing to 99;
		// setting oldval to -1 then blocks the increase rule for all later updates.
		if (val>=99) {

			try {
				oldval=-1;
				setProgress(1);
				startAnimation();
			} catch (IllegalArgumentException iae) {
				
			}

		}
	
	}

}
