/*
 * Builds the advanced-features tab: a RecyclerView whose rows are integer feature ids, with a
 * header for junk, memory boost and CPU cooling, and a footer showing how many days the app has
 * been installed. A row tap is routed through one switch on its id, which records a red-dot flag,
 * logs an event and opens the matching screen. Visibility callbacks load and release a
 * non-standard ad shown in the list, and a separate drawer ad arrives through onAdLoaded. Weather
 * data decides a hot-weather flag, and a signed device query string is prepared once at view
 * creation for the promotional web page row.
 */
package clean;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;
import android.widget.Toast;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.cleanapp.av.lib.helper.VirusUpdateHelper;
import com.cleanapp.config.AppGlobals;
import com.cleanerapp.filesgo.R;
import com.soldenor.ImageCompressMainActivity2;
import com.soldenor.VideoCompressActivity;
import com.guardian.wifi.ui.WifiScanActivity;
import com.guardian.wifi.ui.WifiUnConnectActivity;
import com.imageprivate.ui.activity.PrivatePasswordActivity;
import com.shortvideoclean.activity.ShortVideoCleanActivity;

import clean.AdManager;
import good.security.AppLockHelper;
import good.security.AppManagerActivity;
import good.security.CpuCoolerActivity;
import good.security.FullScanActivity;
import good.security.HomeActivity;
import good.security.ImageRecoverActivity;
import good.security.MemoryBoostActivity;
import good.security.PowerSaveLauncher;
import good.security.SettingsActivity;
import good.security.TuiAdWebActivity;
import good.security.WallpaperActivity;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.security.NoSuchAlgorithmException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.json.JSONObject;
import good.security.RubbishListActivity;

public class FunctionFragment extends BaseFragment implements View.OnClickListener, OnAdActionListener,
        BaseRecyclerAdapter2.ItemClickListener, BaseRecyclerAdapter2.OnItemClickListener, BaseRecyclerAdapter2.OnSpanListener {
    private RecyclerView recyclerView;
    private FuncListAdapter adapter;
    private View rootView;
    private final boolean debug = false;
    private com.apusapps.cnlibs.ads.i adData;
    private AdLoader adLoader;
    private WeatherInfo weatherData;
    private boolean hotWeather = false;
    /**
     * Display order of the feature rows; buildFunctionList copies it and drops ids that the
     * channel or remote config turns off.
     */
    private Integer[] funcIds = {2, 103, 120, 105, 116, 106, 122, 123, 129, 124, 125, 3, 107, 108, 110, 109, 113, 121, 111,
            114, 115};
    /**
     * Id of the last download started from row 111; 0 means none is pending, so a repeat tap
     * removes the old download before starting a new one.
     */
    private long downloadId = 0L;


    public static FunctionFragment newInstance() {
        return new FunctionFragment();
    }

    @Override
    public View createView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // initViews runs before the drawer ad request so the adapter already exists when
        // onAdLoaded hands it the ad. initDeviceParams runs here so tuiQuery is ready before row
        // 115 can be tapped.
        rootView = inflater.inflate(R.layout.fragment_func_new, container, false);
        initViews(rootView);
        requestDrawerAd();
        initDeviceParams();
        return rootView;
    }

    private void requestDrawerAd() {
        AdManager.getInstance().loadAd(318, getContext(), "Drawer", this, 30);
    }

    @Override
    protected void onUserVisible() {
        super.onUserVisible();
        PageTracker.getInstance().onPageResumed(getActivity(), 1);
        loadAds();
        // Runs after loadAds, which replaces adLoader only when source 2 is on and a position id
        // is set; otherwise the loader kept from an earlier visible period is used.
        if (AdConfig.getInstance(getContext()).isSourceEnabled(2)) {
            if (adLoader != null) {
                adLoader.h().a().c();
            }

        }
    }

    /**
     * Each call builds a fresh AdLoader. The ad data callback keeps the data even when the adapter
     * is still null, but it only marks adLoaded once the adapter has shown it.
     */
    private void loadAds() {
        if (!AdConfig.getInstance(getContext()).isSourceEnabled(2)) {
            if (debug) Log.d("FuncFragment", "showAds: non standard ads enable is closed");
            return;
        }
        if (TextUtils.isEmpty(AdConfig.getInstance(getContext()).getPositionId())) {
            if (debug) Log.d("FuncFragment", "showAds: positionID is empty");
            return;
        }
        adLoader = new AdLoader();
        new com.apusapps.cnlibs.ads.l(getContext(), adLoader, new com.apusapps.cnlibs.ads.j() {
            @Override
            public void a(String source, String adKey, String adMsg, String source1, String fbPlacementId, String fbClickableAreaCfg, boolean cleanFirst) {

            }

            @Override
            public void a(String source, String adKey, boolean cleanFirst) {

            }
        }).a(0L, 0L, new com.apusapps.cnlibs.ads.h() {
            @Override
            public void a(com.apusapps.cnlibs.ads.i data, boolean cleanFirst) {
                adData = data;
                if (adapter == null) {
                    return;
                }
                adapter.setBoostAd(data);
                adLoaded = true;
            }

            @Override
            public void a(String s) {

            }
        });

    }

    /**
     * Releases the held ad data and takes the boost ad row out of the list. adLoaded is cleared
     * before the loader report, so the report carries false whenever ad data was held.
     */
    @Override
    protected void onUserInvisible() {
        super.onUserInvisible();
        if (null != adData) {
            adData.h();
            adLoaded = false;
        }
        if (adapter != null) {
            adapter.removeBoostAd();
        }

        if (AdConfig.getInstance(getContext()).isSourceEnabled(2) && adLoader != null) {
            adLoader.h().a(adLoaded, null).c();
        }
    }

    private void initViews(View view) {
        recyclerView = view.findViewById(R.id.rv_func);
        // The adapter gets the feature id list plus the first value of the remote red-dot setting
        // (index 0, default 0).
        recyclerView.setLayoutManager(new LinearLayoutManager(getContext()));
        adapter = new FuncListAdapter(buildFunctionList(), getConfigValue(getContext(), 0, 0));
        adapter.setHeaderView(createHeaderView());
        adapter.setOnSpanListener(this);
        recyclerView.setAdapter(adapter);
        recyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);
            }
        });
        View footView = getLayoutInflater().inflate(R.layout.func_foot_view, null, false);
        final TextView installDate = footView.findViewById(R.id.tv_app_install_date);
        // The install-day count comes from CleanStats2 and is filled into a format string, for
        // example 12 days gives that string with 12 in its placeholder.
        installDate.setText(getString(R.string.app_install_date, Long.valueOf(CleanStats2.getInstallDays(AppContext.getContext()))));
        adapter.addFootView(footView);
        adapter.setOnItemClickListener(this);
        adapter.setItemClickListener(this);
        view.findViewById(com.cleanapp.av.R.id.iv_right).setOnClickListener(this);
        // Registration is skipped when already registered, so building the views a second time
        // does not throw. onDestroy unregisters under the same null-activity check.
        if (getActivity() != null && !EventBus.getDefault().isRegistered(this))
            EventBus.getDefault().register(this);
    }

    private View createHeaderView() {
        View headerView = LayoutInflater.from(getContext()).inflate(R.layout.fragment_func_header, null);
        headerView.findViewById(R.id.junk_layout).setOnClickListener(this);
        headerView.findViewById(R.id.boost_layout).setOnClickListener(this);
        headerView.findViewById(R.id.cpu_layout).setOnClickListener(this);
        return headerView;
    }


    @Override
    public void onClick(View v) {
        // The settings icon sits in the fragment layout, while the other three ids belong to the
        // header view from createHeaderView.
        if (v.getId() == com.cleanapp.av.R.id.iv_right) {
            // Clearing this static flag before leaving for settings stops HomeActivity from
            // showing its tip.
            HomeActivity.sTipAllowed = false;
            Intent intent = new Intent(getActivity(), SettingsActivity.class);
            startActivity(intent);
            StatsReporter.logEvent("AdvancedFeatures", "Settings", null);
        } else if (v.getId() == R.id.junk_layout) {
            openJunkPage();
        } else if (v.getId() == R.id.boost_layout) {
            openBoostPage();
        } else if (v.getId() == R.id.cpu_layout) {
            openCpuCooler();
        }
    }

    private void openCpuCooler() {
        StatsReporter.logEvent("AdvancedFeatures", "Cpu Cooler", null);
        Intent intent = new Intent(getActivity(), CpuCoolerActivity.class);
        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        intent.putExtra("key_statistic_constants_from_source", "HomePage");
        // -1 is passed as the temperature extra instead of the weather reading kept in this
        // fragment.
        intent.putExtra("temp", -1f);
        intent.putExtra("from", 1);
        StatsReporter.logEvent(null, "toolsCPU", "page");
        startSafely(intent);
    }

    private void openBoostPage() {
        // Setting the red-dot key to true records that the user has opened this feature, so the
        // dot no longer needs to show.
        PrefUtils.putBoolean(getActivity(), "sp_key_fun_memory_red_dot", true);
        Intent intent = new Intent(getActivity(), MemoryBoostActivity.class);
        StatsReporter.logEvent(null, "toolsRAM", "page");
        startSafely(intent);
    }

    private void openJunkPage() {
        PrefUtils.putBoolean(getActivity(), "sp_key_fun_rublish_red_dot", true);
        StatsReporter.logEvent("AdvancedFeatures", "Junk Files", null);
        Intent intent = new Intent(getActivity(), RubbishListActivity.class);
        intent.putExtra("key_statistic_constants_from_source", "AdvancedFeatures");
        startSafely(intent);
    }

    /**
     * Any exception from startActivity is swallowed, so a missing activity simply does nothing.
     */
    private void startSafely(Intent intent) {
        try {
            startActivity(intent);
        } catch (Exception e) {
        }
    }


    @Override
    public void onItemClick(BaseRecyclerAdapter2 recyclerAdapter, View view, int position) {
        if (getActivity() == null) {
            return;
        }
        int eventFuncItemId = this.adapter.getData().get(position);
        Intent intent = null;
        switch (eventFuncItemId) {
            case 103:
                HomeActivity.sTipShownThisSession = true;
                NotificationCleaner.open(getActivity());
                // The fragment subscribes to this event itself, so posting it also refreshes row
                // 103 through onNotificationNewGone.
                EventBus.getDefault().post(new NotificationGoneEvent());
                StatsReporter.logEvent("AdvancedFeatures", "Notification Cleaner", null);

                StatsReporter.logEvent("AdvancedFeatures", "Notification Cleaner", null);
                PrefUtils.putBoolean(getContext(), "first_enter_nc_func", true);
                break;
            case 105:
                PrefUtils.putBoolean(getActivity(), "sp_key_fun_scan_red_dot", true);
                StatsReporter.logEvent("AdvancedFeatures", "Full Scan", null);
                StatsReporter.logAdEvent("Menu", "Full Scan", "FullScan", "3020004", AdManager.getAdId(getActivity(), 315), "PV", "");
                Intent openAd = new Intent(getActivity(), FullScanActivity.class);
                openAd.putExtra("AD_FROM_SOURCE", "Menu");
                // Started for result on the host activity with request code 32, so the result goes
                // to the activity, not this fragment. The return skips the shared launch at the
                // end.
                getActivity().startActivityForResult(openAd, 32);
                // notifyItemChanged on the row's current index redraws it, so the red dot just
                // marked as seen disappears.
                adapter.notifyItemChanged(adapter.getData().indexOf(105));
                return;
            case 107:
                PrefUtils.putBoolean(getActivity(), "sp_key_fun_uninstall_red_dot", true);
                StatsReporter.logEvent("AdvancedFeatures", "APP Manager", null);
                intent = new Intent(getActivity(), AppManagerActivity.class);
                // Ids 107, 110 and 108 all open the app manager and differ only in this code: 100,
                // 101 or 102.
                intent.putExtra("key_intent_from_code", 100);
                adapter.notifyItemChanged(adapter.getData().indexOf(107));
                break;
            case 120:
                startActivity(new Intent(getContext(), ShortVideoCleanActivity.class));
                break;
            case 110:
                PrefUtils.putBoolean(getActivity(), "sp_key_fun_reset_red_dot", true);
                StatsReporter.logEvent("AdvancedFeatures", "APP Manager", null);
                intent = new Intent(getActivity(), AppManagerActivity.class);
                intent.putExtra("key_intent_from_code", 101);
                adapter.notifyItemChanged(adapter.getData().indexOf(110));
                break;
            case 116:
                PrefUtils.putBoolean(getActivity(), "sp_key_fun_battery_red_dot", true);
                // The power saver is switched on first when it is off, so the launch below always
                // finds it enabled.
                if (!PowerSaveLauncher.isEnabled(getActivity())) PowerSaveLauncher.setEnabled(getActivity(), true);
                StatsReporter.logEvent("AdvancedFeatures", "Power Saver", null);
                PowerSaveLauncher.launch(getActivity(), "HomePage");
                adapter.notifyItemChanged(adapter.getData().indexOf(116));
                break;
            case 106:
                PrefUtils.putBoolean(getActivity(), "sp_key_fun_app_red_dot", true);
                AppLockHelper.open(getActivity());
                StatsReporter.logEvent("AdvancedFeatures", "applock_open", null);
                adapter.notifyItemChanged(adapter.getData().indexOf(106));
                break;
            case 109:
                PrefUtils.putBoolean(getActivity(), "sp_key_fun_virus_red_dot", true);
                VirusUpdateHelper helper = new VirusUpdateHelper(getActivity());
                helper.setFrom("Menu");
                helper.start();
                StatsReporter.logEvent("AdvancedFeatures", "Virus Definition Update", null);
                adapter.notifyItemChanged(adapter.getData().indexOf(109));
                break;
            case 108:
                PrefUtils.putBoolean(getActivity(), "sp_key_fun_fiction_red_dot", true);
                StatsReporter.logEvent("AdvancedFeatures", "APP Manager", null);
                intent = new Intent(getActivity(), AppManagerActivity.class);
                intent.putExtra("key_intent_from_code", 102);
                adapter.notifyItemChanged(adapter.getData().indexOf(108));
                break;
            case 113:
                PrefUtils.putBoolean(getActivity(), "sp_key_fun_update_red_dot", true);
                StatsReporter.logEvent("AdvancedFeatures", "Update", null);
                com.nox.h.a(getActivity());
                adapter.notifyItemChanged(adapter.getData().indexOf(113));
                break;
            case 111:
                StatsReporter.logEvent("Advanced_Features", "expert_download", null);
                StatsReporter.logCardEvent("card", "", "nametest", "AdvancedFeatures");
                // When the package is installed its launcher intent is started directly; otherwise
                // an APK download is queued and a short toast is shown. Download errors are
                // swallowed.
                if (AppLabelUtil.isAppInstalled(AppContext.getContext(), "com.apus.security")) {
                    getActivity().startActivity(getActivity().getPackageManager().getLaunchIntentForPackage("com.apus.security"));
                } else {
                    try {
                        if (downloadId != 0) {
                            DownloadHelper.remove(AppContext.getContext(), downloadId);
                        }
                        downloadId = DownloadHelper.download(AppContext.getContext(), "https://static-apk.example/security/661017.apk");
                        Toast.makeText(AppContext.getContext(), "\u6b63\u5728\u4e0b\u8f7d\u793a\u4f8b\u5e94\u7528", Toast.LENGTH_SHORT).show();
                    } catch (Exception e) {
                    }
                }
                break;

            case 114:
                StatsReporter.logEvent("Advanced Features", "free_novel", null);
                PrefUtils.putBoolean(getActivity(), "sp_key_fun_fiction_red_dot", true);
                // The novel page opens as an external VIEW intent with NEW_TASK and SINGLE_TOP,
                // started by the shared launch at the end of the switch.
                intent = new Intent("android.intent.action.VIEW", Uri.parse(NovelUrlProvider.Companion.getNovelUrl(AppContext.getContext())));
                intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK
                        | Intent.FLAG_ACTIVITY_SINGLE_TOP);
                adapter.notifyItemChanged(adapter.getData().indexOf(114));
                break;
            case 115:
                openTuiAd();
                PrefUtils.putBoolean(getActivity(), "sp_key_fun_activity_red_dot", true);
                adapter.notifyItemChanged(adapter.getData().indexOf(115));
                break;
            case 118:
                startActivity(new Intent(getContext(), WallpaperActivity.class));
                StatsReporter.logEvent("advanced features",
                        "phone_wallpaper",
                        "");
                break;


            case 121:
                if (getContext() == null) return;
                // A connected Wi-Fi network leads to the scan screen; without one the
                // not-connected screen opens instead, and each logs its own show event.
                if (NetworkUtils.isWifiConnected(getContext())) {
                    WifiScanActivity.start(getContext(), "HomePage");
                    StatsReporter.logShowEvent("Wifi Security Have Wifi", "Activity", "HomePage");
                } else {
                    WifiUnConnectActivity.start(getContext());
                    StatsReporter.logShowEvent("Wifi Security No Wifi", "Activity", "HomePage");
                }
                break;
            case 123:
                StatsReporter.logEvent("Advanced Features",
                        "image_compress_af", "");
                intent = new Intent(getContext(), ImageCompressMainActivity2.class);
                // The current user id is handed to CleanManager before the image compressor opens.
                CleanManager.getInstance().setUserId(UserManager.getInstance().getUserId());
                break;

            case 122:
                startActivity(new Intent(getContext(), VideoCompressActivity.class));
                StatsReporter.logEvent("AdvancedFeatures",
                        "Video compression", "");
                break;

            case 124:
                intent = ImageRecoverActivity.createIntent(getContext(), ImageRecoverActivity.TYPE_IMAGE);
                StatsReporter.logEvent("AdvancedFeatures", "picture_recover", null);
                break;
            case 129:
                intent = ImageRecoverActivity.createIntent(getContext(), ImageRecoverActivity.TYPE_VIDEO);
                StatsReporter.logEvent("AdvancedFeatures", "video recycle", null);
                break;
            case 125:
                intent = new Intent(getContext(), PrivatePasswordActivity.class);
                StatsReporter.logEvent("AdvancedFeatures", "encrypted_album", null);
                break;
            default:
                break;
        }
        // Only cases that set intent reach this point with a value; a failed launch is ignored.
        if (intent != null) {
            try {
                startActivity(intent);
            } catch (Exception e) {
            }
        }
    }


    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        // A page-view event is logged on every visibility change, pv_show when shown and pv_leave
        // when hidden.
        StatsReporter.logPageEvent("functionpage", "1070010085", isVisibleToUser ? "pv_show" : "pv_leave", "MenuPage", "", "", "", "", "914570272", "");
        if (isVisibleToUser) {
            if (debug) {
                Log.d("FuncFragment", ": setUserVisibleHint");
            }

            StatsReporter.logShowEvent("Advanced Features", "Tab", "HomePage");
            updateWeather();
        }
    }

    /**
     * Weather data is fetched once and cached. A later call reuses it, so a first fetch that
     * returns null is retried on the next visible event.
     */
    private void updateWeather() {
        try {
            if (weatherData == null) {
                weatherData = WeatherProvider.get(AppGlobals.sContext);
                if (weatherData == null) {
                    return;
                }
            }

            float temperature = weatherData.getTemperature();
            // Only positive readings are checked. The formatted text, with the ℃ sign removed,
            // must parse as an integer, and above 35 counts as hot; for 36 the flag becomes true.
            // A BoostEvent(-1) is posted only when the flag changes, and any parse failure is
            // swallowed by the catch.
            if (temperature > 0) {
                boolean hot = Integer.valueOf(TemperatureFormatter.format(AppGlobals.sContext, temperature, 1).replace("℃", "")) > 35;
                if (hot != hotWeather) {
                    hotWeather = hot;
                    EventBus.getDefault().post(new BoostEvent(-1));
                }
            }
            adapter.setCpuTemperature(temperature);
            adapter.notifyItemChanged(adapter.getData().indexOf(101));
        } catch (Exception ignore) {
        }
    }

    @Override
    public void onAdLoaded(final org.lorvaria.mediation.openapi.AdResponse responses) {
        if (adapter == null) {
            return;
        }
        adapter.setNativeAd(responses);

    }

    @Override
    public void onAdFailed() {
    }

    @Override
    public void onItemChildClick(BaseRecyclerAdapter2 recyclerAdapter, View view, int position) {
        if (adapter == null) {
            return;
        }
        // 301 is the native ad item; its dislike button removes the ad
        if (((Integer) recyclerAdapter.getData().get(position)).intValue() == 301 && view.getId() == com.cleanapp.av.R.id.img_native_dislike) {
            adapter.setNativeAd(null);
        }
    }

    public void onDismiss() {
    }

    @Subscribe
    public void onNotificationNewGone(NotificationGoneEvent e) {
        adapter.notifyItemChanged(adapter.getData().indexOf(103));
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        if (getActivity() != null)
            EventBus.getDefault().unregister(this);
    }

    private List<Integer> buildFunctionList() {
        // indexOf gives a position, so remove(int) deletes by index. Each feature card switch
        // defaults to 0, so rows 111, 114 and 115 are removed unless remote config sets their flag
        // non-zero.
        List<Integer> resault = new ArrayList<>(Arrays.asList(funcIds));//抽象接口无法使用add add添加自定义变量
        if ("452015".equals(AppContext.getChannel())) {
            resault.remove(resault.indexOf(116));
        }

        ConfigReader.getInt(AppContext.getContext(), "recommend_fiction.prop", "f.e", 1);

        if (ConfigReader.getInt(AppContext.getContext(), "advance_feature_card.prop", "privacy_security", 0) == 0) {
            resault.remove(resault.indexOf(111));
        }
        if (ConfigReader.getInt(AppContext.getContext(), "advance_feature_card.prop", "free_novel", 0) == 0) {
            resault.remove(resault.indexOf(114));
        }
        if (ConfigReader.getInt(AppContext.getContext(), "advance_feature_card.prop", "tui_a", 0) == 0) {
            resault.remove(resault.indexOf(115));
        }
        return resault;
    }

    private boolean adLoaded = false;

    @Override
    public int getSpanSize(GridLayoutManager layoutManager, int pos) {
        if (adapter == null) return 0;
        int viewType = adapter.getItemViewType(pos);
        // view types 0 and 3 take the whole row
        if (viewType != 0 && viewType != 3) {
            return 1;
        } else {
            return 4;
        }
    }

    /**
     * Reads a comma-separated remote value and returns the entry at index. For "1,0" index 0 gives
     * 1. An empty setting, an empty entry, an index past the end or a non-number all leave
     * defaultValue.
     */
    public static int getConfigValue(Context context, int index, int defaultValue) {
        String content = ConfigReader.getString(context, "func_notification_red_point.prop", "advanced_features_red_dot_show", null);
        if (!TextUtils.isEmpty(content)) {
            try {
                String result = content.split(",")[index];
                if (!TextUtils.isEmpty(result)) {
                    defaultValue = Integer.parseInt(result);
                }
            } catch (Exception e) {
            }
        }
        return defaultValue;
    }

    private String imei = "";
    private String tuiQuery = "";

    private void initDeviceParams() {
        // Only the first device id is used; with none, or an empty one, imei and tuiQuery stay
        // empty and the web page URL carries no device parameters.
        List<String> imeis = org.interlaken.device.a.b(getActivity());
        if (imeis == null || imeis.isEmpty()) return;
        if (TextUtils.isEmpty(imeis.get(0))) return;
        imei = imeis.get(0);
        String mdValue = null;
        Map<String, String> paramsMap = new HashMap<>();
        paramsMap.put("imei", imei);
        paramsMap.put("api_version", "1.0.0");
        paramsMap.put("os", "Android");
        JSONObject jo = new JSONObject(paramsMap);
        mdValue = jo.toString();
        // The JSON of imei, api_version and os is encrypted into md, and an empty result stops the
        // setup.
        mdValue = SignUtils.encrypt(mdValue);
        if (debug) Log.d("FuncFragment", "initTuiAData: " + mdValue);
        if (TextUtils.isEmpty(mdValue)) return;
        long timestamp = System.currentTimeMillis();
        // The cast binds before the multiply, so the nonce is a digit from 1 to 9 times 100000; a
        // random value of 0.5 gives 5.5, cast to 5, so 500000.
        long nonce = (int) (Math.random() * 9 + 1) * 100000;
        String appSecret = "YOUR_APP_SECRET";
        // The digest covers the unencoded md with its fields in this fixed order, so the order
        // must match what the server signs.
        String sign = "appSecret=" + appSecret + "&md=" + mdValue + "&nonce=" + nonce + "&timestamp=" + timestamp;
        String signature = null;
        try {
            signature = SignUtils.digest(sign);
        } catch (NoSuchAlgorithmException e) {
            e.printStackTrace();
            return;
        }
        try {
            // md is GBK URL-encoded only for the query after signing. If the encoding is
            // unsupported the raw md is kept.
            mdValue = URLEncoder.encode(mdValue, "GBK");
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }
        // The query starts with an ampersand because openTuiAd appends it after fixed parameters.
        tuiQuery = "&md=" + mdValue + "&nonce=" + nonce + "&timestamp=" + timestamp + "&signature=" + signature + "&deviceId=" + imei;
    }

    private void openTuiAd() {
        if (debug) Log.d("FuncFragment", "TuiA  onClick: ");
        String adtype = ConfigReader.getString(getActivity(), "tui_a_url_config.prop", "ad_dot_name", "TuIA");
        StatsReporter.logEntryEvent("HomePage", adtype, "", "", "");
        // The root URL comes from remote config; an empty configured value falls back to the
        // built-in default.
        String addUrl = ConfigReader.getString(getActivity(), "tui_a_url_config.prop", "tui_a_ad_root_url", "https://engine.lvehaisen.com/index/activity");
        if (TextUtils.isEmpty(addUrl)) {
            addUrl = "https://engine.lvehaisen.com/index/activity";
        }
        // device_id appears here and again as deviceId inside tuiQuery; when setup stopped early
        // only the empty device_id is added.
        String url = addUrl + "?appKey=YOUR_APP_KEY&adslotId=282150&device_id=" + imei + tuiQuery;
        Intent intent = new Intent(getActivity(), TuiAdWebActivity.class);
        intent.putExtra("TUI_A_AD_URL", url);
        intent.putExtra("ad_type", adtype);
        intent.putExtra("money_cat_location", false);
        startActivity(intent);
    }
}
