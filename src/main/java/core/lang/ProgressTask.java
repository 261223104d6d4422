/*
 * Runs AsyncTask work while a modal ProgressDialog is shown over an Activity. onPreExecute opens
 * the dialog, and onPostExecute or onCancelled dismisses it and clears the field so a later run
 * can open a new one. updateProgress may be called from any thread because it posts to the UI
 * thread, and it switches the dialog between spinner and bar styles as needed. The context must be
 * an Activity because it is cast to one. The int constructors resolve string resources before
 * delegating.
 */
package core.lang;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.os.AsyncTask;
import android.support.annotation.StringRes;

public abstract class ProgressTask<Params, Progress, Result> extends AsyncTask<Params, Progress, Result> {
    ProgressDialog progressDialog;
    private final Context context;
    private final String title;
    private final String message;
    /**
     * Picks the first dialog's style: true gives a spinner, false gives a horizontal bar.
     */
    private boolean indeterminate;

    public ProgressTask(Context context, String title, String message) {
        this(context, title, message, true);
    }

    public ProgressTask(Context context, String title, String message, boolean indeterminate) {
        this.context = context;
        this.title = title;
        this.message = message;
        this.indeterminate = indeterminate;
    }

    public ProgressTask(Context context, @StringRes int title, @StringRes int message) {
        this(context, title, message, true);
    }

    public ProgressTask(Context context, @StringRes int title, @StringRes int message, boolean indeterminate) {
        this(context, context.getString(title), context.getString(message), indeterminate);
    }

    @Override
    protected void onPreExecute() {
        // No new dialog is opened if one already exists or the Activity is finishing, so no window
        // is shown for an Activity that is closing.
        if(progressDialog == null && !((Activity)context).isFinishing()) {
            showDialog(indeterminate);
        }
        super.onPreExecute();
    }

    @Override
    protected void onPostExecute(Result result) {
        super.onPostExecute(result);
        if(progressDialog != null) {
            progressDialog.dismiss();
            progressDialog = null;
        }
    }

    @Override
    protected void onCancelled(Result result) {
        // A cancelled task gets this call instead of onPostExecute, so it closes the dialog too.
        super.onCancelled(result);
        if(progressDialog != null) {
            progressDialog.dismiss();
            progressDialog = null;
        }
    }

    @SafeVarargs
    public final void updateAndPublishProgress(int value, int total, Progress... values) {
        updateProgress(value, total);
        publishProgress(values);
    }

    void showDialog(boolean indeterminate) {
        // Dismissing the old dialog before building its replacement keeps only one on screen when
        // updateProgress changes style.
        if(progressDialog != null) progressDialog.dismiss();
        progressDialog = new ProgressDialog(context);
        progressDialog.setTitle(title);
        progressDialog.setMessage(message);
        progressDialog.setProgressStyle(indeterminate ? ProgressDialog.STYLE_SPINNER : ProgressDialog.STYLE_HORIZONTAL);
        // The user cannot close the dialog by back or by touching outside it; only onPostExecute
        // or onCancelled closes it.
        progressDialog.setCancelable(false);
        progressDialog.setCanceledOnTouchOutside(false);
        progressDialog.setIndeterminate(indeterminate);
        progressDialog.show();
    }

    public void updateProgress(final int value, final int total) {
        ((Activity) context).runOnUiThread(new Runnable() {
            @Override
            public void run() {
                if (progressDialog != null) {
                    // A 0/0 pair means unknown progress and rebuilds a bar as a spinner. Any other
                    // pair, such as 3 of 10, rebuilds a spinner as a bar and then sets max 10 and
                    // progress 3.
                    if (value == 0 && total == 0) {
                        if (!progressDialog.isIndeterminate()) showDialog(true);
                    } else if (progressDialog.isIndeterminate()) showDialog(false);
                    // Max is reset only when total changes, so repeated updates with the same
                    // total only move the progress.
                    if (progressDialog.getMax() != total) progressDialog.setMax(total);
                    progressDialog.setProgress(value);
                }
            }
        });
    }
}
