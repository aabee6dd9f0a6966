/*
 * Builds the dialog shown for a reported road incident and picks one of two layouts from the
 * incident's type. The constructor inflates the views, fills the share widget with a text and link
 * built from the incident's id and type, and then wires the close button. For type 3 the share
 * panel and close button are hidden, and a DismissHandler closes the dialog three seconds later.
 * For any other type the share panel stays visible. show() sizes the window before displaying it.
 */
package cn.dorlavik.tingshuo.android.mobile.ui.road.upincident;

import android.app.Dialog;
import android.content.Context;
import android.os.Handler;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import cn.dorlavik.tingshuo.android.mobile.R;
import cn.dorlavik.tingshuo.android.mobile.account.UserManager;
import cn.dorlavik.tingshuo.android.mobile.model.map.RoadInfo;
import cn.dorlavik.tingshuo.android.mobile.widget.ShareView;

import com.umeng.socialize.controller.RequestType;
import com.umeng.socialize.controller.UMServiceFactory;
import com.umeng.socialize.controller.UMSocialService;

public class IncidentShareDialog extends Dialog {

    private Context context;

    TextView titleView;
    ImageView auditImage;
    private TextView infoView;

    private Button closeButton;

    ShareView shareView;

    RoadInfo roadInfo;

    /**
     * One social-share service per dialog, given to shareView both in initViews and in share().
     */
    UMSocialService socialService = UMServiceFactory.getUMSocialService("com.umeng.share4",
            RequestType.SOCIAL);

    /**
     * MSG_DISMISS must equal the code DismissHandler switches on. If it differs, type-3 dialogs
     * are never auto-dismissed.
     */
    private static final int DISMISS_DELAY_MS = 3000;
    private static final int MSG_DISMISS = 1010;
    /**
     * Created with the dialog, so it binds to the Looper of the constructing thread. The dialog
     * must therefore be built on a thread with a Looper, normally the main thread.
     */
    Handler handler = new DismissHandler(this);

    public IncidentShareDialog(Context context, RoadInfo roadInfo) {
        super(context, R.style.Dialog);
        this.context = context;
        this.roadInfo = roadInfo;
        // initViews must run first, because bindListeners uses the closeButton it looks up.
        initViews();
        bindListeners();
    }


    private void initViews() {
        View rootView = LayoutInflater.from(context).inflate(
                R.layout.dialog_up_incident, null);

        titleView = (TextView) rootView.findViewById(R.id.tv_title);
        infoView = (TextView) rootView.findViewById(R.id.tv_info);
        closeButton = (Button) rootView.findViewById(R.id.btn_close);
        shareView = (ShareView) rootView.findViewById(R.id.dialog_share);
        auditImage = (ImageView) rootView.findViewById(R.id.tv_audit);
        View view2 = rootView.findViewById(R.id.view2);
        shareView.setSocialService(socialService);
        setContentView(rootView);
        share();
        UserManager.getInstance().getCurrentUser();
        if(roadInfo.getType() == 3){
            titleView.setText("路况  上报成功");
            infoView.setText("报路况，攒人品！感谢您的贡献！");
            shareView.setVisibility(View.GONE);
            closeButton.setVisibility(View.GONE);
            infoView.setVisibility(View.VISIBLE);
            view2.setVisibility(View.GONE);
            // With no close button shown, this message closes the dialog through DismissHandler
            // after 3000 ms.
            handler.sendEmptyMessageDelayed(MSG_DISMISS, DISMISS_DELAY_MS);

        }else{
            shareView.setVisibility(View.VISIBLE);
            shareView.setStatus(11);
            infoView.setText("亲，感谢您对听说的支持，您可以通过分享把这条路况告知您的朋友。");
            auditImage.setVisibility(View.GONE);
            infoView.setVisibility(View.VISIBLE);
        }

    }

    private void bindListeners() {
        closeButton.setOnClickListener(new DismissClickListener(this));
    }

    /**
     * 分享
     */
    void share(){
        // The message is the fixed slogan plus, when roadInfo is set, a link whose path ends in
        // the incident id and source type. For id 42 and type 2 that path ends in
        // /id/42/source_type/2. shareUrl below adds a further /userid/ segment holding the current
        // user's id.
        StringBuilder contentBuilder = new StringBuilder("出大事啦！最新路况，最辣爆料最逗趣闻，行驶路上全程高能，等你一起来掺合");
        if(roadInfo != null){
            contentBuilder.append("http://html5.example/share/traffic")
                    .append("/id/").append(roadInfo.getId()).
                    append("/source_type/").append(roadInfo.getType()).append("\n@路况示例");
        }

        String shareUrl = "";
        if(roadInfo != null){
            shareUrl = "http://html5.example/share/traffic"+"/id/"+roadInfo.getId()+"/source_type/"+roadInfo.getType()+"/userid/"+UserManager.getInstance().getUserId();
        }

        shareView.setShareInfo(1, roadInfo.getId() + "");
        shareView.setupShareWithTitle(socialService, "在路上无聊吐嘈了，顺便测试一下我的人品",
                "", R.drawable.incident_good_weixin,
                contentBuilder.toString(), R.drawable.share_incident_logo, shareUrl, "我刚刚发布了重要内容，快来投我一票！");
    }

    @Override
    public void show() {
        // The attributes are set before super.show(), so the first display is already centered,
        // full width and as tall as its content.
        Window dialogWindow = getWindow();
        WindowManager.LayoutParams lp = dialogWindow.getAttributes();
        lp.gravity = Gravity.CENTER;
        lp.width = WindowManager.LayoutParams.MATCH_PARENT;
        lp.height = WindowManager.LayoutParams.WRAP_CONTENT;
        dialogWindow.setAttributes(lp);
        super.show();
    }

}
