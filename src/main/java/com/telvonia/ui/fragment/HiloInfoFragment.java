/*
 * Shows whether HiLoManager reports pending work, with red text and a visible update button when
 * it does and black text with a hidden button when it does not. The button starts an AsyncTask
 * that calls resetAll off the main thread behind a non-cancelable progress dialog, then shows a
 * toast and re-checks the state. Back presses are passed to the base class's backHandler.
 */
package com.telvonia.ui.fragment;

import android.app.ProgressDialog;
import android.graphics.Color;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.telvonia.R;
import com.telvonia.sync.hilo.HiLoManager;
import com.telvonia.ui.base.BackHandlingFragment;
import timber.log.Timber;

public class HiloInfoFragment extends BackHandlingFragment {

    private static final String TAG = HiloInfoFragment.class.getName();
    @BindView(R.id.tv_hilo_info)
    TextView tvHiloInfo;
    @BindView(R.id.btn_update_hilo_if_needed)
    Button btnUpdateHilo;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {

        View v = inflater.inflate(R.layout.fragment_hilo_info, container, false);
        ButterKnife.bind(this, v);

        updateHiloView();
        return v;
    }

    private void updateHiloView() {
        if (HiLoManager.getInstance().hasPending()) {
            tvHiloInfo.setTextColor(Color.RED);
            btnUpdateHilo.setVisibility(View.VISIBLE);
        } else {
            tvHiloInfo.setTextColor(Color.BLACK);
            // INVISIBLE keeps the button's space in the layout, so the text does not shift when
            // the button appears or disappears.
            btnUpdateHilo.setVisibility(View.INVISIBLE);
        }
    }


    @OnClick({R.id.btn_update_hilo_if_needed})
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.btn_update_hilo_if_needed:
                Timber.d("Click Update Hilo");
                // A new task is created on each click, since an AsyncTask instance can be executed
                // only once.
                new HiloUpdateTask().execute();
                break;
        }
    }

    @Override
    protected String getScreenName() {
        return TAG;
    }

    @Override
    public boolean handleBackPressed() {
        backHandler.goBack();
        return false;
    }

    /**
     * As an inner class it holds the fragment, which lets onPostExecute check getContext and
     * refresh the view.
     */
    private class HiloUpdateTask extends AsyncTask<Void, Void, Void> {
        private ProgressDialog progressDialog;

        HiloUpdateTask() {

        }

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            progressDialog = new ProgressDialog(getContext());
            progressDialog.setIndeterminate(true);
            // The dialog cannot be dismissed by the user, which blocks further clicks until the
            // task finishes.
            progressDialog.setCancelable(false);
            progressDialog.setMessage("Checking...");
            progressDialog.show();
        }

        @Override
        protected Void doInBackground(Void... params) {
            // resetAll runs on the AsyncTask worker thread, off the main thread.
            HiLoManager.getInstance().resetAll();
            return null;
        }

        @Override
        protected void onPostExecute(Void aVoid) {
            super.onPostExecute(aVoid);
            if (progressDialog != null && progressDialog.isShowing()) {
                progressDialog.dismiss();
            }
            // The fragment may have been detached while the task ran; in that case the toast and
            // the view refresh are skipped.
            if (getContext() == null) {
                return;
            }
            Toast.makeText(getContext(), "Updated HiloInfo Successfully ", Toast.LENGTH_LONG).show();
            // Re-reads hasPending so the text color and button visibility reflect the state after
            // the reset.
            updateHiloView();
        }
    }
}
