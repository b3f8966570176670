/*
 * Lists the albums of one gallery. onCreate reads the gallery id and title from the intent, shows
 * a progress dialog and maps the device language to a code. onResume then fetches the album list
 * on a worker thread. The worker scans the JSON text by hand for id and name pairs and puts them
 * into the shared copy-on-write list, then LoadViews posts to the main thread to rebuild one
 * button per album and dismiss the dialog. Tapping an album stores it in the static activeGallery
 * and opens AlbumGallery with its id and the names.
 */
package com.velrivik.colombiamoda;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;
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
import java.net.URLEncoder;
import java.util.List;
import java.util.Locale;
import java.util.concurrent.CopyOnWriteArrayList;

public class AlbumCM extends BaseActivity {

    /**
     * Set to the album last tapped in LoadViews. It is static, so it outlives this screen, which
     * finishes in onStop.
     */
    public static GalleryItemDescriptor activeGallery = null;
    Context context;
    ProgressDialog pDialog;
    String Lang;
    String Gallery;
    String Name;
    LinearLayout GalleryList;
    List<GalleryItemDescriptor> itens = new CopyOnWriteArrayList<GalleryItemDescriptor>();

    /**
     * The screen finishes whenever it stops, so each visit builds a new instance. The dialog is
     * dismissed first because it may not have been closed yet by LoadViews or a failure path.
     */
    public void onStop() {
        super.onStop();
        pDialog.dismiss();
        finish();
    }

    /**
     * Called from onCreate before the fetch starts. The dialog it shows is closed by LoadViews, by
     * the fetch's failure paths or by onStop.
     */
    public void onPreExecute() {
        super.onPreExecute();
        pDialog = new ProgressDialog(this);
        pDialog.setTitle("Colombiamoda");
        pDialog.setMessage(getString(R.string.msgCarga) + "...");
        pDialog.setIndeterminate(false);
        pDialog.show();
    }

    public static class GalleryItemDescriptor {
        String name;
        String id;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_albums);
        Setup(findViewById(R.id.contentAlbums),"gallery");
        onPreExecute();

        Bundle bundle = getIntent().getExtras();
        // A missing "gallery" extra leaves Gallery null. The request then sends the text null,
        // because String.valueOf turns a null object into "null".
        Gallery = bundle.getString("gallery");
        Name = bundle.getString("name");
        SendAnalitics.sendAnalitycs(this, "Colombiamoda", getString(R.string.TextAnalyticsGallery));
        // getDisplayLanguage names the language in the default locale's own language, so a Spanish
        // device gives "español" and maps to 1. Every other language, English included, maps to 2.
        Lang = Locale.getDefault().getDisplayLanguage();
        if(Lang.equals("English")) {
            Lang = "2";
        }
        else if(Lang.equals("español")) {
            Lang = "1";
        }
        else{
            Lang = "2";
        }
        Log.d("DB", Lang);
        GalleryList = (LinearLayout) content.findViewById(R.id.albunsScroll).findViewById(R.id.albumList);
        TextView tex = (TextView) content.findViewById(R.id.titleGalery);
        tex.setText(Name);
        // Starts GalleryMain as a new screen rather than going back. This screen then stops and
        // finishes.
        View backButton = content.findViewById(R.id.backButton).findViewById(R.id.backButtomClickArea);
        backButton.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                Intent in = new Intent(AlbumCM.this, GalleryMain.class);
                startActivity(in);
                overridePendingTransition(R.anim.fade_in, R.anim.fade_out);
            }
        });
    }

    @Override
    public void onResume() {
        super.onResume();
        this.overridePendingTransition(R.anim.fade_in, R.anim.fade_out);
        // When the list already holds albums they are drawn at once, and the request below
        // replaces them.
        if (itens.size() > 0) {
            LoadViews();
        }
        // The Runnable that LoadViews posts reads context. It runs only after onResume returns, so
        // setting context here, after that first call, still comes in time.
        context = this;
        Thread loadData = new Thread() {
            public void run() {
                try {
                    // Both values are URL-encoded. The body is read line by line and joined
                    // without line breaks, so a value broken across lines is glued back together.
                    URL u = new URL("http://content.example/mw-admin/interactivecontent/colombiamoda/api/albums.php?gallery=" + URLEncoder.encode(String.valueOf(Gallery), "UTF-8") + "&lang=" + URLEncoder.encode(String.valueOf(Lang), "UTF-8"));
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

                    // A body of 20 characters or fewer counts as having no albums. The list is
                    // left as it was and only the dialog is dismissed.
                    if (data.length() > 20) {
                        GalleryItemDescriptor ni;
                        // Filled on the worker thread and read on the main thread in LoadViews,
                        // which may still be replaying the earlier albums; being copy-on-write,
                        // the list hands that loop a snapshot.
                        itens.clear();
                        Functions sc = new Functions();
                        // parse json.
                        int index = 0;
                        // Each album object is expected to look like {"id":"7","name":"Runway"}.
                        // In [{"id":"7","name":"Runway"}] the key "id": is found at 2, and adding
                        // 6 skips it and the opening quote to land on 7 at 8. The "," sequence at
                        // 9 then ends the id. A negative result means no further id key, which
                        // ends the loop.
                        while ((index = StringHelper.findIndexSubString(data, "\"id\":", index, 1)) >= 0) {
                            int endIndex;
                            index += 6;
                            endIndex = StringHelper.findIndexSubString(data, "\",", index, 1);
                            ni = new GalleryItemDescriptor();
                            ni.id = data.substring(index, endIndex);

                            index = endIndex + 1;
                            // name is looked for up to the end of this album's object only.
                            int fin = StringHelper.findIndexSubString(data, "\"}", index, 1);
                            index = StringHelper.findIndexSubString(data, "\"name\":", index, 1, fin);
                            if (index >= 0) {
                                // In the same example "name": is found at 11, adding 8 lands on R
                                // at 19, and "} at 25 ends the name, so the cut text is Runway.
                                index += 8;
                                endIndex = StringHelper.findIndexSubString(data, "\"}", index, 1);
                                ni.name = sc.CambiarCaracteres(data.substring(index, endIndex));
                                index = endIndex + 1;
                            } else {
                                // With no name in this object, the search resumes just past the id,
                                // so the album is still added with a null name.
                                index = endIndex + 1;
                            }
                            itens.add(ni);
                        }
                        // LoadViews dismisses the dialog, so returning here skips the dismiss
                        // below.
                        LoadViews();
                        return;
                    }
                    pDialog.dismiss();
                } catch (IOException e) {
                    e.printStackTrace();
                    pDialog.dismiss();
                } catch (IndexOutOfBoundsException e) {
                    // A closing delimiter missing from the response makes substring throw.
                    e.printStackTrace();
                    pDialog.dismiss();
                }
            }
        };

        loadData.start();
    }

    /**
     * Can be called from the worker or the main thread, because all view work is posted to the
     * main looper. Each run clears the list and rebuilds it from itens.
     */
    void LoadViews() {

        Handler h = new Handler(Looper.getMainLooper());
        h.post(new Runnable() {
                   @Override
                   public void run() {
                       GalleryList.removeAllViews();
                       LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);

                       for (final GalleryItemDescriptor i : itens) {
                           // inflate with a non-null root attaches the layout to that root and
                           // returns the root. So v is a new RelativeLayout wrapping the album
                           // button, and it is what gets added to GalleryList.
                           View v = inflater.inflate(R.layout.album_button, new RelativeLayout(context));
                           TextView tex = (TextView)    v.findViewById(R.id.newTime);
                           tex.setText(i.name);

                           View button = v.findViewById(R.id.albumButtonClickArea);
                           button.setOnClickListener(new View.OnClickListener() {
                               public void onClick(View v) {
                                   activeGallery = i;
                                   // AlbumGallery reads these four extras in onCreate. Its back
                                   // button sends gallery and name back here.
                                   Intent in = new Intent(AlbumCM.this,AlbumGallery.class);
                                   in.putExtra("id", i.id);
                                   in.putExtra("gallery", Gallery);
                                   in.putExtra("name", Name);
                                   in.putExtra("namealbum", i.name);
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
