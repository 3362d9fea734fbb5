/*
 * Shows a local PDF whose absolute path arrives in the "path" intent extra, titling the screen
 * with the file name.
 */
package com.bellelin.imm.ui.view;

import android.os.Bundle;

import com.github.barteksc.pdfviewer.PDFView;
import com.bellelin.imm.R;

import java.io.File;

/**
 * 描述： pdf浏览页面
 */

public class BAPdfActivity extends BABaseActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.im_activity_pdf);
        initTitleView(findViewById(R.ViewIds.pdfTitle));
        PDFView pdfView = (PDFView) findViewById(R.ViewIds.pdfView);
        String path = getIntent().getStringExtra("path");
        // The name is everything after the last slash, so "/sdcard/a/report.pdf" gives
        // "report.pdf"; with no slash lastIndexOf returns -1 and the whole path is used.
        int start = path.lastIndexOf("/");
        String name = path.substring(start + 1);
        titleName.setText(name);
        pdfView.fromFile(new File(path)).defaultPage(1).load();
    }

}
