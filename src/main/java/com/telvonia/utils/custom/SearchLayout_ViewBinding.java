/*
 * Wires SearchLayout's views the way ButterKnife bindings do: it finds the EditText and the icon
 * in the source view, fills the field, and attaches a text watcher and a click listener that call
 * back into the layout. It keeps references to the views and the watcher so unbind can detach
 * exactly what was attached. unbind may run once; a second call throws.
 */
package com.telvonia.utils.custom;

import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.telvonia.R;

public class SearchLayout_ViewBinding implements Unbinder {
  private SearchLayout target;

  private View searchTextView;
  private TextWatcher searchTextWatcher;
  private View searchIconView;

  public SearchLayout_ViewBinding(final SearchLayout target, View source) {
    this.target = target;

    View view;
    // findRequiredView throws with this description when the id is missing, and castView throws
    // when the view is not an EditText.
    view = Utils.findRequiredView(source, R.id.etv_search, "field 'etvSearch' and method 'watchSearchText'");
    target.etvSearch = Utils.castView(view, R.id.etv_search, "field 'etvSearch'", EditText.class);
    searchTextView = view;
    // Only afterTextChanged forwards the text; the other two callbacks do nothing.
    searchTextWatcher = new TextWatcher() {
      @Override
      public void onTextChanged(CharSequence p0, int p1, int p2, int p3) {
      }

      @Override
      public void beforeTextChanged(CharSequence p0, int p1, int p2, int p3) {
      }

      @Override
      public void afterTextChanged(Editable p0) {
        target.watchSearchText(p0);
      }
    };
    ((TextView) view).addTextChangedListener(searchTextWatcher);
    view = Utils.findRequiredView(source, R.id.img_search, "method 'onClick'");
    searchIconView = view;
    // The debouncing listener drops rapid repeat clicks, so fast taps focus the field once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
  }

  @Override
  public void unbind() {
    SearchLayout target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // The target is cleared first so a second unbind hits the check above.
    this.target = null;

    target.etvSearch = null;

    ((TextView) searchTextView).removeTextChangedListener(searchTextWatcher);
    searchTextWatcher = null;
    searchTextView = null;

    searchIconView.setOnClickListener(null);
    searchIconView = null;
  }
}
