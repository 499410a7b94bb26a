package good.security;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;

/**
 * The page a task ends on: the result page with cards for the task's RESULT_TYPE, its headline
 * and summary from the "commontransition_*" extras. Memory boost (307) and antivirus (305, 315)
 * have their own result pages: the extras are handed on to them.
 */
public class CommonTransitionActivity extends CommonResultActivity {

    private String bottomTitle;
    private String bottomContent;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        int type = getResultType();
        Class<?> page = type == 307 ? RamResultActivity.class
                : type == 305 || type == 315 ? AntivirusResultActivity.class : null;
        if (page != null) {
            startActivity(new Intent(getIntent()).setClass(this, page));
            finish();
        }
    }

    @Override
    protected void parseIntent(Intent intent) {
        if (intent != null) {
            bottomTitle = intent.getStringExtra("commontransition_bottomtitle_text");
            bottomContent = intent.getStringExtra("commontransition_bottomcontent_text");
        }
    }

    @Override
    public void initViews() {
        titleText.setText(bottomTitle);
        if (TextUtils.isEmpty(bottomContent)) {
            contentText.setVisibility(View.INVISIBLE);
        } else {
            contentText.setText(bottomContent);
        }
    }

    @Override
    protected int getResultType() {
        return getIntent().getIntExtra("RESULT_TYPE", -1);
    }
}
