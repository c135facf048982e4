package scanner.barcode.qrcode.scan.qrcodescanner;

import android.content.Context;
import android.os.Bundle;
import android.widget.ArrayAdapter;
import android.widget.ListView;

import androidx.appcompat.app.AppCompatActivity;

import org.json.JSONArray;
import org.json.JSONException;

import java.util.ArrayList;
import java.util.List;

/**
 * Lists the codes scanned before, newest first. The list is kept in SharedPreferences as a JSON
 * array, so it survives restarts.
 */
public class SampleHistory extends AppCompatActivity {
    private static final String PREFS = "ScanHistory", KEY = "scans";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_history);
        ListView list = findViewById(R.id.history_list);
        list.setAdapter(new ArrayAdapter<>(this, android.R.layout.simple_list_item_1, load(this)));
    }

    /** Puts text at the head of the history. */
    public static void save(Context context, String text) {
        JSONArray scans = new JSONArray().put(text);
        for (String scan : load(context)) {
            scans.put(scan);
        }
        context.getSharedPreferences(PREFS, Context.MODE_PRIVATE).edit().putString(KEY, scans.toString()).apply();
    }

    /** The saved scans, newest first. */
    public static List<String> load(Context context) {
        List<String> scans = new ArrayList<>();
        try {
            JSONArray stored = new JSONArray(context
                    .getSharedPreferences(PREFS, Context.MODE_PRIVATE).getString(KEY, "[]"));
            for (int i = 0; i < stored.length(); i++) {
                scans.add(stored.getString(i));
            }
        } catch (JSONException e) {
            // Nothing else writes this key, so it always holds a JSON array.
        }
        return scans;
    }
}
