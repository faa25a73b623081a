/*
 * Shows one article in a WebView inside the host activity. A background ArticleTask extracts or
 * retrieves the article, builds decorated HTML sized to the view width, and passes it to
 * updateArticleView on the UI thread. That method loads the page, marks the article read through
 * the content provider, and now and then triggers ads. Extraction progress travels from
 * listenForProgress through publishProgress to mHandler, which drives the ProgressDialog that
 * showProgressDialog creates. The options menu depends on mHasConn, the "appOrientation"
 * preference and the screen shape, and the host activity must implement the listener interfaces
 * the code casts it to.
 */
package ro.lorrerio.hotnewsro.fragments;

import android.app.ActionBar;
import android.app.Activity;
import android.app.Fragment;
import android.app.FragmentManager;
import android.app.ProgressDialog;
import android.content.ContentResolver;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.database.Cursor;
import android.graphics.Point;
import android.net.ConnectivityManager;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.preference.PreferenceManager;
import android.util.Log;
import android.util.TypedValue;
import android.view.Display;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.webkit.WebView;
import android.widget.ScrollView;
import android.widget.TextView;
import android.widget.Toast;

import com.facebook.CallbackManager;
import com.facebook.FacebookCallback;
import com.facebook.FacebookException;
import com.facebook.share.Sharer;
import com.facebook.share.model.ShareLinkContent;
import com.facebook.share.widget.ShareDialog;
import com.google.firebase.analytics.FirebaseAnalytics;
import com.squareup.picasso.Picasso;

import java.io.IOException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Dictionary;
import java.util.Hashtable;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import ro.lorrerio.hotnewsro.BaseMainActivity;
import ro.lorrerio.hotnewsro.EditPreferences;
import ro.lorrerio.hotnewsro.HRApplication;
import ro.lorrerio.hotnewsro.ICharset;
import ro.lorrerio.hotnewsro.NewsActivity;
import ro.lorrerio.hotnewsro.OnArticleReadListener;
import ro.lorrerio.hotnewsro.OnCommentsSelectedListener;
import ro.lorrerio.hotnewsro.OnVideoSelectedListener;
import ro.lorrerio.hotnewsro.R;
import ro.lorrerio.hotnewsro.behaviors.base.ABehavior;
import ro.lorrerio.hotnewsro.behaviors.base.ThemeManager;
import ro.lorrerio.hotnewsro.datamodel.ABaseContent;
import ro.lorrerio.hotnewsro.datamodel.Article;
import ro.lorrerio.hotnewsro.extractors.ArticleExtractor;
import ro.lorrerio.hotnewsro.hygiene.GlobalFactory;
import ro.lorrerio.hotnewsro.hygiene.IAds;
import ro.lorrerio.hotnewsro.hygiene.ICrashes;
import ro.lorrerio.hotnewsro.hygiene.IProgressListener;
import ro.lorrerio.hotnewsro.hygiene.MyProgressHandler;
import ro.lorrerio.hotnewsro.parsers.AbstractParser;
import ro.lorrerio.hotnewsro.providers.ArticleDao;

public class ArticleDetailFragment extends Fragment {

	/**
	 * Shared by all instances. It is set only when a non-null article arrives through the
	 * constructor or changeArticleAndInitialize; setArticle leaves it unchanged.
	 */
	public static Article CRT_ARTICLE;
	private Article mArticle;
	private SharedPreferences mPrefs;
	private FirebaseAnalytics mTracker;

	private ArticleTask mArticleTask;
	private VideoTask mVideoTask;
	private ShareDialog shareDialog;
	private CallbackManager callbackManager;
	private ProgressDialog mProgressDialog;
	private boolean mIsInitialized = false;

	/**
	 * Starts at 1 and rises on each updateArticleView call, so the first multiple of 20 is reached
	 * on the 19th load (2, 3, …, 20).
	 */
	private int nbViews = 1;

	/**
	 * Read from the launching intent's "conn_mode" extra. It chooses the full or the reduced
	 * options menu and is passed to the extractor.
	 */
	private boolean mHasConn;

	/**
	 * Created lazily by showProgressDialog and bound to the first dialog shown; both tasks forward
	 * their progress bundles to it as message data.
	 */
	protected Handler mHandler;

	/**
	 * Consecutive ids starting at Menu.FIRST, which onOptionsItemSelected switches on; the
	 * preferences item is added without one of these ids.
	 */
	private static final int MENU_SHARE = Menu.FIRST;
	private static final int MENU_FULL = Menu.FIRST + 1;
	private static final int MENU_REFRESH = Menu.FIRST + 2;
	private static final int MENU_FONT_CYCLE = Menu.FIRST + 3;
	private static final int MENU_COMMENTS = Menu.FIRST + 4;;
	private static final int MENU_VIDEO = Menu.FIRST + 5;;
	private static final int MENU_FACEBOOK = Menu.FIRST + 6;;

	/**
	 * Kept as strings so they match the string stored under the "fontSize" preference;
	 * cycleTextSize steps through them in order.
	 */
	static final String[] FONT_SIZE_VALUES = new String[] { "11", "12", "14",
			"16", "18", "20", "24", "28", "32" };

	static final List<String> FONT_SIZE = Arrays.asList(FONT_SIZE_VALUES);

	public ArticleDetailFragment() {
	}

	/**
	 * The article is kept for onCreateView and onActivityCreated, which show the progress dialog
	 * and start loading only when it is non-null.
	 */
	public ArticleDetailFragment(Article mArticle) {
		this.mArticle = mArticle;

		if (mArticle != null) {
			CRT_ARTICLE = mArticle;
		}
	}

	public boolean isInitialized() {
		return mIsInitialized;
	}

	/**
	 * Forwards the URL to the host activity as an OnVideoSelectedListener; a null value, such as a
	 * VideoTask that found nothing, is ignored.
	 */
	private void updateVideoView(String text) {
		if (text != null) {
			((OnVideoSelectedListener) getActivity()).onVideoSelected(text);
		}
	}

	/**
	 * A fresh task is built on every call because an AsyncTask instance can execute only once; the
	 * flag reaches the extractor as its reload argument.
	 */
	private void initializeArticle(boolean reload) {
		mArticleTask = new ArticleTask();
		mArticleTask.execute(reload);
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
							 Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		mTracker = FirebaseAnalytics.getInstance(getActivity());
		mTracker.setAnalyticsCollectionEnabled(true);
		mTracker.setSessionTimeoutDuration(300);

		// The dialog is shown only when an article is already set, because only then does
		// onActivityCreated start the task that updates it.
		if (mArticle!=null) {
			showProgressDialog(getResources().getString(R.string.activating_article));
		}

		// Requires the launching intent to carry extras; a missing "conn_mode" key reads as false.
		mHasConn = getActivity().getIntent().getExtras()
				.getBoolean("conn_mode");

		View v = inflater
				.inflate(R.layout.fragment_article_detail, container, false);
		// Without this, onCreateOptionsMenu would not be called for this fragment.
		setHasOptionsMenu(true);
		return v;
	}

	/**
	 * Views are looked up through the activity, so the fragment layout must already be attached.
	 * Any exception here is sent to the crash recorder with the article's url and title instead of
	 * being rethrown.
	 */
	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);

		try {

			// Applied before any content loads, so the first page already renders at the saved
			// size.
			retrieveAndUpdateTextSize();

			mPrefs = PreferenceManager.getDefaultSharedPreferences(getActivity());

			int themeBgColor = ThemeManager.getThemeBgColor(getActivity());

			WebView wv = (WebView) getActivity().findViewById(
					R.id.articleContentView);
			wv.setBackgroundColor(themeBgColor);
			wv.getSettings().setJavaScriptEnabled(false);
			wv.getSettings().setSupportZoom(true);
			wv.getSettings().setBuiltInZoomControls(true);

			// The WebView's grandparent gets the same theme colour as the WebView itself.
			View parent = (View) wv.getParent().getParent();
			parent.setBackgroundColor(themeBgColor);

			// With no article yet, loading waits for changeArticleAndInitialize.
			if (mArticle!=null) {
				initializeWithText();
			}

			ActionBar actionBar = getActivity().getActionBar();
			actionBar.setDisplayHomeAsUpEnabled(true);
		} catch (Exception ex) {
			ICrashes crashes = GlobalFactory.getCrashes();
			Dictionary<String, String> properties = new Hashtable<String, String>();
			properties.put("type", "article");
			if (mArticle != null) {
				properties.put("url", mArticle.getUrl());
				properties.put("title", mArticle.getTitle());
			}

			crashes.recordException(properties, ex);
		}
	}

	private void initializeWithText() {
		initializeArticle(false);
	}

	/**
	 * Builds the dialog once while an activity is attached and reuses it afterwards. A dialog that
	 * is already showing keeps its current message and progress.
	 */
	private void showProgressDialog(String message) {
		if (mProgressDialog == null) {
			Activity act = getActivity();
			if (act != null) {
				mProgressDialog = new ProgressDialog(act);
				mProgressDialog.setCancelable(false);
				mProgressDialog.setMessage(message);
				mProgressDialog.setProgressStyle(ProgressDialog.STYLE_HORIZONTAL);
				// Horizontal style with a 0–100 range; MyProgressHandler receives the values sent
				// by the tasks.
				mProgressDialog.setMax(100);
			}
		}
		if (mProgressDialog != null && !mProgressDialog.isShowing()) {
			mProgressDialog.setProgress(0);
			mProgressDialog.show();
			// Set again after showing because a reused dialog skips the creation branch and would
			// otherwise still show its earlier message.
			mProgressDialog.setMessage(message);
			if (mHandler == null) {
				mHandler = new MyProgressHandler(mProgressDialog);
			}
		}
	}

	/**
	 * Does nothing when no article is set.
	 */
	public void setCommentCount(int commentCount) {
		if (mArticle != null) {
			mArticle.setCommentCount(commentCount);
		}
	}

	public ABaseContent getArticle() {
		return mArticle;
	}

	/**
	 * Only swaps the reference; it neither starts a load nor updates CRT_ARTICLE.
	 */
	public void setArticle(Article article) {
		this.mArticle = article;
	}

	/**
	 * Called from ArticleTask.onPostExecute with the decorated HTML, which may be null.
	 */
	public void updateArticleView(String content) {
		updateContentView(content);

		nbViews++;
		// Every 20th count, ads run only when reading online, the screen counts as landscape and
		// the application allows ads. Landscape means the orientation preference is 2, or it is 0
		// and the display is wider than tall, for example 1280×720 with "0".
		if (nbViews % 20 == 0) {
			if (NewsActivity.READ_ONLINE) {
				SharedPreferences prefs = PreferenceManager
						.getDefaultSharedPreferences(getActivity());

				Display display = ((WindowManager) getActivity()
						.getSystemService(Context.WINDOW_SERVICE))
						.getDefaultDisplay();
				Point size = new Point();
				display.getSize(size);

				String old = prefs.getString("appOrientation", "0");
				// A non-numeric preference value would throw NumberFormatException here.
				int forcedOrientation = Integer.parseInt(old);

				// check forced orientation
				boolean forceLandscape = false;

				if (forcedOrientation == 2
						|| (size.x > size.y && forcedOrientation == 0)) {
					forceLandscape = true;
				}

				if (forceLandscape) {
					if (HRApplication.getmApp().showAds()) {
						IAds ads = GlobalFactory.getAds();
						ads.doInterstitial(getActivity());
						ads.setAdAndShow(getActivity());
					}
				}
			}
		}

		// The menu is rebuilt only when the application class has exactly this name. If the lookup
		// throws NullPointerException, the menu is rebuilt anyway.
		try {
			if (getActivity().getApplication().getClass().getName()
					.equals("ro.lorrerio.hotnewsro.ro.RoApplication"))
				getActivity().invalidateOptionsMenu();
		} catch (NullPointerException npex) {
			getActivity().invalidateOptionsMenu();
		}
	}

	private void updateContentView(String input) {

		// A null input becomes this placeholder instead of an empty page.
		String page = "???";

		if (input != null) {
			page = input;
		}

		// Removes fixed 150px widths and floats from inline styles so those boxes span the page
		// width. The match is exact, including spaces.
		page = page.replace(
				"overflow: hidden; width: 150px; float:left",
				"overflow: hidden;").replace(
				"overflow: hidden; width: 150px; float:right",
				"overflow: hidden;");

		if (mArticle != null && getActivity()!=null && getActivity().findViewById(R.id.articleContentView)!=null) {
			WebView wv = (WebView) getActivity().findViewById(R.id.articleContentView);
			wv.setBackgroundColor(ThemeManager.getThemeBgColor(getActivity()));
			// A blank document is loaded before the real page. The null first argument is the base
			// URL and the article URL is the history URL.
			wv.loadDataWithBaseURL(null, "", "text/html", "UTF-8", mArticle.getUrl());
			wv.loadDataWithBaseURL(null, page, "text/html", "UTF-8", mArticle.getUrl());

			// Shows a toast when the article has no content and a connection is available.
			if (mArticle.missesContent()) {
				if (mHasConn) {
					if (mHasConn) {
						Toast.makeText (getActivity(), mHasConn ? getResources().getString(R.string.missing_article) : getResources().getString(R.string.missing_article_title), Toast.LENGTH_SHORT).show();
					}
				}
			}

			// Only articles with content are marked read. Rows whose url matches get read=1
			// through a provider whose authority is the package name, and then the host is
			// notified.
			if (!mArticle.missesContent()) {
				ContentValues values = new ContentValues();
				values.put("read", 1);

				Uri saveuri = Uri.parse("content://"
						+ getActivity().getApplication().getPackageName() + "/articles");
				String CONDITION = "url" + "=?";

				getActivity()
						.getContentResolver()
						.update(saveuri, values, CONDITION,
								new String[] { mArticle.getUrl() });

				((OnArticleReadListener) getActivity()).onArticleRead(mArticle);

			}

			// Same landscape test as above. In landscape the scrollbars overlay the content and
			// the outer ScrollView returns to the top for the new page.
			SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(getActivity());

			Display display = ((WindowManager) getActivity()
					.getSystemService(Context.WINDOW_SERVICE))
					.getDefaultDisplay();
			Point size = new Point();
			display.getSize(size);

			String old = prefs.getString("appOrientation", "0");
			int forcedOrientation = Integer.parseInt(old);

			// check forced orientation
			boolean forceLandscape = false;

			if (forcedOrientation == 2
					|| (size.x > size.y && forcedOrientation == 0)) {
				forceLandscape = true;
			}

			if (forceLandscape) {
				wv.setScrollBarStyle(WebView.SCROLLBARS_OUTSIDE_OVERLAY);
				ScrollView scrollView = (ScrollView) getActivity().findViewById(R.id.scrollContentView);
				scrollView.scrollTo(0,0);
			}
		}
	}

	/**
	 * Moves to the next size and wraps around. "14" (index 2) becomes "16", "32" (last) becomes
	 * "11", and an unlisted value such as "15" gives -1, which also becomes "11". apply() saves in
	 * the background while the new size is used at once.
	 */
	private void cycleTextSize() {

		mPrefs = PreferenceManager.getDefaultSharedPreferences(getActivity());
		String textSize;

		textSize = mPrefs.getString("fontSize", "14");

		int index = FONT_SIZE.indexOf(textSize);
		if (index == -1 || index == FONT_SIZE.size() - 1)
			index = 0;
		else
			index++;

		textSize = FONT_SIZE.get(index);
		SharedPreferences.Editor ed = mPrefs.edit();
		ed.putString("fontSize", textSize);
		ed.apply();
		updateFontSize(textSize);

	}

	/**
	 * Falls back to "14" when nothing is stored, then applies the value to the visible views.
	 */
	private void retrieveAndUpdateTextSize() {

		mPrefs = PreferenceManager.getDefaultSharedPreferences(getActivity());
		String textSize;

		textSize = mPrefs.getString("fontSize", "14");

		updateFontSize(textSize);

	}

	/**
	 * The WebView gets the size as its default font size; the empty-state TextView gets it plus 1
	 * in dip. Either view may be absent, and non-numeric text throws.
	 */
	private void updateFontSize(String textSize) {

		View articleView = getActivity().findViewById(R.id.articleContentView);
		View empty = getActivity().findViewById(android.R.id.empty);
		if (articleView != null) {
			((WebView) articleView).getSettings().setDefaultFontSize(
					Integer.parseInt(textSize));
		}

		if (empty != null) {
			((TextView) empty).setTextSize(TypedValue.COMPLEX_UNIT_DIP,
					Float.parseFloat(textSize) + 1);
		}

	}

	@Override
	public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
		// Cleared first so items added earlier do not stay when the menu is rebuilt.
		menu.clear();

		SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(getActivity());

		if (mHasConn) {

			Display display = ((WindowManager) getActivity().getSystemService(Context.WINDOW_SERVICE)).getDefaultDisplay();
			Point size = new Point();
			display.getSize(size);

			String old = prefs.getString("appOrientation", "0");
			int forcedOrientation = Integer.parseInt(old);

			// check forced orientation
			boolean forceLandscape = false;

			if (forcedOrientation == 2 || (size.x > size.y && forcedOrientation == 0)) {
				forceLandscape = true;
			}

			// When connected, comments need an article whose feed type is not in NOCOMMENT_LIST
			// and a non-landscape screen.
			if (mArticle!=null && !(BaseMainActivity.NOCOMMENT_LIST.contains(mArticle.getFeedType())) && !forceLandscape) {
				// comments are allowed except for feeds in NOCOMMENT_LIST
				menu.add(Menu.NONE, MENU_COMMENTS, Menu.NONE, getResources().getString(R.string.comments)).setIcon(R.drawable.ic_menu_comments).setShowAsAction(MenuItem.SHOW_AS_ACTION_IF_ROOM | MenuItem.SHOW_AS_ACTION_WITH_TEXT);
			}

			if (mArticle!=null && mArticle.hasVideo()) {
				menu.add(Menu.NONE, MENU_VIDEO, Menu.NONE, getResources().getString(R.string.video)).setIcon(R.drawable.ic_menu_movie).setShowAsAction(MenuItem.SHOW_AS_ACTION_IF_ROOM | MenuItem.SHOW_AS_ACTION_WITH_TEXT);
			}
			menu.add(Menu.NONE, MENU_FONT_CYCLE, Menu.NONE, getResources().getString(R.string.fontSize_title)).setIcon(R.drawable.ic_action_font_bigger).setShowAsAction(MenuItem.SHOW_AS_ACTION_IF_ROOM | MenuItem.SHOW_AS_ACTION_WITH_TEXT);

			// True only when the named package is installed; the Facebook item also needs the
			// application's allowsFacebook().
			boolean installed;

			try {
				getActivity().getPackageManager().getApplicationInfo("com.facebook.katana", 0);
				installed = true;
			} catch (PackageManager.NameNotFoundException e) {
				installed = false;
			}

			if (((ICharset)getActivity().getApplication()).allowsFacebook() && installed) {
				menu.add(Menu.NONE, MENU_FACEBOOK, Menu.NONE, "Facebook").setIcon(R.drawable.ic_menu_facebook).setShowAsAction(MenuItem.SHOW_AS_ACTION_IF_ROOM | MenuItem.SHOW_AS_ACTION_WITH_TEXT);
			}

			menu.add(Menu.NONE, MENU_FULL, Menu.NONE, getResources().getString(R.string.see_full_web)).setIcon(R.drawable.ic_menu_view).setShowAsAction(MenuItem.SHOW_AS_ACTION_IF_ROOM | MenuItem.SHOW_AS_ACTION_WITH_TEXT);
			menu.add(Menu.NONE, MENU_SHARE, Menu.NONE, getResources().getString(R.string.share)).setIcon(R.drawable.ic_menu_share).setShowAsAction(MenuItem.SHOW_AS_ACTION_IF_ROOM | MenuItem.SHOW_AS_ACTION_WITH_TEXT);
			menu.add(Menu.NONE, MENU_REFRESH, Menu.NONE, getResources().getString(R.string.refresh)).setIcon(R.drawable.ic_menu_refresh).setShowAsAction(MenuItem.SHOW_AS_ACTION_IF_ROOM | MenuItem.SHOW_AS_ACTION_WITH_TEXT);
			// This item has no id of its own. onOptionsItemSelected returns false for it, so the
			// framework starts the attached preferences intent.
			menu.add(getResources().getString(R.string.prefs)).setIntent(new Intent(getActivity(), EditPreferences.class)).setIcon(R.drawable.ic_menu_preferences).setShowAsAction(MenuItem.SHOW_AS_ACTION_IF_ROOM | MenuItem.SHOW_AS_ACTION_WITH_TEXT);

		} else {

			Display display = ((WindowManager) getActivity().getSystemService(Context.WINDOW_SERVICE)).getDefaultDisplay();
			Point size = new Point();
			display.getSize(size);

			String old = prefs.getString("appOrientation", "0");
			int forcedOrientation = Integer.parseInt(old);

			// check forced orientation
			boolean forceLandscape = false;

			if (forcedOrientation == 2 || (size.x > size.y && forcedOrientation == 0)) {
				forceLandscape = true;
			}

			// Offline, a null article still gets the comments item, provided the screen is not
			// landscape.
			if ((mArticle==null || !BaseMainActivity.NOCOMMENT_LIST.contains(mArticle.getFeedType())) && !forceLandscape) {
				menu.add(Menu.NONE, MENU_COMMENTS, Menu.NONE,	getResources().getString(R.string.comments)).setIcon(R.drawable.ic_menu_comments).setShowAsAction(MenuItem.SHOW_AS_ACTION_IF_ROOM | MenuItem.SHOW_AS_ACTION_WITH_TEXT);
			}

			menu.add(Menu.NONE, MENU_FONT_CYCLE, Menu.NONE, getResources().getString(R.string.fontSize_title)).setIcon(R.drawable.ic_action_font_bigger).setShowAsAction(MenuItem.SHOW_AS_ACTION_IF_ROOM | MenuItem.SHOW_AS_ACTION_WITH_TEXT);
			menu.add(getResources().getString(R.string.prefs)).setIntent(new Intent(getActivity(), EditPreferences.class)).setIcon(R.drawable.ic_menu_preferences).setShowAsAction(MenuItem.SHOW_AS_ACTION_IF_ROOM | MenuItem.SHOW_AS_ACTION_WITH_TEXT);
		}
		super.onCreateOptionsMenu(menu, inflater);
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {

		// Handled ids return true, and anything else falls through to false.
		switch (item.getItemId()) {
			case MENU_FULL:
				if (mArticle == null) {
					return true;
				}

				String fullUrl = mArticle.getFullUrlForDisplay();

				// Opens the article's display URL in an external viewer; with no article the tap
				// is consumed and does nothing.
				Intent intentFull = new Intent(Intent.ACTION_VIEW, Uri.parse(fullUrl));
				startActivity(intentFull);
				return true;

			case MENU_SHARE:  {
				// Needs a title and a full URL. It logs a SHARE event and sends "title url" as
				// both plain and HTML text through a chooser.
				if (mArticle!=null && mArticle.getTitle()!=null && mArticle.getFullUrl()!=null) {

					if (mTracker != null) {
						Bundle params = new Bundle();
						params.putString(FirebaseAnalytics.Param.CONTENT_TYPE, "url");
						params.putString(FirebaseAnalytics.Param.ITEM_ID, mArticle.getTitle());
						mTracker.logEvent(FirebaseAnalytics.Event.SHARE, params);
					}

					String shareBody = mArticle.getTitle() + " " + mArticle.getFullUrl();
					String subj = mArticle.getTitle();

					Intent sharingIntent = new Intent(android.content.Intent.ACTION_SEND);
					sharingIntent.setType("text/*");

					sharingIntent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_WHEN_TASK_RESET);

					sharingIntent.putExtra(Intent.EXTRA_TITLE, mArticle.getTitle());
					sharingIntent.putExtra(Intent.EXTRA_SUBJECT, subj);
					sharingIntent.putExtra(Intent.EXTRA_TEXT, shareBody);
					sharingIntent.putExtra(Intent.EXTRA_HTML_TEXT, shareBody);
					startActivity(Intent.createChooser(sharingIntent, getResources().getString(R.string.share)));
				}
			}

			return true;

			case MENU_FACEBOOK: {
				try {
					if (mArticle!=null && mArticle.getTitle()!=null && mArticle.getFullUrl()!=null) {

						// Shares only when the SDK can show a link dialog; FacebookException is
						// swallowed and the item still reports as handled.
						if (ShareDialog.canShow(ShareLinkContent.class)) {
							if (mTracker != null) {
								Bundle params = new Bundle();
								params.putString(FirebaseAnalytics.Param.CONTENT_TYPE, "url");
								params.putString(FirebaseAnalytics.Param.ITEM_ID, mArticle.getTitle());
								mTracker.logEvent(FirebaseAnalytics.Event.SHARE, params);
							}

							ShareLinkContent content = new ShareLinkContent.Builder()
									.setContentTitle(mArticle.getTitle())
									.setContentDescription(mArticle.getTitle())
									.setContentUrl(Uri.parse(mArticle.getFullUrl()))
									.build();

							shareDialog.show(content);
						}
					}
				} catch (FacebookException e) {

				}
			}
			return true;

			case MENU_COMMENTS: {
				// The comments callback also receives a null article.
				if (mArticle == null || !(BaseMainActivity.NOCOMMENT_LIST.contains(mArticle.getFeedType()))) {
					((OnCommentsSelectedListener) getActivity()).onCommentsSelected(mArticle);
				}
			}

			return true;

			case MENU_VIDEO: {

				// The loop runs only for index 0, so just the first URL is used. URLs containing
				// either marker go to the host's video view. Any other is appended to a watch URL
				// and opened externally, but only while the dialog is not showing.
				if (mArticle.getVideoInfo() != null) {
					ArrayList<String> videoUrls = mArticle.getVideoInfo().getVideoUrls();
					mArticle.getVideoInfo().getThumbUrls();
					if (videoUrls != null && videoUrls.size() > 0) {
						for (int i = 0; i < 1; i++) {
							String crt = videoUrls.get(i);
							if (crt.contains("protv") || crt.contains("digi24.ro")) {
								updateVideoView(crt);
							} else {
								if (!mProgressDialog.isShowing()) {
									showProgressDialog("Video...");

									Intent intentVideo = new Intent(Intent.ACTION_VIEW, Uri.parse("http://www.youtube.com/watch?v=" + videoUrls.get(i)));
									startActivity(intentVideo);
								}
							}
						}
					}
				}
			}

			return true;

			case MENU_FONT_CYCLE: {
				cycleTextSize();

				FragmentManager fmanager = getActivity().getFragmentManager();

				// A list fragment tagged "srclist", if present, also refreshes its font size.
				Fragment fragmentL = fmanager.findFragmentByTag("srclist");

				if (fragmentL != null) {
					ArticleListFragment listFragment = (ArticleListFragment) fragmentL;
					listFragment.updateFontSize();
				}
			}
			return true;

			case MENU_REFRESH: {
					showProgressDialog(getResources().getString(R.string.reload));
					// Reload=true tells the extractor to fetch again rather than reuse stored
					// content.
					initializeArticle(true);
					return true;
			}

			default:
		}
		return false;
	}

	@Override
	public void onStop() {
		// Dismissed here so the dialog does not stay up after the activity stops.
		if (mProgressDialog != null)
			mProgressDialog.dismiss();
		super.onStop();
	}

	@Override
	public void onDetach() {
		super.onDetach();

		// Cancels running loads, asks the host to refresh, and turns off up-navigation.
		stopTasks();

		((OnArticleReadListener) getActivity()).forceUpdate();

		ActionBar actionBar = getActivity().getActionBar();
		actionBar.setDisplayHomeAsUpEnabled(false);
	}

	private void stopTasks() {
		if (mArticleTask != null) {
			// A task cancelled this way does not run onPostExecute, so its stale result never
			// reaches the view.
			mArticleTask.cancel(true);
		}
		if (mVideoTask != null) {
			mVideoTask.cancel(true);
		}
	}

	public void changeArticleAndInitialize(Article article) {

		// Old tasks are stopped before the swap, so a previous article's result cannot overwrite
		// the new one.
		stopTasks();

		mArticle = article;

		showProgressDialog(getResources().getString(R.string.activating_article));

		initializeWithText();

		if (article != null) {
			CRT_ARTICLE = mArticle;
		}

	}

	@Override
	public void onResume() {
		super.onResume();
		// Reapplies the font size, which may have changed in preferences, and refreshes the
		// comment count from the database.
		retrieveAndUpdateTextSize();

		if (mArticle!=null) {
			ArticleDao dao = new ArticleDao(getActivity());

			Cursor cur = dao.getArticleCursor(mArticle.getUrl(), getActivity().getContentResolver());

			if (cur != null) {
				if (cur.moveToFirst()) {
					// Column 11 is read by position, so it depends on the column order of
					// ArticleDao's cursor.
					int comments = cur.getInt(11);
					mArticle.setCommentCount(comments);
				}

				if (cur != null) {
					cur.deactivate();
					cur.close();
				}
			}
		}
	}

	/**
	 * Takes the reload flag and reports progress as Bundles; the HTML result is kept in content
	 * instead of being returned.
	 */
	public class ArticleTask extends AsyncTask<Boolean, Bundle, Void> implements IProgressListener {

		private String content;

		@Override
		protected Void doInBackground(Boolean... params) {

			// The fragment may already be detached; the activity read here serves the whole load.
			Activity act = getActivity();
			if (act == null)
				return null;
			// This writes the outer fragment's mPrefs from the background thread.
			mPrefs = PreferenceManager.getDefaultSharedPreferences(act);

            Boolean reload = params[0];

			ContentResolver resolver = act.getContentResolver();
			ArticleExtractor extractor = new ArticleExtractor(resolver);

			// The extractor fills mArticle in place and reports progress through this task as its
			// listener.
			extractor.extractOrRetrieve(mArticle, mHasConn, false, mPrefs.getBoolean("showImages", true), this, true, reload, act.getApplication(), ((ICharset)act.getApplication()).getCharset());

			//preload image
			if (ArticleDetailFragment.this.mPrefs!=null && mArticle!=null && ArticleDetailFragment.this.mPrefs.getBoolean("showImages", true)
					&& mArticle.getMainPhoto()!=null && mArticle.getMainPhoto().hasPhoto() && NewsActivity.READ_ONLINE) {

				// A URL that already contains the thumbnail prefix is used as is; otherwise a
				// signed thumb at the ideal width is requested. fetch() only warms Picasso's
				// cache.
				final String thumbmURL = mArticle.getMainPhoto().getMainPhotoUrl().contains("https://thumbs-cdn.example/thumbs/") ? mArticle.getMainPhoto().getMainPhotoUrl()
						: ABehavior.getSignedThumb(getIdealImageWidth(), mArticle.getMainPhoto().getMainPhotoUrl());

				Picasso picasso = Picasso.get();
				picasso.load(thumbmURL).fetch();
			}

			// Stays null if either step below throws NullPointerException, and updateContentView
			// then shows its placeholder.
			content = null;

			try {
				content = mArticle.processContentForDisplay(act, getIdealImageWidth());

				ArticleDetailFragment.this.mPrefs = PreferenceManager.getDefaultSharedPreferences(act);

				content = mArticle.getDecoratedContent(content, mArticle.getTitle(), act, ArticleDetailFragment.this.mPrefs.getBoolean("showImages", true), getIdealImageWidth());
			} catch (NullPointerException npe) {
			}

			return null;
		}

		/**
		 * Maps the view width to a size. Width 720 gives "320x0", exactly 800 keeps "320x0", and
		 * 1280 gives "400x0" only when the view is wider than tall. With no view the result is
		 * "300x0", and widths below 480 give "260x0".
		 */
		private String getIdealImageWidth() {
			String idealImageWidth = "320";

			if (getView()!=null) {
				int width = getView().getWidth();
				int heightAll = getView().getHeight();

				if (width < 480) {
					idealImageWidth = "260";
				} else if (width < 640) {
					idealImageWidth = "300";
				} else if (width < 800) {
					idealImageWidth = "320";
				} else if (width > 800) {
					if (heightAll < width) {
						idealImageWidth = "400";
					}
				}
			} else {
				idealImageWidth = "300";
			}

			return idealImageWidth + "x0";
		}

		/**
		 * Runs on the UI thread. Progress is dropped if no dialog has created mHandler yet.
		 */
		@Override
		protected void onProgressUpdate(Bundle... progress) {
			Bundle bundle = progress[0];
			if (mHandler!=null) {
				Message message = mHandler.obtainMessage();
				message.setData(bundle);

				mHandler.sendMessage(message);
			}
		}

		@Override
		protected void onPostExecute(Void v) {

			updateArticleView(content);

			super.onPostExecute(v);
		}

		/**
		 * The extractor calls this on the background thread; publishProgress hands the bundle to
		 * onProgressUpdate on the UI thread.
		 */
		@Override
		public void listenForProgress(Bundle progress) {
			publishProgress(progress);
		}
	}

	/**
	 * Takes a video id, fetches a JSON description, and keeps the URL of the last entry in the
	 * media$content array.
	 */
	public class VideoTask extends AsyncTask<String, Bundle, Void> implements
			IProgressListener {

		private String videoUrl;

		@Override
		protected Void doInBackground(String... params) {

			ConnectivityManager cm = (ConnectivityManager) getActivity()
					.getSystemService(Activity.CONNECTIVITY_SERVICE);

			// Returns early when there is no active network or it is not connected.
			if (cm.getActiveNetworkInfo() == null
					|| cm.getActiveNetworkInfo().isConnected() == false) {
				return null;
			}

			String url = "https://gdata.youtube.com/feeds/mobile/videos/"
					+ params[0] + "?alt=json&format=1";
			String useragent = "Mozilla/5.0 (Windows NT 6.1; WOW64; rv:2.0.1) Gecko/20100101 Firefox/4.0.1";

			String result = null;
			try {
				result = AbstractParser.retrieveContent(useragent, url, null, false, true);
				if (result == null) {
					return null;
				}
				JSONObject jobj = new JSONObject(result);
				jobj = jobj.getJSONObject("entry");
				jobj = jobj.getJSONObject("media$group");

				JSONArray jaArr = jobj.getJSONArray("media$content");

				// The last array element is chosen; an empty array would throw JSONException,
				// which is caught below.
				jobj = (JSONObject) jaArr.get(jaArr.length() - 1);

				videoUrl = jobj.getString("url");

			} catch (IOException e) {
			} catch (JSONException e) {
			}

			return null;
		}

		@Override
		protected void onProgressUpdate(Bundle... progress) {
			Bundle bundle = progress[0];
			if (mHandler!=null) {
				Message message = mHandler.obtainMessage();
				message.setData(bundle);

				mHandler.sendMessage(message);
			}
		}

		@Override
		protected void onPostExecute(Void v) {
			// Sends a final 100 progress with the "done" text, then passes the URL, which may be
			// null, to updateVideoView.
			Bundle progress = new Bundle();
			progress.putInt("prog_value", 100);
			progress.putString("prog_text", getActivity()
					.getResources().getString(R.string.done));
			listenForProgress(progress);

			updateVideoView(videoUrl);

			super.onPostExecute(v);
		}

		@Override
		public void listenForProgress(Bundle progress) {
			publishProgress(progress);
		}
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		// The callback manager and share dialog must exist before MENU_FACEBOOK calls
		// shareDialog.show. Results are only logged, and errors also go to the crash recorder.
		callbackManager = CallbackManager.Factory.create();
		shareDialog = new ShareDialog(ArticleDetailFragment.this.getActivity());
		shareDialog.registerCallback(
				callbackManager,
				new FacebookCallback<Sharer.Result>() {
					@Override
					public void onSuccess(Sharer.Result result) {
						Log.d("Facebook share", "success");
					}

					@Override
					public void onCancel() {
						Log.d("Facebook share", "cancel");
					}

					@Override
					public void onError(FacebookException error) {
						GlobalFactory.getCrashes().log("Facebook share error: " + error.getMessage());
						Log.d("Facebook share", "error " + error.getMessage());
					}
				});
	}

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {

		super.onActivityResult(requestCode, resultCode, data);
		// Forwards activity results so the share dialog's registered callbacks are called.
		callbackManager.onActivityResult(requestCode, resultCode, data);
	}
}
