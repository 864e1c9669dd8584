/*
 * Builds and shows the app's custom dialogs and offers small text, font, color and adapter
 * helpers. Most dialog builders start from createCustomDialog, which puts a layout into a
 * translucent, full-width, centered, dimmed dialog. The builders then fill the shared alert
 * layout's message, show or hide its yes, no and okay buttons and its icon, and wire the clicks to
 * a YesNoListener or OkayListener. The show methods build and show a dialog in one call using
 * resource strings. The text helpers wrap strings in a SpannableString with a private
 * MetricAffectingSpan that forces one typeface for both measuring and drawing, and several helpers
 * reach the application context through GlobalController instead of taking a Context.
 */
package com.telvonia.utils.helper;

import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.database.Cursor;
import android.graphics.Typeface;
import android.graphics.drawable.ColorDrawable;
import android.support.design.widget.TextInputLayout;
import android.support.v4.content.ContextCompat;
import android.text.InputFilter;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.TextPaint;
import android.text.method.ScrollingMovementMethod;
import android.text.style.MetricAffectingSpan;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import com.mikepenz.iconics.IconicsDrawable;
import com.mikepenz.iconics.view.IconicsImageView;
import com.telvonia.R;
import com.telvonia.models.local.Category;
import com.telvonia.sync.hilo.HiLoManager;
import com.telvonia.sync.mapper.CategoryTable;
import com.telvonia.utils.GlobalController;
import com.telvonia.utils.custom.CursorRecyclerAdapter;
import com.parse.ParseException;

import mm.technomation.mmtext.MMButtonView;
import mm.technomation.mmtext.MMTextView;
import mm.technomation.mmtext.ToastUtils;
import mm.technomation.mmtext.utils.TextConverter;

public class DialogUtils {

    /**
     * Two-button callback; the builders here dismiss before calling onYes or onNo, except
     * createHandIconDialog, which leaves dismissing to the callback.
     */
    public interface YesNoListener {
        void onYes();
        void onNo();
    }

    /**
     * One-button callback, called after the okay button has dismissed the dialog.
     */
    public interface OkayListener {
        void onOkay();
    }

    // The OK-only listener under the name some screens use.
    public interface OkListener extends OkayListener {
        /**
         * Implementers supply only this method; the default onOkay forwards to it, so an
         * OkListener can be passed anywhere an OkayListener is taken.
         */
        void onOkClick();

        @Override
        default void onOkay() {
            onOkClick();
        }
    }

    public static final String TAG = DialogUtils.class.getName();

    /**
     * A null dialog or one that is not showing is left alone, so this can be called more than once
     * from teardown code.
     */
    public static void dismissDialog(Dialog createdDialog) {
        if (createdDialog != null && createdDialog.isShowing())
            createdDialog.dismiss();
    }

    /**
     * setFilters replaces the whole filter array, so any filters already on the field are dropped
     * and only the length limit remains.
     */
    public static void setMaxLength(EditText inputNumberEditText, int maxLengthValue) {
        inputNumberEditText.setFilters(
                new InputFilter[]{new InputFilter.LengthFilter(maxLengthValue)}
        );
    }

    /**
     * Joins the two values after a fixed prefix, e.g. getSwitcherTag(2, 5) returns
     * "android:switcher:2:5".
     */
    public static String getSwitcherTag(int position, long id) {
        return "android:switcher:" + position + ":" + id;
    }

    public static void setTextInputFont(TextInputLayout... textInputLayouts) {
        for (TextInputLayout textInputLayout : textInputLayouts) {
            // The font asset is loaded again for every layout in the loop; an empty argument list
            // does nothing.
            textInputLayout.setTypeface(Typeface.createFromAsset(GlobalController.getAppContext().getAssets(), "mymm.ttf"));
        }
    }

    /**
     * Plain-text categories return their name unchanged; any other name goes through
     * createIconText, so it is converted and drawn in the asset font.
     */
    public static CharSequence getCategoryTitle(Category ep){
        return ep.isPlainText()? ep.getName() : createIconText(ep.getName());
    }

    public static void showNoInternetAlert(Context mActivity) {
        DialogUtils.createNoInternetDialog(mActivity).show();
    }

    /**
     * The retry label goes on the only button, but the null listener means a click just dismisses,
     * so any retry must be started by the caller.
     */
    public static Dialog createNoInternetDialog(Context context) {
        return DialogUtils.createOkayDialog(context, context.getResources().getString(R.string.msg_err_no_internet), context.getResources().getString(R.string.alert_choice_retry), null);
    }

    /**
     * Only null maps to ""; every other string, including the text "null", is returned as is.
     */
    public static String nullToEmpty(String value) {
        return value == null ? "" : value;
    }

    public static void showOverflowInputAlert(Context context) {
        DialogUtils.createOkayDialog(context, context.getResources().getString(R.string.msg_err_overflow_input), context.getResources().getString(R.string.alert_choice_okay), null).show();
    }

    /**
     * The message and label come from the application context, while the passed context only hosts
     * the dialog. Back presses and outside touches are both disabled, so the user can leave only
     * through the okay button.
     */
    public static Dialog createUpdateRequiredDialog(Context context, DialogUtils.OkayListener callback) {
        final Dialog customDialog = createOkayDialog(context, GlobalController.getAppContext().getString(R.string.msg_err_need_update_hilo_data), GlobalController.getAppContext().getString(R.string.label_ok_update_hilo), callback);
        customDialog.setCancelable(false);
        customDialog.setCanceledOnTouchOutside(false);
        return customDialog;
    }


    /**
     * Returned unshown, non-cancelable and indeterminate with a fixed "Loading..." message;
     * updateProgress later switches it to determinate.
     */
    public static ProgressDialog createProgressDialog(Context context) {
        ProgressDialog progress = new ProgressDialog(context);
        progress.setIndeterminate(true);
        progress.setCancelable(false);
        progress.setMessage("Loading...");
        return progress;
    }

    /**
     * Wires only the yes and no buttons of the shared layout; the icon and okay button keep the
     * visibility the layout gives them. Each click dismisses first and then calls the listener,
     * and a null listener makes both buttons only close the dialog.
     */
    public static Dialog createYesNoDialog(Context context, String dialogText, String yesButtonText, String noButtonText, DialogUtils.YesNoListener callback) {
        final Dialog customDialog = createCustomDialog(context, R.layout.layout_custom_alert_dialog);
        MMTextView txtDialog = (MMTextView) customDialog.findViewById(R.id.txt_dialog);
        txtDialog.setMyanmarText(dialogText);
        // ScrollingMovementMethod lets the text view scroll its content when the message holds
        // more lines than the view shows.
        txtDialog.setMovementMethod(new ScrollingMovementMethod());
        MMButtonView btnYes = (MMButtonView) customDialog.findViewById(R.id.btn_yes);
        btnYes.setMyanmarText(yesButtonText);
        btnYes.setOnClickListener(v -> {
            customDialog.dismiss();
            if (callback != null)
                callback.onYes();
        });
        MMButtonView btnNo = (MMButtonView) customDialog.findViewById(R.id.btn_no);
        btnNo.setMyanmarText(noButtonText);
        btnNo.setOnClickListener(v -> {
            customDialog.dismiss();
            if(callback!=null)
                callback.onNo();
        });

        Window window = customDialog.getWindow();
        if (window != null) {
            //so this is to set the min width of Dialog, so that the dialog would be like what we want it to be
            window.setLayout(WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.WRAP_CONTENT);
            window.setGravity(Gravity.CENTER);
            WindowManager.LayoutParams params = window.getAttributes();
            params.dimAmount = 0.7f;
            params.flags = WindowManager.LayoutParams.FLAG_DIM_BEHIND;

            customDialog.getWindow().setAttributes(params);
        }
        return customDialog;
    }


    /**
     * Max is set before progress so the new position is checked against the new max rather than
     * the old one; e.g. max 50 and newPos 30 shows 30 of 50.
     */
    public static void updateProgress(ProgressDialog progress ,int maxCount, int newPos) {
        progress.setIndeterminate(false);
        progress.setMax(maxCount);
        progress.setProgress(newPos);
    }

    /**
     * Turns the shared alert layout into a one-button alert: yes and no are hidden, and the alert
     * icon and okay button are shown. The icon keeps the drawable the layout gives it, unlike
     * createOkayIconDialog, which sets a thumbs-up icon.
     */
    public static Dialog createOkayDialog(Context context, String dialogText, String okayButtonText, DialogUtils.OkayListener callback) {
        final Dialog customDialog = createCustomDialog(context, R.layout.layout_custom_alert_dialog);
        MMTextView txtDialog = (MMTextView) customDialog.findViewById(R.id.txt_dialog);
        txtDialog.setMyanmarText(dialogText);
        txtDialog.setMovementMethod(new ScrollingMovementMethod());

        MMButtonView btnYes = (MMButtonView) customDialog.findViewById(R.id.btn_yes);
        btnYes.setVisibility(View.GONE);
        MMButtonView btnNo = (MMButtonView) customDialog.findViewById(R.id.btn_no);
        btnNo.setVisibility(View.GONE);

        IconicsImageView imageView = (IconicsImageView) customDialog.findViewById(R.id.img_alert);
        imageView.setVisibility(View.VISIBLE);

        MMButtonView btnOkay = (MMButtonView) customDialog.findViewById(R.id.btn_okay);
        btnOkay.setVisibility(View.VISIBLE);
        btnOkay.setMyanmarText(okayButtonText);
        btnOkay.setOnClickListener(v -> {
            customDialog.dismiss();
            if (callback!=null){
                callback.onOkay();
            }
        });
        return customDialog;
    }


    /**
     * Base of the custom dialogs here. The translucent no-title theme plus a transparent
     * background leave the layout's own views as the only visible frame, and the window is made
     * full width, wrap height, centered and dimmed. Touching outside cancels by default, which
     * createUpdateRequiredDialog turns off afterwards. If getWindow returns null, none of this
     * styling is applied.
     */
    private static Dialog createCustomDialog(Context context, int layoutId) {
        final Dialog customDialog = new Dialog(context, android.R.style.Theme_Translucent_NoTitleBar);
        customDialog.setContentView(layoutId);
        Window window = customDialog.getWindow();
        if (window != null) {
            // ColorDrawable(0) is fully transparent, so the window draws no background of its own
            // around the layout.
            customDialog.getWindow().setBackgroundDrawable(new ColorDrawable(0));
            //so this is to set the min width of Dialog, so that the dialog would be like what we want it to be
            window.setLayout(WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.WRAP_CONTENT);
            window.setGravity(Gravity.CENTER);
            WindowManager.LayoutParams params = window.getAttributes();
            params.dimAmount = 0.7f;
            // Assigning rather than OR-ing replaces all window flags with FLAG_DIM_BEHIND, which
            // the dim amount needs in order to take effect.
            params.flags = WindowManager.LayoutParams.FLAG_DIM_BEHIND;

            // Changes to the attributes object apply to the window only once it is written back
            // with setAttributes.
            customDialog.getWindow().setAttributes(params);
            customDialog.setCanceledOnTouchOutside(true);
        }
        return customDialog;
    }

    /**
     * Uses its own premium-feature layout and sets only the message, so the button labels come
     * from that layout. Yes and no each dismiss and then call the matching listener method.
     */
    public static Dialog createPremiumFeatureDialog(Context context, String text, DialogUtils.YesNoListener callback) {
        final Dialog customDialog = createCustomDialog(context, R.layout.layout_custom_premium_feature_dialog);
        ((MMTextView) customDialog.findViewById(R.id.txt_dialog)).setMyanmarText(text);
        ((MMButtonView) customDialog.findViewById(R.id.btn_yes)).setOnClickListener(v -> {
            customDialog.dismiss();
            if (callback!=null)
                callback.onYes();
        });
        ((MMButtonView) customDialog.findViewById(R.id.btn_no)).setOnClickListener(v -> {
            customDialog.dismiss();
            if(callback!=null)
                callback.onNo();
        });
        return customDialog;
    }


    /**
     * The shared layout is set up as a two-button question with a thumbs-up icon in the theme blue
     * color; the okay button is hidden so only yes and no remain.
     */
    public static Dialog createYesNoIconDialog(Context context, String text, String yesButton, String noButton, DialogUtils.YesNoListener callback) {
        final Dialog customDialog = createCustomDialog(context, R.layout.layout_custom_alert_dialog);
        MMTextView txtDialog = (MMTextView) customDialog.findViewById(R.id.txt_dialog);
        txtDialog.setMyanmarText(text);
        txtDialog.setMovementMethod(new ScrollingMovementMethod());
        MMButtonView btnYes = (MMButtonView) customDialog.findViewById(R.id.btn_yes);
        btnYes.setVisibility(View.VISIBLE);
        MMButtonView btnNo = (MMButtonView) customDialog.findViewById(R.id.btn_no);
        btnNo.setVisibility(View.VISIBLE);
        MMButtonView btnOkay = (MMButtonView) customDialog.findViewById(R.id.btn_okay);
        btnOkay.setVisibility(View.GONE);

        IconicsImageView imageView = (IconicsImageView) customDialog.findViewById(R.id.img_alert);
        IconicsDrawable drawable = new IconicsDrawable(context, "faw_thumbs_up")
                .colorRes(R.color.theme_blue_ink);
        imageView.setIcon(drawable);
        imageView.setVisibility(View.VISIBLE);

        btnYes.setMyanmarText(yesButton);
        btnYes.setOnClickListener(v -> {
            customDialog.dismiss();
            if (callback!=null)
                callback.onYes();
        });
        btnNo.setMyanmarText(noButton);
        btnNo.setOnClickListener(v -> {
            customDialog.dismiss();
            if(callback!=null)
                callback.onNo();
        });
        return customDialog;
    }


    /**
     * Like createYesNoIconDialog but with a red hand icon, and its buttons do not dismiss. Each
     * click only calls the listener, so the listener must close the dialog itself, and with a null
     * listener only back or an outside touch closes it.
     */
    public static Dialog createHandIconDialog(Context context, String text, String yesButton, String noButton, DialogUtils.YesNoListener callback) {
        final Dialog customDialog = createCustomDialog(context, R.layout.layout_custom_alert_dialog);
        MMTextView txtDialog = (MMTextView) customDialog.findViewById(R.id.txt_dialog);
        txtDialog.setMyanmarText(text);
        txtDialog.setMovementMethod(new ScrollingMovementMethod());
        MMButtonView btnYes = (MMButtonView) customDialog.findViewById(R.id.btn_yes);
        btnYes.setVisibility(View.VISIBLE);
        MMButtonView btnNo = (MMButtonView) customDialog.findViewById(R.id.btn_no);
        btnNo.setVisibility(View.VISIBLE);
        MMButtonView btnOkay = (MMButtonView) customDialog.findViewById(R.id.btn_okay);
        btnOkay.setVisibility(View.GONE);

        IconicsImageView imageView = (IconicsImageView) customDialog.findViewById(R.id.img_alert);
        IconicsDrawable drawable = new IconicsDrawable(context, "gmd-pan_tool")
                .colorRes(R.color.material_red_900);
        imageView.setIcon(drawable);
        imageView.setVisibility(View.VISIBLE);

        btnYes.setMyanmarText(yesButton);
        btnNo.setMyanmarText(noButton);
        btnYes.setOnClickListener(v -> {
            if (callback != null)
                callback.onYes();
        });
        btnNo.setOnClickListener(v -> {
            if (callback != null)
                callback.onNo();
        });
        return customDialog;
    }


    /**
     * One-button alert with the thumbs-up icon; clicking okay dismisses and then calls onOkay when
     * a listener is given.
     */
    public static Dialog createOkayIconDialog(Context context, String text, String okayButton,DialogUtils.OkayListener callback) {
        final Dialog customDialog = createCustomDialog(context, R.layout.layout_custom_alert_dialog);
        MMTextView txtDialog = (MMTextView) customDialog.findViewById(R.id.txt_dialog);
        txtDialog.setMyanmarText(text);
        txtDialog.setMovementMethod(new ScrollingMovementMethod());
        MMButtonView btnYes = (MMButtonView) customDialog.findViewById(R.id.btn_yes);
        btnYes.setVisibility(View.GONE);
        MMButtonView btnNo = (MMButtonView) customDialog.findViewById(R.id.btn_no);
        btnNo.setVisibility(View.GONE);

        IconicsImageView imageView = (IconicsImageView) customDialog.findViewById(R.id.img_alert);
        IconicsDrawable drawable = new IconicsDrawable(context, "faw_thumbs_up")
                .colorRes(R.color.theme_blue_ink);
        imageView.setIcon(drawable);
        imageView.setVisibility(View.VISIBLE);
        MMButtonView btnOkay = (MMButtonView) customDialog.findViewById(R.id.btn_okay);
        btnOkay.setOnClickListener(v-> customDialog.dismiss());
        btnOkay.setVisibility(View.VISIBLE);

        btnOkay.setMyanmarText(okayButton);
        btnOkay.setOnClickListener(v -> {
            customDialog.dismiss();
            if (callback!=null)
                callback.onOkay();
        });
        return customDialog;
    }

    /**
     * A dialog is shown only when Analytics.getErrorMessage returns a message for the exception; a
     * null message shows nothing.
     */
    public static void showParseError(Context context, ParseException e) {


        String error = Analytics.getErrorMessage(e);
        if (error != null)
            createOkayDialog(context, error, context.getString(R.string.alert_choice_okay), null).show();
    }

    /**
     * Resolves a theme attribute, following references, and returns its data only if it resolved
     * to a color int. Any other value type, or an attribute the theme lacks, gives -1.
     */
    public static int getThemeColorValue(Context context, int reference) {
        TypedValue mTypedValue = new TypedValue();
        context.getTheme().resolveAttribute(reference, mTypedValue, true);
        if (mTypedValue.type >= TypedValue.TYPE_FIRST_COLOR_INT && mTypedValue.type <= TypedValue.TYPE_LAST_COLOR_INT)
            return mTypedValue.data;
        else
            return -1;
    }

    /**
     * Converts the text with TextConverter and spans the whole result with the asset font, so it
     * renders in that font whatever the view's own typeface; the font is loaded again on each
     * call. Empty text gives an empty span from 0 to 0.
     */
    public static SpannableString createIconText(String text) {
        Typeface iconicTypeface = Typeface.createFromAsset(GlobalController.getAppContext().getAssets(), "mymm.ttf");
        SpannableString spannableString = new SpannableString(TextConverter.convert(text, 1, true, true));
        spannableString.setSpan(new TypefaceSpan(iconicTypeface), 0, spannableString.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        return spannableString;
    }

    /**
     * Same span technique with the system sans-serif-light family at style 0 (normal); the text is
     * wrapped without conversion.
     */
    public static SpannableString createTypefaceText(CharSequence text) {
        Typeface iconicTypeface = Typeface.create("sans-serif-light", 0);
        SpannableString spannableString = new SpannableString(text);
        spannableString.setSpan(new TypefaceSpan(iconicTypeface), 0, spannableString.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        return spannableString;
    }

    /**
     * Extends MetricAffectingSpan and sets the typeface in both callbacks, because a typeface
     * changes glyph widths and line height, so measuring and drawing must use the same one.
     */
    private final static class TypefaceSpan extends MetricAffectingSpan {
        private final Typeface typeface;

        private TypefaceSpan(Typeface typeface) {
            this.typeface = typeface;
        }

        @Override
        public void updateDrawState(TextPaint ds) {
            ds.setTypeface(typeface);
        }

        @Override
        public void updateMeasureState(TextPaint paint) {
            paint.setTypeface(typeface);
        }
    }

    /**
     * Looks the string up on the application context and passes it through createIconText.
     */
    public static SpannableString getStyledString(int textId) {
        return createIconText(GlobalController.getAppContext().getString(textId));
    }

    /**
     * Resolves the color against the application context, so callers need no Context of their own.
     */
    public static int getColor(int colorId) {
        return ContextCompat.getColor(GlobalController.getAppContext(), colorId);
    }

    /**
     * The new text and the in_top animation are applied from onAnimationStart of the out_bottom
     * animation, not from its end; the repeat and end callbacks do nothing.
     */
    public static void animateTextChange(final String text, final TextView yourTextView, final Context context) {
        Animation animOut = AnimationUtils.loadAnimation(context, R.anim.out_bottom);
        animOut.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) {
                yourTextView.setText(text);
                Animation animIn = AnimationUtils.loadAnimation(context, R.anim.in_top);
                yourTextView.startAnimation(animIn);
            }

            @Override
            public void onAnimationRepeat(Animation animation) {

            }

            @Override
            public void onAnimationEnd(Animation animation) {

            }


        });
        yourTextView.startAnimation(animOut);
    }

    /**
     * Reads a boolean resource, so the answer comes from whichever resource qualifiers match the
     * device configuration.
     */
    public static boolean isTablet(){
        return GlobalController.getAppContext().getResources().getBoolean(R.bool.isTablet);
    }

    /**
     * Builds and shows the dialog without returning it, so callers cannot dismiss it; the okay
     * button or an outside touch closes it.
     */
    public static void showZeroTotalAlert(Context context) {
        Dialog dialogTotalZero=createOkayDialog(context,context.getResources().getString(R.string.label_err_total_is_zero_please_change),context.getResources().getString(R.string.alert_choice_okay),null);
        dialogTotalZero.setCanceledOnTouchOutside(true);
        dialogTotalZero.show();
    }

    /**
     * Same as showZeroTotalAlert but with the negative-balance message.
     */
    public static void showNegativeBalanceAlert(Context context) {
        Dialog dialogTotalZero=createOkayDialog(context,context.getResources().getString(R.string.msg_err_negative_balance),context.getResources().getString(R.string.alert_choice_okay),null);
        dialogTotalZero.setCanceledOnTouchOutside(true);
        dialogTotalZero.show();
    }

    /**
     * Only the literal "null", in any letter case, becomes ""; a null argument throws
     * NullPointerException from equalsIgnoreCase, so nullToEmpty is needed first when null is
     * possible.
     */
    public static String nullStringToEmpty(String value){
        return value.equalsIgnoreCase("null")?"":value;
    }

    /**
     * Shows an input prompt at once, prefilled with the category name. Saving changes the category
     * object in place and writes it through CategoryTable only when the text differs from the
     * current name, so an unchanged name causes no update, while empty text is saved as an empty
     * name. Cancel just dismisses.
     */
    public static void showRenameCategoryDialog(Context context, final Category category) {
        final Dialog customDialog = createCustomDialog(context, R.layout.category_name_input_prompt);
        final EditText editDialog = ((EditText) customDialog.findViewById(R.id.edt_text_dialog_user_input));

        editDialog.setText(category.getName());

        // Placing the selection at the name's length puts the cursor after the last character;
        // this needs getName to be non-null.
        editDialog.setSelection(category.getName().length());


        ((MMButtonView) customDialog.findViewById(R.id.btn_yes)).setOnClickListener(v -> {
            if (!editDialog.getText().toString().equals(category.getName())) {
                category.setName(editDialog.getText().toString());
                CategoryTable.getInstance().update(category);
            }
            customDialog.dismiss();
        });
        ((MMButtonView) customDialog.findViewById(R.id.btn_no)).setOnClickListener(v -> {
            customDialog.dismiss();
        });
        customDialog.show();
    }

    /**
     * A null adapter is skipped, so the cursor is handed on only when an adapter exists.
     */
    public static void changeCursorSafely(CursorRecyclerAdapter adapter, Cursor cursor) {
        if (adapter!=null){
            adapter.changeCursor(cursor);
        }
    }

    // Names some callers use for the builders above.
    public static Dialog buildSuccessDialog(Context context, String text, String okayButton, DialogUtils.OkayListener callback) {
        return createOkayIconDialog(context, text, okayButton, callback);
    }

    /**
     * Delegates unchanged to createOkayDialog; the label passed in is what the single button
     * shows.
     */
    public static Dialog buildRetryDialog(Context context, String dialogText, String okayButtonText, DialogUtils.OkayListener callback) {
        return createOkayDialog(context, dialogText, okayButtonText, callback);
    }

    public static void applyCursor(CursorRecyclerAdapter adapter, Cursor cursor) {
        changeCursorSafely(adapter, cursor);
    }

    /**
     * Same as createIconText, so the text is converted, not only wrapped in a span.
     */
    public static SpannableString toSpannable(String text) {
        return createIconText(text);
    }

    /**
     * Only maps null to ""; any other value is returned as is.
     */
    public static String convertText(String value) {
        return nullToEmpty(value);
    }

    /**
     * Picks the message from HiLoManager's pending state at the moment of the call: pending work
     * shows the failed label, otherwise the success label, as a long toast on the application
     * context.
     */
    public static void showUpdateResultToast(){
        if (HiLoManager.getInstance().hasPending()){
            ToastUtils.makeText(GlobalController.getAppContext(), GlobalController.getAppContext().getString(R.string.label_update_hilo_failed),Toast.LENGTH_LONG).show();
        }else{
            ToastUtils.makeText(GlobalController.getAppContext(), GlobalController.getAppContext().getString(R.string.label_update_hilo_successfully),Toast.LENGTH_LONG).show();
        }
    }
}
