/*
 * Turns comments into list rows, each a LinearLayout holding the inflated layout, whose first
 * child is a TextView showing the comment's brief text. Recycled rows are reused, and the text
 * gets the app typeface, the theme's foreground color and a size one above the configured size.
 */
package ro.lorrerio.hotnewsro.fragments;

import android.app.Activity;
import android.content.Context;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.LinearLayout;
import android.widget.TextView;

import java.util.List;

import ro.lorrerio.hotnewsro.behaviors.base.ThemeManager;
import ro.lorrerio.hotnewsro.datamodel.Comment;
import ro.lorrerio.hotnewsro.hygiene.FontFactory;

/**
 * Custom ArrayAdapter to display comments in a list
 */
public class CommentArrayAdapter extends ArrayAdapter<Comment> {

	private Activity mParent;
	private int mResource;
	private float mTextSize;

	public CommentArrayAdapter(Activity parent, int layoutResourceId, float textSize,
			List<Comment> comments) {
		super(parent, layoutResourceId, comments);
		this.mResource = layoutResourceId;
		this.mParent = parent;
		this.mTextSize = textSize;
	}

	/*
	 * Displays a list item cell for a particular row
	 */
	@Override
	public View getView(int position, View view, ViewGroup parent) {

		Comment comment = this.getItem(position);
		LinearLayout commentView;
		// A new row wraps the inflated layout in an extra LinearLayout. A recycled row is treated
		// as such a wrapper, so getChildAt(0) finds the layout's root, which must be a TextView.
		if (view == null) {
			commentView = new LinearLayout(mParent);

			LayoutInflater li = (LayoutInflater) getContext().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
			li.inflate(this.mResource, commentView, true);

		} else {
			commentView = (LinearLayout) view;
		}

		// Get text view that shows the comment data
		TextView commentBrief = (TextView) commentView.getChildAt(0);
		commentBrief.setText(comment.getBrief());
		commentBrief.setTypeface(FontFactory.getTypeface(mParent.getApplication(), mParent, false));
		// Example: a configured size of 14 shows comments at 15 dip.
		commentBrief.setTextSize(TypedValue.COMPLEX_UNIT_DIP, mTextSize+1);
		commentBrief.setTextColor(ThemeManager.getThemeFgColor(mParent));

		
		return commentView;
	}
}
