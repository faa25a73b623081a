// Stands in for the ad networks (AdMob, Huawei Ads), which are not part of this build: it shows
// no ad and lets the calling code go on.
package ro.lorrerio.hotnewsro.hygiene;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;

import java.util.ArrayList;

import ro.lorrerio.hotnewsro.datamodel.Article;

public class NoAds implements IAds {

	/**
	 * Every method here returns at once and shows nothing.
	 */
	@Override
	public void doInterstitial(Activity activity) {
	}

	@Override
	public void setAdAndShow(Activity activity) {
	}

	/**
	 * No banner is ever shown, so there is no view.
	 */
	@Override
	public View getAdView() {
		// Callers of getAdView must be ready for null.
		return null;
	}

	@Override
	public void displayArticleListBanner(Activity activity, ViewGroup parent, ArrayList<Article> articles) {
	}

	@Override
	public void displayCommentsBanner(Activity activity, Article article) {
	}

	@Override
	public void setBannerVisible() {
	}

	@Override
	public void setBannerGone() {
	}
}
