/*
 * Runs the main news screen. It chooses a one-pane or two-pane layout from the orientation
 * preference and the screen shape, and fills an action-bar list with the feed sources that are
 * enabled. Choosing a source reloads the article list fragment. Fragment callbacks for article,
 * comment, video, read-count and empty-init events come back here. Depending on which fragment
 * containers the layout has, these either swap fragments or open another activity. A preference
 * listener registered in onCreate sets a flag, and onResume uses that flag to rebuild fonts, the
 * list and the source menu once the user returns.
 */
package ro.lorrerio.hotnewsro;

import android.app.ActionBar;
import android.app.Activity;
import android.app.Fragment;
import android.app.FragmentManager;
import android.app.FragmentTransaction;
import android.content.ContentResolver;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.ActivityInfo;
import android.graphics.Point;
import android.net.Uri;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.util.DisplayMetrics;
import android.view.Display;
import android.view.Menu;
import android.view.MenuItem;
import android.view.WindowManager;
import android.widget.ArrayAdapter;

import com.google.firebase.analytics.FirebaseAnalytics;

import java.util.ArrayList;

import ro.lorrerio.hotnewsro.behaviors.base.ThemeManager;
import ro.lorrerio.hotnewsro.datamodel.Article;
import ro.lorrerio.hotnewsro.datamodel.Feed;
import ro.lorrerio.hotnewsro.fragments.ArticleDetailFragment;
import ro.lorrerio.hotnewsro.fragments.ArticleListFragment;
import ro.lorrerio.hotnewsro.fragments.CommentListFragment;
import ro.lorrerio.hotnewsro.hygiene.FontFactory;
import ro.lorrerio.hotnewsro.providers.ArticleDao;

public class NewsActivity extends Activity implements
		ActionBar.OnNavigationListener, IAnalyticsTracker, OnArticleSelectedListener, OnCommentsSelectedListener, OnArticleReadListener, OnCommentsCountedListener, OnEmptyInitializerListener, OnVideoSelectedListener, SharedPreferences.OnSharedPreferenceChangeListener {

    private static final String FRAGMENT_DETAIL_NAME ="detail";
    private static final String FRAGMENT_COMMENTS_NAME = "comments";
    private static final String FRAGMENT_VIDEO_NAME = "video";
    
    private FirebaseAnalytics mTracker;
	/**
	 * Positions in this list match the action-bar spinner positions, because the adapter is built
	 * from its array; onNavigationItemSelected relies on this to turn a position into a source
	 * name.
	 */
	private ArrayList<String> mSources = new ArrayList<String>();
	/**
	 * Static, so every class in the process sees the mode of the most recently created activity;
	 * updateSources reads it to hide sources that are not scrape feeds when offline.
	 */
	public static boolean READ_ONLINE;
	private String mLastSource;
	private Article mLastArticleRead;
	/**
	 * Set by onSharedPreferenceChanged for any key and cleared at the end of onResume, so the
	 * rebuild runs at most once per batch of changes.
	 */
	private boolean mIsPrefChanged = false;
	private boolean mIsReviewBoxShown = false;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		// Passes null instead of savedInstanceState, so the framework does not restore saved
		// fragments and the layout is always rebuilt from scratch.
		super.onCreate(null);
		READ_ONLINE = getIntent().getBooleanExtra("conn_mode", true);
		// When the launch intent carries the brought-to-front flag, this new instance ends at
		// once. It returns before registering the preference listener or setting any content.
		if((getIntent().getFlags() & Intent.FLAG_ACTIVITY_BROUGHT_TO_FRONT) != 0) {
			finish();
			return;
		}
		
		setTheme(ThemeManager.getTheme(this));
		SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(this);
		prefs.registerOnSharedPreferenceChangeListener(this);

		// Stored as a string preference; 1 forces portrait, 2 forces landscape, and the default 0
		// follows the device.
		int prefOrientation = Integer.parseInt(prefs.getString("appOrientation", "0"));
		if(prefOrientation == 1) {
			setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT );
		} else if (prefOrientation == 2) {
			setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
		}
		WindowManager wm = (WindowManager) getSystemService(Context.WINDOW_SERVICE);
		Display display = wm.getDefaultDisplay();
		Point size = new Point();
		display.getSize(size);
		int width = size.x;
		int height = size.y;

		// Two panes are used when landscape is forced, or when the orientation is free and the
		// display is wider than tall. For example, 1920x1080 with preference 0 gives two panes,
		// while preference 1 always gives one.
		boolean isTwoPanes = (prefOrientation == 2  || (width > height && prefOrientation == 0));

		if (isTwoPanes) {
			setContentView(R.layout.newlayout_landscape);
		} else {
			setContentView(R.layout.newlayout_portrait);
		}
		setupMenu();
		// Restores the last chosen source. A result of -1 (source no longer listed) or 0 leaves
		// the spinner where it already is.
		mLastSource = prefs.getString("lastSource", "");
		if(!mLastSource.equals("")) {
			final int index = mSources.indexOf(mLastSource);
			if(index > 0) {
				getActionBar().setSelectedNavigationItem(index);
			}
		}
	}

	public boolean isTablet() {
		DisplayMetrics metrics = new DisplayMetrics();
		getWindowManager().getDefaultDisplay().getMetrics(metrics);
		int width = metrics.widthPixels;
		int height = metrics.heightPixels;

		int densityDpi = metrics.densityDpi;

		// The diagonal in pixels is divided by dots per inch. For example, 1600x2560 at 320 dpi
		// gives about 9.43 inches and counts as a tablet, while 1080x1920 at 480 dpi gives about
		// 4.59 and does not.
		double screenInches = Math.sqrt(width * width + height * height) / densityDpi;

		if (screenInches > 6.5) {
			return true;
		} else {
			return false;
		}
	}

	private void setupMenu() {
		ActionBar actionBar = getActionBar();
		actionBar.setNavigationMode(ActionBar.NAVIGATION_MODE_LIST);
		actionBar.setDisplayShowTitleEnabled(false);
		actionBar.setDisplayHomeAsUpEnabled(false);
		actionBar.setDisplayUseLogoEnabled(true);
		this.updateSources();
	}
	
	@Override
	protected void onResume() {
		super.onResume();
		// Only runs after a preference changed, for example in EditPreferences while this activity
		// was paused. It reloads the typeface, lets the list fragment reread its settings, then
		// rebuilds the source menu and reselects the last source.
		if(mIsPrefChanged) {
			
            // Update the typeface variable and refresh the typeface
            FontFactory.getTypeface(this.getApplication(), this, true);
			FragmentManager mFM = getFragmentManager();
			Fragment tmp = mFM.findFragmentById(R.id.fraglist);
			if(tmp != null && tmp instanceof ArticleListFragment) {
				ArticleListFragment afrag = (ArticleListFragment) tmp;
				afrag.updateFromPrefs();
			}
			
			updateSources();

	        SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(this);
			mLastSource = prefs.getString("lastSource", "");
			if(!mLastSource.equals("")) {
				final int index = mSources.indexOf(mLastSource);
				if(index > 0) {
					getActionBar().setSelectedNavigationItem(index);
				}
			}
			mIsPrefChanged = false;
		}

	}

	private void updateSources() {
		mSources.clear();
		// The list is rebuilt from the application's feed map on each call, so sources added or
		// toggled in preferences appear without restarting.
		Object[] sourceList = ((IMainFeed) getApplication()).getFeedList().keySet().toArray();
		for (int i = 0; i < sourceList.length; i++) {
			String s = (String) sourceList[i];
			boolean isScrape = ((IMainFeed) getApplication()).getFeedList().get(s).isScrape();
			// A source is listed if the app is online or the feed can be scraped, and
			// addItemToSourceMenu also requires it to be enabled.
			if (NewsActivity.READ_ONLINE || isScrape) {// Offline, only sources
														// that can be scraped
														// are listed
				addItemToSourceMenu(s);
			}
		}
		Context context = getActionBar().getThemedContext();
		ArrayAdapter<CharSequence> list = new ArrayAdapter<CharSequence>(
				context, android.R.layout.simple_spinner_item,
				mSources.toArray(new String[0]));
		list.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);

		// Installing the adapter makes this activity the navigation listener, so the spinner's
		// selection can call onNavigationItemSelected right away.
		getActionBar().setListNavigationCallbacks(list, this);
	}

	private boolean addItemToSourceMenu(String s) {
		SharedPreferences prefs = PreferenceManager
				.getDefaultSharedPreferences(this);
		// The preference key is the source name itself; when the user never toggled it, the feed's
		// own default-display setting decides.
		boolean showSource = prefs.getBoolean(s,
				((IMainFeed) getApplication()).getFeedList().get(s).isDefaultDisplay());
		if (showSource) {
			mSources.add(s);
			return true;
		}
		return false;
	}

	@Override
	protected void onStart() {
		super.onStart();

		// The tracker only exists from onStart on. Before that, getTracker returns null, and the
		// null check in onNavigationItemSelected skips logging for selections made during
		// onCreate.
		mTracker = FirebaseAnalytics.getInstance(getApplicationContext());
		mTracker.setAnalyticsCollectionEnabled(true);
		mTracker.setSessionTimeoutDuration(300);

		PreferenceManager.getDefaultSharedPreferences(this);
	}

	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		// The item carries an intent to EditPreferences, so choosing it opens that screen without
		// extra handling in onOptionsItemSelected.
		menu.add(getResources().getString(R.string.prefs)).setIntent( new Intent(this, EditPreferences.class))
				.setIcon(R.drawable.ic_menu_preferences)
				.setShowAsAction(android.view.MenuItem.SHOW_AS_ACTION_IF_ROOM | android.view.MenuItem.SHOW_AS_ACTION_WITH_TEXT);


		return true;
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		if (item.getItemId() == android.R.id.home) {
			getFragmentManager().popBackStackImmediate();
		}
		return super.onOptionsItemSelected(item);
	}

	@Override
	public boolean onNavigationItemSelected(int itemPosition, long itemId) {
		FragmentManager mFM = getFragmentManager();
		// The old lastSource is read before the new one is stored, so the comparison below sees
		// the previously chosen source and not the current one.
		final String source = mSources.get(itemPosition);
		SharedPreferences prefs = PreferenceManager
				.getDefaultSharedPreferences(this);
		final String lastSource = prefs.getString("lastSource", null);
		SharedPreferences.Editor edit = prefs.edit();
		// Writing this key also fires onSharedPreferenceChanged, which sets mIsPrefChanged, so the
		// next onResume rebuilds the menu.
		edit.putString("lastSource", source);
		edit.apply();
		
		// Log which source is being viewed
		if(mTracker!=null){
			Bundle bundle = new Bundle();
			bundle.putString(FirebaseAnalytics.Param.ITEM_CATEGORY, "screen");
			bundle.putString(FirebaseAnalytics.Param.ITEM_NAME, source);
			mTracker.logEvent(FirebaseAnalytics.Event.VIEW_ITEM, bundle);
		}
		
		Fragment frag = mFM.findFragmentById(R.id.fraglist);
		// Only when the source really changed, the back stack is popped until the article list is
		// in the list container again. If the source is unchanged and detail or comments are
		// showing, nothing is popped and no reload happens.
		while (!(frag instanceof ArticleListFragment)
				&& !source.equals(lastSource)) {
			try {
				mFM.popBackStackImmediate();
				frag = mFM.findFragmentById(R.id.fraglist);

			} catch (IllegalStateException e) {
				// The back stack can't change now, e.g. after the state was saved.
				break;
			}
		}
		// The list fragment is pointed at the selected feed's URL, type and scrape setting, then
		// reloaded with a progress dialog. Any article in the detail pane is cleared so it does
		// not belong to the old source.
		if ((frag instanceof ArticleListFragment)) {
			// We should already have the item in our stack, just swap sources.
			ArticleListFragment afrag = (ArticleListFragment) mFM
					.findFragmentById(R.id.fraglist);
			Feed f = ((IMainFeed) getApplication()).getFeedList().get(
					source);
			afrag.changeCurrentFeedURLAndInitialize(f.getUrl(), f.getType(), f.isScrape());
			afrag.populateArticles(false);
			afrag.showProgressDialog();
			Fragment dfrag = mFM
					.findFragmentById(R.id.fragdetail);
			if(dfrag != null && (dfrag instanceof ArticleDetailFragment)) {
				((ArticleDetailFragment)dfrag).setArticle(null);
			}
		}
		return true;
	}

	@Override
	public void onCommentsSelected(Article article) {
		FragmentManager mFM = getFragmentManager();
		FragmentTransaction mFT = mFM.beginTransaction();
		int destination = R.id.fraglist;
		// The detail container exists only in the two-pane layout. Comments go there when it
		// exists, and otherwise they replace the article list.
		if (findViewById(R.id.fragdetail) != null) {
			destination = R.id.fragdetail;
		}
		mFT.replace(destination, new CommentListFragment(article), FRAGMENT_COMMENTS_NAME);
		// Putting this on the back stack lets Back return to whatever the container showed before.
		mFT.addToBackStack(FRAGMENT_DETAIL_NAME);
		mFT.commit();

	}

	@Override
	public void onArticleSelected(Article article, boolean isTwoPane) {
		// In single-pane mode the article opens in an external browser instead of a fragment; a
		// null article is ignored.
		if(!isTwoPane) {
			if (article == null) {
			    return;
			}
			String articleURL = article.getFullUrlForDisplay();
			article.setRead(true);
			String tmp_body = article.getBriefContent();
			if (tmp_body == null)
			    tmp_body = "";
			// The brief content, or an empty string, is saved as the article body so the stored
			// row has content even though the full page is never fetched here.
			article.setContent(tmp_body);
			ContentResolver resolver = getContentResolver();
			ArticleDao adao = new ArticleDao(getApplication());
			// An article already in the database only gets its content and read flag updated;
			// otherwise it is inserted first, then marked as read.
			if (adao.isArticleStored(article, resolver)) {
				// just update the raw content and the read status.
				adao.updateArticleRawContent(article, resolver);
				adao.markAsRead(article, resolver);
			} else {
			    adao.insertArticle(article, resolver);
			    adao.markAsRead(article, resolver);
			}
			NewsActivity.this.onArticleRead(article);
	        // Start Intent of Web-Browser.
	        Intent in = new Intent(Intent.ACTION_VIEW, Uri.parse(articleURL));
	        startActivity(in);
		}
			// in tablet
		else {
			// In the two-pane layout, fragments such as comments are popped off until the detail
			// fragment is back in its container, and then it is given the new article.
			if(findViewById(R.id.fragdetail) != null) {
				FragmentManager mFM = getFragmentManager();
				
				Fragment dfrag = mFM.findFragmentById(R.id.fragdetail);
				while (!(dfrag instanceof ArticleDetailFragment)) {
					mFM.popBackStackImmediate();
					dfrag = mFM.findFragmentById(R.id.fragdetail);
				}
				ArticleDetailFragment adetail = (ArticleDetailFragment) mFM
						.findFragmentById(R.id.fragdetail);
				adetail.changeArticleAndInitialize(article);
			} else {
				// Without a detail container, the detail fragment replaces the list and goes on
				// the back stack, so Back returns to the list.
				int destination = R.id.fraglist;

				FragmentManager mFM = getFragmentManager();
				FragmentTransaction mFT = mFM.beginTransaction();
				mFT.replace(destination, new ArticleDetailFragment(article), FRAGMENT_DETAIL_NAME);
				mFT.addToBackStack(FRAGMENT_COMMENTS_NAME);
				try {
					mFT.commit();
				} catch (Exception e) {
				}
			}
			
		}
	}
	
	@Override
    protected void onSaveInstanceState(Bundle outState) {
        // Workaround for Android bug 19917: never save an empty state bundle
        outState.putString("WORKAROUND_FOR_BUG_19917_KEY", "WORKAROUND_FOR_BUG_19917_VALUE");
        super.onSaveInstanceState(outState);
    }

	@Override
	protected void onDestroy() {
		// Matches the registration in onCreate, so a destroyed activity no longer receives
		// preference changes.
		PreferenceManager.getDefaultSharedPreferences(this).unregisterOnSharedPreferenceChangeListener(this);
		super.onDestroy();
	}
	
	@Override
	public void onArticleRead(Article a) {
		// Kept so forceUpdate can mark the same article again later, for example after the list
		// reloads.
		mLastArticleRead = a;
		FragmentManager mFM = getFragmentManager();
		Fragment tmp = mFM.findFragmentById(R.id.fraglist);
		if(tmp instanceof ArticleListFragment) {
			((ArticleListFragment)tmp).markArticleRead(a);
		}
		displayRatingDialog();
	}
	
	private void displayRatingDialog() {
		// The flag is set on the first call, and each later call on this activity instance returns
		// early.
		if(mIsReviewBoxShown) 
			return;
		mIsReviewBoxShown = true;
	}

	public Article getLastArticleRead() {
		return mLastArticleRead;
	}

	@Override
	public void forceUpdate() {
		FragmentManager mFM = getFragmentManager();
		// Repeats the read mark for the last article on the current list fragment, if one is
		// showing.
		Fragment tmp = mFM.findFragmentById(R.id.fraglist);
		if(tmp instanceof ArticleListFragment) {
			((ArticleListFragment)tmp).markArticleRead(mLastArticleRead);
		}
	}

	@Override
	public void onSharedPreferenceChanged(SharedPreferences prefs, String key) {
		// Any key counts, including lastSource written by this activity, so the flag does not mean
		// the user edited settings.
		mIsPrefChanged = true;
	}

	@Override
	public void onCommentsCounted(int numComments) {
		FragmentManager mFM = getFragmentManager();
		// The count reaches the detail fragment only when one is in the detail container;
		// otherwise it is dropped.
		Fragment tmp = mFM.findFragmentById(R.id.fragdetail);
		if(tmp != null && (tmp instanceof ArticleDetailFragment)) {

			((ArticleDetailFragment)tmp).setCommentCount(numComments);
		}
	}

	@Override
	public void onEmptyInitialize() {
		//Try to populate the detail fragment if we remember the last article
		FragmentManager mFM = getFragmentManager();
		Fragment tmp = mFM.findFragmentById(R.id.fraglist);
		if(tmp != null && (tmp instanceof ArticleListFragment)) {
			Article a = ((ArticleListFragment)tmp).getRememberedArticle();
			if(a != null) {
				// When the list fragment remembers an article and the detail pane is present but
				// empty, that article is loaded so the second pane does not stay blank.
				tmp = mFM.findFragmentById(R.id.fragdetail);
				if(tmp != null && tmp instanceof ArticleDetailFragment) {
					ArticleDetailFragment d = (ArticleDetailFragment)tmp;
					if(d.getArticle() == null) {
						d.changeArticleAndInitialize(a);
					}
					
				}
			}
		}
	}

	@Override
	public FirebaseAnalytics getTracker() {
		// Null until onStart has run.
		return mTracker;
	}

	@Override
	public void onVideoSelected(String videoSource) {
		Intent videoIntent = new Intent(this, VideoActivity.class);
		// Video playback is handed to VideoActivity, which receives the source under the
		// "videoUrl" key.
		videoIntent.putExtra("videoUrl", videoSource);
		startActivity(videoIntent);
	}
}
