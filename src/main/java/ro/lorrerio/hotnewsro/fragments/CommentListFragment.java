/*
 * Shows the comments of one article, loaded by a background task through a CommentExtractor, under
 * a header that carries the article's title and date. The article comes from the constructor;
 * without it, onActivityCreated starts no load and sets no header. The task fills mComments on the
 * background thread and stores the article's comment count through ArticleDao. When it finishes,
 * it calls initializeDisplay, which builds the adapter and styles the header and empty views.
 * Progress reaches a horizontal dialog through a handler, and on detach the activity receives the
 * comment count.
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
import android.text.SpannableStringBuilder;
import android.text.style.StyleSpan;
import android.util.TypedValue;
import android.view.Display;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.TextView;

import java.util.ArrayList;

import ro.lorrerio.hotnewsro.EditPreferences;
import ro.lorrerio.hotnewsro.HRApplication;
import ro.lorrerio.hotnewsro.ICharset;
import ro.lorrerio.hotnewsro.OnCommentsCountedListener;
import ro.lorrerio.hotnewsro.R;
import ro.lorrerio.hotnewsro.behaviors.base.ThemeManager;
import ro.lorrerio.hotnewsro.datamodel.Article;
import ro.lorrerio.hotnewsro.datamodel.Comment;
import ro.lorrerio.hotnewsro.extractors.CommentExtractor;
import ro.lorrerio.hotnewsro.hygiene.FontFactory;
import ro.lorrerio.hotnewsro.hygiene.GlobalFactory;
import ro.lorrerio.hotnewsro.hygiene.IAds;
import ro.lorrerio.hotnewsro.hygiene.IProgressListener;
import ro.lorrerio.hotnewsro.hygiene.MyProgressHandler;
import ro.lorrerio.hotnewsro.providers.ArticleDao;

/**
 * Holds a listview of comments for an article. Calls an async task on startup to retrieve the comments
 */
public class CommentListFragment extends ListFragment {

	private CommentTask mCommentTask;

	// Holds all the comments for this article
	private ArrayList<Comment> mComments = new ArrayList<Comment>();
	/**
	 * Replaced each time the dialog goes from hidden to shown, and bound to that dialog.
	 */
	protected Handler handler;
	private ProgressDialog mProgressDialog;
	private boolean mHasConn;

	/**
	 * Zero until onActivityCreated reads the fontSize preference.
	 */
	private float mTextSize;

	// Article for this comment list
	private Article mArticle;
	/**
	 * After initializeDisplay runs, with either branch taken, this field and mComments refer to
	 * the same list object.
	 */
	private ArrayList<Comment> mOldComments = new ArrayList<Comment>();

	private IAds iAds = GlobalFactory.getAds();

	/**
	 * Used when the framework recreates the fragment; mArticle then stays null.
	 */
	public CommentListFragment() {
		// empty
	}

	public CommentListFragment(Article a) {
		this.mArticle = a;
	}

	/**
	 * Runs on the UI thread after each load and builds a new adapter every time, over whichever
	 * list the fallback picked.
	 */
	public void initializeDisplay() {

		// Fall back to the previous comments when none were loaded
		if (this.mComments.size() > 0)
			mOldComments = mComments;
		else
			mComments = mOldComments;

		ConnectivityManager connManager = (ConnectivityManager) getActivity()
				.getSystemService(Context.CONNECTIVITY_SERVICE);

		Display display;
		android.graphics.Point size;
		boolean portrait = false;

		display = ((WindowManager) getActivity().getSystemService(
				Context.WINDOW_SERVICE)).getDefaultDisplay();
		size = new android.graphics.Point();
		display.getSize(size);

		String orientation = PreferenceManager
				.getDefaultSharedPreferences(getActivity()).getString(
						"appOrientation", "0");
		int ori = Integer.parseInt(orientation);
		// portrait is true when appOrientation is "2", or when it is "0" and the display is wider
		// than tall. The comments banner is requested only when portrait is false, ads are on, the
		// network is connected and no ad view exists.
		portrait = ori == 2 || size.x > size.y && ori == 0;
		
		if (HRApplication.getmApp().showAds() && !portrait
				&& connManager.getActiveNetworkInfo() != null
				&& connManager.getActiveNetworkInfo().isConnected()
				&& iAds.getAdView() == null) {

			iAds.displayCommentsBanner(getActivity(), mArticle);

		}
		// mTextSize here is the value read in onActivityCreated; the adapter adds one to it for
		// each row.
		setListAdapter(new CommentArrayAdapter(getActivity(),
				R.layout.comment_list_item, mTextSize, mComments));

		SharedPreferences prefs = PreferenceManager
				.getDefaultSharedPreferences(getActivity());
		String prefFontSizeStr = prefs.getString("fontSize", "14");
		// Size for the empty and header text is the preference plus one; for example, "14" gives
		// 15 dip.
		float prefTextSize = Float.valueOf(prefFontSizeStr).floatValue() + 1;

		// Set the view empty text to user select setting
		View labelView = getActivity().findViewById(android.R.id.empty);
		if (labelView != null) {
			TextView labelText = (TextView) labelView;
			labelText.setTextSize(TypedValue.COMPLEX_UNIT_DIP, prefTextSize);
			labelText.setTypeface(FontFactory.getTypeface(getActivity().getApplication(),getActivity(), false));
			labelText.setTextColor(ThemeManager.getThemeFgColor(getActivity()));
		}

		// Set the view header title text to user select setting
		labelView = (TextView) getActivity().findViewById(R.id.articleTitleView);
		if (labelView != null) {
			TextView labelText = (TextView) labelView;
			labelText.setTextSize(TypedValue.COMPLEX_UNIT_DIP, prefTextSize);
			labelText.setTypeface(FontFactory.getTypeface(getActivity().getApplication(),getActivity(), false));
		}

	}

	/**
	 * AsyncTask arguments must all be strings, so the feed type is passed as decimal text and
	 * refresh as FORCE_REFRESH or an empty string; doInBackground parses them back in the same
	 * order.
	 */
	protected void populateComments(boolean refresh) {
		mCommentTask = new CommentTask();
		String refreshFlag = refresh ? FORCE_REFRESH : "";
		mCommentTask.execute(mArticle.getUrl(), mArticle.getCommentsUrl(),
				Integer.toString(mArticle.getFeedType()), refreshFlag);

	}

	/**
	 * Any other value in the fourth task argument means no forced refresh.
	 */
	private static final String FORCE_REFRESH = "1";

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		// Read again in onActivityCreated before the load starts.
		mHasConn = getActivity().getIntent().getExtras()
				.getBoolean("conn_mode");

		View root = inflater.inflate(R.layout.fragment_comment_list, container, false);
		root.setBackgroundColor(ThemeManager
				.getThemeBgColor(getActivity()));
		return root;
	}

	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);

		// The dialog is shown before the load starts, so the handler already exists when the task
		// posts progress.
		if (mArticle != null) {
			showProgressDialog();

			mHasConn = getActivity().getIntent().getExtras().getBoolean("conn_mode");

			populateComments(false);

			SpannableStringBuilder sb = new SpannableStringBuilder(mArticle.getTitle());
			final StyleSpan bss = new StyleSpan(android.graphics.Typeface.BOLD);
			sb.setSpan(bss, 0, mArticle.getTitle().length(), 256);
			sb.append(" " + getActivity().getResources().getString(R.string.published_at) + " "
					+ mArticle.getBriefDate());

			// Set the title for the article here
			TextView tvTitle = (TextView) getActivity().findViewById(R.id.articleTitleView);
			tvTitle.setTypeface(FontFactory.getTypeface(getActivity().getApplication(),getActivity(), false));
			tvTitle.setTextSize(TypedValue.COMPLEX_UNIT_DIP, (mTextSize + 1));
			sb.append(" - comentarii");
			tvTitle.setText(sb);

			// Stop propagation of clicks beyond header view
			tvTitle.setOnClickListener(new OnClickListener() {
				@Override
				public void onClick(View v) {
				}
			});

			// Stop propagation of clicks beyond filler view
			View fillerView = getActivity().findViewById(R.id.fillerView);
			fillerView.setOnClickListener(new OnClickListener() {
				@Override
				public void onClick(View v) {
				}
			});

			// Get the font size pref and set the header title view to this value
			SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(getActivity());
			// mTextSize is read only here, after the title's text size above was set from its
			// earlier value; the line below then resets it.
			mTextSize = Float.parseFloat(prefs.getString("fontSize", "14"));

			tvTitle.setTextSize(TypedValue.COMPLEX_UNIT_DIP, mTextSize);

			// Use the custom background and text for the list header
			tvTitle.setBackgroundColor(ThemeManager.getThemeBgColor(
					getActivity()));
			tvTitle.setTextColor(ThemeManager.getThemeFgColor(getActivity()));

		}
		// Up navigation is turned on here and turned off again in onDetach.
		getActivity().getActionBar().setDisplayHomeAsUpEnabled(true);

	}

	private void showProgressDialog() {
		if (this.mProgressDialog == null) {
			this.mProgressDialog = new ProgressDialog(getActivity());
			this.mProgressDialog.setCancelable(false);

			this.mProgressDialog.setMessage("Activare comentarii...");
			this.mProgressDialog.setProgressStyle(ProgressDialog.STYLE_HORIZONTAL);
			this.mProgressDialog.setMax(100);
		}
		// Only a hidden dialog is reset and shown, and each time that happens a new handler
		// replaces the old one.
		if (!this.mProgressDialog.isShowing()) {
			this.mProgressDialog.setProgress(0);
			this.mProgressDialog.show();
			handler = new MyProgressHandler(this.mProgressDialog);
		}

	}

	/**
	 * Get the resource ID of the string to indicate no comments for this
	 * article
	 * 
	 * @return the string resource ID
	 */
	public int getNoResultsStringId() {

		return R.string.no_comments;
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
	 * Loads comments off the UI thread directly into mComments, then records how many there are.
	 */
	public class CommentTask extends AsyncTask<String, Bundle, Void> implements
			IProgressListener {

		public CommentTask() {
			super();
		}

		@Override
		protected void onProgressUpdate(Bundle... values) {
			Bundle params = values[0];
			Message msg = handler.obtainMessage();
			msg.setData(params);
			handler.sendMessage(msg);

		}

		@Override
		public void listenForProgress(Bundle params) {
			publishProgress(params);
		}

		@Override
		protected Void doInBackground(String... args) {
			String articleUrl = args[0];
			String commentsUrl = args[1];
			int feedType = Integer.valueOf(args[2]);
			String refreshFlag = args[3];
			// Only the exact FORCE_REFRESH string forces a refresh; the empty string does not.
			boolean refresh = refreshFlag.equals(FORCE_REFRESH);

			ContentResolver cr = getActivity().getContentResolver();

			SharedPreferences prefs = PreferenceManager
					.getDefaultSharedPreferences(getActivity());

			CommentExtractor extractor = new CommentExtractor(cr);

			// Fills mComments in place, so the size read below is the count after extraction.
			extractor.extractOrRetrieve(articleUrl, commentsUrl, feedType,
					mComments, mHasConn, this, true,
					prefs.getBoolean("sendLog", true), refresh,
					getActivity().getApplication(), ((ICharset) getActivity().getApplication()).getCharset());
			
			ArticleDao ad = new ArticleDao(getActivity().getApplication());
			// Stores this load's count, zero included, under the article URL.
			ad.updateNbComments(articleUrl, mComments.size(), cr);
			
			return null;
		}

		/**
		 * Called once the background activity has completed OR returned
		 */
		@Override
		protected void onPostExecute(Void result) {
			// Runs on the UI thread; a task cancelled in onDetach never reaches this method.
			initializeDisplay();
			super.onPostExecute(result);
		}
	}


	@Override
	public void onDetach() {
		super.onDetach();
		// Cancels any running load. It then reports the current count to the activity, which must
		// implement OnCommentsCountedListener; a null list counts as 0.
		if (mCommentTask != null)
			mCommentTask.cancel(true);

		((OnCommentsCountedListener) getActivity()).onCommentsCounted(this.mComments != null ? this.mComments.size() : 0);
		getActivity().getActionBar().setDisplayHomeAsUpEnabled(false);
	}

}
