/*
 * Shows a feed's articles in a list, loaded by a background task that reads the feed through a
 * FeedExtractor and reports progress to a horizontal progress dialog.
 * changeCurrentFeedURLAndInitialize sets the feed URL, type and scrape flag. After that, onStart
 * starts a load when the article list is empty, and a swipe starts a forced reload through
 * onRefresh. When a load ends, the task copies its articles into mArticles. It then either builds
 * the adapter, choosing a portrait or landscape row layout, or notifies the adapter that already
 * exists. The initialized flag picks between these two paths, and it is cleared whenever the feed
 * changes or a refresh starts.
 */
package ro.lorrerio.hotnewsro.fragments;

import android.app.ListFragment;
import android.app.ProgressDialog;
import android.content.ContentResolver;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.ConnectivityManager;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.preference.PreferenceManager;
import android.view.Display;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.ListAdapter;
import android.widget.Toast;

import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import java.util.ArrayList;

import ro.lorrerio.hotnewsro.EditPreferences;
import ro.lorrerio.hotnewsro.HRApplication;
import ro.lorrerio.hotnewsro.ICharset;
import ro.lorrerio.hotnewsro.OnEmptyInitializerListener;
import ro.lorrerio.hotnewsro.R;
import ro.lorrerio.hotnewsro.behaviors.base.ThemeManager;
import ro.lorrerio.hotnewsro.datamodel.Article;
import ro.lorrerio.hotnewsro.datamodel.CacheInfo;
import ro.lorrerio.hotnewsro.datamodel.ErrorProcessor;
import ro.lorrerio.hotnewsro.extractors.FeedExtractor;
import ro.lorrerio.hotnewsro.hygiene.GlobalFactory;
import ro.lorrerio.hotnewsro.hygiene.IAds;
import ro.lorrerio.hotnewsro.hygiene.IProgressListener;
import ro.lorrerio.hotnewsro.hygiene.MyProgressHandler;

/**
 * Fragment for the article list
 */
public class ArticleListFragment extends ListFragment implements
		SwipeRefreshLayout.OnRefreshListener {
	/**
	 * The adapter wraps this list, so clearing it here also empties what is shown. A load fills a
	 * copy and puts its articles here when it ends, on the UI thread.
	 */
	protected ArrayList<Article> mArticles = new ArrayList<Article>();
	/**
	 * Null until a feed is set; while it is null, onStart and populateArticles start no load.
	 */
	private String mFeedURL;
	private int mFeedType;
	/**
	 * Read from the activity intent's conn_mode extra in onCreateView and passed to the extractor;
	 * it also decides when onPostExecute reports an empty result.
	 */
	private boolean mHasConn;
	private ProgressDialog mProgressDialog;
	/**
	 * Created the first time the dialog is shown and bound to that dialog; the task posts its
	 * progress bundles to it as messages.
	 */
	protected Handler progressHandler;
	/**
	 * Holds only the latest task: each populateArticles call replaces it, and onDetach cancels
	 * whichever task it holds.
	 */
	private ArticleListTask mArtTask;

	private IAds iAds = GlobalFactory.getAds();

	/**
	 * False until the adapter has been built; while it is false, the next finished load calls
	 * initializeDisplay instead of only notifying the adapter.
	 */
	private boolean initialized = false;

	/**
	 * Font size and image flag from preferences, handed to each new adapter; onStart and
	 * onActivityCreated reload them.
	 */
	private float mTextSize;
	private boolean mShowImages;

	private boolean mScrape;

	public boolean isInitialized() {
		return initialized;
	}

	/**
	 * Points the fragment at another feed without loading it. Clearing mArticles and initialized
	 * means the next load rebuilds the adapter, and because the list is now empty, onStart starts
	 * that load.
	 */
	public void changeCurrentFeedURLAndInitialize(String newUrl, int newType,
			boolean scrape) {
		mFeedURL = newUrl;
		mFeedType = newType;
		mArticles.clear();
		initialized = false;
		mScrape = scrape;
	}

	protected String getFeedUrl() {

		return mFeedURL;
	}

	public int getFeedType() {
		return mFeedType;
	}

	/**
	 * Builds a new task on each call, since an AsyncTask can be executed only once; refresh
	 * reaches doInBackground as the user-refresh flag.
	 */
	public void populateArticles(boolean refresh) {
		// Then call Async task to run update the articles
		if (mFeedURL != null) {

			mArtTask = new ArticleListTask();
			mArtTask.execute(refresh);
		}
	}

	@Override
	public void onStart() {
		super.onStart();
		// Starts a first load only when a feed is set and nothing is loaded yet, so coming back to
		// a filled list does not fetch it again.
		if (mFeedURL != null) {
			if (mArticles.size() == 0) {
				populateArticles(false);
				showProgressDialog();
			}
		}
		updateFromPrefs();
		enableRefreshOnWifiOnly();
	}

	/**
	 * Builds the adapter over mArticles once per feed or refresh, then warns about an empty result
	 * and shows the banner. Example: with appOrientation "0" and a 1280x720 display, size.x >
	 * size.y, so the landscape row layout is used; "2" always gives landscape, and "1" gives
	 * portrait.
	 */
	private void initializeDisplay() {
		if (!initialized) {
			Display display;

			boolean landscape = false;

			// A null activity or display throws inside this block; the catch below then leaves
			// landscape false, so the portrait layout is used.
			try {
				display = ((WindowManager) getActivity().getSystemService(
						Context.WINDOW_SERVICE)).getDefaultDisplay();

				android.graphics.Point size = new android.graphics.Point();
				display.getSize(size);
				String orientation = PreferenceManager
						.getDefaultSharedPreferences(getActivity())
						.getString("appOrientation", "0");
				int ori = Integer.parseInt(orientation);
				landscape = ori == 2 || size.x > size.y && ori == 0;

			} catch (NullPointerException e) {

			}

			setListAdapter(landscape ? new ArticleArrayAdapter(this,
					R.layout.article_list_item_landscape, mTextSize,
					mShowImages, mArticles, mScrape) : new ArticleArrayAdapter(
					this, R.layout.article_list_item_portrait, mTextSize,
					mShowImages, mArticles, mScrape));

			setUpdated();
			refreshAds();

		}
		// Set outside the if, so every later load only notifies the adapter.
		initialized = true;

		enableRefreshOnWifiOnly();

		// When the activity also holds the detail fragment, it is told the list is ready; the cast
		// requires the activity to implement OnEmptyInitializerListener.
		if (getActivity().getFragmentManager().findFragmentById(R.id.fragdetail) != null)
			((OnEmptyInitializerListener) getActivity())
					.onEmptyInitialize();
	}

	/**
	 * Requests the article-list banner only when ads are enabled, no ad view exists yet and the
	 * active network is connected; the banner goes into the list view's grandparent.
	 */
	private void refreshAds() {

		if (!HRApplication.getmApp().showAds())
			return;

		ConnectivityManager connManager = (ConnectivityManager) getActivity()
				.getSystemService(Context.CONNECTIVITY_SERVICE);

		ViewGroup v = (ViewGroup) ((ViewGroup) this.getListView().getParent())
				.getParent();

		if (iAds.getAdView() == null
				&& connManager.getActiveNetworkInfo() != null
				&& connManager.getActiveNetworkInfo().isConnected()) {

			iAds.displayArticleListBanner(getActivity(), v, mArticles);

		}
	}

	/**
	 * Swaps in an adapter over a new, empty list so the old rows disappear at once. It then clears
	 * initialized, so the finished load builds a fresh adapter over mArticles. Unlike
	 * initializeDisplay, the layout here follows only the display's shape, not the appOrientation
	 * preference.
	 */
	@Override
	public void onRefresh() {

		Display display;
		android.graphics.Point size;
		boolean landscape = false;

		display = ((WindowManager) getActivity().getSystemService(
				Context.WINDOW_SERVICE)).getDefaultDisplay();

		size = new android.graphics.Point();
		display.getSize(size);
		landscape = size.x > size.y;

		setListAdapter(landscape ? new ArticleArrayAdapter(this,
				R.layout.article_list_item_landscape, mTextSize, mShowImages,
				new ArrayList<Article>(), mScrape) : new ArticleArrayAdapter(
				this, R.layout.article_list_item_portrait, mTextSize,
				mShowImages, new ArrayList<Article>(), mScrape));

		initialized = false;
		// true marks this as a user refresh for the extractor.
		populateArticles(true);
		showProgressDialog();
	}
	
	private void enableRefreshOnWifiOnly() {
		((ConnectivityManager) getActivity().getSystemService(Context.CONNECTIVITY_SERVICE))
				.getNetworkInfo(ConnectivityManager.TYPE_WIFI);
		SwipeRefreshLayout sw = (SwipeRefreshLayout) getActivity()
				.findViewById(
				R.id.swipe_container);
		


	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		mHasConn = getActivity().getIntent().getExtras()
				.getBoolean("conn_mode");

		// Inflate the layout for this fragment
		View root = inflater.inflate(R.layout.fragment_articles_list_portrait,
				container, false);
		root.setBackgroundColor(ThemeManager
				.getThemeBgColor(getActivity()));
		return root;
	}

	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
		updateFromPrefs();
		SwipeRefreshLayout swipeView = (SwipeRefreshLayout) getActivity()
				.findViewById(
				R.id.swipe_container);
		swipeView.setOnRefreshListener(this);

	}

	public void updateFromPrefs() {
		final SharedPreferences prefs = PreferenceManager
				.getDefaultSharedPreferences(getActivity());
		// fontSize is stored as a string with default "14"; a value that is not a number makes
		// parseFloat throw.
		mTextSize = Float.parseFloat(prefs.getString("fontSize", "14"));
		mShowImages = prefs.getBoolean("showImages", true);


	}

	/**
	 * Shows the progress dialog
	 */
	public void showProgressDialog() {
		// The dialog is created once and reused; later calls only show it again if it is hidden,
		// and always reset progress to 0.
		if (this.mProgressDialog == null) {
			this.mProgressDialog = new ProgressDialog(getActivity());
			this.mProgressDialog.setCancelable(false);

			this.mProgressDialog.setMessage("Descarcare pe card...");
			this.mProgressDialog.setProgressStyle(ProgressDialog.STYLE_HORIZONTAL);
			this.mProgressDialog.setMax(100);

		}
		if (!this.mProgressDialog.isShowing()) {

			// Any failure from show is ignored, and the load that is already running carries on
			// without the dialog.
			try {
				this.mProgressDialog.show();
			} catch (Exception e) {

			}

			if (progressHandler == null)
				progressHandler = new MyProgressHandler(mProgressDialog);

		}
		this.mProgressDialog.setProgress(0);

	}

	/**
	 * Only warns when mArticles is empty, with a toast and a crash-log line naming the feed URL;
	 * ads are refreshed in every case.
	 */
	private void setUpdated() {
		// Nothing was loaded, alert user
		if (this.mArticles.size() == 0) {
			Toast.makeText(
					getActivity(),
					getResources().getString(
							R.string.cannot_load_feed),
					Toast.LENGTH_SHORT).show();
			GlobalFactory.getCrashes().log(
					"Could not load from " + getFeedUrl());
		}
		refreshAds();
	}

	/**
	 * Fetches one feed off the UI thread and hands the result back on it. Progress goes from the
	 * extractor through listenForProgress and publishProgress to onProgressUpdate, which forwards
	 * each bundle to progressHandler.
	 */
	public class ArticleListTask extends AsyncTask<Boolean, Bundle, Void>
			implements IProgressListener {

		private ErrorProcessor ep;
		private CacheInfo cacheInfo = new CacheInfo();
		private long tm;
		/**
		 * Taken on the UI thread when the task is built, so it starts with whatever mArticles held
		 * at that moment.
		 */
		private ArrayList<Article> mLoaded = new ArrayList<Article>(mArticles);

		@Override
		protected void onProgressUpdate(Bundle... values) {

			Bundle params = values[0];
			final Message msg;
			// Progress that arrives before the dialog has ever been shown has no handler and is
			// dropped.
			if (progressHandler != null) {
				msg = progressHandler.obtainMessage();
				msg.setData(params);
				progressHandler.sendMessage(msg);
			}

		}

		public ArticleListTask() {
			super();
			tm = System.currentTimeMillis();
		}

		@Override
		protected Void doInBackground(Boolean... params) {
			tm = System.currentTimeMillis();
			boolean isUserRefresh = params[0];

			// The fragment may already be detached; returning early leaves ep null and mLoaded as
			// it was copied.
			if (getActivity() == null)
				return null;

			ContentResolver cr = getActivity().getContentResolver();

			SharedPreferences prefs = PreferenceManager
					.getDefaultSharedPreferences(getActivity());

			FeedExtractor extractor = new FeedExtractor(cr);

			// The extractor fills this task's copy on the background thread and returns an error
			// processor, null when there is no error.
			ep = extractor.extractOrRetrieve(getFeedUrl(), getFeedType(),
					mLoaded, mHasConn, cacheInfo, this, true,
					prefs.getBoolean("showImages", true),
					prefs.getBoolean("sendLog", true), isUserRefresh,
					getActivity().getApplication(), ((ICharset)getActivity().getApplication()).getCharset());

			return null;
		}

		/*
		 * Called once the background activity has completed OR returned
		 */
		@Override
		protected void onPostExecute(Void result) {

			// Refilling the list in place, rather than assigning a new list, keeps the adapter's
			// reference to it valid.
			mArticles.clear();
			mArticles.addAll(mLoaded);
			if (!isInitialized())
				initializeDisplay();
			else
				((ArticleArrayAdapter) getListAdapter()).notifyDataSetChanged();

			// getListView throws IllegalStateException when the content view is not available;
			// that exception is caught below and the rest of this block is skipped.
			try {
				if (getListView() != null) {
					SwipeRefreshLayout swipeView = (SwipeRefreshLayout) getActivity()
							.findViewById(
							R.id.swipe_container);
					// Stops the spinner started by a pull-to-refresh.
					if (swipeView.isRefreshing()) {
						swipeView.setRefreshing(false);
					}
					
					if (ep != null) {
						ep.process(getActivity());
						
					}
					// Because && binds tighter than ||, this reads as (no error, served from
					// cache, and connected) or offline. Example: online with a fresh download that
					// did not come from the cache, setUpdated is skipped; offline, it is called
					// even after an error.
					if (ep == null && cacheInfo.getFromCache()
							&& mHasConn || !mHasConn) {
						
						setUpdated();
					}

				}

			} catch (IllegalStateException e) {

			}

			super.onPostExecute(result);
		}

		@Override
		public void listenForProgress(Bundle update) {
			publishProgress(update);
		}
	}

	@Override
	public void onSaveInstanceState(Bundle bundle) {
		bundle.putString("WORKAROUND_FOR_BUG_19917_KEY",
				"WORKAROUND_FOR_BUG_19917_VALUE");
		super.onSaveInstanceState(bundle);
	}

	/**
	 * Matches articles by URL and marks only the first match. A null article marks nothing, but
	 * the adapter is still notified and the banner is still shown.
	 */
	public void markArticleRead(Article article) {

		for (Article a : mArticles) {
			if (article != null && a.getUrl().equals(article.getUrl())) {
				a.setRead(true);
				break;
			}
		}
		
		ListAdapter lsAdapter = this.getListAdapter();
		if (lsAdapter != null)
			((ArticleArrayAdapter) lsAdapter).notifyDataSetChanged();

		if (iAds != null)
			iAds.setBannerVisible();

	}
	
	public void hideAd() {
		if (iAds != null)
			iAds.setBannerGone();
	}
	
	public void showAd() {
		if (iAds != null)
			iAds.setBannerVisible();
	}

	@Override
	public void onStop() {
		// The dialog object is kept after dismissal, and the next showProgressDialog shows it
		// again.
		if (mProgressDialog != null)
			this.mProgressDialog.dismiss();
		super.onStop();
	}

	@Override
	public void onDetach() {
		// Cancelling with interruption stops a pending or running load; a cancelled AsyncTask
		// calls onCancelled instead of onPostExecute, so the list is not touched after the
		// fragment detaches.
		if (mArtTask != null)
			mArtTask.cancel(true);

		super.onDetach();
	}

	@Override
	public void onCreateOptionsMenu(final Menu menu,
			final MenuInflater inflater) {
		menu.add(getResources().getString(R.string.prefs))
				.setIntent(new Intent(getActivity(), EditPreferences.class))
				.setIcon(R.drawable.ic_menu_preferences)
				.setShowAsAction(
						MenuItem.SHOW_AS_ACTION_IF_ROOM
								| MenuItem.SHOW_AS_ACTION_WITH_TEXT);
		super.onCreateOptionsMenu(menu, inflater);
	}

	/**
	 * Looks up by URL the article that the detail fragment currently holds, scrolls to it and
	 * returns it. Otherwise it returns the first article, or null when the list is empty. Example:
	 * if CRT_ARTICLE matches the third row, setSelection(2) is called and that article is
	 * returned.
	 */
	public Article getRememberedArticle() {

		if (ArticleDetailFragment.CRT_ARTICLE != null) {
			int i = 0;
			for (Article a : mArticles) {
				if (a.getUrl().equals(
						ArticleDetailFragment.CRT_ARTICLE.getUrl())) {
					this.setSelection(i);
					return a;

				}
				i++;
			}
		}

		if (mArticles != null && mArticles.size() > 0)
			return mArticles.get(0);
		else
			return null;
	}

	/**
	 * onRefresh rebuilds the adapter with the new size and reloads the feed with a forced refresh.
	 */
	public void updateFontSize() {
		updateFromPrefs();
		onRefresh();

	}

}
