/*
 * Provides shared helpers for input checks, password hashing, dialogs, fragment swaps, tinted
 * icons, connectivity, logging and date reformatting. The only shared state is the loading dialog
 * in mProgressDialog, which showProgressDialog creates, CustomProgress.show configures and
 * hideProgressDialog dismisses and clears, plus five typefaces loaded from assets on first request
 * and kept afterwards.
 */
package com.velrilio.fincap.utils;

import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.content.res.ColorStateList;
import android.content.res.Configuration;
import android.graphics.Typeface;
import android.graphics.drawable.Drawable;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Build;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.content.ContextCompat;
import android.support.v4.graphics.drawable.DrawableCompat;
import android.support.v7.app.AlertDialog;
import android.support.v7.app.AppCompatActivity;
import android.text.TextUtils;
import android.util.Base64;
import android.util.Log;
import android.util.Patterns;
import android.view.View;
import android.view.Window;
import android.view.inputmethod.InputMethodManager;
import android.widget.Toast;

import com.velrilio.fincap.R;

import java.nio.charset.StandardCharsets;
import java.security.GeneralSecurityException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;
import java.util.UUID;
import java.util.regex.Pattern;

import javax.crypto.SecretKeyFactory;
import javax.crypto.spec.PBEKeySpec;

/**
 * Common helper functions used across the application
 *
 * @category App's Common use Function
 */

public class UtilityClass {
    /**
     * Holds the single loading dialog; it is null before the first show and after
     * hideProgressDialog.
     */
    public static CustomProgress mProgressDialog;
    private static final String TAG = UtilityClass.class.getSimpleName();
    /**
     * Filled on first use by the getters below, so each font file is read from assets once per
     * process.
     */
    private static Typeface futuraMedium;
    private static Typeface helveticaBold;
    private static Typeface helveticaLight;
    private static Typeface helveticaMedium;
    private static Typeface helveticaRegular;

    /*For email type validation*/
    public static boolean isValidEmail(CharSequence target) {
        // TextUtils.isEmpty treats null and "" alike, so both return false before the pattern
        // runs.
        return (!TextUtils.isEmpty(target) && Patterns.EMAIL_ADDRESS.matcher(target).matches());
    }

    /*For password validation*/
    public static boolean isValidPassword(String target) {
        // The lookaheads demand at least one digit, one lowercase letter, one uppercase letter and
        // one of @#$%, and matches() then needs the whole string to be 8 to 20 characters of any
        // kind; "Abcdefg1@" passes, while "abcdefg1@" fails for lack of an uppercase letter.
        Pattern pattern = Pattern.compile("((?=.*\\d)(?=.*[a-z])(?=.*[A-Z])(?=.*[@#$%]).{8,20})");
        return target != null && pattern.matcher(target).matches();
    }

    /*salted PBKDF2 hash of a password as "salt:hash", with a new salt when none is given; letter
    case is ignored, as the old password check always did*/
    public static String hashPassword(String password, String salt) {
        // Passing the salt taken from a stored "salt:hash" reproduces the same string for the same
        // password, so two results can be compared directly; a UUID salt has no colon, so the
        // first colon separates the parts.
        if (salt == null) {
            salt = UUID.randomUUID().toString();
        }
        try {
            // 10000 iterations with a 256-bit output yield 32 bytes, which Base64 without line
            // breaks turns into 44 characters; a null password throws NullPointerException here,
            // outside the catch below.
            byte[] hash = SecretKeyFactory.getInstance("PBKDF2WithHmacSHA1").generateSecret(new PBEKeySpec(
                    password.toLowerCase(Locale.ROOT).toCharArray(), salt.getBytes(StandardCharsets.UTF_8), 10000, 256)).getEncoded();
            return salt + ":" + Base64.encodeToString(hash, Base64.NO_WRAP);
        } catch (GeneralSecurityException e) {
            // A missing PBKDF2 algorithm is a platform problem rather than bad input, so it
            // surfaces as an unchecked exception.
            throw new IllegalStateException(e);
        }
    }

    /*hide keyboard from user*/
    public static void hideInputKeypad(View v) {
        InputMethodManager inputManager = (InputMethodManager)
                v.getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
        // Uses the view's window token, so the view must be attached to a window for the keyboard
        // to close.
        inputManager.hideSoftInputFromWindow(v.getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
    }

    /*It checks device is tablet or not*/
    public static boolean isTablet(Context context) {
        // Masking keeps only the size bits, and comparing with >= LARGE counts both large and
        // xlarge screens as tablets.
        return (context.getResources().getConfiguration().screenLayout
                & Configuration.SCREENLAYOUT_SIZE_MASK) >= Configuration.SCREENLAYOUT_SIZE_LARGE;
    }

    /*show toast on window*/
    public static void showToast(Context context, String message) {
        Toast.makeText(context, message, Toast.LENGTH_SHORT).show();
    }

    //In the order to show progress dialog on the screen, It requires the context and title of progressDialog

    /*show progress diaglog on screen using strMessageOnProgressDialog string*/
    public static void showProgressDialog(Context mContext, String strMessageOnProgressDialog) {
        // An already visible dialog is kept, so repeated calls show one spinner and the later
        // message is ignored.
        if (mProgressDialog != null && mProgressDialog.isShowing())
            return;
        // The field must be assigned before show(), because CustomProgress.show configures
        // whatever this field holds.
        mProgressDialog = new CustomProgress(mContext, R.style.ProgressHUD);
        mProgressDialog = mProgressDialog.show(mContext, strMessageOnProgressDialog);
        // Being cancelable, the back key can close it without clearing the field; isShowing() is
        // then false, so the next call builds a new dialog.
        mProgressDialog.setCancelable(true);
    }

    /*Hide existing diaglog from screen*/
    public static void hideProgressDialog(Context mContext) {
        try {
            // hide() then dismiss() removes the window, and nulling the field lets the next
            // showProgressDialog start fresh; any exception is printed and ignored.
            if (mProgressDialog != null && mProgressDialog.isShowing()) {
                mProgressDialog.hide();
                mProgressDialog.dismiss();
                mProgressDialog = null;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /*Medium type font*/
    public static Typeface getFuturaMedium(Context context) {
        // Loaded with the first caller's context, and later contexts are ignored once cached; a
        // missing asset makes createFromAsset throw.
        if (futuraMedium == null) {
            futuraMedium = Typeface.createFromAsset(context.getAssets(), "FUTURA_MEDIUM.TTF");
        }
        return futuraMedium;
    }

    /*Bold type font*/
    public static Typeface getHelviticaBold(Context context) {
        if (helveticaBold == null) {
            helveticaBold = Typeface.createFromAsset(context.getAssets(), "HELVETICANEUE_BOLD.TTF");
        }
        return helveticaBold;
    }

    /*Light type font*/
    public static Typeface getHelviticaLight(Context context) {
        if (helveticaLight == null) {
            helveticaLight = Typeface.createFromAsset(context.getAssets(), "HELVETICANEUE_LIGHT.TTF");
        }
        return helveticaLight;
    }

    /*Medium type font*/
    public static Typeface getHelviticaMedium(Context context) {
        if (helveticaMedium == null) {
            helveticaMedium = Typeface.createFromAsset(context.getAssets(), "HELVETICANEUE_MEDIUM.TTF");
        }
        return helveticaMedium;
    }

    /*Regular type font*/
    public static Typeface getHelviticaRegular(Context context) {
        if (helveticaRegular == null) {
            helveticaRegular = Typeface.createFromAsset(context.getAssets(), "HELVETICANEUE_REGULAR.TTF");
        }
        return helveticaRegular;
    }

    /*Material style alert dialog with an OK button*/
    public static void materialDialog(String msgForDialog, Context mContext) {
        AlertDialog.Builder builder = new AlertDialog.Builder(mContext);
        builder.setMessage(msgForDialog);
        String positiveText = mContext.getString(android.R.string.ok);
        builder.setPositiveButton(positiveText,
                new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                    }
                });
        AlertDialog dialog = builder.create();
        // The no-title feature must be requested before show(), and setCancelable(false) leaves
        // the OK button as the only way to close the dialog.
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setCancelable(false);
        dialog.show();
    }

    /*replace fragment with another fragment on activity
    * and add it to the back stack
    * */
    public static void showFragmentByReplacing(Fragment mFragment, Bundle mBundle,
                                               Activity mActivity, String TAG_BackStack, int frameLayoutId) {
        if (mBundle != null)
            mFragment.setArguments(mBundle);

        try {
            // The cast needs an AppCompatActivity; any other activity, or a commit after the state
            // was saved, throws, and the catch below only prints it, so nothing changes on screen.
            android.support.v4.app.FragmentTransaction transaction = ((AppCompatActivity) mActivity).getSupportFragmentManager()
                    .beginTransaction();
            // The same tag names the fragment for later lookup and the back stack entry, so a back
            // press undoes this replace and restores the previous fragment.
            transaction.replace(frameLayoutId, mFragment, TAG_BackStack);

            transaction.addToBackStack(TAG_BackStack);

            transaction.commit();

        } catch (Exception e) {

            e.printStackTrace();
        }
    }

    /*replace fragment with another fragment on activity
   * but without adding backStack key
   * */
    public static void showFragmentWithoutBackStack(Fragment mFragment, Bundle mBundle,
                                                    Activity mActivity, String TAG_BackStack, int frameLayoutId) {
        if (mBundle != null)
            mFragment.setArguments(mBundle);

        try {
            android.support.v4.app.FragmentTransaction transaction = ((AppCompatActivity) mActivity).getSupportFragmentManager()
                    .beginTransaction();
            transaction.replace(frameLayoutId, mFragment, TAG_BackStack);
            // With no back stack entry, a back press does not return to the replaced fragment.
            transaction.commit();

        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /*back arrow tinted white, or the accent-colored arrow below Lollipop*/
    public static Drawable getColoredArrow(Context mContext) {
        Drawable mWrappedDrawable = null;
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {

            Drawable mDrawable = ContextCompat
                    .getDrawable(mContext, R.drawable.abc_ic_ab_back_material);
            mWrappedDrawable = DrawableCompat.wrap(mDrawable);
            if (mWrappedDrawable != null) {
                // mutate() gives the drawable its own state before tinting, so other users of the
                // same resource keep their color.
                mDrawable.mutate();
                DrawableCompat.setTintList(mWrappedDrawable,
                        ColorStateList.valueOf(ContextCompat.getColor(mContext, R.color.colorWhite)));
            }
        } else {
            mWrappedDrawable = getColoredArrowBlack(mContext);
        }
        return mWrappedDrawable;
    }

    /*back arrow tinted with the accent color*/
    public static Drawable getColoredArrowBlack(Context mContext) {
        Drawable mDrawable = ContextCompat
                .getDrawable(mContext, R.drawable.abc_ic_ab_back_material);
        Drawable mWrappedDrawable = DrawableCompat.wrap(mDrawable);
        if (mWrappedDrawable != null) {
            mDrawable.mutate();
            DrawableCompat.setTintList(mWrappedDrawable,
                    ColorStateList.valueOf(ContextCompat.getColor(mContext, R.color.colorAccent)));
        }
        return mWrappedDrawable;
    }

    /*Check device having internet or not*/
    public static boolean isNetworkConnected(Context mContext) {
        ConnectivityManager cm = (ConnectivityManager) mContext.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo activeNetwork = null;
        // A null ConnectivityManager counts as offline, while a connection still being set up
        // counts as online.
        if (cm != null)
            activeNetwork = cm.getActiveNetworkInfo();
        return activeNetwork != null &&
                activeNetwork.isConnectedOrConnecting();
    }

    /*logs a message: type 0 as debug, type 1 as error*/
    public static void log(String key, String message, int logType) {
        switch (logType) {
            case 0:
                Log.d(key, message);
                break;
            case 1:
                Log.e(key, message);
                break;
            default:
                break;
        }
    }


    public static String convertDateTime(String currentDateFormat, String requiredDateFormat, String dateTimeValue) {
        // Both formats use the default locale and time zone, so parsing and formatting agree and
        // the time of day is kept; for example "HH:mm" to "hh:mm a" turns "14:30" into "02:30 PM"
        // in an English locale.
        SimpleDateFormat df = new SimpleDateFormat(currentDateFormat);

        try {
            Date dateValue = df.parse(dateTimeValue);
            //Converting into Calendar Instance
            Calendar calendar = Calendar.getInstance();
            // The Calendar round trip keeps the same instant, so the output depends only on the
            // two patterns.
            calendar.setTime(dateValue);
            dateValue = calendar.getTime();
            SimpleDateFormat formatter = new SimpleDateFormat(requiredDateFormat);
            dateTimeValue = formatter.format(dateValue);
        } catch (Exception ex) {
            // An unparsable value or an invalid pattern returns "" instead of throwing, so callers
            // must treat an empty result as failure.
            ex.printStackTrace();
            dateTimeValue = "";
        }
        return dateTimeValue;

    }
}
