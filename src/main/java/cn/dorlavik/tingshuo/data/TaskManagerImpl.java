/*
 * Runs numbered background commands for the application on a fixed-size thread pool. A caller
 * passes a command code and an optional Bundle to submitTask. That call wraps them in a
 * TaskRunnable, the pool runs it, and onCommand dispatches to one handler per command. The
 * handlers copy packaged asset files into the app data directory when they are missing, fetch
 * version data and broadcast the reply, register and upload user and push ids, and send a stored
 * status and post the outcome as a notice. Tasks may run in parallel and in any order, so no
 * handler can rely on another having finished.
 */
package cn.dorlavik.tingshuo.data;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;

import cn.dorlavik.tingshuo.TSApplication;
import cn.dorlavik.tingshuo.api.PushServiceApi;
import cn.dorlavik.tingshuo.api.StationTopicApi;
import cn.dorlavik.tingshuo.api.UserServiceApi;
import cn.dorlavik.tingshuo.db.StatusDao;
import cn.dorlavik.tingshuo.http.QHttpClient;
import cn.dorlavik.tingshuo.info.JsonStatusInfo;
import cn.dorlavik.tingshuo.util.AppConfig;
import cn.dorlavik.tingshuo.util.FileUtil;

import java.io.File;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * Application级别维护的异步任务处理
 */

public class TaskManagerImpl implements TaskManager {
    private final static String TAG = "TaskManager";
    /**
     * The one pool that both submitTask overloads feed; it is created in the constructor.
     */
    private ExecutorService execSvc = null;

    private Context context;
    public TaskManagerImpl(Context ctx) {
        this.context = ctx;

        int cpuNums = Runtime.getRuntime().availableProcessors();
        // One thread per available processor. On a 4-core device at most 4 commands run at once,
        // and later ones wait in the pool's queue.
        execSvc = Executors.newFixedThreadPool(cpuNums);
    }

    /**
     * Carries one command code and its Bundle from the submitting thread to a pool thread.
     */
    private class TaskRunnable implements Runnable {
        private Bundle bundle = null;
        private int command;

        public TaskRunnable(int type, Bundle bundle){
            this.command = type;
            this.bundle = bundle;
        }

        @Override
        public void run() {
            // submit keeps a task's exception inside a Future that is discarded here. Without this
            // catch a failure would go unseen; with it, the failure is printed and logged.
            try {
                onCommand(command, bundle);
            }catch(Exception e){
                e.printStackTrace();
                Log.e(TAG, "task run exception!!!");
            }
        }
    }

    /**
     * Commands with no case fall to default and are ignored. Each handler runs on the calling
     * thread, so a direct call blocks until that handler returns.
     */
    public void onCommand(int command, Bundle bundle) {
        switch (command)
        {
            case Constants.COMMAND_MOVE_TTS_RES:
            {
                onCommandMoveTtsResource();
                break;
            }

            case Constants.COMMAND_MOVE_ADCODE_DB:
            {
                onCommandMoveADCodeDB();
                break;
            }

            case Constants.COMMAND_UPDATEVERSION:
            {
                onCommandUpdateVersion();
                break;
            }

            case Constants.COMMAND_GET_USERID:
            {
                onCommandGetUserid();
                break;
            }

            case Constants.COMMAND_SENT_STATUS:
            {
                onCommandSentStatus(bundle);
                break;
            }

            case Constants.COMMAND_UPLOAD_DEVICEID:
            {
                onCommandUploadDeviceId();
                break;
            }

            default:
            {
                break;
            }
        }
    }

    public void onCommandMoveTtsResource() {
        File t_file = new File("/data/data/cn.dorlavik.tingshuo.android.mobile/tts/Resource.irf");
        // The copy is skipped once the resource file exists, so repeating the command after a
        // successful copy does nothing.
        if (!t_file.exists()) {
            Log.d(TAG, "move tts resource from assets to app's data");
            FileUtil.copyAssetFileToAnywhere(context,
                    "Resource.irf.zip",
                    "/data/data/cn.dorlavik.tingshuo.android.mobile/tts",
                    true);
        }
    }

    public void onCommandMoveADCodeDB() {
        File DBfile = new File("/data/data/cn.dorlavik.tingshuo.android.mobile/databases/adcode.db");
        // Same guard as for the TTS resource. ADCodeDao later reads an adcode table from a
        // database of this name, and ADCodeDBHelper never creates that table itself.
        if (!DBfile.exists()) {
            Log.d(TAG, "move adcode.db.zip from assets to app's databases");
            FileUtil.copyAssetFileToAnywhere(context,
                    "adcode.db.zip",
                    "/data/data/cn.dorlavik.tingshuo.android.mobile/databases",
                    true);
        }
    }

    /**
     * Blocks on an HTTP GET and reports the outcome only through a broadcast, which receivers get
     * only if they hold HTTP_RESPONSE_PERMISSION.
     */
    public void onCommandUpdateVersion() {
        StringBuilder sb = new StringBuilder();
        sb.append("https://api.example/v2/index.php/spversion/index?");
        sb.append("format=json");
        sb.append("&hardwaretype=phone");
        final String verUrl = sb.toString();

        QHttpClient dataClient = new QHttpClient();
        try {
            final String response = dataClient.httpGet(verUrl);

            // Success broadcast: the command code plus the raw response text.
            Bundle bundle = new Bundle();
            bundle.putInt("command", Constants.COMMAND_UPDATEVERSION);
            bundle.putString("response", response);

            Intent intent = new Intent("cn.dorlavik.tingshuo.http.response");
            intent.putExtras(bundle);
            context.sendBroadcast(intent, Constants.HTTP_RESPONSE_PERMISSION);

        } catch (Exception e) {
            e.printStackTrace();

            // Failure broadcast: the command code plus exception=true and no response, so
            // receivers tell the two cases apart by that flag.
            Intent intent = new Intent("cn.dorlavik.tingshuo.http.response");
            intent.putExtra("command", Constants.COMMAND_UPDATEVERSION);
            intent.putExtra("exception", true);
            context.sendBroadcast(intent, Constants.HTTP_RESPONSE_PERMISSION);
        }
    }

    public void onCommandGetUserid() {
        AppConfig appconfig = AppConfig.getInstance(this.context);

        String userid_sspace = appconfig.getUserid();
        // A new id is requested only when none is stored, and an empty result from registration
        // leaves the config unchanged. The device-id upload after this block runs either way and
        // does nothing unless both static AppConfig ids are non-empty.
        if (userid_sspace == null || "".endsWith(userid_sspace)) {
            //申请userid
            UserServiceApi c_usrsvc = new UserServiceApi();
            String userid = c_usrsvc.register_usrid();
            if (!TextUtils.isEmpty(userid)) {
                appconfig.setUserid(userid);
                appconfig.saveAppConfig();
            }
        }
        
        //上传userid对应的clientid
        onCommandUploadDeviceId();
    }

    public void onCommandSentStatus(Bundle bundle) {
        // Bundle.getLong gives 0 when the key is absent.
        long localid = bundle.getLong("local_status_id");
        StatusDao dao = new StatusDao();

        JsonStatusInfo statusInfo = dao.getStatus(Long.toString(localid));
        // A status that is no longer marked unsent stops here and is not sent again.
        if (!statusInfo.isNotSent()) {
            return;
        }

        StationTopicApi api = new StationTopicApi();
        // The server id comes from the "status_id" entry of the map that sendStationTopic returns;
        // an empty or missing value counts as failure.
        String statusid = api.sendStationTopic(AppConfig.user_id, statusInfo).get("status_id");

        // Both outcomes are posted as notice 1102. Success carries the local id in param1 and the
        // server id in param2; failure carries the API's error code and reason.
        if (!TextUtils.isEmpty(statusid)) {
            NoticeBase success = new NoticeBase();
            success.param1 = Long.toString(localid);
            success.param2 = statusid;
            TSApplication.getNoticeManager().postNotice(1102, success);
        } else {
            NoticeBase failed = new NoticeBase();
            failed.code = api.getErrorCode();
            failed.reason = api.getErrorReason();
            TSApplication.getNoticeManager().postNotice(1102, failed);
        }
    }

    public void onCommandUploadDeviceId() {
        // Skips silently unless both the user id and the push client id are set.
        if(!TextUtils.isEmpty(AppConfig.user_id) && !TextUtils.isEmpty(AppConfig.push_clientid)) {
            PushServiceApi api = new PushServiceApi();
            int ret = api.uploadPushDeviceId(AppConfig.user_id, AppConfig.push_clientid, "2");
            Log.d(TAG, "upload push deviceid, ret" + ret);
        }
    }

    @Override
    public void submitTask(int command) {
        // A fresh Bundle holding only the command code. Handlers that read other keys, such as
        // onCommandSentStatus, need the overload that takes a Bundle.
        Bundle bundle = new Bundle();
        bundle.putInt("command", command);

        Runnable task = new TaskRunnable(command, bundle);
        execSvc.submit(task);
    }

    @Override
    public void submitTask(int command, Bundle bundle) {
        // Writes into the caller's Bundle, which must not be null, and overwrites any "command"
        // key already in it.
        bundle.putInt("command", command);

        Runnable task = new TaskRunnable(command, bundle);
        execSvc.submit(task);
    }
}
