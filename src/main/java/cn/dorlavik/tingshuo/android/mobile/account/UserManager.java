/*
 * Keeps the app's account state in one eagerly built instance: the logged-in user, an
 * auto-registered visitor id and a channel value. init must be called first, because it stores the
 * Context used by the database, the preferences and every task. It then loads or requests the
 * visitor id, restores any saved user and re-authenticates it, and reads the channel. saveUser and
 * logout replace the current user, update the database, notify registered UserListeners and start
 * background tasks. The inner AsyncTasks make network calls on a worker thread and return 0, 1 or
 * 2 to a UI-thread callback that applies the outcome.
 */
package cn.dorlavik.tingshuo.android.mobile.account;

import android.content.Context;
import android.os.AsyncTask;
import android.text.TextUtils;

import cn.dorlavik.tingshuo.android.mobile.bean.DownloadManager;
import cn.dorlavik.tingshuo.android.mobile.db.DBInstance;
import cn.dorlavik.tingshuo.android.mobile.db.DBUser;
import cn.dorlavik.tingshuo.android.mobile.http.Downloader;
import cn.dorlavik.tingshuo.android.mobile.model.ZHResponse;
import cn.dorlavik.tingshuo.android.mobile.model.user.User;
import cn.dorlavik.tingshuo.android.mobile.model.user.UserSetting;
import cn.dorlavik.tingshuo.android.mobile.receiver.PushUploadTask;
import cn.dorlavik.tingshuo.android.mobile.utils.CryptoUtils;
import cn.dorlavik.tingshuo.android.mobile.utils.DeviceUtils;
import cn.dorlavik.tingshuo.android.mobile.utils.StringUtils;

import java.net.URLDecoder;
import java.util.ArrayList;
import java.util.List;

/**
 * <pre>
 * 功能说明： 用户管理
 * </pre>
 */
public class UserManager {
    /**
     * Built at class load with no Context. context stays null until init, and methods that use
     * DBInstance or start tasks rely on init having been called.
     */
    private static UserManager instance = new UserManager();

    private Context context;
    /**
     * Notified in insertion order by notifyLogin and notifyLogout. A listener must not add or
     * remove listeners inside those callbacks, because the for-each over this ArrayList would then
     * throw ConcurrentModificationException.
     */
    private List<UserListener> listeners = new ArrayList<UserListener>();

    /**
     * Never null: it starts as an empty DBUser and is swapped for a new one by clearUser.
     * Logged-in state is judged only by whether its user id is empty.
     */
    private DBUser currentUser = new DBUser();
    /**
     * Empty until a visitor id is read from preferences or received by RegisterTask. getUserId
     * falls back to it whenever no user is logged in.
     */
    private String localUserId; // 默认id为自动注册的用户id
    private String channel;

    private UserManager() {}

    public static UserManager getInstance() {
        return instance;
    }

    /**
     * context is set before the loaders because loadLocalUserId, restoreUser and loadChannel all
     * read it.
     */
    public void init(Context context) {
        this.context = context;
        loadLocalUserId(this.context);
        restoreUser();
        loadChannel();
    }

    private void loadChannel() {
        // Read once in init, so getChannel returns null before that.
        channel = DeviceUtils.getMetaData(context, "UMENG_CHANNEL");
    }

    /**
     * 获取渠道
     * @return
     */
    public String getChannel() {
        return channel;
    }

    /**
     * 是否已登录
     * @return
     */
    public boolean isLoggedIn() {
        return !StringUtils.isEmpty(currentUser.getUser_id());
    }

    /**
     * 获取当前用户
     * @return
     */
    public DBUser getCurrentUser() {
        return currentUser;
    }

    /**
     * 保存用户信息
     * @param user
     */
    public void saveUser(DBUser user) {
        // The passed object itself becomes currentUser, so later changes the caller makes to it
        // show here. It is written to the database before listeners receive onLogin.
        currentUser = user;
        DBInstance.getInstance(context).createDBUser(user);
        notifyLogin();
        if (context != null) {
            // DownloadManager is informed only when init has supplied a context.
            DownloadManager.getInstance(context).onUserLogin();
        }
        // Each save starts a push upload and a SettingsSyncTask, which copies the server's three
        // message options into AppPreferences.
        new PushUploadTask(context).execute();
        new SettingsSyncTask().execute();
    }

    /**
     * 用户退出
     */
    public void logout() {
        // The row is deleted and currentUser reset before onLogout, so getUserId called inside a
        // listener already returns the visitor id.
        clearUser();
        notifyLogout();

        new PushUploadTask(context).execute();
    }

    /**
     * 更新用户信息
     * @param user
     * @return
     */
    public boolean updateUserInfo(DBUser user) {
        // Merge rule: strings are copied only when non-empty, and verify/bind flags only when not
        // -1, so a partly filled DBUser changes just those fields. Gender and birthday bring their
        // isshow flags with them.
        if (!StringUtils.isEmpty(user.getPhone())) {
            currentUser.setPhone(user.getPhone());
        }
        if (!StringUtils.isEmpty(user.getEmail())) {
            currentUser.setEmail(user.getEmail());
        }
        if (!StringUtils.isEmpty(user.getNick_name())) {
            currentUser.setNick_name(user.getNick_name());
        }
        if (!StringUtils.isEmpty(user.getLogo())) {
            currentUser.setLogo(user.getLogo());
        }
        if (!StringUtils.isEmpty(user.getCity())) {
            currentUser.setCity(user.getCity());
        }
        if (!StringUtils.isEmpty(user.getGender())) {
            currentUser.setGender(user.getGender());
            currentUser.setGender_isshow(user.getGender_isshow());
        }
        if (!StringUtils.isEmpty(user.getBirthday())) {
            currentUser.setBirthday(user.getBirthday());
            currentUser.setBirthday_isshow(user.getBirthday_isshow());
        }
        if (user.getIs_verify() != -1) {
            currentUser.setIs_verify(user.getIs_verify());
        }
        if (user.getBind_phone() != -1) {
            currentUser.setBind_phone(user.getBind_phone());
        }
        if (user.getBind_email() != -1) {
            currentUser.setBind_email(user.getBind_email());
        }
        if (user.getBind_sina() != -1) {
            currentUser.setBind_sina(user.getBind_sina());
        }
        if (user.getBind_qq() != -1) {
            currentUser.setBind_qq(user.getBind_qq());
        }
        if (user.getBind_tencent() != -1) {
            currentUser.setBind_tencent(user.getBind_tencent());
        }
        // For this flag 0, not -1, counts as no value, so a 0 in the argument never replaces a
        // stored value.
        if(user.getIs_messenger() != 0) {
            currentUser.setIs_messenger(user.getIs_messenger());
        }
        if (!StringUtils.isEmpty(user.getDou_account())) {
            currentUser.setDou_account(user.getDou_account());
        }
        if (!TextUtils.isEmpty(user.getSeniorStr())) {
            currentUser.setSeniorStr(user.getSeniorStr());
        }
        // Here 1 counts as no value. A city code of 1 in the argument leaves the stored code
        // unchanged, while a code such as 5 replaces it.
        if (user.getMessenger_city_code() != 1) {
            currentUser.setMessenger_city_code(user.getMessenger_city_code());
        }
        // Writes the whole merged currentUser under getUserId(), which is the visitor id when
        // nobody is logged in, and returns the database result.
        return DBInstance.getInstance(context).updateInfo(getUserId(), currentUser);
    }

    /**
     * 获取用户id (登录用户id或游客id)
     * @return
     */
    public String getUserId() {
        if (isLoggedIn()) {
            return currentUser.getUser_id();
        }
        return localUserId;
    }

    /**
     * 添加用户监听器
     * @param listener
     */
    public void addListener(UserListener listener) {
        // Null is ignored. Adding the same listener twice keeps two entries and notifies it twice,
        // and removeListener drops only the first entry.
        if (listener != null) {
            listeners.add(listener);
        }
    }

    /**
     * 移除用户监听器
     * @param listener
     */
    public void removeListener(UserListener listener) {
        if (listener != null) {
            listeners.remove(listener);
        }
    }

    // 通知监听器登录成功
    private void notifyLogin() {
        for (UserListener listener : listeners) {
            listener.onLogin();
        }
    }

    // 通知监听器注销成功
    private void notifyLogout() {
        for (UserListener listener : listeners) {
            listener.onLogout();
        }
    }

    /**
     * 清空用户信息
     */
    private void clearUser() {
        DBInstance.getInstance(context).deleteUserByUserId(currentUser.getUser_id());
        currentUser = new DBUser();
    }

    /**
     * 获取本地用户id
     * @param context
     */
    public void loadLocalUserId(Context context) {
        localUserId = AppPreferences.getLocalUserId(context);
        // 未注册时自动进行注册
        if (StringUtils.isEmpty(localUserId)) {
            // Registration runs asynchronously, so getUserId can return an empty id until
            // RegisterTask finishes. On failure nothing retries until loadLocalUserId is called
            // again.
            new RegisterTask().execute();
        }
    }

    /**
     * 恢复已保存的用户并自动登录
     */
    private void restoreUser() {
        DBUser dbUser = DBInstance.getInstance(context).getDBUser();
        if (dbUser != null) {
            // Restoring sends no onLogin to listeners. With no stored user, the visitor id stays
            // in use.
            currentUser = dbUser;
        } else {
            return ;
        }
        // currentUser is already set here, so the app counts as logged in while LoginTask
        // re-authenticates. A server error clears the user in onLoggedIn.
        new LoginTask().execute();
    }

    /**
     * 用户监听器
     */
    public interface UserListener {
        /**
         * 登录成功
         */
        public void onLogin();
        /**
         * 注销成功
         */
        public void onLogout();
    }

    /**
     * 自动注册任务
     */
    class RegisterTask extends AsyncTask<String, Void, Integer> {
        /**
         * 请求数据, 返回执行结果 (在工作线程)
         * @param params
         * @return 0-成功/1-错误返回/2-非正常错误
         */
        @Override
        protected Integer doInBackground(String... params) {
            return doRegister(params);
        }
        /**
         * 处理执行结果 (在UI线程)
         * @param result 执行结果
         */
        @Override
        protected void onPostExecute(Integer result) {
            onRegistered(result);
        }

        @Override
        protected void onPreExecute() {

        }
        // 实际执行逻辑 (在工作线程)
        protected Integer doRegister(String... params) {
            try {
                Downloader downloader = new Downloader();
                // Code 0 means success and stores the returned id. Any other code returns 1, and
                // any exception, such as a missing data object, returns 2.
                ZHResponse<User> resp = downloader.autoRegist();
                if (resp.getCode() == 0) {
                    // 保存用户id
                    localUserId = resp.getData().getUser_id();
                    // Persisted on the worker thread so the next launch's loadLocalUserId finds an
                    // id and skips registration.
                    AppPreferences.setLocalUserId(context, localUserId);
                } else {
                    return 1;
                }
            } catch (Exception e) {
                e.printStackTrace();
                return 2;
            }
            return 0;
        }
        // 执行结果回调 (在UI线程)
        protected void onRegistered(Integer result) {
            // Only a successful registration triggers a push upload. Results 1 and 2 leave
            // localUserId as it was.
            if (result == 0) {
                // 上传推送
                new PushUploadTask(context).execute();
            }
        }
    }

    /**
     * 自动登录任务 (之前是已登录状态时自动登录)
     */
    class LoginTask extends AsyncTask<String, Void, Integer> {
        /**
         * Snapshot of currentUser taken on the UI thread before the request starts.
         */
        private DBUser loginUser;
        /**
         * Server fields to merge, set only when the response code is 0.
         */
        private DBUser loginInfo;
        /**
         * 请求数据, 返回执行结果 (在工作线程)
         * @param params
         * @return 0-成功/1-错误返回/2-非正常错误
         */
        @Override
        protected Integer doInBackground(String... params) {
            return doLogin(params);
        }
        /**
         * 处理执行结果 (在UI线程)
         * @param result 执行结果
         */
        @Override
        protected void onPostExecute(Integer result) {
            onLoggedIn(result);
        }

        @Override
        protected void onPreExecute() {
            // Taken before doInBackground so onLoggedIn can tell whether saveUser or logout
            // replaced currentUser during the request.
            loginUser = currentUser;
        }
        // 实际执行逻辑 (在工作线程)
        protected Integer doLogin(String... params) {
            try {
                Downloader downloader = new Downloader();
                ZHResponse<User> resp = null;

                // Native accounts log in again with the stored phone and decrypted password. Any
                // other login type uses the stored open platform type, uid and token.
                if (currentUser.getLogin_type() == DBUser.LOGIN_NATIVE) {
                    // 电话登陆
                    String password = CryptoUtils.decrypt(URLDecoder.decode(currentUser.getPwd(), "UTF-8"), "PLACEHOLDER_KEY");
                    resp = downloader.phoneLogin(currentUser.getPhone(), password);
                }
                else {
                    // 第三方登录
                    resp = downloader.openPlatformLogin(currentUser.getOpen_type(), currentUser.getOpen_uid(), currentUser.getOpen_token());
                }
                // 保存用户信息
                if (resp.getCode() == 0) {
                    // The server fields are copied into a fresh DBUser. updateUserInfo then merges
                    // them, so unset values keep what is stored. This merge runs on the UI
                    // thread in onLoggedIn.
                    DBUser user = new DBUser();
                    user.setPhone(resp.getData().getPhone());
                    user.setEmail(resp.getData().getEmail());
                    user.setLogo(resp.getData().getLogo());
                    user.setIs_verify(resp.getData().getIs_verify());
                    user.setNick_name(resp.getData().getNick_name());
                    user.setIs_messenger(resp.getData().getIs_messenger());
                    user.setDou_account(resp.getData().getDou_account());
                    user.setMessenger_city_code(resp.getData().getMessenger_city_code());

                    // Only these eight fields come from the server. Because updateUserInfo skips
                    // empty strings and unset markers, the other stored fields keep their values.
                    loginInfo = user;
                } else {
                    return 1;
                }
            } catch (Exception e) {
                e.printStackTrace();
                return 2;
            }
            return 0;
        }
        // 执行结果回调 (在UI线程)
        protected void onLoggedIn(Integer result) {
            // 上传推送
            new PushUploadTask(context).execute();
            // Push upload runs whatever the outcome. Result 1 (server error) clears the stored
            // user and notifies listeners. Result 2 (exception) keeps the stored user.
            if (result == 0) {
                // Reference check: if saveUser or logout replaced currentUser while the request
                // ran, this older server data is dropped instead of being merged into the new
                // user.
                if (currentUser == loginUser) {
                    updateUserInfo(loginInfo);
                }
            } else if (result == 1) {
                // 登录错误 清除用户
                clearUser();
                // Listeners get onLogout even though restoreUser never sent onLogin for this user.
                notifyLogout();
            }
        }
    }

    /**
     * 同步消息设置任务
     */
    class SettingsSyncTask extends AsyncTask<String, Void, Integer> {
        /**
         * 请求数据, 返回执行结果 (在工作线程)
         * @param params
         * @return 0-成功/1-错误返回/2-非正常错误
         */
        @Override
        protected Integer doInBackground(String... params) {
            return doSync(params);
        }
        /**
         * 处理执行结果 (在UI线程)
         * @param result 执行结果
         */
        @Override
        protected void onPostExecute(Integer result) {
            onSynced(result);
        }

        @Override
        protected void onPreExecute() {

        }
        // 实际执行逻辑 (在工作线程)
        protected Integer doSync(String... params) {
            try {
                Downloader downloader = new Downloader();
                ZHResponse<UserSetting> resp = downloader.getMessageSet();
                if (resp.getCode() == 0) {
                    UserSetting settings = resp.getData();
                    // Any nonzero option counts as enabled: option1 = 2 stores true for new
                    // activity, and 0 stores false. A non-zero response code returns 1 without
                    // touching preferences.
                    AppPreferences.setNewActivity(context, settings.getOption1() != 0);
                    AppPreferences.setNewInteract(context, settings.getOption2() != 0);
                    AppPreferences.setSystemInfo(context, settings.getOption3() != 0);
                } else {
                    return 1;
                }
            } catch (Exception e) {
                e.printStackTrace();
                return 2;
            }
            return 0;
        }
        // 执行结果回调 (在UI线程)
        protected void onSynced(Integer result) {
        }
    }

}
