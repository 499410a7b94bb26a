package good.security;

import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.cleanapp.av.R;

/**
 * The end page of a task: its title, a headline and a line about what was done.
 */
public class CommonTransitionActivity extends BaseActivity2 {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.av_activity_transition);
        ((TextView) findViewById(R.id.tv_title)).setText(getIntent().getStringExtra("commontransition_title_text"));
        ((TextView) findViewById(R.id.av_transition_bottom_title)).setText(getIntent().getStringExtra("commontransition_bottomtitle_text"));
        ((TextView) findViewById(R.id.av_transition_bottom_content)).setText(getIntent().getStringExtra("commontransition_bottomcontent_text"));
        findViewById(R.id.iv_back).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
    }
}
