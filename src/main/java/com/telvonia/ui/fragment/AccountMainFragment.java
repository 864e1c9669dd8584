/*
 * Landing screen for signing in. It runs a three-page image carousel that a Timer advances every
 * three seconds, and it passes the email sign-in button to the host's AuthListener. It also
 * performs a Facebook login through Parse. A new Facebook user goes through SignUpTask, which
 * saves membership, user-detail and feature records on a background thread before reporting
 * success to the listener; a returning user is reported straight away. The host activity must
 * implement AuthListener, which onAttach enforces.
 */
package com.telvonia.ui.fragment;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.support.v4.content.ContextCompat;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;

import app.logging.Logger;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.telvonia.R;
import com.telvonia.models.parse.ParseMembership;
import com.telvonia.models.parse.ParseUserDetail;
import com.telvonia.models.parse.ParseUserFeature;
import com.telvonia.ui.base.TrackedFragment;
import com.telvonia.utils.AppSettings;
import com.telvonia.utils.helper.Analytics;
import com.telvonia.utils.helper.DataUtils;
import com.telvonia.utils.helper.DialogUtils;
import com.parse.LogInCallback;
import com.parse.ParseException;
import com.parse.ParseFacebookUtils;
import com.parse.ParseObject;
import com.parse.ParseQuery;
import com.parse.ParseUser;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Timer;
import java.util.TimerTask;

import me.relex.circleindicator.CircleIndicator;

public class AccountMainFragment extends TrackedFragment {

    /**
     * Simple class name, returned by getScreenName as the tracked screen name.
     */
    private static final String TAG = AccountMainFragment.class.getSimpleName();


    @BindView(R.id.btn_sign_in)
    Button btnSignin;

    @BindView(R.id.img_fb_sign_up)
    ImageView imgFbSignUp;

    @BindView(R.id.btn_fb_sign_up)
    Button btnFbSignUp;

    @BindView(R.id.landing_viewpager)
    ViewPager landingViewPager;

    @BindView(R.id.indicator)
    CircleIndicator indicator;

    /**
     * Set in onAttach and cleared in onDetach; the login callbacks check it for null because they
     * can finish after the fragment is detached.
     */
    private AuthListener listener;
    /**
     * Shared between the Timer thread that runs it and the drag listener, so a user drag can
     * cancel the automatic paging.
     */
    private TimerTask timerTask;
    /**
     * Runs timerTask; created in onCreateView and cancelled in onDestroyView.
     */
    private Timer timer;

    public static AccountMainFragment newInstance() {
        Bundle args = new Bundle();
        AccountMainFragment fragment = new AccountMainFragment();
        fragment.setArguments(args);
        return fragment;
    }



    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        View view = inflater.inflate(R.layout.fragment_account_main, container, false);
        ButterKnife.bind(this, view);
        // PageAdapter fixes the page count at three, which the timer's wrap-around below relies
        // on.
        landingViewPager.setAdapter(new PageAdapter(getActivity()));

        indicator.setViewPager(landingViewPager);

        // Only the scroll-state callback does work. timerTask is assigned a few lines later, but
        // still inside onCreateView on the main thread, so it is set before any drag can be
        // delivered here.
        landingViewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }

            @Override
            public void onPageSelected(int position) {

            }

            @Override
            public void onPageScrollStateChanged(int state) {
                // Stop the automatic paging once the user drags the pager
                if (state == ViewPager.SCROLL_STATE_DRAGGING)
                    timerTask.cancel();
            }
        });


        // Advances the landing pages automatically, wrapping back to the first one
        timerTask = new TimerTask() {
            @Override
            public void run() {
                if (isAdded()) {
                    // The TimerTask runs on the Timer's own thread, so the page change is posted
                    // to the UI thread.
                    getActivity().runOnUiThread(new Runnable() {
                        public void run() {
                            // Guards against the pager field being null by the time the posted
                            // runnable runs.
                            if (landingViewPager != null) {
                                // Index 2 is the last of the three pages, so paging goes 0, 1, 2,
                                // then animates back to 0.
                                if (landingViewPager.getCurrentItem() < 2) {
                                    landingViewPager.setCurrentItem(landingViewPager.getCurrentItem() + 1, true);
                                } else {
                                    landingViewPager.setCurrentItem(0, true);
                                }
                            }

                        }
                    });
                }
            }
        };
        // The first step comes after 1000 ms and then one every 1000 * 3 = 3000 ms, so pages
        // change at about 1 s, 4 s, 7 s and so on.
        timer = new Timer();
        timer.scheduleAtFixedRate(
                timerTask,
                1000L, /* 3000 = 3 Seconds */
                1000L * 3);

        return view;
    }

    @Override
    public void onDestroyView() {
        if (timer != null) {
            timer.cancel();
            timer = null;
        }
        super.onDestroyView();
    }





    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // A host without AuthListener fails at attach time rather than at the first click.
        if (context instanceof AuthListener) {
            listener = (AuthListener) context;
        } else {
            throw new RuntimeException(context.toString()
                    + " must implement OnFragmentInteractionListener");
        }
    }

    @Override
    public void onDetach() {
        super.onDetach();
        listener = null;
    }


    /**
     * Uses the simple class name, while the sign-in screen reports its full class name.
     */
    @Override
    protected String getScreenName() {
        return TAG;
    }

    /**
     * Both Facebook views fall through to one case, so the image and the button behave the same.
     */
    @OnClick({R.id.btn_sign_in, R.id.img_fb_sign_up, R.id.btn_fb_sign_up})
    public void onClick(View view) {
        switch (view.getId()) {

            case R.id.btn_sign_in:
                Logger.log("onClick: ");
                listener.onLoginClick(view);
                Analytics.trackUiAction("VIEW_BUTTON", getString(R.string.ga_normal_sign_in_am));
                break;
            case R.id.img_fb_sign_up:
            case R.id.btn_fb_sign_up:
                // Only the public profile and email read permissions are requested.
                List<String> permissions = new ArrayList<>();
                permissions.add("public_profile");
                permissions.add("email");
                // The login result returns through onActivityResult below, which must hand it to
                // ParseFacebookUtils before this callback can run.
                ParseFacebookUtils.logInWithReadPermissionsInBackground(this, permissions, new LogInCallback() {
                    @Override
                    public void done(ParseUser user, ParseException err) {
                        // A null user is logged as a cancellation; err is not read, so a failed
                        // login also ends here with nothing shown to the user.
                        if (user == null) {
                            Logger.log("Uh oh. The user cancelled the Facebook login.");
                        } else if (user.isNew()) {
                            Logger.log("User signed up and logged in through Facebook!");
                            // SignUpTask notifies the listener itself once its saves finish.
                            new SignUpTask(getContext()).execute();

                        } else {
                            Logger.log("User logged in through Facebook!");
                            if (listener != null)
                                listener.onAuthenticated();
                        }
                    }
                });
                break;
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Forwards the Facebook login result to Parse, which completes the LogInCallback
        // registered in onClick.
        ParseFacebookUtils.onActivityResult(requestCode, resultCode, data);
    }

    /**
     * Contract for the host activity: onLoginClick receives the email sign-in button click, and
     * onAuthenticated follows a successful Facebook login or sign-up.
     */
    public interface AuthListener {
        void onLoginClick(View view);

        void onAuthenticated();
    }

    /**
     * Sets up a new Facebook user. On a background thread it reads the newest Type object and
     * saves a ParseMembership that expires after that type's trial period. It then saves and pins
     * a ParseUserDetail and a ParseUserFeature for the current user. It returns the ParseException
     * of the first failed step, or null, and onPostExecute turns that into onAuthenticated or an
     * error dialog.
     */
    public class SignUpTask extends AsyncTask<Void, Void, ParseException> {

        Context context;
        /**
         * Fallback trial length, used when the Type row's trialPeriod is zero or negative.
         */
        int trialPeriodDays = 1;
        ProgressDialog progressDialog;

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            // The dialog cannot be cancelled, so the user waits until onSignUpResult dismisses it.
            progressDialog = new ProgressDialog(getActivity());
            progressDialog.setMessage("Preparing");
            progressDialog.setCancelable(false);
            progressDialog.show();
        }

        SignUpTask(Context context) {
            this.context = context;
        }

        @Override
        protected ParseException doInBackground(Void... voids) {
            try {
                // Sorting by createdAt descending and taking the first row picks the most recently
                // created Type; getFirst throws a ParseException when there is none, which ends
                // the task with that error.
                ParseQuery query = ParseQuery.getQuery("Type");
                query.orderByDescending("createdAt");
                ParseObject type = query.getFirst();
                int trialPeriod = type.getInt("trialPeriod");

                Logger.log("doInBackground: " + trialPeriod);
                // Example: a trialPeriod of 7 gives a 7-day membership, while 0 or a missing field
                // (getInt yields 0) keeps the 1-day default.
                if (trialPeriod > 0) {
                    trialPeriodDays = trialPeriod;
                }

                // Expiry is counted from the device's current time.
                Date expiredDate = DataUtils.addDays(trialPeriodDays, new Date());


                ParseMembership parseMembership = new ParseMembership();
                parseMembership.setMemberType(type);
                // All three records point at ParseUser.getCurrentUser(), which the Facebook login
                // has just set.
                parseMembership.setUser(ParseUser.getCurrentUser());
                parseMembership.setExpireDate(expiredDate);
                parseMembership.setTopUpCode("---");
                // Each save here blocks, so a failure throws before the later records are created.
                parseMembership.save();


                ParseUserDetail userDetail = new ParseUserDetail();
                userDetail.setOwner(ParseUser.getCurrentUser());
                userDetail.setExpired(false);
                userDetail.save();
                // Pinning under this label keeps the object in the local datastore, where later
                // queries on the same label can find it.
                userDetail.pin("ALL_USER_DETAIL");


                ParseUserFeature userFeature = new ParseUserFeature();
                userFeature.setUser(ParseUser.getCurrentUser());
                userFeature.save();
                userFeature.pin("ALL_USER_DETAIL");

                return null;
            } catch (ParseException e) {
                Logger.log("doInBackground: " + e);
                return e;
            }
        }

        @Override
        protected void onPostExecute(ParseException error) {
            // Result handling is moved into onSignUpResult.
            onSignUpResult(error);
        }

        /**
         * Runs on the UI thread after the background work. It logs the sign-up event whatever the
         * outcome, closes the progress dialog, and then notifies the listener or shows the Parse
         * error.
         */
        protected void onSignUpResult(ParseException error) {
            super.onPostExecute(error);

            Analytics.logAppEvent("FB_SIGN_UP", getActivity());

            progressDialog.dismiss();

            if (error == null) {
                if (listener != null)
                    listener.onAuthenticated();
            } else {
                DialogUtils.showParseError(getContext(), error);
            }
        }
    }


    /**
     * Builds the three landing pages from one layout. Page 0 shows the logo text and visual, and
     * pages 1 and 2 hide them. Each page sets its own image only when the app config enables
     * landing images. instantiateItem adds each page to the container and returns that View as its
     * key, which isViewFromObject compares by identity.
     */
    class PageAdapter extends PagerAdapter {
        Context context;
        LayoutInflater inflater;

        public PageAdapter(Context context) {
            this.context = context;
            inflater = LayoutInflater.from(context);
        }

        @Override
        public int getCount() {
            // Must stay 3: the timer wraps after index 2, and instantiateItem handles only
            // positions 0 to 2.
            return 3;
        }

        @Override
        public boolean isViewFromObject(View view, Object object) {
            return view == object;
        }

        @Override
        public Object instantiateItem(ViewGroup container, int position) {
            View v = inflater.inflate(R.layout.layout_item_landing, container, false);
            ImageView imageView = (ImageView) v.findViewById(R.id.landing_image);
            ImageView logoText = (ImageView) v.findViewById(R.id.logo_text);
            ImageView logoVisual = (ImageView) v.findViewById(R.id.logo_visual);
            switch (position) {
                case 0:
                    logoText.setVisibility(View.VISIBLE);
                    logoVisual.setVisibility(View.VISIBLE);
                    if (AppSettings.getConfig().isLandingImageEnabled())
                        imageView.setImageDrawable(ContextCompat.getDrawable(getContext(), R.drawable.landing_visual_02_640px));
                    break;
                case 1:
                    logoText.setVisibility(View.GONE);
                    logoVisual.setVisibility(View.GONE);
                    if (AppSettings.getConfig().isLandingImageEnabled())
                        imageView.setImageDrawable(ContextCompat.getDrawable(getContext(), R.drawable.landing_visual_03_640px));
                    break;
                case 2:
                    logoText.setVisibility(View.GONE);
                    logoVisual.setVisibility(View.GONE);
                    if (AppSettings.getConfig().isLandingImageEnabled())
                        imageView.setImageDrawable(ContextCompat.getDrawable(getContext(), R.drawable.landing_visual_04_640px));
                    break;
            }
            container.addView(v);
            return v;
        }

        @Override
        public void destroyItem(ViewGroup container, int position, Object object) {
            // Removes the same View instance that instantiateItem returned as the page key.
            container.removeView((View) object);
        }
    }

}
