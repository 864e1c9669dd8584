/*
 * Shows the signed-in Parse user's account screen and runs its actions: filling the name, id,
 * phone and logo from the current user and the user detail from Analytics, linking Facebook,
 * picking or taking a logo photo and uploading it, opening the other account screens, refreshing
 * the membership expiry, and logging out with an app restart. Clicks reach onClick through the
 * listeners that UserAccountInputFragment_ViewBinding attaches. A photo choice goes from
 * showPhotoPickerDialog to a camera or gallery activity, comes back through onActivityResult as a
 * Bitmap, and then goes to uploadPhoto, which saves a ParseFile and sets it as the user detail's
 * logo. photoOption is the state that the picker dialog shares with the permission callback.
 */
package com.telvonia.ui.fragment.account;

import android.app.AlarmManager;
import android.app.PendingIntent;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v7.app.AlertDialog;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.telvonia.R;
import com.telvonia.models.parse.ParseMembership;
import com.telvonia.models.parse.ParseUserDetail;
import com.telvonia.ui.base.BackHandlingFragment;
import com.telvonia.utils.GlobalController;
import com.telvonia.utils.custom.BadgeView;
import com.telvonia.utils.helper.AppPreferences;
import com.telvonia.utils.helper.AppUtils;
import com.telvonia.utils.helper.Analytics;
import com.telvonia.utils.helper.DataUtils;
import com.telvonia.utils.helper.DialogUtils;
import com.telvonia.utils.task.FeatureCheckTask;
import com.parse.GetDataCallback;
import com.parse.ParseException;
import com.parse.ParseFacebookUtils;
import com.parse.ParseFile;
import com.parse.ParseObject;
import com.parse.ParseQuery;
import com.parse.ParseUser;
import com.parse.SaveCallback;

import app.logging.Logger;
import mm.technomation.mmtext.ToastUtils;

import java.io.ByteArrayOutputStream;
import java.io.FileNotFoundException;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

/**
 * The other account screens are opened through replaceFragmentHost, a field inherited from
 * BackHandlingFragment, and each is added with a null third argument and false.
 */
public class UserAccountInputFragment extends BackHandlingFragment {
    private static final String TAG = UserAccountInputFragment.class.getName();
    /**
     * Badge on the external fee button; it is hidden once the feature check grants access.
     */
    @BindView(R.id.badge_pro_external_fee)
    BadgeView badgeView;
    @BindView(R.id.logo)
    ImageButton logo;
    @BindView(R.id.etv_acc_name)
    EditText etvAccountName;
    @BindView(R.id.etv_account_user_id)
    EditText etvAccountUserId;
    @BindView(R.id.etv_acc_phone)
    EditText etvAccountPhone;
    @BindView(R.id.btn_link_fb)
    Button btnLinkFB;
    /**
     * Label of the last picker item tapped, such as "Take Photo". onRequestPermissionsResult
     * compares it against the same literals to know which action to resume.
     */
    String photoOption;

    public UserAccountInputFragment() {
    }

    public static UserAccountInputFragment newInstance() {
        return new UserAccountInputFragment();
    }

    @Override
    public boolean handleBackPressed() {

        return true;
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {

        // attachToRoot is false because the fragment's container adds the returned view itself.
        // Binding must happen before any field below is touched.
        View view = inflater.inflate(R.layout.fragment_user_input_account, container, false);
        ButterKnife.bind(this, view);
        // When Facebook is already linked, the link button is hidden from the start so it cannot
        // be pressed again.
        if (ParseFacebookUtils.isLinked(ParseUser.getCurrentUser())) {
            btnLinkFB.setVisibility(View.GONE);
        }
        return view;
    }

    /**
     * Links Facebook to the current Parse user in the background, asking for the public_profile,
     * email and user_friends read permissions. It returns early when the user is already linked,
     * and shows the no-internet alert instead of linking when offline.
     */
    private void linkToFacebook() {
        final ProgressDialog dialog = new ProgressDialog(getContext());
        dialog.setMessage("Linking");
        dialog.setCancelable(false);
        Logger.log("linkToFB: ");
        if (ParseFacebookUtils.isLinked(ParseUser.getCurrentUser())) return;

        List<String> permission = new ArrayList<String>();
        permission.add("public_profile");
        permission.add("email");
        permission.add("user_friends");

        if (AppUtils.isNetworkConnected()) {
            // Passing this fragment lets the login activity's result come back to
            // onActivityResult, which hands it on to ParseFacebookUtils so this callback can fire.
            ParseFacebookUtils.linkWithReadPermissionsInBackground(ParseUser.getCurrentUser(), this, permission, new SaveCallback() {
                @Override
                public void done(ParseException exception) {
                    // getString and getContext need an attached fragment, so nothing is shown if
                    // the user has left the screen. Success is decided by checking isLinked again,
                    // not by the exception.
                    if (isAdded()) {
                        if (ParseFacebookUtils.isLinked(ParseUser.getCurrentUser())) {
                            btnLinkFB.setVisibility(View.GONE);
                            ToastUtils.makeText(getContext(), getString(R.string.success_to_link_with_fb), Toast.LENGTH_SHORT).show();
                        } else {
                            ToastUtils.makeText(getContext(), getString(R.string.fail_link_with_fb), Toast.LENGTH_SHORT).show();
                        }
                    }
                }
            });
        } else {
            DialogUtils.showNoInternetAlert(getContext());
        }
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        Logger.log("onActivityCreated: ");
        // Runs after onCreateView, so the bound views already exist when they are filled.
        populateAccountFields();
    }

    /**
     * Name and id come straight from the current ParseUser. Phone and logo come from the user
     * detail, and when that detail is null both fields keep their layout defaults.
     */
    private void populateAccountFields() {
        ParseUser user = ParseUser.getCurrentUser();
        etvAccountName.setText(user.getUsername());
        etvAccountUserId.setText(user.getObjectId());

        ParseUserDetail detail = Analytics.getUserDetail();
        if (detail != null) {
            if (detail.getPhone() != null) {
                etvAccountPhone.setText(detail.getPhone());
            } else {
                // A missing phone shows "--" instead of leaving the field empty.
                etvAccountPhone.setText("--");
            }
            loadLogoImage(detail.getLogo(), logo);
        }
    }

    /**
     * Fetches the file's bytes off the UI thread, decodes them and sets the result on the given
     * button. A null file or a failed fetch leaves the current image in place.
     */
    private void loadLogoImage(ParseFile image, final ImageButton imageButton) {
        if (image != null) {
            image.getDataInBackground(new GetDataCallback() {
                @Override
                public void done(byte[] bytes, ParseException exception) {
                    if (exception == null) {
                        Bitmap bitmap = BitmapFactory.decodeByteArray(bytes, 0, bytes.length);
                        imageButton.setImageBitmap(bitmap);
                    }
                }
            });
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions,
                                           @NonNull int[] grantResults) {

        // For request code 123, a grant replays the choice saved in photoOption. A denial, or an
        // empty result array from an interrupted request, does nothing.
        switch (requestCode) {
            case 123: {
                if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                    if (photoOption.equals("Take Photo")) {
                        openCamera();
                    } else if (photoOption.equals("Choose from Gallery")) {
                        openGallery();
                    }
                }
                break;
            }

        }
    }

    /**
     * Options 0, 1 and 2 map to camera, gallery and dismiss. Apart from the stored label, a tap
     * does nothing unless AppUtils.ensureStoragePermission returns true, and then the permission
     * callback is left to resume it.
     */
    private void showPhotoPickerDialog() {
        final CharSequence[] options = {"Take Photo", "Choose from Gallery", "Cancel"};
        AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
        builder.setTitle("Add Photo!");
        builder.setItems(options, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int item) {
                // Saved before the permission check so the choice survives until
                // onRequestPermissionsResult runs.
                photoOption = options[item].toString();
                if (AppUtils.ensureStoragePermission(getActivity())) {
                    switch (item) {
                        case 0:
                            openCamera();
                            break;
                        case 1:
                            openGallery();
                            break;
                        case 2:
                            dialog.dismiss();
                            break;
                    }
                }
            }
        });
        builder.show();
    }

    /**
     * Request code 1 is how onActivityResult recognises the gallery's answer.
     */
    private void openGallery() {
        Intent intent = new Intent();
        intent.setType("image/*");
        intent.setAction(Intent.ACTION_GET_CONTENT);
        startActivityForResult(Intent.createChooser(intent, "Select File"), 1);
    }

    /**
     * Request code 2 marks the camera's answer. With no output Uri supplied, the camera returns
     * only a small Bitmap in the "data" extra, which handleCameraResult reads.
     */
    private void openCamera() {
        Intent intent = new Intent(
                android.provider.MediaStore.ACTION_IMAGE_CAPTURE);
        startActivityForResult(intent, 2);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {

        super.onActivityResult(requestCode, resultCode, data);
        // A gallery answers with the picked image's Uri alone (no extras), so only the camera's answer has extras.
        if (resultCode == android.app.Activity.RESULT_OK && data != null) {
            if (requestCode == 1) {
                handleGalleryResult(data);
            } else if (requestCode == 2) {
                handleCameraResult(data);
            }
        }

        // Every result is forwarded, whatever its code, so ParseFacebookUtils can finish a link
        // flow started by linkToFacebook.
        ParseFacebookUtils.onActivityResult(requestCode, resultCode, data);
    }

    /**
     * Decodes the picked image downsampled and uploads it. If the Uri cannot be opened, the error
     * is reported and nothing is uploaded.
     */
    private void handleGalleryResult(Intent data) {
        if (data != null) {
            Uri imageUri = data.getData();
            try {
                final Bitmap bitmap = decodeSampledBitmap(imageUri);
                if (bitmap != null)
                    uploadPhoto(bitmap);
            } catch (FileNotFoundException e) {
                Analytics.reportError(e);
            }
        }
    }

    /**
     * Picks a power-of-two inSampleSize that keeps both sides at least 140 pixels. For example, a
     * 1000x800 image halves to 500x400 (size 2), then to 250x200 (size 4), then stops because 125
     * is below 140, so it decodes at about 250x200. Any image under 280 pixels on either side
     * keeps size 1.
     */
    private Bitmap decodeSampledBitmap(Uri imageUri) throws FileNotFoundException {
        int inSampleSize = 1;

        final BitmapFactory.Options options = new BitmapFactory.Options();
        // This first pass reads only the dimensions into options and returns no pixels.
        options.inJustDecodeBounds = true;
        BitmapFactory.decodeStream(GlobalController.getAppContext().getContentResolver().openInputStream(imageUri), null, options);

        int reqWidth = 140;
        int reqHeight = 140;

        final int height = options.outHeight;
        final int width = options.outWidth;
        int tmpWidth = width, tmpHeight = height;

        while (true) {
            if (tmpWidth / 2 < reqWidth || tmpHeight / 2 < reqHeight) {
                break;
            }
            tmpWidth /= 2;
            tmpHeight /= 2;
            inSampleSize *= 2;
        }


        BitmapFactory.Options options1 = new BitmapFactory.Options();
        options1.inSampleSize = inSampleSize;
        // The stream is opened a second time because the bounds pass already read through the
        // first one.
        final Bitmap bitmap = BitmapFactory.decodeStream(getActivity().getApplicationContext().getContentResolver().openInputStream(imageUri), null, options1);
        return bitmap;
    }

    /**
     * Reads the thumbnail Bitmap from the "data" extra and uploads it when present.
     */
    private void handleCameraResult(Intent data) {
        Bitmap bitmap = (Bitmap) data.getExtras().get("data");
        if (bitmap != null)
            uploadPhoto(bitmap);
    }

    /**
     * Encodes the Bitmap as PNG and saves it as a ParseFile behind a dialog that cannot be
     * cancelled. On success it sets the file as the user detail's logo, saves the detail and shows
     * the Bitmap on the logo button. On failure it reports the error.
     */
    private void uploadPhoto(final Bitmap bitmap) {
        ByteArrayOutputStream stream = new ByteArrayOutputStream();
        // PNG is lossless, so Bitmap.compress ignores the quality value 90.
        bitmap.compress(Bitmap.CompressFormat.PNG, 90, stream);
        byte[] data = stream.toByteArray();

        // The file name is the current time in milliseconds plus ".png", so each upload gets its
        // own name.
        final ParseFile photoFile = new ParseFile(System.currentTimeMillis() + ".png", data);
        final ParseUserDetail userDetail = Analytics.getUserDetail();

        final ProgressDialog progressDialog = new ProgressDialog(getActivity());
        progressDialog.setMessage("Uploading Image");
        progressDialog.setCancelable(false);
        progressDialog.show();

        photoFile.saveInBackground(new SaveCallback() {
            @Override
            public void done(ParseException e) {
                progressDialog.dismiss();
                if (e == null) {
                    userDetail.setLogoName("sun");
                    userDetail.setLogo(photoFile);
                    if (isAdded())
                        ToastUtils.makeText(getActivity(), getString(R.string.message_image_upload), Toast.LENGTH_SHORT).show();
                    // The detail is saved only after the logo fields are set on it. Its outcome is
                    // just logged and is not shown to the user.
                    userDetail.saveInBackground(new SaveCallback() {
                        @Override
                        public void done(ParseException err) {
                            Logger.log("done: saving photo" + err);
                        }
                    });
                    logo.setImageBitmap(bitmap);
                } else {
                    Analytics.reportError(e);
                    if (isAdded())
                        ToastUtils.makeText(getActivity(), getString(R.string.message_image_upload_error), Toast.LENGTH_SHORT).show();
                }
            }
        });

    }

    @Override
    protected String getScreenName() {
        return TAG;
    }

    @OnClick({R.id.logo,
            R.id.btn_link_fb,
            R.id.btn_external_fee_input,
            R.id.btn_edit_biz,
            R.id.btn_change_password,
            R.id.btn_data_sync,
            R.id.btn_sync_expire_date,
            R.id.btn_sign_out})
    public void onClick(View view) {
        // Dispatches on the clicked view's id. Each branch records a "VIEW_BUTTON" analytics
        // action. For logo and data sync, that action is recorded even when the no-internet alert
        // is shown instead.
        switch (view.getId()) {

            case R.id.logo:
                if (AppUtils.isNetworkConnected()) {
                    showPhotoPickerDialog();
                } else {
                    DialogUtils.showNoInternetAlert(getActivity());
                }
                Analytics.trackUiAction("VIEW_BUTTON", getString(R.string.ga_logo_uai));
                break;
            case R.id.btn_link_fb:
                Logger.log("onClick: ");
                linkToFacebook();
                Analytics.trackUiAction("VIEW_BUTTON", getString(R.string.ga_link_with_facebook_uai));
                break;
            case R.id.btn_external_fee_input:
                // Navigation waits for FeatureCheckTask to report access. If access is refused,
                // the badge stays and no analytics action is recorded for this button.
                FeatureCheckTask externalTask = new FeatureCheckTask(getContext(), "isEnableExternalFee", getString(R.string.label_is_enable_external_fee_message), true, new FeatureCheckTask.Callback() {
                    @Override
                    public void onFeatureChecked(boolean isAccess) {
                        if (isAccess) {
                            badgeView.hide();
                            replaceFragmentHost.replaceFragment(UserExternalFeeInputFragment.newInstance(),
                                    UserExternalFeeInputFragment.class.getName(), null, false);
                            Analytics.trackUiAction("VIEW_BUTTON", getString(R.string.ga_go_to_external_fee_input_uai));
                        }
                    }
                });
                externalTask.execute();

                break;
            case R.id.btn_edit_biz:
                replaceFragmentHost.replaceFragment(UserBusinessInputFragment.newInstance(),
                        UserBusinessInputFragment.class.getName(), null, false);
                Analytics.trackUiAction("VIEW_BUTTON", getString(R.string.ga_go_to_business_input_uai));

                break;
            case R.id.btn_change_password:
                replaceFragmentHost.replaceFragment(UserPasswordInputFragment.newInstance(),
                        UserPasswordInputFragment.class.getName(), null, false);
                Analytics.trackUiAction("VIEW_BUTTON", getString(R.string.ga_go_to_change_password_uai));

                break;
            case R.id.btn_data_sync:
                if (AppUtils.isNetworkConnected()) {
                    replaceFragmentHost.replaceFragment(UserDataSyncFragment.newInstance(),
                            UserDataSyncFragment.class.getName(), null, false);
                } else {
                    DialogUtils.showNoInternetAlert(getContext());
                }
                Analytics.trackUiAction("VIEW_BUTTON", getString(R.string.ga_customer_data_sync_uai));
                break;
            case R.id.btn_sign_out:
                // onYes shows a dialog that cannot be cancelled and logs out in the background.
                // ProgressLogOutCallback receives this listener and that dialog, and onLogOutDone
                // takes the same dialog. onNo does nothing.
                DialogUtils.YesNoListener yesNoListener = new ProgressLogOutCallback.Host() {

                    @Override
                    public void onYes() {
                        Logger.log("onItemClick: Logout");
                        final ProgressDialog progressLogOut = new ProgressDialog(getActivity());
                        progressLogOut.setMessage("Logging out");
                        progressLogOut.setCancelable(false);
                        progressLogOut.show();
                        ParseUser.logOutInBackground(new ProgressLogOutCallback(this, progressLogOut));

                    }

                    @Override
                    public void onNo() {
                    }

                    // Restarts the app shortly after logging out
                    public final void onLogOutDone(ProgressDialog progressLogOut, ParseException e) {
                        // Clears the local session through AppUtils.logoutUser and dismisses the
                        // dialog. It then schedules the app's launch intent to fire 100 ms later
                        // through AlarmManager, finishes the activity and ends the process with
                        // status 2.
                        AppUtils.logoutUser();
                        DialogUtils.dismissDialog(progressLogOut);
                        Intent mStartActivity = getActivity().getBaseContext().getPackageManager().getLaunchIntentForPackage(getActivity().getBaseContext().getPackageName());
                        if (mStartActivity != null) {
                            // CLEAR_TASK together with NEW_TASK makes the relaunch start in a
                            // fresh task with no old activities.
                            mStartActivity.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_CLEAR_TASK);
                            PendingIntent pendingIntent = PendingIntent.getActivity(GlobalController.getInstance().getBaseContext(), 0, mStartActivity, PendingIntent.FLAG_ONE_SHOT);
                            AlarmManager mgr = (AlarmManager) GlobalController.getInstance().getBaseContext().getSystemService(Context.ALARM_SERVICE);
                            // If there is no launch intent or no AlarmManager, the user is logged
                            // out but the activity stays open.
                            if (mgr != null) {
                                mgr.set(AlarmManager.RTC, System.currentTimeMillis() + 100, pendingIntent);
                                getActivity().finish();
                                System.exit(2);
                            }
                        }
                    }

                };
                DialogUtils.createYesNoDialog(getActivity(), getResources().getString(R.string.logout_confirm_dialog),
                        getActivity().getResources().getString(R.string.alert_choice_yes),
                        getActivity().getResources().getString(R.string.alert_choice_no), yesNoListener).show();
                Analytics.trackUiAction("VIEW_BUTTON", getString(R.string.ga_sign_out_uai));

                break;
            case R.id.btn_sync_expire_date:

                if (AppUtils.isNetworkConnected()) {
                    new ExpireDateSyncTask(getActivity()).execute(new Void[0]);
                } else {
                    DialogUtils.showNoInternetAlert(getContext());
                }

                Analytics.trackUiAction("VIEW_BUTTON", getString(R.string.ga_sync_expire_date_uai));
                break;
            default:
                break;
        }
    }

    /**
     * Refreshes the membership expiry in the background behind a dialog that cannot be cancelled.
     * doInBackground and onPostExecute only delegate to fetchMembership and showResult, passing
     * the ParseException, or null, through as a raw Object.
     */
    public class ExpireDateSyncTask extends AsyncTask {
        ProgressDialog loadingDialog;
        ParseMembership membership;
        Context context;

        ExpireDateSyncTask(Context context) {
            this.context = context;
        }

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            loadingDialog = new ProgressDialog(getActivity());
            loadingDialog.setMessage("Loading");
            loadingDialog.setCancelable(false);
            loadingDialog.show();
        }

        @Override
        protected Object doInBackground(Object[] objects) {
            ParseException error = fetchMembership((Void[]) objects);
            return error;
        }

        @Override
        protected void onPostExecute(Object error) {
            showResult((ParseException) error);
        }

        /**
         * Refreshes the user detail, takes the most recently updated membership of the current
         * user, and stores its expiry date, the detail's expired flag and the member type's
         * welcomeMessage through AppPreferences.saveExpiry. Any ParseException on the way is
         * returned, not thrown.
         */
        protected ParseException fetchMembership(Void... params) {
            ParseException queryException = null;
            if (AppUtils.isNetworkConnected()) {
                ParseQuery<ParseMembership> query = ParseMembership.queryForCurrentUser();
                query.orderByDescending("updatedAt");
                try {
                    ParseUserDetail userDetail = Analytics.getUserDetail();
                    userDetail.fetch();
                    membership = query.getFirst();
                    boolean isExpired = userDetail.isExpired();
                    Date date = membership.getExpireDate();
                    ParseObject obj = membership.getMemberType();
                    String welcomeMessage = null;
                    if (obj != null) {
                        // The member type may be only a pointer, so its data is fetched before
                        // welcomeMessage is read. With no member type, null is stored as the
                        // message.
                        obj.fetchIfNeeded();
                        welcomeMessage = obj.getString("welcomeMessage");
                    }
                    AppPreferences.saveExpiry(date, isExpired, welcomeMessage);
                } catch (ParseException e) {
                    queryException = e;
                }
            } else {
                // Code 1000 is how showResult recognises the offline case.
                queryException = new ParseException(1000, "No Internet Connection");
            }

            return queryException;
        }

        /**
         * With no error, it shows the formatted expiry date after a fixed message. Code 1000
         * brings up the no-internet alert. Any other error shows Analytics.getErrorMessage in an
         * okay dialog, and shows nothing if that message is empty.
         */
        protected void showResult(ParseException error) {
            super.onPostExecute(error);
            loadingDialog.dismiss();
            if (error == null) {
                String strDateExpire = DataUtils.formatDate(membership.getExpireDate());
                DialogUtils.createYesNoDialog(getActivity(),
                        "\u1000\u102f\u1014\u103a\u1006\u102f\u1036\u1038\u101b\u1000\u103a\u1021\u102c\u1038\u1005\u1005\u103a\u1006\u1031\u1038\u1019\u103e\u102f\u1019\u103e\u102c \u1021\u1031\u102c\u1000\u103a\u1015\u102b\u1021\u1010\u102d\u102f\u1004\u103a\u1038\u1016\u103c\u1005\u103a\u101e\u100a\u103a \n \u1000\u102f\u1014\u103a\u1006\u102f\u1036\u1038\u101b\u1000\u103a\u1021\u1010\u102d\u1021\u1000\u103b\u1019\u103e\u102c  " + strDateExpire, "OK", "GO Back", null).show();
            } else if (error.getCode() != 1000) {
                String message = Analytics.getErrorMessage(error);
                if (!TextUtils.isEmpty(message))
                    DialogUtils.createOkayDialog(getActivity(), message, getString(R.string.alert_choice_okay), null).show();
            } else {
                DialogUtils.showNoInternetAlert(getContext());
            }
        }
    }
}
