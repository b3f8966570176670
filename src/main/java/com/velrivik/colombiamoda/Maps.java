/*
 * Builds the list of maps. onCreate inflates one map_iten row per map into mapList, sets the row
 * title from a string resource, and makes the row's button start MapItem. The button passes that
 * map's PDF URL under "url" and the same title under "map". All ten rows are built the same way,
 * one after another, on the main thread, and the progress dialog opened at the start is dismissed
 * once the last row is added. The two bottom buttons open CommerceAbc and a new Maps screen.
 * onStop finishes the activity, so once another screen covers this one, there is no list left to
 * return to.
 */
package com.velrivik.colombiamoda;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.velrivik.colombiamoda.util.SendAnalitics;

public class Maps extends BaseActivity {

    ProgressDialog pDialog;
    /**
     * Set to this activity in onCreate, and used to get the inflater and to build the row
     * containers.
     */
    Context context;
    /**
     * The container inside mapScroll that receives the rows, shown in the order they are added.
     */
    LinearLayout MapList;


    /**
     * Because the activity finishes on stop, Back from a map screen does not come here, and the
     * list is rebuilt each time Maps is started.
     */
    public void onStop() {
        super.onStop();
        finish();
    }

    @Override
    public void onPreExecute() {
        super.onPreExecute();
        pDialog = new ProgressDialog(Maps.this);
        pDialog.setTitle("Colombiamoda");
        pDialog.setMessage(getString(R.string.msgCarga)+"...");
        pDialog.setIndeterminate(false);
        pDialog.show();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_map);
        Setup(findViewById(R.id.contentMap), "map");

        onPreExecute();

        SendAnalitics.sendAnalitycs(this, "Colombiamoda", getString(R.string.TextAnalyticsMap));

        View MapScroll = content.findViewById(R.id.mapScroll);
        // mapList is looked up inside the scroll view, so both ids must exist in activity_map.
        MapList = (LinearLayout) MapScroll.findViewById(R.id.mapList);

        View button = content.findViewById(R.id.buttonCommerce);
        button.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent in = new Intent(Maps.this, CommerceAbc.class);
                startActivity(in);
            }
        });

        button = content.findViewById(R.id.buttonMap);
        button.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Opens a fresh Maps; since onStop finishes this one, two list screens do not pile
                // up.
                Intent in = new Intent(Maps.this, Maps.class);
                startActivity(in);
            }
        });

        context = this;
        // Clears any children mapList already has from the layout, so it ends up holding only the
        // rows added below.
        MapList.removeAllViews();

        LayoutInflater inflater = (LayoutInflater) context.getSystemService( Context.LAYOUT_INFLATER_SERVICE );
        // With a non-null root, inflate attaches the row to that new RelativeLayout and returns
        // the RelativeLayout. So f1 is a wrapper holding the row: findViewById still reaches the
        // row's views, and the wrapper is what mapList receives.
        View f1 = inflater.inflate(R.layout.map_iten, new RelativeLayout(context));
        final TextView tex1 = (TextView) f1.findViewById(R.id.mapTtitle);
        tex1.setText(getString(R.string.titleMapGen));
        // Only the row's button takes the click, not the whole row.
        View buttonMapItem1 = f1.findViewById(R.id.buttonMapItem);
        buttonMapItem1.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View f1) {
                Intent in = new Intent(Maps.this, MapItem.class);
                // MapItem downloads and shows this URL. The "map" extra only labels its analytics
                // event, so the title and URL of a row are paired only by being written together
                // here.
                in.putExtra("url", "http://content.example/uploads/maps/General_Map.pdf");
                // The title resource is read again at click time; it is the same id as the row
                // label, so the two always agree.
                in.putExtra("map", getString(R.string.titleMapGen));
                startActivity(in);
            }
        });
        // Rows appear in the order they are added, with the general map first.
        MapList.addView(f1);

        // Each later row repeats the first row's steps, and only the title resource and URL
        // differ.
        View f2 = inflater.inflate(R.layout.map_iten, new RelativeLayout(context));
        final TextView tex3 = (TextView) f2.findViewById(R.id.mapTtitle);
        tex3.setText(getString(R.string.titleMapRed));
        View buttonMapItem2 = f2.findViewById(R.id.buttonMapItem);
        buttonMapItem2.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View f2) {
                Intent in = new Intent(Maps.this, MapItem.class);
                in.putExtra("url", "http://content.example/uploads/maps/redpavilion_Map.pdf");
                in.putExtra("map", getString(R.string.titleMapRed));
                startActivity(in);
            }
        });
        // Adding a row before the one above, or removing one, changes only the on-screen order; no
        // index ties a row to its URL.
        MapList.addView(f2);

        // A new map is added by copying one of these blocks with its own title resource and URL,
        // placed before the dialog is dismissed.
        View f3 = inflater.inflate(R.layout.map_iten, new RelativeLayout(context));
        final TextView tex5 = (TextView) f3.findViewById(R.id.mapTtitle);
        tex5.setText(getString(R.string.titleMapWhite));
        View buttonMapItem3 = f3.findViewById(R.id.buttonMapItem);
        buttonMapItem3.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View f3) {
                Intent in = new Intent(Maps.this, MapItem.class);
                in.putExtra("url", "http://content.example/uploads/maps/whitepavilion_Map.pdf");
                in.putExtra("map", getString(R.string.titleMapWhite));
                startActivity(in);
            }
        });
        // Each wrapper is a new RelativeLayout, so no two rows share a parent.
        MapList.addView(f3);

        View f4 = inflater.inflate(R.layout.map_iten, new RelativeLayout(context));
        final TextView tex7 = (TextView) f4.findViewById(R.id.mapTtitle);
        tex7.setText(getString(R.string.titleMapBlue));
        View buttonMapItem4 = f4.findViewById(R.id.buttonMapItem);
        buttonMapItem4.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View f4) {
                Intent in = new Intent(Maps.this, MapItem.class);
                in.putExtra("url", "http://content.example/uploads/maps/bluepavilion_Map.pdf");
                in.putExtra("map", getString(R.string.titleMapBlue));
                startActivity(in);
            }
        });
        // The local names f1 to f10 and tex1 to tex19 are used only inside their own block.
        MapList.addView(f4);

        View f5 = inflater.inflate(R.layout.map_iten, new RelativeLayout(context));
        final TextView tex9 = (TextView) f5.findViewById(R.id.mapTtitle);
        tex9.setText(getString(R.string.titleMapOrange));
        View buttonMapItem5 = f5.findViewById(R.id.buttonMapItem);
        buttonMapItem5.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View f5) {
                Intent in = new Intent(Maps.this, MapItem.class);
                in.putExtra("url", "http://content.example/uploads/maps/orangepavilion_Map.pdf");
                in.putExtra("map", getString(R.string.titleMapOrange));
                startActivity(in);
            }
        });
        MapList.addView(f5);

        View f6 = inflater.inflate(R.layout.map_iten, new RelativeLayout(context));
        final TextView tex11 = (TextView) f6.findViewById(R.id.mapTtitle);
        tex11.setText(getString(R.string.titleMapYellow));
        View buttonMapItem6 = f6.findViewById(R.id.buttonMapItem);
        buttonMapItem6.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View f6) {
                Intent in = new Intent(Maps.this, MapItem.class);
                in.putExtra("url", "http://content.example/uploads/maps/yellowpavilion_Map.pdf");
                in.putExtra("map", getString(R.string.titleMapYellow));
                startActivity(in);
            }
        });
        // The sixth row; from here on the same pattern continues with the remaining four maps.
        MapList.addView(f6);

        View f7 = inflater.inflate(R.layout.map_iten, new RelativeLayout(context));
        final TextView tex13 = (TextView) f7.findViewById(R.id.mapTtitle);
        tex13.setText(getString(R.string.titleMapGreen));
        View buttonMapItem7 = f7.findViewById(R.id.buttonMapItem);
        buttonMapItem7.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View f7) {
                Intent in = new Intent(Maps.this, MapItem.class);
                in.putExtra("url", "http://content.example/uploads/maps/greenpavilion_Map.pdf");
                in.putExtra("map", getString(R.string.titleMapGreen));
                startActivity(in);
            }
        });
        MapList.addView(f7);

        View f8 = inflater.inflate(R.layout.map_iten, new RelativeLayout(context));
        final TextView tex15 = (TextView) f8.findViewById(R.id.mapTtitle);
        tex15.setText(getString(R.string.titleMapPlaza));
        View buttonMapItem8 = f8.findViewById(R.id.buttonMapItem);
        buttonMapItem8.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View f8) {
                Intent in = new Intent(Maps.this, MapItem.class);
                // The file name in the URL is fixed per row and is not derived from the title
                // resource.
                in.putExtra("url", "http://content.example/uploads/maps/culturalpavilion_Map.pdf");
                in.putExtra("map", getString(R.string.titleMapPlaza));
                startActivity(in);
            }
        });
        MapList.addView(f8);

        View f9 = inflater.inflate(R.layout.map_iten, new RelativeLayout(context));
        final TextView tex17 = (TextView) f9.findViewById(R.id.mapTtitle);
        tex17.setText(getString(R.string.titleMapHall));
        View buttonMapItem9 = f9.findViewById(R.id.buttonMapItem);
        buttonMapItem9.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View f9) {
                Intent in = new Intent(Maps.this, MapItem.class);
                in.putExtra("url", "http://content.example/uploads/maps/culturalsquare_Map.pdf");
                in.putExtra("map", getString(R.string.titleMapHall));
                startActivity(in);
            }
        });
        MapList.addView(f9);

        View f10 = inflater.inflate(R.layout.map_iten, new RelativeLayout(context));
        final TextView tex19 = (TextView) f10.findViewById(R.id.mapTtitle);
        tex19.setText(getString(R.string.titleMapCerramiento));
        View buttonMapItem10 = f10.findViewById(R.id.buttonMapItem);
        buttonMapItem10.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View f10) {
                Intent in = new Intent(Maps.this, MapItem.class);
                in.putExtra("url", "http://content.example/uploads/maps/cerramiento_Map.pdf");
                in.putExtra("map", getString(R.string.titleMapCerramiento));
                startActivity(in);
            }
        });
        // The tenth and last row.
        MapList.addView(f10);

        // Nothing above waits on the network, because the PDFs are fetched later by MapItem, so
        // the dialog can close as soon as the rows are in place.
        pDialog.dismiss();

    }
}
