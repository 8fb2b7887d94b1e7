/*
 * Shows a two-column grid of 99 named entries, each loaded from a bundled JSON resource, and pairs
 * them with a fixed table of remote audio clip addresses. All of the work runs in onCreate in one
 * pass: it sets up the toolbar and status bar, reads the raw resource into a string, parses each
 * array element into a NameDetail in the shared names list, fills audioUrls, and only then builds
 * the adapter from both. The floating action button passes the same names list to a listening
 * screen, and the toolbar's up arrow closes this screen.
 */
package com.melrozo.prayertimes.activities;

import android.content.Intent;
import android.graphics.Color;
import android.os.Build;
import android.os.Bundle;
import android.view.MenuItem;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.google.android.material.floatingactionbutton.FloatingActionButton;
import com.melrozo.prayertimes.R;

import app.listeners.NamesAdapter;
import app.names.NameDetail;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.Reader;
import java.io.StringWriter;
import java.io.UnsupportedEncodingException;
import java.io.Writer;
import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Screen whose fields are all set during onCreate and read later by the adapter and the button's
 * click listener.
 */
public class ListAhahActivity extends AppCompatActivity {
    public RecyclerView recyclerView;
    /**
     * Filled in JSON array order during onCreate; the same list object goes to the adapter and to
     * the intent extra.
     */
    public ArrayList<NameDetail> names;
    public NamesAdapter adapter;
    public FloatingActionButton fab;
    public Toolbar toolbar;
    /**
     * Sized to exactly 99 slots, so any write at index 99 or above would throw
     * ArrayIndexOutOfBoundsException.
     */
    public String[] audioUrls = new String[99];
    /**
     * Builds the whole screen in order: views, toolbar, window colours, JSON parsing, audio table,
     * then the adapter and the button's click handler. The adapter is created last because it
     * needs both names and audioUrls to be filled.
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_list_ahah);
        names = new ArrayList<NameDetail>();
        recyclerView = (RecyclerView) findViewById(R.id.recycler_view);
        // Two items per row, so the 99 entries take 50 rows, the last holding one item.
        recyclerView.setLayoutManager(new GridLayoutManager(this, 2));
        // Tells RecyclerView that changes to the adapter's contents do not change its own size, so
        // it can skip a full layout pass when items change.
        recyclerView.setHasFixedSize(true);
        fab = (FloatingActionButton)findViewById(R.id.fab);
        toolbar = (Toolbar) findViewById(R.id.toolbar);
        // Must come before the getSupportActionBar calls below, which read the action bar this
        // line installs from the toolbar.
        setSupportActionBar(toolbar);
        getSupportActionBar().setTitle("Asma Husna");
        getSupportActionBar().setSubtitle("99 Names of Allah");
        // Shows the up arrow, whose taps arrive in onOptionsItemSelected as android.R.id.home.
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);

        // setStatusBarColor exists only from API 21, so older devices keep the theme's status bar.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            Window window = getWindow();
            // draw the status bar background and clear FLAG_TRANSLUCENT_STATUS flag:
            window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
            window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);

            // finally change the color
            window.setStatusBarColor(getResources().getColor(R.color.black));
        }
        // Tints the button's icon white.
        fab.setColorFilter(Color.WHITE);
        // Opens the bundled JSON resource; the stream is closed in the finally block whether or
        // not reading succeeds.
        InputStream inputStream = getResources().openRawResource(R.raw.nameahahs);
        Writer writer = new StringWriter();
        // Text is copied in chunks of up to 1024 chars, so a 2500-char file takes reads of 1024,
        // 1024 and 452 chars, then read returns -1.
        char[] buffer = new char[1024];
        try {
            // Decodes the bytes as UTF-8, which keeps non-ASCII text such as the Arabic names
            // intact.
            Reader reader = new BufferedReader(new InputStreamReader(inputStream, "UTF-8"));
            int n;
            // read returns the count of chars placed in buffer, so only the first n of them are
            // written, and -1 ends the loop at end of stream.
            while ((n = reader.read(buffer)) != -1) {
                writer.write(buffer, 0, n);
            }
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        } catch (IOException e) {
            e.printStackTrace();
        } finally {
            // If a read fails partway, the stack trace is printed and whatever text was already
            // copied stays in writer and is parsed below.
            try {
                inputStream.close();
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
        // An empty or cut-off string makes the JSONObject constructor throw JSONException, which
        // is caught below and leaves names empty.
        String jsonString = writer.toString();
        if(jsonString!=null){
            try {
                JSONObject object =new JSONObject(jsonString);
                // Expects a top-level object whose "arraysname" key holds the array of entries; a
                // missing key throws JSONException.
                JSONArray array =object.getJSONArray("arraysname");
                int len =array.length();
                // Every element must carry all six keys read below, because getInt and getString
                // throw on a missing key rather than returning a default.
                for (int j = 0; j < len; j++) {
                    NameDetail nameDetail =new NameDetail();
                    JSONObject object1 =array.getJSONObject(j);
                    // Parsed as an int, so an id stored as a numeric string such as "7" is also
                    // accepted and becomes 7.
                    int id = object1.getInt("id");
                    String ar =object1.getString("ar");
                    String en =object1.getString("en");
                    String meaning =object1.getString("meaning");
                    String explanation =object1.getString("explanation");
                    String benefits =object1.getString("benefits");
                    // The JSON "id" is stored as the entry's number, while its position in names
                    // is the array index j.
                    nameDetail.number = id;
                    nameDetail.arabicName = ar;
                    nameDetail.englishName = en;
                    nameDetail.meaning = meaning;
                    nameDetail.explanation = explanation;
                    nameDetail.benefits = benefits;
                    // Entries are appended one by one, so if element 10 fails to parse, the ten
                    // entries before it stay in names and the rest are skipped.
                    names.add(nameDetail);
                }
            } catch (JSONException e) {
                // The exception is only logged; the screen still opens with whatever entries were
                // added before the failure.
                e.printStackTrace();
            }

        }
        //audio
        audioUrls[0]  = "https://upload.wikimedia.org/wikipedia/commons/8/8a/01-ar-rahman.ogg";
        // Slot i holds the clip whose file name starts with number i + 1, for example slot 1 holds
        // the clip numbered 02.
        audioUrls[1]  = "https://upload.wikimedia.org/wikipedia/commons/e/e6/02-ar-rahim.ogg";
        audioUrls[2]  = "https://upload.wikimedia.org/wikipedia/commons/6/62/03-al-malik.ogg";
        audioUrls[3]  = "https://upload.wikimedia.org/wikipedia/commons/c/ce/04-al-quddus.ogg";
        audioUrls[4]  = "https://upload.wikimedia.org/wikipedia/commons/5/51/05-as-salam.ogg";
        audioUrls[5]  = "https://upload.wikimedia.org/wikipedia/commons/6/68/06-al-mumin.ogg";
        audioUrls[6]  = "https://upload.wikimedia.org/wikipedia/commons/e/ef/07-al-muhaymin.ogg";
        audioUrls[7]  = "https://upload.wikimedia.org/wikipedia/commons/f/f9/08-al-aziz.ogg";
        audioUrls[8]  = "https://upload.wikimedia.org/wikipedia/commons/e/e5/09-al-jabbar.ogg";
        audioUrls[9]  = "https://upload.wikimedia.org/wikipedia/commons/a/a9/10-al-mutakabbir.ogg";
        audioUrls[10] = "https://upload.wikimedia.org/wikipedia/commons/a/a6/11-al-khaliq.ogg";
        audioUrls[11] = "https://upload.wikimedia.org/wikipedia/commons/0/0b/12-al-bari.ogg";
        audioUrls[12] = "https://upload.wikimedia.org/wikipedia/commons/d/dc/13-al-musawwir.ogg";
        audioUrls[13] = "https://upload.wikimedia.org/wikipedia/commons/e/ea/14-al-ghaffar.ogg";
        audioUrls[14] = "https://upload.wikimedia.org/wikipedia/commons/d/d1/15-al-qahhar.ogg";
        audioUrls[15] = "https://upload.wikimedia.org/wikipedia/commons/c/c6/16-al-wahhab.ogg";
        audioUrls[16] = "https://upload.wikimedia.org/wikipedia/commons/4/43/17-ar-razzaq.ogg";
        audioUrls[17] = "https://upload.wikimedia.org/wikipedia/commons/4/4e/18-al-fattah.ogg";
        audioUrls[18] = "https://upload.wikimedia.org/wikipedia/commons/9/96/19-al-alim.ogg";
        audioUrls[19] = "https://upload.wikimedia.org/wikipedia/commons/2/27/20-al-qabid.ogg";
        audioUrls[20] = "https://upload.wikimedia.org/wikipedia/commons/c/c0/21-al-basit.ogg";
        audioUrls[21] = "https://upload.wikimedia.org/wikipedia/commons/f/fa/22-al-khafid.ogg";
        audioUrls[22] = "https://upload.wikimedia.org/wikipedia/commons/9/96/23-ar-rafi.ogg";
        audioUrls[23] = "https://upload.wikimedia.org/wikipedia/commons/f/f6/24-al-muizz.ogg";
        audioUrls[24] = "https://upload.wikimedia.org/wikipedia/commons/b/b0/25-al-mudhill.ogg";
        audioUrls[25] = "https://upload.wikimedia.org/wikipedia/commons/f/fe/26-as-sami.ogg";
        audioUrls[26] = "https://upload.wikimedia.org/wikipedia/commons/2/28/27-al-basir.ogg";
        audioUrls[27] = "https://upload.wikimedia.org/wikipedia/commons/e/eb/28-al-hakam.ogg";
        audioUrls[28] = "https://upload.wikimedia.org/wikipedia/commons/b/bd/29-al-adl.ogg";
        audioUrls[29] = "https://upload.wikimedia.org/wikipedia/commons/2/25/30-al-latif.ogg";
        audioUrls[30] = "https://upload.wikimedia.org/wikipedia/commons/d/d2/31-al-khabir.ogg";
        audioUrls[31] = "https://upload.wikimedia.org/wikipedia/commons/a/a1/32-al-halim.ogg";
        audioUrls[32] = "https://upload.wikimedia.org/wikipedia/commons/5/51/33-al-azim.ogg";
        audioUrls[33] = "https://upload.wikimedia.org/wikipedia/commons/e/ec/34-al-ghafur.ogg";
        audioUrls[34] = "https://upload.wikimedia.org/wikipedia/commons/9/9b/35-ash-shakur.ogg";
        audioUrls[35] = "https://upload.wikimedia.org/wikipedia/commons/4/44/36-al-ali.ogg";
        audioUrls[36] = "https://upload.wikimedia.org/wikipedia/commons/c/cf/37_al-kabir.ogg";
        audioUrls[37] = "https://upload.wikimedia.org/wikipedia/commons/8/88/38-al-hafiz.ogg";
        audioUrls[38] = "https://upload.wikimedia.org/wikipedia/commons/e/e6/39-al-muqit.ogg";
        audioUrls[39] = "https://upload.wikimedia.org/wikipedia/commons/b/b0/40-al-hasib.ogg";
        audioUrls[40] = "https://upload.wikimedia.org/wikipedia/commons/1/1d/41-al-jalil.ogg";
        audioUrls[41] = "https://upload.wikimedia.org/wikipedia/commons/7/7b/42_al-karim.ogg";
        audioUrls[42] = "https://upload.wikimedia.org/wikipedia/commons/2/27/43-ar-raqib.ogg";
        audioUrls[43] = "https://upload.wikimedia.org/wikipedia/commons/1/17/44-al-mujib.ogg";
        audioUrls[44] = "https://upload.wikimedia.org/wikipedia/commons/d/d0/45-al-wasi.ogg";
        audioUrls[45] = "https://upload.wikimedia.org/wikipedia/commons/6/62/46-al-hakim.ogg";
        audioUrls[46] = "https://upload.wikimedia.org/wikipedia/commons/0/04/47-al-wadud.ogg";
        audioUrls[47] = "https://upload.wikimedia.org/wikipedia/commons/7/73/48-al-majid.ogg";
        audioUrls[48] = "https://upload.wikimedia.org/wikipedia/commons/9/97/49_al-baith.ogg";
        audioUrls[49] = "https://upload.wikimedia.org/wikipedia/commons/0/08/50-ash-shahid.ogg";
        audioUrls[50] = "https://upload.wikimedia.org/wikipedia/commons/5/5e/51-al-haqq.ogg";
        audioUrls[51] = "https://upload.wikimedia.org/wikipedia/commons/b/b1/52-al-wakil.ogg";
        audioUrls[52] = "https://upload.wikimedia.org/wikipedia/commons/4/43/53-al-qawi.ogg";
        audioUrls[53] = "https://upload.wikimedia.org/wikipedia/commons/8/8e/54-al-matin.ogg";
        audioUrls[54] = "https://upload.wikimedia.org/wikipedia/commons/6/6a/55-al-wali.ogg";
        audioUrls[55] = "https://upload.wikimedia.org/wikipedia/commons/f/f3/56-al-hamid.ogg";
        audioUrls[56] = "https://upload.wikimedia.org/wikipedia/commons/7/72/57-al-muhsi.ogg";
        audioUrls[57] = "https://upload.wikimedia.org/wikipedia/commons/0/06/58-al-mubdi.ogg";
        audioUrls[58] = "https://upload.wikimedia.org/wikipedia/commons/9/9e/59-al-muid.ogg";
        audioUrls[59] = "https://upload.wikimedia.org/wikipedia/commons/2/21/60-al-muhyi.ogg";
        audioUrls[60] = "https://upload.wikimedia.org/wikipedia/commons/7/78/61-al-mumit.ogg";
        audioUrls[61] = "https://upload.wikimedia.org/wikipedia/commons/6/65/62-al-hayy.ogg";
        audioUrls[62] = "https://upload.wikimedia.org/wikipedia/commons/4/42/63-al-qayyum.ogg";
        audioUrls[63] = "https://upload.wikimedia.org/wikipedia/commons/1/16/64-al-wajid.ogg";
        audioUrls[64] = "https://upload.wikimedia.org/wikipedia/commons/e/e5/65-al-majid.ogg";
        audioUrls[65] = "https://upload.wikimedia.org/wikipedia/commons/8/8c/66-al-wahid.ogg";
        audioUrls[66] = "https://upload.wikimedia.org/wikipedia/commons/3/38/67-al-ahad.ogg";
        audioUrls[67] = "https://upload.wikimedia.org/wikipedia/commons/c/c5/68-as-samad.ogg";
        audioUrls[68] = "https://upload.wikimedia.org/wikipedia/commons/d/d7/69-al-qadir.ogg";
        audioUrls[69] = "https://upload.wikimedia.org/wikipedia/commons/4/49/70-al-muqtadir.ogg";
        audioUrls[70] = "https://upload.wikimedia.org/wikipedia/commons/7/77/71-al-muqaddim.ogg";
        audioUrls[71] = "https://upload.wikimedia.org/wikipedia/commons/f/fb/72-al-muakhkhir.ogg";
        audioUrls[72] = "https://upload.wikimedia.org/wikipedia/commons/2/2e/73-al-awwal.ogg";
        audioUrls[73] = "https://upload.wikimedia.org/wikipedia/commons/8/8d/74-al-akhir.ogg";
        audioUrls[74] = "https://upload.wikimedia.org/wikipedia/commons/8/80/75-az-zahir.ogg";
        audioUrls[75] = "https://upload.wikimedia.org/wikipedia/commons/4/46/76-al-batin.ogg";
        audioUrls[76] = "https://upload.wikimedia.org/wikipedia/commons/5/53/77-al-wali.ogg";
        audioUrls[77] = "https://upload.wikimedia.org/wikipedia/commons/d/da/78-al-mutaali.ogg";
        audioUrls[78] = "https://upload.wikimedia.org/wikipedia/commons/d/d8/79-al-barr.ogg";
        audioUrls[79] = "https://upload.wikimedia.org/wikipedia/commons/1/15/80-at-tawwab.ogg";
        audioUrls[80] = "https://upload.wikimedia.org/wikipedia/commons/c/cc/81-al-muntaqim.ogg";
        audioUrls[81] = "https://upload.wikimedia.org/wikipedia/commons/0/05/82-al-afuw.ogg";
        audioUrls[82] = "https://upload.wikimedia.org/wikipedia/commons/d/d3/83-ar-rauf.ogg";
        audioUrls[83] = "https://upload.wikimedia.org/wikipedia/commons/0/01/84-malik-ul-mulk.ogg";
        audioUrls[84] = "https://upload.wikimedia.org/wikipedia/commons/3/3a/85-dhul-jalaal-wal-ikraam.ogg";
        audioUrls[85] = "https://upload.wikimedia.org/wikipedia/commons/2/29/86-al-muqsit.ogg";
        audioUrls[86] = "https://upload.wikimedia.org/wikipedia/commons/2/27/87-al-jame.ogg";
        audioUrls[87] = "https://upload.wikimedia.org/wikipedia/commons/f/f4/88-al-ghani.ogg";
        audioUrls[88] = "https://upload.wikimedia.org/wikipedia/commons/b/b3/89-al-mughni.ogg";
        audioUrls[89] = "https://upload.wikimedia.org/wikipedia/commons/a/ad/90-al-mani.ogg";
        audioUrls[90] = "https://upload.wikimedia.org/wikipedia/commons/8/86/91-ad-darr.ogg";
        audioUrls[91] = "https://upload.wikimedia.org/wikipedia/commons/0/0e/92-an-nafi.ogg";
        audioUrls[92] = "https://upload.wikimedia.org/wikipedia/commons/f/fa/93-an-nur.ogg";
        audioUrls[93] = "https://upload.wikimedia.org/wikipedia/commons/0/07/94-al-hadi.ogg";
        audioUrls[94] = "https://upload.wikimedia.org/wikipedia/commons/2/2b/95-al-badi.ogg";
        audioUrls[95] = "https://upload.wikimedia.org/wikipedia/commons/2/29/96-al-baqi.ogg";
        audioUrls[96] = "https://upload.wikimedia.org/wikipedia/commons/3/3f/97-al-warith.ogg";
        audioUrls[97] = "https://upload.wikimedia.org/wikipedia/commons/e/e1/98-ar-rashid.ogg";
        // This write fills slot 98, so all 99 slots are set before the adapter is created.
        audioUrls[98] = "https://upload.wikimedia.org/wikipedia/commons/5/50/99-as-sabur.ogg";

        // The adapter gets this activity as its context, the parsed list and the audio table.
        adapter = new NamesAdapter(this, names,audioUrls);
        recyclerView.setAdapter(adapter);
        // The listener reads names when it is clicked, so it always sees the list as onCreate left
        // it.
        fab.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent = new Intent(ListAhahActivity.this, ListenAsmaulHusnaActivity.class);
                // An ArrayList goes through the Serializable overload of putExtra, so each
                // NameDetail must be serializable for the extra to be written.
                intent.putExtra("AHAHSNAME", names);
                startActivity(intent);
                // Must follow startActivity directly to swap the default transition for a fade-in
                // over a still screen.
                overridePendingTransition(R.anim.fade_in, R.anim.stay);
            }
        });

    }
    /**
     * Treats every menu item as handled; only the up arrow has an effect.
     */
    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int id = item.getItemId();
        // Closes this screen and returns to the one that launched it, instead of starting a parent
        // activity.
        if (id == android.R.id.home) finish();
        // Returning true for every item stops any other handler from processing the selection.
        return true;
    }
}
