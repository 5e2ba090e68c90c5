// Stand-in for the afinal core.AsyncTask, written from the app's callers: execute(...) runs doInBackground on a
// worker thread and then onPostExecute on the main looper.
package net.tsz.afinal.core;

import android.os.Handler;
import android.os.Looper;

public abstract class AsyncTask<Params, Progress, Result> {

    protected abstract Result doInBackground(Params... params);

    protected void onPostExecute(Result result) {}

    @SafeVarargs
    public final AsyncTask<Params, Progress, Result> execute(final Params... params) {
        final Handler main = new Handler(Looper.getMainLooper());
        Thread worker = new Thread(new Runnable() {
            @Override public void run() {
                final Result result = doInBackground(params);
                main.post(new Runnable() {
                    @Override public void run() { onPostExecute(result); }
                });
            }
        }, "afinal-AsyncTask");
        worker.setDaemon(true);
        worker.start();
        return this;
    }
}
