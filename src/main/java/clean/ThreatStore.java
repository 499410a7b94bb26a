package clean;

import android.content.Context;
import android.content.SharedPreferences;

import com.cleanapp.av.lib.bean.AvInfo;

import org.json.JSONArray;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.List;

/**
 * The threats the last scan found and the user has not resolved, kept across runs.
 */
public class ThreatStore {

    private static final String FILE = "av_threats";

    private static SharedPreferences prefs(Context context) {
        return context.getApplicationContext().getSharedPreferences(FILE, Context.MODE_PRIVATE);
    }

    public static synchronized List<AvInfo> getThreats(Context context) {
        List<AvInfo> list = new ArrayList<>();
        try {
            JSONArray array = new JSONArray(prefs(context).getString("threats", "[]"));
            for (int i = 0; i < array.length(); i++) {
                JSONObject o = array.getJSONObject(i);
                AvInfo info = new AvInfo();
                info.name = o.optString("name");
                info.packageName = o.optString("pkg", null);
                info.path = o.optString("path", null);
                info.riskLevel = o.optInt("level");
                info.virusName = o.optString("virus");
                list.add(info);
            }
        } catch (Exception e) {
            // unreadable: no threats
        }
        return list;
    }

    public static int getThreatCount(Context context) {
        return getThreats(context).size();
    }

    /** Adds the items whose key is not stored yet. */
    public static synchronized void addAll(Context context, List<AvInfo> items) {
        List<AvInfo> list = getThreats(context);
        for (AvInfo item : items) {
            if (indexOf(list, item.getKey()) < 0) {
                list.add(item);
            }
        }
        save(context, list);
    }

    public static synchronized void remove(Context context, String key) {
        List<AvInfo> list = getThreats(context);
        int index = indexOf(list, key);
        if (index >= 0) {
            list.remove(index);
            save(context, list);
        }
    }

    public static synchronized void clear(Context context) {
        save(context, new ArrayList<AvInfo>());
    }

    private static int indexOf(List<AvInfo> list, String key) {
        for (int i = 0; i < list.size(); i++) {
            if (list.get(i).getKey().equals(key)) {
                return i;
            }
        }
        return -1;
    }

    private static void save(Context context, List<AvInfo> list) {
        JSONArray array = new JSONArray();
        try {
            for (AvInfo info : list) {
                JSONObject o = new JSONObject();
                o.put("name", info.name);
                o.put("pkg", info.packageName);
                o.put("path", info.path);
                o.put("level", info.riskLevel);
                o.put("virus", info.virusName);
                array.put(o);
            }
        } catch (Exception e) {
            // JSONObject.put fails only on NaN numbers
        }
        prefs(context).edit().putString("threats", array.toString()).commit();
    }
}
