/*
 * Lists the photo galleries of the content server in the user's language. onCreate sets up the
 * shared menu, shows a progress dialog and finds the list container. Each onResume starts a thread
 * that downloads the gallery JSON and parses its records into itens. LoadViews then rebuilds the
 * list on the main thread and closes the dialog. Tapping a gallery opens AlbumCM with its id and
 * name. The screen finishes itself when it stops.
 */
package com.velrivik.colombiamoda;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.velrivik.colombiamoda.util.SendAnalitics;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.List;
import java.util.Locale;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * Lists the photo galleries; a gallery opens AlbumCM with its albums.
 */
public class GalleryMain extends BaseActivity {

    /**
     * This is set in each onResume before the loader thread starts. LoadViews uses it to inflate
     * the rows.
     */
    Context context;
    /**
     * It is created and shown by onPreExecute in onCreate, so it exists before onResume and onStop
     * use it.
     */
    ProgressDialog pDialog;
    /**
     * The value is "1" when the device's display language is "español" and "2" otherwise. It is
     * sent as the lang parameter.
     */
    String Lang;
    LinearLayout GalleryList;
    /**
     * Each entry is {id, name}, and name may be null. Because the list is copy-on-write, the
     * loader thread can clear and refill it while LoadViews iterates a snapshot.
     */
    List<String[]> itens = new CopyOnWriteArrayList<String[]>();

    /**
     * Leaving the screen finishes it. Returning from another screen therefore needs a new
     * instance.
     */
    public void onStop() {
        super.onStop();
        pDialog.dismiss();
        finish();
    }

    public void onPreExecute() {
        super.onPreExecute();
        pDialog = new ProgressDialog(this);
        pDialog.setTitle("Colombiamoda");
        pDialog.setMessage(getString(R.string.msgCarga) + "...");
        pDialog.setIndeterminate(false);
        pDialog.show();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_gallery);
        // "gallery" has no branch in Setup, so this screen shares the home text.
        Setup(findViewById(R.id.contentGallery), "gallery");
        onPreExecute();
        SendAnalitics.sendAnalitycs(this, "Colombiamoda", getString(R.string.TextAnalyticsGallery));
        Lang = Locale.getDefault().getDisplayLanguage().equals("español") ? "1" : "2";
        GalleryList = (LinearLayout) content.findViewById(R.id.galleryScroll).findViewById(R.id.galleryList);
    }

    @Override
    public void onResume() {
        super.onResume();
        // The load runs on every resume, so the list is fetched again each time the screen
        // returns.
        context = this;
        Thread loadData = new Thread() {
            public void run() {
                try {
                    URL u = new URL("http://content.example/mw-admin/interactivecontent/colombiamoda/api/galleries.php?lang=" + Lang);
                    HttpURLConnection c = (HttpURLConnection) u.openConnection();
                    c.connect();
                    InputStream is = c.getInputStream();
                    BufferedReader r = new BufferedReader(new InputStreamReader(is));
                    StringBuilder total = new StringBuilder();
                    String line;
                    while ((line = r.readLine()) != null) {
                        total.append(line);
                    }
                    r.close();
                    String data = total.toString();

                    // Same rules as AlbumCM's albums: {"id":"..","name":".."} records, a short
                    // body keeps the list as it was.
                    if (data.length() > 20) {
                        itens.clear();
                        Functions sc = new Functions();
                        int index = 0;
                        // Take {"id":"7","name":"Fotos"}. index lands on "id":, and adding 6 skips
                        // "id":" to reach 7. endIndex is the ", after 7. The name is searched only
                        // before fin, the record's closing "}. Adding 8 skips "name":" to reach
                        // Fotos.
                        while ((index = StringHelper.findIndexSubString(data, "\"id\":", index, 1)) >= 0) {
                            index += 6;
                            int endIndex = StringHelper.findIndexSubString(data, "\",", index, 1);
                            String[] ni = {data.substring(index, endIndex), null};
                            int fin = StringHelper.findIndexSubString(data, "\"}", endIndex + 1, 1);
                            index = StringHelper.findIndexSubString(data, "\"name\":", endIndex + 1, 1, fin);
                            // With no name before fin, ni[1] stays null and scanning resumes just
                            // after the id.
                            if (index >= 0) {
                                index += 8;
                                endIndex = StringHelper.findIndexSubString(data, "\"}", index, 1);
                                ni[1] = sc.CambiarCaracteres(data.substring(index, endIndex));
                            }
                            index = endIndex + 1;
                            itens.add(ni);
                        }
                        // The return skips the dismiss below, because LoadViews dismisses the
                        // dialog after it has built the rows.
                        LoadViews();
                        return;
                    }
                    pDialog.dismiss();
                } catch (IOException e) {
                    e.printStackTrace();
                    pDialog.dismiss();
                } catch (IndexOutOfBoundsException e) {
                    e.printStackTrace();
                    pDialog.dismiss();
                }
            }
        };
        loadData.start();
    }

    void LoadViews() {
        // Views may only be changed on the main thread, so the rebuild is posted to the main
        // looper.
        Handler h = new Handler(Looper.getMainLooper());
        h.post(new Runnable() {
            @Override
            public void run() {
                // The old rows are removed first, so a second load does not duplicate the list.
                GalleryList.removeAllViews();
                LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
                for (final String[] i : itens) {
                    // When a root is given, inflate attaches the row to that new RelativeLayout
                    // and returns it. v is that wrapper, and it is what gets added to the list.
                    View v = inflater.inflate(R.layout.album_button, new RelativeLayout(context));
                    TextView tex = (TextView) v.findViewById(R.id.newTime);
                    tex.setText(i[1]);
                    v.findViewById(R.id.albumButtonClickArea).setOnClickListener(new View.OnClickListener() {
                        public void onClick(View v) {
                            Intent in = new Intent(GalleryMain.this, AlbumCM.class);
                            // AlbumCM receives the gallery id as "gallery" and its name as "name".
                            in.putExtra("gallery", i[0]);
                            in.putExtra("name", i[1]);
                            startActivity(in);
                            overridePendingTransition(R.anim.fade_in, R.anim.fade_out);
                        }
                    });
                    GalleryList.addView(v);
                }
                pDialog.dismiss();
            }
        });
    }
}
