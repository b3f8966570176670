/*
 * Shows one album's photos full screen in a ViewPager, opened at the photo tapped in AlbumGallery,
 * with the album name and description laid over it. All its state comes from intent extras read in
 * onCreate, and the first swipe hides the text and back button through Ocultar1.
 */
package com.velrivik.colombiamoda;

import android.app.ProgressDialog;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.velrivik.colombiamoda.util.SendAnalitics;

import java.util.Locale;

public class AlbumImage extends BaseActivity {
    static String sw="N";
    LinearLayout GalleryImage;
    String Images;
    String Desc;
    String pos;
    String p;
    String Gallery;
    String Name;
    String Id;
    String Lang;
    String NameAlbum;
    ProgressDialog pDialog;

    /**
     * Unlike the other two screens, no dialog is dismissed here, since onCreate closes it before
     * returning.
     */
    public void onStop() {
        super.onStop();
        finish();
    }

    public void onPreExecute() {
        super.onPreExecute();
        pDialog = new ProgressDialog(this);
        pDialog.setTitle("Colombiatex");
        pDialog.setMessage(getString(R.string.msgCarga) + "...");
        pDialog.setIndeterminate(false);
        pDialog.show();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_gallery_image);
        Setup(findViewById(R.id.contentImage),"gallery");
        onPreExecute();

        Bundle bundle = getIntent().getExtras();
        Images=bundle.getString("images");
        Desc= bundle.getString("descripcion");
        pos= bundle.getString("pos");
        // p is the tapped photo's index as decimal text. It is parsed below to open the pager at
        // that photo.
        p=bundle.getString("p");
        Gallery = bundle.getString("gallery");
        Name = bundle.getString("name");
        NameAlbum = bundle.getString("namealbum");
        Id = bundle.getString("id");
        SendAnalitics.sendAnalitycs(this, "Colombiamoda", getString(R.string.TextAnalyticsGallery));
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
        View backButton = content.findViewById(R.id.backButton).findViewById(R.id.backButtomClickArea);
        // Rebuilds AlbumGallery with the four extras it reads. id drives its fetch and the other
        // three are passed on back to AlbumCM.
        backButton.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                Intent in = new Intent(AlbumImage.this,AlbumGallery.class);
                in.putExtra("id", Id);
                in.putExtra("gallery", Gallery);
                in.putExtra("name", Name);
                in.putExtra("namealbum", NameAlbum);
                startActivity(in);
                overridePendingTransition(R.anim.fade_in, R.anim.fade_out);

            }
        });
        TextView tex = (TextView) content.findViewById(R.id.textdesc);
        tex.setText(NameAlbum+"\n"+Desc);
        // Split exactly as in AlbumGallery, so the entries keep their JSON quotes and the indices
        // match p.
        String[] images = Images.split(",");
        ViewPager viewPager = (ViewPager) findViewById(R.id.view_pager);
        ImageAdapter adapter = new ImageAdapter(AlbumImage.this,images);
        viewPager.setAdapter(adapter);
        viewPager.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageSelected(int position) {
            }
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
                // The pager also calls this at its first layout, with no page offset. A swipe
                // moves the page, so the overlay hides as soon as the user starts swiping and
                // nothing here shows it again.
                if (positionOffsetPixels != 0) Ocultar1();

            }
            @Override
            public void onPageScrollStateChanged(int state) {
            }
        });
        // A missing or non-numeric "p" makes parseInt throw here, before the dialog is dismissed.
        viewPager.setCurrentItem(Integer.parseInt(p));
        pDialog.dismiss();
    }

    /**
     * INVISIBLE keeps the space of both views in the layout, unlike GONE, so the pager does not
     * shift when they hide.
     */
    public void Ocultar1(){
        TextView tex = (TextView) content.findViewById(R.id.textdesc);
        tex.setVisibility(View.INVISIBLE);
        View backButton = content.findViewById(R.id.backButton);
        backButton.setVisibility(View.INVISIBLE);
        sw="S";
    }


}
