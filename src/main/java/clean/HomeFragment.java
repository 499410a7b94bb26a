/*
 * Runs a storage scan, turns each scan result into a card in a RecyclerView, mixes native ad cards
 * between those cards, and shows a ViewPager whose first page is a stats fragment and whose
 * optional second page is a page ad. Most list changes go through uiHandler. Scan callbacks,
 * background tasks and click handlers post messages: 201 updates or creates a card, 202 removes
 * one, 203 inserts one and 204 refreshes one. The handler then edits the adapter on its own
 * thread. The cards list is the shared model: createCard and addAdCard add to it first, then post
 * 203 so the adapter gets the same item at the same index. Ads arrive in stages: loadAds requests
 * a first wave, the scan's finish sets adReady and calls createAdItem, and positions not filled
 * from the cache are requested again through message 211.
 */
package clean;

import android.animation.ValueAnimator;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.Html;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Interpolator;
import android.view.animation.LinearInterpolator;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.Scroller;
import android.widget.TextView;
import android.widget.Toast;

import androidx.core.widget.NestedScrollView;
import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import bolts.Continuation;
import bolts.Task;

import com.cleanerapp.filesgo.App;

import good.security.AdCache;
import good.security.PowerSaveLauncher;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.ListIterator;
import java.util.Locale;
import java.util.Map;
import java.util.concurrent.Callable;
import java.util.concurrent.CopyOnWriteArrayList;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * Home page — scans for junk, shows feature cards, tabbed ad page.
 */
public class HomeFragment extends BaseFragment implements View.OnClickListener {

    /**
     * Checked in onViewCreated before the scan starts. Below API 23 (M) the scan starts without
     * this check; otherwise a HomeEvent of type 1 starts it later through
     * onstartScanAfterPermission.
     */
    public static final String[] storagePermissions = {"android.permission.WRITE_EXTERNAL_STORAGE"};

    /**
     * Static, so these outlive the fragment instance. createCard assigns them when it builds a
     * type 33 or type 37 card, and startScan resets both to null at the start of every new scan.
     */
    public static WhatsAppCleaner whatsAppCleaner = null;
    public static FacebookCleaner facebookCleaner = null;
    /**
     * Set by the scan listener from results of specific types. startScan nulls uninstallResult,
     * memeResult and imageResult but not shortVideoResult or videoResult, so those two keep the
     * previous scan's value until a new result of that type arrives.
     */
    public static CleanManager.CleanResult uninstallResult = null;
    public static CleanManager.CleanResult memeResult = null;
    public static CleanManager.CleanResult shortVideoResult = null;
    public static CleanManager.CleanResult videoResult = null;
    public static CleanManager.CleanResult imageResult = null;

    /**
     * Written by the background task started in onScanProgress and read by its UI-thread
     * continuation, which passes it on as card type 8.
     */
    private CleanManager.CleanResult currentScanItem;

    // Tabs — first page is stats, second page is ad
    private final List<BaseFragment> pagerItems;
    private LinearLayoutManager layoutManager;
    /**
     * Forms a throttle pair with lastAdShowTime. Visibility changes stamp this value, and an ad
     * action runs only when it exceeds lastAdShowTime by more than the activity's screenOnDelay.
     * lastAdShowTime then catches up. Example: with a delay of 3000 and the last show at 10000, an
     * event at 12000 gives 2000, which is not above 3000, so nothing runs.
     */
    private long lastPauseTime;
    /**
     * Chosen once in loadAds from config. It selects, in every ad routine here, between the
     * loadHomeTopAd/pollHomeTopAd/getHomeTopAdCount calls and the
     * loadReadyAd/pollReadyAd/getReadyAdCount calls.
     */
    private boolean useFeedAds;
    /**
     * Set by createAdItem when it finds the ad cache empty. Together with adReady and adAllowed,
     * it lets a late 209 callback call createAdItem again once every requested ad is cached.
     */
    private volatile boolean adLoaded;
    /**
     * Set when the scan finishes, so the late 209 path only places ads once the cards exist.
     */
    private volatile boolean adReady;
    /**
     * Current banner in getAdSlot's rotation. It starts at 1 and cycles 1→2→3→1, one step per slot
     * handed out on the banner path.
     */
    private int adRotateIndex = 1;
    /**
     * Cleared by the first 209 callback that triggers createAdItem. This makes that route fire at
     * most once per fragment.
     */
    private volatile boolean adAllowed = true;
    private long lastAdShowTime;
    private View antiCard;
    private View boosterCard;
    private View cpuCard;
    private View notifyCard;
    private View fullScanCard;
    private View batteryCard;
    private View rightArrow;
    /**
     * The card model that the adapter is constructed over. A CopyOnWriteArrayList lets hasCard,
     * updateOrCreateCard and findFloatCard iterate a snapshot while messages and background
     * callbacks add or remove cards.
     */
    private volatile List<ListItem> cards = new CopyOnWriteArrayList<ListItem>();
    /**
     * Created in bindViews, so handler cases that touch it before the view exists depend on a view
     * having been built.
     */
    private JunkListAdapter cardAdapter;
    /**
     * Built lazily on the first card click and reused for later ones. Each click calls reset()
     * before handle(), so state from the previous click is cleared.
     */
    private ActionChain cardChain;
    private boolean cardsReady = false;
    private boolean cardShown = false;
    /**
     * Set by every card click and consumed by handlePendingCard on the next onUserVisible. This is
     * how returning from a card's screen reloads the ad cards.
     */
    private volatile boolean cardsPending;
    private volatile int loadCount = 0;
    private boolean loadingFlag = false;
    private LinearLayout topCardLayout;
    private LinearLayout middleFunLayout;
    private TextView antiDescView;
    private TextView boosterDescView;
    private TextView cpuDescView;
    /**
     * Percentage of memory in use, computed in updateBoosterText only when no recent boost is
     * recorded.
     */
    private int memoryPercent = 0;
    /**
     * Latest size from ShortVideoSizeEvent. updateOrCreateCard copies it into an existing type 3
     * card before refreshing it.
     */
    private long shortVideoSize;
    private RecyclerView recyclerView;
    private NestedScrollView scrollView;
    /**
     * Target indices computed by createAdItem. After cached ads fill the first ones, the consumed
     * entries are removed, so message 211's callbacks can look up the remaining position by slot
     * index.
     */
    private List<Integer> adPositions;
    /**
     * Replaced wholesale by loadUninstallCards, from the cache or the filtered loaded list. Its
     * contents are copied into the type 4 card.
     */
    private List<AppInfo> uninstallApps = new ArrayList<AppInfo>();
    /**
     * Created and started in the background by initCpuMonitor. updateCpuText creates it lazily if
     * it is still null.
     */
    private WeatherInfo cpuMonitor;
    /**
     * Filled on a background thread by collectAppItems. It is read by createCard when it builds
     * the type 34 card, which copies all of it.
     */
    private List<NotifyAppInfo> appList;
    private int cpuDummy = 0;  // unused
    private int lastCardIndex = -1;
    private boolean firstCardFlag = true;
    private Handler shortVideoHandler = null;
    /**
     * Minimum alpha used by the page transformer. At 0 a page fades fully out at offset ±1 and
     * stays invisible beyond.
     */
    private float dimFactor = 0.0F;
    private ValueAnimator cardAnimator;
    /**
     * Card type of the last click, waiting for re-evaluation. sendCardMessageDefaults consumes it
     * on the next onUserVisible and resets it to -1.
     */
    private int pendingCardType = -1;
    private int lastClickedCardType = -1;
    private final int maxPages = 2;
    private final String[] loadingDots = {"", ".", "..", "..."};
    private final String settingPermissionKey = "settingpermission";
    private long memoryAvailable;
    private long memoryTotal;
    /**
     * Collects scan results whose type none of the listener's cases handles.
     */
    private List<CleanManager.CleanResult> unknownCards = new ArrayList<CleanManager.CleanResult>();
    private TabPagerAdapter pagerAdapter;
    /**
     * True between onUserInvisible and onUserVisible. Message 217 does nothing while this is set.
     */
    private boolean homeHidden;
    /**
     * Set once when the pager settles off page 1 while adCardsPending is set. After that, 217
     * returns early and refreshHomeAdPage may drop the ad page when no page ad is ready.
     */
    private boolean adCardsRemoved = false;
    private boolean adCardsPending = false;
    /**
     * Created in the constructor with the no-argument Handler constructor, so it runs on the
     * looper of the thread that constructs the fragment. Every adapter edit in handleMessage
     * happens there.
     */
    private Handler uiHandler;
    CardViewBinder.OnCardClickListener cardCallback;
    private boolean pendingAdsCheck = false;
    /**
     * Re-entry guard shared by startScan and the short-video handler. onScanFinished clears it.
     */
    private volatile boolean scanRunning = false;
    private long createdTime = System.currentTimeMillis();
    private long lastScanTime = 0L;
    /**
     * Page-ad fragment placed at pager index 1. It is created by createHomeAd or by message 218,
     * and dropped in onDestroyView and onDestroy.
     */
    private HomeAdFragment homeAdFragment;
    /**
     * Result of the short-video scan, stored by the short-video handler just before it calls
     * createCard(3), which reads its size.
     */
    private CleanManager.ScanResult shortVideoScan;
    private boolean adPageClosed = false;
    /**
     * Tracks whether the top of the page is in view. Scrolling and pager settling switch it, and
     * scrolling down past the middle block also refreshes the page ad.
     */
    private boolean userVisible = false;
    private good.security.PageIndicator pageIndicator;
    private ViewPager homePager;
    /**
     * Makes onScanFinished act only once for each startScan call.
     */
    private boolean scanFinished = false;
    private PagerScroller pagerScroller;
    /**
     * The stats page at pager index 0. Message 215 pushes HomeStats into it, and onUserVisible
     * checks isReady() before auto-advancing.
     */
    private HomeStatsFragment localAdFragment;

    /**
     * Kept so onDestroy can unregister it from the CleanManager singleton. Otherwise the singleton
     * would keep calling into a dead fragment.
     */
    private CleanManager.ScanListener scanListener = null;

    /**
     * Factory with no arguments; the fragment reads no bundle.
     */
    public static final HomeFragment create() {
        return new HomeFragment();
    }

    /**
     * Builds the message handler and the card click callback before any view exists. Both read
     * fields such as cardAdapter, homePager and pageIndicator, which stay null until bindViews
     * runs.
     */
    public HomeFragment() {
        this.pagerItems = new ArrayList<BaseFragment>();

        uiHandler = new Handler() {
            @Override
            public void handleMessage(Message msg) {
                // msg.what selects the action. arg1 and obj carry the card type or position and
                // the card, result, slot list or stats object, depending on the case.
                switch (msg.what) {
                    // Update-or-create route: arg1 is the card type and obj the scan result, which
                    // may be null. Both sendCardMessage and restoreCard post this.
                    case 201: {
                        int cardType = msg.arg1;
                        CleanManager.CleanResult result = (CleanManager.CleanResult) msg.obj;
                        updateOrCreateCard(cardType, result);
                        break;
                    }
                    // Removal. The card is dropped from cards and from the adapter only if it is
                    // still in cards, so a second 202 for the same card finds index -1 and does
                    // nothing.
                    case 202: {
                        if (cardAdapter != null) {
                            ListItem card = (ListItem) msg.obj;
                            if (cards != null) {
                                int ix = cards.indexOf(card);
                                if (ix >= 0) {
                                    cards.remove(ix);
                                    cardAdapter.removeItem(card);
                                }
                            }
                        }
                        break;
                    }
                    // Insert into the adapter at arg1. The sender has already added the card to
                    // cards at the same index. A position equal to the item count appends, and
                    // anything larger is silently skipped.
                    case 203: {
                        int position = msg.arg1;
                        ListItem card = (ListItem) msg.obj;
                        if (position <= cardAdapter.getItemCount()) {
                            cardAdapter.insertItem(card, position);
                            if (position == 0) {
                                loadCount++;
                            }
                        }
                        break;
                    }
                    // Refresh. The index comes from cards and is used as an adapter position,
                    // which assumes both lists hold the same order.
                    case 204: {
                        ListItem card = (ListItem) msg.obj;
                        int p = cards.indexOf(card);
                        if (p > -1 && cardAdapter != null) {
                            cardAdapter.notifyItemChanged(p);
                        }
                        if (p == 0 && firstCardFlag) {
                            firstCardFlag = false;
                        }
                        break;
                    }
                    case 205:
                        if (cardAnimator != null) {
                            cardAnimator.cancel();
                        }
                        break;
                    case 208:
                        loadingFlag = false;
                        break;
                    // First wave of top ads, posted by loadAds with the list of slots. One request
                    // is made per slot. Each success checks whether the cache now holds as many
                    // ads as were requested; only then, with the scan done (adReady) and
                    // createAdItem having found an empty cache (adLoaded), does it place them.
                    case 209: {
                        final List<AdSlot> adSlots = (List<AdSlot>) msg.obj;
                        StatsReporter.logShow("type_native_ad", "HomeActivity", "HomeActivityTopAds");

                        for (int i = 0; i < adSlots.size(); i++) {
                            if (useFeedAds) {
                                AdCache.getInstance().loadHomeTopAd(AppContext.getApplication(),
                                        new OnAdActionListener() {
                                            @Override
                                            public void onAdLoaded(org.lorvaria.mediation.openapi.AdResponse h) {
                                                // Example with two slots: the first arrival sees a
                                                // count of 1, not 2, and does nothing. The second
                                                // sees 2, and if both flags are set it clears
                                                // adAllowed and calls createAdItem, which polls the
                                                // cached ads into the list.
                                                if (AdCache.getInstance().getHomeTopAdCount() == adSlots.size()) {
                                                    if (adLoaded && adReady && adAllowed) {
                                                        adAllowed = false;
                                                        createAdItem();
                                                    }
                                                }
                                            }

                                            @Override
                                            public void onAdFailed() {
                                            }
                                        },
                                        adSlots.get(i).code, true, 16);
                            } else {
                                AdCache.getInstance().loadReadyAd(AppContext.getApplication(),
                                        adSlots.get(i).code,
                                        new ReadyAdListener() {
                                            @Override
                                            public void onAdLoaded(org.lorvaria.mediation.openapi.AdResponse response) {
                                                // Same gate as the feed branch, using the ready-ad
                                                // cache count instead.
                                                if (AdCache.getInstance().getReadyAdCount() == adSlots.size()
                                                        && adLoaded && adReady && adAllowed) {
                                                    adAllowed = false;
                                                    createAdItem();
                                                }
                                            }

                                            @Override
                                            public void onAdFailed(String error) {
                                            }
                                        }, 16);
                            }
                        }
                        break;
                    }
                    // Reloads ads into the ad cards already in the list, posted by
                    // handlePendingCard after a card click. collectAdCards marks every ad card
                    // unbound and returns them, and one request is made per card. Returning here
                    // when there are none also ends handleMessage.
                    case 210: {
                        List<NativeAdCard> adCards = collectAdCards();
                        if (adCards.isEmpty()) {
                            return;
                        }
                        for (int i = 0; i < adCards.size(); i++) {
                            if (useFeedAds) {
                                AdCache.getInstance().loadHomeTopAd(AppContext.getApplication(),
                                        new OnAdActionListener() {
                                            @Override
                                            public void onAdLoaded(org.lorvaria.mediation.openapi.AdResponse response) {
                                                // Each loaded ad fills the first still-unbound type
                                                // 39 card in adapter order. Ads therefore land in
                                                // arrival order, not request order, and each
                                                // response fills exactly one card before returning.
                                                List<ListItem> allCards = cardAdapter.getItems();
                                                if (allCards.isEmpty()) return;
                                                for (int j = 0; j < allCards.size(); j++) {
                                                    if (allCards.get(j).getType() == 39) {
                                                        NativeAdCard adCard = (NativeAdCard) allCards.get(j);
                                                        if (!adCard.bound) {
                                                            adCard.bound = true;
                                                            adCard.ad = response;
                                                            cardAdapter.notifyItemChanged(j);
                                                            // Records the show time and bumps the daily count.
                                                            // shouldShowAds reads both back to enforce the
                                                            // interval and the daily limit.
                                                            com.cleanerapp.filesgo.ui.main.AdShowRecorder.saveTime(AppContext.getApplication(),
                                                                    "key_mian_ad_last_show_time",
                                                                    System.currentTimeMillis());
                                                            com.cleanerapp.filesgo.ui.main.AdShowRecorder.increaseCount(AppContext.getApplication(), "key_mian_ad_max_day");
                                                            return;
                                                        }
                                                    }
                                                }
                                            }

                                            @Override
                                            public void onAdFailed() {
                                            }
                                        },
                                        adCards.get(i).adCode, false, 16);
                            } else {
                                AdCache.getInstance().loadReadyAd(AppContext.getApplication(),
                                        adCards.get(i).adCode,
                                        new ReadyAdListener() {
                                            @Override
                                            public void onAdLoaded(org.lorvaria.mediation.openapi.AdResponse response) {
                                                List<ListItem> allCards = cardAdapter.getItems();
                                                if (allCards.isEmpty()) return;
                                                for (int j = 0; j < allCards.size(); j++) {
                                                    if (allCards.get(j).getType() == 39) {
                                                        NativeAdCard adCard = (NativeAdCard) allCards.get(j);
                                                        if (!adCard.bound) {
                                                            adCard.bound = true;
                                                            adCard.ad = response;
                                                            cardAdapter.notifyItemChanged(j);
                                                            com.cleanerapp.filesgo.ui.main.AdShowRecorder.saveTime(AppContext.getApplication(),
                                                                    "key_mian_ad_last_show_time",
                                                                    System.currentTimeMillis());
                                                            com.cleanerapp.filesgo.ui.main.AdShowRecorder.increaseCount(AppContext.getApplication(), "key_mian_ad_max_day");
                                                            return;
                                                        }
                                                    }
                                                }
                                            }

                                            @Override
                                            public void onAdFailed(String error) {
                                            }
                                        }, 16);
                            }
                        }
                        break;
                    }
                    // Second wave, posted by createAdItem for positions the cache could not fill.
                    // Entry i of the slot list pairs with entry i of the trimmed adPositions.
                    case 211: {
                        final List<AdSlot> adSlots = (List<AdSlot>) msg.obj;
                        StatsReporter.logShow("type_native_ad", "HomeActivity", "HomeActivityTopAds");

                        for (int i = 0; i < adSlots.size(); i++) {
                            final int index = i;
                            if (useFeedAds) {
                                AdCache.getInstance().loadHomeTopAd(AppContext.getApplication(), new OnAdActionListener() {
                                    @Override
                                    public void onAdLoaded(final org.lorvaria.mediation.openapi.AdResponse response) {
                                        // If the target index is past the current end of the list,
                                        // the ad is appended after 2 s at whatever the size is
                                        // then, instead of being inserted. Example: target 7 with
                                        // 5 items waits and appends; target 3 with 5 items inserts
                                        // at 3 at once.
                                        if (adPositions.get(index) > cardAdapter.getItems().size()) {
                                            uiHandler.postDelayed(new Runnable() {
                                                @Override
                                                public void run() {
                                                    addAdCard(cardAdapter.getItems().size(), response,
                                                            adSlots.get(index));
                                                }
                                            }, 2000L);
                                        } else {
                                            addAdCard(adPositions.get(index), response,
                                                    adSlots.get(index));
                                        }
                                    }

                                    @Override
                                    public void onAdFailed() {
                                    }
                                }, adSlots.get(i).code, false, 16);
                            } else {
                                AdCache.getInstance().loadReadyAd(AppContext.getApplication(),
                                        adSlots.get(i).code, new ReadyAdListener() {
                                            @Override
                                            public void onAdLoaded(final org.lorvaria.mediation.openapi.AdResponse response) {
                                                // Same placement rule as the feed branch above.
                                                if (adPositions.get(index) > cardAdapter.getItems().size()) {
                                                    uiHandler.postDelayed(new Runnable() {
                                                        @Override
                                                        public void run() {
                                                            addAdCard(cardAdapter.getItems().size(), response,
                                                                    adSlots.get(index));
                                                        }
                                                    }, 2000L);
                                                } else {
                                                    addAdCard(adPositions.get(index), response,
                                                            adSlots.get(index));
                                                }
                                            }

                                            @Override
                                            public void onAdFailed(String error) {
                                            }
                                        }, 16);
                            }
                        }
                        break;
                    }
                    // Scrolls the card list back to its first item.
                    case 214:
                        if (recyclerView != null) {
                            recyclerView.smoothScrollToPosition(0);
                        }
                        break;
                    // Forwards a HomeStats object to the stats page. Any other payload, or a
                    // missing page, is ignored.
                    case 215:
                        if (msg.obj != null && msg.obj instanceof HomeStats && localAdFragment != null) {
                            localAdFragment.update((HomeStats) msg.obj);
                        }
                        break;
                    case 216:
                        refreshHomeAdPage();
                        break;
                    // Refreshes the page ad and may auto-advance to it. createHomeAd can post
                    // another 217; that one finds homeAdFragment set and only refreshes.
                    case 217: {
                        if (adCardsRemoved) {
                            return;
                        }
                        if (!homeHidden) {
                            if (homeAdFragment == null) {
                                homeAdFragment = createHomeAd();
                                if (homeAdFragment != null) {
                                    homeAdFragment.refresh(getActivity(), false);
                                }
                            } else if (homeAdFragment != null) {
                                homeAdFragment.refresh(getActivity(), false);
                            }

                            // Auto-advance only happens while the pager shows page 0 and has a
                            // second page.
                            if (pagerItems != null && pagerItems.size() > 1 && homePager != null) {
                                if (homePager.getCurrentItem() != 0) {
                                    return;
                                }

                                FragmentActivity actv = getActivity();
                                // When the activity is HomeActivity, the jump waits for its
                                // screenOnDelay with a 1500 ms floor; otherwise it waits 0 ms.
                                // Example: a screenOnDelay of 800 gives 1500, and 2500 gives 2500.
                                int delay = 0;
                                if (actv != null && actv instanceof good.security.HomeActivity) {
                                    good.security.HomeActivity ac = (good.security.HomeActivity) actv;
                                    if (ac.screenOnDelay > 1500) {
                                        delay = ac.screenOnDelay;
                                    } else {
                                        delay = 1500;
                                    }
                                }

                                uiHandler.sendEmptyMessageDelayed(220, delay);
                                StatsReporter.logShow("Message Security Fragment", "Fragment", "HomePage");
                            }
                        }
                        break;
                    }
                    // Posted when a page ad finishes loading in createHomeAd. Unlike the fragment
                    // built there, this one's onReload does nothing.
                    case 218: {
                        if (homeAdFragment == null) {
                            homeAdFragment = HomeAdFragment.newInstance();
                            homeAdFragment.setListener(new HomeAdFragment.Listener() {
                                @Override
                                public void onClose() {
                                    removeAdPage();
                                }

                                @Override
                                public void onReload() {
                                }
                            });
                        }
                        if (pagerAdapter != null && pagerItems != null && homeAdFragment != null) {
                            // Removes every existing HomeAdFragment before inserting at index 1,
                            // so the pager never holds two ad pages. The insert needs the stats
                            // page already at index 0.
                            Iterator<BaseFragment> it = pagerItems.iterator();
                            while (it.hasNext()) {
                                BaseFragment item = it.next();
                                if (item instanceof HomeAdFragment) {
                                    it.remove();
                                }
                            }
                            pagerItems.add(1, homeAdFragment);
                            pagerAdapter.notifyDataSetChanged();
                            if (pagerItems.size() > 1) {
                                pageIndicator.setVisibility(View.VISIBLE);
                                pageIndicator.setCount(pagerItems.size());
                                pageIndicator.setCurrentIndex(homePager.getCurrentItem());
                            }
                        }
                        break;
                    }
                    // 220 jumps to the ad page. onUserInvisible cancels it while it is still
                    // pending.
                    case 220:
                        // Moves to the ad page. After the pager's first layout this animates with
                        // PagerScroller's 500 ms duration.
                        homePager.setCurrentItem(1);
                        break;
                    default:
                        break;
                }
            }
        };

        // Runs on every card click. The type is kept in pendingCardType so the next onUserVisible
        // can re-evaluate that card, and cardsPending makes that show reload the ad cards.
        cardCallback = new CardViewBinder.OnCardClickListener() {
            @Override
            public void onCardClick(ListItem item) {
                // pendingCardType is consumed on the next onUserVisible; lastClickedCardType keeps
                // the same value.
                pendingCardType = item.getType();
                lastClickedCardType = item.getType();
                // The chain of card actions is built once and reused. Actions are added in this
                // fixed order.
                if (cardChain == null) {
                    cardChain = new ActionChain();
                    cardChain
                            .add(new TrashCardAction())
                            .add(new ApkCardAction())
                            .add(new WhatsAppCardAction())
                            .add(new MemeCardAction())
                            .add(new LocalAdCardAction())
                            .add(new NotificationCardAction())
                            .add(new FacebookCardAction())
                            .add(new LargeFileCardAction())
                            .add(new ImageCardAction())
                            .add(new QqCardAction())
                            .add(new NativeAdCardAction())
                            .add(new DownloadCardAction())
                            .add(new AudioCardAction())
                            .add(new AppManageCardAction())
                            .add(new ShortVideoCardAction())
                            .add(new DuplicateCardAction())
                            .add(new DocumentCardAction())
                            .add(new WeChatCardAction())
                            .add(new VideoCardAction())
                            .add(new UninstallCardAction());
                }
                // Set before handling so the next onUserVisible reloads the ad cards even if the
                // handler opens a new screen.
                cardsPending = true;
                cardChain.reset();
                if (getActivity() != null) {
                    // Runs only while attached, since handlers receive the activity.
                    cardChain.handle(getActivity(), item, pendingCardType, cardChain);
                }

                // Only type 41 does anything here: it starts the overlay-permission flow in
                // sendFloatCardMessage.
                onPermissionResult(pendingCardType);
            }
        };
    }

    /**
     * Registration is checked first because EventBus throws if the same subscriber registers
     * twice, which would happen when the view is recreated. The CPU monitor starts in the
     * background before the views are bound, so updateCpuText may find it already built.
     */
    @Override
    public View createView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }
        View root = inflater.inflate(com.cleanerapp.filesgo.R.layout.fragment_main, container, false);
        startBackgroundInit();
        bindViews(root);
        return root;
    }

    /**
     * Scans at once on releases below M or when storage permission is already held. Ads are
     * requested in either case, and loadAds checks its own conditions.
     */
    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.M
                || com.k.permission.PermissionUtils.hasPermissions(getActivity(), storagePermissions)) {
            startScan();
        }
        loadAds();
    }

    /**
     * Order matters. handlePendingCard reloads ad cards after a click, sendCardMessageDefaults
     * re-checks the clicked card, and refreshHomeAdPage then rebuilds the pager before the
     * auto-advance check.
     */
    @Override
    protected void onUserVisible() {
        super.onUserVisible();
        homeHidden = false;
        handlePendingCard();
        sendCardMessageDefaults();
        refreshHomeAdPage();

        PageTracker.getInstance().onPageResumed(getActivity(), 1);
        long now;
        HomeStatsFragment statsPage = localAdFragment;
        // Auto-advance to the ad page needs a ready stats page and a second pager page.
        if (statsPage != null && statsPage.isReady() && pagerItems.size() > 1) {
            if (homePager != null && pageIndicator != null) {
                if (homePager.getCurrentItem() != 1) {
                    pageIndicator.setCount(pagerItems.size());
                }
                int delay = 0;
                FragmentActivity activity = getActivity();
                if (activity != null && activity instanceof good.security.HomeActivity) {
                    // Without HomeActivity the delay is 0, so any positive time since the last
                    // show passes the throttle.
                    delay = ((good.security.HomeActivity) activity).screenOnDelay;
                }
                now = System.currentTimeMillis();
                lastPauseTime = now;
                // Throttled jump: lastPauseTime was just set to now. The jump is scheduled 1.5 s
                // later only if more than screenOnDelay has passed since the last show, and
                // onUserInvisible cancels it if the user leaves first.
                if (lastPauseTime - lastAdShowTime > delay) {
                    lastAdShowTime = lastPauseTime;
                    uiHandler.sendEmptyMessageDelayed(220, 1500L);
                }
            }
        }
    }

    @Override
    protected void onUserInvisible() {
        // On hide, the pager returns to page 0 and a new page ad is requested, throttled like
        // onUserVisible. Any pending jump to page 1 is cancelled so the pager doesn't move while
        // hidden.
        super.onUserInvisible();
        homeHidden = true;
        lastPauseTime = System.currentTimeMillis();

        FragmentActivity activity = getActivity();
        int delay = (activity != null && activity instanceof good.security.HomeActivity)
                ? ((good.security.HomeActivity) activity).screenOnDelay : 0;
        if (lastPauseTime - lastAdShowTime > delay) {
            lastAdShowTime = lastPauseTime;
            if (homePager != null && 1 == homePager.getCurrentItem()) {
                homePager.setCurrentItem(0);
                // Requests a fresh page ad only when leaving from the ad page.
                AdCache.getInstance().loadNativeAd(320, getActivity(), "Homepage", null, 32);
            }
        }
        if (uiHandler != null && uiHandler.hasMessages(220)) {
            uiHandler.removeMessages(220);
        }

    }

    /**
     * Re-reads the three middle-card descriptions on every resume, because scans, boosts and
     * temperature change while other screens are open.
     */
    @Override
    protected void onFragmentResume() {
        super.onFragmentResume();
        updateAntiText();
        updateBoosterText();
        updateCpuText();
    }

    /**
     * Picks the antivirus description from the scan status. A status of 1, 2 or 5 with any stored
     * or pending threats is promoted to 4, the threat text. Example: status 2 with 1 stored and 2
     * pending threats becomes 4 and shows "3" followed by the threat string. Any Throwable falls
     * back to the not-scanned text.
     */
    private void updateAntiText() {
        try {
            int scanState = AntivirusModule.getScanStatus(getActivity());
            int threatCount = AntivirusModule.getPendingCount();
            int count = ThreatStore.getThreatCount(getActivity()) + threatCount;
            boolean isSafeState = scanState == 1 || scanState == 2 || scanState == 5;

            if (isSafeState && count > 0) {
                scanState = 4;
            }
            switch (scanState) {
                case 0:
                    antiDescView.setText(com.cleanerapp.filesgo.R.string.string_not_scanned);
                    break;
                case 1:
                case 2:
                case 5:
                    antiDescView.setText(com.cleanapp.av.R.string.string_safe);
                    break;
                case 3:
                case 4:
                    String threatTemplate = getResources().getString(com.cleanerapp.filesgo.R.string.home_itme_anti_desc,
                            count + getString(com.cleanerapp.filesgo.R.string.string_threat));
                    antiDescView.setText(Html.fromHtml(threatTemplate));
                    break;
                // Status 6 shows the number of days between the last scan time and now.
                case 6:
                    long lastScan = AntivirusModule.getLastScanTime();
                    int days = DateFormatter.daysBetween(lastScan, System.currentTimeMillis());
                    String template = getResources().getString(com.cleanerapp.filesgo.R.string.home_item_anti_desc_day, "" + days);
                    antiDescView.setText(template);
                    break;
                default:
                    break;
            }
        } catch (Throwable e) {
            e.printStackTrace();
            antiDescView.setText(com.cleanerapp.filesgo.R.string.string_not_scanned);
        }
    }

    /**
     * Shows the boosted state (2) if a boost was recorded within the last 600000 ms (10 minutes),
     * or if the flag below is set. Otherwise it shows memory use (1). Example: total 4000 and free
     * 1000 give (3000 × 100) / 4000 = 75, shown as "75%". Exceptions are printed and the text is
     * left as it was.
     */
    private void updateBoosterText() {
        try {
            long lastBoostTime = PrefUtils.getLong(getActivity().getApplicationContext(), "already_booster_time", 0L);
            // Despite its name, the flag is set only when BoostState does not report a recent
            // boost and a boost text exists.
            boolean alreadyBoosted = false;
            if (getActivity() != null && !good.security.BoostState.isRecentlyBoosted(getActivity())
                    && !TextUtils.isEmpty(good.security.MemoryBoostActivity.boostText)) {
                alreadyBoosted = true;
            }
            long now = System.currentTimeMillis();
            int state;
            if (now - lastBoostTime <= 600000L || alreadyBoosted) {
                state = 2;
            } else {
                memoryTotal = MemoryUtils.getTotalMemory();
                memoryAvailable = MemoryUtils.getFreeMemory();
                memoryPercent = (int) ((memoryTotal - memoryAvailable) * 100f / memoryTotal);
                state = 1;
            }
            switch (state) {
                case 1:
                    boosterDescView.setText(Html.fromHtml(getString(com.cleanerapp.filesgo.R.string.home_item_booster_desc,
                            memoryPercent + "%")));
                    break;
                case 2:
                    String boostText = good.security.MemoryBoostActivity.boostText;
                    // Shows the boost text in the size template unless that text is empty or
                    // equals the optimized string itself, in which case the optimized string is
                    // shown alone.
                    String txt = !TextUtils.isEmpty(boostText)
                            && !getResources().getString(com.cleanerapp.filesgo.R.string.string_optimized).equals(boostText)
                            ? String.format(Locale.US,
                            getString(com.cleanerapp.filesgo.R.string.home_item_booster_size_used), boostText)
                            : getString(com.cleanerapp.filesgo.R.string.string_optimized);
                    boosterDescView.setText(txt);
                    break;
                default:
                    break;
            }
        } catch (Throwable e) {
            e.printStackTrace();
        }
    }

    /**
     * Reads the temperature and chooses one of three texts. Any value above 0 is formatted, "℃" is
     * stripped and the rest is parsed as an int; 48 or more uses the hot text. Example: "50℃"
     * gives 50, so the hot text is shown. If the stripped text is not a whole number, the parse
     * exception is caught and the normal text is shown.
     */
    private void updateCpuText() {
        try {
            if (cpuMonitor == null) {
                cpuMonitor = WeatherProvider.get(com.cleanapp.config.AppConfig.context);
            }
            if (cpuMonitor == null) {
                return;
            }
            float temp = cpuMonitor.getTemperature();
            if (temp > 0.0F) {
                String tempStr = TemperatureFormatter.format(com.cleanapp.config.AppConfig.context, temp, 1);
                int intVal = Integer.valueOf(tempStr.replace("℃", "")).intValue();
                boolean hot = intVal >= 48;
                if (hot) {
                    cpuDescView.setText(Html.fromHtml(getResources()
                            .getString(com.cleanerapp.filesgo.R.string.home_item_cpu_desc, tempStr)));
                } else {
                    cpuDescView.setText(Html.fromHtml(getResources()
                            .getString(com.cleanerapp.filesgo.R.string.home_item_cpu_desc_low, tempStr)));
                }
            } else {
                cpuDescView.setText(getResources().getString(com.cleanerapp.filesgo.R.string.home_item_cpu_desc_normal));
            }
        } catch (Exception e) {
            cpuDescView.setText(getResources().getString(com.cleanerapp.filesgo.R.string.home_item_cpu_desc_normal));
        }
    }

    /**
     * Logs the page show each time the fragment becomes visible. It sets userVisible to true here
     * but never back to false.
     */
    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        if (isVisibleToUser) {
            userVisible = true;
            StatsReporter.logShow("home", "", "HomePage");
        }
    }

    /**
     * Looks up and wires every view. If the fragment is detached it returns early and all view
     * fields stay null.
     */
    private void bindViews(View view) {
        if (getActivity() == null) {
            return;
        }
        scrollView = (NestedScrollView) view.findViewById(com.cleanerapp.filesgo.R.id.main_scroll);
        topCardLayout = (LinearLayout) view.findViewById(com.cleanerapp.filesgo.R.id.main_top_view);
        middleFunLayout = (LinearLayout) view.findViewById(com.cleanerapp.filesgo.R.id.middle_fun);
        antiCard = view.findViewById(com.cleanerapp.filesgo.R.id.middle_anti);
        boosterCard = view.findViewById(com.cleanerapp.filesgo.R.id.middle_booster);
        cpuCard = view.findViewById(com.cleanerapp.filesgo.R.id.middle_cpu);
        notifyCard = view.findViewById(com.cleanerapp.filesgo.R.id.middle_notify);
        fullScanCard = view.findViewById(com.cleanerapp.filesgo.R.id.middle_full_scan);
        batteryCard = view.findViewById(com.cleanerapp.filesgo.R.id.middle_battery);
        rightArrow = view.findViewById(com.cleanapp.av.R.id.iv_right);

        ImageView batteryIcon = (ImageView) view.findViewById(com.cleanerapp.filesgo.R.id.iv_battery);
        TextView batteryTitle = (TextView) view.findViewById(com.cleanerapp.filesgo.R.id.tv_battery_title);
        TextView batteryDesc = (TextView) view.findViewById(com.cleanerapp.filesgo.R.id.tv_battery_desc);

        // This channel string swaps the battery card's icon and texts. onClick uses the same check
        // to pick the card's target screen.
        if ("452015".equals(AppContext.getChannel())) {
            batteryIcon.setImageResource(com.cleanerapp.filesgo.R.drawable.home_card_useless);
            batteryTitle.setText(com.cleanapp.av.R.string.junk_apk);
            batteryDesc.setText(com.cleanerapp.filesgo.R.string.one_step_del);
        } else {
            batteryIcon.setImageResource(com.cleanerapp.filesgo.R.drawable.home_mid_battery);
            batteryTitle.setText(com.cleanerapp.filesgo.R.string.name_battery_save);
            batteryDesc.setText(com.cleanerapp.filesgo.R.string.home_item_battery_desc);
        }

        antiDescView = (TextView) view.findViewById(com.cleanerapp.filesgo.R.id.tv_anti_desc);
        boosterDescView = (TextView) view.findViewById(com.cleanerapp.filesgo.R.id.tv_booster_desc);
        cpuDescView = (TextView) view.findViewById(com.cleanerapp.filesgo.R.id.tv_cpu_desc);

        antiCard.setOnClickListener(this);
        boosterCard.setOnClickListener(this);
        cpuCard.setOnClickListener(this);
        notifyCard.setOnClickListener(this);
        fullScanCard.setOnClickListener(this);
        batteryCard.setOnClickListener(this);
        rightArrow.setOnClickListener(this);

        homePager = (ViewPager) view.findViewById(com.cleanerapp.filesgo.R.id.home_content2_view_pager);
        pageIndicator = (good.security.PageIndicator) view.findViewById(com.cleanerapp.filesgo.R.id.home_content2_indicator);

        // The scroller swap and page listeners are installed before setupHomePager sets the
        // adapter and adds the stats page.
        setupPageListeners();
        setupHomePager();

        recyclerView = (RecyclerView) view.findViewById(com.cleanerapp.filesgo.R.id.rlv);
        // Vertical scrolling is disabled so the outer NestedScrollView does all scrolling, and the
        // RecyclerView lays out every card at full height.
        layoutManager = new LinearLayoutManager(getActivity().getApplicationContext()) {
            @Override
            public boolean canScrollVertically() {
                return false;
            }
        };
        recyclerView.setLayoutManager(layoutManager);
        // Keeps up to 20 off-screen card views cached, so cards scrolled back into view are not
        // rebound.
        recyclerView.setItemViewCacheSize(20);
        cardAdapter = new JunkListAdapter(getActivity().getApplicationContext(), cards, new CardViewFactory());
        recyclerView.setAdapter(cardAdapter);

        // Tracks whether the top of the page is in view. Scrolling up to within 187 dp of the top
        // sets userVisible. Scrolling down past the top of the middle block clears it and
        // refreshes the page ad once per change.
        scrollView.setOnScrollChangeListener(new NestedScrollView.OnScrollChangeListener() {
            @Override
            public void onScrollChange(NestedScrollView v, int scrollX, int scrollY, int oldX, int oldY) {
                if (oldY > scrollY && scrollY <= DisplayUtils.dp2px(getActivity(), 187.0F)) {
                    if (!userVisible) {
                        userVisible = true;
                    }
                }
                if (oldY < scrollY && scrollY > middleFunLayout.getTop()) {
                    if (userVisible) {
                        userVisible = false;
                        if (homeAdFragment != null && getActivity() != null) {
                            homeAdFragment.refresh(getActivity(), true);
                        }
                    }
                }
            }
        });
    }

    /**
     * Creates the pager adapter once and puts the stats page at index 0 once. Both guards let
     * repeated calls keep a single stats page. Message 218 and refreshHomeAdPage rely on that page
     * being there when they insert at index 1.
     */
    private void setupHomePager() {
        if (pagerAdapter == null) {
            pagerAdapter = new TabPagerAdapter(getChildFragmentManager(), pagerItems);
            homePager.setAdapter(pagerAdapter);
        }
        if (localAdFragment == null) {
            localAdFragment = new HomeStatsFragment();
            pagerItems.add(0, localAdFragment);
            pageIndicator.setVisibility(View.VISIBLE);
            pagerAdapter.notifyDataSetChanged();
        }
    }

    /**
     * Replaces the pager's scroller, updates the indicator on page changes, and removes the ad
     * page once the pager settles away from it. It also installs a rotating, fading page
     * transform.
     */
    private void setupPageListeners() {
        pagerScroller = new PagerScroller(getActivity(), new LinearInterpolator());
        pagerScroller.attachToPager(homePager);
        homePager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
            }

            @Override
            public void onPageSelected(int position) {
                if (pageIndicator != null) {
                    pageIndicator.setCurrentIndex(position);
                }
            }

            @Override
            public void onPageScrollStateChanged(int state) {
                // When the pager settles anywhere but page 1 with adCardsPending set,
                // adCardsRemoved is set once and 216 is posted. That refresh drops the ad page if
                // no page ad is ready.
                if (state == ViewPager.SCROLL_STATE_IDLE) {
                    int idx = homePager.getCurrentItem();
                    if (idx != 1) {
                        if (adCardsPending && !adCardsRemoved) {
                            adCardsPending = false;
                            adCardsRemoved = true;
                            uiHandler.obtainMessage(216).sendToTarget();
                        }
                    }
                    if (idx == 1) {
                        userVisible = true;
                    }
                }
            }
        });

        homePager.setPageTransformer(true, new ViewPager.PageTransformer() {
            @Override
            public void transformPage(View page, float pos) {
                if (page == null) {
                    return;
                }
                // Pivot at bottom centre, so pages swing like a fan around their lower edge.
                if (page.getPivotY() != page.getHeight()) {
                    page.setPivotY(page.getHeight());
                }
                int w = page.getWidth();
                if (page.getPivotX() != w / 2) {
                    page.setPivotX(w / 2);
                }
                // Rotation is 60° per page of offset, and translation peaks halfway. Example with
                // width 1000: at pos 0.5, rotation is 30° and translation is −500 × (0.5 − 0) =
                // −250. At pos 0 or 1 the translation is 0, and at pos −0.5 it is −500 × (0.5 − 1)
                // = +250.
                float rot = 60.0F * pos;
                page.setRotation(rot);
                float trans = -w / 2 * (0.5F - Math.abs(0.5F - pos));
                page.setTranslationX(trans);
                // Alpha falls linearly from 1 at the centre to dimFactor at ±1 and stays there
                // beyond. Example with dimFactor 0: pos 0.5 gives 0.5, and pos −0.25 gives 0.75.
                if (pos < -1.0F || pos > 1.0F) {
                    page.setAlpha(dimFactor);
                } else if (pos < 0.0F) {
                    float alpha = dimFactor + (pos + 1.0F) * (1.0F - dimFactor);
                    page.setAlpha(alpha);
                } else {
                    float alpha = dimFactor + (1.0F - pos) * (1.0F - dimFactor);
                    page.setAlpha(alpha);
                }
            }
        });
    }

    /**
     * Runs initCpuMonitor on a Bolts background thread so the monitor's start does not block view
     * creation.
     */
    private void startBackgroundInit() {
        Task.callInBackground(new Callable<Object>() {
            @Override
            public Object call() throws Exception {
                HomeFragment.this.initCpuMonitor();
                return null;
            }
        });
    }

    /**
     * Adds the notification card (type 34) only when none exists and notification cleaning is not
     * already both permitted and enabled. The app list is built on a background thread. The
     * UI-thread continuation checks hasCard again because another path may have added the card in
     * the meantime.
     */
    private void loadOptionalCards() {
        if (getActivity() == null) {
            return;
        }
        if (hasCard(34)) {
            return;
        }
        if (NotificationCleaner.isAccessGranted(getActivity()) && NotificationCleaner.isEnabled(getActivity())) {
            return;
        }
        Task.callInBackground(new Callable<String>() {
            @Override
            public String call() throws Exception {
                appList = HomeFragment.this.collectAppItems();
                return null;
            }
        }).onSuccess(new Continuation<String, Object>() {
            @Override
            public Object then(Task<String> task) throws Exception {
                if (appList != null && appList.size() > 0 && !hasCard(34)) {
                    createCard(34, null);
                }
                return null;
            }
        }, Task.UI_THREAD_EXECUTOR);
    }

    /**
     * Builds the app list for the notification card. A per-app entry in the switch map overrides
     * the whitelist: 0 excludes the app and any other value includes it. With no entry, the app is
     * included unless its package is whitelisted. Example: a whitelisted package with switch value
     * 1 is included. The method returns an empty list when detached.
     */
    private List<NotifyAppInfo> collectAppItems() {
        List<NotifyAppInfo> results = new ArrayList<NotifyAppInfo>();
        if (getActivity() == null) {
            return results;
        }
        List<String> whitelisted = NotifyWhitelist.getPackages(getActivity().getApplicationContext());
        List<NotifyAppInfo> items = new ArrayList<NotifyAppInfo>();
        List<NotifyAppInfo> sys = new ArrayList<NotifyAppInfo>();
        List<InstalledApps.AppEntry> apps = InstalledApps.getApps(getActivity().getApplicationContext());
        Map<String, Integer> usageMap = NotifySettings.getSwitchMap(
                getActivity().getApplicationContext());

        for (InstalledApps.AppEntry app : apps) {
            String pkg = app.packageName;
            String name = app.label;
            NotifyAppInfo info = new NotifyAppInfo();
            info.packageName = pkg;
            info.appName = name;
            items.add(info);
        }
        for (NotifyAppInfo item : items) {
            NotifyAppInfo copy = new NotifyAppInfo();
            copy.packageName = item.packageName;
            copy.appName = item.appName;
            int usage = usageMap != null && usageMap.containsKey(copy.packageName)
                    ? usageMap.get(copy.packageName).intValue() : -1;
            boolean include;
            if (usage != -1) {
                include = usage != 0;
            } else {
                include = !whitelisted.contains(copy.packageName);
            }
            copy.enabled = include;
            if (include) {
                results.add(copy);
            } else {
                sys.add(copy);
            }
        }
        return results;
    }

    /**
     * Starts the first wave of top ads. The feed flag defaults to 1, which means the feed path.
     * The "possibility" value must be exactly 1.0, otherwise nothing is requested. shouldShowAds
     * must also pass, and the matching cache must be empty, since cached ads are placed by
     * createAdItem instead.
     */
    private void loadAds() {
        if (getActivity() == null) {
            return;
        }
        Context ctx = AppContext.getApplication();
        int useFeed = ConfigReader.getInt(ctx, "main_ads_config.prop",
                "home_is_use_feed", 1);
        if (useFeed == 1) {
            useFeedAds = true;
        }

        float possibility = ConfigReader.getFloat(getActivity().getApplicationContext(),
                "main_ads_config.prop", "home_top_ad_possibility", 1.0F);
        if (possibility != 1.0F) {
            return;
        }

        if (shouldShowAds()) {
            if (useFeedAds) {
                if (AdCache.getInstance().getHomeTopAdCount() > 0) {
                    return;
                }
            } else if (AdCache.getInstance().getReadyAdCount() > 0) {
                return;
            }
            Handler h = uiHandler;
            // Skips posting if a 209 is already queued, so repeated calls do not double the
            // requests.
            if (h != null && !h.hasMessages(209)) {
                List<AdSlot> slots = new ArrayList<AdSlot>();
                // The feed path requests the same configured code twice. The banner path requests
                // two different banner codes.
                if (useFeedAds) {
                    slots.add(new AdSlot(
                            ConfigReader.getString(AppContext.getApplication(), "main_ads_config.prop",
                                    "home_top_ad_code", "plnf:FEED_AD_UNIT_ID")));
                    slots.add(new AdSlot(
                            ConfigReader.getString(AppContext.getApplication(), "main_ads_config.prop",
                                    "home_top_ad_code", "plnf:FEED_AD_UNIT_ID")));
                } else {
                    slots.add(new AdSlot(
                            ConfigReader.getString(AppContext.getApplication(), "main_ads_config.prop",
                                    "home_top_ad_banner1", "plnb:BANNER_AD_UNIT_ID_1")));
                    slots.add(new AdSlot(
                            ConfigReader.getString(AppContext.getApplication(), "main_ads_config.prop",
                                    "home_top_ad_banner2", "plnb:BANNER_AD_UNIT_ID_2")));
                }
                Message msg = Message.obtain();
                msg.what = 209;
                msg.obj = slots;
                // The 1 s delay lets the fragment's startup finish before the requests begin. The
                // 209 handler makes them.
                uiHandler.sendMessageDelayed(msg, 1000L);
            }
        }
    }

    /**
     * Runs on a background thread. If the fragment is detached or the provider returns null, the
     * exception is swallowed and cpuMonitor is left for updateCpuText to create.
     */
    private void initCpuMonitor() {
        try {
            cpuMonitor = WeatherProvider.get(getActivity().getApplicationContext());
            cpuMonitor.start();
        } catch (Exception e) {
        }
    }

    /**
     * Updates the card of the given type or creates it, ignoring types 38 and above. The last card
     * in the list whose type matches, or whose type is -1, is taken as the existing one.
     */
    private void updateOrCreateCard(int cardType, CleanManager.CleanResult result) {
        if (uiHandler == null) {
            return;
        }
        if (cardType >= 38) {
            return;
        }
        if (cards == null) {
            return;
        }

        // Scans the whole list and keeps the last match. A card of type -1 matches any requested
        // type.
        ListItem existing = null;
        for (ListItem c : cards) {
            if (c.getType() == cardType || c.getType() == -1) {
                existing = c;
            }
        }

        if (existing != null) {
            Message msg = Message.obtain();
            msg.obj = existing;
            // Uninstall card: removed when usage access is granted but no apps were found.
            // Otherwise, if it is an UninstallCard, its callback and app list are refreshed. If
            // neither branch sets what, it stays 0 and hits the handler's default case, so nothing
            // changes.
            if (existing.getType() == 4) {
                if (hasUninstallPermission() && uninstallApps.size() == 0) {
                    if (uiHandler != null) {
                        msg.what = 202;
                    }
                } else if (uiHandler != null && existing instanceof UninstallCard) {
                    UninstallCard uc = (UninstallCard) existing;
                    uc.clickListener = cardCallback;
                    if (uninstallApps.size() > 0) {
                        uc.apps.clear();
                        uc.apps.addAll(uninstallApps);
                    }
                    msg.what = 204;
                }
                uiHandler.sendMessage(msg);
                return;
            }
            // APK card: a result of zero or negative size removes it. A null result or a positive
            // size stores the result and refreshes the card.
            if (existing.getType() == 7) {
                if (result != null && result.totalSize <= 0L) {
                    if (uiHandler != null) {
                        msg.what = 202;
                    }
                } else if (uiHandler != null) {
                    ApkCleanCard apkCard = (ApkCleanCard) existing;
                    apkCard.result = result;
                    msg.what = 204;
                }
                uiHandler.sendMessage(msg);
                return;
            }
            // The notification card is only redrawn; its app list is not rebuilt here.
            if (existing.getType() == 34) {
                if (uiHandler != null) {
                    msg.what = 204;
                    uiHandler.sendMessage(msg);
                }
                return;
            }
            // The short-video card takes its size from the last ShortVideoSizeEvent, not from the
            // result argument.
            if (existing.getType() == 3) {
                if (uiHandler != null) {
                    ShortVideoCard svCard = (ShortVideoCard) existing;
                    svCard.size = shortVideoSize;
                    msg.what = 204;
                    uiHandler.sendMessage(msg);
                }
                return;
            }
            // Every other type: a result of zero or negative size removes the card, and any other
            // result, including null, refreshes it.
            if (result != null && result.totalSize <= 0L) {
                if (uiHandler != null) {
                    msg.what = 202;
                }
            } else if (uiHandler != null) {
                msg.what = 204;
            }
            uiHandler.sendMessage(msg);
        } else {
            // No card of this type yet, so it is built and inserted.
            createCard(cardType, result);
        }
    }

    private boolean hasUninstallPermission() {
        if (getActivity() == null) {
            return false;
        }
        // Usage access decides whether the uninstall card lists apps or is shown empty.
        return PermissionUtils.hasUsageAccess(getActivity().getApplicationContext());
    }

    /**
     * Config value 1 turns the QQ-clean card on; the default of 0 keeps it off.
     */
    private boolean isQqCleanEnabled() {
        return ConfigReader.getInt(AppContext.getApplication(), "app_clean_qq.prop", "qq_clean_switch", 0) == 1;
    }

    /**
     * Creates a card and inserts it so the list stays sorted by ascending type. Types 38 and above
     * return at once.
     */
    private void createCard(int cardType, CleanManager.CleanResult result) {
        if (cardType >= 38) {
            return;
        }

        // With the app-manager switch off (the default 0), types 7 and 4 are never created.
        int switchVal = ConfigReader.getInt(AppContext.getApplication(), "app_manager.prop", "appmanager_switch", 0);
        if (switchVal == 0 && (cardType == 7 || cardType == 4)) {
            return;
        }

        // Type 34 is always built. Other types need a null result or a positive size. Example: a
        // result with totalSize 0 creates nothing.
        if (cardType == 34 || result == null || result.totalSize > 0L) {
            CleanCard card = null;
            switch (cardType) {
                // Needs the checked package installed; otherwise the method returns without a
                // card.
                case 1:
                    if (getActivity() != null && AppLabelUtil.isAppInstalled(getActivity().getApplicationContext(),
                            "com.tencent.mm")) {
                        CleanItem weChatCard = new CleanItem();
                        weChatCard.clickListener = cardCallback;
                        weChatCard.result = result;
                        card = weChatCard;
                        StatsReporter.logCard("weChatClean", null, "weChatCleanFoot", "weChatad");
                    } else {
                        return;
                    }
                    break;
                // If the package is installed but isQqCleanEnabled is false, card stays null and
                // the method returns at the null check below.
                case 2:
                    if (getActivity() != null && AppLabelUtil.isAppInstalled(getActivity().getApplicationContext(),
                            "com.tencent.mobileqq")) {
                        if (isQqCleanEnabled()) {
                            QqCleanCard qqCard = new QqCleanCard();
                            qqCard.clickListener = cardCallback;
                            qqCard.result = result;
                            card = qqCard;
                            StatsReporter.logCard(null, "Card", "HomePage", "Card QQ Cleaner");
                        }
                    } else {
                        return;
                    }
                    break;
                // Reads shortVideoScan, which the short-video handler sets just before calling
                // createCard(3).
                case 3:
                    if (getActivity() != null && ShortVideoSupport.isEnabled()) {
                        ShortVideoCard svCard = new ShortVideoCard();
                        svCard.clickListener = cardCallback;
                        svCard.scanResult = shortVideoScan;
                        svCard.size = shortVideoScan.size;
                        card = svCard;
                        StatsReporter.logCard(null, "Card", "HomePage", "Card ShortVideo Cleaner");
                    } else {
                        return;
                    }
                    break;
                case 4:
                    UninstallCard uninstCard = new UninstallCard();
                    uninstCard.clickListener = cardCallback;
                    // The card is built when usage access is missing, or when it is granted and
                    // apps were found. The show is logged even when no card is built.
                    boolean canUninstall = !hasUninstallPermission() || uninstallApps.size() > 0;
                    if (canUninstall) {
                        uninstCard.apps.addAll(uninstallApps);
                        card = uninstCard;
                    }
                    StatsReporter.logShow("Uninstall", null, "HomePage");
                    break;
                case 5:
                    VideoCleanCard videoCard = new VideoCleanCard();
                    videoCard.clickListener = cardCallback;
                    videoCard.result = result;
                    card = videoCard;
                    StatsReporter.logShow("Videos Cleaner", null, "HomePage");
                    break;
                case 6:
                    ImageCleanCard photoCard = new ImageCleanCard();
                    photoCard.clickListener = cardCallback;
                    photoCard.result = result;
                    card = photoCard;
                    StatsReporter.logShow("Image Cleaner", null, "HomePage");
                    break;
                case 7:
                    ApkCleanCard apkCard = new ApkCleanCard();
                    apkCard.clickListener = cardCallback;
                    apkCard.result = result;
                    card = apkCard;
                    StatsReporter.logShow("APK Files", null, "HomePage");
                    break;
                case 8:
                    DuplicateFileCard dupCard = new DuplicateFileCard();
                    dupCard.clickListener = cardCallback;
                    dupCard.result = result;
                    card = dupCard;
                    StatsReporter.logShow("Duplicate Files", null, "HomePage");
                    break;
                case 9:
                    DownloadCleanCard dlCard = new DownloadCleanCard();
                    dlCard.clickListener = cardCallback;
                    dlCard.result = result;
                    card = dlCard;
                    StatsReporter.logShow("Downloaded Cleaner", null, "HomePage");
                    break;
                case 10:
                    DocumentCleanCard docCard = new DocumentCleanCard();
                    docCard.clickListener = cardCallback;
                    docCard.result = result;
                    card = docCard;
                    StatsReporter.logShow("Document Cleaner", null, "HomePage");
                    break;
                case 11:
                    AudioCleanCard audioCard = new AudioCleanCard();
                    audioCard.clickListener = cardCallback;
                    audioCard.result = result;
                    card = audioCard;
                    StatsReporter.logShow("Audio Cleaner", null, "HomePage");
                    break;
                case 12:
                    LargeFileCard bigCard = new LargeFileCard();
                    bigCard.clickListener = cardCallback;
                    bigCard.result = result;
                    card = bigCard;
                    StatsReporter.logShow("Large Files", null, "HomePage");
                    break;
                // Local ad card: text, title and link come from config. A click opens the APK link
                // with ACTION_VIEW, or shows a toast if the link is empty. Closing posts 202 to
                // remove the card.
                case 28:
                    LocalAdCard adCard = new LocalAdCard();
                    adCard.adText = getLocalAdText();
                    adCard.adTitle = getLocalAdTitle();
                    adCard.adUrl = getLocalAdUrl();
                    adCard.adListener = new AdCardViewBinder.AdCardListener() {
                        @Override
                        public void onRefresh(ListItem item, int position, String type) {
                            StatsReporter.logLocalAdClick("" + ((LocalAdCard) item).adTitle);
                            if (!TextUtils.isEmpty(getLocalAdApkUrl())) {
                                Intent intent = new Intent();
                                intent.setAction("android.intent.action.VIEW");
                                intent.setData(Uri.parse(getLocalAdApkUrl()));
                                startActivity(intent);
                            } else {
                                Toast.makeText(getActivity(), "url is null", Toast.LENGTH_SHORT).show();
                            }
                        }

                        @Override
                        public void onClose(ListItem item) {
                            if (uiHandler != null) {
                                Message removeMsg = Message.obtain();
                                removeMsg.obj = item;
                                removeMsg.what = 202;
                                uiHandler.sendMessage(removeMsg);
                            }
                        }
                    };
                    card = adCard;
                    StatsReporter.logLocalAdShow("" + adCard.adTitle);
                    break;
                // Requires the checked package to be installed. The card is also kept in a static
                // field that outlives this fragment.
                case 33:
                    if (getActivity() == null) {
                        return;
                    }
                    if (!AppLabelUtil.isAppInstalled(getActivity().getApplicationContext(), "com.whatsapp")) {
                        return;
                    }
                    whatsAppCleaner = new WhatsAppCleaner();
                    whatsAppCleaner.clickListener = cardCallback;
                    whatsAppCleaner.result = result;
                    card = whatsAppCleaner;
                    StatsReporter.logShow("WhatsApp Cleaner", null, "HomePage");
                    break;
                case 34:
                    NotificationCleanCard notifyCleanCard = new NotificationCleanCard();
                    // Copies appList, so this type expects loadOptionalCards to have filled it
                    // first.
                    notifyCleanCard.apps.addAll(appList);
                    notifyCleanCard.clickListener = cardCallback;
                    card = notifyCleanCard;
                    break;
                case 36:
                    MemeCleanCard memeCard = new MemeCleanCard();
                    memeCard.clickListener = cardCallback;
                    memeCard.result = result;
                    card = memeCard;
                    StatsReporter.logShow("Memes Cleaner", null, "HomePage");
                    break;
                // Requires the checked package to be installed. The card is also stored in a
                // static field.
                case 37:
                    if (getActivity() == null) {
                        return;
                    }
                    if (!AppLabelUtil.isAppInstalled(getActivity().getApplicationContext(), "com.whatsapp")) {
                        return;
                    }
                    facebookCleaner = new FacebookCleaner();
                    facebookCleaner.clickListener = cardCallback;
                    facebookCleaner.result = result;
                    card = facebookCleaner;
                    StatsReporter.logShow("Facebook Cleaner", null, "HomePage");
                    break;
                default:
                    break;
            }

            if (card == null) {
                return;
            }
            // The insertion index is the number of cards with a smaller type, so the new card goes
            // before every existing card of equal or higher type. Example: types [1, 5, 9] plus a
            // new 6 gives index 2 and [1, 5, 6, 9]. Ad cards are type 39 and are never counted,
            // since every card built here is below 38.
            int idx = 0;
            for (ListItem c : cards) {
                if (c.getType() < card.getType()) {
                    idx++;
                }
            }
            if (idx <= cards.size()) {
                cards.add(idx, card);
            } else {
                cards.add(card);
            }

            // cards already holds the card at idx. Message 203 inserts the same card at the same
            // index into the adapter on the handler's thread.
            if (uiHandler != null) {
                Message msg = uiHandler.obtainMessage();
                msg.arg1 = idx;
                msg.obj = card;
                msg.what = 203;
                uiHandler.sendMessage(msg);
            }
        }
    }

    /**
     * EventBus's default thread mode delivers on the posting thread. The size is only stored and
     * shown on the next update of the type 3 card.
     */
    @Subscribe
    public void getShortVideoSize(com.shortvideoclean.activity.ShortVideoSizeEvent event) {
        shortVideoSize = event.size;
    }

    /**
     * Consumes the click flag even when it then bails out, so ad cards are reloaded at most once
     * per click. The message is sent only if the list exists, ads are currently allowed and no 210
     * is already queued.
     */
    private void handlePendingCard() {
        if (cardsPending) {
            cardsPending = false;
            if (cardAdapter == null || recyclerView == null) {
                return;
            }
            if (!shouldShowAds()) {
                return;
            }
            Handler h = uiHandler;
            if (h != null && !h.hasMessages(210)) {
                Message msg = Message.obtain();
                msg.what = 210;
                uiHandler.sendMessage(msg);
            }
        }
    }

    /**
     * Re-evaluates the last clicked card after returning to the page. Types 3 and 34 are refreshed
     * with a null result, and type 4 reloads the uninstall list. Resetting to -1 makes this run
     * once per click.
     */
    private void sendCardMessageDefaults() {
        switch (pendingCardType) {
            case 3:
                updateOrCreateCard(pendingCardType, null);
                break;
            case 4:
                loadUninstallCards();
                break;
            case 34:
                updateOrCreateCard(pendingCardType, null);
                break;
            default:
                break;
        }
        pendingCardType = -1;
    }

    /**
     * The timestamp is taken and the finished flag is cleared even when a scan is already running.
     * Only the scanRunning guard prevents a second scan.
     */
    private void startScan() {
        lastScanTime = System.currentTimeMillis();
        scanFinished = false;
        if (scanRunning) {
            return;
        }
        scanRunning = true;

        if (getActivity() == null) {
            return;
        }
        // Clears the static results of the previous scan that this listener will assign again.
        whatsAppCleaner = null;
        facebookCleaner = null;
        uninstallResult = null;
        imageResult = null;
        memeResult = null;

        // Collects the image and video sizes seen during the scan. onScanFinished saves them.
        final CleanManager.ScanParams params = new CleanManager.ScanParams();
        scanListener = new CleanManager.ScanListener() {
            @Override
            public void onScanProgress(int type) {
                loadCount++;
                Task.callInBackground(new Callable<String>() {
                    @Override
                    public String call() throws Exception {
                        if (getActivity() != null) {
                            CleanManager.getInstance().scanDuplicates();
                            currentScanItem = CleanManager.getInstance().getDuplicateResult();
                        }
                        return null;
                    }
                }).onSuccess(new Continuation<String, Object>() {
                    @Override
                    public Object then(Task<String> task) throws Exception {
                        sendCardMessage(8, currentScanItem);
                        return null;
                    }
                }, Task.UI_THREAD_EXECUTOR);
            }

            @Override
            public void onScanPath(String path, int type, long bytes) {
            }

            @Override
            public void onResultFound(CleanManager.CleanResult result) {
                // Maps each scan result type to a card type: 1003→7, 1006→12, 1008→5, 1009→11,
                // 1010→9, 1011→36, 1012→33, 1013→37, 1014→6, 1015→10, 1016→1 and 1017→2. Any other
                // type is stored in unknownCards.
                switch (result.type) {
                    case 1003:
                        sendCardMessage(7, result);
                        break;
                    case 1006:
                        sendCardMessage(12, result);
                        com.notification.scene.state.SceneResults.getInstance().largeFileResult = result;
                        break;
                    case 1008:
                        uninstallResult = result;
                        if (result != null) {
                            params.videoSize = result.totalSize;
                        }
                        sendCardMessage(5, result);
                        break;
                    case 1009:
                        sendCardMessage(11, result);
                        break;
                    case 1010: {
                        sendCardMessage(9, result);
                        // If the launching intent carried "key_discovery_download", the
                        // downloaded-files screen opens with this result selected. A negative
                        // request code means no result is delivered back. Reading the intent is
                        // wrapped because the activity may be gone.
                        String intentKey = null;
                        try {
                            intentKey = getActivity().getIntent().getStringExtra("key_notification");
                        } catch (Exception e) {
                        }
                        if (intentKey != null && "key_discovery_download".equals(intentKey)) {
                            Intent intent = new Intent(getActivity(), good.security.DownloadedFilesActivity.class);
                            intent.putExtra("key_notification", intentKey);
                            CleanManager.getInstance().setSelectedResult(result);
                            startActivityForResult(intent, -1);
                        }
                        break;
                    }
                    case 1011:
                        sendCardMessage(36, result);
                        break;
                    case 1012:
                        shortVideoResult = result;
                        sendCardMessage(33, result);
                        break;
                    case 1013:
                        videoResult = result;
                        sendCardMessage(37, result);
                        break;
                    case 1014: {
                        imageResult = result;
                        if (result != null) {
                            params.imageSize = result.totalSize;
                        }
                        MediaResultCache.getInstance().setImageResult(result);
                        sendCardMessage(6, result);
                        String notificationKey = null;
                        try {
                            notificationKey = getActivity().getIntent().getStringExtra("key_notification");
                        } catch (Exception e) {
                        }
                        // Same deep-link pattern as the download case, for the camera-image key
                        // and the chat-file list screen.
                        if (notificationKey != null && "key_discovery_camera_image".equals(notificationKey)) {
                            Intent i = new Intent(getActivity(), good.security.ChatFileListActivity.class);
                            i.putExtra("key_notification", notificationKey);
                            CleanManager.getInstance().setSelectedResult(result);
                            startActivityForResult(i, -1);
                        }
                        break;
                    }
                    case 1015:
                        sendCardMessage(10, result);
                        break;
                    case 1016:
                        memeResult = result;
                        MediaResultCache.getInstance().setWeChatResult(result);
                        sendCardMessage(1, result);
                        break;
                    case 1017:
                        sendCardMessage(2, result);
                        break;
                    default:
                        unknownCards.add(result);
                        break;
                }
            }

            // Acts only once per scan. It starts the short-video scan, saves the collected sizes,
            // and marks the cards as ready so createAdItem can place the top ads among them.
            @Override
            public void onScanFinished() {
                if (scanFinished) {
                    return;
                }
                triggerShortVideoScan();
                scanRunning = false;
                scanFinished = true;
                CleanManager.saveScanParams(params);
                // the cards are in: the top ads may take their places among them
                adReady = true;
                createAdItem();
            }
        };
        // The listener is registered before the scan starts so no early callbacks are missed. The
        // uninstall and notification cards load alongside the scan.
        CleanManager manager = CleanManager.getInstance();
        manager.addListener(scanListener);
        manager.startScan(false);
        loadUninstallCards();
        loadOptionalCards();
    }

    /**
     * Removing the queued request before sending keeps at most one short-video scan pending.
     */
    private void triggerShortVideoScan() {
        if (ShortVideoSupport.isEnabled()) {
            ensureShortVideoHandler();
            shortVideoHandler.removeMessages(101);
            shortVideoHandler.sendEmptyMessage(101);
        }
    }

    /**
     * Creates the handler once, on ThreadUtils' looper. The scan call returns its result directly,
     * and the listener's callbacks are ignored. createCard then runs on that handler's thread, but
     * its 203 message still inserts into the adapter on uiHandler's thread.
     */
    private void ensureShortVideoHandler() {
        if (shortVideoHandler == null) {
            shortVideoHandler = new Handler(ThreadUtils.getLooper()) {
                @Override
                public void handleMessage(Message msg) {
                    if (msg.what == 101) {
                        if (scanRunning) {
                            return;
                        }
                        scanRunning = true;
                        CleanManager.ScanResult result = ShortVideoScanner.scan(new CleanManager.ShortVideoScanListener() {
                            @Override
                            public void onScanning(String path, long bytes, int count, String name, int type) {
                            }

                            @Override
                            public void onScanFinished(int type, List<CleanManager.ScanResult> results) {
                            }
                        });
                        shortVideoScan = result;
                        createCard(3, null);
                    }
                }
            };
        }
    }

    /**
     * Linear search over the snapshot; it returns false when the list is missing.
     */
    private boolean hasCard(int cardType) {
        if (cards == null) {
            return false;
        }
        for (ListItem c : cards) {
            if (cardType == c.getType()) {
                return true;
            }
        }
        return false;
    }

    /**
     * Routes a result through message 201 so the update-or-create logic always runs on uiHandler's
     * thread, whatever thread the caller is on.
     */
    private void sendCardMessage(int cardType, CleanManager.CleanResult result) {
        if (uiHandler == null) {
            return;
        }
        Message msg = uiHandler.obtainMessage();
        msg.obj = result;
        msg.arg1 = cardType;
        if (30 == cardType) {
            msg.what = 201;
        } else {
            msg.what = 201;
            uiHandler.sendMessage(msg);
        }
    }

    /**
     * Four cases. An existing card means nothing to do. Without usage access, an empty card is
     * posted. Cached apps are used directly. Otherwise a listener is registered and the apps are
     * loaded in the background, and the card is posted when the listener fires.
     */
    private void loadUninstallCards() {
        if (getActivity() == null) {
            return;
        }
        if (hasCard(4)) {
            return;
        }
        if (!hasUninstallPermission()) {
            sendCardMessage(4, null);
            loadCount++;
            return;
        }
        List<AppInfo> cached = AppListManager.getInstance(getActivity()).getCachedApps();
        if (cached != null && cached.size() > 0) {
            uninstallApps = cached;
            sendCardMessage(4, null);
            loadCount++;
            return;
        }
        AppListManager.getInstance(getActivity()).setListener(new AppListManager.Listener() {
            @Override
            public void onAppsLoaded(final List<AppInfo> apps) {
                Task.callInBackground(new Callable<Object>() {
                    @Override
                    public Object call() throws Exception {
                        // In the background, the label table is rebuilt: it is cleared, then
                        // refilled with the apps whose label is non-empty and contains no '.'.
                        // Example: an app labelled "com.a.b" is skipped, and one labelled "Notes"
                        // is stored.
                        if (apps == null || apps.isEmpty()) {
                            return null;
                        }
                        List<com.cleanerapp.filesgo.db.db.popup.PopupInfo> tokens =
                                new ArrayList<com.cleanerapp.filesgo.db.db.popup.PopupInfo>();
                        for (AppInfo info : apps) {
                            String token = AppLabelUtil.getAppLabel(AppContext.getApplication(), info.packageName);
                            if (!TextUtils.isEmpty(token) && !token.contains(".")) {
                                com.cleanerapp.filesgo.db.db.popup.PopupInfo entry =
                                        new com.cleanerapp.filesgo.db.db.popup.PopupInfo();
                                entry.label = token;
                                entry.packageName = info.packageName;
                                tokens.add(entry);
                            }
                        }
                        com.cleanerapp.filesgo.db.db.popup.PopupDao.getInstance().clear();
                        com.cleanerapp.filesgo.db.db.popup.PopupDao.getInstance()
                                .insert(tokens.toArray(new com.cleanerapp.filesgo.db.db.popup.PopupInfo[tokens.size()]));
                        return null;
                    }
                });
                // Runs alongside the table rebuild. The filtered list then feeds the type 4 card
                // through 201.
                uninstallApps = filterAppList(apps);
                sendCardMessage(4, null);
            }

            @Override
            public void onLoadStart() {
            }

            @Override
            public void onAppLoaded(AppInfo info) {
            }
        });
        Task.callInBackground(new Callable<String>() {
            @Override
            public String call() throws Exception {
                AppListManager.getInstance(getActivity()).loadApps();
                loadCount++;
                return null;
            }
        });
    }

    /**
     * Applies UninstallFilter's select and merge steps. The merged list is used only with usage
     * access; without it, or when detached, the input is returned unchanged.
     */
    private List<AppInfo> filterAppList(List<AppInfo> apps) {
        if (getActivity() == null) {
            return apps;
        }
        List<AppInfo> first = UninstallFilter.select(getActivity(), apps);
        List<AppInfo> second = UninstallFilter.merge(getActivity(), apps, first);
        if (PermissionUtils.hasUsageAccess(getActivity().getApplicationContext())) {
            return second;
        }
        return apps;
    }

    /**
     * The feed path returns the same code every time. The banner path cycles through three codes.
     * Example from the start: banner1, banner2, banner3, then banner1 again. The null return is
     * reached only for an index outside 1–3, which nothing here assigns.
     */
    private AdSlot getAdSlot() {
        if (useFeedAds) {
            return new AdSlot(
                    ConfigReader.getString(AppContext.getApplication(),
                            "main_ads_config.prop", "home_top_ad_code", "plnf:FEED_AD_UNIT_ID"));
        }
        switch (adRotateIndex) {
            case 1:
                adRotateIndex = 2;
                return new AdSlot(
                        ConfigReader.getString(AppContext.getApplication(),
                                "main_ads_config.prop", "home_top_ad_banner1", "plnb:BANNER_AD_UNIT_ID_1"));
            case 2:
                adRotateIndex = 3;
                return new AdSlot(
                        ConfigReader.getString(AppContext.getApplication(),
                                "main_ads_config.prop", "home_top_ad_banner2", "plnb:BANNER_AD_UNIT_ID_2"));
            case 3:
                adRotateIndex = 1;
                return new AdSlot(
                        ConfigReader.getString(AppContext.getApplication(),
                                "main_ads_config.prop", "home_top_ad_banner3", "plnb:BANNER_AD_UNIT_ID_3"));
            default:
                break;
        }
        return null;
    }

    /**
     * Waits 1.5 s so card messages queued by the scan are applied first, then places cached ads at
     * computed positions. With an empty cache it only sets adLoaded, which lets a late 209
     * callback call back in. With fewer cached ads than positions, it fills the first ones and
     * asks for the rest through 211. Otherwise it fills every position.
     */
    private void createAdItem() {
        uiHandler.postDelayed(new Runnable() {
            @Override
            public void run() {
                adPositions = computeAdPositions();
                int idx;
                if (useFeedAds) {
                    if (AdCache.getInstance().getHomeTopAdCount() > 0) {
                        // Example: positions [3, 7] and 1 cached ad. The ad goes to 3 and total
                        // stays 1. One entry is removed from the front, leaving [7], and one extra
                        // slot is posted as 211 for position 7. A null poll lowers total, so its
                        // position stays in the list.
                        if (adPositions.size() > AdCache.getInstance().getHomeTopAdCount()) {
                            int count = AdCache.getInstance().getHomeTopAdCount();
                            int total = count;
                            if (count > 0) {
                                for (idx = 0; idx < count; idx++) {
                                    org.lorvaria.mediation.openapi.AdResponse resp = AdCache.getInstance().pollHomeTopAd();
                                    if (resp != null) {
                                        // Positions are computed for the final list with the ads
                                        // already counted, so inserting in ascending order lands
                                        // each ad at its intended index.
                                        addAdCard(adPositions.get(idx), resp, getAdSlot());
                                    } else {
                                        total--;
                                    }
                                }
                            }

                            int totalPos = adPositions.size();
                            int removed = 0;
                            for (Iterator<Integer> it = adPositions.iterator(); it.hasNext(); ) {
                                it.next();
                                if (removed == total) {
                                    break;
                                }
                                removed++;
                                it.remove();
                            }

                            final List<AdSlot> extra = new ArrayList<AdSlot>();
                            for (int i = 0; i < totalPos - total; i++) {
                                extra.add(getAdSlot());
                            }

                            Message m = Message.obtain();
                            m.what = 211;
                            m.obj = extra;
                            uiHandler.sendMessageDelayed(m, 1000L);
                        } else if (AdCache.getInstance().getHomeTopAdCount() > 0) {
                            for (idx = 0; idx < adPositions.size(); idx++) {
                                org.lorvaria.mediation.openapi.AdResponse resp = AdCache.getInstance().pollHomeTopAd();
                                if (resp != null) {
                                    addAdCard(adPositions.get(idx), resp, getAdSlot());
                                }
                            }
                        }
                    } else {
                        adLoaded = true;
                    }
                } else {
                    if (AdCache.getInstance().getReadyAdCount() > 0) {
                        // Same partial-fill logic as the feed branch, using the ready-ad cache.
                        if (adPositions.size() > AdCache.getInstance().getReadyAdCount()) {
                            int count = AdCache.getInstance().getReadyAdCount();
                            int total = count;
                            if (count > 0) {
                                for (idx = 0; idx < count; idx++) {
                                    org.lorvaria.mediation.openapi.AdResponse resp = AdCache.getInstance().pollReadyAd();
                                    if (resp != null) {
                                        addAdCard(adPositions.get(idx), resp, getAdSlot());
                                    } else {
                                        total--;
                                    }
                                }
                            }

                            int totalPos = adPositions.size();
                            int removed = 0;
                            for (Iterator<Integer> it = adPositions.iterator(); it.hasNext(); ) {
                                it.next();
                                if (removed == total) {
                                    break;
                                }
                                removed++;
                                it.remove();
                            }

                            final List<AdSlot> extra = new ArrayList<AdSlot>();
                            for (int i = 0; i < totalPos - total; i++) {
                                extra.add(getAdSlot());
                            }

                            Message m = Message.obtain();
                            m.what = 211;
                            m.obj = extra;
                            uiHandler.sendMessageDelayed(m, 1000L);
                        } else if (AdCache.getInstance().getReadyAdCount() > 0) {
                            for (idx = 0; idx < adPositions.size(); idx++) {
                                org.lorvaria.mediation.openapi.AdResponse resp = AdCache.getInstance().pollReadyAd();
                                if (resp != null) {
                                    addAdCard(adPositions.get(idx), resp, getAdSlot());
                                }
                            }
                        }
                    } else {
                        adLoaded = true;
                    }
                }
            }
        }, 1500L);
    }

    /**
     * Builds a native ad card and inserts it at pos in cards, then posts 203 for the adapter. A
     * refresh click waits 1 s, reloads an ad for the same code and rebinds the card at p. Closing
     * posts 202. If pos is past the end of cards, the IndexOutOfBoundsException is caught and the
     * ad is dropped before any show is recorded.
     */
    private void addAdCard(int pos, org.lorvaria.mediation.openapi.AdResponse response, AdSlot slot) {
        try {
            NativeAdCard adCard = new NativeAdCard();
            adCard.adCode = slot.code;
            adCard.adListener = new AdCardViewBinder.AdCardListener() {
                @Override
                public void onRefresh(final ListItem item, final int p, final String code) {
                    StatsReporter.logShow("type_native_ad", "MainActivity", "MainActivity");
                    uiHandler.postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            if (useFeedAds) {
                                Log.i("MainActivity", "开始刷新单个请求广告: " + p);
                                AdCache.getInstance().loadHomeTopAd(AppContext.getApplication(),
                                        new OnAdActionListener() {
                                            @Override
                                            public void onAdLoaded(org.lorvaria.mediation.openapi.AdResponse resp) {
                                                ((NativeAdCard) item).ad = resp;
                                                if (cardAdapter != null) {
                                                    cardAdapter.notifyItemChanged(p);
                                                }
                                                com.cleanerapp.filesgo.ui.main.AdShowRecorder.saveTime(AppContext.getApplication(),
                                                        "key_mian_ad_last_show_time",
                                                        System.currentTimeMillis());
                                                com.cleanerapp.filesgo.ui.main.AdShowRecorder.increaseCount(AppContext.getApplication(), "key_mian_ad_max_day");
                                            }

                                            @Override
                                            public void onAdFailed() {
                                            }
                                        }, code, false, 16);
                            } else {
                                AdCache.getInstance().loadReadyAd(AppContext.getApplication(), code, new ReadyAdListener() {
                                    @Override
                                    public void onAdLoaded(org.lorvaria.mediation.openapi.AdResponse resp) {
                                        ((NativeAdCard) item).ad = resp;
                                        if (cardAdapter != null) {
                                            cardAdapter.notifyItemChanged(p);
                                        }
                                        com.cleanerapp.filesgo.ui.main.AdShowRecorder.saveTime(AppContext.getApplication(),
                                                "key_mian_ad_last_show_time",
                                                System.currentTimeMillis());
                                        com.cleanerapp.filesgo.ui.main.AdShowRecorder.increaseCount(AppContext.getApplication(), "key_mian_ad_max_day");
                                    }

                                    @Override
                                    public void onAdFailed(String error) {
                                    }
                                }, 16);
                            }
                        }
                    }, 1000L);
                }

                @Override
                public void onClose(ListItem item) {
                    if (uiHandler != null) {
                        Message removeMsg = Message.obtain();
                        removeMsg.obj = item;
                        removeMsg.what = 202;
                        uiHandler.sendMessage(removeMsg);
                    }
                }
            };
            adCard.ad = response;
            cards.add(pos, adCard);
            // The show time and daily count are recorded on insertion; shouldShowAds checks both
            // later.
            com.cleanerapp.filesgo.ui.main.AdShowRecorder.saveTime(AppContext.getApplication(),
                    "key_mian_ad_last_show_time", System.currentTimeMillis());
            com.cleanerapp.filesgo.ui.main.AdShowRecorder.increaseCount(AppContext.getApplication(), "key_mian_ad_max_day");

            if (uiHandler != null) {
                Message msg = uiHandler.obtainMessage();
                msg.arg1 = pos;
                msg.obj = adCard;
                msg.what = 203;
                uiHandler.sendMessage(msg);
            }
        } catch (IndexOutOfBoundsException e) {
        }
    }

    /**
     * Computes where ads go, with indices counted in the final list that includes the ads. The
     * first ad goes at the configured first position (1–5, otherwise at step), and each later one
     * step + 1 further on, because each ad takes a slot. Example with step 3 and 8 cards: [3, 7,
     * 11]. The end position 8 + 3 = 11 is already present, 11 − 7 is not 1, and trimming to the
     * default maximum of 2 leaves [3, 7].
     */
    private List<Integer> computeAdPositions() {
        List<ListItem> items = cardAdapter.getItems();

        int step = ConfigReader.getInt(AppContext.getApplication(), "main_ads_config.prop", "home_top_ad_add_count", 3);
        step = step > 0 ? step : 3;

        List<Integer> positions = new ArrayList<Integer>();
        if (items != null && !items.isEmpty()) {
            int count = items.size();
            int firstPos = ConfigReader.getInt(AppContext.getApplication(), "main_ads_config.prop", "home_top_first_adposition", 0);
            if (firstPos <= 0 || firstPos > 5) {
                firstPos = step;
            }
            positions.add(firstPos);

            int idx = 0;
            // count grows by one each round, so the bound follows the list as ads are added to it.
            while (firstPos < count) {
                if (idx != 0) {
                    firstPos += step + 1;
                    positions.add(firstPos);
                }
                count++;
                idx++;
            }
            // Drops a last position that lies past the end of the final list.
            if (firstPos > items.size() + positions.size()) {
                positions.remove(positions.size() - 1);
            }
            // Adds a slot at the very end of the final list if there is not one already.
            if (!positions.contains(items.size() + positions.size())) {
                positions.add(items.size() + positions.size());
            }
            if (positions.size() >= 2) {
                int last = positions.get(positions.size() - 1).intValue();
                int prev = positions.get(positions.size() - 2).intValue();
                // Two ads next to each other are avoided by dropping the last one.
                if (last - prev == 1) {
                    positions.remove(positions.size() - 1);
                }
            }
        }

        trimAdPositions(positions);
        if (step == 1) {
            positions.remove(positions.size() - 1);
        }
        return positions;
    }

    /**
     * Keeps only the first maxSize positions by removing from the end. The configured maximum
     * defaults to 2, and negative values become 2. Example: [3, 7, 11] with a maximum of 2 gives
     * [3, 7]; a maximum of 0 empties the list.
     */
    private void trimAdPositions(List<Integer> positions) {
        int maxSize = ConfigReader.getInt(AppContext.getApplication(), "main_ads_config.prop", "home_top_ad_protect_max_size", 2);
        if (maxSize < 0) {
            maxSize = 2;
        }
        if (maxSize < positions.size()) {
            ListIterator<Integer> it = positions.listIterator();
            while (it.hasNext()) {
                it.next();
            }
            while (it.hasPrevious()) {
                it.previous();
                if (positions.size() == maxSize) {
                    break;
                }
                it.remove();
            }
        }
    }

    /**
     * Ads pass three gates: not inside the configured protect period, the daily show limit not
     * reached, and at least the configured interval since the last recorded show. The interval is
     * compared directly with a millisecond difference. Example: an interval of 60000 with a show
     * 30 s ago gives 30000 < 60000, which is too soon. The default of 0 lets any later time pass.
     */
    private boolean shouldShowAds() {
        if (getActivity() == null) {
            return false;
        }
        float protectHour = ConfigReader.getFloat(getActivity().getApplicationContext(), "main_ads_config.prop",
                "home_top_ad_protect_hour", 2.0F);
        if (AdProtectStore.isInProtectPeriod(getActivity().getApplicationContext(), protectHour)) {
            return false;
        }

        boolean maxReached = com.cleanerapp.filesgo.ui.main.AdShowRecorder.isLimitReached(
                getActivity().getApplicationContext(), "main_ads_config.prop", "home_top_ad_protect_max_size",
                "key_mian_ad_max_day", "key_mian_ad_last_show_time");
        if (maxReached) {
            return false;
        }

        float interval = ConfigReader.getFloat(getActivity().getApplicationContext(), "main_ads_config.prop",
                "home_top_ad_protect_time", 0.0F);
        long now = System.currentTimeMillis();
        long lastShown = com.cleanerapp.filesgo.ui.main.AdShowRecorder.getTime(getActivity().getApplicationContext(),
                "key_mian_ad_last_show_time");
        long diff = now - lastShown;
        boolean tooSoon = diff < interval;
        return !tooSoon;
    }

    /**
     * Marks every ad card unbound while collecting it, so message 210's callbacks can each refill
     * one card. Returns an empty list when the adapter or list view is missing.
     */
    private List<NativeAdCard> collectAdCards() {
        List<NativeAdCard> result = new ArrayList<NativeAdCard>();
        JunkListAdapter adapter = cardAdapter;
        if (adapter == null || recyclerView == null) {
            return result;
        }
        List<ListItem> adapterItems = adapter.getItems();
        if (adapterItems.isEmpty()) {
            return result;
        }
        for (int i = 0; i < adapterItems.size(); i++) {
            if (adapterItems.get(i).getType() == 39) {
                NativeAdCard ac = (NativeAdCard) adapterItems.get(i);
                ac.bound = false;
                result.add(ac);
            }
        }
        return result;
    }

    /**
     * Re-posts a card through 201 using CleanManager's current result. Only types 1–37 are
     * handled, and a null result posts nothing.
     */
    public void restoreCard(int cardType) {
        if (getActivity() == null) {
            return;
        }
        CleanManager.CleanResult result = CleanManager.getInstance().getResult();
        if (cardType > 0 && cardType < 38) {
            if (result == null) {
                return;
            }
            Handler h = uiHandler;
            if (h != null) {
                Message msg = h.obtainMessage();
                msg.arg1 = cardType;
                msg.obj = result;
                msg.what = 201;
                msg.sendToTarget();
            }
        }
    }

    /**
     * Delivered on the posting thread. Type 1 starts the scan that onViewCreated skipped for lack
     * of permission.
     */
    @Subscribe
    public void onstartScanAfterPermission(HomeEvent event) {
        if (event == null) {
            return;
        }
        if (event.type == 1) {
            startScan();
        }
    }

    /**
     * Delivered on the main thread. It re-notifies the pager adapter only while an ad page
     * fragment exists.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onRefreshHomeAd(RefreshHomeAdEvent event) {
        if (event == null) {
            return;
        }
        if (homeAdFragment == null) {
            return;
        }
        TabPagerAdapter pager = pagerAdapter;
        if (pager == null) {
            return;
        }
        pager.notifyDataSetChanged();
    }

    /**
     * Unregisters from the CleanManager singleton and EventBus, so neither keeps calling this
     * fragment. It also releases the shared app-list manager and drops the ad page from the pager
     * list.
     */
    @Override
    public void onDestroy() {
        super.onDestroy();
        if (scanListener != null) {
            CleanManager.getInstance().removeListener(scanListener);
        }

        AppListManager.getInstance(App.app).release();
        EventBus.getDefault().unregister(this);
        if (homeAdFragment != null) {
            pagerItems.remove(homeAdFragment);
            homeAdFragment = null;
        }
    }

    /**
     * Returns the first card in list order that is a CleanItem, or null when there is none.
     */
    public CleanItem findShortVideoCard() {
        if (cards == null || cards.isEmpty()) {
            return null;
        }
        for (int i = 0; i < cards.size(); i++) {
            ListItem item = cards.get(i);
            if (item instanceof CleanItem) {
                return (CleanItem) item;
            }
        }
        return null;
    }

    /**
     * The arrow and notification views are handled before the switch. The full scan is started
     * through the activity, so its result arrives there with request code 32. The battery card
     * repeats bindViews' channel check to pick its target.
     */
    @Override
    public void onClick(View v) {
        if (getActivity() == null) {
            return;
        }
        FragmentActivity activity = getActivity();
        int id = v.getId();
        if (id == com.cleanapp.av.R.id.iv_right) {
            // Records that the lock feature was opened from here by setting the preference once;
            // it is never cleared here.
            if (!PrefUtils.getBoolean(getContext(), "key_main_app_lock", false)) {
                PrefUtils.putBoolean(getContext(), "key_main_app_lock", true);
            }
            good.security.AppLockHelper.open(activity);
            return;
        }
        if (id == com.cleanerapp.filesgo.R.id.middle_notify) {
            NotificationCleaner.open(activity);
            StatsReporter.logClick("HomePage", "Notification Cleaner", null);
            return;
        }
        switch (id) {
            case com.cleanerapp.filesgo.R.id.middle_anti:
                StatsReporter.logClick("", "virus_scan_home", "");
                Intent avIntent = new Intent(activity, good.security.AntivirusActivity.class);
                avIntent.putExtra("AD_FROM_SOURCE", "HomePage");
                activity.startActivity(avIntent);
                break;
            case com.cleanerapp.filesgo.R.id.middle_booster:
                StatsReporter.logClick("", "memory_speed_home", "");
                Intent boostIntent = new Intent(activity, good.security.MemoryBoostActivity.class);
                activity.startActivity(boostIntent);
                break;
            case com.cleanerapp.filesgo.R.id.middle_cpu:
                Intent cpuIntent = new Intent(activity, good.security.CpuCoolerActivity.class);
                cpuIntent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                cpuIntent.putExtra("key_statistic_constants_from_source", "HomePage");
                cpuIntent.putExtra("temp", -1.0F);
                cpuIntent.putExtra("from", 1);
                activity.startActivity(cpuIntent);
                break;
            case com.cleanerapp.filesgo.R.id.middle_full_scan:
                StatsReporter.logClick("", "depth_kill_home", null);
                Intent scanIntent = new Intent(getActivity(), good.security.FullScanActivity.class);
                scanIntent.putExtra("AD_FROM_SOURCE", "Menu");
                getActivity().startActivityForResult(scanIntent, 32);
                break;
            case com.cleanerapp.filesgo.R.id.middle_battery:
                if ("452015".equals(AppContext.getChannel())) {
                    Intent batteryIntent = new Intent(getActivity(), good.security.InstallationFilesActivity.class);
                    batteryIntent.putExtra("key_intent_from_code", 102);
                    activity.startActivity(batteryIntent);
                } else {
                    if (!PowerSaveLauncher.isEnabled(getActivity())) {
                        PowerSaveLauncher.setEnabled(getActivity(), true);
                    }
                    PowerSaveLauncher.launch(getActivity(), "HomePage");
                }
                break;
            default:
                break;
        }
    }

    /**
     * When the float window is flagged open, enableFloatWindow posts 202 to remove the type 41
     * card.
     */
    public void refreshFloatCard() {
        if (AdPreloader.isFloatWindowOpen(AppContext.getApplication())) {
            enableFloatWindow();
        }
    }

    private void enableFloatWindow() {
        ListItem floatCard = findFloatCard();
        Message msg = Message.obtain();
        if (floatCard != null && uiHandler != null) {
            msg.obj = floatCard;
            msg.what = 202;
            uiHandler.sendMessage(msg);
        }
    }

    /**
     * Returns the last type 41 card in the list, or null.
     */
    private ListItem findFloatCard() {
        ListItem result = null;
        for (ListItem c : cards) {
            if (c.getType() == 41) {
                result = c;
            }
        }
        return result;
    }

    /**
     * Cancel closes the dialog and returns to the home activity, clearing the activities above it.
     * Confirm acts only if both overlay checks now pass: it then enables the float window, records
     * the manual switch, starts the monitor service and returns home. Otherwise the dialog stays
     * open.
     */
    private void showFloatPermissionDialog(final Context context) {
        final PermissionDialog dialog = new PermissionDialog(context);
        dialog.setMessage(ResourceUtils.getString(com.cleanapp.av.R.string.float_window_permission));
        dialog.setListener(new PermissionDialog.Listener() {
            @Override
            public void onCancel() {
                dialog.dismiss();
                Intent homeIntent = new Intent(AppContext.getApplication(), good.security.HomeActivity.class);
                homeIntent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                startActivity(homeIntent);
            }

            @Override
            public void onConfirm() {
                if (AccessibilityUtil.canDrawOverlays(context)) {
                    if (AccessibilityUtil.hasVivoFloatPermission(context)) {
                        dialog.dismiss();
                        AdPreloader.setFloatWindowOpen(true);
                        refreshFloatCard();
                        PrefUtils.putBoolean(AppContext.getApplication(), "float_manual_switch", "float_switch", true);
                        good.security.ProcessMonitorService.startIfNotRunning(AppContext.getApplication());
                        Intent homeIntent = new Intent(AppContext.getApplication(), good.security.HomeActivity.class);
                        homeIntent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                        startActivity(homeIntent);
                    }
                }
            }
        });
        dialog.show();
    }

    /**
     * Receives the clicked card's type; only 41 acts.
     */
    private void onPermissionResult(int requestCode) {
        if (requestCode == 41) {
            sendFloatCardMessage();
        }
    }

    /**
     * If overlay drawing is permitted and floating is supported, the float window is enabled at
     * once. Otherwise, on M and later the permission dialog is shown. Below M, one manufacturer
     * name enables the window directly and every other manufacturer gets the dialog.
     */
    private void sendFloatCardMessage() {
        if (AccessibilityUtil.canDrawOverlays(AppContext.getApplication())
                && AccessibilityUtil.hasVivoFloatPermission(AppContext.getApplication())) {
            if (AdPreloader.isFloatSupported(AppContext.getApplication())) {
                AdPreloader.setFloatWindowOpen(true);
                refreshFloatCard();
                good.security.ProcessMonitorService.startIfNotRunning(AppContext.getApplication());
                PrefUtils.putBoolean(AppContext.getApplication(), "float_manual_switch", "float_switch", true);
                return;
            }
        }
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            showFloatPermissionDialog(getActivity());
            return;
        }
        String deviceInfo = Build.MANUFACTURER.toLowerCase();
        if (deviceInfo.equals("samsung")) {
            AdPreloader.setFloatWindowOpen(true);
            refreshFloatCard();
            good.security.ProcessMonitorService.startIfNotRunning(AppContext.getApplication());
            PrefUtils.putBoolean(AppContext.getApplication(), "float_manual_switch", "float_switch", true);
        } else {
            showFloatPermissionDialog(getActivity());
        }
    }

    /**
     * Local ad texts come from config with empty defaults; the URL values are trimmed.
     */
    private String getLocalAdText() {
        return ConfigReader.getString(getContext(), "main_local_ad_config.prop", "local_ad_text", "");
    }

    private String getLocalAdTitle() {
        return ConfigReader.getString(getContext(), "main_local_ad_config.prop", "local_ad_title", "");
    }

    private String getLocalAdUrl() {
        return ConfigReader.getString(getContext(), "main_local_ad_config.prop", "local_ad_url", "").trim();
    }

    /**
     * Has a non-empty default, so the local ad's empty-link toast appears only when config
     * supplies a blank value.
     */
    private String getLocalAdApkUrl() {
        return ConfigReader.getString(getContext(), "main_local_ad_config.prop", "local_ad_apk",
                "http://static-apk.example/download/214190.apk").trim();
    }

    /**
     * When a page ad is ready, the ad fragment is re-inserted at index 1 after removing any
     * copies. When no ad is ready, the page is removed only after adCardsRemoved was set. The
     * indicator is hidden when just the stats page remains.
     */
    private void refreshHomeAdPage() {
        if (homePager == null) {
            return;
        }
        if (homeAdFragment == null) {
            // createHomeAd may post 217 or start a page-ad load, so this call can lead to later
            // pager changes.
            homeAdFragment = createHomeAd();
        }
        boolean hasAd = AdCache.getInstance().isPageAdReady(320);
        if (homeAdFragment != null && hasAd) {
            Iterator<BaseFragment> it = pagerItems.iterator();
            while (it.hasNext()) {
                BaseFragment item = it.next();
                if (item instanceof HomeAdFragment) {
                    it.remove();
                }
            }
            pagerItems.add(1, homeAdFragment);
            pagerAdapter.notifyDataSetChanged();
        } else if (adCardsRemoved && pagerItems.contains(homeAdFragment)) {
            pagerItems.remove(homeAdFragment);
            pagerAdapter.notifyDataSetChanged();
        }
        if (pagerItems.size() == 1) {
            pageIndicator.setVisibility(View.GONE);
        } else {
            pageIndicator.setVisibility(View.VISIBLE);
            pageIndicator.setCount(pagerItems.size());
            pageIndicator.setCurrentIndex(homePager.getCurrentItem());
        }
    }

    /**
     * Removes every HomeAdFragment page but keeps the field, so a later 218 or refreshHomeAdPage
     * can insert the same fragment again.
     */
    private void removeAdPage() {
        adPageClosed = false;
        Iterator<BaseFragment> it = pagerItems.iterator();
        while (it.hasNext()) {
            BaseFragment item = it.next();
            if (item instanceof HomeAdFragment) {
                it.remove();
            }
        }
        updateIndicator();
        pagerAdapter.notifyDataSetChanged();
    }

    /**
     * Hides the indicator with one page or fewer; otherwise it shows the indicator and updates its
     * count.
     */
    private void updateIndicator() {
        if (pagerItems.size() <= 1) {
            pageIndicator.setVisibility(View.GONE);
        } else {
            pageIndicator.setVisibility(View.VISIBLE);
            pageIndicator.setCount(pagerItems.size());
        }
    }

    /**
     * When a page ad is ready, it builds the fragment once, posts 217 and returns it. When none is
     * ready, it returns null under the same throttle as onUserVisible. In that case it either
     * posts 217 for a fragment already in the pager, or requests a page ad whose load posts 218 to
     * insert the page.
     */
    private HomeAdFragment createHomeAd() {
        if (AdCache.getInstance().isPageAdReady(320)) {
            if (homeAdFragment == null) {
                homeAdFragment = HomeAdFragment.newInstance();
                homeAdFragment.setListener(new HomeAdFragment.Listener() {
                    @Override
                    public void onClose() {
                        removeAdPage();
                    }

                    @Override
                    public void onReload() {
                        if (getActivity() != null) {
                            AdCache.getInstance().loadNativeAd(320, getActivity(), "Homepage", null, 32);
                        }
                    }
                });
            }
            if (homeAdFragment != null) {
                Handler h = uiHandler;
                if (h != null) {
                    h.sendEmptyMessage(217);
                }
                return homeAdFragment;
            }
        } else {
            lastPauseTime = System.currentTimeMillis();
            int delay = 0;
            FragmentActivity activity = getActivity();
            if (activity != null && activity instanceof good.security.HomeActivity) {
                delay = ((good.security.HomeActivity) activity).screenOnDelay;
            }
            if (lastPauseTime - lastAdShowTime > delay) {
                lastAdShowTime = lastPauseTime;
                if (getActivity() != null) {
                    if (homeAdFragment != null && pagerItems.contains(homeAdFragment)) {
                        Handler h = uiHandler;
                        if (h != null) {
                            h.sendEmptyMessage(217);
                            return homeAdFragment;
                        }
                    }
                    AdCache.getInstance().loadNativeAd(320, getActivity(),
                            "Homepage", new OnAdActionListener() {
                                @Override
                                public void onAdLoaded(org.lorvaria.mediation.openapi.AdResponse r) {
                                    if (uiHandler != null) {
                                        uiHandler.sendEmptyMessage(218);
                                    }
                                }

                                @Override
                                public void onAdFailed() {
                                }
                            }, 32);
                }
            }
        }
        return null;
    }

    /**
     * Destroys the page ad and drops the fragment, so the next view builds a new one.
     */
    @Override
    public void onDestroyView() {
        super.onDestroyView();
        AdCache.getInstance().destroyPageAd(320);
        homeAdFragment = null;
    }

    /**
     * Scroller with a fixed 500 ms duration, used for every pager page change once attached.
     */
    public class PagerScroller extends Scroller {
        private int duration;

        public PagerScroller(Context context, Interpolator interpolator) {
            super(context, interpolator);
            duration = 500;
        }

        @Override
        public void startScroll(int startX, int startY, int dx, int dy, int duration) {
            // Ignores the duration argument and uses the stored 500 ms value, which is then set to
            // 500 again.
            super.startScroll(startX, startY, dx, dy, this.duration);
            this.duration = 500;
        }

        @Override
        public void startScroll(int startX, int startY, int dx, int dy) {
            // Routes the four-argument form through the overload above, so both forms use the
            // fixed duration.
            this.startScroll(startX, startY, dx, dy, this.duration);
        }

        // Swaps the pager's private scroller so page changes use this scroller's duration
        public void attachToPager(ViewPager pager) {
            try {
                // Sets ViewPager's private scroller field by reflection. Any failure is printed
                // and the pager keeps its own scroller.
                Field field = ViewPager.class.getDeclaredField("mScroller");
                field.setAccessible(true);
                field.set(pager, this);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }
}
