/*
 * Worker that logs its "data" input string and succeeds with a fixed "data" output string,
 * readable through WorkInfo by any observer.
 */
package com.bravotra.mn_vip_jetpack_other.workmanager;

import android.content.Context;
import android.util.Log;

import androidx.annotation.NonNull;
import androidx.work.Data;
import androidx.work.Worker;
import androidx.work.WorkerParameters;

public class MyWorkManager5 extends Worker {
    public static final String TAG = MyWorkManager5.class.getSimpleName();

    private Context context;
    private WorkerParameters workerParams;

    public MyWorkManager5(@NonNull Context context, @NonNull WorkerParameters workerParams) {
        super(context, workerParams);
        this.context = context;
        this.workerParams = workerParams;
    }


    /**
     * Runs on a background thread; as the last request in a chain, its output goes to no later
     * worker.
     */
    @NonNull
    @Override
    public Result doWork() {
        Log.e(TAG, "doWork: 后台任务执行了");
        Data inputData = workerParams.getInputData();
        // Null when no "data" key was supplied; chained after another worker it is that worker's
        // output string.
        String data = inputData.getString("data");
        Log.e(TAG, "doWork: 接收Activity传递过来的数据:" + data);

        Data.Builder builder = new Data.Builder();
        builder.putString("data", "执行完任务将结果和数据回传给Activity");
        Data outputData = builder.build();

        return Result.success(outputData);
    }
}
