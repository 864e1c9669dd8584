/*
 * A search bar whose EditText and search icon are bound by ButterKnife after inflation. After
 * every edit the whole text goes to the SearchListener set with setController, and tapping the
 * icon focuses the field and opens the keyboard. The other methods read, clear or reset the field
 * through getSearchEditText.
 */
package com.telvonia.utils.custom;

import android.content.Context;
import android.text.Editable;
import android.util.AttributeSet;
import android.view.View;
import android.widget.EditText;
import android.widget.RelativeLayout;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;
import butterknife.OnTextChanged;

import com.telvonia.R;
import com.telvonia.utils.helper.AppUtils;
import com.telvonia.utils.helper.DataUtils;

public class SearchLayout extends RelativeLayout {
	@BindView(R.id.etv_search) EditText etvSearch;
	private SearchListener listener;

	public SearchLayout(Context context) {
		super(context);
	}

	public SearchLayout(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public SearchLayout(Context context, AttributeSet attrs, int defStyleAttr) {
		super(context, attrs, defStyleAttr);
	}

	public SearchLayout(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
		super(context, attrs, defStyleAttr, defStyleRes);
	}

	@Override
	protected void onFinishInflate() {
		super.onFinishInflate();
		// Binding is skipped in the layout editor preview; until bind runs, etvSearch is null, so
		// the field methods need a finished inflate outside edit mode.
		if(!isInEditMode()) {
			ButterKnife.bind(this, this);
		}
	}
	public void setController(SearchListener listener) {
		this.listener = listener;
	}
	@OnTextChanged(value = R.id.etv_search, callback = OnTextChanged.Callback.AFTER_TEXT_CHANGED)
	public void watchSearchText(Editable text) {
		if(listener != null) {
			listener.onSearchTextChanged(text.toString());
		}
	}


	@OnClick(R.id.img_search) public void onClick(View view) {
		switch (view.getId()) {
			case R.id.img_search:
				getSearchEditText().requestFocus();
				AppUtils.showKeyboard(getSearchEditText());
				break;
		}
	}

	public EditText getSearchEditText() {
		return etvSearch;
	}

	public void clearText() {
		// Setting null leaves the field empty and still fires the text watcher, so the listener
		// receives an empty string.
		getSearchEditText().setText(null);
	}

	public void showKeyboard() {
		AppUtils.hideKeyboard(getSearchEditText());
	}

	public void collapse() {
		showKeyboard();
	}

	public void reset() {
		clearText();
	}

	public String getSearchText() {
		return DataUtils.readText(getSearchEditText());
	}

	public interface SearchListener {
		void onSearchTextChanged(String text);
	}
}
