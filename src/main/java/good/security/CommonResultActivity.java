/*
 * Shows the screen reached after a cleaning or scanning feature finishes. Subclasses supply the
 * result type, read the intent and fill the header views, and this class fills a ResultCardLayout
 * with either one card or a trimmed list of cards from CardProvider, plus native ad cards. The
 * Handler queues delayed work so the cards are refreshed once, after either a fixed delay or the
 * end of the shared-element enter transition. Native ads load on create and can reload on later
 * resumes. Interstitials may appear on entry, on back or inside finish(), depending on config
 * flags that are read again at each of those points.
 */
package good.security;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.ObjectAnimator;
import android.app.SharedElementCallback;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.transition.TransitionSet;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.view.animation.LayoutAnimationController;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.core.view.ViewCompat;
import androidx.recyclerview.widget.RecyclerView;

import clean.AdData;
import clean.AdInteractionListener;
import clean.AdLoadListener;
import clean.AdManager2;
import clean.AdProtectStore;
import clean.AdSize;
import clean.AdViewFactory;
import clean.ActivityLauncher;
import clean.AnimatorFactory;
import clean.AppContext;
import clean.CleanConfig;
import clean.CleanManager;
import clean.ConfigReader;
import clean.NotificationCleaner;
import clean.InterstitialCallback;
import clean.PrefUtils;
import clean.ShareDialogFragment;
import clean.StatsReporter;

import com.airbnb.lottie.LottieAnimationView;
import com.cleanerapp.filesgo.App;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * Subclasses implement parseIntent, initViews and getResultType. onCreate calls parseIntent before
 * setContentView and calls initViews only after every view field below is bound, so parseIntent
 * must not touch views.
 */
public abstract class CommonResultActivity extends BaseActivity2 implements View.OnClickListener {
    /**
     * Bound by findViewById in onCreate before initViews runs, so subclasses can use these fields
     * from initViews onward.
     */
    protected TextView titleText;
    protected ImageView backButton;
    protected TextView contentText;
    protected TextView middleText;
    protected ImageView iconGoImage;
    protected LinearLayout textLayout;

    protected RelativeLayout leftLayout;
    protected ImageView leftButton;
    protected TextView leftText;

    protected RelativeLayout maskLayout;
    protected TextView markText;

    protected View rootView;
    public View avGuideView;
    public String sourcePage;
    protected ImageView newImage;
    protected LinearLayout newContentLayout;
    protected TextView newContentText;

    /**
     * Created on the first share click and reused for later clicks.
     */
    ShareDialogFragment shareDialog;
    /**
     * Built in onCreate only for list result types. When itemCount is 1 or 2 it is a subList view,
     * so changes write through to the list CardProvider returned. The ad success callback appends
     * to it or replaces its last entry.
     */
    private List<ResultCard> cardList;
    /**
     * Used only for non-list result types. It comes from createCard, is replaced by an ad card
     * when an ad loads, and may be null.
     */
    private ResultCard singleCard;
    private ResultCardLayout resultLayout;
    /**
     * Delivered through ShowEvent and cancelled in onDestroy.
     */
    private Animation resultAnimation;
    /**
     * Defaults to true when the intent lacks the extra.
     */
    private boolean backToHome = false;
    /**
     * Stays false until the first onResume finishes, so the first resume never reloads the ad.
     */
    private boolean hasResumed = false;

    protected ImageView noShowImage;

    /**
     * Replaced on each loadResultAd call. onDestroy only handles the most recent instance.
     */
    private org.lorvaria.mediation.openapi.i adLoader;
    private FrameLayout bannerContainer;

    /**
     * Caps how many provider cards the list shows. The values 0, 1 and 2 trim the list, and any
     * other value keeps the whole provider list. onCreate reads it from config with a default of
     * 2.
     */
    private int itemCount = 2;

    // 101: back, 103: show the result content, 104: nothing to show
    protected Handler handler = new Handler() {
        // Other codes, including the 102 sent in onCreate, fall to default and do nothing.
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case 101:
                    onBackPressed();
                    break;
                case 103:
                    showContentOnce();
                    break;
                case 104:
                    // INVISIBLE keeps the card layout's space, so the placeholder image does not
                    // shift the rest of the screen.
                    noShowImage.setVisibility(View.VISIBLE);
                    resultLayout.setVisibility(View.INVISIBLE);
                    break;
                    default:
                        break;
            }
        }
    };
    /**
     * Set once showInterstitialAd gets past its checks. Later calls skip the ad, and on a back
     * press they only finish.
     */
    private boolean interstitialShown = false;
    private int resultType = -1;
    private static boolean isResultFlagSet = false;
    /**
     * These static flags are shared by every result activity and outlive each instance. isExiting
     * is set on a back press that has no interstitial, and isResultShowing is true from onCreate
     * until the cards are first filled.
     */
    public static boolean isNewSession = false;
    public static boolean isExiting = false;
    public static boolean isResultShowing = false;

    /**
     * Maps the resultType field to a display name. Values 1 to 9 and 100 match the card types
     * handled in cardCallback, and any other value, including the initial -1, gives null.
     */
    protected String getFeatureName() {
        switch (resultType) {
            case 1:
                return "Anti Virus";
            case 2:
                return "Notification Cleaner";
            case 3:
                return "App Lock";
            case 4:
                return "Junk Files";
            case 5:
                return "Memory Boost";
            case 6:
                return "Cpu Cooler";
            case 7:
                return "Power Saver";
            case 8:
                return "WhatsApp Cleaner";
            case 9:
                return "Facebook Cleaner";
            case 100:
                return "Ad";
            default:
                return null;

        }
    }

    private boolean contentShown = false;
    private boolean layoutAnimated = false;
    /**
     * Bridges the card layout to this activity's data. It creates view holders through
     * ResultPageHelper and supplies the current card list.
     */
    private ResultCardLayout.Callback resultCallback = new ResultCardLayout.Callback() {
        @Override
        public RecyclerView.ViewHolder createViewHolder(Context context, ViewGroup parent, int viewType) {
            // The bottom-to-up layout animation is attached on the first view holder only, so
            // later binds do not replay it.
            if (!layoutAnimated) {
                LayoutAnimationController controller = AnimationUtils.loadLayoutAnimation(getApplicationContext(), com.cleanerapp.filesgo.R.anim.layoutanim_bottom_to_up);
                resultLayout.setLayoutAnimation(controller);
                layoutAnimated = true;
            }
            return ResultPageHelper.createView(context, parent, viewType, sourcePage, ResultPageConfig.DEFAULT_SOURCE, getResultType(), isListResult());
        }

        @Override
        public void fillCards(List<ResultCard> allCards) {
            isResultShowing = false;
            if (isListResult()) {
                allCards.clear();
                allCards.addAll(cardList);
            } else {
                allCards.add(singleCard);
            }
        }
    };

    /**
     * Dispatches on the card type. Each known type opens its feature and then calls finish(),
     * which can first show an interstitial through AdManager2. Type 100, the ad card, only
     * finishes, and an unlisted type does nothing.
     */
    private ResultCard.Callback cardCallback = new ResultCard.Callback() {
        @Override
        public void onCardClick(ResultCard resultCard) {
            int type = resultCard.getType();
            switch (type) {
                case 1:
                    // Type 1 reports a big-card event, carrying the ad unit id configured for 305,
                    // before it opens the feature.
                    StatsReporter.reportEvent(sourcePage, "Antivirus", "Antivirus", "3020003", AdCache.getConfiguredAdUnitId(CommonResultActivity.this, 305), "PV", "BigCard");
                    openAntivirus();
                    finish();
                    break;
                case 4:
                    openPageWithSource();
                    finish();
                    break;
                case 7:
                    openPowerSaver();
                    finish();
                    break;
                case 5:
                    openMemoryBoost();
                    finish();
                    break;
                case 2:
                    openNotificationCleaner();
                    finish();
                    break;
                case 3:
                    openAppLock();
                    finish();
                    break;
                case 6:
                    openCpuCooler();
                    finish();
                    break;
                case 8:
                    openWhatsAppCleaner();
                    finish();
                    break;
                case 9:
                    openFacebookCleaner();
                    finish();
                    finish();
                    break;
                case 100:
                    finish();
                    break;
            }
        }
    };
    ObjectAnimator slideInAnimator;
    ObjectAnimator shakeAnimator;

    /**
     * Waits for maskLayout's first layout pass so getWidth is real. Example: with a 400px-wide
     * mask, it slides from translationX 400 to 0 over 700ms after a 1500ms delay, and when that
     * ends leftButton shakes between minus and plus the dimen distance for another 700ms.
     */
    protected void startSlideAnimations() {
        maskLayout.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            @Override
            public void onGlobalLayout() {
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
                    // Removing the listener on the first callback keeps later layout passes from
                    // rebuilding and restarting both animators.
                    maskLayout.getViewTreeObserver().removeOnGlobalLayoutListener(this);
                }
                slideInAnimator = AnimatorFactory.createAnimator(maskLayout, View.TRANSLATION_X, maskLayout.getWidth(), 0).setDuration(700);
                slideInAnimator.addListener(new AnimatorListenerAdapter() {
                    @Override
                    public void onAnimationStart(Animator animation) {
                        super.onAnimationStart(animation);
                        // The mask becomes visible only when the delayed slide actually starts, so
                        // it never shows sitting still in place before the animation.
                        maskLayout.setVisibility(View.VISIBLE);
                    }

                    @Override
                    public void onAnimationEnd(Animator animation) {
                        super.onAnimationEnd(animation);
                        if (shakeAnimator != null)
                            shakeAnimator.start();
                    }
                });

                float distance = getResources().getDimension(com.cleanapp.av.R.dimen.qb_px_3);
                // shakeAnimator is assigned before slideInAnimator starts, so by onAnimationEnd it
                // is normally set. The null check covers the end of the slide arriving without it.
                shakeAnimator = AnimatorFactory.createAnimator(leftButton, View.TRANSLATION_X, -distance, distance, -distance, distance).setDuration(700);
                slideInAnimator.setStartDelay(1500);
                slideInAnimator.start();
            }
        });

    }

    /**
     * POSTING runs on the poster's thread. The only work here is keeping the animation so
     * onDestroy can cancel it.
     */
    @Subscribe(threadMode = ThreadMode.POSTING)
    public void onEventMain(ShowEvent event) {
        resultAnimation = event.getAnimation();
    }

    /**
     * Message 103 can arrive more than once, from the fallback delay and from the end of the
     * shared element. This flag makes the refresh happen a single time.
     */
    private void showContentOnce() {
        if (contentShown) return;
        contentShown = true;
        if (resultLayout != null) {
            resultLayout.refresh();
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Runs parseIntent before any layout exists.
        readIntentExtras();
        if (handler != null) handler.sendEmptyMessage(102);
        // Paired with the unregister in onDestroy.
        EventBus.getDefault().register(this);
        setContentView(com.cleanerapp.filesgo.R.layout.activity_common_result_new);
        setStatusBarColor2(getResources().getColor(com.cleanapp.av.R.color.color_main));
        backButton = (ImageView) findViewById(com.cleanerapp.filesgo.R.id.layout_common_result_back);
        textLayout = (LinearLayout) findViewById(com.cleanerapp.filesgo.R.id.layout_common_result_text_ll);
        rootView = findViewById(com.cleanapp.av.R.id.root_view);
        // The names "RESULT" here and "CONTENT" below must match the names the launching screen
        // uses for its shared elements, or the transition has nothing to animate.
        ViewCompat.setTransitionName(textLayout, "RESULT");
        titleText = (TextView) findViewById(com.cleanerapp.filesgo.R.id.layout_common_result_text_title);
        contentText = (TextView) findViewById(com.cleanerapp.filesgo.R.id.layout_common_result_text_content);
        middleText = (TextView) findViewById(com.cleanerapp.filesgo.R.id.layout_common_result_text_middle);
        iconGoImage = (ImageView) findViewById(com.cleanerapp.filesgo.R.id.layout_common_result_text_icongo);
        leftLayout = (RelativeLayout) findViewById(com.cleanerapp.filesgo.R.id.layout_common_left_ll);
        leftText = (TextView) findViewById(com.cleanerapp.filesgo.R.id.layout_common_left_text);
        leftButton = (ImageView) findViewById(com.cleanerapp.filesgo.R.id.layout_common_left_btn);
        maskLayout = (RelativeLayout) findViewById(com.cleanerapp.filesgo.R.id.layout_common_mask_rl);
        markText = (TextView) findViewById(com.cleanerapp.filesgo.R.id.layout_common_mark_text);
        avGuideView = findViewById(com.cleanerapp.filesgo.R.id.av_guide);
        newImage = (ImageView) findViewById(com.cleanerapp.filesgo.R.id.tv_image_new);
        newContentLayout = (LinearLayout) findViewById(com.cleanerapp.filesgo.R.id.ll_new_content);
        newContentText = (TextView) findViewById(com.cleanerapp.filesgo.R.id.tv_content_new);
        resultLayout = (ResultCardLayout) findViewById(com.cleanerapp.filesgo.R.id.layout_common_result_rl);
        noShowImage = (ImageView) findViewById(com.cleanerapp.filesgo.R.id.result_no_show);
        bannerContainer = (FrameLayout) findViewById(com.cleanapp.av.R.id.banner_container);
        ViewCompat.setTransitionName(resultLayout, "CONTENT");
        int resultType = getResultType();
        // The share row appears only for types 303, 307 and 305, and only when the API object
        // exists, the id and link are non-empty and the enable flag is exactly 1. Every other type
        // hides it.
        if (303 == resultType || 307 == resultType || 305 == resultType) {
            String wechat_id = ConfigReader.getString(getApplicationContext(), "w_c_i_d.prop", "we_chat_id", "");
            int isShowWxShare = ConfigReader.getInt(getApplicationContext(), "w_c_i_d.prop", "rubbish_result_share_enable", 0);
            String shareLink = ConfigReader.getString(getApplicationContext(), "w_c_i_d.prop", "share_link", "");
            if (!(App.sWxApi == null || TextUtils.isEmpty(wechat_id) || isShowWxShare != 1 || TextUtils.isEmpty(shareLink))) {
                findViewById(com.cleanerapp.filesgo.R.id.ll_share).setVisibility(View.VISIBLE);
                findViewById(com.cleanerapp.filesgo.R.id.ll_share).setOnClickListener(this);
                ((LottieAnimationView) findViewById(com.cleanerapp.filesgo.R.id.lav_share)).playAnimation();
            }
        } else {
            findViewById(com.cleanerapp.filesgo.R.id.ll_share).setVisibility(View.GONE);
        }
        // With transitions, 103 is posted after 300ms as a fallback. If a shared element starts,
        // that pending message is dropped and reposted with the transition delay when the element
        // ends. Without transitions, a single delayed 103 is posted.
        if (ActivityLauncher.supportsTransition()) {
            handler.sendEmptyMessageDelayed(103, 300);
            TransitionSet transitionSet = new TransitionSet();
            getWindow().setEnterTransition(transitionSet);
            setEnterSharedElementCallback(new SharedElementCallback() {
                @Override
                public void onSharedElementStart(List<String> sharedElementNames, List<View> sharedElements, List<View> sharedElementSnapshots) {
                    if (handler.hasMessages(103)) {
                        handler.removeMessages(103);
                    }
                }

                @Override
                public void onSharedElementEnd(List<String> sharedElementNames, List<View> sharedElements, List<View> sharedElementSnapshots) {
                    handler.sendEmptyMessageDelayed(103, ActivityLauncher.getDelay(getWindow(), true));
                }
            });
        } else {
            handler.sendEmptyMessageDelayed(103, ActivityLauncher.getDelay(getWindow(), false));
        }
        // initViews runs after every view is bound. The layout callback is set afterwards, before
        // any 103 message can arrive.
        initViews();
        resultLayout.setCallback(resultCallback);
        backButton.setOnClickListener(this);
        isResultShowing = true;
        // fromBack false is the entry path, which shows a pending interstitial at most once.
        showInterstitialAd(false);
        // List types swap the floating back button for a title bar whose iv_back also reaches
        // goBack through onClick. Each type gets its own title and colour. Type 308 has no branch
        // here, so it keeps the layout's default title text with the main colour.
        if (isListResult()) {
            itemCount = ConfigReader.getInt(AppContext.getContext(), "result_items.prop", "item_count", 2);
            cardList = loadCards(getResultType());
            resultLayout.setPadding(0, getResources().getDimensionPixelSize(com.cleanapp.av.R.dimen.qb_px_15), 0, 0);
            RelativeLayout.LayoutParams params2 = (RelativeLayout.LayoutParams) resultLayout.getLayoutParams();
            params2.topMargin = 0;
            resultLayout.setLayoutParams(params2);
            resultLayout.setBackgroundColor(getResources().getColor(com.cleanapp.av.R.color.translucent));
            findViewById(com.cleanerapp.filesgo.R.id.ll_arc).setVisibility(View.VISIBLE);
            backButton.setVisibility(View.INVISIBLE);
            LinearLayout titleLayout = (LinearLayout) findViewById(com.cleanapp.av.R.id.title_layout);
            titleLayout.setBackgroundColor(getResources().getColor(com.cleanapp.av.R.color.color_main));
            titleLayout.setVisibility(View.VISIBLE);
            TextView titleTextView = (TextView) findViewById(com.cleanapp.av.R.id.tv_title);
            if (getResultType() == 303) {
                titleTextView.setText(com.cleanerapp.filesgo.R.string.junk_files);
            } else if (getResultType() == 333) {
                titleTextView.setText(com.cleanerapp.filesgo.R.string.string_short_video_name);
            } else if (getResultType() == 507) {
                titleTextView.setText(com.cleanerapp.filesgo.R.string.string_we_chat_files);
                titleLayout.setBackgroundColor(getResources().getColor(com.cleanerapp.filesgo.R.color.color_00b455));
                setStatusBarColor2(getResources().getColor(com.cleanerapp.filesgo.R.color.color_00b455));
            } else if (getResultType() == 511) {
                titleTextView.setText(com.cleanerapp.filesgo.R.string.string_qq_files);
                titleLayout.setBackgroundColor(getResources().getColor(com.cleanerapp.filesgo.R.color.color_4C84FF));
                setStatusBarColor2(getResources().getColor(com.cleanerapp.filesgo.R.color.color_4C84FF));
            } else if (getResultType() == 513) {
                titleTextView.setText(com.cleanerapp.filesgo.R.string.string_whatsapp_name);
                titleLayout.setBackgroundColor(getResources().getColor(com.cleanerapp.filesgo.R.color.color_00b455));
                setStatusBarColor2(getResources().getColor(com.cleanerapp.filesgo.R.color.color_00b455));
            } else if (getResultType() == 514) {
                titleTextView.setText(com.cleanerapp.filesgo.R.string.string_facebook_name);
                titleLayout.setBackgroundColor(getResources().getColor(com.cleanerapp.filesgo.R.color.color_4C84FF));
                setStatusBarColor2(getResources().getColor(com.cleanerapp.filesgo.R.color.color_4C84FF));
            }
            titleTextView.setTextColor(Color.WHITE);
            ImageView ivBack = (ImageView) findViewById(com.cleanapp.av.R.id.iv_back);
            ivBack.setImageResource(com.cleanapp.av.R.drawable.ic_elite_back);
            ivBack.setOnClickListener(this);
        } else {
            // If no cached ad and no factory card exist, message 104 shows the empty placeholder
            // instead of the layout.
            singleCard = createCard(getResultType());
            if (singleCard == null) {
                handler.sendEmptyMessage(104);
            } else {
                singleCard.getType();
            }
        }
        loadResultAd();
        // Records the time a result was shown, with 2 for junk results (303) and 1 for virus
        // results (305).
        if (303 == getResultType()) {
            CardProvider.getInstance().recordShow(this, 2, System.currentTimeMillis());
        } else if (305 == getResultType()) {
            CardProvider.getInstance().recordShow(this, 1, System.currentTimeMillis());
        }
        // The flag's default of 0 is the case where finish() shows its interstitial through
        // AdManager2, so it is preloaded here.
        int enable = ConfigReader.getInt(this, "juhe_inter_ads_on.prop", "show_inter_ads_after_result", 0);
        if (enable == 0) {
            AdManager2.getInstance(getApplicationContext()).preload(getAdInteractionType());
        }
    }

    /**
     * A cached native ad for this type takes priority over a regular card. Either kind gets
     * cardCallback, so a click goes through the same dispatch.
     */
    private ResultCard createCard(int resultType) {
        org.lorvaria.mediation.openapi.AdResponse ad = AdCache.getInstance().takeNativeAdById(resultType);
        if (ad != null) {
            ResultCard card = new AdResultCard();
            ((AdResultCard) card).adResponse = ad;
            card.clickListener = cardCallback;
            return card;
        } else {
            ResultCard card = CardFactory.getInstance().createCard(this, resultType);
            if (card != null) {
                card.clickListener = cardCallback;
            }
            return card;
        }
    }


    /**
     * Example: the provider returns 5 cards and itemCount is 2, so the list keeps cards 0 and 1
     * and gets indexes 0 and 1. A cached native ad is then appended, giving 3 entries. With
     * itemCount 0 a fresh empty list is used, so only the ad (if any) remains. Null entries are
     * skipped and receive no index.
     */
    private List<ResultCard> loadCards(int type) {
        List<ResultCard> cardList = CardProvider.getInstance().getCards(this, type);
        if (itemCount == 0) {
            cardList = new ArrayList<>();
        } else if (itemCount == 1) {
            cardList = cardList.subList(0, Math.min(1, cardList.size()));
        } else if (itemCount == 2) {
            cardList = cardList.subList(0, Math.min(2, cardList.size()));
        }
        int index = 0;
        for (ResultCard card : cardList) {
            if (card == null) continue;
            card.index = index++;
            card.clickListener = cardCallback;
        }
        org.lorvaria.mediation.openapi.AdResponse ad = AdCache.getInstance().takeNativeAdById(type);
        if (ad != null) {
            ResultCard card = new AdResultCard();
            ((AdResultCard) card).adResponse = ad;
            card.clickListener = cardCallback;
            cardList.add(card);
        }
        return cardList;
    }


    /**
     * The scan result is handed to CleanManager before CleanResultActivity starts by class name,
     * and only when the config holds one. The click is reported in either case.
     */
    private void openFacebookCleaner() {
        if (CleanConfig.facebookCleaner != null) {
            Intent cleanIntent = new Intent();
            cleanIntent.setClassName(this, "good.security.CleanResultActivity");
            CleanManager.getInstance().setSelectedResult(CleanConfig.facebookCleaner.scanResult);
            startActivity(cleanIntent);
        }
        StatsReporter.reportPageClick(ResultPageHelper.getShowPageName(getResultType()), "Facebook Cleaner");

    }

    /**
     * Same flow as openFacebookCleaner, using the other config entry.
     */
    private void openWhatsAppCleaner() {
        if (CleanConfig.whatsAppCleaner != null) {
            Intent cleanIntent = new Intent();
            cleanIntent.setClassName(this, "good.security.CleanResultActivity");
            CleanManager.getInstance().setSelectedResult(CleanConfig.whatsAppCleaner.scanResult);
            startActivity(cleanIntent);
        }
        StatsReporter.reportPageClick(ResultPageHelper.getShowPageName(getResultType()), "WhatsApp Cleaner");
    }


    /**
     * CLEAR_TOP reuses an existing instance in the task. A temp of -1f and from 1 mark this as a
     * launch from the result page.
     */
    private void openCpuCooler() {
        Intent coolerIntent = new Intent(this, CpuCoolerActivity.class);
        coolerIntent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        coolerIntent.putExtra("temp", -1f);
        coolerIntent.putExtra("key_statistic_constants_from_source", "ResultPage");
        coolerIntent.putExtra("from", 1);
        startActivity(coolerIntent);
        StatsReporter.reportPageClick(ResultPageHelper.getShowPageName(getResultType()), "Cpu Cooler");

    }

    /**
     * Unlike the other openers, this one reports no click stat.
     */
    private void openPageWithSource() {
        Intent junkIntent = new Intent(this, RubbishListActivity.class);
        junkIntent.putExtra("key_statistic_constants_from_source", "ResultPage");
        startActivity(junkIntent);
    }

    private void openAntivirus() {
        AntivirusActivity.start(this, "Result Page", sourcePage);
        StatsReporter.reportPageClick(ResultPageHelper.getShowPageName(getResultType()), "Anti Virus");

    }

    private void openNotificationCleaner() {
        // Enables the feature before opening it, so a card click always turns it on.
        NotificationCleaner.setEnabled(this, true);
        NotificationCleaner.open(this);
        StatsReporter.reportPageClick(ResultPageHelper.getShowPageName(getResultType()), "Notification Cleaner");

    }

    private void openMemoryBoost() {
        Intent boostIntent = new Intent(this, MemoryBoostActivity.class);
        startActivity(boostIntent);
        StatsReporter.reportPageClick(ResultPageHelper.getShowPageName(getResultType()), "Memory Boost");

    }

    private void openAppLock() {
        AppLockHelper.open(this);
        StatsReporter.reportPageClick(ResultPageHelper.getShowPageName(getResultType()), "App Lock");

    }

    /**
     * Turns the feature on only if it is off, then launches it with "HomePage" as the source
     * label.
     */
    private void openPowerSaver() {
        boolean disabled = !PowerSaveLauncher.isEnabled(this);
        if (disabled) {
            PowerSaveLauncher.setEnabled(this, true);
        }
        PowerSaveLauncher.launch(this, "HomePage");
        StatsReporter.reportPageClick(ResultPageHelper.getShowPageName(getResultType()), "Power Saver");

    }

    /**
     * When true, the next onRestart runs onBackPressed once and then clears the flag.
     */
    private boolean backOnRestart = false;
    private boolean wasResumedBefore = false;
    private long lastAdTime = 0;
    private long lastResumeTime = 0;

    /**
     * Trace: the first resume only sets hasResumed. The second sets wasResumedBefore and loads
     * nothing. From the third on, an ad loads if more than 2000ms have passed since lastAdTime,
     * which starts at 0, and only while shouldShowResultAd allows it.
     */
    @Override
    protected void onResume() {
        super.onResume();        // load the result ad again when the page is re-entered
        if (hasResumed && resultLayout != null && shouldShowResultAd(this)) {
            long now = System.currentTimeMillis();
            lastResumeTime = now;

            if (now - lastAdTime > 2000 && wasResumedBefore) {
                lastAdTime = now;
                loadResultAd();
                reportPageShow(getResultType());
            }
            wasResumedBefore = true;
        }
        hasResumed = true;
    }

    /**
     * Only these six types report a page view. Any other type reports nothing.
     */
    private void reportPageShow(int resultType) {
        switch (resultType) {
            case 303:
                StatsReporter.reportEvent("JunkFiles", "3020002", "pv_show", "JunkFilesResultPage", "", "", "", "", "", "");
                break;
            case 305:
                StatsReporter.reportEvent("AntiVirus", "3020003", "pv_show", "VirusResultPage", "", "", "", "", "", "");
                break;
            case 302:
                StatsReporter.reportEvent("CpuCooler", "3020006", "pv_show", "CpuCoolerResultPage", "", "", "", "", "", "");
                break;
            case 307:
                StatsReporter.reportEvent("MemoryBoost", "3020007", "pv_show", "MemoryBoostResultPage", "", "", "", "", "", "");
                break;
            case 315:
                StatsReporter.reportEvent("FullScan", "3020004", "pv_show", "FullScanResultPage", "", "", "", "", "", "");
                break;
            case 308:
                StatsReporter.reportEvent("NotifyCleaner", "3020005", "pv_show", "NotifyCleanerResultPage", "", "", "", "", "", "");
                break;
        }
    }

    /**
     * The slot and strategy ids come from config under type-specific keys, with AdCache defaults.
     * An empty config value also falls back to the default. One ad is requested at the native
     * 156x100 size.
     */
    private void loadResultAd() {
        String defaultSlotId = AdCache.getInstance().getAdSlotId(getResultType());
        String slotId = ConfigReader.getString(this, "juhe_result_ads_config.prop", AdCache.getInstance().getAdPositionKey(getResultType()), defaultSlotId);
        String defaultStrategyId = AdCache.getInstance().getAdPlacementCode(getResultType());
        String strategyId = ConfigReader.getString(this, "juhe_result_ads_config.prop", AdCache.getInstance().getAdStrategyKey(getResultType()), defaultStrategyId);
        slotId = !TextUtils.isEmpty(slotId) ? slotId : defaultSlotId;
        strategyId = !TextUtils.isEmpty(strategyId) ? strategyId : defaultStrategyId;
        org.lorvaria.mediation.openapi.AdConfig config = new org.lorvaria.mediation.openapi.AdConfig.Builder(AdSize.NATIVE_TYPE_156_100)
                .setRequestCount(1)
                .setRetryCount(32)
                .build();
        adLoader = new org.lorvaria.mediation.openapi.i(getApplicationContext().getApplicationContext(), slotId, strategyId, config);
        adLoader.a(new AdLoadListener() {
            @Override
            public void onError(AdData data) {
                if (data != null) {
                    String adTitle = data.getAdSource();
                    String adDescription = data.getAdType();
                    String adSource = data.getAdId();
                    String adSourceType = data.getAdUnit();
                    String adId = data.getAdId();
                    AdCache.reportAdResult(getResultType(), adId, adTitle, adDescription, adSource, adSourceType);
                }
            }

            @Override
            public void onSuccess(org.lorvaria.mediation.openapi.AdResponse ad, boolean isCache) {
                if (ad != null) {
                    ResultCard card = new AdResultCard();
                    ((AdResultCard) card).adResponse = ad;
                    card.clickListener = cardCallback;
                    if (isListResult()) {
                        if (cardList != null) {
                            if (itemCount == 0) {
                                cardList.clear();
                                cardList.add(card);
                            } else if (itemCount == 1) {
                                if (cardList.size() == 1) {
                                    cardList.add(card);
                                } else if (cardList.size() == 2) {
                                    cardList.remove(1);
                                    cardList.add(card);
                                }
                            } else if (itemCount == 2) {
                                if (cardList.size() == 2) {
                                    cardList.add(card);
                                } else if (cardList.size() == 3) {
                                    cardList.remove(2);
                                    cardList.add(card);
                                }
                            }
                            resultLayout.refresh();
                        }
                    } else {
                        singleCard = card;
                        if (singleCard == null) {
                            handler.sendEmptyMessage(104);
                        } else {
                            resultLayout.refresh();
                        }
                    }
                    if (ad != null) {
                        String adTitle = ad.getAd().getTitle();
                        String adDescription = ad.getAd().getText();
                        String adSource = ad.getSourceTag();
                        String adSourceType = ad.getSourceTypeTag();
                        String adId = "-1";
                        AdCache.reportAdResult(getResultType(), adId, adTitle, adDescription, adSource, adSourceType);
                        // shouldShowResultAd compares this counter with 3.
                        int showCount = PrefUtils.getInt(CommonResultActivity.this, "result_show_ad_count", 0);
                        PrefUtils.putInt(CommonResultActivity.this, "result_show_ad_count", showCount + 1);
                    }
                }
            }

            @Override
            public void onFail(clean.AdInfo adInfo, AdData data) {
                if (data != null) {
                    String adId = "";
                    AdCache.reportAdRequest(getResultType(), adId, data.getAdSource(), data.getAdId(), data.getAdType());
                }
            }
        });
        adLoader.a();
    }

    @Override
    protected void onRestart() {
        super.onRestart();
        if (backOnRestart) {
            onBackPressed();
            backOnRestart = false;
        }
    }

    /**
     * When the after-result flag is 1, the interstitial path ends the page itself. Otherwise this
     * marks the exit, clears the cached ads for this type and calls finish(), which with the flag
     * not 1 may show an AdManager2 interstitial first.
     */
    @Override
    public void onBackPressed() {
        int showInterstitialAd = ConfigReader.getInt(this, "juhe_inter_ads_on.prop", "show_inter_ads_after_result", 0);
        if (showInterstitialAd == 1) {
            showInterstitialAd(true);
        } else {
            isExiting = true;
            AdCache.getInstance().clearExpiredAds(getResultType());
            finish();
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
    }

    /**
     * parseIntent is called even when the intent is null, so subclasses must handle null.
     */
    protected void readIntentExtras() {
        Intent intent = getIntent();
        if (intent != null) {
            backToHome = intent.getBooleanExtra("backToHome", true);
        }
        parseIntent(intent);
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == com.cleanerapp.filesgo.R.id.layout_common_result_back || id == com.cleanapp.av.R.id.iv_back) {
            goBack();
        } else if (id == com.cleanerapp.filesgo.R.id.ll_share) {
            if (shareDialog == null) {
                shareDialog = ShareDialogFragment.newInstance();
            }
            shareDialog.show(getSupportFragmentManager(), CommonResultActivity.class.getSimpleName());
            StatsReporter.reportEvent(null, "share_weixin_result", null);
        }
    }


    public void goBack() {
        onBackPressed();
    }

    /**
     * Removing all handler messages stops a queued 103 or 104, or the delayed finish from
     * showInterstitialAd, from running after the views are gone.
     */
    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (resultAnimation != null) {
            resultAnimation.cancel();
        }
        handler.removeCallbacksAndMessages(null);
        if (slideInAnimator != null && slideInAnimator.isRunning()) {
            slideInAnimator.cancel();
        }
        if (shakeAnimator != null && shakeAnimator.isRunning()) {
            shakeAnimator.cancel();
        }
        if (adLoader != null) {
            adLoader.d();
        }
        PageStats.lastPage = "";
        EventBus.getDefault().unregister(this);
    }

    @Override
    protected boolean isSlideTransitionEnabled() {
        return super.isSlideTransitionEnabled();
    }

    /**
     * Swipe-to-back is only on when shared-element transitions are unsupported.
     */
    @Override
    protected boolean isSwipeToBackEnabled() {
        return !ActivityLauncher.supportsTransition();
    }

    protected String getPageName() {
        return "ResultPage";
    }

    /**
     * Called from onCreate before setContentView, and possibly with a null intent.
     */
    protected abstract void parseIntent(Intent intent);

    /**
     * Called once from onCreate after every view field is bound.
     */
    public abstract void initViews();

    /**
     * Called again and again for branching, ad keys and stats. Each of those assumes the value is
     * the same for the life of the activity.
     */
    protected abstract int getResultType();

    protected boolean isFullScreen() {
        return true;
    }

    /**
     * If the protect switch is anything but "1", ads are always allowed. Otherwise whole hours
     * since the last ad time are counted. Example: with the default 24, an ad 5 hours ago and a
     * count of 4, 24<=5 and 4<3 are both false, so no reload. A count of 2 would allow one.
     */
    private boolean shouldShowResultAd(Context context) {
        String control = ConfigReader.getString(this, "result_ads_config.prop", "result_ad_protect_switch", "1");
        if (!control.equals("1"))
            return true;
        int protectHour = ConfigReader.getInt(this, "result_ads_config.prop", "result_ad_protect_hour", 24);
        long offsetHours = (System.currentTimeMillis() - AdProtectStore.getLastAdTime(context)) / (1000 * 60 * 60);
        return protectHour <= offsetHours || PrefUtils.getInt(context, "result_show_ad_count", 0) < 3;
    }

    /**
     * These seven types show a card list. All other types show a single card.
     */
    private boolean isListResult() {
        return getResultType() == 303
                || getResultType() == 308
                || getResultType() == 333
                || getResultType() == 507
                || 511 == getResultType()
                || 513 == getResultType()
                || 514 == getResultType();
    }

    /**
     * On entry it needs the before-result flag set to 1. On back it finishes whether or not an ad
     * exists. When a pending interstitial is found for AD_INTERACTION_TYPE, it is shown and
     * reported. On a back press the page also finishes after 300ms, and again on close if it is
     * not already finishing. The entry path then loads another interstitial for a later back
     * press.
     */
    private void showInterstitialAd(final boolean fromBack) {
        if (isFinishing()) return;
        if (!fromBack && ConfigReader.getInt(this, "juhe_inter_ads_on.prop", "show_inter_ads_before_result", 1) != 1)
            return;
        if (interstitialShown) {
            if (fromBack) {
                finish();
            }
            return;
        }
        final int adType = getIntent().getIntExtra("AD_INTERACTION_TYPE", -1);
        interstitialShown = true;
        final org.lorvaria.mediation.openapi.f ad = AdCache.getInstance().takePendingInterstitial(adType);
        if (ad != null) {
            if (isFinishing()) return;
            ViewGroup adContainer = AdViewFactory.createAdView(adType, ad.l(), getApplicationContext());
            ad.a(new org.lorvaria.mediation.openapi.AdViewParams.Builder(adContainer)
                    .setWidth(com.cleanapp.av.R.id.big_ads_app_name)
                    .setHeight(com.cleanapp.av.R.id.big_ads_desc)
                    .setPaddingTop(com.cleanapp.av.R.id.big_ads_icon)
                    .setPaddingBottom(com.cleanapp.av.R.id.big_ads_img)
                    .setPaddingLeft(com.cleanapp.av.R.id.big_ads_btn)
                    .setPaddingRight(com.cleanapp.av.R.id.resule_ads_source)
                    .setAdFlags(com.cleanapp.av.R.id.result_ads_close)
                    .build());
            // These values are read once and reused for every report about this ad.
            final String adId = ad.f();
            final String requestId = ad.g();
            final String errorMsg = ad.e();
            final String responseId = ad.d();
            reportInterstitialEvent(adType, ad, "ad_show", adId, requestId, responseId, errorMsg);
            AdInteractionListener listener;
            ad.a(listener = new AdInteractionListener() {
                @Override
                public void onAdClosed() {
                    if (fromBack) {
                        // closed after a back press, leave the page
                        if (!isFinishing()) {
                            finish();
                        }
                    }
                }

                @Override
                public void onAdImpression() {
                    reportInterstitialEvent(adType, ad, "ad_impression", adId, requestId, responseId, errorMsg);
                }

                @Override
                public void onAdClick() {
                    reportInterstitialEvent(adType, ad, "ad_click", adId, requestId, responseId, errorMsg);
                }
            });
            if (fromBack) {
                handler.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        finish();
                    }
                }, 300);
            }
        } else {
            if (fromBack) finish();
        }
        if (!fromBack && ConfigReader.getInt(this, "juhe_inter_ads_on.prop", "show_inter_ads_after_result", 1) == 1) {
            AdCache.getInstance().loadInterstitialAd(adType, this, "", null);
        }
    }

    /**
     * Only interaction types 701 and 703 report anything.
     */
    private void reportInterstitialEvent(int adInteractionType, final org.lorvaria.mediation.openapi.f interstitialAd, String action, String slotId, String requestId, String responseId, String errorMsg) {
        switch (adInteractionType) {
            case 701:
                StatsReporter.reportEvent("AntiVirus", slotId, action, "AntiVirusTransitionPage", requestId, "interstitial", errorMsg, "", responseId, "");
                break;
            case 703:
                StatsReporter.reportEvent("FullScan", slotId, action, "FullScanTransitionPage", requestId, "interstitial", errorMsg, "", responseId, "");
                break;
        }
    }

    /**
     * Example: 303 maps to 3. Types with no case, such as 513 and 514, get 0.
     */
    public int getAdInteractionType() {
        int resultType = getResultType();
        int adInteractionType = 0;
        switch (resultType) {
            case 302:
                adInteractionType = 4;
                break;
            case 303:
                adInteractionType = 3;
                break;
            case 304:
                adInteractionType = 7;
                break;
            case 305:
                adInteractionType = 8;
                break;
            case 307:
                adInteractionType = 2;
                break;
            case 308:
                adInteractionType = 5;
                break;
            case 315:
                adInteractionType = 6;
                break;
            case 333:
                adInteractionType = 12;
                break;
            case 507:
                adInteractionType = 10;
                break;
            case 511:
                adInteractionType = 11;
                break;
        }
        return adInteractionType;
    }


    /**
     * When the after-result flag is not 1, the activity only closes once AdManager2 reports a
     * failed or dismissed interstitial. If neither callback arrives, the page stays open. This
     * applies to every finish() call in this class, including card clicks and back.
     */
    @Override
    public void finish() {
        int enable = ConfigReader.getInt(this, "juhe_inter_ads_on.prop", "show_inter_ads_after_result", 0);
        if (enable == 1) {
            super.finish();
            return;
        }
        AdManager2.getInstance(this).showInterstitial(getAdInteractionType(), new InterstitialCallback() {
            @Override
            public void onAdLoaded() {
            }

            @Override
            public void onAdFailed() {
                CommonResultActivity.super.finish();
            }

            @Override
            public void onAdDismissed() {
                CommonResultActivity.super.finish();
            }

            @Override
            public void onAdClicked() {
            }
        });
    }
}
