/*
 * Adds a comment off the main thread and reports a code and the created Comment to a listener.
 * postComment reads seven positional params, sends them and keeps the returned Comment on success.
 * onPostExecute passes the result and that field to the listener through notifyResult.
 */
package cn.dorlavik.tingshuo.android.mobile.task.comment;

import android.os.AsyncTask;

import cn.dorlavik.tingshuo.android.mobile.http.Downloader;
import cn.dorlavik.tingshuo.android.mobile.model.ZHResponse;
import cn.dorlavik.tingshuo.android.mobile.model.map.Comment;

/**
 * @Title: AddCommentTask.java
 * @Package cn.dorlavik.tingshuo.android.mobile.task.comment
 */
public class AddCommentTask extends AsyncTask<String, Void, Integer> {

    private AddCommentListener listener;

    Comment comment;

    public AddCommentTask(AddCommentListener listener) {
        this.listener = listener;
    }

    @Override
    protected Integer doInBackground(String... params) {
        return postComment(params);
    }

    @Override
    protected void onPostExecute(Integer result) {
        notifyResult(result);
    }

    protected Integer postComment(String... params) {
        try {
            Downloader downloader = new Downloader();
            // The expected order is cityId, type, id, content, commentId, atInfo, extInfo. These
            // reads are inside the try, so fewer than seven params gives code 2.
            String cityId = params[0];
            String type = params[1];
            String id = params[2];
            String content = params[3];
            String commentId = params[4];
            String atInfo = params[5];
            String extInfo = params[6];
            // Note that commentId is passed before content here, which is not the order the params
            // arrive in.
            ZHResponse<Comment> response = downloader.addComment(
                    cityId, type, id, commentId, content, atInfo, extInfo);
            if (response.getCode() == 0) {
                comment = response.getData();
                return 0;
            } else if (response.getCode() == -11) {
                return -11;
            } else if (response.getCode() == -12) {
                return -12;
            }
            return 1;
        } catch (Exception e) {
            return 2;
        }
    }

    protected void notifyResult(Integer result) {
        if (null != listener) {
            listener.onResult(result, comment);
        }
    }

    public interface AddCommentListener {
        public void onResult(Integer retCode, Comment queryResult);
    }
}
