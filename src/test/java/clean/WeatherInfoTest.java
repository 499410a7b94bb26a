package clean;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.os.BatteryManager;

import org.junit.After;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.io.FileWriter;
import java.io.IOException;

import good.security.CardProvider;
import good.security.ResultCard;

@RunWith(RobolectricTestRunner.class)
public class WeatherInfoTest {

    @Rule
    public TemporaryFolder folder = new TemporaryFolder();

    private final File savedDir = WeatherInfo.thermalDir;

    @After
    public void restore() {
        WeatherInfo.thermalDir = savedDir;
    }

    private void zone(String name, String type, String temp) throws IOException {
        File dir = folder.newFolder(name);
        try (FileWriter w = new FileWriter(new File(dir, "type"))) {
            w.write(type + "\n");
        }
        try (FileWriter w = new FileWriter(new File(dir, "temp"))) {
            w.write(temp + "\n");
        }
    }

    @Test
    public void hottestCpuZoneInMillidegreesWinsOverOtherZonesAndBattery() throws IOException {
        zone("thermal_zone0", "battery", "60000");
        zone("thermal_zone1", "cpu-0-0", "41000");
        zone("thermal_zone2", "tsens_tz_sensor3", "47500");
        zone("thermal_zone3", "cpu-1-0", "255000");
        WeatherInfo.thermalDir = folder.getRoot();
        Intent battery = new Intent(Intent.ACTION_BATTERY_CHANGED).putExtra(BatteryManager.EXTRA_TEMPERATURE, 320);
        RuntimeEnvironment.getApplication().sendStickyBroadcast(battery);

        WeatherInfo info = new WeatherInfo(RuntimeEnvironment.getApplication());

        assertEquals(47.5f, info.getTemperature(), 0.001f);
        assertEquals("48℃", TemperatureFormatter.format(RuntimeEnvironment.getApplication(), info.getTemperature(), 1));
    }

    private static boolean cpuCardSafe() {
        for (ResultCard card : CardProvider.getInstance().getCards(RuntimeEnvironment.getApplication(), 303)) {
            if (card.getType() == 6) {
                return card.safe;
            }
        }
        throw new AssertionError("no CPU card");
    }

    @Test
    public void resultPageCpuCardOverheatsFromFortyFiveDegrees() throws IOException {
        zone("thermal_zone0", "cpu-0-0", "44900");
        WeatherInfo.thermalDir = folder.getRoot();
        assertTrue(cpuCardSafe());
        try (FileWriter w = new FileWriter(new File(folder.getRoot(), "thermal_zone0/temp"))) {
            w.write("45000\n");
        }
        assertFalse(cpuCardSafe());
    }

    @Test
    public void withoutCpuZonesTheBatteryTenthsAreRead() {
        WeatherInfo.thermalDir = folder.getRoot();
        Intent battery = new Intent(Intent.ACTION_BATTERY_CHANGED).putExtra(BatteryManager.EXTRA_TEMPERATURE, 365);
        RuntimeEnvironment.getApplication().sendStickyBroadcast(battery);

        WeatherInfo info = new WeatherInfo(RuntimeEnvironment.getApplication());

        assertEquals(36.5f, info.getTemperature(), 0.001f);
    }
}
