package ro.lorrerio.hotnewsro.hygiene;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;

import java.util.ArrayList;

import ro.lorrerio.hotnewsro.datamodel.Article;

/**
 * Banner and interstitial ads.
 */
public interface IAds {
	void doInterstitial(Activity activity);

	void setAdAndShow(Activity activity);

	/**
	 * @return the banner view shown so far, null when none is shown
	 */
	View getAdView();

	/**
	 * parent is the group the banner goes into.
	 */
	void displayArticleListBanner(Activity activity, ViewGroup parent, ArrayList<Article> articles);

	void displayCommentsBanner(Activity activity, Article article);

	/**
	 * These two change only the visibility of a banner already set up.
	 */
	void setBannerVisible();

	void setBannerGone();
}
