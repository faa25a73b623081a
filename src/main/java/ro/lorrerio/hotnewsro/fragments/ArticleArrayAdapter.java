/*
 * Renders each article as a list row with a title and an optional thumbnail, merging the article's
 * own read flag and photo with the cached row the DAO returns for its URL. Rows are recycled
 * through a ViewHolder kept as the view tag, so inflation and font setup run only for new rows,
 * while colors, text, click listener and image are reset on every call. Tapping a row hides the
 * fragment's ad and hands the article and the scrape flag to the hosting activity. Thumbnails come
 * from Picasso, either online or from its cache only, depending on NewsActivity.READ_ONLINE.
 */
package ro.lorrerio.hotnewsro.fragments;

import android.content.ContentResolver;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDiskIOException;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.squareup.picasso.Callback;
import com.squareup.picasso.NetworkPolicy;
import com.squareup.picasso.Picasso;

import java.io.IOException;
import java.util.List;

import ro.lorrerio.hotnewsro.NewsActivity;
import ro.lorrerio.hotnewsro.OnArticleSelectedListener;
import ro.lorrerio.hotnewsro.R;
import ro.lorrerio.hotnewsro.behaviors.base.ABehavior;
import ro.lorrerio.hotnewsro.behaviors.base.ThemeManager;
import ro.lorrerio.hotnewsro.datamodel.Article;
import ro.lorrerio.hotnewsro.datamodel.MainPhoto;
import ro.lorrerio.hotnewsro.hygiene.FontFactory;
import ro.lorrerio.hotnewsro.providers.ArticleDao;

/**
 * Array adapter for articles.
 *
 */
public class ArticleArrayAdapter extends ArrayAdapter<Article> {
	
	private ArticleListFragment mParentFragment;
	
	private float mTextSize;
	private boolean mShowImages;
	private int mResource;
	/**
	 * Passed unchanged to onArticleSelected with each tapped article.
	 */
	private boolean mScrape;

	public ArticleArrayAdapter(ArticleListFragment pFrag, int resource,
			float textSize, boolean showImages, List<Article> objects, boolean scrape) {
		super(pFrag.getActivity(), resource, objects);
		mParentFragment = pFrag;
		mTextSize = textSize;
		mResource = resource;
		mShowImages = showImages;
		mScrape = scrape;
	}
	
	
	/**
	 * Returns null instead of a view when getItem throws or yields no article for the position.
	 */
	@Override
	public View getView(int position, View cv, ViewGroup parent) {
		View layout = cv;
		final Article article;
		try {
			article = getItem(position);
		} catch (Exception e){
			return null;
		}
		if (article == null){
			return null;
		}
		ViewHolder holder;
		if (layout == null) {
			// The resource is inflated into this wrapper, so the inflated root becomes child 0,
			// which addListener later targets.
			layout = new RelativeLayout(getContext());
			LayoutInflater vi;
			vi = (LayoutInflater) getContext().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
			vi.inflate(mResource, (RelativeLayout) layout, true);
			holder = new ViewHolder();
			holder.tv = (TextView) layout.findViewById(R.id.articleTitle);
			
			// Titles are drawn one dip larger than the configured size.
			holder.tv.setTextSize(TypedValue.COMPLEX_UNIT_DIP, mTextSize + 1.0f);
			holder.tv.setTypeface(FontFactory.getTypeface(mParentFragment.getActivity().getApplication(), mParentFragment.getActivity(), false));
			
			holder.mi = (ImageView)layout.findViewById(R.id.articleMainPhoto);
			layout.setTag(holder);
		} else {
			holder = (ViewHolder)layout.getTag();
		}			
		
		// Set on every call, because a recycled row would otherwise still open the article it
		// showed before.
		addListener(((RelativeLayout) layout).getChildAt(0), article);
		
		
		boolean cacheRead = false;
		String mainPhotoUrl = null;
		if (mShowImages){
			if (article.getMainPhoto() != null && article.getMainPhoto().getMainPhotoUrl() != null){
				mainPhotoUrl = article.getMainPhoto().getMainPhotoUrl();
			}
		}
		
		ContentResolver cr = mParentFragment.getActivity().getContentResolver();
		ArticleDao dao = new ArticleDao(mParentFragment.getActivity().getApplication());
		Cursor cs = null;
		try {
			cs = dao.getArticleCursor(article.getUrl(), cr);
		} catch  (SQLiteDiskIOException e){
			// ignore I/O errors; the row is shown without its cached state
		}
		boolean read = article.isRead();
		
		
		
		// A row counts as read if either the cached column 10 equals 1 or the article itself is
		// read; for example, an unread article with a stored value of 1 ends up read.
		if (cs != null && cs.moveToFirst()){
			int columnId = 10;
			int isReadDb = cs.getInt(columnId);
			cacheRead = (isReadDb == 1)? true: cacheRead;
			cacheRead = (read)? true: cacheRead;
			read = cacheRead;
			
			String photoJson = null;
			if (mShowImages){
				// When images are shown, photo JSON from column 9 replaces the article's own photo
				// URL, unless it fails to parse.
				photoJson = cs.getString(9);
			}
			if (photoJson != null && photoJson.length() > 0){
				try {
					mainPhotoUrl = MainPhoto.fromString(photoJson).getMainPhotoUrl();
				} catch (ClassNotFoundException cnfe){
					// ignore unreadable photo data
				} catch (IOException ioe) {
				}
			}
		} else if (article.hasRawContent()){
			// With no cached row, the article is stored only when it carries raw content.
			dao.insertArticle(article, cr);
		}
		if (cs != null){
			cs.deactivate();
			cs.close();
		}
		
		holder.tv.setText(article.getBriefTitle(!read));
		if (read){
			int col = ThemeManager.getThemeReadBgColor(mParentFragment.getActivity());
			layout.setBackgroundColor(col);
			holder.tv.setBackgroundColor(col);
			col = ThemeManager.getThemeFgColor(mParentFragment.getActivity());
			holder.tv.setTextColor(col);
			col = ThemeManager.getThemeReadBgColor(mParentFragment.getActivity());
			holder.mi.setBackgroundColor(col);
		} else {
			int col = ThemeManager.getThemeBgColor(mParentFragment.getActivity());
			layout.setBackgroundColor(col);
			holder.tv.setBackgroundColor(col);
			col = ThemeManager.getThemeFgColor(mParentFragment.getActivity());
			holder.tv.setTextColor(col);
			col = ThemeManager.getThemeBgColor(mParentFragment.getActivity());
			holder.mi.setBackgroundColor(col);
		}
		// Hidden first so a recycled row whose URL is missing or at most four characters long
		// shows no stale image.
		holder.mi.setVisibility(View.GONE);
		if (mainPhotoUrl != null && mainPhotoUrl.length() > 4){
			holder.mi.setVisibility(View.VISIBLE);
							
			// Feed type 7 URLs carry a [SIZE] placeholder; the host matched below swaps its
			// 120-wide size tokens for 97x60 ones, and every other URL not already under the
			// thumbs prefix is signed for 97x60.
			if (article.getFeedType() == 7){
				// substitute [SIZE] with the thumbnail size
				mainPhotoUrl = mainPhotoUrl.replace("[SIZE]", "97x60");
			} else {			
				if (mainPhotoUrl.contains("focus.de")){
					mainPhotoUrl= mainPhotoUrl.replace("Ax80,120x80", "Ax60,97x60").
							replace("120xA,120x80", "97xA,97x60");
				} else if (!mainPhotoUrl.contains("https://thumbs-cdn.example/thumbs/")){
					mainPhotoUrl = ABehavior.getSignedThumb("97x60", mainPhotoUrl);
				}
				
			}
			// Both branches hide the image view on a load error, so a failed thumbnail leaves no
			// empty slot.
			if (NewsActivity.READ_ONLINE){
				final ViewHolder vh = holder;
				Picasso.get()
			    	.load(mainPhotoUrl)
			    	.resize(97, 60)
			    	.into(holder.mi, new Callback() {
			    	    
						@Override
						public void onSuccess() {
						}
						@Override
						public void onError(Exception e) {
							vh.mi.setVisibility(View.GONE);							
						}
			    	});
			} else {
				// just load locally
				final ViewHolder vh = holder;
				// OFFLINE keeps Picasso from the network, so only images it has already cached are
				// shown.
				Picasso.get()
				.load(mainPhotoUrl)
				.networkPolicy(NetworkPolicy.OFFLINE)
				.resize(97, 60)
				.into(holder.mi, new Callback() {
					
					@Override
					public void onSuccess() {
					}
					
					@Override
					public void onError(Exception e) {
						vh.mi.setVisibility(View.GONE);
					}
				});	
			}			
		}		
		return layout;
	}
	
	private void addListener(View v, final Article article){
		try{
			// The cast runs on every getView call, so a host activity that does not implement the
			// interface fails on the first row rendered.
			final OnArticleSelectedListener callback = (OnArticleSelectedListener) mParentFragment.getActivity();
			v.setOnClickListener(new View.OnClickListener() {
				
				@Override
				public void onClick(View v) {
					if (mParentFragment != null){
						mParentFragment.hideAd();
					}
					callback.onArticleSelected(article, mScrape);
				}
			});
		} catch (ClassCastException cce){
			throw new ClassCastException(mParentFragment.getActivity().toString()
					+ " must implement OnArticleSelectedListener");
		}
	}
	
	/**
	 * Caches the title and image views of a row so recycled rows skip findViewById.
	 */
	static class ViewHolder{
		TextView tv;
		ImageView mi;
	}
}
