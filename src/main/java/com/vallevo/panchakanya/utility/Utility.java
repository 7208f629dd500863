/*
 * Static helpers used across the app: network and package queries, toasts and snackbars, image
 * loading that tries Picasso's cache before the network, bitmap conversion, keyboard control, and
 * string and number formatting. The loading dialog pair shares a fixed fragment tag, so
 * hideLoadingDialog must be given the same FragmentManager that showLoadingDialog used.
 * readDataFromAssets stages lines in the TempStorage shared preferences through
 * saveInSharedPreference, then reads and clears them with getCompleteString, so those three share
 * one stored value. Each number formatter routes through one of the two customFormat overloads,
 * which build a DecimalFormat from a pattern.
 */
package com.vallevo.panchakanya.utility;

import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Build;
import android.os.Environment;
import android.support.design.widget.Snackbar;
import android.support.v4.app.FragmentManager;
import android.support.v4.content.ContextCompat;
import android.text.Html;
import android.util.Log;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.ImageView;
import android.widget.Toast;

import com.vallevo.panchakanya.R;
import com.vallevo.panchakanya.dialog.LoadingDialogFragment;
import com.vallevo.panchakanya.helper.CallbackImageLoader;
import com.squareup.picasso.Callback;
import com.squareup.picasso.NetworkPolicy;
import com.squareup.picasso.Picasso;

import java.io.BufferedReader;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.text.DecimalFormat;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

@SuppressWarnings("unused")
public class Utility {

    /**
     * Tag under which showLoadingDialog adds the dialog and hideLoadingDialog finds it again.
     */
    private static final String Tag_LoadingDialog = "Loading Dialog";

    public static boolean isNetworkAvailable(Context context) {
        ConnectivityManager connectivityManager
                = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        // getActiveNetworkInfo returns null when there is no default network, which counts as
        // offline; a network that is present but still connecting also gives false.
        NetworkInfo activeNetworkInfo = connectivityManager.getActiveNetworkInfo();
        return activeNetworkInfo != null && activeNetworkInfo.isConnected();
    }

    public static void showToast(Context context, String message) {

        // The app name and a colon go on a first line, e.g. "Saved" is shown as the app name
        // followed by a colon, with "Saved" on the line below.
        message = context.getString(R.string.app_name)+":" + "\n" + message;
        Toast.makeText(context, message, Toast.LENGTH_LONG).show();
    }

    public static void showLog(String tag, String message) {
    }

    public static void loadImageIntoView(final Context context, final ImageView imageView, final int placeHolder, final String imageUrl) {

        if (imageUrl != null && !imageUrl.isEmpty()) {

            // NetworkPolicy.OFFLINE makes Picasso answer only from its cache; a miss lands in
            // onError, which repeats the request with network access and shows placeHolder while
            // loading and if that also fails.
            Picasso.with(context).load(imageUrl).networkPolicy(NetworkPolicy.OFFLINE).into(imageView, new Callback() {
                @Override
                public void onSuccess() {

                }

                @Override
                public void onError() {
                    Picasso.with(context).load(imageUrl).placeholder(placeHolder).error(placeHolder).into(imageView);
                }
            });

        }
        else {
            // With no URL the placeholder is set directly, without going through Picasso.
            imageView.setImageDrawable(ContextCompat.getDrawable(context, placeHolder));
        }
    }

    public static void loadImageIntoView(final Context context, final ImageView imageView, final int placeHolder, final String imageUrl, final CallbackImageLoader callbackImageLoader) {

        if (imageUrl != null && !imageUrl.isEmpty()) {

            // Same cache-then-network order as the overload above, but each outcome ends in
            // imageLoaded, so callers learn when the view holds either the image or the
            // placeholder.
            Picasso.with(context).load(imageUrl).tag(imageView).networkPolicy(NetworkPolicy.OFFLINE).into(imageView, new Callback() {
                @Override
                public void onSuccess() {
                    callbackImageLoader.imageLoaded(imageView);
                }

                @Override
                public void onError() {
                    if (!imageUrl.isEmpty())
                        Picasso.with(context).load(imageUrl).tag(imageView + "a").placeholder(placeHolder).error(placeHolder).into(imageView, new Callback() {
                            @Override
                            public void onSuccess() {
                                callbackImageLoader.imageLoaded(imageView);
                            }

                            @Override
                            public void onError() {
                                callbackImageLoader.imageLoaded(imageView);
                                Picasso.with(context).cancelTag(imageView);
                                Picasso.with(context).cancelTag(imageView + "a");
                            }
                        });
                    else {
                        callbackImageLoader.imageLoaded(imageView);
                        Picasso.with(context).cancelTag(imageView);
                    }
                }
            });

        }
        else {
            imageView.setImageDrawable(ContextCompat.getDrawable(context, placeHolder));
            // The callback still fires for a missing URL, after the placeholder is in place.
            callbackImageLoader.imageLoaded(imageView);
        }
    }

    public static void loadImageIntoViewFit(final Context context, final ImageView imageView, final int placeHolder, final String imageUrl) {
        if (imageUrl != null && !imageUrl.isEmpty()) {

            // fit() resizes the image to the view's measured size, so Picasso waits until the view
            // has been laid out.
            Picasso.with(context).load(imageUrl).networkPolicy(NetworkPolicy.OFFLINE).fit().into(imageView, new Callback() {
                @Override
                public void onSuccess() {

                }

                @Override
                public void onError() {
                    Picasso.with(context).load(imageUrl).placeholder(placeHolder).error(placeHolder).fit().into(imageView);
                }
            });

        }
        else {
            // FIT_XY stretches the placeholder to fill the view, and that scale type stays on the
            // view for later loads.
            imageView.setScaleType(ImageView.ScaleType.FIT_XY);
            imageView.setImageDrawable(ContextCompat.getDrawable(context, placeHolder));
        }
    }

    public static byte[] getByteArrayFromBitmap(Bitmap bitmap) {

        int qualityLevel = 100;
        ByteArrayOutputStream stream = new ByteArrayOutputStream();
        // JPEG at quality 100 keeps the most detail JPEG allows, but JPEG has no alpha channel, so
        // transparent pixels do not survive.
        bitmap.compress(Bitmap.CompressFormat.JPEG, qualityLevel, stream);

        return stream.toByteArray();
    }
    public static Bitmap drawableToBitmap(Drawable drawable) {

        // A BitmapDrawable hands back its own bitmap rather than drawing into a new one.
        if (drawable instanceof BitmapDrawable)
            return ((BitmapDrawable) drawable).getBitmap();

        // Other drawables are drawn at their intrinsic size into a new ARGB_8888 bitmap;
        // createBitmap throws IllegalArgumentException if that width or height is not positive, as
        // with drawables that report -1.
        Bitmap bitmap = Bitmap.createBitmap(drawable.getIntrinsicWidth(), drawable.getIntrinsicHeight(), Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(bitmap);
        drawable.setBounds(0, 0, canvas.getWidth(), canvas.getHeight());
        drawable.draw(canvas);

        return bitmap;
    }

    public static void showSnackBar(View layoutView, String message) {
        Snackbar.make(layoutView, message, Snackbar.LENGTH_LONG).show();

    }

    public static void showLoadingDialog(FragmentManager fragmentManager, String text) {
        LoadingDialogFragment dialog = new LoadingDialogFragment();
        dialog.setLoadingText(text);
        // Not cancelable, so a back press or an outside touch leaves it up until hideLoadingDialog
        // runs.
        dialog.setCancelable(false);
        dialog.show(fragmentManager, Tag_LoadingDialog);
        // Running the pending transaction at once attaches the dialog now, so an immediate
        // hideLoadingDialog can find it by tag instead of missing a fragment that is still waiting
        // to be added.
        fragmentManager.executePendingTransactions();
    }

    public static void hideLoadingDialog(FragmentManager fragmentManager) {

        // If no dialog with the tag is attached nothing is dismissed; the pending transactions
        // still run, so the dismissal takes effect before the method returns.
        LoadingDialogFragment loadingDialog = (LoadingDialogFragment) fragmentManager.findFragmentByTag(Tag_LoadingDialog);
        if (loadingDialog != null)
            loadingDialog.dismiss();
        fragmentManager.executePendingTransactions();
    }

    public static String readDataFromAssets(Context context, String filename) {
        StringBuilder returnString = new StringBuilder();

        try {

            InputStream fIn = context.getAssets().open(filename);
            BufferedReader input = new BufferedReader(new InputStreamReader(fIn));
            String line = "";

            // Lines are accumulated in shared preferences instead of memory
            while ((line = input.readLine()) != null) {
                // readLine strips line endings and each line is appended with no separator, e.g.
                // lines "ab" and "cd" come back as "abcd".
                saveInSharedPreference(context, line);
            }
            input.close();

        }
        catch (IOException e) {
            e.printStackTrace();

            // An IO failure or running out of memory returns an empty string instead of throwing.
            // The lines stored before an IO failure are cleared, so the next read starts empty.
            getCompleteString(context);
            return "";
        }
        catch (OutOfMemoryError e) {
            e.printStackTrace();

            return "";
        }

        // getCompleteString returns the joined text and clears the stored value.
        return getCompleteString(context);
    }

    private static void saveInSharedPreference(Context context, String line) {

        SharedPreferences sharedPreferences = context.getSharedPreferences("TempStorage", Context.MODE_PRIVATE);
        // apply writes to disk in the background but updates the in-memory map at once, so the
        // next line's getString already sees this one.
        String previousValue = sharedPreferences.getString("tempData", "");
        StringBuilder stringBuilder = new StringBuilder(previousValue);

        SharedPreferences.Editor prefsEditor = sharedPreferences.edit();
        prefsEditor.putString("tempData", stringBuilder.append(line).toString());
        prefsEditor.apply();
    }

    private static String getCompleteString(Context context) {

        SharedPreferences sharedPreferences = context.getSharedPreferences("TempStorage", Context.MODE_PRIVATE);
        String returnString = sharedPreferences.getString("tempData", "");
        // commit clears synchronously, so the next readDataFromAssets call starts from an empty
        // value even if it runs right away.
        sharedPreferences.edit().clear().commit();

        return returnString;
    }

    public static int getAppVersion(Context context) {
        PackageInfo pInfo;
        int versionCode = 0;

        try {
            pInfo = context.getPackageManager().getPackageInfo(context.getPackageName(), 0);
            // Stays 0 when the package manager cannot find this package name.
            versionCode = pInfo.versionCode;
        }
        catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }

        return versionCode;
    }

    private static void showKeyboard(Context context) {
        //This is to show Keyboard
        InputMethodManager imm = (InputMethodManager) context.getSystemService(Context.INPUT_METHOD_SERVICE);
        // toggleSoftInput flips the current keyboard state, so it hides a keyboard that is already
        // showing.
        imm.toggleSoftInput(InputMethodManager.SHOW_IMPLICIT, 0);
    }

    @SuppressWarnings("CanBeFinal")
    public static void hideKeyboard(Activity activity) {
        //Hide keyboard
        try {
            View view = activity.getCurrentFocus();
            // Nothing happens when no view in the activity holds focus.
            if (view != null && view.isFocused()) {
                InputMethodManager imm = (InputMethodManager) activity.getSystemService(Context.INPUT_METHOD_SERVICE);
                imm.hideSoftInputFromWindow(view.getWindowToken(), 0);
            }
        }
        catch (Exception e) {
            // The failure is handed to showLog and not rethrown.
            showLog("hide_keyboard", e.getMessage());
        }
    }

    public static String getTextWithinBracket(String text) {
        // The non-greedy group stops at the first closing bracket, e.g. "a (b) (c)" gives "b" and
        // "(x(y)z)" gives "x(y"; text with no bracketed part gives an empty string.
        Pattern pattern = Pattern.compile("\\((.*?)\\)");
        Matcher matcher = pattern.matcher(text);
        if (matcher.find())
            return matcher.group(1);
        return "";
    }

    public static boolean checkIfFileExists(String folderName, String fileName) {
        Log.d("FILE CHECK ", Environment.getExternalStorageDirectory() + File.separator + folderName + File.separator + fileName);
        // The path is the external storage root, then folderName, then fileName, joined with the
        // platform separator; exists() is also true for a directory at that path.
        File checkFile = new File(Environment.getExternalStorageDirectory() + File.separator
                + folderName + File.separator + fileName);
        if (checkFile.exists()) {
            Log.d("DOWNLOAD STATUS", "EXISTS");
            return true;
        }
        Log.d("DOWNLOAD STATUS", "DOES NOT EXISTS");
        return false;
    }

    public static String getLastStringValueInUrl(String url) {
        // Takes everything after the last slash, e.g. "images/a/b.png" gives "b.png"; with no
        // slash lastIndexOf is -1, so the whole string comes back, and a trailing slash gives an
        // empty string.
        return url.substring(url.lastIndexOf('/') + 1, url.length());
    }

    public static long roundUpValue(long totalMessages, int intVal) {
        // Drops the remainder to reach a multiple of intVal, e.g. 47 with 10 gives 40; Java's
        // remainder keeps the sign, so -47 gives -40, and an intVal of 0 throws
        // ArithmeticException.
        return (totalMessages - totalMessages % intVal);
    }

    @SuppressWarnings("deprecation")
    public static String getFormattedHtml(String text) {

        // The two-argument fromHtml exists from API 24, and older releases use the deprecated
        // one-argument form; toString drops the styling spans, leaving plain text with the tags
        // removed.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N)
            return Html.fromHtml(text, Html.FROM_HTML_MODE_LEGACY).toString();
        else
            return Html.fromHtml(text).toString();
    }

    public static String formatWithComma(long value) {
        // Groups thousands with no decimals, e.g. 1234567 gives "1,234,567".
        return customFormat("##,###", value);
    }

    public static String formatWithoutComma(double value) {
        // Up to two decimals without grouping, e.g. 3.456 gives "3.46" and 5.0 gives "5".
        return customFormat("###.##", value);
    }

    public static String formatWithComma(Double value) {
        // The Double is unboxed for customFormat, so null throws NullPointerException; there are
        // always two decimals and at least one integer digit, e.g. 0.5 gives "0.50" and 1234.5
        // gives "1,234.50".
        return customFormat("###,##0.00", value);
    }

    public static String formatWithCommaWithoutDecimal(Double value) {
        // Grouped, with up to two optional decimals, e.g. 1234.5 gives "1,234.5".
        return customFormat("##,###.##", value);
    }

    public static String formatDate(int value) {
        // The int widens to long and selects the long overload; values below 10 gain a leading
        // zero, e.g. 7 gives "07".
        return customFormat("00", value);
    }

    public static String customFormat(String pattern, long value) {
        DecimalFormat myFormatter = null;
        String output = "";

        try {
            myFormatter = new DecimalFormat(pattern);
            output = myFormatter.format(value);
        }
        catch (Exception ex) {
            // An invalid pattern makes the DecimalFormat constructor throw
            // IllegalArgumentException, and the value's plain string form is returned instead.
            ex.printStackTrace();
            output = value + "";
        }

        return output;
    }

    public static String customFormat(String pattern, double value) {
        DecimalFormat myFormatter = null;
        String output = "";

        try {
            myFormatter = new DecimalFormat(pattern);
            output = myFormatter.format(value);
        }
        catch (Exception ex) {
            ex.printStackTrace();
            // Same fallback as the long overload, e.g. 3.5 becomes "3.5".
            output = value + "";
        }

        return output;
    }

    public static double roundup(double amount) {
        // Rounds to two decimals with Math.round, which takes halves toward positive infinity,
        // e.g. 1.236 becomes 123.6, rounds to 124 and gives 1.24.
        return Math.round(amount * 100) / 100.0;
    }
}
