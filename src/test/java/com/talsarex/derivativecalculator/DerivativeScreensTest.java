package com.talsarex.derivativecalculator;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.talsarex.derivativecalculator.activities.DerivativeResultActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class DerivativeScreensTest {
    private static Intent result(String equation, String n, int type) {
        return new Intent(RuntimeEnvironment.getApplication(), DerivativeResultActivity.class)
                .putExtra("equation", equation).putExtra("with_respect", "x").putExtra("n_value", n).putExtra("type", type);
    }

    @Test
    public void stepImagesShowTitlesAndImagesInOrder() {
        Waits.startPicasso(RuntimeEnvironment.getApplication());
        DerivativeResultActivity activity = Robolectric.buildActivity(DerivativeResultActivity.class, result("x^3", "3", 1)).setup().get();
        LinearLayout layout = activity.findViewById(R.id.linearLayout);
        Waits.until(() -> layout.getChildCount() == 4 && ((ImageView) layout.getChildAt(3)).getDrawable() instanceof BitmapDrawable);
        assertEquals("Input", ((TextView) layout.getChildAt(0)).getText().toString());
        assertEquals("Derivative", ((TextView) layout.getChildAt(2)).getText().toString());
    }
}
