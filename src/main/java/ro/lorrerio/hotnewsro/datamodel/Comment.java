/*
 * A reader comment built on ABaseContent: getBrief renders it as a bold title, a published-at
 * label with the brief date, then the content parsed from HTML.
 */
package ro.lorrerio.hotnewsro.datamodel;

import android.graphics.Typeface;
import android.text.Html;
import android.text.SpannableStringBuilder;
import android.text.style.StyleSpan;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;

import ro.lorrerio.hotnewsro.HRApplication;
import ro.lorrerio.hotnewsro.R;

@JsonIgnoreProperties(ignoreUnknown = true)
public class Comment extends ABaseContent implements Comparable<Comment> {

  public SpannableStringBuilder getBrief() {
    SpannableStringBuilder str = new SpannableStringBuilder(title);
    str.setSpan(new StyleSpan(Typeface.BOLD), 0, title.length(), 256);
    str.append(" "+HRApplication.getmApp()
        .getApplicationContext().getResources().getString(R.string.published_at));
    str.append(" "+getBriefDate()+"\n");
    str.append(Html.fromHtml(content));
    return str;
  }

  public int compareTo(Comment b) {    
    // Sorts newest first; if either date is null the pair counts as equal.
    return (date == null || b.date == null) ? 0 : -date.compareTo(b.date);
  }

  public boolean isValid() {
    return true;
  }

}
