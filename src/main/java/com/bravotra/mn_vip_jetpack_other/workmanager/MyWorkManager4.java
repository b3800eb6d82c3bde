/*
 * Worker that reads and logs a "data" input string, then succeeds with a fixed "data" output that
 * WorkInfo observers read and a following chained request gets as input.
 */
package com.bravotra.mn_vip_jetpack_other.workmanager;

import android.content.Context;
import android.util.Log;

import androidx.annotation.NonNull;
import androidx.work.Data;
import androidx.work.Worker;
import androidx.work.WorkerParameters;

public class MyWorkManager4 extends Worker {
    public static final String TAG = MyWorkManager4.class.getSimpleName();

    private Context context;
    private WorkerParameters workerParams;

    public MyWorkManager4(@NonNull Context context, @NonNull WorkerParameters workerParams) {
        super(context, workerParams);
        this.context = context;
        this.workerParams = workerParams;
    }


    /**
     * Runs on WorkManager's background executor; a success result lets the next request in a chain
     * start.
     */
    @NonNull
    @Override
    public Result doWork() {
        Log.e(TAG, "doWork: 后台任务执行了");
        Data inputData = workerParams.getInputData();
        // Holds the upstream worker's output when chained, or null when the request had no input.
        String data = inputData.getString("data");
        Log.e(TAG, "doWork: 接收Activity传递过来的数据:" + data);

        Data.Builder builder = new Data.Builder();
        builder.putString("data", "执行完任务将结果和数据回传给Activity");
        Data outputData = builder.build();

        return Result.success(outputData);
    }
}
