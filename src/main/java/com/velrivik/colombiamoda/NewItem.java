/*
 * Shows one news article. onCreate takes the article picked in News from the static
 * News.activeNew, sends an analytics event, and starts a background thread that fetches the
 * article from the news API in the device language. The thread cuts the title, description, posted
 * date, image name and author out of the response text by searching for each key in turn.
 * LoadViews then posts to the main thread to fill the views, start the image download and dismiss
 * the progress dialog. A short response, an IO error or a failed cut only dismisses the dialog.
 */
package com.velrivik.colombiamoda;

import android.app.ProgressDialog;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.velrivik.colombiamoda.util.SendAnalitics;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.Locale;

public class NewItem extends BaseActivity {

    ProgressDialog pDialog;
    String Id;
    /**
     * The API language code: "1" or "2", set in onCreate.
     */
    String Lang;
    /**
     * These fields are written by the loader thread and read by the runnable LoadViews posts; a
     * key absent from the response leaves its field null.
     */
    String Title;
    String Descripcion;
    String Image;
    String Author;
    String Posted;

    public void onStop() {
        super.onStop();
        pDialog.dismiss();
        finish();
    }

    @Override
    public void onPreExecute() {
        super.onPreExecute();
        pDialog = new ProgressDialog(NewItem.this);
        pDialog.setTitle("Colombiamoda");
        pDialog.setMessage(getString(R.string.msgCarga)+"...");
        pDialog.setIndeterminate(false);
        pDialog.show();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_news_iten);
        content = findViewById(R.id.contentNewItem);
        Setup(content, "news");
        onPreExecute();
        // getDisplayLanguage names the language in the default locale's own language, so a Spanish
        // device gives "español" and maps to "1"; English and every other language map to "2".
        Lang = Locale.getDefault().getDisplayLanguage();
        if (Lang.equals("English")) Lang = "2";
        else if (Lang.equals("español")) Lang = "1";
        else Lang = "2";

        final View backButton = content.findViewById(R.id.backButton).findViewById(R.id.backButtomClickArea);
        backButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent in = new Intent(NewItem.this, News.class);
                // Brings a News activity already in the task forward instead of stacking a new
                // one.
                in.addFlags(Intent.FLAG_ACTIVITY_REORDER_TO_FRONT);
                startActivity(in);
            }
        });

        // News.activeNew must be set before this activity starts; only its id and title are used
        // here.
        News.NewItemDescriptor d = News.activeNew;
        SendAnalitics.sendAnalitycs(this, "Colombiamoda", getString(R.string.TextAnalyticsNews)+": "+d.title);
        Id = d.id;

        Thread loadData = new Thread() {
            @Override
            public void run() {
                try {
                    int i = 0;
                    int index, endIndex = 0;
                    String data;

                    Functions sc;

                    URL u = new URL("http://content.example/api/news.php?ID=" + Id + "&lang=" + Lang);
                    HttpURLConnection c = (HttpURLConnection) u.openConnection();
                    c.connect();
                    InputStream is = c.getInputStream();
                    BufferedReader r = new BufferedReader(new InputStreamReader(is));
                    StringBuilder total = new StringBuilder();
                    String line;
                    // readLine drops line breaks and the lines are joined without them, so the
                    // parsing below sees a single line.
                    while ((line = r.readLine()) != null) {
                        total.append(line);
                    }
                    r.close();
                    data = total.toString();

                    // A response of 100 characters or fewer is treated as having no article.
                    if (data.length() > 100) {
                        sc = new Functions();

                        i = 0;
                        // The value starts 9 characters after the match: the 8 of "title": plus
                        // the value's opening quote. For {"title":"Hola", the key is at 1, so
                        // index is 10, at H; the end search finds the quote at 14, giving Hola.
                        index = StringHelper.findIndexSubString(data, "\"title\":",i, 1) + 9;
                        endIndex = StringHelper.findIndexSubString(data,"\",", index, 1);
                        Title = sc.CambiarCaracteres(data.substring(index, endIndex));
                        // Each later search starts after the previous value, so the keys must
                        // appear in this order; a missing key leaves i unchanged.
                        i = endIndex + 1;


                        index = StringHelper.findIndexSubString(data, "\"description\":", i, 1);
                        if (index >= 0){
                            // 15 is "description": (14 characters) plus the opening quote; the
                            // offsets 10, 9 and 10 below follow the same rule.
                            index += 15;
                            endIndex = StringHelper.findIndexSubString(data,"\",", index, 1);
                            Descripcion= sc.CambiarCaracteres(data.substring(index, endIndex));
                            i = endIndex + 1;
                        }


                        index = StringHelper.findIndexSubString(data, "\"posted\":", i, 1);
                        if (index >= 0){
                            index += 10;
                            endIndex = StringHelper.findIndexSubString(data,"\",", index, 1);
                            Posted = sc.CambiarFecha(data.substring(index, endIndex));
                            i = endIndex + 1;
                        }


                        index = StringHelper.findIndexSubString(data, "\"image\":", i, 1);
                        if (index >= 0){
                            index += 9;
                            endIndex = StringHelper.findIndexSubString(data,"\",", index, 1);
                            // Only the file name comes from the response; the upload folder is
                            // prefixed here.
                            Image = "http://content.example/uploads/news/"+sc.CambiarCaracteres(data.substring(index, endIndex));
                            i = endIndex + 1;
                        }


                        index = StringHelper.findIndexSubString(data, "\"author\":", i, 1);
                        if (index >= 0){
                            index += 10;
                            // Author is the last field, so its value ends at a quote and closing
                            // brace rather than at a quote and comma.
                            endIndex = StringHelper.findIndexSubString(data,"\"}", index, 1);
                            Author = sc.CambiarCaracteres(data.substring(index, endIndex));
                        }

                        LoadViews();

                    }else{
                        pDialog.dismiss();
                    }
                } catch (IOException e) {
                    e.printStackTrace();
                    pDialog.dismiss();
                } catch (IndexOutOfBoundsException e) {
                    // A key or closing delimiter missing from the response makes substring throw.
                    e.printStackTrace();
                    pDialog.dismiss();
                }
            }
        };
        loadData.start();

    }

    void LoadViews(){
        // Views may only be changed on the main thread, so the work is posted to its looper; all
        // fields are written before this call.
        Handler h = new Handler(Looper.getMainLooper());
        h.post(new Runnable() {
            @Override
            public void run() {

                TextView tex = (TextView)content.findViewById(R.id.titleNewItem);
                tex.setText(Title);

                tex = (TextView)content.findViewById(R.id.dateNewItem);
                tex.setText(Posted+" - "+getString(R.string.NewsBy)+": "+Author);

                DownloadToImageView image = new DownloadToImageView((ImageView)content.findViewById(R.id.newImage));
                image.execute(Image);

                tex = (TextView)content.findViewById(R.id.newContent);
                tex.setText(Descripcion);

                pDialog.dismiss();
            }
        });



    }
}
