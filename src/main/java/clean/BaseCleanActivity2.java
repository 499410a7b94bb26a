package clean;

import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.cleanerapp.filesgo.R;

import good.security.BaseActivity2;

/**
 * A page of a coloured header (back button and title) over one list.
 */
public abstract class BaseCleanActivity2 extends BaseActivity2 {
    protected View headerView;
    protected TextView titleText;
    protected ImageView backButton;
    protected RecyclerView recyclerView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_base_clean_list);
        headerView = findViewById(R.id.rl_clean_header);
        titleText = findViewById(R.id.tv_clean_title);
        backButton = findViewById(R.id.iv_clean_back);
        recyclerView = findViewById(R.id.rv_clean_list);
    }

    /** Colours the header and the status bar above it. */
    protected void setHeaderColor(int color) {
        headerView.setBackgroundColor(color);
        setStatusBarColor2(color);
    }

    /** Dark status bar icons, for a light header. */
    protected void setDarkIcons(boolean dark) {
        setLightStatusBar(dark);
    }
}
