/*
 * Shows the photo thumbnails of one album. onCreate reads the album id and names from the intent.
 * onResume fetches the album on a worker thread and cuts its description and photo list out of the
 * JSON text into a single descriptor. LoadViews then posts to the main thread, splits the photo
 * list on commas and inflates one row per four photos. It starts a thumbnail download for each
 * filled slot and hides the spinner of each empty one. Tapping a thumbnail stores the descriptor
 * in the static activeGallery and opens AlbumImage with the whole photo list, the tapped index and
 * the names needed to come back here.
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
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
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

public class AlbumGallery extends BaseActivity {

    /**
     * Holds the descriptor whose thumbnail was last tapped. It is static, so it outlives this
     * screen, which finishes in onStop.
     */
    public static GalleryImageItemDescriptor activeGallery = null;
    Context context;
    ProgressDialog pDialog;
    String Gallery;
    String Name;
    String NameAlbum;
    String Id;
    String Lang;
    int pos;
    LinearLayout GalleryImageList;
    List<GalleryImageItemDescriptor> itens = new CopyOnWriteArrayList<GalleryImageItemDescriptor>();

    /**
     * The screen finishes whenever it stops. The back button in AlbumImage rebuilds it from
     * extras, which triggers a fresh fetch.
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

    /**
     * Both fields hold text cut straight from the response. photos stays null when the response
     * has no photos key.
     */
    public static class GalleryImageItemDescriptor {
        String description;
        String photos;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_gallery_item);
        Setup(findViewById(R.id.contentAlbum),"gallery");
        onPreExecute();

        Bundle bundle = getIntent().getExtras();
        Gallery = bundle.getString("gallery");
        Name = bundle.getString("name");
        NameAlbum = bundle.getString("namealbum");
        // Id selects the album to fetch. Gallery and Name are only kept to hand back to AlbumCM
        // and on to AlbumImage.
        Id = bundle.getString("id");
        SendAnalitics.sendAnalitycs(this, "Colombiamoda", getString(R.string.TextAnalyticsGallery));
        // Same mapping as in AlbumCM: only a device whose language displays as "español" sends
        // lang 1.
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
        GalleryImageList = (LinearLayout) content.findViewById(R.id.galleryImageScroll).findViewById(R.id.galleryImageList);
        View backButton = content.findViewById(R.id.backButton).findViewById(R.id.backButtomClickArea);
        // AlbumCM reads only gallery and name from its intent, so these two extras are enough to
        // rebuild its list.
        backButton.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                Intent in = new Intent(AlbumGallery.this, AlbumCM.class);
                in.putExtra("gallery", Gallery);
                in.putExtra("name", Name);
                startActivity(in);
            }
        });
        TextView tex = (TextView) content.findViewById(R.id.title);
        tex.setText(NameAlbum);
    }

    @Override
    public void onResume() {
        super.onResume();
        this.overridePendingTransition(R.anim.fade_in, R.anim.fade_out);
        if (itens.size() > 0) {
            LoadViews();
        }
        context = this;
        Thread loadData = new Thread() {
            public void run() {
                try {
                    // The album request is keyed by the album id and the language code alone. The
                    // gallery id is not sent.
                    URL u = new URL("http://content.example/mw-admin/interactivecontent/colombiamoda/api/album.php?id=" + URLEncoder.encode(String.valueOf(Id), "UTF-8") + "&lang=" + URLEncoder.encode(String.valueOf(Lang), "UTF-8"));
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

                    // A body of 20 characters or fewer leaves the list as it was and only
                    // dismisses the dialog.
                    if (data.length() > 20) {
                        GalleryImageItemDescriptor ni;
                        itens.clear();
                        Functions sc = new Functions();
                        // parse json.
                        int index = 0, endIndex;
                        // Adding 15 skips "description": (14 characters) and the opening quote.
                        // The value then ends at the first "," sequence after it.
                        index = StringHelper.findIndexSubString(data, "\"description\":", index, 1) + 15;
                        endIndex = StringHelper.findIndexSubString(data, "\",", index, 1);
                        ni = new GalleryImageItemDescriptor();
                        ni.description = sc.CambiarCaracteres(data.substring(index, endIndex));
                        index = endIndex + 1;
                        index = StringHelper.findIndexSubString(data, "\"photos\":", index, 1);
                        if (index >= 0) {
                            // Adding 10 skips "photos": and the [ that opens the array, and the
                            // value runs up to "]. For "photos":["a.jpg","b.jpg"] the cut text is
                            // "a.jpg","b.jpg before CambiarCaracteres: the first entry keeps its
                            // leading quote and the last loses its trailing one.
                            index += 10;
                            endIndex = StringHelper.findIndexSubString(data, "\"]", index, 1);
                            ni.photos = sc.CambiarCaracteres(data.substring(index, endIndex));
                            index = endIndex + 1;
                        }
                        // One descriptor is added per response, so the outer loop in LoadViews
                        // runs over a single album.
                        itens.add(ni);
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

    void LoadViews() {

        Handler h = new Handler(Looper.getMainLooper());
        h.post(new Runnable() {
            @Override
            public void run() {
                GalleryImageList.removeAllViews();
                LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);

                for (final GalleryImageItemDescriptor i : itens) {
                    // An album with no photos key has no thumbnails to show.
                    if (i.photos == null) continue;
                    // For the example text, split gives "a.jpg" and "b.jpg with their quotes. The
                    // thumbnail URL strips the quotes, but the "pos" extra passes the entry as
                    // split.
                    String[] images = i.photos.split(",");
                    // Each pass fills one row of four slots. j is advanced after each of the first
                    // three filled slots, and by the loop itself after the fourth, so rows start
                    // at 0, 4, 8 and so on. With six photos, the second row puts 4 and 5 in slots
                    // 1 and 2, and slots 3 and 4 only hide their spinners.
                    for (int j = 0; j < images.length; j++) {
                        View v = inflater.inflate(R.layout.gallery_iten, new RelativeLayout(context));
                        // In the first slot this always holds, since the loop condition has
                        // already checked j against the length.
                        if (images.length >= j + 1) {
                            pos = j;
                            // The download is started with the thumbnail URL, built from the entry
                            // with its quotes removed.
                            new DownloadToImageView((ImageView) v.findViewById(R.id.galleryImage1)).execute("http://content.example/mw-admin/interactivecontent/colombiamoda/uploads/album/thumbnails/" + images[j].replace("\"", ""));
                            View button = v.findViewById(R.id.buttonImage1);
                            // pos is one field shared by every slot and changes as the loop runs.
                            // The tag fixes this slot's index, and the click sends it as "p" and
                            // its image name as "pos".
                            button.setTag(pos);
                            button.setOnClickListener(new View.OnClickListener() {
                                public void onClick(View v) {
                                    activeGallery = i;
                                    Intent in = new Intent(AlbumGallery.this, AlbumImage.class);
                                    in.putExtra("p", String.valueOf(v.getTag()));
                                    in.putExtra("pos", images[(Integer) v.getTag()]);
                                    // AlbumImage gets the full photo list and splits it the same
                                    // way for its pager, so "p" there indexes the same order as
                                    // images here.
                                    in.putExtra("images", i.photos);
                                    in.putExtra("descripcion", i.description);
                                    in.putExtra("id", Id);
                                    in.putExtra("gallery", Gallery);
                                    in.putExtra("name", Name);
                                    in.putExtra("namealbum", NameAlbum);
                                    startActivity(in);

                                }
                            });
                            // Moves on to the photo for the next slot. None follows the fourth
                            // slot, because the for loop's own j++ does that step.
                            j++;
                        } else {
                            // An empty slot only hides its spinner, and its button gets no
                            // listener.
                            ProgressBar progressBar = (ProgressBar) v.findViewById(R.id.progressBar1);
                            progressBar.setVisibility(View.GONE);
                        }

                        if (images.length >= j + 1) {
                            pos = j;
                            new DownloadToImageView((ImageView) v.findViewById(R.id.galleryImage2)).execute("http://content.example/mw-admin/interactivecontent/colombiamoda/uploads/album/thumbnails/" + images[j].replace("\"", ""));
                            View button = v.findViewById(R.id.buttonImage2);
                            button.setTag(pos);
                            button.setOnClickListener(new View.OnClickListener() {
                                public void onClick(View v) {
                                    activeGallery = i;
                                    Intent in = new Intent(AlbumGallery.this, AlbumImage.class);
                                    in.putExtra("p", String.valueOf(v.getTag()));
                                    in.putExtra("pos", images[(Integer) v.getTag()]);
                                    in.putExtra("images", i.photos);
                                    in.putExtra("descripcion", i.description);
                                    in.putExtra("id", Id);
                                    in.putExtra("gallery", Gallery);
                                    in.putExtra("name", Name);
                                    in.putExtra("namealbum", NameAlbum);
                                    startActivity(in);
                                }
                            });
                            j++;
                        } else {
                            // Reached when the row ran out of photos after one slot, for example
                            // the second row of a five-photo album.
                            ProgressBar progressBar = (ProgressBar) v.findViewById(R.id.progressBar2);
                            progressBar.setVisibility(View.GONE);
                        }

                        if (images.length >= j + 1) {
                            pos = j;
                            new DownloadToImageView((ImageView) v.findViewById(R.id.galleryImage3)).execute("http://content.example/mw-admin/interactivecontent/colombiamoda/uploads/album/thumbnails/" + images[j].replace("\"", ""));
                            View button = v.findViewById(R.id.buttonImage3);
                            button.setTag(pos);
                            button.setOnClickListener(new View.OnClickListener() {
                                public void onClick(View v) {
                                    activeGallery = i;
                                    Intent in = new Intent(AlbumGallery.this, AlbumImage.class);
                                    in.putExtra("p", String.valueOf(v.getTag()));
                                    in.putExtra("pos", images[(Integer) v.getTag()]);
                                    in.putExtra("images", i.photos);
                                    in.putExtra("descripcion", i.description);
                                    in.putExtra("id", Id);
                                    in.putExtra("gallery", Gallery);
                                    in.putExtra("name", Name);
                                    in.putExtra("namealbum", NameAlbum);
                                    startActivity(in);
                                }
                            });
                            j++;
                        } else {
                            // Reached when the row has one or two photos.
                            ProgressBar progressBar = (ProgressBar) v.findViewById(R.id.progressBar3);
                            progressBar.setVisibility(View.GONE);
                        }


                        if (images.length >= j + 1) {
                            pos = j;
                            new DownloadToImageView((ImageView) v.findViewById(R.id.galleryImage4)).execute("http://content.example/mw-admin/interactivecontent/colombiamoda/uploads/album/thumbnails/" + images[j].replace("\"", ""));
                            View button = v.findViewById(R.id.buttonImage4);
                            button.setTag(pos);
                            button.setOnClickListener(new View.OnClickListener() {
                                public void onClick(View v) {
                                    activeGallery = i;
                                    Intent in = new Intent(AlbumGallery.this, AlbumImage.class);
                                    in.putExtra("p", String.valueOf(v.getTag()));
                                    in.putExtra("pos", images[(Integer) v.getTag()]);
                                    in.putExtra("images", i.photos);
                                    in.putExtra("descripcion", i.description);
                                    in.putExtra("id", Id);
                                    in.putExtra("gallery", Gallery);
                                    in.putExtra("name", Name);
                                    in.putExtra("namealbum", NameAlbum);
                                    startActivity(in);
                                }
                            });
                        } else {
                            // Reached unless the row holds all four photos.
                            ProgressBar progressBar = (ProgressBar) v.findViewById(R.id.progressBar4);
                            progressBar.setVisibility(View.GONE);
                        }
                        // The row is added only after all four slots are set, so rows appear in
                        // photo order.
                        GalleryImageList.addView(v);
                    }
                }
                // Runs even when photos is null and no row was added, so the dialog never stays up
                // after a parsed response.
                pDialog.dismiss();
            }
        });
    }
}
