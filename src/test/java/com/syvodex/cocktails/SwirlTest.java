/*
 * Robolectric tests that drive the Swirl activity and check what its rollers and select button end
 * up showing. openSwirl launches the app, adds a shadow accelerometer to the sensor manager and
 * only then starts Swirl, so the sensor is already there when Swirl starts. Each test spins the
 * rollers with the swirl-now button or a sensor event, then idles the main looper. It then reads
 * each roller's first visible position and the select button's text. The toggle buttons hold a
 * roller still, and clicking select opens DrinkDetails.
 */
package com.syvodex.cocktails;

import static com.syvodex.cocktails.Screens.image;
import static com.syvodex.cocktails.Screens.launch;
import static com.syvodex.cocktails.Screens.start;
import static com.syvodex.cocktails.Screens.text;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.hardware.Sensor;
import android.hardware.SensorManager;
import android.os.Looper;
import android.widget.ListView;
import android.widget.TextView;

import com.syvodex.cocktails.objects.Menu;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.SensorEventBuilder;
import org.robolectric.shadows.ShadowSensor;

import java.time.Duration;
import java.util.Arrays;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class SwirlTest {
    /**
     * Every drink that a spin with both rollers free may name on the select button.
     */
    private static final List<String> DRINKS = Arrays.asList("B-52", "Daiquiri", "Gin and Tonic",
            "Kamikaze", "Martini", "Planter's Punch");
    /** The drinks of the category roller's categories, Gin Drinks and Rum Drinks. */
    private static final List<String> CATEGORY_DRINKS = Arrays.asList("Daiquiri", "Gin and Tonic",
            "Martini", "Planter's Punch");

    private SensorManager sensors;
    private Sensor accelerometer;
    private Swirl swirl;

    @Before
    public void openSwirl() {
        // launch() yields a Context here, and its sensor manager is the one Swirl listens on.
        sensors = (SensorManager) launch().getSystemService(Context.SENSOR_SERVICE);
        accelerometer = ShadowSensor.newInstance(Sensor.TYPE_ACCELEROMETER);
        shadowOf(sensors).addSensor(accelerometer);
        swirl = start(Swirl.class, new Intent());
    }

    /**
     * Idling the main looper for three seconds runs the delayed tasks queued by the click, so the
     * rollers have stopped before any assertion reads them.
     */
    private void spin() {
        swirl.findViewById(R.id.btn_swirl_now).performClick();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3));
    }

    /**
     * A first visible position of 0 is how these tests recognise a roller that did not move during
     * the spin.
     */
    private int top(int roller) {
        return ((ListView) swirl.findViewById(roller)).getFirstVisiblePosition();
    }

    @Test
    public void swirlingNamesADrinkAndSelectOpensIt() {
        // Select stays disabled until a spin has named a drink.
        assertTrue(!swirl.findViewById(R.id.btn_select).isEnabled());
        spin();
        String drink = text(swirl, R.id.btn_select);
        assertTrue(drink, DRINKS.contains(drink));

        swirl.findViewById(R.id.btn_select).performClick();
        // Robolectric records the intent instead of starting the activity, so the test starts
        // DrinkDetails itself with that intent.
        Intent details = shadowOf(swirl).getNextStartedActivity();
        assertEquals(DrinkDetails.class.getName(), details.getComponent().getClassName());
        assertEquals(drink, text(start(DrinkDetails.class, details), R.id.vDrinkName));
    }

    @Test
    public void aRollerGivesTheItemThatItShowsPastItsFirstCycle() {
        ListView categories = (ListView) swirl.findViewById(R.id.list_wine);
        // For each position, the row view that the adapter builds must show the name of the Menu
        // item at that same position.
        for (int position : new int[] {1, 5}) {
            TextView row = (TextView) categories.getAdapter().getView(position, null, categories);
            assertEquals(row.getText().toString(), ((Menu) categories.getItemAtPosition(position)).getName());
        }
    }

    @Test
    public void togglesKeepTheirRollerStillAndTheCategoryRollerPicksItsDrink() {
        // The first click on a toggle holds its roller still and switches the button to the
        // disabled drawable.
        swirl.findViewById(R.id.btn_swirl_food).performClick();
        assertEquals(R.drawable.btn_swirl_disabled, image(swirl, R.id.btn_swirl_food));
        spin();
        assertEquals(0, top(R.id.list_food));
        // With the food roller held, only the category roller moved, so the drink must be one of
        // CATEGORY_DRINKS.
        assertNotEquals(0, top(R.id.list_wine));
        String drink = text(swirl, R.id.btn_select);
        assertTrue(drink, CATEGORY_DRINKS.contains(drink));

        // A second click releases the food roller, and the wine toggle then holds the category
        // roller.
        swirl.findViewById(R.id.btn_swirl_food).performClick();
        assertEquals(R.drawable.btn_swirl, image(swirl, R.id.btn_swirl_food));
        swirl.findViewById(R.id.btn_swirl_wine).performClick();
        assertEquals(R.drawable.btn_swirl_disabled, image(swirl, R.id.btn_swirl_wine));
        // The held roller's position is recorded before the spin so the test can show it stays the
        // same.
        int categoryTop = top(R.id.list_wine);
        spin();
        assertEquals(categoryTop, top(R.id.list_wine));
        assertNotEquals(0, top(R.id.list_food));
        assertTrue(DRINKS.contains(text(swirl, R.id.btn_select)));
    }

    @Test
    public void aShakeAboveTenOnXSpinsTheRollers() {
        // The old sensor API that Swirl listens on gives the accelerometer's axes negated.
        shadowOf(sensors).sendSensorEventToListeners(
                SensorEventBuilder.newBuilder(accelerometer, new float[] {-5f, 0f, 0f}).build());
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3));
        assertEquals(0, top(R.id.list_food));

        // -11 stands for 11, which is above ten, so both rollers must spin and a drink must be
        // named.
        shadowOf(sensors).sendSensorEventToListeners(
                SensorEventBuilder.newBuilder(accelerometer, new float[] {-11f, 0f, 0f}).build());
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3));
        assertNotEquals(0, top(R.id.list_food));
        assertNotEquals(0, top(R.id.list_wine));
        assertTrue(DRINKS.contains(text(swirl, R.id.btn_select)));
    }
}
