/*
 * Fetches the comments for an item off the main thread and reports a code and the list to a
 * listener. queryComments reads four positional params and stores the returned list in comments.
 * onPostExecute then gives that field to the listener through notifyResult.
 */
package cn.dorlavik.tingshuo.android.mobile.task.comment;

import android.os.AsyncTask;

import cn.dorlavik.tingshuo.android.mobile.http.Downloader;
import cn.dorlavik.tingshuo.android.mobile.model.ZHResponse;
import cn.dorlavik.tingshuo.android.mobile.model.map.Comment;

import java.util.List;

/**
 * @Title: CommentListTask.java
 * @Package cn.dorlavik.tingshuo.android.mobile.task.comment
 */
public class CommentListTask extends AsyncTask<String, Void, Integer> {

    private CommentListListener listener;

    List<Comment> comments;

    public CommentListTask(CommentListListener listener) {
        this.listener = listener;
    }

    @Override
    protected Integer doInBackground(String... params) {
        return queryComments(params);
    }

    @Override
    protected void onPostExecute(Integer result) {
        notifyResult(result);
    }

    protected Integer queryComments(String... params) {
        // The order is cityId, type, id, commentId. These reads are outside the try, so a shorter
        // array throws instead of giving 2.
        String cityId = params[0];
        String type = params[1];
        String id = params[2];
        String commentId = params[3];
        try {
            Downloader downloader = new Downloader();
            ZHResponse<List<Comment>> response = downloader.getComment(
                    cityId, type, id, commentId);
            if (response.getCode() == 0) {
                // comments holds whatever the response carries and stays null on codes 1 and 2.
                comments = response.getData();
                return 0;
            }
            return 1;
        } catch (Exception e) {
            return 2;
        }
    }

    protected void notifyResult(Integer result) {
        if (null != listener) {
            listener.onResult(result, comments);
        }
    }

    public interface CommentListListener {
        public void onResult(Integer retCode, List<Comment> queryResult);
    }
}
