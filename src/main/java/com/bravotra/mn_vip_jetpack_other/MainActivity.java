/*
 * Schedules background work with WorkManager in four ways: a single request carrying input data, a
 * chain of four requests, a periodic request, and a request that waits for a network. Where a
 * method watches progress, it registers a LiveData observer for the request id before enqueueing,
 * so each state change and the final output are logged while the activity is started. The workers
 * log their input and return a "data" string as output.
 */
package com.bravotra.mn_vip_jetpack_other;

import android.os.Build;
import android.os.Bundle;
import android.util.Log;
import android.view.View;

import androidx.annotation.RequiresApi;
import androidx.appcompat.app.AppCompatActivity;
import androidx.lifecycle.Observer;
import androidx.work.Constraints;
import androidx.work.Data;
import androidx.work.NetworkType;
import androidx.work.OneTimeWorkRequest;
import androidx.work.PeriodicWorkRequest;
import androidx.work.WorkInfo;
import androidx.work.WorkManager;

import com.bravotra.mn_vip_jetpack_other.workmanager.MyWorkManager;
import com.bravotra.mn_vip_jetpack_other.workmanager.MyWorkManager2;
import com.bravotra.mn_vip_jetpack_other.workmanager.MyWorkManager3;
import com.bravotra.mn_vip_jetpack_other.workmanager.MyWorkManager4;
import com.bravotra.mn_vip_jetpack_other.workmanager.MyWorkManager5;

import java.util.concurrent.TimeUnit;

public class MainActivity extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);
    }

    /**
     * The "data" input goes to MyWorkManager, which logs it and returns its own "data" string,
     * shown here through WorkInfo output. Until SUCCEEDED the output is empty, so getString yields
     * null and the first log prints "null" for ENQUEUED and RUNNING.
     */
    public void test(View view) {
        Data.Builder builder = new Data.Builder();
        builder.putString("data", "提供给manager的数据");
        Data sendData = builder.build();
        OneTimeWorkRequest oneRequest = new OneTimeWorkRequest.Builder(MyWorkManager.class)
                .setInputData(sendData)
                .build();
        // Observing before enqueue keeps the first ENQUEUED state from being missed; the observer
        // is bound to this activity's lifecycle and dropped when it is destroyed.
        WorkManager.getInstance(this)
                .getWorkInfoByIdLiveData(oneRequest.getId())
                .observe(this, new Observer<WorkInfo>() {
                    @Override
                    public void onChanged(WorkInfo workInfo) {
                        Log.e(MyWorkManager.TAG, "Activity取到了任务回传的数据: " + workInfo.getOutputData().getString("data"));
                        Log.e(MyWorkManager.TAG, "执行状态：" + workInfo.getState().name());
                        // SUCCEEDED, FAILED and CANCELLED all count as finished.
                        if (workInfo.getState().isFinished()) {
                            Log.e(MyWorkManager.TAG, "执行状态：isFinished=true 后台任务已经完成了...");
                        }
                    }
                });
        WorkManager.getInstance(this).enqueue(oneRequest);
    }

    /**
     * Each request starts only after the one before it succeeds, and if one fails the rest fail
     * too. With the default input merger each worker's output becomes the next one's input:
     * MyWorkManager2 gets no input and logs null, while MyWorkManager3 logs the string
     * MyWorkManager2 returned.
     */
    public void test2(View view) {
        OneTimeWorkRequest oneTimeWorkRequest2 = new OneTimeWorkRequest.Builder(MyWorkManager2.class).build();
        OneTimeWorkRequest oneTimeWorkRequest3 = new OneTimeWorkRequest.Builder(MyWorkManager3.class).build();

        OneTimeWorkRequest oneTimeWorkRequest4 = new OneTimeWorkRequest.Builder(MyWorkManager4.class).build();
        OneTimeWorkRequest oneTimeWorkRequest5 = new OneTimeWorkRequest.Builder(MyWorkManager5.class).build();

        WorkManager.getInstance(this)
                .beginWith(oneTimeWorkRequest2)
                .then(oneTimeWorkRequest3)
                .then(oneTimeWorkRequest4)
                .then(oneTimeWorkRequest5)
                .enqueue();
    }

    public void test3(View view) {
        // WorkManager raises the repeat interval to its minimum of 15 minutes, so the 20 seconds
        // here gives runs no closer together than that.
        PeriodicWorkRequest periodicWorkRequest = new PeriodicWorkRequest.Builder(MyWorkManager2.class, 20, TimeUnit.SECONDS).build();
        WorkManager.getInstance(this).getWorkInfoByIdLiveData(periodicWorkRequest.getId()).observe(this, new Observer<WorkInfo>() {
            @Override
            public void onChanged(WorkInfo workInfo) {
                Log.d(MyWorkManager2.TAG, "状态：" + workInfo.getState().name());
                // Periodic work returns to ENQUEUED after each run instead of finishing, so this
                // branch is reached once the work is cancelled.
                if (workInfo.getState().isFinished()) {
                    Log.d(MyWorkManager2.TAG, "状态：isFinished=true 后台任务已经完成了...");
                }
            }
        });
        WorkManager.getInstance(this).enqueue(periodicWorkRequest);
    }

    @RequiresApi(api = Build.VERSION_CODES.M)
    public void test4(View view) {
        // The request stays ENQUEUED until a connected network is available, then runs.
        Constraints myConstraints = new Constraints.Builder()
                .setRequiredNetworkType(NetworkType.CONNECTED) // 网络链接
                .build();

        // 设置请求数据
        Data.Builder builder = new Data.Builder();
        builder.putString("data", "提供给manager的数据");
        Data sendData = builder.build();

        OneTimeWorkRequest request = new OneTimeWorkRequest.Builder(MyWorkManager2.class)
                .setConstraints(myConstraints)
                .setInputData(sendData)
                .build();
        // 监听任务执行
        WorkManager.getInstance(this).getWorkInfoByIdLiveData(request.getId()).observe(this, new Observer<WorkInfo>() {
            @Override
            public void onChanged(WorkInfo workInfo) {
                Log.e(MyWorkManager2.TAG, "Activity取到了任务回传的数据: " + workInfo.getOutputData().getString("data"));
                // The thread name shows where the callback runs; LiveData calls observers on the
                // main thread.
                Log.d(MyWorkManager2.TAG, "状态：" + workInfo.getState().name() + Thread.currentThread().getName());
                if (workInfo.getState().isFinished()) {
                    Log.d(MyWorkManager2.TAG, "状态：isFinished=true 后台任务已经完成了...");
                }
            }
        });
        WorkManager.getInstance(this).enqueue(request);
    }

}
