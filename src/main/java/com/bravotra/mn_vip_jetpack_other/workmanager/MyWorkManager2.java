/*
 * Worker with the same behavior as MyWorkManager: logs any "data" input string and succeeds with a
 * fixed "data" output, passed to observers or to the next request in a chain.
 */
package com.bravotra.mn_vip_jetpack_other.workmanager;

import android.content.Context;
import android.util.Log;

import androidx.annotation.NonNull;
import androidx.work.Data;
import androidx.work.Worker;
import androidx.work.WorkerParameters;

public class MyWorkManager2 extends Worker {
    public static final String TAG = MyWorkManager2.class.getSimpleName();

    private Context context;
    private WorkerParameters workerParams;

    public MyWorkManager2(@NonNull Context context, @NonNull WorkerParameters workerParams) {
        super(context, workerParams);
        this.context = context;
        this.workerParams = workerParams;
    }


    /**
     * Runs off the main thread; under a periodic request each success puts the work back to
     * ENQUEUED for the next period.
     */
    @NonNull
    @Override
    public Result doWork() {
        Log.e(TAG, "doWork: 后台任务执行了");
        Data inputData = workerParams.getInputData();
        // Null for requests built without input data, which the log then prints as "null".
        String data = inputData.getString("data");
        Log.e(TAG, "doWork: 接收Activity传递过来的数据:" + data);

        Data.Builder builder = new Data.Builder();
        builder.putString("data", "执行完任务将结果和数据回传给Activity");
        Data outputData = builder.build();

        return Result.success(outputData);
    }
}
