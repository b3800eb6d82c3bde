/*
 * Worker that reads a "data" string from its input, logs it, and succeeds with a fixed "data"
 * string as output, which observers read from WorkInfo and a chained request receives as input.
 */
package com.bravotra.mn_vip_jetpack_other.workmanager;

import android.content.Context;
import android.util.Log;

import androidx.annotation.NonNull;
import androidx.work.Data;
import androidx.work.Worker;
import androidx.work.WorkerParameters;

public class MyWorkManager extends Worker {

    public static final String TAG = MyWorkManager.class.getSimpleName();

    private Context context;
    private WorkerParameters workerParams;

    public MyWorkManager(@NonNull Context context, @NonNull WorkerParameters workerParams) {
        super(context, workerParams);
        this.context = context;
        this.workerParams = workerParams;
    }

    /**
     * Runs on WorkManager's background executor, not the main thread; returning success marks the
     * work SUCCEEDED.
     */
    @NonNull
    @Override
    public Result doWork() {
        Log.e(TAG, "doWork: 后台任务执行了");
        Data inputData = workerParams.getInputData();
        // Null when the input lacks a "data" key; the log then shows "null".
        String data = inputData.getString("data");
        Log.e(TAG, "doWork: 接收Activity传递过来的数据:" + data);

        Data.Builder builder = new Data.Builder();
        builder.putString("data", "执行完任务将结果和数据回传给Activity");
        Data outputData = builder.build();

        return Result.success(outputData);
    }
}
