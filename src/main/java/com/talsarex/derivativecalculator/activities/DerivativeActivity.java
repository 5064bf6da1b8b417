/*
 * Collects an equation, a variable picked from a spinner and a derivative order, then starts
 * DerivativeResultActivity with them as extras. onCreate applies the stored theme, wires the
 * views, limits what the order field accepts, and refills the fields when the screen is started
 * with an "equation" extra. The steps and web buttons both go through openResult, which differs
 * between them only in the type extra it sends.
 */
package com.talsarex.derivativecalculator.activities;

import android.content.Intent;
import android.os.Bundle;
import android.text.InputFilter;
import android.widget.ArrayAdapter;
import android.widget.EditText;
import android.widget.Spinner;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;

import com.talsarex.derivativecalculator.R;
import com.talsarex.derivativecalculator.models.UtilModel;

/**
 * The derivative input screen and the launcher: equation, variable and order n; opens the result as
 * step images (type 1) or as the web page (type 2).
 */
public class DerivativeActivity extends AppCompatActivity {
    private EditText equation_et, n_et;
    private Spinner wrt_spinner;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Runs before super.onCreate so that the stored night mode is already set when the
        // activity builds its views. The storedThemeIsAppliedAtStart test checks this.
        new UtilModel(this).applyTheme();
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_derivative);

        equation_et = findViewById(R.id.derivative_equation_et);
        n_et = findViewById(R.id.derivative_n_et);
        wrt_spinner = findViewById(R.id.derivative_wrt_spinner);

        // Shares IntegralActivity.wrt_array, so both screens offer the same variables in the same
        // order.
        ArrayAdapter<String> wrtAdapter = new ArrayAdapter<>(this, android.R.layout.simple_spinner_item, IntegralActivity.wrt_array);
        wrtAdapter.setDropDownViewResource(R.layout.spinner_list);
        wrt_spinner.setAdapter(wrtAdapter);
        // Index 4 is "x".
        wrt_spinner.setSelection(4);

        // The order lets only a whole number of 1 or more through (or an empty field while typing).
        n_et.setFilters(new InputFilter[]{(source, start, end, dest, dstart, dend) -> {
            // Builds the text as it would read after the edit: dest up to dstart, then the new
            // characters, then dest from dend. Returning null keeps the edit and "" drops it.
            // Example: inserting "0" at the front of "12" gives "012", which fails the leading
            // [1-9], so the field stays "12". The regex allows at most nine digits.
            String result = dest.subSequence(0, dstart) + source.subSequence(start, end).toString() + dest.subSequence(dend, dest.length());
            return result.matches("([1-9][0-9]{0,8})?") ? null : "";
        }});

        Intent intent = getIntent();
        // Only a start that carries "equation" refills the fields. The back path of the result
        // screen sends both extras.
        if (intent.hasExtra("equation")) {
            equation_et.setText(intent.getStringExtra("equation"));
            n_et.setText(intent.getStringExtra("n_value"));
        }

        findViewById(R.id.derivative_steps_tv).setOnClickListener(v -> openResult(1));
        findViewById(R.id.derivative_web_tv).setOnClickListener(v -> openResult(2));
        findViewById(R.id.derivative_integral_tv).setOnClickListener(v -> startActivity(new Intent(this, IntegralActivity.class)));
    }

    /**
     * An empty equation shows a toast and starts nothing. An empty order is sent as "1", so a
     * blank field means the first derivative.
     */
    private void openResult(int type) {
        String equation = equation_et.getText().toString();
        if (equation.isEmpty()) {
            Toast.makeText(this, "Equation is empty", Toast.LENGTH_SHORT).show();
            return;
        }
        String n = n_et.getText().toString();
        Intent intent = new Intent(this, DerivativeResultActivity.class);
        intent.putExtra("equation", equation);
        intent.putExtra("with_respect", wrt_spinner.getSelectedItem().toString());
        intent.putExtra("n_value", n.isEmpty() ? "1" : n);
        intent.putExtra("type", type);
        startActivity(intent);
    }
}
