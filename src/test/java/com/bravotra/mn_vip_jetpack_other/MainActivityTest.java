/*
 * Drives MainActivity's four buttons under Robolectric and checks WorkManager's effects only
 * through logged lines. Each test taps a button and then polls ShadowLog for tagged messages while
 * pumping the main looper, because work runs on WorkManager's threads and state reaches the
 * activity through LiveData. setUp must start androidx.startup before the activity is built so
 * WorkManager exists, and tearDown must reset the static singletons so each test gets a fresh
 * WorkManager. The state helper reads the request tagged with MyWorkManager2's class name.
 */
package com.bravotra.mn_vip_jetpack_other;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkCapabilities;
import android.net.NetworkInfo;
import android.os.Looper;
import android.widget.Button;

import androidx.startup.AppInitializer;
import androidx.startup.InitializationProvider;
import androidx.work.WorkInfo;
import androidx.work.WorkManager;
import androidx.work.impl.WorkManagerImpl;
import androidx.work.impl.constraints.trackers.Trackers;

import com.bravotra.mn_vip_jetpack_other.workmanager.MyWorkManager2;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowNetworkCapabilities;
import org.robolectric.shadows.ShadowNetworkInfo;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {

    /**
     * INPUT is what a single tapped request delivers to its worker, OUTPUT what a worker hands on,
     * and RECEIVED the prefix a worker logs before the input it got; log lines are matched against
     * these exactly.
     */
    private static final String INPUT = "提供给manager的数据";
    private static final String OUTPUT = "执行完任务将结果和数据回传给Activity";
    private static final String RECEIVED = "doWork: 接收Activity传递过来的数据:";

    private MainActivity activity;

    @Before
    public void setUp() {
        // Android starts the manifest's providers before any activity; Robolectric leaves that to the test.
        Robolectric.setupContentProvider(InitializationProvider.class, "com.bravotra.mn_vip_jetpack_other.androidx-startup");
        activity = Robolectric.buildActivity(MainActivity.class).setup().get();
    }

    @After
    public void tearDown() throws Exception {
        // These singletons outlive Robolectric's per-test Application.
        clear(AppInitializer.class, "sInstance");
        clear(WorkManagerImpl.class, "sDefaultInstance");
        clear(WorkManagerImpl.class, "sDelegatedInstance");
        // Drops the cached constraint trackers so the next test's WorkManager builds new ones from
        // its own context, keeping network state set in one test out of the next.
        Trackers.setInstance(null);
    }

    @Test
    public void mainScreenShowsFourLabelledButtonsUnderAppCompat() {
        // A non-null support action bar shows the activity runs under an AppCompat theme with an
        // action bar.
        assertNotNull(activity.getSupportActionBar());
        for (int id : new int[]{R.id.test, R.id.test2, R.id.test3, R.id.test4}) {
            Button button = activity.findViewById(id);
            // Each of the four buttons the other tests tap must show text and have a click
            // handler.
            assertFalse(button.getText().toString().isEmpty());
            assertTrue(button.hasOnClickListeners());
        }
    }

    @Test
    public void oneTimeWorkRunsWithInputAndReportsItsOutput() throws Exception {
        activity.findViewById(R.id.test).performClick();
        // Waiting for the finished line means every check below reads a complete log.
        waitFor("MyWorkManager", "执行状态：isFinished=true 后台任务已经完成了...");

        assertEquals(List.of(RECEIVED + INPUT), messages("MyWorkManager", RECEIVED));
        // LiveData hands on only the latest state, so ENQUEUED and RUNNING may pass unseen here.
        List<String> states = messages("MyWorkManager", "执行状态：");
        // The finished message shares the state prefix and comes last, so the line just before it
        // must be the SUCCEEDED state.
        assertEquals("执行状态：SUCCEEDED", states.get(states.size() - 2));
        assertEquals(1, messages("MyWorkManager", "Activity取到了任务回传的数据: " + OUTPUT).size());

        // Each tap is a new request.
        activity.findViewById(R.id.test).performClick();
        // A second RECEIVED line shows that a finished earlier request does not stop a new one
        // from running.
        waitUntil(() -> messages("MyWorkManager", RECEIVED).size() == 2);
    }

    @Test
    public void chainRunsInOrderHandingEachOutputOn() throws Exception {
        activity.findViewById(R.id.test2).performClick();
        // MyWorkManager5 runs last, so its line means all four workers have run.
        waitFor("MyWorkManager5", RECEIVED + OUTPUT);

        List<String> runs = new ArrayList<>();
        // Scans the log across all tags in order, so the list records both which worker ran and
        // the order they ran in.
        for (ShadowLog.LogItem item : ShadowLog.getLogs()) {
            if (item.msg.startsWith(RECEIVED)) {
                runs.add(item.tag + " " + item.msg.substring(RECEIVED.length()));
            }
        }
        // The first worker gets no input and logs "null"; every later one logs OUTPUT, so each
        // worker's output becomes the next one's input.
        assertEquals(List.of("MyWorkManager2 null", "MyWorkManager3 " + OUTPUT, "MyWorkManager4 " + OUTPUT,
                "MyWorkManager5 " + OUTPUT), runs);
    }

    @Test
    public void periodicWorkRunsItsFirstPeriodAndIsEnqueuedAgain() throws Exception {
        activity.findViewById(R.id.test3).performClick();
        waitFor("MyWorkManager2", RECEIVED + "null");
        // Requiring both the ENQUEUED state and its logged line shows the first period ran and the
        // request went back to waiting instead of finishing.
        waitUntil(() -> state() == WorkInfo.State.ENQUEUED && messages("MyWorkManager2", "状态：ENQUEUED").size() > 0);
        // 25 rounds of at least 20 ms give about half a second for a second run or a finished
        // state to appear; the checks below show neither did.
        settle(25);
        assertEquals(WorkInfo.State.ENQUEUED, state());
        assertEquals(1, messages("MyWorkManager2", RECEIVED).size());
        assertTrue(messages("MyWorkManager2", "状态：isFinished").isEmpty());
    }

    @Test
    public void networkWorkWaitsForAValidatedNetwork() throws Exception {
        activity.findViewById(R.id.test4).performClick();
        waitUntil(() -> messages("MyWorkManager2", "状态：ENQUEUED").size() == 1);
        // About a second with no network: the request must stay ENQUEUED and its worker must not
        // run.
        settle(50);
        assertTrue(messages("MyWorkManager2", RECEIVED).isEmpty());
        assertEquals(WorkInfo.State.ENQUEUED, state());

        ConnectivityManager cm = (ConnectivityManager) RuntimeEnvironment.getApplication().getSystemService(Context.CONNECTIVITY_SERVICE);
        // Gives the emulated device a connected Wi-Fi network whose capabilities include internet
        // and validation, which the constraint waits for.
        shadowOf(cm).setActiveNetworkInfo(ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.CONNECTED,
                ConnectivityManager.TYPE_WIFI, 0, true, NetworkInfo.State.CONNECTED));
        NetworkCapabilities capabilities = ShadowNetworkCapabilities.newInstance();
        shadowOf(capabilities).addTransportType(NetworkCapabilities.TRANSPORT_WIFI);
        shadowOf(capabilities).addCapability(NetworkCapabilities.NET_CAPABILITY_INTERNET);
        shadowOf(capabilities).addCapability(NetworkCapabilities.NET_CAPABILITY_VALIDATED);
        shadowOf(cm).setNetworkCapabilities(cm.getActiveNetwork(), capabilities);
        // Calling each registered callback directly is what tells WorkManager's network tracker
        // that the capabilities changed.
        for (ConnectivityManager.NetworkCallback callback : shadowOf(cm).getNetworkCallbacks()) {
            callback.onCapabilitiesChanged(cm.getActiveNetwork(), capabilities);
        }

        waitFor("MyWorkManager2", "状态：isFinished=true 后台任务已经完成了...");
        assertEquals(List.of(RECEIVED + INPUT), messages("MyWorkManager2", RECEIVED));
        assertEquals(1, messages("MyWorkManager2", "Activity取到了任务回传的数据: " + OUTPUT).size());
        assertEquals(1, messages("MyWorkManager2", "状态：SUCCEEDED").size());
    }

    private WorkInfo.State state() {
        try {
            // Requests are tagged with their worker's class name by default, so this finds the
            // MyWorkManager2 request the test enqueued; only the first match is read.
            return WorkManager.getInstance(activity).getWorkInfosByTag(MyWorkManager2.class.getName()).get().get(0).getState();
        } catch (Exception e) {
            // Wrapping the checked exceptions lets the helper be called from BooleanSupplier
            // lambdas.
            throw new AssertionError(e);
        }
    }

    /**
     * Collects, in log order, the messages logged under the tag that start with the prefix.
     */
    private static List<String> messages(String tag, String prefix) {
        List<String> messages = new ArrayList<>();
        for (ShadowLog.LogItem item : ShadowLog.getLogsForTag(tag)) {
            if (item.msg.startsWith(prefix)) {
                messages.add(item.msg);
            }
        }
        return messages;
    }

    private static void waitFor(String tag, String message) throws InterruptedException {
        // The message is both the prefix and the value looked for, so only an exact line counts.
        waitUntil(() -> messages(tag, message).contains(message));
    }

    /** Work runs on WorkManager's own threads; LiveData delivers on the main looper. */
    public static void waitUntil(java.util.function.BooleanSupplier done) throws InterruptedException {
        // Ten-second limit; each round pumps the main looper and sleeps 20 ms, so there are at
        // most about 500 checks before the assertion fails.
        long end = System.currentTimeMillis() + 10_000;
        while (!done.getAsBoolean()) {
            assertTrue("timed out", System.currentTimeMillis() < end);
            idle();
        }
    }

    /** Gives background work that should not happen the time to show itself. */
    private static void settle(int rounds) throws InterruptedException {
        for (int i = 0; i < rounds; i++) {
            idle();
        }
    }

    private static void idle() throws InterruptedException {
        // Runs queued main-looper tasks such as LiveData deliveries, then sleeps so WorkManager's
        // threads can move on.
        shadowOf(Looper.getMainLooper()).idle();
        Thread.sleep(20);
    }

    private static void clear(Class<?> owner, String name) throws Exception {
        Field field = owner.getDeclaredField(name);
        field.setAccessible(true);
        // The receiver is null because the fields are static.
        field.set(null, null);
    }
}
