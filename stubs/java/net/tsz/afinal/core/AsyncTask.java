package net.tsz.afinal.core;

/**
 * Stand-in for afinal's AsyncTask (not served): the same contract as android.os.AsyncTask,
 * which does the work.
 */
public abstract class AsyncTask<Params, Progress, Result> extends android.os.AsyncTask<Params, Progress, Result> {
}
