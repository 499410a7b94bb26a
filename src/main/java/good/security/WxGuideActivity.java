/*
 * Shows a guide screen with a title, a vertical list filled by WxGuideAdapter, and a button that
 * opens another app's launcher activity. The back icon and that button both route through onClick,
 * which tells them apart by view identity.
 */
package good.security;

import android.content.ComponentName;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import clean.WxGuideAdapter;

import com.cleanerapp.filesgo.R;

public class WxGuideActivity extends BaseActivity2 implements View.OnClickListener{

    private ImageView backButton;
    private TextView titleView;
    private TextView wxButton;
    private RecyclerView guideList;

    @Override
    protected void  onCreate(Bundle savedInstanceState){
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_wx_guide_layout);
        setStatusBarColor2(getResources().getColor(com.cleanapp.av.R.color.color_white));
        setLightStatusBar(true);
        initViews();
    }

    private void initViews(){
        titleView = (TextView) findViewById(com.cleanapp.av.R.id.tv_title);
        titleView.setText(R.string.wx_guide_activity_title);
        backButton =(ImageView) findViewById(com.cleanapp.av.R.id.iv_back);
        guideList = (RecyclerView) findViewById(R.id.wx_guide_rv);
        // The shared clean_btn view is reused here as the open-app button, with its own text.
        wxButton = (TextView) findViewById(com.cleanapp.av.R.id.clean_btn);
        wxButton.setText(R.string.wx_guide_to_wx);
        wxButton.setOnClickListener(this);
        backButton.setOnClickListener(this);
        guideList.setLayoutManager(new LinearLayoutManager(this));
        guideList.setAdapter(new WxGuideAdapter());
    }

    @Override
    public void onClick(View v) {
        // Views are compared by reference, so only the exact views stored in initViews trigger an
        // action.
        if (backButton == v) {
            this.finish();
        } else if (wxButton == v) {
            // 打开微信主界面
            final Intent intent = new Intent();
            ComponentName cmp = new ComponentName("com.tencent.mm", "com.tencent.mm.ui.LauncherUI");
            intent.setAction("android.intent.action.MAIN");
            intent.addCategory("android.intent.category.LAUNCHER");
            // NEW_TASK starts the target app in its own task rather than on top of this one.
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            intent.setComponent(cmp);
            // When no activity matches this component, startActivity throws
            // ActivityNotFoundException, and this method does not catch it.
            this.startActivity(intent);
        }
    }
}
