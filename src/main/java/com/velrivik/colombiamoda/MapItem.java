/*
 * Downloads one map PDF and shows it in a PDFView. onCreate reads the "url" and "map" extras,
 * shows the progress dialog, and calls fileData. fileData starts FilesData only once external
 * storage may be written; otherwise it asks for permission, and onRequestPermissionsResult either
 * retries with the stored URL or just closes the dialog. The download listener loads the saved
 * file and dismisses the dialog, unless onStop has cancelled the download first.
 */
package com.velrivik.colombiamoda;

import android.Manifest;
import android.app.ProgressDialog;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.support.v4.app.ActivityCompat;
import android.view.View;

import com.velrivik.colombiamoda.data.FilesData;
import com.velrivik.colombiamoda.util.SendAnalitics;
import com.joanzapata.pdfview.PDFView;

import java.io.File;

public class MapItem extends BaseActivity {

    ProgressDialog pDialog;
    /**
     * Kept in a field so the permission callback can retry the download with the same URL.
     */
    private String MapURL;
    PDFView pdfView;
    FilesData mFilesData;

    /**
     * Leaving the screen cancels a running download and ends the activity, so coming back always
     * starts over.
     */
    public void onStop() {
        super.onStop();
        if (mFilesData != null) mFilesData.cancel(true);
        pDialog.dismiss();
        finish();
    }

    @Override
    public void onPreExecute() {
        super.onPreExecute();
        pDialog = new ProgressDialog(MapItem.this);
        pDialog.setTitle("Colombiamoda");
        pDialog.setMessage(getString(R.string.msgCarga)+"...");
        pDialog.setIndeterminate(false);
        pDialog.show();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.map);
        Setup(findViewById(R.id.contentMap), "map");

        Bundle extras = getIntent().getExtras();
        MapURL = extras.getString("url");
        // The title is used only to label the analytics event.
        String map = extras.getString("map");

        onPreExecute();

        SendAnalitics.sendAnalitycs(this, "Colombiamoda", getString(R.string.TextAnalyticsMap)+": "+map);

        View button = content.findViewById(R.id.buttonCommerce);
        button.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent in = new Intent(MapItem.this, CommerceAbc.class);
                startActivity(in);
            }
        });

        button = content.findViewById(R.id.buttonMap);
        button.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent in = new Intent(MapItem.this, Maps.class);
                startActivity(in);
            }
        });

        pdfView = (PDFView)findViewById(R.id.pdfview);
        fileData(MapURL);
    }

    /**
     * Request code 1 is the code onRequestPermissionsResult matches in order to resume here.
     */
    private void fileData(String MapURL){
        if (ActivityCompat.checkSelfPermission(this, Manifest.permission.WRITE_EXTERNAL_STORAGE)
                != PackageManager.PERMISSION_GRANTED) {
            ActivityCompat.requestPermissions(this,
                    new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE},
                    1);
        } else {
            mFilesData = new FilesData();
            mFilesData.setOnRequestFileListener(new FilesData.OnRequestFileListener() {
                @Override
                public void requestFinish(Boolean result) {
                    // After onStop has cancelled the download, the callback leaves the views and
                    // the already dismissed dialog alone.
                    if(!mFilesData.isCancelled()) {
                        // A failed download leaves no map of this pavilion to show.
                        if (result) pdfView.fromFile(new File(mFilesData.FILE_DOWNLOAD + "map.pdf"))
                                .defaultPage(1)
                                .showMinimap(false)
                                .enableSwipe(true)
                                .load();

                        // The dialog is dismissed whether or not the file could be shown.
                        pDialog.dismiss();
                    }
                }

                @Override
                public void progressUpdate(int progress) {
                }
            });
            // The listener reads the file back from FILE_DOWNLOAD under this same "map.pdf" name.
            mFilesData.execute(MapURL, "map.pdf");
        }
    }



    @Override
    public void onRequestPermissionsResult(int requestCode,
                                           String permissions[], int[] grantResults) {
        switch (requestCode) {
            case 1: {
                // An empty result array, as from an interrupted request, counts as a refusal.
                if (grantResults.length > 0
                        && grantResults[0] == PackageManager.PERMISSION_GRANTED) {

                    fileData(MapURL);
                } else {
                    // Without permission nothing is downloaded, so only the dialog is closed.
                    pDialog.dismiss();
                }
            }
        }
    }

}
