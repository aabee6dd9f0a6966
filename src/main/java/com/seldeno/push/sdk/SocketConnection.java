/*
 * Manages one TCP connection to the push server. connect fetches the host and port with the stored
 * config URL, app key and secret, then opens the socket with UTF-8 line reader and writer. bind
 * writes the signed request and reads a one-line reply; on success it starts a reader thread and a
 * keepalive thread. The reader updates mLastReaderActive, ignores heartbeat lines, passes others
 * to the packet listener, and acknowledges S3_1 messages when required. The keepalive thread
 * writes heartbeats and reports an error after three silent periods. disconnect stops both loops,
 * closes the streams and drops the listeners.
 */
package com.seldeno.push.sdk;

import android.content.Context;
import android.content.SharedPreferences;
import android.text.TextUtils;

import com.seldeno.push.sdk.bean.BaseResult;
import com.seldeno.push.sdk.bean.BindResult;
import com.seldeno.push.sdk.bean.MessageResult;
import com.seldeno.push.sdk.bean.PushConfigInfo;
import com.seldeno.push.sdk.net.Downloader;
import com.seldeno.push.sdk.util.JsonHelper;
import com.seldeno.push.sdk.util.LogUtil;
import com.google.gson.reflect.TypeToken;

import java.io.BufferedReader;
import java.io.BufferedWriter;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.OutputStreamWriter;
import java.net.InetAddress;
import java.net.Socket;
import java.net.UnknownHostException;

/**
 * Socket连接:<br><br>
 * <p>主要负责:获取推送服务器的地址和端口号并创建socket连接;成功连接到服务器之后，发送签名信息进行绑定;</p>
 * <p>绑定成功后启动消息读取线程和心跳包发送线程。</p>
 */
public class SocketConnection {

    public static final String TAG = "test";
    /**
     * Heartbeat line written by the keepalive thread. The reader skips an identical incoming line
     * instead of parsing it.
     */
    private static final String KEEP_ALIVE_REQUEST = "{\"operation\":\"S2_1\"}";
    /**
     * %d is the message id. Id 42 gives {"operation":"S4_1","message_id":42}.
     */
    private static final String MESSAGE_ACK_RESPONSE= "{\"operation\":\"S4_1\",\"message_id\":%d}";
    private PersistentConnectionListener mConnectionListener;
    private PacketListener mPacketListener;
    private Socket mSocket;
    private BufferedReader mReader;
    private BufferedWriter mWriter;
    private Thread mReaderThread;
    private Thread mKeepAliveThread;
    /**
     * Taken from the bind reply; when true, the reader acknowledges each S3_1 message.
     */
    private boolean mRequiredACK = false;//是否需要给服务器确认信息
    /**
     * Volatile so the reader and keepalive threads see the value disconnect or connect writes from
     * another thread.
     */
    private volatile boolean mIsInterruptThread;//是否中断线程
    /**
     * Written by the reader thread and read by the keepalive thread for its staleness check.
     */
    private volatile long mLastReaderActive;

    /**
     * 根据保存的配置地址、app_key和app_secret获取推送服务器的地址以及端口号，创建到推送服务器的Socket连接
     * @param context 运行环境
     * @param sharedPreferences 保存配置信息的SharedPreferences
     * @throws UnknownHostException
     * @throws IOException
     */
    public void connect(Context context,SharedPreferences sharedPreferences) throws UnknownHostException, IOException {
        //获取推送服务器的连接信息
        Downloader downloader = new Downloader(context);
        BaseResult<PushConfigInfo> connectInfoResult = downloader.
                getPushConfigInfo(sharedPreferences.getString("KEY_PUSH_CONFIGINFO_URL",""),
                sharedPreferences.getString("APP_KEY",""),
                sharedPreferences.getString("APP_SECRET",""));
        // For any other code the method returns without opening a socket or throwing.
        if(connectInfoResult.getCode() == Constants.RESPONSE_CODE_SUCCEED){
            // Reset before opening, so threads started by a later bind can run again after an
            // earlier disconnect set it.
            mIsInterruptThread = false;
            InetAddress inetAddress = InetAddress.getByName(connectInfoResult.getData().getHost());
            // Host lookup and socket creation block, and their failures propagate to the caller as
            // IOException.
            mSocket = new Socket(inetAddress,connectInfoResult.getData().getPort());
            //从Socket中获取输入，输出流
            mReader = new BufferedReader(new InputStreamReader(mSocket.getInputStream(),"UTF-8"));
            mWriter = new BufferedWriter(new OutputStreamWriter(mSocket.getOutputStream(),"UTF-8"));
        }
    }

    /**
     * 设置签名信息，给推送服务器以进行身份验证
     * @param securitySignature 签名信息类
     */
    public void bind(SecuritySignature securitySignature) {
        try{
            // Requires a successful connect first, because the writer and reader are used
            // directly.
            mWriter.write(securitySignature.getRequestParams());
            mWriter.flush();
            // Blocks until the server sends a full line. A null or empty reply is turned into an
            // IOException and reported as a connection error.
            String reponseString = mReader.readLine();
            LogUtil.test("BindTask reader result:"+reponseString);
            if(!TextUtils.isEmpty(reponseString)){
                //解析返回的json字符串
                handleBindResult(reponseString);
            }else{
                throw new IOException("bind readLine is null");
            }
        }catch(IOException e){
            e.printStackTrace();
            if (mConnectionListener != null) {
                // Notify connection error
                mConnectionListener.reConnectionOnError();
            }
        }
    }

    /**
     * 处理获得的绑定结果
     * @param reponseString 服务器的返回结果json字符串
     */
    private void handleBindResult(String reponseString){
        // The packet listener sees the parsed result before the code is checked, so it also
        // receives failed binds.
        BaseResult bindResult = JsonHelper.getResult(reponseString, new TypeToken<BaseResult<BindResult>>(){});
        if(mPacketListener != null){
            mPacketListener.processBindPacket(bindResult);
        }
        if(bindResult.getCode() == Constants.RESPONSE_CODE_SUCCEED){
            //绑定成功
            LogUtil.d(TAG,"bindResult success:");
            // The server decides here whether each pushed message must be acknowledged.
            mRequiredACK = ((BindResult)bindResult.getData()).isRequired_ack();
            //开始启动读取消息线程
            startReaderProcess();
            //开始启动心跳包线程
            startKeepAliveProcess(((BindResult)bindResult.getData()).getHeartbeat_period()*1000);
        }
    }

    /**
     *  初始化读取线程类
     */
    private void startReaderProcess(){
        //创建一条读线程
        Runnable readerRunnable = new ReaderTask();
        mReaderThread = new Thread(readerRunnable);
        mReaderThread.setName("startReaderProcess read message");
        mReaderThread.start();
        // Set before the keepalive thread starts, so its first staleness check measures from this
        // moment and not from an old value.
        mLastReaderActive = System.currentTimeMillis();
    }

    /**
     * 初始化心跳包的发送线程
     *
     * @param delay 心跳间隔（毫秒）
     */
    void startKeepAliveProcess(int delay){
        // The delay is in milliseconds. A heartbeat_period of 60 seconds gives 60000 ms between
        // heartbeats.
        Runnable keepAliveRunable = new KeepAliveTask(delay);
        // The task gets its own thread reference, so its loop ends once a newer keepalive thread
        // replaces mKeepAliveThread.
        mKeepAliveThread = new Thread(keepAliveRunable);
        ((KeepAliveTask)keepAliveRunable).setThread(mKeepAliveThread);
        mKeepAliveThread.setName("SocketConnection Keep Alive");
        mKeepAliveThread.start();
    }

    /**
     * 处理收到的服务器信息
     *
     * @param message 服务器返回的消息结果
     */
    private void handleMessageResult(String message){
        BaseResult messageResult = JsonHelper.getResult(message,new TypeToken<BaseResult<MessageResult>>(){});
        if(mPacketListener != null){
            mPacketListener.processPacket(messageResult);
        }
        // Only S3_1 messages are acknowledged, and only if the bind reply asked for it.
        if("S3_1".equals(messageResult.getOperation())){
            if(mRequiredACK == true){
                LogUtil.d(TAG,"handleMessageResult mRequiredACK=true");
                writerToServer(String.format(MESSAGE_ACK_RESPONSE,((MessageResult)messageResult.getData()).getId()));
            }
        }
    }

    private void writerToServer(String reponseString){
        // A local copy keeps the null check and the write on the same object even if disconnect
        // clears mWriter. Locking it keeps reader-thread acks and keepalive heartbeats from
        // interleaving.
        BufferedWriter writer = mWriter;
        if (writer == null) {
            return;
        }
        synchronized (writer){
            try{
                writer.write(reponseString);
                // Write errors are swallowed. A dead link is noticed by the reader or by the
                // staleness check.
                writer.flush();
            }catch(Exception e){

            }
        }
    }

    /**
     * 断开到服务器的Socket连接
     */
    public void disconnect() {
        LogUtil.d(TAG, "SocketConnection disconnect");
        // Set first so both thread loops exit at their next check. Closing the reader closes the
        // socket input, so a readLine blocked in ReaderTask throws.
        mIsInterruptThread = true;
        // Close all the connections
        if (mReader != null) {
            try {
                mReader.close();
            } catch (Throwable ignore) { /* ignore */
            }
            mReader = null;
        }
        if (mWriter != null) {
            try {
                mWriter.close();
            } catch (Throwable ignore) { /* ignore */
            }
            mWriter = null;
        }
        if (mSocket != null) {
            try {
                mSocket.close();
            } catch (Exception e) { /* ignore */
            }
            mSocket = null;
        }
        // Listeners are dropped so threads still ending do not trigger callbacks. A reused
        // instance needs its listeners added again.
        if (mConnectionListener != null) {
            mConnectionListener = null;
        }
        if (mPacketListener != null) {
            mPacketListener = null;
        }
        LogUtil.d(TAG, "SocketConnection disconnect over");
    }

    /**
     * 给当前连接添加一个重连监听器
     *
     * @param connectionListener
     */
    public void addConnectionListener(PersistentConnectionListener connectionListener) {
        this.mConnectionListener = connectionListener;
    }

    /**
     * 给当前socket添加一个监听器
     *
     * @param packetListener
     */
    public void addPacketListener(PacketListener packetListener) {
        this.mPacketListener = packetListener;
    }

    /**
     * 判断当前连接是否建立
     *
     * @return 正常连接上即{@code true},否则{@code false}
     */
    public boolean isConnected() {
        // True from socket creation until close; a peer that silently drops is not detected here.
        return mSocket != null && mSocket.isConnected() && !mSocket.isClosed();
    }

    /**
     * 用于创建心跳包发送类任务
     */
    private class KeepAliveTask implements Runnable {

        private int delay;
        private Thread thread;
        private int maxWriterAndReaderDif;

        public KeepAliveTask(int delay) {
            super();
            this.delay = delay;
            // The silence limit is three heartbeat periods. A delay of 60000 ms allows 180000 ms
            // without any line read.
            this.maxWriterAndReaderDif = delay*3;
        }

        protected void setThread(Thread thread) {
            this.thread = thread;
        }

        @Override
        public void run() {
            // 只有当前的心跳线程继续运行
            while (!mIsInterruptThread && isConnected() && mKeepAliveThread == thread) {
                // Each pass sends the heartbeat first and then checks how long ago a line last
                // arrived.
                writerToServer(KEEP_ALIVE_REQUEST);
                // Reports an error on every pass while silence exceeds the limit. The loop itself
                // keeps running.
                if (System.currentTimeMillis() - mLastReaderActive > maxWriterAndReaderDif) {
                    LogUtil.e(TAG, "maxWriterAndReaderDif >" + maxWriterAndReaderDif);
                    if (mConnectionListener != null) {
                        // Notify connection error
                        mConnectionListener.reConnectionOnError();
                    }
                }
                try {
                    // An interrupt only cuts the sleep short. The loop ends only through the flag,
                    // a lost connection or thread replacement.
                    Thread.sleep(delay);
                } catch (final InterruptedException e) {
                    //do nothing
                }
            }
        }
    }

    /**
     * 用于创建消息读取类任务
     */
    private class ReaderTask implements Runnable {

        public ReaderTask() { super(); }

        @Override
        public void run() {
            String message;
            // The loop stops when disconnect sets the flag or the socket closes.
            while (!mIsInterruptThread && isConnected()) {
                try {
                    //阻塞
                    message = mReader.readLine();
                    LogUtil.d(TAG,"ReaderTask read:" + message);
                    // A null line means end of stream, and it is treated like an empty line as an
                    // I/O error.
                    if(!TextUtils.isEmpty(message)){
                        // Any non-empty line, including echoed heartbeats, counts as server
                        // activity for the keepalive check.
                        mLastReaderActive = System.currentTimeMillis();
                        if(!message.equals(KEEP_ALIVE_REQUEST)){
                            //处理服务器返回结果
                            handleMessageResult(message);
                        }
                    }else{
                        throw new IOException("ReaderTask readLine is null");
                    }
                } catch (IOException e) {
                    e.printStackTrace();
                    // The loop keeps running after the report; only the flag or a closed socket
                    // ends it.
                    if (mConnectionListener != null) {
                        // Notify connection error
                        mConnectionListener.reConnectionOnError();
                    }
                }
            }
        }
    }
}
