package good.security;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import clean.AntivirusResultHolder;
import clean.AppLockResultHolder;
import clean.BatteryResultHolder;
import clean.CpuCoolerCommonHolder;
import clean.CpuCoolerResultHolder;
import clean.MemoryAccelerationResultHolder;
import clean.NativeAdViewHolder;
import clean.PowerSavingResultHolder;
import clean.RubbishResultHolder;

/**
 * Makes the row of a result card: the holder of the card type with its layout. The list of a
 * result page uses the small card rows, the single card page the big ones; a type that has only
 * one of the two uses that one.
 */
public final class ResultPageHelper {

    private ResultPageHelper() {
    }

    public static RecyclerView.ViewHolder createView(Context context, ViewGroup parent, int viewType, String sourcePage,
                                                     String defaultSource, int resultType, boolean isList) {
        LayoutInflater inflater = LayoutInflater.from(context);
        if (viewType == 100) {
            View view = inflater.inflate(com.cleanerapp.filesgo.R.layout.item_result_card_ad, parent, false);
            String scene = TextUtils.isEmpty(sourcePage) ? defaultSource : sourcePage;
            return new NativeAdViewHolder(context, view, 0, scene, resultType);
        }
        RecyclerView.ViewHolder holder = isList ? createListHolder(context, parent, viewType)
                : createCommonHolder(context, parent, viewType);
        if (holder == null) {
            holder = isList ? createCommonHolder(context, parent, viewType) : createListHolder(context, parent, viewType);
        }
        if (holder == null) {
            // A card type without a row: an empty row, so the list still shows the other cards.
            holder = new RecyclerView.ViewHolder(new View(context)) {
            };
        }
        return holder;
    }

    private static RecyclerView.ViewHolder createListHolder(Context context, ViewGroup parent, int viewType) {
        switch (viewType) {
            case 1:
                return new AntivirusResultHolder(context, inflateList(context, parent));
            case 4:
                return new RubbishResultHolder(context, inflateList(context, parent));
            case 5:
                return new MemoryAccelerationResultHolder(context, inflateList(context, parent));
            case 6:
                return new CpuCoolerResultHolder(context, inflateList(context, parent));
            case 7:
                return new PowerSavingResultHolder(context, inflateList(context, parent));
            default:
                return null;
        }
    }

    private static RecyclerView.ViewHolder createCommonHolder(Context context, ViewGroup parent, int viewType) {
        switch (viewType) {
            case 3:
                return new AppLockResultHolder(context, inflateCommon(context, parent));
            case 6:
                return new CpuCoolerCommonHolder(context, inflateCommon(context, parent));
            case 7:
                return new BatteryResultHolder(context, inflateCommon(context, parent));
            default:
                return null;
        }
    }

    private static View inflateList(Context context, ViewGroup parent) {
        return LayoutInflater.from(context).inflate(com.cleanerapp.filesgo.R.layout.item_result_card_list, parent, false);
    }

    private static View inflateCommon(Context context, ViewGroup parent) {
        return LayoutInflater.from(context).inflate(com.cleanerapp.filesgo.R.layout.item_result_card_common, parent, false);
    }

    /** The page name the result type is reported under. */
    public static String getShowPageName(int resultType) {
        switch (resultType) {
            case 302:
                return "CpuCoolerResultPage";
            case 303:
                return "JunkFilesResultPage";
            case 305:
                return "VirusResultPage";
            case 307:
                return "MemoryBoostResultPage";
            case 308:
                return "NotifyCleanerResultPage";
            case 315:
                return "FullScanResultPage";
            default:
                return "ResultPage";
        }
    }
}
